// Stand-in for the AppChina (yyh) SDK: only the members this project calls; not the vendor's code.
package com.appchina.usersdk;

public class Account {
	public String userId;
	public String ticket;
	public String userName;
}
