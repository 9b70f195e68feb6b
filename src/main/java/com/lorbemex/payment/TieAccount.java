/*
 * Shows a full-screen form that sends an account name and password, together with the Base64 form
 * of the current account, to the server through connect.tieAccount, in mode 1 (new password
 * entered twice) or mode 2 (use an existing account). The server's answer reaches onTieAccResult,
 * which posts a message to myHandler; the handler then shows either a result dialog or a success
 * dialog. One Dialog is shared by everything: dialog_c is cleared and rebuilt each time for the
 * notice, terms or success content. The constructor must set WRate and HRate before it builds any
 * view, because every size is a design-unit value scaled by them. On success the entered
 * credentials move from the temp fields into preferences and the activity goes back.
 */
package com.lorbemex.payment;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Patterns;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lorbemex.login.CONST;
import com.lorbemex.login.ConnectUjetServer;
import com.lorbemex.login.ConnectUjetServer.ConnectError;
import com.lorbemex.login.CustomTextView;
import com.lorbemex.login.OnCompleteListener;
import com.lorbemex.login.PreferencesManager;
import com.lorbemex.login.UjetLoginActivity;
import com.lorbemex.login.UjetLoginActivity.EnumHandleMessage;
import com.lorbemex.login.UjetLoginActivity.EnumOrientationType;
import com.lorbemex.login.UjetUser;
import com.lorbemex.login.UjetUser.User;
import com.lorbemex.login.Utilities;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.regex.Pattern;

/**
 * Owns every view it creates under llBillingPage and the one shared Dialog. Sizes are given in
 * units of a 1080x1920 design (1920x1080 in landscape) and multiplied by WRate or HRate.
 */
public class TieAccount
{
    Activity activity;
    RelativeLayout llBillingPage;
    Dialog dialog;
    String account;
    String appId;
    /**
     * When true, the form submits in mode 2 and hides the confirm-password field. It starts false
     * for every instance and is changed only by the useOldAcc row.
     */
    private boolean isUseOldAcc;
    RelativeLayout dialog_c;
    DisplayMetrics myDisplayMetrics;
    PreferencesManager prefManager;
    /**
     * Screen width divided by the design width; HRate is the same for height. The constructor sets
     * both.
     */
    float WRate;
    float HRate;
    /**
     * Holds the ordinal of EnumOrientationType, compared against landscape or portrait ordinals
     * everywhere layout branches.
     */
    int OrientationTye;
    RelativeLayout loadingLayout;
    ImageView checkClause;
    RelativeLayout tieAccountLayout;
    /**
     * Records whether the terms have been accepted. It starts false, so each new instance needs a
     * fresh acceptance before sendTieAccount will submit, even though the choice is also written
     * to preferences.
     */
    boolean isCheckAsk = false;
    /**
     * tie_account_temp and tie_password_temp hold the last submitted credentials until the success
     * dialog's button saves them. Any call to showErrorDialog blanks them.
     */
    String tie_account_temp;
    String tie_password_temp;
    
    /**
     * Built once in the constructor; its results come back only through onCompleteListener.
     */
    ConnectUjetServer connect;
    /**
     * Only onTieAccResult does anything here; the other callbacks are empty because this screen
     * only issues tieAccount requests.
     */
    private OnCompleteListener onCompleteListener = new OnCompleteListener() {
        @Override
        public void onLoginSuccess(UjetUser ujet_user, String tieacc, final String isTie64) {
        }
        
        @Override
        public void onGetSDKBg(int result_code, String result_msg , String image_path)
        {
        }
        
        @Override
        public void onActivityStrResult(final String[][] strList) {
        }
        
        @Override
        public void onError(final ConnectError error) {
        }
        
        @Override
        public void onFastSignUpSuccess(final String account, final String encodePwd, UjetUser ujet_user ) {
        }
        
        @Override
        public void onSignUpSuccess(final String account, final String encodePwd) {
        }
        
        @Override
        public void onForgetPwdResult(final String msg_result) {
        }
        
        @Override
        public void onChangePwdResult(final int result_code, final String result_msg, final String result_hash) {
            
        }

        @Override
        public void onChangeDataResult(int result_code, String result_msg) {
        }
        
        @Override
        public void onTieAccResult(int result_code, String result_msg) {
            
            // A code of 0 means success; any other code shows result_msg in the plain error
            // dialog. Both paths go through myHandler rather than touching views directly from the
            // callback.
            if(result_code == 0){
                // Sets the shared static tie code to 0 before the success dialog is queued.
                CONST.tie_type_code = 0 ;
                Message message = new Message();
                Bundle mBundle = new Bundle();
                mBundle.putString("ErrorMsg", result_msg);
                message.setData(mBundle);
                // The enum ordinal travels as message.what, and handleMessage turns it back with
                // values()[what]. Both sides must use the same enum, and reordering its constants
                // changes the numbers but not the pairing.
                message.what = EnumHandleMessage.TieSuccess.ordinal();
                myHandler.sendMessage(message);
            }else{
                Message message = new Message();
                Bundle mBundle = new Bundle();
                mBundle.putString("ErrorMsg", result_msg);
                message.setData(mBundle);
                message.what = EnumHandleMessage.ShowResultMsg.ordinal();
                myHandler.sendMessage(message);
            }

        }
        
        @Override
        public void onAdSwitchResult(int isSwitch, String ad_appid, String ad_signature , int postSwitch , String postValue , String postTitle) {
        }
        
        @Override
        public void onFacebookSuccess(User user) {
           
        }
        
        @Override
        public void onChangeAllDataResult(int result_code, String result_msg,
                String result_hash) {
            
        }
        
        @Override
        public void onActivityICON() {
            
        }

        @Override
        public void onUpdateCreditsSuccess(User user) {
            
        }

        @Override
        public void onOpenTrade(boolean isOpen) {
            
        }
        
    };
    
