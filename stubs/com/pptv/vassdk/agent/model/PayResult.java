// Stand-in for the PPTV VAS agent SDK: only the members this project calls; not the vendor's code.
package com.pptv.vassdk.agent.model;

public class PayResult {
}
