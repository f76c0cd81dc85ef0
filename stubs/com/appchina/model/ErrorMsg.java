// Stand-in for the AppChina (yyh) SDK: only the members this project calls; not the vendor's code.
package com.appchina.model;

public class ErrorMsg {
}