    /**
     * Built with the no-argument Handler constructor, so it is tied to the looper of the thread
     * that creates this object, and queued messages run their view work there.
     */
    private Handler myHandler = new Handler() {
        public void handleMessage(Message msg) {   
            // Only ShowResultMsg and TieSuccess are handled; other enum values fall through. A
            // what outside the enum's range would throw ArrayIndexOutOfBoundsException, but only
            // this class posts here.
            switch(EnumHandleMessage.values()[msg.what]) { 
                
                case ShowResultMsg:
                {
                    String error_msg = msg.getData().getString("ErrorMsg");
                    ShowResultMsg(error_msg);
                    break;
                }

                case TieSuccess:
                {
                    String error_msg = msg.getData().getString("ErrorMsg");
                    showTieDialog(error_msg);
                    break;
                }

            }
        }  
    };
    
    /**
     * Builds the whole screen during construction. The order is: page container, server client and
     * preferences, dialog, scale rates, then the opening notice, background and form. Views and
     * the dialog need the activity, so construction belongs on the thread that owns it.
     */
    public TieAccount(final Activity activity , String account, String appId , RelativeLayout parent)
    {
        this.activity = activity;
        
        // With no parent supplied, a new match-parent RelativeLayout is layered over the
        // activity's existing content with addContentView, so the current screen stays underneath
        // it.
        if(parent == null){
            parent = new RelativeLayout(activity);
            LayoutParams parentParams = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
            activity.addContentView(parent, parentParams);
        }

        llBillingPage = parent;
        this.account = account;
        this.appId = appId;
        // Resets alpha and removes old children, so a reused parent left faded or filled by
        // another page starts clean.
        llBillingPage.setAlpha(1.0f);
        llBillingPage.removeAllViews();
        llBillingPage.setBackgroundResource(Utilities.getDrawableID(activity, "repeat_bg"));
        connect = new ConnectUjetServer(activity);
        connect.setOnCompleteListener(onCompleteListener);
        prefManager = new PreferencesManager(activity);
        
        // The style, layout and view ids are looked up by name at run time. pwd_dialog_layout must
        // contain a view named mainLayout, or findViewById returns null and the next line throws a
        // NullPointerException.
        dialog   = new Dialog(activity, Utilities.getStyleID(activity, "MyDialog"));
        dialog.setContentView(Utilities.getLayoutID(activity, "pwd_dialog_layout"));
        
        dialog_c = dialog.findViewById(Utilities.getItemID(activity, "mainLayout"));
        dialog_c.setBackgroundResource(Utilities.getDrawableID(activity, "ujet_dialog_bg"));
        myDisplayMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(myDisplayMetrics);
        
        // Width greater than height counts as landscape; a square screen takes the portrait
        // branch.
        if (myDisplayMetrics.widthPixels > myDisplayMetrics.heightPixels)
        {
            // Example: on a 1280x720 screen, WRate = 1280/1920 ≈ 0.667 and HRate = 720/1080 ≈
            // 0.667, so a 1080-unit width becomes about 720 px.
            WRate = myDisplayMetrics.widthPixels/1920f;
            HRate = myDisplayMetrics.heightPixels/1080f;
           
            OrientationTye = EnumOrientationType.landscape.ordinal();
        }
        else
        {
            // Example: on a 720x1280 screen, WRate = 720/1080 ≈ 0.667 and HRate = 1280/1920 ≈
            // 0.667.
            WRate = myDisplayMetrics.widthPixels/1080f;
            HRate = myDisplayMetrics.heightPixels/1920f;
           OrientationTye = EnumOrientationType.portrait.ordinal();
        }

        // Opens the shared dialog with a notice before the form exists. This also blanks the temp
        // credential fields, and it relies on WRate and HRate being set just above.
        showErrorDialog(Utilities.getString(activity,"login_need_to_tie_account"));
        setBackGround();
        
        // The stored IS_TIE_TYPE chooses the form variant: -1 hides the form, 1 removes the
        // use-old-account option, and any other value shows it.
        showTieAccount(prefManager.getIntValue(CONST.IS_TIE_TYPE));
    }
    
