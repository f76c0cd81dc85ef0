// Stand-in for the LeTV game SDK: only the members this project calls; not the vendor's code.
package com.letv.lepaysdk.smart;

public class LePayInfo {
	public String cooperatorOrderNo;

	public void setLetv_user_access_token(String token) {
	}

	public void setLetv_user_id(String userId) {
	}

	public void setNotify_url(String url) {
	}

	public void setCooperator_order_no(String orderNo) {
		cooperatorOrderNo = orderNo;
	}

	public void setPrice(String price) {
	}

	public void setProduct_name(String name) {
	}

	public void setProduct_desc(String desc) {
	}

	public void setPay_expire(String expire) {
	}

	public void setProduct_id(String id) {
	}

	public void setCurrency(String currency) {
	}

	public void setProduct_urls(String urls) {
	}
}
