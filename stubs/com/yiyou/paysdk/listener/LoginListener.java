// Stand-in for the Yiyou pay SDK: only the members this project calls; not the vendor's code.
package com.yiyou.paysdk.listener;

import com.yiyou.paysdk.bean.User_dto;

public interface LoginListener {
	void success(String token, User_dto user);

	void fail(String msg);

	void cancle();
}
