/*
 * Hosts a payment web page inside a caller-supplied RelativeLayout and reports the outcome to a
 * GamePayNotifyListener. createWebView must run first: it builds the WebView, exposes a
 * javaScriptObj to the page under the given name and adds the view to the layout. postUrl then
 * posts form data to the URL held by PaymentInfo. The page reports the result through the bridge's
 * result method, and loading about:blank takes the view out of the layout. One progress dialog,
 * created lazily and shared by both WebViewClient callbacks, covers link loads until the page
 * finishes.
 */
package com.drarilio.gamepay;

import android.app.Activity;
import android.content.res.Configuration;
import android.util.DisplayMetrics;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.lorbemex.login.Utilities;
import com.lorbemex.payment.MWebViewClient;
import com.lorbemex.payment.MyWebChromeClient;
import com.lorbemex.util.CustomProgressDialog;

import org.apache.http.util.EncodingUtils;

public class WebViewGamePay {
/**
 * Null until createWebView runs; postUrl checks this to decide between posting and reporting
 * ERROR.
 */
private WebView webView;
private Activity activity;
private GamePayNotifyListener gamePayNotifyListener;
private RelativeLayout pageLayout;
private CustomProgressDialog progressDialog;

public WebViewGamePay(Activity activity,GamePayNotifyListener gamePayNotifyListener){
	this.activity = activity;
	this.gamePayNotifyListener = gamePayNotifyListener;
}

/**
 * Returns this so postUrl can be chained straight after it.
 */
public WebViewGamePay createWebView(RelativeLayout pageLayout,String interFace){
	this.pageLayout = pageLayout;
	 webView = new WebView(activity);
	 webView.getSettings().setJavaScriptEnabled(true);
	 webView.setWebChromeClient(new MyWebChromeClient());
	 // The page reaches javaScriptObj under the name passed as interFace, and its result call is
	 // the only path back to gamePayNotifyListener.
	 webView.addJavascriptInterface(new javaScriptObj(),interFace);
	 webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
	 webView.setWebViewClient(new MWebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
	        	// Every link is loaded in this same WebView, and returning true keeps the system
	        	// from handling it elsewhere; the dialog is shown first so it stays up until
	        	// onPageFinished.
	        	if(view!=null){
	        		if(progressDialog==null){
		    			// The dialog style is looked up by name at runtime; setCancelable(false)
		    			// keeps the user from dismissing it with back while the page loads.
		    			progressDialog = new CustomProgressDialog(WebViewGamePay.this.activity, Utilities.getStyleID(WebViewGamePay.this.activity,"CommProgressDialog"));
		    			progressDialog.setCancelable(false);
		    		}
	        		if(progressDialog.isShowing()==false){
	        			progressDialog.show();
	        		}
					view.loadUrl(url);
	        	}
				return true;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				// The null check is needed because a page opened by postUrl never passes through
				// shouldOverrideUrlLoading, so the dialog may not exist yet.
				if(progressDialog!=null&&progressDialog.isShowing()){
					progressDialog.dismiss();
				}
		        // about:blank works as the page's close signal: the view leaves the layout, but
		        // the webView field still refers to it.
		        if(url.equalsIgnoreCase("about:blank")){
		        	WebViewGamePay.this.pageLayout.removeView(webView);
			    }
			}
		});
	 addView();
	return this;
}

/**
 * The height is a fixed share of the screen height that depends on orientation; the width always
 * fills the parent.
 */
private void addView(){
	float screenHeight;
	DisplayMetrics myDisplayMetrics = new DisplayMetrics();
    activity.getWindowManager().getDefaultDisplay().getMetrics(myDisplayMetrics);
	screenHeight = myDisplayMetrics.heightPixels; 
	RelativeLayout.LayoutParams myWebViewParams;
	if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
		// The landscape share is 880/1600 = 0.55, so a 1080 px tall screen gives (int)(1080 * 880
		// / 1600) = 594 px; the portrait share is 1720/3200, so 1920 px gives 1032 px.
		myWebViewParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (int)(screenHeight * (1600 - 720) / 1600));
	}else{
		myWebViewParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (int)(screenHeight * (3200 - 1480) / 3200));
	}
	pageLayout.addView(webView,myWebViewParams);
}

public void postUrl(String postData){
	if(this.webView!=null){
	// The form string is sent as UTF-8 bytes in a POST body, and the target URL comes from the
	// PaymentInfo singleton rather than from the caller.
	this.webView.postUrl(PaymentInfo.getInstance().getWebViewUrl(), EncodingUtils.getBytes(postData, "UTF-8"));
	}else{
		gamePayNotifyListener.Notify(GamePayNotifyListener.NotifyStatus.ERROR);	
	}
	
}

public class javaScriptObj {  
    @JavascriptInterface
    public void result(String code,String orderId){
    	if(code.equalsIgnoreCase("1")){
    		gamePayNotifyListener.Notify(GamePayNotifyListener.NotifyStatus.SUCCESS);	
    	}else{
    		gamePayNotifyListener.Notify(GamePayNotifyListener.NotifyStatus.ERROR);	
    	}
    	
    }
} 



}