    /**
     * Adds the first child of llBillingPage, so the form added later draws above it. Its size and
     * position depend on orientation.
     */
    private void setBackGround() {
        ImageView app_game_logo = new ImageView(activity);
        // An empty SDK_BG preference falls back to the bundled default image. Otherwise the image
        // is read from the app-specific file app_<appId>/<appId>_bg under the files directory.
        if(prefManager.getStringValue(CONST.SDK_BG).equals("")){
            //no_bg
            app_game_logo.setBackgroundResource(Utilities.getDrawableID(activity, "drarilio_bg_default"));
        }else {
            // Decodes at the portrait display size, 1080x1520 design units, whatever the
            // orientation.
            Bitmap _temp_image = UjetLoginActivity.decodeBmpFile(new File(activity.getFilesDir() + "/app_" + appId + "/" + appId + "_bg"), (int)(1080f*WRate), (int)(1520f*HRate));
            app_game_logo.setBackgroundDrawable(new BitmapDrawable(_temp_image));
        }
        
        float _image_width = 0f;
        int _image_margin_x = 0;
        int _image_height = 0;
        if(OrientationTye == EnumOrientationType.landscape.ordinal()){
            // In landscape the image keeps a 768:1080 width-to-height ratio of the screen height.
            // Example at 1280x720: width = 720/1080*768 = 512 px.
            _image_width = myDisplayMetrics.heightPixels/1080f*768f;
            // Centres the image in the strip left of the right-aligned 1080-unit form. Example at
            // 1280x720: (1280 - 720 - 512)/2 = 24 px of left margin.
            _image_margin_x = (myDisplayMetrics.widthPixels - (int)(1080*WRate) - (int)_image_width)/2;
            _image_height = LayoutParams.FILL_PARENT;
        }else if(OrientationTye == EnumOrientationType.portrait.ordinal()){
            // In portrait the image spans the design width and 1519 units of height. Example at
            // 720x1280: 720 px by (int)(1519*0.667) = 1012 px. It is then centred horizontally
            // with no left margin.
            _image_width = 1080f*WRate;
            _image_height = (int) (1519*HRate);
        }
        

        LayoutParams app_game_logoParams = new LayoutParams(Math.round(_image_width), _image_height);
        app_game_logoParams.setMargins(_image_margin_x, 0, 0, 0);
        if(OrientationTye == EnumOrientationType.portrait.ordinal()){
            app_game_logoParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        }
        llBillingPage.addView(app_game_logo,app_game_logoParams);
        
    }
    
    
    /**
     * Builds the form inside tieAccountLayout and wires its three click handlers. tie_type is
     * final because the submit handler reads it later. The RelativeLayout rules position each row
     * below the previous one by view id.
     */
    private void showTieAccount(final int tie_type)
    {
        tieAccountLayout = new RelativeLayout(activity);
        tieAccountLayout.setId(0x21001);
        // The panel is 1080x1200 design units. In landscape it is pinned to the right edge and
        // raised 60 units; in portrait it sits at the bottom.
        LayoutParams tieAccountLayoutParams = new LayoutParams((int)(1080f*WRate), (int)(1200f*HRate));
        tieAccountLayout.setLayoutParams(tieAccountLayoutParams);
        
        if (OrientationTye == EnumOrientationType.landscape.ordinal())
        {
            tieAccountLayout.setBackgroundResource(Utilities.getDrawableID(activity, "drarilio_login_bg_l"));
            tieAccountLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            tieAccountLayoutParams.setMargins(0, (int)(-60f*HRate), 0, 0);
        }
        else
        {
            tieAccountLayout.setBackgroundResource(Utilities.getDrawableID(activity, "drarilio_login_bg"));
            tieAccountLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        }
        
        llBillingPage.addView(tieAccountLayout);
        
        // A type of -1 still builds every view and listener but leaves the panel hidden.
        if(tie_type == -1){
            tieAccountLayout.setVisibility(View.GONE);
        }
        
        
        ImageView tie_title = new ImageView(activity);
        tie_title.setId(0x21001);
        tie_title.setBackgroundResource(Utilities.getDrawableID(activity, "drarilio_tieacc_title_str"));
        LayoutParams tie_titleParams = new LayoutParams( (int)(840f*WRate), (int)(80f*HRate));
        tie_titleParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        tie_titleParams.setMargins(0, (int)(120f*HRate), 0, 0);
        tieAccountLayout.addView(tie_title,tie_titleParams);
        
        ImageView nowAccount = new ImageView(activity);
        nowAccount.setId(0x21002);
        nowAccount.setBackgroundResource(Utilities.getDrawableID(activity, "drarilio_now_account"));
        LayoutParams nowAccountParams = new LayoutParams( (int)(164f*WRate), (int)(34f*HRate));
        nowAccountParams.setMargins( (int)(120f*WRate), (int)(20f*HRate), 0, 0);
        nowAccountParams.addRule(RelativeLayout.BELOW, tie_title.getId());
        tieAccountLayout.addView(nowAccount,nowAccountParams);
        
        CustomTextView accountInfo = new CustomTextView(activity, myDisplayMetrics.density);
        accountInfo.setText("");
        accountInfo.setTextColor(0xff00a0e9);
        accountInfo.setViewSizeForHeight("測試字高", (int)(46f*HRate));
        LayoutParams accountInfoParams = new LayoutParams(LayoutParams.WRAP_CONTENT, (int)(46f*HRate));
        accountInfoParams.setMargins((int)(10f*WRate), (int)(14f*HRate), 0, 0);
        accountInfoParams.addRule(RelativeLayout.RIGHT_OF, nowAccount.getId());
        accountInfoParams.addRule(RelativeLayout.BELOW, tie_title.getId());
        tieAccountLayout.addView(accountInfo,accountInfoParams);
        
        RelativeLayout useOldAcc = new RelativeLayout(activity);
        useOldAcc.setId(0x21004);
        LayoutParams useOldAccParams = new LayoutParams( (int)(372f*WRate), (int)(60f*HRate));
        useOldAccParams.addRule(RelativeLayout.BELOW, nowAccount.getId());
        useOldAccParams.setMargins((int)(120f*WRate), (int)(30f*HRate), 0, 0);
        tieAccountLayout.addView(useOldAcc,useOldAccParams);
        
        // Type 1 offers no existing-account option, so the row is removed from layout and the
        // account field attaches directly below nowAccount (see the BELOW choice further down).
        if(tie_type == 1){
            useOldAcc.setVisibility(View.GONE);
        }
        
        final ImageView checkUserOld = new ImageView(activity);
        checkUserOld.setId(0x2001);
        // The checkbox picture mirrors isUseOldAcc, which is always false on a fresh instance, so
        // it starts unchecked.
        if(isUseOldAcc) checkUserOld.setBackgroundResource(Utilities.getDrawableID(activity, "drarilio_checkbox_yes"));
        else checkUserOld.setBackgroundResource(Utilities.getDrawableID(activity, "drarilio_checkbox_no"));
        LayoutParams checkUserOldParams = new LayoutParams((int)(40f*WRate), (int)(40f*HRate));
        useOldAcc.addView(checkUserOld,checkUserOldParams);
        
        ImageView uesOldStr = new ImageView(activity);
        uesOldStr.setId(0x2002);
        uesOldStr.setBackgroundResource(Utilities.getDrawableID(activity, "drarilio_use_oldacc"));
        LayoutParams uesOldStrParams = new LayoutParams( (int)(322f*WRate), (int)(40f*HRate));
        uesOldStrParams.setMargins( (int)(10f*WRate), 0, 0, 0);
        uesOldStrParams.addRule(RelativeLayout.RIGHT_OF, checkUserOld.getId());
        useOldAcc.addView(uesOldStr,uesOldStrParams);

        // Prefill the account field with the first device account that looks like an e-mail
        Pattern emailPattern = Patterns.EMAIL_ADDRESS;
        // Takes the first device account whose name matches the e-mail pattern; with no match the
        // field starts empty.
        Account[] accounts = AccountManager.get(activity).getAccounts();
        String useMail = "";
        for (int i = 0; i < accounts.length; i++) {
            if (emailPattern.matcher(accounts[i].name).matches()) {
                useMail = accounts[i].name;
                break;
            }
        }
        
        final EditText tieaccount = new EditText(activity);
        tieaccount.setId(0x21005);
        tieaccount.setInputType(InputType.TYPE_CLASS_TEXT);
        tieaccount.setGravity(Gravity.CENTER_VERTICAL);
        tieaccount.setTextColor(Color.BLACK);
        tieaccount.setText(useMail);
        
        tieaccount.setBackgroundResource(Utilities.getDrawableID(activity, "drarilio_account_edit_bg"));
        tieaccount.setSingleLine(true);
        tieaccount.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
        tieaccount.setHint("輸入帳號");
        
        tieaccount.setPadding( (int)(150f*WRate), 0, (int)(20f*WRate), 0);
        LayoutParams accountEditParams = new LayoutParams( (int)(840f*WRate), (int)(130f*HRate));
        
        // The anchor must follow the visibility choice above, so the field sits under the row that
        // is actually shown.
        if(tie_type == 1){
            accountEditParams.addRule(RelativeLayout.BELOW, nowAccount.getId());
        }else{
            accountEditParams.addRule(RelativeLayout.BELOW, useOldAcc.getId());
        }
        
        accountEditParams.setMargins( (int)(120f*WRate), (int)(20f*HRate), 0, 0);
        tieaccount.setLayoutParams(accountEditParams);
        tieAccountLayout.addView(tieaccount);
        
        final EditText tiepwd = new EditText(activity);
        tiepwd.setSingleLine(true);
        tiepwd.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
        tiepwd.setHint(Utilities.getString(activity, "login_enter_password_hint"));
        tiepwd.setId(0x21006);
        // The password input type together with PasswordTransformationMethod masks the typed
        // characters. check_tiepwd below is built the same way.
        tiepwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        tiepwd.setTransformationMethod(new PasswordTransformationMethod());
        tiepwd.setGravity(Gravity.CENTER_VERTICAL);
        tiepwd.setTextColor(Color.BLACK);
        tiepwd.setBackgroundResource(Utilities.getDrawableID(activity, "drarilio_password_edit_bg"));
        tiepwd.setPadding( (int)(150f*WRate), 0, (int)(20f*WRate), 0);
        LayoutParams tiepwdParams = new LayoutParams( (int)(840f*WRate), (int)(130f*HRate));
        tiepwdParams.addRule(RelativeLayout.BELOW, tieaccount.getId());
        tiepwdParams.setMargins( (int)(120f*WRate), (int)(20f*HRate), 0, 0);
        tieAccountLayout.addView(tiepwd,tiepwdParams);

        final EditText check_tiepwd = new EditText(activity);
        check_tiepwd.setSingleLine(true);
        check_tiepwd.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
        check_tiepwd.setHint(Utilities.getString(activity, "login_enter_password_again_hint"));
        check_tiepwd.setId(0x21007);
        check_tiepwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        check_tiepwd.setTransformationMethod(new PasswordTransformationMethod());
        check_tiepwd.setGravity(Gravity.CENTER_VERTICAL);
        check_tiepwd.setTextColor(Color.BLACK);
        check_tiepwd.setBackgroundResource(Utilities.getDrawableID(activity, "drarilio_check_pwd"));
        check_tiepwd.setPadding( (int)(150f*WRate), 0, (int)(20f*WRate), 0);
        LayoutParams check_tiepwdParams = new LayoutParams( (int)(840f*WRate), (int)(130f*HRate));
        check_tiepwdParams.addRule(RelativeLayout.BELOW, tiepwd.getId());
        check_tiepwdParams.setMargins( (int)(120f*WRate), (int)(20f*HRate), 0, 0);
        tieAccountLayout.addView(check_tiepwd,check_tiepwdParams);

        
        // The whole clauseLayout row, checkbox and label together, is the tap target for the terms
        // agreement.
        RelativeLayout clauseLayout = new RelativeLayout(activity);
        clauseLayout.setId(0x21008);
        LayoutParams clauseLayoutParams = new LayoutParams( (int)(702f*WRate), (int)(60f*HRate));
        clauseLayoutParams.addRule(RelativeLayout.BELOW, check_tiepwd.getId());
        clauseLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        clauseLayoutParams.setMargins(0, (int)(20f*HRate), 0, 0);
        tieAccountLayout.addView(clauseLayout,clauseLayoutParams);
        
        checkClause = new ImageView(activity);
        checkClause.setId(0x3001);
        if(isCheckAsk) checkClause.setBackgroundResource(Utilities.getDrawableID(activity, "drarilio_checkbox_yes"));
        else checkClause.setBackgroundResource(Utilities.getDrawableID(activity, "drarilio_checkbox_no"));
        LayoutParams checkClauseParams = new LayoutParams((int)(60f*WRate), (int)(60f*HRate));
        clauseLayout.addView(checkClause,checkClauseParams);
        
        ImageView checkClauseStr = new ImageView(activity);
        checkClauseStr.setId(0x3002);
        checkClauseStr.setBackgroundResource(Utilities.getDrawableID(activity, "drarilio_clause_str"));
        LayoutParams checkClauseStrParams = new LayoutParams( (int)(652f*WRate), (int)(40f*HRate));
        checkClauseStrParams.addRule(RelativeLayout.CENTER_VERTICAL);
        checkClauseStrParams.setMargins((int)(10f*WRate), 0, 0, 0);
        checkClauseStrParams.addRule(RelativeLayout.RIGHT_OF, checkClause.getId());
        clauseLayout.addView(checkClauseStr,checkClauseStrParams);
        
        ImageView sendTieAccount = new ImageView(activity);
        sendTieAccount.setId(0x21009);
        sendTieAccount.setBackgroundResource(Utilities.getDrawableID(activity, "drarilio_send_tieaccount"));
        LayoutParams sendTieAccountParams = new LayoutParams( (int)(840f*WRate), (int)(100f*HRate));
        sendTieAccountParams.addRule(RelativeLayout.BELOW, clauseLayout.getId());
        sendTieAccountParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        sendTieAccountParams.setMargins(0, (int)(20f*HRate), 0, 0);
        tieAccountLayout.addView(sendTieAccount,sendTieAccountParams);
        
        // Toggles between a new password and an existing account. In existing-account mode the
        // confirm field is hidden, because mode 2 submission never compares the two passwords.
        useOldAcc.setOnClickListener(new android.view.View.OnClickListener(){
            @Override
            public void onClick(View v)
            {
                
                Utilities.setAnalysis(activity, "Android SDK", "按下按鈕", "綁定帳號:更換LeGame帳號", null);
                
                isUseOldAcc = !isUseOldAcc;
                
                if(isUseOldAcc){
                    checkUserOld.setBackgroundResource(Utilities.getDrawableID(activity, "drarilio_checkbox_yes"));
                    check_tiepwd.setVisibility(View.GONE);
                }else{
                    checkUserOld.setBackgroundResource(Utilities.getDrawableID(activity, "drarilio_checkbox_no"));
                    check_tiepwd.setVisibility(View.VISIBLE);
                }
            }
        });
        
        
        clauseLayout.setOnClickListener(new android.view.View.OnClickListener(){
            @Override
            public void onClick(View v)
            {
                Utilities.setAnalysis(activity, "Android SDK", "按下按鈕", "綁定帳號:已閱讀並同意", null);
                
                // Tapping while unchecked does not check the box; it opens the terms dialog, and
                // only its confirm button sets isCheckAsk. Tapping while checked clears the
                // agreement at once and writes false to preferences.
                if(!isCheckAsk){
                    showContract();
                }else{
                    isCheckAsk = false;
                    prefManager.setBooleanValue(CONST.KEY_OF_AGREEMENT, isCheckAsk);
                    checkClause.setBackgroundResource(Utilities.getDrawableID(activity, "drarilio_checkbox_no"));
                }
            }
        });
        
        // Submission happens only after agreement; without it, an error is shown and nothing is
        // sent. The field values are read at tap time, not when the form is built.
        sendTieAccount.setOnClickListener(new android.view.View.OnClickListener(){
            @Override
            public void onClick(View v)
            {
                Utilities.setAnalysis(activity, "Android SDK", "按下按鈕", "綁定帳號:完成", null);
                
                if(isCheckAsk){
                    String _passwordCheckInputStr = check_tiepwd.getEditableText().toString();
                    String _passwordInputStr = tiepwd.getEditableText().toString();
                    String accountStr = tieaccount.getEditableText().toString();
                    
                    String ori_account = account;
                    try {
                        // Base64.DEFAULT breaks lines and adds a trailing newline, so "abc"
                        // becomes "YWJj\n". UTF-8 is always available on the platform, so the
                        // catch branch only satisfies the checked exception and would leave the
                        // raw account in place.
                        ori_account =  Base64.encodeToString(ori_account.getBytes("UTF-8") , Base64.DEFAULT);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }

                    // The credentials are stored before validation. If validation then fails,
                    // showErrorDialog blanks them again, so only a request that was actually sent
                    // leaves them filled for the success dialog.
                    tie_account_temp = accountStr;
                    tie_password_temp = _passwordInputStr;

                    // Mismatch is checked before emptiness. Two empty fields are equal, so they
                    // reach the empty-password message; "a" with "" gives the mismatch message.
                    if(tie_type == 1){
                        if(!_passwordInputStr.equals(_passwordCheckInputStr)) showErrorDialog(Utilities.getString(activity, "login_different_password"));
                        else if(_passwordInputStr.isEmpty()) showErrorDialog(Utilities.getString(activity, "login_password_empty"));
                        else{
                            connect.tieAccount(ori_account, accountStr, _passwordInputStr, appId , 1);
                        }
                    }else{
                        // The use-old-account flag matters only when that row was shown, meaning
                        // tie_type is not 1.
                        if(!isUseOldAcc){
                            if(!_passwordInputStr.equals(_passwordCheckInputStr)) showErrorDialog(Utilities.getString(activity, "login_different_password"));
                            else if(_passwordInputStr.isEmpty()) showErrorDialog(Utilities.getString(activity, "login_password_empty"));
                            else {
                                connect.tieAccount(ori_account, accountStr, _passwordInputStr, appId , 1);
                            }
                        }else{
                            // Mode 2 sends the password without the confirm or empty checks, since
                            // the confirm field is hidden in this mode.
                            connect.tieAccount(ori_account, accountStr, _passwordInputStr, appId , 2);
                        }
                    }
                }else{
                    // isCheckAsk is set only by the terms dialog's confirm button, so this branch
                    // runs until that button has been pressed in this instance.
                    showErrorDialog(Utilities.getString(activity, "login_not_agree_contract_yet"));
                }
                
                
            }
        });
        
    }
    /**
     * Reuses the shared dialog for the terms text. All earlier content of dialog_c is replaced,
     * and its size is changed by editing its existing layout params before show.
     */
    @SuppressWarnings("deprecation")
	private void showContract()
    {
        dialog_c.removeAllViews();

        int contract_width = 0;
        int contract_height = 0;

        // The container is 1280x960 design units in landscape and 960x1280 in portrait. The
        // scrollable terms box inside is slightly narrower and shorter so the title and buttons
        // still fit.
        if(OrientationTye == EnumOrientationType.landscape.ordinal()){
            dialog_c.getLayoutParams().width =(int)(1280f*WRate);
            dialog_c.getLayoutParams().height =(int)(960f*HRate);
            
            contract_width = (int)(1200f*WRate);
            contract_height = (int)(670f*HRate);
            
        }else if(OrientationTye == EnumOrientationType.portrait.ordinal()){
            dialog_c.getLayoutParams().width =(int)(960f*WRate);
            dialog_c.getLayoutParams().height =(int)(1280f*HRate);
            
            contract_width = (int)(880f*WRate);
            contract_height = (int)(1000f*HRate);
            
        }
        
        // The white colour replaces the image background that the notice dialogs set. Those
        // dialogs set their own background again when they rebuild dialog_c.
        dialog_c.setBackgroundColor(0xffffffff);
        // Touches outside do not close the dialog, so it ends only through its confirm or cancel
        // button.
        dialog.setCanceledOnTouchOutside(false);
        
        ImageView topStr = new ImageView(activity);
        topStr.setId(0x0201);
        topStr.setImageResource(Utilities.getDrawableID(activity, "drarilio_contract_str"));
        LayoutParams topStrParams = new LayoutParams((int)(594f*WRate), (int)(64f*HRate));
        topStrParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        topStrParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        topStrParams.setMargins(0, (int)(40f*HRate), 0, 0);
        dialog_c.addView(topStr,topStrParams);
        
       
        RelativeLayout shadow_layout = new RelativeLayout(activity);
        shadow_layout.setId(0x0203);
        // A semi-transparent grey with alpha 0x9a. The 5-unit margins on the scroll view inside
        // let it show as a thin border.
        shadow_layout.setBackgroundColor(0x9a9a9a9a);
        LayoutParams shadow_layoutParams = new LayoutParams(contract_width,contract_height );
        shadow_layoutParams.addRule(RelativeLayout.BELOW, topStr.getId());
        shadow_layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        shadow_layoutParams.setMargins(0, (int)(20f*HRate), 0, 0);
        dialog_c.addView(shadow_layout,shadow_layoutParams);
        
        ScrollView contractScroll = new ScrollView(activity);
        contractScroll.setBackgroundColor(0xffffffff);
        LayoutParams contractScrollParams = new LayoutParams(contract_width,contract_height);
        contractScrollParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        contractScrollParams.setMargins((int)(5f*HRate), (int)(5f*HRate), (int)(5f*HRate), (int)(5f*HRate));
        shadow_layout.addView(contractScroll, contractScrollParams);
        
        TextView contractText = new TextView(activity);
        contractText.setSingleLine(false);
        contractText.setTextColor(Color.BLACK);
        contractText.setShadowLayer(2f,2f,2f,0x9a9a9a9a);
        contractText.setText(Utilities.getStringID(activity, "ujet_contractText"));
        LayoutParams contractTextParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        contractScroll.addView(contractText, contractTextParams);
        
        RelativeLayout enterLayout = new RelativeLayout(activity);
        enterLayout.setId(0x0205);
        enterLayout.setBackgroundResource(Utilities.getDrawableID(activity, "drarilio_enter_str"));
        LayoutParams enterLayoutParams = new LayoutParams((int)(256f*WRate), (int)(96f*HRate));
        enterLayoutParams.addRule(RelativeLayout.BELOW, shadow_layout.getId());
        enterLayoutParams.setMargins((int)(120f*WRate), (int)(30f*HRate), 0, (int)(20f*HRate));
        dialog_c.addView(enterLayout,enterLayoutParams);
        
        RelativeLayout cancelLayout = new RelativeLayout(activity);
        cancelLayout.setId(0x0206);
        cancelLayout.setBackgroundResource(Utilities.getDrawableID(activity, "drarilio_cancel_str"));
        LayoutParams cancelLayoutParams = new LayoutParams((int)(256f*WRate), (int)(96f*HRate));
        cancelLayoutParams.addRule(RelativeLayout.BELOW, shadow_layout.getId());
        cancelLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        cancelLayoutParams.setMargins(0, (int)(30f*HRate), (int)(120f*WRate), (int)(20f*HRate));
        dialog_c.addView(cancelLayout,cancelLayoutParams);
        
        // Accepting sets the flag, saves it to preferences and updates the form's checkbox. Cancel
        // only dismisses, leaving the agreement unchanged.
        enterLayout.setOnClickListener(new android.view.View.OnClickListener(){
            @Override
            public void onClick(View v)
            {
                Utilities.setAnalysis(activity, "Android SDK", "按下按鈕", "條款頁面:確認", null);
                isCheckAsk = true;
                prefManager.setBooleanValue(CONST.KEY_OF_AGREEMENT, isCheckAsk);
                if(checkClause != null) checkClause.setBackgroundResource(Utilities.getDrawableID(activity, "drarilio_checkbox_yes"));
                dialog.dismiss();
            }
        });
        
        cancelLayout.setOnClickListener(new android.view.View.OnClickListener(){
            @Override
            public void onClick(View v)
            {
                Utilities.setAnalysis(activity, "Android SDK", "按下按鈕", "條款頁面:取消", null);
                dialog.dismiss();
            }
        });
        
        dialog.show();
    }
    
