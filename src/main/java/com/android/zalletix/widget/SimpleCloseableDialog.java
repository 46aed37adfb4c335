/*
 * Provides a cancelable dialog, 250 dp wide and as tall as its content, made of a close icon and a
 * container. Callers fill the container with their own layout through setContent, or add views to
 * it through getContentGroup.
 */
package com.android.zalletix.widget;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import app.zalletix.a15585.R;

import com.sylarix.module.util.DisplayUtils;
import com.sylarix.module.widget.BaseDialog;

public class SimpleCloseableDialog extends BaseDialog {
    private RelativeLayout customView;
    private ViewGroup contentViewGroup;

    /**
     * 用于构建定制的dialog
     */
    public SimpleCloseableDialog(Activity context) {
        super(context);
        setCancelable(true);
        // The layout is inflated without a parent, so its root's layout params are not applied and
        // the window size set below governs it.
        customView = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.dialog_simple_closeable, null);
        setContentView(customView);

        WindowManager.LayoutParams lp = getWindow().getAttributes();
        int width = DisplayUtils.dpToPx(context, 250.0F);
        lp.width = width;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(lp);

        contentViewGroup = (ViewGroup) findViewById(R.id.dialog_simple_closeable_content_rl);
        findViewById(R.id.dialog_simple_closeable_iv).setOnClickListener(this);
    }

    public void setContent(int layoutId) {
        // Clearing first makes each call replace the previous content rather than stack on it, and
        // the new layout is attached straight to the container.
        contentViewGroup.removeAllViews();
        LayoutInflater.from(getContext()).inflate(layoutId, contentViewGroup);
    }

    public ViewGroup getContentGroup() {
        return contentViewGroup;
    }

    /**
     * 获取自定义布局view
     */
    public RelativeLayout getCustomView() {
        return customView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_simple_closeable_iv:
                dismiss();
                break;
        }
    }
}
