/*
 * A bottom-anchored dialog that lists free-shipping regions as plain text rows under a title,
 * closed by its close icon. The constructor sizes the window to full screen width and a third of
 * screen height, then binds the views. setData and setTitle rely on that binding having run first.
 */
package com.android.zalletix.widget;

import android.app.Activity;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.zalletix.a15585.R;

import com.sylarix.module.widget.BaseDialog;

public class ProFreeShippingRegionDiaolog extends BaseDialog implements View.OnClickListener {

    private LinearLayout llytFreeshippingRegionList;
    private TextView tvTitle;

    public ProFreeShippingRegionDiaolog(Activity context) {
        super(context, R.layout.dialog_pro_freeshippingregion, R.style.dialog_bottom);
        getWindow().setGravity(Gravity.BOTTOM);
        this.context = context;
        Display d = getWindow().getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高
        WindowManager.LayoutParams p = getWindow().getAttributes();  //获取对话框当前的参数值
        p.width = d.getWidth(); //宽度设置为屏幕宽度
        // Integer arithmetic applies here: a display 1920 pixels tall gives 1920 * 1 / 3 = 640.
        p.height =(int) (d.getHeight() * 1 / 3); //高度设置为屏幕的1/3

        getWindow().setAttributes(p);     //设置生效
        init();
    }

    @Override
    public void init() {
        super.init();
        findViewById(R.id.iv_close).setOnClickListener(this);
        llytFreeshippingRegionList = (LinearLayout) findViewById(R.id.llytFreeshippingRegionList);
        tvTitle = (TextView)findViewById(R.id.tvTitle);
    }

    public void setData(String[] regionList){
        // Old rows are removed first, so each call replaces the list instead of appending to it;
        // regionList must not be null.
        llytFreeshippingRegionList.removeAllViews();
        for (int i=0;i<regionList.length;i++){
            TextView tv = new TextView(context);
            tv.setText(regionList[i]);
            tv.setTextColor(context.getResources().getColor(R.color.light_text_color));
            tv.setTextSize(14);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
            // These margins are raw pixels, giving a 15-pixel gap above each row, while
            // setTextSize(14) above is in scaled pixels.
            params.setMargins(0,15,0,0);
            tv.setLayoutParams(params);
            llytFreeshippingRegionList.addView(tv);
        }

    }
    public void setTitle(String title){
        tvTitle.setText(title);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                dismiss();
                break;
            default:
                break;
        }
    }
}
