/*
 * Shows a full-screen purchase dialog for one product and reads the account balance from the QQ
 * payment server. It then either pays from that balance or first tops up the shortfall through the
 * Unipay plugin. All flow goes through one main-looper handler keyed by message codes 0 to 7: 0
 * queries the balance, 1 starts a purchase, 2 refreshes the views and schedules the next query, 3
 * reports success, and 4 to 7 poll the balance after a top-up. Network calls run as ThreadPool
 * tasks that write the shared balance and token fields and then send a code back to the handler.
 * Subclasses supply the request parameters through createParams, and the outcome reaches the
 * caller as an onComplete code.
 */
package com.beldelin.platform.android.gamecenter.qq;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinProxy;
import com.beldelin.platform.android.BeldelinToastUtil;
import com.beldelin.platform.android.BeldelinUtil;
import com.beldelin.platform.android.common.ThreadPool;
import com.tencent.msdk.api.WGPlatform;
import com.tencent.unipay.plugsdk.IUnipayServiceCallBackPro;
import com.tencent.unipay.plugsdk.UnipayPlugAPI;
import com.tencent.unipay.plugsdk.UnipayResponse;
import com.tencent.unipay.request.UnipayGameRequest;

import org.json.JSONObject;

/**
 * Abstract only in createParams: each subclass builds the request Bundle for a given amount, while
 * the query, top-up and order flow here stays fixed.
 */
public abstract class QQPayDialog extends Dialog {

	private Context mContext;
	private Beldelin.PurchaseDialogListener listener;

	private String productName;
	/**
	 * In hundredths of a 元, since it is shown as price/100.0f, so 600 displays as "6.0 元".
	 */
	private int price;//购买价格
	/**
	 * Scales price-unit amounts into server amounts as amount*rate/100, and the server balance
	 * back as balance*100/rate; it must not be 0 or both divisions by rate throw.
	 */
	private int rate;//兑换比例
	/**
	 * Kept in the same unit as price, so it can be compared with price directly.
	 */
	private int balance;//余额
	/**
	 * Cleared at the start of each code-0 query and refilled from the server reply; a purchase is
	 * refused while it is empty.
	 */
	private String token;//qq支付的token

	private TextView titleView;
	private TextView balanceView;
	private TextView buyButton;
	