    /**
     * Has the same layout as showErrorDialog, but it keeps the temp credentials, because its
     * button saves them.
     */
    private void showTieDialog(String error_str)
    {
        dialog_c.removeAllViews();
        // Both notice dialogs resize the shared container to 800x560 design units, undoing any
        // size showContract set.
        dialog_c.getLayoutParams().width =(int)(800f*WRate);
        dialog_c.getLayoutParams().height =(int)(560f*HRate);
        
        dialog_c.setBackgroundResource(Utilities.getDrawableID(activity, "drarilio_result_bg"));
        dialog.setCanceledOnTouchOutside(false);

        TextView errorMsg = new TextView(activity);
        errorMsg.setText(error_str);
        errorMsg.setId(0x0201);
        errorMsg.setSingleLine(false);
        errorMsg.setTextColor(Color.BLACK);
        errorMsg.setShadowLayer(2f,2f,2f,0x9f9d9d9d);
        errorMsg.setGravity(Gravity.CENTER);

        LayoutParams cancelLayoutParams = new LayoutParams((int)(720f*WRate), (int)(389f*HRate));
        cancelLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        cancelLayoutParams.setMargins(0, (int)(20f*HRate), 0, 0);
        dialog_c.addView(errorMsg,cancelLayoutParams);
        
        RelativeLayout enterLayout = new RelativeLayout(activity);
        enterLayout.setId(0x0202);
        enterLayout.setBackgroundResource(Utilities.getDrawableID(activity, "drarilio_alert_dialog_button"));
        LayoutParams enterLayoutParams = new LayoutParams((int)(656f*WRate), (int)(106f*HRate));
        enterLayoutParams.addRule(RelativeLayout.BELOW, errorMsg.getId());
        enterLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        enterLayoutParams.setMargins(0, (int)(10f*HRate), 0, 0);
        dialog_c.addView(enterLayout,enterLayoutParams);
        enterLayout.setOnClickListener(new android.view.View.OnClickListener(){
            @Override
            public void onClick(View v)
            {
                dialog.dismiss();

                // Writes the tie type as 0 and stores the submitted account and password as the
                // remembered login. The values come from the fields captured at submit time, not
                // from the current text boxes.
                prefManager.setIntValue(CONST.IS_TIE_TYPE, 0);
                prefManager.setStringValue(CONST.REMEMBER_ACC_TYPE, "nor");
                prefManager.setStringValue(CONST.KEY_OF_ACCOUNT, tie_account_temp);
                prefManager.setStringValue(CONST.KEY_OF_PASSWORD, tie_password_temp);
                prefManager.setStringValue(CONST.REMEMBER_TIEACCOUNT, tie_account_temp);

                // Blanks the temp copies once they are saved, so a later dialog cannot persist
                // them a second time.
                tie_account_temp = "";
                tie_password_temp = "";

                // Hides the page before going back, so the overlay is gone even if the activity
                // handles back without finishing.
                llBillingPage.setVisibility(View.GONE);
                activity.onBackPressed();
                
            }
        });
        dialog.show();
        
    }
    
    
    /**
     * Any message shown through here also discards the pending credentials. This covers local
     * validation errors, server failures and the opening notice alike.
     */
    private void showErrorDialog(String error_str)
    {
        
        // Blanking here keeps a failed attempt's values out of preferences if a success dialog
        // later appears.
        tie_account_temp = "";
        tie_password_temp = "";
        
        dialog_c.removeAllViews();
        dialog_c.getLayoutParams().width =(int)(800f*WRate);
        dialog_c.getLayoutParams().height =(int)(560f*HRate);
        
        dialog_c.setBackgroundResource(Utilities.getDrawableID(activity, "drarilio_result_bg"));
        dialog.setCanceledOnTouchOutside(false);

        TextView errorMsg = new TextView(activity);
        errorMsg.setText(error_str);
        errorMsg.setId(0x0201);
        errorMsg.setSingleLine(false);
        errorMsg.setTextColor(Color.BLACK);
        errorMsg.setShadowLayer(2f,2f,2f,0x9f9d9d9d);
        errorMsg.setGravity(Gravity.CENTER);

        LayoutParams cancelLayoutParams = new LayoutParams((int)(720f*WRate), (int)(389f*HRate));
        cancelLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        cancelLayoutParams.setMargins(0, (int)(20f*HRate), 0, 0);
        dialog_c.addView(errorMsg,cancelLayoutParams);
        
        RelativeLayout enterLayout = new RelativeLayout(activity);
        enterLayout.setId(0x0202);
        enterLayout.setBackgroundResource(Utilities.getDrawableID(activity, "drarilio_alert_dialog_button"));
        LayoutParams enterLayoutParams = new LayoutParams((int)(656f*WRate), (int)(106f*HRate));
        enterLayoutParams.addRule(RelativeLayout.BELOW, errorMsg.getId());
        enterLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        enterLayoutParams.setMargins(0, (int)(10f*HRate), 0, 0);
        dialog_c.addView(enterLayout,enterLayoutParams);
        enterLayout.setOnClickListener(new android.view.View.OnClickListener(){
            @Override
            public void onClick(View v)
            {
                dialog.dismiss();
            }
        });
        dialog.show();
    }
    
