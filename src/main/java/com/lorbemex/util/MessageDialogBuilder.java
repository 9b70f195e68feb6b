/*
 * Builds a one-button message dialog scaled to the screen. setMessage and setOnclickListener store
 * values; build loads the dialog layout and resources by name, sizes the panel, adds the message
 * text and a button below it, and wraps the Dialog in a MessageDialog. MessageDialog is an inner
 * class that reads the builder's isBuild and clears its onClickListener on dismiss, so a later
 * build from this builder falls back to the button that only closes the dialog.
 */
package com.lorbemex.util;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorbemex.login.Utilities;

public class MessageDialogBuilder
{
    private String message;
    private Activity activity;
    private View.OnClickListener onClickListener=null;
    private boolean isBuild=false;

    public MessageDialogBuilder(Activity activity)
    {
        this.activity=activity;
    }

    public MessageDialogBuilder setMessage(String message)
    {
        this.message=message;
        return this;
    }

    public MessageDialogBuilder setOnclickListener(View.OnClickListener onClickListener)
    {
        this.onClickListener=onClickListener;
        return this;
    }

    public MessageDialog build()
    {
        // Scale factors compare the screen with a 1920x1080 layout, landscape or portrait by the
        // longer side; equal sides take the portrait branch. Example: 1280x720 gives WRate = HRate
        // = 0.667, so the panel is 533x373.
        DisplayMetrics myDisplayMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(myDisplayMetrics);
        float WRate,HRate;
        if(myDisplayMetrics.widthPixels>myDisplayMetrics.heightPixels)
        {
            WRate = (float)myDisplayMetrics.widthPixels/1920.0f;
            HRate = (float)myDisplayMetrics.heightPixels/1080.0f;

        }
        else
        {
            WRate = (float)myDisplayMetrics.widthPixels / 1080.0f;
            HRate = (float)myDisplayMetrics.heightPixels / 1920.0f;

        }

        // Style, layout, view and drawable ids are looked up by resource name at run time through
        // Utilities.
        final Dialog dialog = new Dialog(activity, Utilities.getStyleID(activity, "MyDialog"));

        dialog.setContentView(Utilities.getLayoutID(activity, "pwd_dialog_layout"));

        //獲取Dialog資訊
        RelativeLayout dialog_c= (RelativeLayout) dialog.findViewById(Utilities.getItemID(activity, "mainLayout"));
        dialog_c.setBackgroundResource(Utilities.getDrawableID(activity, "ujet_dialog_bg"));
        dialog_c.getLayoutParams().width=(int)(800.0f * WRate);
        dialog_c.getLayoutParams().height=(int)(560.0f * HRate);
        dialog_c.setBackgroundResource(Utilities.getDrawableID(activity, "drarilio_result_bg"));
        dialog.setCanceledOnTouchOutside(false);

        //設定錯誤訊息
        TextView errorMsg = new TextView(activity);
        errorMsg.setText(message);
        // The fixed id 513 lets the button be placed BELOW this view; it must differ from the
        // button's 514.
        errorMsg.setId(513);
        errorMsg.setSingleLine(false);
        errorMsg.setTextColor(Color.BLACK);
        errorMsg.setShadowLayer(2.0f, 2.0f, 2.0f, 0x9F9D9D9D);
        errorMsg.setGravity(Gravity.CENTER);

        //定義TextView的參數
        RelativeLayout.LayoutParams errorMsgParams = new RelativeLayout.LayoutParams((int)(720.0f * WRate),(int)(389.0f * HRate));
        //辨別相對父view位置
        errorMsgParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        errorMsgParams.setMargins(0, (int) (20.0f * HRate), 0, 0);

        // 加入dialog
        dialog_c.addView(errorMsg, errorMsgParams);

        // 設定按鈕
        RelativeLayout enterLayout = new RelativeLayout(activity);
        enterLayout.setId(514);
        enterLayout.setBackgroundResource(Utilities.getDrawableID(activity, "drarilio_alert_dialog_button"));

        // 設定按鈕位置
        RelativeLayout.LayoutParams enterLayoutParams = new RelativeLayout.LayoutParams((int) (656.0f * WRate), (int) (106.0f * HRate));
        enterLayoutParams.addRule(RelativeLayout.BELOW, errorMsg.getId());
        enterLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        enterLayoutParams.setMargins(0, (int) (10.0f * HRate), 0, 0);

        // 加入dialog
        dialog_c.addView(enterLayout, enterLayoutParams);

        // A supplied listener replaces the default one, so the dialog stays open unless that
        // listener calls dismiss.
        if(onClickListener!=null)
        {

            enterLayout.setOnClickListener(onClickListener);
        }
        else
        {
            // 設定確認按鈕事件
            enterLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {

                    // 關閉dialog
                    dialog.dismiss();
                }
            });
        }

        MessageDialog messageDialog = new MessageDialog();
        messageDialog.setDialog(dialog);
        isBuild = true;
        return messageDialog;
    }


    public class MessageDialog
    {
        private Dialog dialog;
        private void setDialog(Dialog dialog)
        {
            this.dialog =dialog;
        }
        /**
         * Returns this so show can be chained after build.
         */
        public MessageDialog show()
        {
            if(isBuild)
            {
                dialog.show();
            }
            else
            {
                Log.e("MessageDialog","You should build dialog before showing dialog");
            }
            return this;
        }

        /**
         * Calling this when the dialog is closed does nothing to the dialog but still clears the
         * builder's listener.
         */
        public void dismiss()
        {
            if ( dialog != null && dialog.isShowing())
            {
                dialog.dismiss();
            }

            onClickListener = null;
        }

    }






}
