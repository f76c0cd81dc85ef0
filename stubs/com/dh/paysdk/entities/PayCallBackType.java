// Stand-in for the Dianhun pay SDK: only the members this project calls; not the vendor's code.
package com.dh.paysdk.entities;

public enum PayCallBackType {
	PayCallBackGame, PayGiveUpOrder
}
