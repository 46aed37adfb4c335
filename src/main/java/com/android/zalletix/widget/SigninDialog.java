/*
 * Shows the daily sign-in result in a dialog placed near the top of the screen. The constructor
 * sizes and places the window. startData fills the title, content and points text from a BaseModel
 * and returns the dialog, so the caller can chain show(). The close icon dismisses the dialog, and
 * the go button opens IntegralParadiseActivity before dismissing.
 */
package com.android.zalletix.widget;

import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import app.zalletix.a15585.R;
import app.zalletix.activity.IntegralParadiseActivity;

import com.sylarix.module.base.BaseActivity;
import com.sylarix.module.common.Logger2;
import com.sylarix.module.model.BaseModel;
import com.sylarix.module.widget.BaseDialog;

public class SigninDialog extends BaseDialog{

	public SigninDialog(BaseActivity context) {
		super(context, R.layout.signin_dialog);


        DisplayMetrics display = context.getResources().getDisplayMetrics();
		WindowManager.LayoutParams params = getWindow().getAttributes();
		getWindow().setGravity(Gravity.TOP|Gravity.CENTER_HORIZONTAL);
        Logger2.error("--------SigninDialog-------", "----------(int)(display.heightPixels*0.6)------------" + (int) (display.heightPixels * 0.2) + ";display.heightPixels=" + display.heightPixels);

		// The window is anchored at the top and pushed down by 30% minus 4% of the screen height.
		// For a 2000 px tall screen that is 600 - 80 = 520 px, with a height of 1200 px and the
		// full screen width.
		params.y = (int)(display.heightPixels * 0.3) - (int)(display.heightPixels * 0.04);
		params.width = display.widthPixels*1;
        params.height = (int)(display.heightPixels * 0.6);
		getWindow().setAttributes(params);
		// Taps outside the window do not dismiss it.
		setCanceledOnTouchOutside(false);

	}

	@Override
	public void initView() {
		super.initView();
        findViewById(R.id.iv_close).setOnClickListener(this);
        findViewById(R.id.tv_goto).setOnClickListener(this);
	}

    @Override
    public void show() {
        super.show();
        // init runs after the window is shown, on every call to show().
        super.init();
    }

    @Override
	public void initData() {
		super.initData();
	}


    @Override
    public void onClick(View view) {

        int i = view.getId();
        if (i == R.id.iv_close) {
            this.dismiss();

        } else if (i == R.id.tv_goto) {

            // The points screen is opened only when the context is a BaseActivity, but the dialog
            // closes either way.
            if (context instanceof BaseActivity) {

                ((BaseActivity) context).startActivity(new Intent(context, IntegralParadiseActivity.class), false);

            }
            this.dismiss();

        }
    }

    public  SigninDialog startData(BaseModel resultModel){


        if (resultModel != null) {

            // A content of "-1" means the user already signed in today: the title says so and the
            // number view is hidden. Any other content is taken as the points earned and appears
            // in the title and as "+n", so "5" gives "+5". A null model leaves the views
            // unchanged.
            if (resultModel.getContent().equals("-1")) {
                ((TextView) findViewById(R.id.tv_title)).setText("今天签过到了，明天再来哦~");
                ((TextView) findViewById(R.id.tv_content)).setText(resultModel.getTitle());
                ((TextView) findViewById(R.id.tv_number)).setVisibility(View.INVISIBLE);

            } else {
                ((TextView) findViewById(R.id.tv_title)).setText("您已获得" + resultModel.getContent() + "个积分~");
                ((TextView) findViewById(R.id.tv_content)).setText(resultModel.getTitle());
                ((TextView) findViewById(R.id.tv_number)).setVisibility(View.VISIBLE);
                ((TextView) findViewById(R.id.tv_number)).setText("+" + resultModel.getContent());

            }
        }

        return this;
    }


}
