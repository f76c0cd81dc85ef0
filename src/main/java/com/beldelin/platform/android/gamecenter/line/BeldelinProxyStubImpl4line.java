/*
 * Connects the platform's login to the LGCoreLite SDK. init builds the SDK with an app id from
 * proxy metadata and the "HIGH" level, and calls the superclass init only when the SDK reports
 * SUCCESS. doLogin starts the SDK login, and coreListener turns the result into a server-side
 * third-party login under channel "line", or into -100 or -102 codes. A token saved from a
 * successful login makes onResume check the profile, and status 31 from that check fires the
 * proxy's logout listener. init must run before doLogin or onResume, because lgApi starts null.
 */
package com.beldelin.platform.android.gamecenter.line;

import android.app.Activity;

import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinEntity;
import com.beldelin.platform.android.BeldelinProxy;
import com.beldelin.platform.android.BeldelinProxyStubImpl;
import com.beldelin.platform.android.BeldelinToastUtil;
import com.beldelin.platform.android.BeldelinUtil;
import com.linecorp.lgcorelite.LGCoreLiteAPI;
import com.linecorp.lgcorelite.LGCoreLiteAPIFactory;
import com.linecorp.lgcorelite.listener.LGCoreLiteListener;
import com.linecorp.lgcorelite.listener.LGCoreLiteSocialGraphListener;
import com.linecorp.lgcorelite.model.LGErrorResponse;
import com.linecorp.lgcorelite.model.LGLoginData;
import com.linecorp.lgcorelite.state.LGInitState;
import com.linecorp.lgcorelite.state.LGLanState;
import com.linecorp.lgcorelite.state.LGLitmusState;
import com.linecorp.lgcorelite.state.LGLoginState;

import java.util.ArrayList;
import java.util.List;

import jp.line.android.sdk.model.Profile;
import jp.line.android.sdk.model.Users;

import org.json.JSONObject;

public class BeldelinProxyStubImpl4line extends BeldelinProxyStubImpl {
	private BeldelinProxy		beldelinProxy;
	Activity mActivity;
	Beldelin.LoginListener 	loginListener;
	
	/**
	 * Stays null until init creates it, and both doLogin and onResume dereference it.
	 */
	private LGCoreLiteAPI	lgApi = null;
	private String			lgLevel		= "HIGH";
	
	/**
	 * Set only when a login result has code 0; once it is non-null, onResume queries the profile.
	 */
	String accessToken = null;
	
	private LGCoreLiteListener   coreListener		= new LGCoreLiteListener() {
		@Override public final void onRetryLogin() {}
        @Override public final void onLitmusState(final LGLitmusState state) {}
        // ログイン結果受信
        @Override
		public final void onLoginResult(final LGLoginState state, final LGLoginData data, final LGErrorResponse error) {
            // Code 0 is success, 1 is failure and 2 is cancel; any other code does nothing.
            switch (state.getCode()) {
                case 0: {
                	String uid = data.mid();
                	accessToken = data.accessToken();
                	final List<String> params = new ArrayList<String>();
                	// Each entry holds its key, the quote-colon-quote separator and then the raw
                	// value, and BeldelinUtil.listToJson joins the entries into the JSON payload;
                	// the app id is read from the jp.line.sdk.ChannelId metadata of the activity.
                	params.add("appid\":\""		+ BeldelinUtil.getMetadata(mActivity, "jp.line.sdk.ChannelId"));
                	params.add("uid\":\""		+ uid);
                	params.add("token\":\""	+ accessToken);
                	String jsonStr = BeldelinUtil.listToJson(params);
        			// The server's result code, message and entity are passed unchanged to the
        			// listener stored by doLogin.
        			Beldelin.thirdPartyLogin(mActivity, jsonStr, "line", Beldelin.DEBUG_MODE, new Beldelin.RegistListener() {
        				@Override
        				public final void onComplete(int resultCode, String message, BeldelinEntity data) {
        					// Hides the progress dialog that doLogin showed; the failure and
        					// cancel branches hide it too.
        					BeldelinToastUtil.hideProgressDialog();
        					if (loginListener != null) {
        						loginListener.onComplete(resultCode, message, data);
        					}
        				}
        			});
                    break;
                }
                case 1: {
                	// ログイン失敗
                	BeldelinToastUtil.hideProgressDialog();
                	loginListener.onComplete(-100, "登陆失败", null);
                            break;
                        }
                case 2: {
                	// キャンセル処理
                	BeldelinToastUtil.hideProgressDialog();
                	loginListener.onComplete(-102, "取消登录", null);
                    break;
                }
            }
		}
        // お知らせ情報受信
        @Override public final void onNoticeResult(final LGLanState state, final JSONObject data, final LGErrorResponse error) {}
    };
    
