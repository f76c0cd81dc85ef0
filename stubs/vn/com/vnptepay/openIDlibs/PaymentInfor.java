// Stand-in for the VNPT ePay OpenID SDK: only the members this project calls; not the vendor's code.
package vn.com.vnptepay.openIDlibs;

public class PaymentInfor {
}
