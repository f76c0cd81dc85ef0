/*
 * Parses a login response JSON into a status code, a message and user fields. The user fields are
 * filled only for the two codes named in the constructor; otherwise they keep their empty
 * defaults. Any parse failure leaves retCode at -1 with a network error message. Fields read
 * before the failure keep their values. The no-argument constructor leaves every field at its
 * default, with retCode -1.
 */
package com.beldelin.platform.android;

import org.json.JSONObject;

/**
 * 昆仑登录Entity
 */
public class BeldelinEntity {
    /**
     * 错误码
     */
    private int retCode = -1;

    private String retMsg = "";

    private String userid = "";
    private String ipv4 = "";
    private String indulge = "";
    private String uname = "";
    private boolean isNewUser = false;
    private String klSso = "";
    private String klPerson = "";
    private String thirdPartyData = "";

    public BeldelinEntity() {
    }

    /**
     * "retcode" and "retmsg" are required. A missing key or unparsable data throws, and the catch
     * block turns that into the error state.
     */
    public BeldelinEntity(String data) {
        try {
            JSONObject json = BeldelinUtil.parseJson(data);

            int retcode = json.getInt("retcode");
            String retmsg = json.getString("retmsg");
            this.setRetCode(retcode);
            this.setRetMsg(retmsg);

            // 只有这两个返回码带有用户数据
            if (retcode == 0 || retcode == 30) {
                // "data" and the six string keys read with getString are required. If any is
                // missing, the catch block runs, and the fields assigned before it keep their
                // values.
                JSONObject userData = json.getJSONObject("data");

                userid = userData.getString("uid");
                ipv4 = userData.getString("ipv4");
                indulge = userData.getString("indulge");
                uname = userData.getString("uname");
                klSso = userData.getString("KL_SSO");
                klPerson = userData.getString("KL_PERSON");
                // "isnew" is optional. Boolean.valueOf gives true only for the text "true" in any
                // case, so a missing or other value gives false.
                isNewUser = Boolean.valueOf(userData.optString("isnew", "false"));
                // 第三方数据中转
                thirdPartyData = userData.optString("data", "");

                // The fields were already assigned above, so these setters store the same values
                // again.
                this.setUserId(userid);
                this.setIpv4(ipv4);
                this.setIndulge(indulge);
                this.setUname(uname);
                this.setKLSSO(klSso);
                this.setKLPERSON(klPerson);
                this.setIsNewUser(isNewUser);
                this.setThirdPartyData(thirdPartyData);
            }
        } catch (Exception e) {
            // Overwrites any retcode already parsed, so callers see -1 whenever parsing did not
            // finish.
            retCode = -1;
            retMsg = "Network error. Please try again.";
            BeldelinUtil.logd(BeldelinEntity.class.getName(), ":Parse Json error:"
                    + e.getMessage());
        }
    }

    public String getIndulge() {
        return indulge;
    }

    public String getIpv4() {
        return ipv4;
    }
    
    public boolean getIsNewUser() {
        return isNewUser;
    }
    
    public String getKLPERSON() {
        return klPerson;
    }
    
    public String getKLSSO() {
        return klSso;
    }

    public int getRetCode() {
        return retCode;
    }

    public String getRetMsg() {
        return retMsg;
    }
    
    public String getThirdPartyData() {
        return thirdPartyData;
    }
    
    public String getUname() {
        return uname;
    }
    
    public String getUserId() {
        return userid;
    }
    
    public void setIndulge(String indulge) {
        this.indulge = indulge;
    }

    public void setIpv4(String ipv4) {
        this.ipv4 = ipv4;
    }

    public void setIsNewUser(boolean isNewUser) {
        this.isNewUser = isNewUser;
    }

    public void setKLPERSON(String klPerson) {
        this.klPerson = klPerson;
    }

    public void setKLSSO(String klSso) {
        this.klSso = klSso;
    }

    public void setRetCode(int retCode) {
        this.retCode = retCode;
    }

    public void setRetMsg(String retMsg) {
        this.retMsg = retMsg;
    }
    
    public void setThirdPartyData(String thirdPartyData) {
        this.thirdPartyData = thirdPartyData;
    }

    public void setUname(String uname) {
        this.uname = uname;
    }

    public void setUserId(String userid) {
        this.userid = userid;
    }
}
