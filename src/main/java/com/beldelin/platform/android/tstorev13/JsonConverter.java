package com.beldelin.platform.android.tstorev13;

import org.json.JSONObject;

import com.beldelin.platform.android.BeldelinUtil;

public class JsonConverter implements Converter {

    @Override
    public Response fromJson(final String json) {
        try {
            final Response response = new Response();
            final JSONObject result = new JSONObject(json).optJSONObject("result");
            if (result != null) {
                response.result = new Response.Result();
                response.result.code = result.optString("code", null);
                response.result.message = result.optString("message", null);
                response.result.txid = result.optString("txid", null);
                response.result.receipt = result.optString("receipt", null);
            }
            return response;
        } catch (Exception e) {
            BeldelinUtil.logd("com.beldelin.platform.android.tstorev13.JsonConverter", "fromJson:" + e.getMessage());
            return null;
        }
    }

}