	public QQPayDialog(Context context, String productName, int price, int rate, Beldelin.PurchaseDialogListener listener){
		super(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		this.mContext = context;
		this.productName = productName;
		this.price = price;
		this.rate = rate;
		this.listener = listener;
		
		// Starts at 0, so the dialog shows "0 元" until the first query answers.
		this.balance = 0;
	}
	/**
	 * A radius of 0 or less leaves the corners square.
	 */
	private static GradientDrawable roundedBackground(int radius,int argb){
		GradientDrawable bg =  new GradientDrawable();
		bg.setColor(argb);
		if(radius>0){
			bg.setCornerRadius(radius);			
		}
		return bg;				
	}
	/**
	 * Rounds to the nearest pixel by adding 0.5 before truncating: 15dp at density 1.5 gives 22.5
	 * + 0.5 = 23.
	 */
	private int dip2px(int dip) {
		float scale = getContext().getResources().getDisplayMetrics().density;
		return (int) (dip * scale + 0.5f);
	}

	@Override
	public void onBackPressed() {
		// The dialog closes first, then code 2 is reported, the same code used when the login has
		// expired.
		super.onBackPressed();
		BeldelinToastUtil.showMessage(getContext(), "取消购买");
		listener.onComplete(2, "取消购买");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		// Invalid input skips building the views entirely and only schedules the error report in
		// the else branch.
		if(!TextUtils.isEmpty(productName) && price>0){			
			
			super.onCreate(savedInstanceState);
			getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
					
			requestWindowFeature(Window.FEATURE_NO_TITLE);		

			RelativeLayout rootLayout = new RelativeLayout(getContext());
			rootLayout.setGravity(Gravity.CENTER);
			rootLayout.setBackgroundColor(Color.BLACK);
			// Alpha 50 out of 255 dims the screen behind the white card instead of hiding it.
			rootLayout.getBackground().setAlpha(50);
			setContentView(rootLayout, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
			
			rootLayout.removeAllViews();
			
			LinearLayout contentLayout = new LinearLayout(getContext());
			contentLayout.setOrientation(LinearLayout.VERTICAL);
			contentLayout.setLayoutParams(new LinearLayout.LayoutParams(dip2px(290), ViewGroup.LayoutParams.WRAP_CONTENT));
			contentLayout.setPadding(dip2px(15), dip2px(15), dip2px(15), 0);
			contentLayout.setBackgroundDrawable(roundedBackground(dip2px(3),Color.WHITE));
			rootLayout.addView(contentLayout);

			LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, 
					LinearLayout.LayoutParams.WRAP_CONTENT);
			// One params instance is shared by every row, so all rows get the same 12dp bottom
			// gap.
			rowParams.bottomMargin = dip2px(12);

			{
				LinearLayout row = new LinearLayout(getContext());
				contentLayout.addView(row);
				row.setLayoutParams(rowParams);
				row.setGravity(Gravity.CENTER);
				row.setOrientation(LinearLayout.HORIZONTAL);
				titleView = new TextView(getContext());
				titleView.setText("购买商品");
				titleView.setTextColor(Color.parseColor("#567ea8"));
				titleView.setTextSize(24);
				row.addView(titleView);
			}
			
			{
				LinearLayout row = new LinearLayout(getContext());
				contentLayout.addView(row);
				row.setLayoutParams(rowParams);
				row.setOrientation(LinearLayout.HORIZONTAL);	
				TextView text = new TextView(getContext());
				text.setTextSize(18);
				text.setTextColor(Color.parseColor("#b8b8b8"));
				text.setText("商品名称：");
				row.addView(text);				
				text = new TextView(getContext());
				text.setTextSize(18);
				text.setTextColor(Color.parseColor("#313131"));
				text.setText(productName);
				row.addView(text);				
			}
			
			{
				LinearLayout row = new LinearLayout(getContext());
				contentLayout.addView(row);
				row.setLayoutParams(rowParams);
				row.setOrientation(LinearLayout.HORIZONTAL);	
				TextView text = new TextView(getContext());
				text.setTextSize(18);
				text.setTextColor(Color.parseColor("#b8b8b8"));
				text.setText("商品价格：");
				row.addView(text);				
				text = new TextView(getContext());
				text.setTextSize(18);
				text.setTextColor(Color.parseColor("#313131"));
				text.setText(price/100.0f+" 元");
				row.addView(text);				
			}
			
			{
				LinearLayout row = new LinearLayout(getContext());
				contentLayout.addView(row);
				row.setLayoutParams(rowParams);
				row.setOrientation(LinearLayout.HORIZONTAL);	
				TextView text = new TextView(getContext());
				text.setTextSize(18);
				text.setTextColor(Color.parseColor("#b8b8b8"));
				text.setText("账号余额：");
				row.addView(text);				
				balanceView = new TextView(getContext());
				balanceView.setTextSize(18);
				balanceView.setTextColor(Color.parseColor("#313131"));
				balanceView.setWidth(dip2px(80));
				// Placeholder; message 2 writes the real balance here.
				balanceView.setText("0 元");
				row.addView(balanceView);				
				TextView button = new TextView(getContext());
				button.setTextSize(18);
				button.setTextColor(Color.parseColor("#0000FF"));
				button.setText("刷新余额");		
				button.setOnClickListener(new View.OnClickListener() {				
					@Override
					public void onClick(View v) {
						// The refresh link is greyed and disabled for 3 seconds to throttle
						// repeated queries; the delayed runnable on the same handler re-enables
						// it.
						button.setClickable(false);
						button.setTextColor(Color.GRAY);
						handler.postDelayed(new Runnable() {
							@Override
							public void run() {
								button.setClickable(true);
								button.setTextColor(Color.parseColor("#0000FF"));
							}
						}, 3000);
						// Code 0 runs the same balance query that onCreate starts.
						handler.sendEmptyMessage(0);
					}
				});
				row.addView(button);				
			}
			
			
			buyButton = new TextView(getContext());
			buyButton.setLayoutParams(rowParams);
			buyButton.setGravity(Gravity.CENTER);
			buyButton.setHeight(dip2px(42));
			buyButton.setTextColor(Color.WHITE);
			buyButton.setTextSize(22);
			buyButton.setBackgroundDrawable(roundedBackground(dip2px(2),Color.parseColor("#5d86b1")));
			buyButton.setText("购买道具");
			buyButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Disabled for 3 seconds so repeated taps cannot start several payments at
					// once.
					buyButton.setClickable(false);
					buyButton.setTextColor(Color.parseColor("#D9D9D9"));
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							buyButton.setClickable(true);
							buyButton.setTextColor(Color.WHITE);
						}
					}, 3000);
					
