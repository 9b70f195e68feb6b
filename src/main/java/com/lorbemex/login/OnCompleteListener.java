/*
 * Callback contract for server requests, with one method per kind of result. An implementer must
 * supply every method even when it needs only one, as Announcement does with onAdSwitchResult.
 * Failures arrive through onError as a ConnectUjetServer.ConnectError rather than through the
 * result methods.
 */
package com.lorbemex.login;

public interface OnCompleteListener {
	void onLoginSuccess(UjetUser ujetUser, String tieAccount, String isTie64);
	
	void onSignUpSuccess(String account, String pwd);
	
	void onError(ConnectUjetServer.ConnectError connectError);

	void onFacebookSuccess(UjetUser.User args);

	void onChangePwdResult(int result_code, String result_msg, String result_hash);

	void onChangeAllDataResult(int result_code, String result_msg, String result_hash);
	
	void onChangeDataResult(int result_code, String result_msg);
	
	void onForgetPwdResult(String msg_result);
	
	void onOpenTrade(boolean isWorks);

	void onUpdateCreditsSuccess(UjetUser.User args);

	void onFastSignUpSuccess(String tieAccount, String ujetPwd, UjetUser ujetUser);

	void onTieAccResult(int result_code, String result_msg);

	void onGetSDKBg(int result_code, String result_msg, String image_path);

	/**
	 * Announcement builds its dialog from adTitle and adDetail.
	 */
	void onAdSwitchResult(int isSwitchOn, String adAppId, String signtureStr, int adOfSDKnumber, String adDetail, String adTitle);

	void onActivityStrResult(String[][] activityList);
	
	void onActivityICON();
	
	
}
