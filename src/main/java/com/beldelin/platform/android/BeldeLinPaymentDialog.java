/*
 * Shows a payment web page full-screen inside a dialog and connects that page to native purchase
 * flows. onCreate copies the cookies stored for the start URL onto the platform domain, adds
 * screen-size cookies, and then builds a WebView that stays hidden until its first page finishes
 * loading. Page scripts call the "js2java" object. Most of its methods hand a purchase to a
 * Beldelin store or payment call and close the dialog; the close methods instead report the close
 * through Beldelin.purchaseClose. Back presses, load errors and cancelling the progress dialog
 * before the page is shown also close the dialog and report it.
 */
package com.beldelin.platform.android;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.beldelin.platform.android.common.JavaScriptInterface;
import com.beldelin.platform.widget.BeldelinDialog;
import com.beldelin.platform.widget.BeldelinProgressDialog;

public class BeldeLinPaymentDialog extends Dialog {
    private WebView mWebView;
    private Context context;
    /**
     * When true, back asks for confirmation before closing; when false, back closes at once.
     */
    private boolean confirmOnBack;
    private String mUrl;

    /**
     * This one instance is used both to size the WebView inside its layout and to size that layout
     * as the dialog content.
     */
    private ViewGroup.LayoutParams matchParentParams = new ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.FILL_PARENT,
            ViewGroup.LayoutParams.FILL_PARENT);
    /**
     * Created in onCreate and shown or hidden by the page-load callbacks, so it is null until the
     * dialog is first created.
     */
    private BeldelinProgressDialog progressDialog;


    /**
     * Confirmation on back is on by default; the translucent full-screen theme lets the web page
     * fill the screen without a title bar.
     */
    public BeldeLinPaymentDialog(Context context, String url) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        mUrl = url;
        this.context = context;
        this.confirmOnBack = true;
    }

    public BeldeLinPaymentDialog(Context context, String url, boolean confirmOnBack) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        mUrl = url;
        this.context = context;
        this.confirmOnBack = confirmOnBack;
    }

    @Override
    public void dismiss() {
        // The progress dialog is its own window, so it is closed first; otherwise it could stay on
        // screen after this dialog is gone.
        if (this.progressDialog != null && this.progressDialog.isShowing())
            this.progressDialog.dismiss();
        super.dismiss();
    }

    @Override
    public void onBackPressed() {
        // Closing through either path reports it with purchaseClose, so callers learn the purchase
        // was abandoned.
        if (this.confirmOnBack) {
            BeldelinDialog beldelinDialog = new BeldelinDialog(getContext());
            beldelinDialog.setTitle(Beldelin.NOTICE_LANAGE_1);
            beldelinDialog.setPositiveButton(Beldelin.NOTICE_LANAGE_2,
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dismiss();
                            Beldelin.purchaseClose("BeldelinDialog onBackPressed");
                        }

                    });
            // The negative button adds no action of its own, so the payment dialog stays open.
            beldelinDialog.setNegativeButton(Beldelin.NOTICE_LANAGE_3,
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // 对话框消失
                        }

                    });
            beldelinDialog.show();
        } else {
            dismiss();
            Beldelin.purchaseClose("BeldelinDialog onBackPressed");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        progressDialog = new BeldelinProgressDialog(getContext(), "Loading...");

        // The close applies only while the WebView is missing or not yet shown, that is, before
        // the first page finishes. After that, cancelling only hides the spinner and the page
        // stays open.
        progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            public void onCancel(DialogInterface dialog) {
                if (mWebView == null || !mWebView.isShown()) {
                    dismiss();
                    Beldelin.purchaseClose("BeldelinDialog Cancel");
                }
            }
        });

        // Window features must be requested before setContentView, which runs at the end of this
        // method.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        //Cookie添加
        Context context = this.getContext();
        String url = mUrl;

        CookieSyncManager.createInstance(context);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        // Cookies are read for the start URL and then copied below under the platform domain. With
        // none stored, or an empty string, the copy is skipped.
        String cookies = cookieManager.getCookie(url);
        BeldelinUtil.logd("com.beldelin.platform.android.BeldeLinDialog", "CookieStr1:" + cookies);

        if (cookies != null && !cookies.equals("")) {
            // Splitting "a=1; b=2" on ";" gives "a=1" and " b=2"; each piece is stored again with
            // path=/ and the platform domain appended.
            String[] cookieArr = cookies.split(";");
            if (cookieArr.length > 0) {
                // A null cookie is set for the platform domain once, before the copied pieces are
                // written.
                cookieManager.setCookie(Beldelin.PLATFORM_DOMAIN, null);
            }
            for (String oneCookie : cookieArr) {
                cookieManager.setCookie(Beldelin.PLATFORM_DOMAIN, oneCookie + "; path=/; domain=" + Beldelin.PLATFORM_DOMAIN);
            }
        }
        int screenheight = context.getResources().getDisplayMetrics().heightPixels;
        int screenwidth = context.getResources().getDisplayMetrics().widthPixels;
        float density = context.getResources().getDisplayMetrics().density;

        // Screen metrics go to the page as cookies. For example, a 1080x1920 screen with density
        // 3.0 yields WIDTH=1080, HEIGHT=1920 and DENSITY=3.0.
        cookieManager.setCookie(Beldelin.PLATFORM_DOMAIN, "WIDTH=" + screenwidth
                + "; path=/; domain=" + Beldelin.PLATFORM_DOMAIN);
        cookieManager.setCookie(Beldelin.PLATFORM_DOMAIN, "HEIGHT=" + screenheight
                + "; path=/; domain=" + Beldelin.PLATFORM_DOMAIN);
        cookieManager.setCookie(Beldelin.PLATFORM_DOMAIN, "DENSITY=" + density
                + "; path=/; domain=" + Beldelin.PLATFORM_DOMAIN);

        // Sync runs after every cookie is set and before loadUrl, so the first request can carry
        // them.
        CookieSyncManager.getInstance().sync();

        //webview加载
        LinearLayout webViewLinearLayout = new LinearLayout(getContext());
        mWebView = new WebView(getContext());
        mWebView.setVerticalScrollBarEnabled(true);
        mWebView.setHorizontalScrollBarEnabled(false);
        mWebView.setWebChromeClient(new PaymentChromeClient());
        mWebView.setWebViewClient(new PaymentWebViewClient());
        mWebView.getSettings().setJavaScriptEnabled(true);
        // Scripts in the page reach the methods of PaymentJavaScriptInterface through the global
        // name js2java.
        mWebView.addJavascriptInterface(new PaymentJavaScriptInterface(), "js2java");
        // The view stays invisible until onPageFinished makes it visible. This also decides
        // whether cancelling the progress dialog closes the whole dialog.
        mWebView.setVisibility(View.INVISIBLE);
        mWebView.getSettings().setSavePassword(false);
        mWebView.getSettings().setPluginState(WebSettings.PluginState.ON);
        mWebView.getSettings().setUseWideViewPort(true);
        mWebView.getSettings().setLoadWithOverviewMode(true);
        mWebView.loadUrl(mUrl);
        webViewLinearLayout.addView(mWebView, matchParentParams);

        setContentView(webViewLinearLayout, matchParentParams);

    }


    /**
     * 事件处理类
     */
    final class PaymentJavaScriptInterface extends JavaScriptInterface {
        PaymentJavaScriptInterface() {
            // The superclass gets the outer context, dialog, WebView and start URL. This
            // constructor runs inside onCreate after mWebView is assigned, so the WebView passed
            // is not null.
            super(context, BeldeLinPaymentDialog.this, mWebView, mUrl);
        }

        /**
         * 网页后退，无法后退时关闭对话框
         */
        @Override
        @JavascriptInterface
        public void goBack() {
            // JavaScript bridge calls arrive off the UI thread, so the WebView work is posted to
            // it.
            mWebView.post(new Runnable() {
                public void run() {
                    // Going back happens only while history exists and the current URL does not
                    // contain the start URL. On the start page, or with no history, the dialog
                    // closes and the close is reported instead.
                    if (mWebView.canGoBack() && !mWebView.getUrl().contains(mUrl)) {
                        mWebView.goBack();
                    } else {
                        BeldeLinPaymentDialog.this.dismiss();
                        Beldelin.purchaseClose("BeldelinDialog goBack");
                    }
                }
            });
        }

        @Override
        @JavascriptInterface
        public void beldelinClose() {
            BeldeLinPaymentDialog.this.dismiss();
            Beldelin.purchaseClose("BeldelinDialog beldelinClose");
        }

        @JavascriptInterface
        public void beldelinGooglePlay(String payload) {
            BeldelinUtil.logd("com.beldelin.platform.android.BeldeLinDialog", ":beldelinGooglePlay:" + payload);
            // Each purchase method below hands its arguments to the matching Beldelin call and
            // then closes the dialog without calling purchaseClose.
            Beldelin.googlePlayPurchase(context, payload);
            BeldeLinPaymentDialog.this.dismiss();
        }

        @JavascriptInterface
        public void beldelinGooglePlayV3(String payload) {
            BeldelinUtil.logd("com.beldelin.platform.android.BeldeLinDialog", ":beldelinGooglePlayV3:" + payload);
            Beldelin.googlePlayPurchaseV3(context, payload);
            BeldeLinPaymentDialog.this.dismiss();
        }

        @JavascriptInterface
        public void beldelinAmazon(String payload) {
            BeldelinUtil.logd("com.beldelin.platform.android.BeldeLinDialog", ":beldelinAmazon:" + payload);
            // The cast requires the dialog to have been built with an Activity context; any other
            // Context throws ClassCastException here.
            Beldelin.amazonPurchase((Activity) context, payload);
            BeldeLinPaymentDialog.this.dismiss();
        }

        @JavascriptInterface
        public void beldelinWeixinPay(int total_fee, String body, String desc) {
            BeldelinUtil.logd("com.beldelin.platform.android.BeldeLinDialog", ":beldelinWeixinPay::total_fee:" + total_fee + ":desc:" + body);
            Beldelin.weixinPurchase(context, body, total_fee);
            BeldeLinPaymentDialog.this.dismiss();
        }

        @JavascriptInterface
        public void alipayGateway(String orderId, String tradeNo) {
            BeldelinUtil.logd("com.beldelin.platform.android.BeldeLinDialog", ":alipayGateway:" + orderId + ":" + tradeNo);
            Beldelin.alipayGateway(context, orderId, tradeNo);
            BeldeLinPaymentDialog.this.dismiss();
        }

        @JavascriptInterface
        public void beldelinAlipay(String orderId, String tradeNo) {
            BeldelinUtil.logd("com.beldelin.platform.android.BeldeLinDialog", ":beldelinAliPay:" + orderId + ":" + tradeNo);
            Beldelin.alipayPurchase(context, orderId, tradeNo);
            BeldeLinPaymentDialog.this.dismiss();
        }

        @JavascriptInterface
        public void doUnFinishedPurchase(String msg) {
            BeldelinUtil.logd("com.beldelin.platform.android.BeldeLinDialog", ":doUnFinishedPurchase:" + msg);
            BeldelinOrderListUtil utils = BeldelinOrderListUtil.getInstance(BeldeLinPaymentDialog.this.getContext());
            utils.doUnFinishedPurchase();
            if (!TextUtils.isEmpty(msg))
                BeldelinToastUtil.showMessage(context, msg);
        }

        @JavascriptInterface
        public void beldelinTiantianzhuanPay(String cid) {
            BeldelinUtil.logd("com.beldelin.platform.android.BeldeLinDialog", ":beldelinTiantianzhuanPay::contentId:" + cid);
            Beldelin.tiantianzhuanPurchase((Activity) context, cid);
            BeldeLinPaymentDialog.this.dismiss();
        }

        @JavascriptInterface
        public void beldelinUpay(String payload) {
            BeldelinUtil.logd("com.beldelin.platform.android.BeldeLinDialog", ":beldelinUpay:" + payload);
            Beldelin.upayPurchase((Activity) context, payload);
            BeldeLinPaymentDialog.this.dismiss();
        }

        @JavascriptInterface
        public void beldelinTStore(String productDes, String basePrice) {
            BeldelinUtil.logd("com.beldelin.platform.android.BeldeLinDialog", ":beldelinTStore:" + productDes + ":" + basePrice);
            Beldelin.tStorePurchase(context, productDes, basePrice);
            BeldeLinPaymentDialog.this.dismiss();
        }

        @JavascriptInterface
        public void beldelinTStoreV13(String productDes, String payload) {
            BeldelinUtil.logd("com.beldelin.platform.android.BeldeLinDialog", ":beldelinTStore:" + productDes + ":" + payload);
            Beldelin.tStorePurchaseV13(context, productDes, payload);
            BeldeLinPaymentDialog.this.dismiss();
        }

        @JavascriptInterface
        public void beldelinKT(String itemID, String itemName) {
            BeldelinUtil.logd("com.beldelin.platform.android.BeldeLinDialog", ":beldelinKT:" + itemID + ":" + itemName);
            Beldelin.kTPurchase(context, itemID, itemName);
            BeldeLinPaymentDialog.this.dismiss();
        }

        @JavascriptInterface
        public void beldelinTaiWanMobile(String serialNumber) {
            BeldelinUtil.logd("com.beldelin.platform.android.BeldeLinDialog", ":beldelinTaiWanMobile:" + serialNumber);
            Beldelin.twMobilePurchase(context, serialNumber);
            BeldeLinPaymentDialog.this.dismiss();
        }

        @JavascriptInterface
        public void beldelinQQPay(String total_fee, String token_id, String bargainor_id) {
            BeldelinUtil.logd("com.beldelin.platform.android.BeldeLinDialog", ":beldelinQQPay::total_fee:" + total_fee + ":desc:" + token_id + ":attach:" + bargainor_id);
            Beldelin.qqPurchase((Activity) context, total_fee, token_id, bargainor_id);
            BeldeLinPaymentDialog.this.dismiss();
        }

        @JavascriptInterface
        public void beldelinBluePay(String orderId, String totalPrice, String buyPlatform) {
            BeldelinUtil.logd("com.beldelin.platform.android.BeldeLinDialog", ":beldelinBluePay:" + orderId + ":cardNo:" + totalPrice + ":payType:" + buyPlatform);
            Beldelin.bluePayPurchase((Activity) context, orderId, totalPrice, buyPlatform);
            BeldeLinPaymentDialog.this.dismiss();
        }

    }


    /**
     * 页面加载时显示进度框，出错时关闭对话框
     */
    private final class PaymentWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning false keeps every link navigation inside this WebView rather than handing
            // it to another app.
            return false;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // The spinner is shown again for each page navigation, not only the first one.
            progressDialog.show();
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            progressDialog.dismiss();
            // Making the view visible here means the first finished load turns off the
            // cancel-to-close behaviour in onCreate.
            mWebView.setVisibility(View.VISIBLE);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode,
                                    String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // Any load error this callback reports closes the dialog and reports the close, even
            // one on a later page.
            dismiss();
            Beldelin.purchaseClose("BeldelinDialog Network received error");
        }

    }

    /**
     * 网页的 alert 以 Toast 显示
     */
    private final class PaymentChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView webview, int newProgress) {
            // A second place to hide the spinner, in case progress reaches 100 before
            // onPageFinished runs.
            if (newProgress == 100) progressDialog.dismiss();
        }

        @Override
        public boolean onJsAlert(WebView webview, String url, String message, JsResult result) {
            boolean res = false;
            // A non-empty alert becomes a toast; cancelling the result and returning true marks
            // the alert as handled. A null or empty message returns false, so the WebView's
            // default handling applies.
            if (message != null && !"".equals(message)) {
                BeldelinToastUtil.showMessage(context, message);
                result.cancel();
                res = true;
            }
            return res;
        }
    }


}