					// Code 1 decides between paying from the balance and topping up first.
					handler.sendEmptyMessage(1);
				}
			});
			contentLayout.addView(buyButton);			
			
			//开始查询
			handler.sendEmptyMessage(0);
		}else{
			// The error is reported after 50 ms through the handler rather than inside onCreate:
			// the listener gets -1 and the dialog closes.
			handler.postDelayed(new Runnable() {	
				@Override
				public void run() {
					BeldelinToastUtil.showMessage(getContext(), "参数错误");
					listener.onComplete(-1, "参数错误");
					dismiss();
				}
			}, 50);
		}
		
	}
	@Override
	public void dismiss() {
		// Codes 0 to 7 are every what this handler uses, so closing stops pending queries, the
		// 5-minute refresh and any remaining polls.
		for(int i=0;i<8;i++){
			handler.removeMessages(i);
		}
		super.dismiss();
	}

	//返回提供的参数：amount
	abstract Bundle createParams(int amount);
	
	/**
	 * Bound to the main looper, so handleMessage runs on the UI thread even when worker tasks send
	 * codes to it.
	 */
	private Handler handler = new Handler(Looper.getMainLooper()){
		@Override
		public void handleMessage(Message msg) {
			BeldelinUtil.logd("beldelin.QQPayDialog", "msg.what:"+msg.what);
			if(msg.what==0){
				// Emptied before the query so a purchase tapped meanwhile is refused until a fresh
				// token arrives.
				token = "";
				BeldelinToastUtil.showProgressDialog(mContext, "", "正在查询余额，请稍后...");
				// Captures the code for the worker task; in this branch it is always 0.
				final int i = msg.what;
				ThreadPool.INSTANCE.addTask(new Runnable() {
					@Override
					public void run() {
								
						// The query sends the full price as a server amount: price 600 with rate
						// 10 gives 600*10/100 = 60; integer division drops fractions, so 155 gives
						// 15.
						Bundle param = createParams(price*rate/100);
						BeldelinUtil.logd("beldelin.QQPayDialog", ":qqGetBalance:"+param);
						try {
							String jstr = BeldelinUtil.openUrl(Beldelin.QQ_PAYMENT_INTERFACE+"getbalance.php", "POST", param, "");							
							JSONObject json = BeldelinUtil.parseJson(jstr);
							int ret = json.getInt("retcode");							
							JSONObject data = json.getJSONObject("data");
							if(ret==0){
								// Converts the server balance back to price units: 50 at rate 10
								// gives 50*100/10 = 500, that is 5.00 元.
								balance = data.getInt("balance")*100/rate;
								token = data.getString("token");
								// The views are updated through code 2 because this runs on a pool
								// thread.
								handler.sendEmptyMessage(2);
							}else if(ret==10 && i>0){
								balance = data.getInt("balance")*100/rate;
								token = data.getString("token");
								BeldelinToastUtil.showProgressDialog(mContext, "", "请稍后...");

								ThreadPool.INSTANCE.addTask(new Runnable() {
									@Override
									public void run() {
										Bundle orderParam = createParams(price*rate/100);
										orderParam.putString("token", token);
										BeldelinUtil.logd("beldelin.QQPayDialog", ":finishOrder:"+orderParam);
										try {
											String orderResult = BeldelinUtil.openUrl(Beldelin.QQ_PAYMENT_INTERFACE+"payinterfacev3.php", "POST", orderParam, "");
											JSONObject orderJson = BeldelinUtil.parseJson(orderResult);
											int orderRetcode = orderJson.getInt("retcode");
											// Handles the order result the same way as the direct
											// purchase under code 1.
											if(orderRetcode==0){
												BeldelinToastUtil.showMessage(mContext, "购买成功");
												handler.sendEmptyMessage(3);
											}else if(orderRetcode==4){
												BeldelinToastUtil.showMessage(mContext, "登录信息失效，请重新登录");
												if(BeldelinProxy.getInstance().logoutListener!=null){
													BeldelinProxy.getInstance().logoutListener.onLogout("登录信息失效");
												}
												dismiss();
												listener.onComplete(2, "登录信息失效");
											}else{
												BeldelinToastUtil.showMessage(mContext, "购买失败，请稍后再试[" + orderJson.get("retmsg") + "]");
											}										
										} catch (Exception e1) {
											BeldelinUtil.logd("beldelin.QQPayDialog", ":finishOrder error:"+e1.getMessage());
											BeldelinToastUtil.showMessage(mContext, "购买失败，请稍后再试");
										}
										// Runs on every outcome, including after an exception, so
										// the progress dialog never stays open.
										BeldelinToastUtil.hideProgressDialog();
									}
								});
							}else{
								//QQ获取余额失败
								WGPlatform.WGRefreshWXToken();
								// Since i is 0 here, a failed query always shows its error; the
								// poll branch reuses this check to stay silent until its last try.
								if (i == 0 || i == 7) {
									BeldelinToastUtil.hideProgressDialog();
									BeldelinToastUtil.showMessage(mContext, "查询失败，" + json.get("msg"));
								}
							}
						} catch (Exception e) {
							if (i == 0 || i == 7) {
								BeldelinToastUtil.hideProgressDialog();
								BeldelinToastUtil.showMessage(mContext, "查询失败，请稍后再试");
							}
						}					
					}
				});
			}else if(msg.what==1){
				// An empty token means no successful query since the last reset, so the user is
				// asked to refresh.
				if(TextUtils.isEmpty(token)){
					BeldelinToastUtil.showMessage(mContext, "获取余额失败，请刷新余额");
				}else if(balance<price){//扣款
					if(mContext==null){
						dismiss();
						listener.onComplete(1, "系统错误");
					}else{
						UnipayPlugAPI api = new UnipayPlugAPI(mContext);	        							
						Bundle data = BeldelinProxy.getInstance().getMetaData();
						// Both switches come from the app's metadata: the payTest flag selects the
						// test environment, otherwise release.
						api.setEnv(data.getBoolean("Beldelin.qq.payTest")?"test":"release");
						api.setLogEnable(data.getBoolean("Beldelin.qq.payLogEnable"));
						// Only the shortfall is charged: price 600, balance 500, rate 10 gives
						// (600-500)*10/100 = 10.
						Bundle param = createParams((price-balance)*rate/100);
						BeldelinUtil.logd("beldelin.QQPayDialog", "doPay param:"+param);
						api.LaunchPay((UnipayGameRequest)param.get("request"), new IUnipayServiceCallBackPro.Stub(){
							@Override
							public void UnipayCallBack(UnipayResponse response)throws RemoteException {
								BeldelinToastUtil.hideProgressDialog();
								// A null response counts as -1 for both values, so it falls into
								// the failure branch.
								int resultCode = response==null?-1:response.resultCode;
								int payState = response==null?-1:response.payState;
								BeldelinUtil.logd("beldelin.QQPayDialog", "UnipayCallBack resultCode:"
										+resultCode+":payState:"+payState);
								
								// A completed top-up starts the poll at code 4 rather than
								// ordering here; the order follows once the polled balance
								// reflects it.
								if(resultCode == 0 && payState==0){
									handler.sendEmptyMessage(4);
								}else if(resultCode==2) {
									BeldelinToastUtil.showMessage(mContext, "取消支付");									
								}else{
									BeldelinToastUtil.showMessage(mContext, "支付失败");
								}
							}

							// An expired login logs out of the platform and notifies any logout
							// listener, but leaves the dialog open and calls no onComplete.
							@Override
							public void UnipayNeedLogin() throws RemoteException {

								BeldelinUtil.logd("beldelin.QQPayDialog", "UnipayPlugAPI UnipayNeedLogin");
								BeldelinToastUtil.hideProgressDialog();
								BeldelinToastUtil.showMessage(mContext, "登录态失效，请重新登录");
								WGPlatform.WGLogout();
								if(BeldelinProxy.getInstance().logoutListener!=null){
									BeldelinProxy.getInstance().logoutListener.onLogout("登录态失效，请重新登录");
								}
							}
						});
					}
				}else{//直接购买
					// The balance covers the price, so the order is placed at once with the token
					// from the last query.
					BeldelinToastUtil.showProgressDialog(mContext, "", "请稍后...");

					ThreadPool.INSTANCE.addTask(new Runnable() {
						@Override
						public void run() {
							Bundle param = createParams(price*rate/100);
							param.putString("token", token);
							BeldelinUtil.logd("beldelin.QQPayDialog", ":finishOrder:"+param);
							try {
								String jstr = BeldelinUtil.openUrl(Beldelin.QQ_PAYMENT_INTERFACE+"payinterfacev3.php", "POST", param, "");
								JSONObject json = BeldelinUtil.parseJson(jstr);
								int ret = json.getInt("retcode");
								// Retcode 0 completes through code 3; retcode 4 is taken as an
								// expired login that closes the dialog with code 2; any other code
								// only shows the server's retmsg and leaves the dialog open for
								// another try.
								if(ret==0){
									BeldelinToastUtil.showMessage(mContext, "购买成功");
									handler.sendEmptyMessage(3);
								}else if(ret==4){
									BeldelinToastUtil.showMessage(mContext, "登录信息失效，请重新登录");
									if(BeldelinProxy.getInstance().logoutListener!=null){
										BeldelinProxy.getInstance().logoutListener.onLogout("登录信息失效");
									}
									dismiss();
									listener.onComplete(2, "登录信息失效");
								}else{
									BeldelinToastUtil.showMessage(mContext, "购买失败，请稍后再试[" + json.get("retmsg") + "]");
								}						
							} catch (Exception e) {
								// Network or JSON failures show a generic retry message; the
								// dialog stays open.
								BeldelinUtil.logd("beldelin.QQPayDialog", ":finishOrder error:"+e.getMessage());
								BeldelinToastUtil.showMessage(mContext, "购买失败，请稍后再试");	
							}
							BeldelinToastUtil.hideProgressDialog();
						}
					});
				}
				
			}else if(msg.what==2){//设置值
				// A good balance reply ends any top-up poll still pending at codes 4 to 7.
				for(int i=4;i<8;i++){
					removeMessages(i);
				}
				// Each handled code 2 schedules the next automatic query 5 minutes later.
				sendEmptyMessageDelayed(0, 300000);//5分钟刷新一次
				balanceView.setText(balance/100.0f+" 元");
				if(balance<price){
					// Shows the shortfall to pay: price 600 and balance 500 give "支付 1.0 元购买".
					buyButton.setText("支付 "+(price-balance)/100.0f+" 元购买");
				}else{
					buyButton.setText("确认购买");
				}
				BeldelinToastUtil.hideProgressDialog();
			}else if(msg.what==3){
				// Closes first, then reports code 0 to the listener.
				dismiss();
				listener.onComplete(0, "购买成功");
			}else{	
				// Codes 4 to 7 repeat the balance query after a top-up; here i is at least 4, so a
				// retcode-10 reply takes the branch below.
				if(msg.what>3){
					int i = msg.what;
					BeldelinToastUtil.showProgressDialog(mContext, "", "正在查询充值结果，请稍后...");
					ThreadPool.INSTANCE.addTask(new Runnable() {
						@Override
						public void run() {
									
							Bundle param = createParams(price*rate/100);
							BeldelinUtil.logd("beldelin.QQPayDialog", ":qqGetBalance:"+param);
							try {
								String jstr = BeldelinUtil.openUrl(Beldelin.QQ_PAYMENT_INTERFACE+"getbalance.php", "POST", param, "");							
								JSONObject json = BeldelinUtil.parseJson(jstr);
								int ret = json.getInt("retcode");							
								JSONObject data = json.getJSONObject("data");
								if(ret==0){
									balance = data.getInt("balance")*100/rate;
									token = data.getString("token");
									handler.sendEmptyMessage(2);
								}else if(ret==10 && i>0){//扣款
									balance = data.getInt("balance")*100/rate;
									token = data.getString("token");
									BeldelinToastUtil.showProgressDialog(mContext, "", "请稍后...");

									ThreadPool.INSTANCE.addTask(new Runnable() {
										@Override
										public void run() {
											Bundle orderParam = createParams(price*rate/100);
											orderParam.putString("token", token);
											BeldelinUtil.logd("beldelin.QQPayDialog", ":finishOrder:"+orderParam);
											try {
												String orderResult = BeldelinUtil.openUrl(Beldelin.QQ_PAYMENT_INTERFACE+"payinterfacev3.php", "POST", orderParam, "");
												JSONObject orderJson = BeldelinUtil.parseJson(orderResult);
												int orderRetcode = orderJson.getInt("retcode");
												if(orderRetcode==0){
													BeldelinToastUtil.showMessage(mContext, "购买成功");
													handler.sendEmptyMessage(3);
												}else if(orderRetcode==4){
													BeldelinToastUtil.showMessage(mContext, "登录信息失效，请重新登录");
													if(BeldelinProxy.getInstance().logoutListener!=null){
														BeldelinProxy.getInstance().logoutListener.onLogout("登录信息失效");
													}
													dismiss();
													listener.onComplete(2, "登录信息失效");
												}else{
													BeldelinToastUtil.showMessage(mContext, "购买失败，请稍后再试[" + orderJson.get("retmsg") + "]");
												}										
											} catch (Exception e1) {
												BeldelinUtil.logd("beldelin.QQPayDialog", ":finishOrder error:"+e1.getMessage());
												BeldelinToastUtil.showMessage(mContext, "购买失败，请稍后再试");
											}
											BeldelinToastUtil.hideProgressDialog();
										}
									});
									
									
								}else{
									//QQ获取余额失败
									WGPlatform.WGRefreshWXToken();
									// Only the last poll, code 7, shows a query error; earlier
									// failures wait quietly for the next try.
									if (i == 0 || i == 7) {
										BeldelinToastUtil.hideProgressDialog();
										BeldelinToastUtil.showMessage(mContext, "查询失败，" + json.get("msg"));
									}
								}
							} catch (Exception e) {
								if (i == 0 || i == 7) {
									BeldelinToastUtil.hideProgressDialog();
									BeldelinToastUtil.showMessage(mContext, "查询失败，请稍后再试");
								}
							}					
						}
					});
					
					// Chains 4 to 5 to 6 to 7, each 5 seconds apart, so at most four polls run
					// unless a code 2 removes the rest first.
					if(msg.what<7){
						sendEmptyMessageDelayed(msg.what+1, 5000);//5秒刷新一次
					}
				}
			}
		}
	};
}
