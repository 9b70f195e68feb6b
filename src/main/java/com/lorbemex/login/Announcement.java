/*
 * Shows an announcement fetched from the server in a styled dialog. The constructor scales against
 * a 1920x1080 design, builds the empty dialog shell and, when given an app id, asks the server for
 * the announcement. The reply arrives in onCompleteListener.onAdSwitchResult, which stores the
 * title and HTML body and then builds and shows the dialog on the UI thread. showAnnouncementView
 * rebuilds the dialog contents on every call, so the dialog can be shown again later. close only
 * dismisses the dialog.
 */
package com.lorbemex.login;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.lorbemex.payment.MWebViewClient;
import com.lorbemex.payment.MyWebChromeClient;

/**
 * 公告視窗，以dialog顯示從server取得的公告內容
 */
public class Announcement {
	/**
	 * Set only when the constructor gets a non-empty appId.
	 */
	private ConnectUjetServer connect;
	private String postTitle;
	private String postValue;
	private Activity activity;
	private RelativeLayout dialog_c;
	private View.OnClickListener onClickListener;
	private Dialog dialog;
	private DisplayMetrics myDisplayMetrics;
	/**
	 * WRate and HRate turn design pixels into screen pixels; every size and margin in
	 * showAnnouncementView is multiplied by one of them.
	 */
	float WRate;
	float HRate;
	/**
	 * Holds the ordinal of UjetLoginActivity.EnumOrientationType. It is chosen by comparing the
	 * display's width with its height, not by reading the system configuration.
	 */
	private int  OrientationTye;
	
	
	/**
	 * Only onAdSwitchResult does any work; the other callbacks, onError included, are empty, so a
	 * failed request simply never shows the dialog.
	 */
	OnCompleteListener onCompleteListener = new OnCompleteListener() {
		
		@Override
		public void onUpdateCreditsSuccess(UjetUser.User userInfo){
		};
		
		@Override
		public void onTieAccResult(int result_code, String result_msg) {
		}
		
		@Override
		public void onSignUpSuccess(String ujetAcc, String ujetPwd) {
		}
		
		@Override
		public void onOpenTrade(boolean isSuccess) {
		}
		
		@Override
		public void onLoginSuccess(UjetUser ujetUser, String tieAccount,
				String idArr64) {
		}
		
		@Override
		public void onGetSDKBg(int result_code, String result_msg,
				String image_path) {
		}
		
		@Override
		public void onForgetPwdResult(String msg_result) {
		}
		
		@Override
		public void onFastSignUpSuccess(String ujetAcc, String ujetPwd,
				UjetUser ujetUser) {
		}
		
		@Override
		public void onFacebookSuccess(UjetUser.User user) {
		}
		
		@Override
		public void onError(ConnectUjetServer.ConnectError connectError) {
		}
		
		@Override
		public void onChangePwdResult(int result_code, String result_msg,
				String result_hash) {
		}
		
		@Override
		public void onChangeDataResult(int result_code, String result_msg) {
		}
		
		@Override
		public void onChangeAllDataResult(int result_code, String result_msg,
				String result_hash) {
		}
		
		@Override
		public void onAdSwitchResult(int isSwitchOn, String AppId,
				String signtureStr, int adOfSDKnumber, String adDetail,
				String adTitle) {
			
			// isSwitchOn and the other arguments are not checked here; whatever title and detail
			// arrive are shown.
			postTitle = adTitle;
			postValue = adDetail;
			// All dialog and view work has to happen on the UI thread, so the rebuild is posted
			// there.
			activity.runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					showAnnouncementView();
				}
			});
		}
		
		@Override
		public void onActivityStrResult(String[][] activityList) {
		}
		
		@Override
		public void onActivityICON() {
		}
	};
	/** 初始化公告視窗
	* 
	* 注意：即使AppID不存在或是server失敗，仍然會初始化dialog
	* @param activity  activityMainClass.this
	* @param appId    	server登入
	* @param onClickListener 按下「關閉」視窗時會觸發的動作  
	* 關閉此公告示窗時，可以在此callback中再次建立視窗
	*/
	public Announcement(Activity activity,String appId,View.OnClickListener onClickListener){
		this.activity = activity;
		this.onClickListener = onClickListener;
		
		myDisplayMetrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(myDisplayMetrics);
		
		//windows is horizontal?
		//ture is horizontal, otherwise is vertical
		if (myDisplayMetrics.widthPixels > myDisplayMetrics.heightPixels)
		{
		    // For example, a 2400x1080 display gives WRate 1.25 and HRate 1.0. A square display
		    // fails the width > height test and counts as portrait.
		    WRate = (float) (myDisplayMetrics.widthPixels) / 1920;
			HRate = (float) (myDisplayMetrics.heightPixels) / 1080;
			OrientationTye = UjetLoginActivity.EnumOrientationType.landscape.ordinal();
		}
		else
		{
			WRate = (float) (myDisplayMetrics.widthPixels) / 1080;
			HRate = (float) (myDisplayMetrics.heightPixels) / 1920;
			OrientationTye = UjetLoginActivity.EnumOrientationType.portrait.ordinal();
		}
		
		
		// The dialog shell is built whether or not a request is made, so showAnnouncementView can
		// still run without a server reply.
		dialog = new Dialog(activity,Utilities.getStyleID(activity,"MyDialog"));
		dialog.setContentView(Utilities.getLayoutID(activity,"pwd_dialog_layout"));
		dialog_c = (RelativeLayout)dialog.findViewById(Utilities.getItemID(activity,"mainLayout"));
		
        
		dialog_c.setBackgroundResource(Utilities.getDrawableID(activity,"drarilio_announcecmet_dialog"));
		dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				// Only ACTION_UP of the back key reacts, so one press acts once. The caller's
				// listener gets a null View. Returning true consumes every key, so the dialog's
				// own back-cancel never runs.
				if(keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP){
					if(Announcement.this.onClickListener!=null){
						Announcement.this.onClickListener.onClick(null);
					}else{
						Announcement.this.close();
					}
				}
				return true;
			}
		});
		// With a null or empty appId, no request is sent and nothing shows the dialog
		// automatically.
		if((appId!=null) && !appId.equals("")){
			connect = new ConnectUjetServer(activity);
			connect.setOnCompleteListener(onCompleteListener);
			connect.getSDKAdvertising(appId);	
		}
	}
	
	/** 顯示公告視窗
	* 
	* 此method為給予用戶再次觸發，在預設狀態時，會直接show出來
	*/
	public void showAnnouncementView(){
		if(this.dialog==null || this.dialog_c==null){
			Log.e(toString(), "Calling this mwthod without building announcement dialog first");
		}
		// The contents are cleared first so that repeated calls do not stack a second set of
		// views.
		dialog_c.removeAllViews();
		int   dialogWidth; 
		int   dialogHeight;
		
		//The settings of detail
		if(OrientationTye == UjetLoginActivity.EnumOrientationType.landscape.ordinal())
		{
			// With WRate 1.25 and HRate 1.0 in landscape, the dialog is 1600 x 900 px.
			dialogWidth  =(int)(1280 * WRate);
			dialogHeight =(int)(900  * HRate);
		}
		else
		{
			dialogWidth  =(int)(900  * WRate);
			dialogHeight =(int)(1280 * HRate);
		}
		
		//仍然需要重新設定dialog大小.
		dialog_c.getLayoutParams().width = dialogWidth; 
        dialog_c.getLayoutParams().height = dialogHeight;
        dialog_c.setBackgroundResource(Utilities.getDrawableID(activity,"drarilio_announcecmet_dialog"));
        dialog.setCanceledOnTouchOutside(false);
        
        //title 的顯示
        CustomTextView postTitleStr = new CustomTextView(activity ,myDisplayMetrics.density);
        // Fixed ids let the BELOW rules of the shadow area and the web view point at the title.
        postTitleStr.setId(0x9011);
        postTitleStr.setTextColor(Color.WHITE);
        postTitleStr.setText(postTitle);
        postTitleStr.setGravity(Gravity.CENTER_HORIZONTAL);
        postTitleStr.setViewSizeForHeight(postTitle, (int)(80*HRate));
        RelativeLayout.LayoutParams postTitleStrParams = new RelativeLayout.LayoutParams(dialogWidth, (int)(100*HRate));
        postTitleStrParams.setMargins(0, (int)(10*WRate), 0, 0);
        dialog_c.addView(postTitleStr, postTitleStrParams);
        
        //公告內容中灰色陰影區
        RelativeLayout shadowsLayout = new RelativeLayout(activity);
        shadowsLayout.setId(0x0917);
		shadowsLayout.setBackgroundColor(Color.LTGRAY);
		// The grey area is 80 design px narrower and 176 shorter than the dialog, while the web
		// view is 88 and 184 smaller. With the 4 px top margin, this leaves a 4 design px grey
		// border on every side of the content.
		RelativeLayout.LayoutParams shadowsLayoutParams = new RelativeLayout.LayoutParams(dialogWidth-(int)(80*WRate), dialogHeight-(int)(176*HRate));
		shadowsLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		shadowsLayoutParams.addRule(RelativeLayout.BELOW, postTitleStr.getId());
		dialog_c.addView(shadowsLayout, shadowsLayoutParams);
		
		//公告內容
		WebView web = new WebView(activity);
		web.setId(0x9018);
		WebSettings webSetting = web.getSettings();
		webSetting.setJavaScriptEnabled(true);
		webSetting.setSupportMultipleWindows(true);
		webSetting.setSupportZoom(true);	
		web.setWebChromeClient(new MyWebChromeClient());
		web.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
		web.setHorizontalScrollBarEnabled(false);
		web.setOnKeyListener(new View.OnKeyListener()
        {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Back passes through to the dialog's key listener; every other key is consumed
				// before the WebView sees it.
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					return false;
				} else {
					return true;
				}
			}
        });
		web.setWebViewClient(new MWebViewClient() {
			
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
	        	// Links in the announcement open inside the same view rather than in a browser.
	        	if(view!=null){
					view.loadUrl(url);
	        	}
				return true;
			}
			
		});
		// The body is loaded as an HTML string with an empty base URL. postValue is still null if
		// no server reply has arrived.
		web.loadDataWithBaseURL("", postValue, "text/html", "UTF-8", "");
		
		//參數計算是營造上方title下在左右均有padding的視覺效果，在此給予一個適當padding寬度
		RelativeLayout.LayoutParams webParams = new RelativeLayout.LayoutParams(dialogWidth-(int)(88*WRate), dialogHeight-(int)(184*HRate));
		webParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		//給予標題與內容一個適當的間隙
		webParams.setMargins(0, (int)(4*HRate), 0, 0);
		webParams.addRule(RelativeLayout.BELOW, postTitleStr.getId());
        dialog_c.addView(web, webParams);
        
        //關閉公告的button
        RelativeLayout enterLayout = new RelativeLayout(activity);
        enterLayout.setId(0x0202);
		enterLayout.setBackgroundResource(Utilities.getDrawableID(activity,"drarilio_close_button"));
		// The close button is square, with both sides taken from HRate, while its margins use
		// WRate.
		RelativeLayout.LayoutParams enterLayoutParams = new RelativeLayout.LayoutParams(
				(int)(100 * HRate),
				(int)(100 * HRate));
		
		enterLayoutParams.setMargins(0, (int)(10*WRate), (int)(10*WRate), 0);
		enterLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        dialog_c.addView(enterLayout, enterLayoutParams);
        
        // A caller-supplied listener replaces the default close, so the dialog stays open unless
        // that listener calls close.
        if(this.onClickListener!=null){
        	enterLayout.setOnClickListener(this.onClickListener);	
        }else{
        	enterLayout.setOnClickListener(new View.OnClickListener() {
        		
        		@Override
        		public void onClick(View v) {
        			Announcement.this.close();
        		}
        	});	
        }
		dialog.show();
	}
	
	/** 關閉公告視窗 */
	public void close(){
		// The dialog is dismissed but kept, so showAnnouncementView can show it again.
		if(this.dialog!=null){
			this.dialog.dismiss();	
		}
	}
}
