/*
 * Feeds a list view one row per pay way. pictureList and payWayList are parallel by position, and
 * getCount follows payWayList alone, so pictureList needs at least as many entries. Rows are
 * recycled, so getView resets every field it uses each time. The click listener learns the chosen
 * pay way from the view's tag and its position from the view's id.
 */
package com.drarilio.gamepay;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.lorbemex.login.Utilities;

import java.util.List;

/**
 * The rows of the pay-way list: each shows the pay way's picture, carries its type as tag
 * and its position as id, and hands a click to the given listener.
 */
public class GamePayAdapter extends BaseAdapter {

    private Activity activity;
    private List<Bitmap> pictureList;
    private List<String> payWayList;
    private View.OnClickListener onClickListener;

    public GamePayAdapter(Activity activity, List<Bitmap> pictureList, List<String> payWayList, View.OnClickListener onClickListener) {
        this.activity = activity;
        this.pictureList = pictureList;
        this.payWayList = payWayList;
        this.onClickListener = onClickListener;
    }

    @Override
    public int getCount() {
        return payWayList.size();
    }

    @Override
    public Object getItem(int position) {
        return payWayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // The layout and view ids are looked up by resource name through Utilities at run
            // time, so these names must match the app's resources.
            convertView = activity.getLayoutInflater().inflate(Utilities.getLayoutID(activity, "drarilio_gamepay_eachlayout"), parent, false);
        }
        ImageView picture = convertView.findViewById(Utilities.getItemID(activity, "gp_iv_pay_way"));
        picture.setImageBitmap(pictureList.get(position));
        // Tag, id and listener are set on every call, reused views included, so a click never
        // reports an earlier row's pay way.
        convertView.setTag(payWayList.get(position));
        convertView.setId(position);
        convertView.setOnClickListener(onClickListener);
        return convertView;
    }
}
