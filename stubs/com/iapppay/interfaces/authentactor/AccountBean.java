// Stand-in for the iapppay CoolPad pay SDK: only the members this project calls; not the vendor's code.
package com.iapppay.interfaces.authentactor;

public class AccountBean {
}
