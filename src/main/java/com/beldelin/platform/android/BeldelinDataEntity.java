package com.beldelin.platform.android;

import org.json.JSONObject;

public class BeldelinDataEntity {
  private String data = "";
  private int retCode = -1;
  private String retMsg = "";

  public BeldelinDataEntity() {
  }

  public BeldelinDataEntity(String json) {
    try {
      JSONObject object = BeldelinUtil.parseJson(json);
      int code = object.getInt("retcode");
      String message = object.getString("retmsg");
      this.setRetCode(code);
      this.setRetMsg(message);
      if (code == 0) {
        this.data = object.getString("data");
        this.setData(this.data);
        return;
      }
    } catch (Exception e) {
      this.retMsg = "Network error. Please try again.";
      BeldelinUtil.logd("com.beldelin.platform.android.BeldelinDataEntity", ":Parse Json error:" + e.getMessage());
      return;
    }

  }

  public String getData() {
    return this.data;
  }

  public int getRetCode() {
    return this.retCode;
  }

  public String getRetMsg() {
    return this.retMsg;
  }

  public void setData(String data) {
    this.data = data;
  }

  public void setRetCode(int retCode) {
    this.retCode = retCode;
  }

  public void setRetMsg(String retMsg) {
    this.retMsg = retMsg;
  }
}
