package com.beldelin.platform.android.gamecenter.qihoodanji;

import android.content.Context;
import android.content.SharedPreferences;

import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinUtil;
import com.beldelin.platform.android.common.ImsiUtil;

import org.json.JSONObject;

final class BeldelinProxyStubImpl4qihoodanji$1 extends Thread {
	private BeldelinProxyStubImpl4qihoodanji owner;
	private final Context context;
	private final String imsi;
	BeldelinProxyStubImpl4qihoodanji$1(BeldelinProxyStubImpl4qihoodanji owner, Context context, String imsi) {
		this.owner = owner;
		this.context = context;
		this.imsi = imsi;
	}
	// Loads the SMS payment config (main URL, then backup) and resolves the SIM province if unknown.
	@Override
	public final void run()
	{
		SharedPreferences prefs = context.getSharedPreferences("KunlunProxyStubImpl4qihoodanji", 0);
		owner.configJson = prefs.getString("chinamobile_config", "");
		String mobile = null;
		if(owner.simType > 0){
			if("00".equals(owner.province)) {
				mobile = ImsiUtil.getLineNumber(imsi);
				owner.province = prefs.getString("area_" + mobile, "00");
			}
		}
		String subpath = Beldelin.PRODUCT_ID + "/qihoodanji.html?t=" + System.currentTimeMillis();
		String configUrl = "https://config-cdn.example/pt/v6/sdkapi/sms/" + subpath;
		String backupConfigUrl = "http://static-cdn.example/sdkapi/sms/" + subpath;
		String ret = "";
		try{
			ret = BeldelinUtil.openUrl(configUrl, "GET", null, "");
		}catch(Exception e){}
		if (!(ret.startsWith("{") && ret.endsWith("}"))) {
			try {
				ret = BeldelinUtil.openUrl(backupConfigUrl, "GET", null, "");
			} catch (Exception e) {
			}
		}
		if (ret.startsWith("{") && ret.endsWith("}")) {
			owner.configJson = ret;
			prefs.edit().putString("chinamobile_config", owner.configJson).commit();
			if(ret.contains("\"00\"")) return;
		}
		if(owner.simType > 0) {
			try{
				if("00".equals(owner.province) && mobile != null){
					ret = BeldelinUtil.openUrl("http://mobile-area.example/?m=" + mobile, "GET", null, "");
					JSONObject json = "".equals(ret) ? null : BeldelinUtil.parseJson(ret);
					if(json.getInt("retcode") == 0) {
						String area = json.getString("data");
						if(!ImsiUtil.isStringEmpty(area)){
							owner.province = area;
							prefs.edit().putString("area_" + mobile, owner.province).commit();
						}
					}
				}
			}catch(Exception e){}
			
		}
		
	}
}