    //初期化状態
    private LGInitState initState = LGInitState.UNKNOWN;
    
    @Override
	public void doLogin(final Activity activity, final Beldelin.LoginListener listener) {
        BeldelinUtil.logd("KunlunProxyStubImpl4line", "login");
        // Kept in a field because the result arrives later, through coreListener.onLoginResult,
        // not through this call.
        this.loginListener = listener;
        BeldelinToastUtil.showProgressDialog(mActivity, "", "Please wait……");
        // Asynchronous: the outcome is delivered to coreListener, which was registered in init.
        lgApi.login(activity);
	}
    
    private LGCoreLiteSocialGraphListener socialGraphListener = new LGCoreLiteSocialGraphListener() {
    	@Override
    	public final void onSendMessageAsyncComplete(final int status, final String statusMessage) {}
    	@Override
    	public final void onGetMyProfileAsyncComplete(final int status, final String statusMessage, final Profile profile) {
        	BeldelinUtil.logd("KunlunProxyStubImpl4line", "status:" + status + ", statusMessage:" + statusMessage);
        	// Only status 31 is acted on; every other status is logged and ignored.
        	switch (status) {
        		case 31:
        			if (BeldelinProxyStubImpl4line.this.beldelinProxy.logoutListener != null) {
						BeldelinProxyStubImpl4line.this.beldelinProxy.logoutListener.onLogout("Unbind the application");
					}
        			break;
        		default: break;
        	}
    	}
    	@Override
    	public final void onGetMyGameFriendsAsyncComplete(final int status, final String statusMessage, final Users users) {}
    	@Override
    	public final void onGetMyFriendsAsyncComplete(final int status, final String statusMessage, final Users users) {}
    };

	@Override
	public void init(Activity activity, Beldelin.initCallback listener) {
		beldelinProxy = BeldelinProxy.getInstance();
		mActivity = activity;
        // The SDK app id comes from the "Beldelin.LGcore.appid" metadata entry, and coreListener
        // receives all login results.
        lgApi = LGCoreLiteAPIFactory.createInstance(activity, beldelinProxy.getMetaData().getString("Beldelin.LGcore.appid"), lgLevel, coreListener);
        initState = lgApi.init();
        BeldelinUtil.logd("KunlunProxyStubImpl4line", "onCreate is ended. lgInitState:" + initState.getCode());
        // On any state other than SUCCESS, the callback gets -1 and the state code, and super.init
        // is skipped.
        if (initState.equals(LGInitState.SUCCESS)) {
        	super.init(activity, listener);
        } else {
        	listener.onComplete(-1, "init failed:" + initState.getCode());
        }
	}
	
	@Override
	public void onResume(final Activity activity) {
		super.onResume(activity);
        if (BeldelinUtil.isNetworkAvailable(activity)) {
        	// The profile is fetched only when the network is available and a login has succeeded;
        	// socialGraphListener handles the reply.
        	if (accessToken != null) {
        		lgApi.getMyProfile(socialGraphListener);
        	}
        }
	}
}
