/*
 * Reports the login result to Unity, using the callback object and method named in the launching
 * intent: a "session|channel" string on success, or an empty string if the activity closes first.
 */
package com.ralrovo.support;

import android.app.Activity;
import android.content.Intent;

import com.lorbemex.login.DrariLioInfo;
import com.drarilio.login.DrarilioLogin;
import com.lorbemex.login.Utilities;
import com.unity3d.player.UnityPlayer;

public class LoginView extends DrarilioLogin
{

    public static final String SYMBOL_VERTICAL="|";
    /**
     * Set only in playGame, so onDestroy can tell a finished login from one abandoned midway.
     */
    private boolean isLogin;

    @Override
    public void playGame(Activity app) {

        Intent data=getIntent();

        // Must be set before finish(), otherwise the onDestroy that follows would also send the
        // empty failure message.
        isLogin=true;//登录成功完成
        //登录成功后会返回session和渠道

        String session = DrariLioInfo.getInstance().getSession();
        String channel=DrariLioInfo.getInstance().getLoginType();

        // For example, session "abc" and login type "qq" give "abc|qq".
        UnityPlayer.UnitySendMessage(data.getStringExtra("CALL_BACK_OBJECT"), data.getStringExtra("LOGIN_CALL_BACK"),session+SYMBOL_VERTICAL+channel);

        finish();


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //如果在登录过程中直接关闭了activity,会回调游戏失败
        if(!isLogin)
        {
            Intent data=getIntent();
            UnityPlayer.UnitySendMessage(data.getStringExtra("CALL_BACK_OBJECT"), data.getStringExtra("LOGIN_CALL_BACK"),"");
        }
    }


    /**
     * 在这里获取渠道名
     */
    @Override
    public String getAppChannel() {
        return Utilities.getString(this, "Drarilio_App_Channel");
    }

    /**
     * 在这里获取appname
     */
    @Override
    public String getAppName() {
        return Utilities.getString(this, "Drarilio_App_Name");
    }
}
