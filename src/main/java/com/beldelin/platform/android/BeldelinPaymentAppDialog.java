/*
 * Full-screen translucent dialog that shows an order summary (amount, product, user id) and one
 * pay button. The button's channel defaults to the first available entry of payChannels, and a
 * second list dialog lets the user choose another when more than one is available. Choices and
 * payment go through a main-looper handler: message 0 sets the label and selectedChannel, and
 * message 1 dismisses the dialog and calls the Beldelin purchase method for that channel. Bad
 * input closes the dialog after 100 ms with purchaseClose(-1). price is in hundredths, so 600
 * shows as ¥6.00.
 */
package com.beldelin.platform.android;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.beldelin.platform.widget.BeldelinProgressDialog;

import java.text.DecimalFormat;
import java.util.LinkedHashMap;
import java.util.Map;

public class BeldelinPaymentAppDialog extends Dialog {

	/**
	 * List of channels built in addPayButtons and shown by the "more" link.
	 */
	Dialog dialog;
	/**
	 * Channel code of the current choice; while it is empty, tapping pay only dismisses.
	 */
	String selectedChannel = "";
	int price;
	String productName;
	Context mContext;
	private BeldelinEntity userEntity;

	/**
	 * Static and shared by all instances. Insertion order fixes the label order, and re-putting a
	 * key keeps its position. An empty value means the channel is unavailable.
	 */
	static final Map<String, String> payChannels = new LinkedHashMap<String, String>();

