package com.beldelin.platform.android;

import java.util.Locale;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.beldelin.platform.android.google.GoogleSdk;
import com.beldelin.platform.android.naver.NaverLoginIAP;
import com.beldelin.platform.android.weixin.WeixinProxy;
import com.beldelin.platform.widget.BeldelinProgressDialog;
import com.beldelin.platform.widget.ViewUtil;
import com.beldelin.platform.widget.WonCheckBox;

/**
 * The SDK's native login dialog (Beldelin.appLogin). The handler (AppLoginHandler) draws each screen
 * into mContent: 1 main screen of appLoginMode, 2 register, 3 current account, 4 change password, 5 bind;
 * 0 ends with success, -1 cancels.
 */
public class BeldelinLoginAppDialog extends Dialog {
	private static final String TAG = "com.beldelin.platform.android.BeldelinLoginAppDialog";
	static final String[] LOCATIONS = { "tw", "cn", "kr", "th", "vn", "de", "fr", "it", "ru", "tr" };

	LinearLayout mContent;
	int mWidth;
	int appLoginMode;
	BeldelinLoginLang lang;
	BeldelinEntity userEntity;
	Beldelin.LoginListener mLoginListener;
	// the user the dialog started with; a cancel puts it back
	BeldelinEntity startEntity = Beldelin.BELDELIN_USER_ENTITY;
	Context mContext;
	BeldelinProgressDialog progressDialog;
	Handler handler;
	// credentials of the running login, saved when the dialog ends with success; "" after a guest or third-party login
	String account = "";
	String password = "";

