// Stand-in for the WeChat SDK (com.tencent.mm.sdk): only the members this project calls; not the vendor's code.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
}
