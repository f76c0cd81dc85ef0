// Stand-in for the Taiwan Mobile game cash flow SDK: only the members this project calls; not the vendor's code.
package com.twm.pt.gamecashflow.model;

public enum Result {
	PAY_SUCCESS, CANCEL, NOTIFY_TRANS_NO, UNKNOWN, LOGOUT_SUCCESS
}