    /**
     * Handles a failed server result: it shows the message and hides the loading overlay if one
     * was ever built.
     */
    protected void ShowResultMsg(String error_msg)
    {
        showErrorDialog(error_msg);
        
        // loadingLayout stays null until loadingBar first creates it, so the check is needed.
        if(loadingLayout != null) loadingLayout.setVisibility(View.GONE);
    }
    
    /**
     * Creates the full-screen loading overlay once and reuses it afterwards. type picks the
     * caption image: 1, 2 or 3; any other value leaves the caption without a background.
     */
    private void loadingBar(int type)
    {
        
        if(loadingLayout != null){
            loadingLayout.setVisibility(View.VISIBLE);
            // Child 1 is the caption because children are added in the order loading_bg,
            // loadingStr, mSpinner. Adding a view earlier in that order would break this cast.
            ImageView loadingStr = (ImageView) loadingLayout.getChildAt(1);
            if(type == 1) loadingStr.setBackgroundResource(Utilities.getDrawableID(activity, "drarilio_loading_str"));
            else if(type == 2) loadingStr.setBackgroundResource(Utilities.getDrawableID(activity, "drarilio_loading_signup_str"));
            else if(type == 3) loadingStr.setBackgroundResource(Utilities.getDrawableID(activity, "drarilio_process_str"));
        }else{
            // The overlay goes on llBillingPage after the form, so it draws on top. Its mostly
            // opaque white background dims everything beneath.
            loadingLayout = new RelativeLayout(activity);
            loadingLayout.setBackgroundColor(0xe6ffffff);
            LayoutParams loadingLayoutParams = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
            loadingLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            llBillingPage.addView(loadingLayout,loadingLayoutParams);
            
            
            ImageView loading_bg = new ImageView(activity);
            loading_bg.setBackgroundResource(Utilities.getDrawableID(activity, "drarilio_load_bg"));
            LayoutParams loading_bgParams = new LayoutParams((int)(1080f*WRate),  (int)(132f*HRate));
            loading_bgParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            loadingLayout.addView(loading_bg,loading_bgParams);
            
            
            ImageView loadingStr = new ImageView(activity);
            loadingStr.setId(0x0501);
            if(type == 1) loadingStr.setBackgroundResource(Utilities.getDrawableID(activity, "drarilio_loading_str"));
            else if(type == 2) loadingStr.setBackgroundResource(Utilities.getDrawableID(activity, "drarilio_loading_signup_str"));
            else if(type == 3) loadingStr.setBackgroundResource(Utilities.getDrawableID(activity, "drarilio_process_str"));
            // Both sides are scaled by HRate, so the caption keeps its shape however the width
            // rate differs.
            LayoutParams loadingStrParams = new LayoutParams((int)(139f*HRate),  (int)(45f*HRate));
            loadingStrParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            loadingLayout.addView(loadingStr,loadingStrParams);
            
            ProgressBar mSpinner = new ProgressBar(activity);
            LayoutParams mSpinnerParams = new LayoutParams((int)(45f*HRate), (int)(45f*HRate));

            // The spinner is anchored to the caption's id, so it sits just left of the centred
            // text, vertically centred with a 10-unit gap.
            mSpinnerParams.addRule(RelativeLayout.LEFT_OF, loadingStr.getId());
            mSpinnerParams.addRule(RelativeLayout.CENTER_VERTICAL);
            mSpinnerParams.setMargins(0, 0, (int)(10f*WRate), 0);
            mSpinner.setIndeterminate(true);

            loadingLayout.addView(mSpinner,mSpinnerParams);
            
            // Swallow touches so the views underneath stay blocked while loading
            loadingLayout.setOnClickListener(new android.view.View.OnClickListener(){
                @Override
                public void onClick(View v)
                {
                    
                }
            });
            
            
        }
        
    }
    
}
