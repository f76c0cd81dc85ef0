/*
 * Static helpers around the Tencent MSDK platform: they choose the QQ or WeChat profile query by
 * LOGIN_TYPE, pass new intents to the SDK's callback handler, and post award queries and claims
 * through Beldelin.asyncRequest. Both award calls fill one shared Bundle, userAwardParam, and send
 * nothing while it is null.
 */
package com.beldelin.platform.android.gamecenter.qq;

import android.content.Intent;
import android.os.Bundle;

import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinUtil;
import com.tencent.msdk.api.WGPlatform;
import com.tencent.msdk.remote.api.RelationRet;
import com.tencent.msdk.tools.Logger;

public class QQSdk {
    /**
     * A value of 0 selects the QQ query; any other value selects WeChat.
     */
    public static int LOGIN_TYPE = 0;
    protected static Bundle userAwardParam;

    protected static RelationNotify relationNotify;

    public interface RelationNotify {
        public void OnRelationNotify(RelationRet relationRet);
    }

    public static void WGQueryMyInfo(RelationNotify notify) {
        // Kept in a shared static field, so each call replaces the previous notifier.
        relationNotify = notify;
        if (LOGIN_TYPE == 0) {
            WGPlatform.WGQueryQQMyInfo();
        } else {
            WGPlatform.WGQueryWXMyInfo();
        }
    }

    public static void getUserAward(String id, Beldelin.RequestListener listener) {
        if (userAwardParam != null) {
            // Keys go into the shared Bundle itself, so an awardids value left by sendUserAward is
            // still sent with this query.
            userAwardParam.putString("taskid", id);
            userAwardParam.putString("cmd", "1");
            userAwardParam.putString("debug", Beldelin.DEBUG_MODE + "");
            Beldelin.asyncRequest(Beldelin.QQ_AWARD_INTERFACE, userAwardParam, "POST", listener);
        }
    }

    public static Bundle getUserAwardParam() {
        return userAwardParam;
    }

    public static void onNewIntent(Intent intent) {
        BeldelinUtil.logd("BeldelinQQSdk", "onNewIntent");
        Logger.d("onNewIntent");
        WGPlatform.handleCallback(intent);
    }

    public static void sendUserAward(String id, String awards, Beldelin.RequestListener listener) {
        if (userAwardParam != null) {
            userAwardParam.putString("taskid", id);
            // cmd 2 marks a claim, versus 1 for the query in getUserAward.
            userAwardParam.putString("cmd", "2");
            userAwardParam.putString("awardids", awards);
            userAwardParam.putString("debug", Beldelin.DEBUG_MODE + "");
            Beldelin.asyncRequest(Beldelin.QQ_AWARD_INTERFACE, userAwardParam, "POST", listener);
        }
    }
}