	public BeldelinLoginAppDialog(Context context, Beldelin.LoginListener listener) {
		super(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		mContext = context;
		mLoginListener = listener;
		lang = BeldelinLoginLang.appLoginLangEN;
		for (String l : LOCATIONS) {
			if (Beldelin.SERVICE_LOCATION.startsWith(l)) {
				lang = BeldelinLoginLang.valueOf("appLoginLang" + l.toUpperCase(Locale.ENGLISH));
			}
		}
		appLoginMode = Beldelin.metaData.getInt("Beldelin.appLoginMode");
		handler = new AppLoginHandler(this, Looper.getMainLooper());
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		RelativeLayout root = new RelativeLayout(mContext);
		root.setGravity(Gravity.CENTER);
		root.setBackgroundColor(Color.BLACK);
		root.getBackground().setAlpha(40);
		setContentView(root, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		int pad = dip(15);
		int width = Math.min(dip(300), mContext.getResources().getDisplayMetrics().widthPixels);
		mContent = new LinearLayout(mContext);
		mContent.setOrientation(LinearLayout.VERTICAL);
		mContent.setPadding(pad, pad, pad, pad);
		ViewUtil.setBackground(mContent, dip(3), 0, 0, Color.WHITE);
		root.addView(mContent, new RelativeLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
		mWidth = width - 2 * pad;
		progressDialog = new BeldelinProgressDialog(mContext, lang.getLoadingText());
		handler.sendEmptyMessage(1);
		SharedPreferences prefs = mContext.getSharedPreferences(TAG, Context.MODE_PRIVATE);
		String saved = BeldelinUtil.decrypt(prefs.getString("password", ""), key(mContext));
		if (prefs.getString("account", "").length() > 0 && saved != null && saved.length() > 0) {
			BeldelinUtil.logd(TAG, "login with the saved account");
			account = prefs.getString("account", "");
			password = saved;
			progressDialog.show();
			Beldelin.login(mContext, account, password, new AppLoginResultListener(this));
		}
	}

	@Override
	public void onBackPressed() {
		handler.sendEmptyMessage(-1);
	}

	@Override
	public void dismiss() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		handler.removeMessages(0);
		super.dismiss();
	}

	/** Stores the account used for the next auto-login; blanks forget it. */
	static void saveLoginInfo(Context context, String account, String password) {
		context.getSharedPreferences(TAG, Context.MODE_PRIVATE).edit().putString("account", account)
				.putString("password", password.length() == 0 ? "" : BeldelinUtil.encrypt(password, key(context))).commit();
	}

	static String key(Context context) {
		return BeldelinUtil.md5(context.getPackageName());
	}

	static void cancelLogin(BeldelinLoginAppDialog d) {
		d.dismiss();
		Beldelin.setUserEntity(d.startEntity);
		d.mLoginListener.onComplete(-101, d.lang.getLoginCancelledText(), null);
	}

	static void disableBriefly(BeldelinLoginAppDialog d, View v) {
		v.setClickable(false);
		d.handler.postDelayed(new AppLoginEnableClickTask(v), 2000);
	}

	static void showFacebookYahooModes(BeldelinLoginAppDialog d, LinearLayout content, int width) {
		d.showModes(content, width, 1);
	}

	static void completeLogin(BeldelinLoginAppDialog d) {
		d.handler.removeMessages(0);
		if (d.progressDialog.isShowing()) {
			d.progressDialog.dismiss();
		}
		if (d.password.length() > 0) {
			saveLoginInfo(d.mContext, d.account, d.password);
		}
		Beldelin.setUserEntity(d.userEntity);
		View focus = d.getCurrentFocus();
		if (focus != null) {
			((InputMethodManager) d.mContext.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(focus.getWindowToken(), 0);
		}
	}

	static void showFacebookGoogleModes(BeldelinLoginAppDialog d, LinearLayout content, int width) {
		d.showModes(content, width, 2);
	}

	static void showYahooNaverModes(BeldelinLoginAppDialog d, LinearLayout content, int width) {
		d.showModes(content, width, 3);
	}

	static void showLoginScreen(BeldelinLoginAppDialog d, LinearLayout content, int width) {
		d.showLogin(content, width);
	}

	static void showRegisterScreen(BeldelinLoginAppDialog d, LinearLayout content, int width) {
		d.showRegister(content, width);
	}

	static void showAccountScreen(BeldelinLoginAppDialog d, LinearLayout content, int width) {
		d.showAccount(content, width);
	}

	static void showChangePasswordScreen(BeldelinLoginAppDialog d, LinearLayout content, int width) {
		d.showChangePassword(content, width);
	}

	static void showBindScreen(BeldelinLoginAppDialog d, LinearLayout content, int width) {
		d.showBind(content, width);
	}

	/* login-mode chooser: 1 Facebook/VMG or Yahoo, 2 Facebook/Google, 3 Yahoo or VMG/Naver; each with Sign in, Register, Guest */
	void showModes(LinearLayout addView, int w, int mode) {
		screen(addView, w, lang.getLoginModeTitle());
		if (mode != 3) {
			button(addView, w, lang.getFacebookLabel(), new AppLoginFacebookClickListener(this));
		}
		if (mode != 2 && lang.getLoginTitle().length() > 0) {
			button(addView, w, lang.getLoginTitle(), lang == BeldelinLoginLang.appLoginLangVN ? new AppLoginVmgClickListener(this) : new AppLoginYahooClickListener(this));
		}
		if (mode == 2) {
			button(addView, w, "Google", new AppLoginGoogleClickListener(this));
		}
		if (mode == 3) {
			button(addView, w, "Naver", new AppLoginNaverClickListener(this));
		}
		button(addView, w, lang.getSignInLabel(), new AppLoginShowLoginClickListener(this, addView, w));
		button(addView, w, lang.getRegisterLabel(), new AppLoginShowRegisterClickListener(this, addView, w));
		button(addView, w, lang.getGuestButtonHint(), new AppLoginGuestClickListener(this));
	}

	void showLogin(LinearLayout addView, int w) {
		screen(addView, w, lang.getAccountLoginTitle());
		final EditText user = input(addView, w, lang.getAccountName(), lang.getUsernameHint(), false,
				mContext.getSharedPreferences(TAG, Context.MODE_PRIVATE).getString("account", ""));
		final EditText pass = input(addView, w, lang.getPasswordName(), lang.getPasswordFieldHint(), true, "");
		button(addView, w, lang.getLoginButtonText(), new View.OnClickListener() {
			public void onClick(View v) {
				if (ready(user, pass)) {
					account = user.getText().toString();
					password = pass.getText().toString();
					progressDialog.show();
					Beldelin.login(mContext, account, password, new AppLoginResultListener(BeldelinLoginAppDialog.this));
				}
			}
		});
		buttons(addView, w, lang.getRegisterButtonText(), new AppLoginShowRegisterClickListener(this, addView, w),
				lang.getGuestLoginText(), new AppLoginGuestClickListener(this));
		LinearLayout others = new LinearLayout(mContext);
		others.setGravity(Gravity.CENTER_VERTICAL);
		others.addView(ViewUtil.getTextView(mContext, lang.getOtherAccountLabel(), "#b8b8b8", 14));
		if (lang == BeldelinLoginLang.appLoginLangCN) {
			small(others, "Weibo", new AppLoginWeiboClickListener(this));
		} else {
			small(others, "Google", new AppLoginGoogleClickListener(this));
			small(others, "Facebook", new AppLoginFacebookClickListener(this));
		}
		if (lang == BeldelinLoginLang.appLoginLangTW) {
			small(others, "Yahoo", new AppLoginYahooClickListener(this));
		}
		if (Beldelin.metaData.containsKey("Beldelin.weixin_appid")) {
			small(others, "WeChat", new View.OnClickListener() {
				public void onClick(View v) {
					thirdPartyLogin("weixinLogin");
				}
			});
		}
		addView.addView(others, rowParams(w));
		if (appLoginMode >= 1 && appLoginMode <= 3) {
			button(addView, w, lang.getBackText(), new AppLoginBackClickListener(this));
		}
	}

	void showRegister(LinearLayout addView, int w) {
		screen(addView, w, lang.getRegisterText());
		final EditText user = input(addView, w, lang.getAccountLabel(), lang.getAccountHint(), false, "");
		final EditText pass = input(addView, w, lang.getPasswordLabel(), lang.getPasswordHint(), true, "");
		LinearLayout agreement = new LinearLayout(mContext);
		agreement.setGravity(Gravity.CENTER_VERTICAL);
		final WonCheckBox agree = new WonCheckBox(mContext);
		agree.setHeight(dip(24));
		agree.setText(lang.getAgreementPrefix());
		agree.setTextColor(Color.parseColor("#b8b8b8"));
		agreement.addView(agree);
		agreement.addView(ViewUtil.getTextView(mContext, lang.getAgreementLinks(), "#5d86b1", 14));
		addView.addView(agreement, rowParams(w));
		buttons(addView, w, lang.getBackText(), new AppLoginBackClickListener(this), lang.getSubmitText(), new View.OnClickListener() {
			public void onClick(View v) {
				if (!agree.isChecked()) {
					BeldelinToastUtil.showMessage(mContext, lang.getAgreementRequired());
				} else if (ready(user, pass)) {
					account = user.getText().toString();
					password = pass.getText().toString();
					progressDialog.show();
					Beldelin.regist(mContext, account, password, entered());
				}
			}
		});
	}

	void showAccount(LinearLayout addView, int w) {
		screen(addView, w, lang.getCurrentAccountLabel() + " " + (userEntity == null ? "" : userEntity.getUname()));
		LinearLayout entering = new LinearLayout(mContext);
		entering.setGravity(Gravity.CENTER);
		entering.addView(new ProgressBar(mContext), new LinearLayout.LayoutParams(dip(20), dip(20)));
		entering.addView(ViewUtil.getTextView(mContext, lang.getEnteringGameText(), "#b8b8b8", 16));
		addView.addView(entering, rowParams(w));
		button(addView, w, lang.getSwitchAccountText(), new AppLoginBackClickListener(this));
		// a password login can change its password, a guest can bind a formal account
		final int next = password.length() > 0 ? 4 : 5;
		button(addView, w, next == 4 ? lang.getChangePasswordText() : lang.getBindAccountText(), new View.OnClickListener() {
			public void onClick(View v) {
				handler.removeMessages(0);
				handler.sendEmptyMessage(next);
			}
		});
		handler.sendEmptyMessageDelayed(0, 2000);
	}

	void showChangePassword(LinearLayout addView, int w) {
		screen(addView, w, lang.getChangeAccountPasswordText());
		final EditText old = input(addView, w, lang.getOldPasswordLabel(), lang.getOldPasswordHint(), true, "");
		final EditText pass = input(addView, w, lang.getNewPasswordLabel(), lang.getNewPasswordHint(), true, "");
		final EditText again = input(addView, w, "", lang.getConfirmNewPasswordHint(), true, "");
		buttons(addView, w, lang.getCancelChangeText(), new AppLoginShowAccountClickListener(this, addView, w), lang.getSubmitChangeText(), new View.OnClickListener() {
			public void onClick(View v) {
				if (ready(old, pass, again) && same(pass, again)) {
					final String newPass = pass.getText().toString();
					progressDialog.show();
					Beldelin.changePassword(mContext, old.getText().toString(), newPass, new Beldelin.LoginListener() {
						public void onComplete(int code, String msg, BeldelinEntity entity) {
							if (progressDialog.isShowing()) {
								progressDialog.dismiss();
								if (code == 0) {
									password = newPass;
									saveLoginInfo(mContext, account, password);
									BeldelinToastUtil.showMessage(mContext, lang.getPasswordChangedText());
									handler.sendEmptyMessage(3);
								} else {
									BeldelinToastUtil.showMessage(mContext, msg);
								}
							}
						}
					});
				}
			}
		});
	}

	void showBind(LinearLayout addView, int w) {
		screen(addView, w, lang.getBindFormalAccountText());
		final EditText user = input(addView, w, lang.getAccountFieldLabel(), lang.getAccountInputHint(), false, "");
		final EditText pass = input(addView, w, lang.getPasswordFieldLabel(), lang.getPasswordInputHint(), true, "");
		final EditText again = input(addView, w, "", lang.getConfirmPasswordHint(), true, "");
		buttons(addView, w, lang.getCancelButtonText(), new AppLoginShowAccountClickListener(this, addView, w), lang.getConfirmButtonText(), new View.OnClickListener() {
			public void onClick(View v) {
				if (ready(user, pass, again) && same(pass, again)) {
					progressDialog.show();
					Beldelin.bind(mContext, user.getText().toString(), pass.getText().toString(), new Beldelin.BindListener() {
						public void onComplete(int code, String msg, BeldelinEntity entity) {
							if (progressDialog.isShowing()) {
								progressDialog.dismiss();
								if (code == 0) {
									if (entity != null) {
										userEntity = entity;
									}
									account = user.getText().toString();
									password = pass.getText().toString();
									saveLoginInfo(mContext, account, password);
									BeldelinToastUtil.showMessage(mContext, lang.getBindSuccessText());
									handler.sendEmptyMessage(3);
								} else {
									BeldelinToastUtil.showMessage(mContext, msg);
								}
							}
						}
					});
				}
			}
		});
	}

	/** Guest login: a device account. */
	void autoRegister() {
		if (ready()) {
			account = "";
			password = "";
			progressDialog.show();
			Beldelin.autoRegist(mContext, entered());
		}
	}

	void thirdPartyLogin(String type) {
		BeldelinUtil.logd(TAG, "thirdPartyLogin:" + type);
		if (!ready()) {
			return;
		}
		account = "";
		password = "";
		final Beldelin.LoginListener listener = new Beldelin.LoginListener() {
			public void onComplete(int code, String msg, BeldelinEntity entity) {
				if (isShowing()) {
					if (code == 0) {
						userEntity = entity;
						handler.sendEmptyMessage(0);
					} else {
						BeldelinToastUtil.showMessage(mContext, msg);
					}
				}
			}
		};
		if ("facebookAppLogin".equals(type)) {
			Beldelin.BELDELIN_FACEBOOK_LOGIN_DIALOG_LISTENER = listener;
			mContext.startActivity(new Intent().setClassName(mContext, "com.beldelin.platform.android.facebook.FBActivity").putExtra("act", "login"));
		} else if ("googlePlusLogin".equals(type)) {
			GoogleSdk.login(mContext, listener);
		} else if ("naverLogin".equals(type)) {
			NaverLoginIAP.naverLogin((Activity) mContext, listener);
		} else if ("weixinLogin".equals(type)) {
			WeixinProxy.instance.doLogin(mContext, listener);
		} else {
			// facebookWebLogin, yahooWebLogin, vmgLogin, weiboLogin: the platform's web login page for that type,
			// which hands back the platform login answer (-1 = closed by the user)
			String url = Beldelin.webLoginUrl + "?pid=" + Beldelin.PRODUCT_ID + "&location=" + Beldelin.SERVICE_LOCATION
					+ "&device=" + Uri.encode(Beldelin.getOpenUDID(mContext)) + "&type=" + type;
			new BeldeLinLoginDialog(mContext, url).showDialog(new Beldelin.DialogListener() {
				public void onComplete(int code, String msg) {
					if (code == 0) {
						BeldelinEntity entity = new BeldelinEntity(msg);
						listener.onComplete(entity.getRetCode(), entity.getRetMsg(), entity);
					} else if (code != -1) {
						listener.onComplete(code, lang.getNetworkErrorText(), null);
					}
				}
			});
		}
	}

	/** Result of register and guest login: on success the current-account screen. */
	Beldelin.RegistListener entered() {
		return new Beldelin.RegistListener() {
			public void onComplete(int code, String msg, BeldelinEntity entity) {
				if (progressDialog.isShowing()) {
					progressDialog.dismiss();
					if (code == 0) {
						userEntity = entity;
						handler.sendEmptyMessage(3);
					} else {
						BeldelinToastUtil.showMessage(mContext, msg);
					}
				}
			}
		};
	}

	/** Every field filled and the network up; else says what is missing. */
	boolean ready(EditText... fields) {
		for (EditText field : fields) {
			if (field.getText().length() == 0) {
				BeldelinToastUtil.showMessage(mContext, String.valueOf(field.getHint()));
				field.requestFocus();
				return false;
			}
		}
		if (!BeldelinUtil.isNetworkAvailable(mContext)) {
			BeldelinToastUtil.showMessage(mContext, lang.getNetworkErrorText());
			return false;
		}
		return true;
	}

	boolean same(EditText pass, EditText again) {
		if (!pass.getText().toString().equals(again.getText().toString())) {
			BeldelinToastUtil.showMessage(mContext, String.valueOf(again.getHint()));
			again.requestFocus();
			return false;
		}
		return true;
	}

	void screen(LinearLayout addView, int w, String title) {
		handler.removeMessages(0);
		addView.removeAllViews();
		TextView text = ViewUtil.getTextView(mContext, title, "#567ea8", 24);
		text.setGravity(Gravity.CENTER);
		addView.addView(text, new LinearLayout.LayoutParams(w, ViewGroup.LayoutParams.WRAP_CONTENT));
	}

	/** Label (when the language has one), edit text with its hint, and a clear button shown while there is text. */
	EditText input(LinearLayout addView, int w, String label, String hint, boolean secret, String text) {
		LinearLayout row = new LinearLayout(mContext);
		row.setGravity(Gravity.CENTER_VERTICAL);
		ViewUtil.setBackground(row, dip(3), 1, Color.parseColor("#c2c2c2"), Color.WHITE);
		if (label.length() > 0) {
			row.addView(ViewUtil.getTextView(mContext, label, "#b8b8b8", 16));
		}
		EditText edit = new EditText(mContext);
		edit.setHint(hint);
		edit.setSingleLine();
		edit.setBackgroundColor(Color.TRANSPARENT);
		if (secret) {
			edit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		}
		row.addView(edit, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		LinearLayout clear = new LinearLayout(mContext);
		clear.setPadding(dip(8), 0, dip(8), 0);
		clear.addView(ViewUtil.getTextView(mContext, "×", "#b8b8b8", 20));
		clear.setVisibility(View.GONE);
		clear.setOnClickListener(new AppLoginClearClickListener(edit));
		edit.addTextChangedListener(new AppLoginClearButtonWatcher(clear));
		edit.setText(text);
		row.addView(clear);
		addView.addView(row, rowParams(w));
		return edit;
	}

	void button(LinearLayout addView, int w, String text, View.OnClickListener l) {
		TextView button = ViewUtil.getTextButton(mContext, text, "#5d86b1", 18, -1, 42);
		button.setOnClickListener(l);
		addView.addView(button, rowParams(w));
		button.getLayoutParams().height = dip(42);
	}

	void buttons(LinearLayout addView, int w, String left, View.OnClickListener l, String right, View.OnClickListener r) {
		LinearLayout row = new LinearLayout(mContext);
		button(row, 0, left, l);
		button(row, 0, right, r);
		for (int i = 0; i < 2; i++) {
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) row.getChildAt(i).getLayoutParams();
			params.weight = 1;
			params.topMargin = 0;
			params.leftMargin = i * dip(10);
		}
		addView.addView(row, rowParams(w));
	}

	void small(LinearLayout row, String text, View.OnClickListener l) {
		TextView button = ViewUtil.getTextButton(mContext, text, "#5d86b1", 14, -2, 30);
		button.setPadding(dip(6), 0, dip(6), 0);
		((LinearLayout.LayoutParams) button.getLayoutParams()).leftMargin = dip(6);
		button.setOnClickListener(l);
		row.addView(button);
	}

	LinearLayout.LayoutParams rowParams(int w) {
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(w, ViewGroup.LayoutParams.WRAP_CONTENT);
		params.topMargin = dip(10);
		return params;
	}

	int dip(int dip) {
		return ViewUtil.dip2px(mContext, dip);
	}
}