	public BeldelinPaymentAppDialog(Context context, String productName, int price, BeldelinEntity userEntity) {
		super(context,android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		this.mContext = context;
		this.productName = productName;
		this.price = price;
		this.userEntity = userEntity;

		// Each construction rewrites the values, so availability is checked again for every
		// dialog.
		payChannels.put("支付宝支付", Beldelin.hasAliPay() ? "alipay" : "");
		payChannels.put("QQ钱包支付", Beldelin.hasQQPay() ? "qqpay" : "");
		payChannels.put("微信支付", Beldelin.hasWeixinPay() ? "weixin" : "");
	}

	TextView payButton;
	Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			BeldelinUtil.logd("com.beldelin.platform.android.BeldelinPaymentAppDialog", "msg.what:"+msg.what+":msg.obj:"+msg.obj);
			// Message 0 with a null obj, sent when no channel is available, changes nothing.
			if (msg.what == 0 && msg.obj != null && payButton != null) {
				payButton.setText("使用"+msg.obj);
				selectedChannel = payChannels.get(msg.obj);
			} else if (msg.what == 1) {
				dismiss();
				if ("alipay".equals(selectedChannel)) {
					// Alipay gets the price as a decimal string: 600 / 100F gives "6.0", and 1999
					// gives "19.99". QQ gets the raw hundredths as a string, and WeChat gets the
					// int.
					Beldelin.alipayPurchase(mContext, productName, String.valueOf(price / 100F));
				}

				if ("qqpay".equals(selectedChannel)) {
					String customerId = "";
					// Casts the context, so the dialog must be created with an Activity for QQ
					// payment.
					Beldelin.qqPurchase((Activity)mContext, price+"", productName, customerId);
				}

				if ("weixin".equals(selectedChannel)) {
					Beldelin.weixinPurchase(mContext, productName, price);
				}
			}
		}
	};

	/**
	 * A radius of 0 or less leaves square corners.
	 */
	private static GradientDrawable roundedBackground(int radius, int color) {
		GradientDrawable drawable = new GradientDrawable();
		drawable.setColor(color);
		if (radius > 0) {
			drawable.setCornerRadius(radius);

		}
		return drawable;

	}

	/**
	 * Adds one button per available channel to the list dialog, with a 1-pixel grey divider before
	 * each button after the first. It returns how many it added.
	 */
	private int addPayButtons() {
		RelativeLayout layout = new RelativeLayout(getContext());
		dialog = new Dialog(getContext());
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

		final Message msg = new Message();
		msg.what = 0;

		LinearLayout linearLayout = new LinearLayout(getContext());
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		linearLayout.setLayoutParams(new LinearLayout.LayoutParams(dip2px(180), ViewGroup.LayoutParams.WRAP_CONTENT));
		linearLayout.setBackgroundColor(Color.WHITE);

		layout.addView(linearLayout);
		int i = 0;
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		params.leftMargin = dip2px(10);
		params.rightMargin = dip2px(10);

		for (final String label : payChannels.keySet()) {
			if (!payChannels.get(label).equals("")) {
				if (i > 0) {
					LinearLayout view = new LinearLayout(getContext());
					view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
					view.setBackgroundColor(Color.parseColor("#C2C2C2"));
					linearLayout.addView(view);
				}
				i++;
				// The first available label becomes the default choice.
				if (msg.obj == null) {
					msg.obj = label;
				}
				TextView btn = new TextView(getContext());
				btn.setLayoutParams(params);
				btn.setGravity(Gravity.CENTER);
				btn.setHeight(dip2px(45));
				btn.setTextColor(Color.parseColor("#567ea8"));
				btn.setTextSize(20F);
				btn.setText(label);
				btn.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						// Closes the list, then sends the chosen label as message 0 so the main
						// button updates.
						dialog.dismiss();
						Message selectMsg = new Message();
						selectMsg.what = 0;
						selectMsg.obj = label;
						handler.sendMessage(selectMsg);
					}
				});
				linearLayout.addView(btn);
			}
		}
		// Sent once even if no channel was found. Going through the handler applies the label
		// after onCreate returns.
		handler.sendMessage(msg);
		return i;
	}

	private int dip2px(int dipValue) {
		float scale = getContext().getResources().getDisplayMetrics().density;
		// Rounds to the nearest pixel: 45 dp at density 1.5 gives 67.5 + 0.5, which is 68.
		return (int) (dipValue * scale + 0.5f);
	}

	@Override
	public void dismiss() {
		// Also closes the loading dialog if it is still showing.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		super.dismiss();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// A back press reports code 2 as a cancel.
		Beldelin.purchaseClose(2, "取消充值");
	}

	private BeldelinProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Checked before any layout is built; the delayed runnable shows a toast, reports -1 and
		// closes the dialog.
		if (TextUtils.isEmpty(productName) || price <= 0) {
			handler.postDelayed(new Runnable() {
				public void run() {
					BeldelinToastUtil.showMessage(getContext(), "参数错误");
					Beldelin.purchaseClose(-1,"参数错误");
					dismiss();
				}
			}, 100L);
			return;
		}else if (userEntity == null || TextUtils.isEmpty(userEntity.getUserId())) {
			// 用户登录信息 为空执行
			handler.postDelayed(new Runnable() {
				public void run() {
					BeldelinToastUtil.showMessage(getContext(), "用户登录信息失效，请重新登录");
					Beldelin.purchaseClose(-1,"用户登录信息失效，请重新登录");
					dismiss();
				}
			}, 100L);
			return;
		}
		super.onCreate(savedInstanceState);
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

		// 去掉标题栏
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);

		// Shown while the views are built and dismissed at the end of onCreate.
		progressDialog = new BeldelinProgressDialog(getContext(),"加载中...");
		progressDialog.show();

		RelativeLayout layout = new RelativeLayout(getContext());
		layout.setGravity(Gravity.CENTER);
		layout.setBackgroundColor(Color.BLACK);
		// An alpha of 50 out of 255 lightly dims the screen behind the card.
		layout.getBackground().setAlpha(50);
		setContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

		LinearLayout linearLayout = new LinearLayout(getContext());
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		linearLayout.setLayoutParams(new LinearLayout.LayoutParams(dip2px(290), ViewGroup.LayoutParams.WRAP_CONTENT));
		linearLayout.setPadding(dip2px(15), dip2px(15), dip2px(15), 0);
		linearLayout.setBackgroundDrawable(roundedBackground(dip2px(3), Color.WHITE));

		layout.addView(linearLayout);

		linearLayout.removeAllViews();

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// One params object is shared, so every row and the pay button get the same 12 dp bottom
		// margin.
		params.bottomMargin = dip2px(12);
		{
			LinearLayout titleRow = new LinearLayout(getContext());
			linearLayout.addView(titleRow);
			titleRow.setLayoutParams(params);
			titleRow.setGravity(Gravity.CENTER);
			titleRow.setOrientation(LinearLayout.HORIZONTAL);

			TextView title = new TextView(getContext());
			title.setText("游戏支付");
			title.setTextColor(Color.parseColor("#567ea8"));
			title.setTextSize(24F);
			titleRow.addView(title);
		}

		{
			LinearLayout row = new LinearLayout(getContext());
			linearLayout.addView(row);
			row.setLayoutParams(params);
			row.setOrientation(LinearLayout.HORIZONTAL);

			TextView title = new TextView(getContext());
			title.setTextSize(18F);
			title.setTextColor(Color.parseColor("#b8b8b8"));
			title.setText("订单金额：");
			row.addView(title);

			TextView desc = new TextView(getContext());
			desc.setTextSize(18F);
			desc.setTextColor(Color.parseColor("#313131"));
			// Two fixed decimals: 1999 shows as ¥19.99.
			desc.setText("¥"+ new DecimalFormat("0.00").format(price / 100F));
			row.addView(desc);
		}
		{
			LinearLayout row = new LinearLayout(getContext());
			linearLayout.addView(row);
			row.setLayoutParams(params);
			row.setOrientation(LinearLayout.HORIZONTAL);

			TextView title = new TextView(getContext());
			title.setTextSize(18F);
			title.setTextColor(Color.parseColor("#b8b8b8"));
			title.setText("商品名称：");
			row.addView(title);

			TextView desc = new TextView(getContext());
			desc.setTextSize(18F);
			desc.setTextColor(Color.parseColor("#313131"));
			desc.setText(productName);
			row.addView(desc);
		}
		{
			LinearLayout row = new LinearLayout(getContext());
			linearLayout.addView(row);
			row.setLayoutParams(params);
			row.setOrientation(LinearLayout.HORIZONTAL);

			TextView title = new TextView(getContext());
			title.setTextSize(18F);
			title.setTextColor(Color.parseColor("#b8b8b8"));
			title.setText("用户ＩＤ：");
			row.addView(title);
			TextView desc = new TextView(getContext());
			desc.setTextSize(18F);
			desc.setTextColor(Color.parseColor("#313131"));
			desc.setText(userEntity.getUserId());
			row.addView(desc);
		}

		payButton = new TextView(getContext());
		payButton.setLayoutParams(params);
		payButton.setGravity(Gravity.CENTER);
		payButton.setHeight(dip2px(42));
		payButton.setTextColor(Color.WHITE);
		payButton.setTextSize(22F);
		payButton.setBackgroundDrawable(roundedBackground(dip2px(2),Color.parseColor("#5d86b1")));
		payButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Message 1 starts payment with whatever selectedChannel holds.
				handler.sendEmptyMessage(1);
			}
		});
		linearLayout.addView(payButton);

		{

			LinearLayout row = new LinearLayout(getContext());
			linearLayout.addView(row);
			row.setLayoutParams(params);
			row.setOrientation(LinearLayout.HORIZONTAL);
			LinearLayout spacer = new LinearLayout(getContext());
			// A weight of 1 makes the spacer fill the row and pushes the link to the right.
			spacer.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 1F));
			row.addView(spacer);

			TextView desc = new TextView(getContext());
			desc.setText("更多支付方式");
			desc.setTextColor(Color.parseColor("#5d86b2"));
			desc.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					dialog.show();
				}
			});

			// Builds the list and posts the default choice; the link appears only when at least
			// two channels are available.
			if (addPayButtons() > 1) {
				row.addView(desc);
			}
		}
		progressDialog.dismiss();
	}
}
