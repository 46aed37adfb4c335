/*
 * A progress bar that clips a loading drawable to a percentage. Only the two-argument constructor
 * inflates the layout, so setText needs a view built that way.
 */
package com.android.zalletix.widget;

import android.content.Context;
import android.graphics.drawable.ClipDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.zalletix.a15585.R;

public class ProgressLD extends LinearLayout {


    private ImageView progressIv;
    private ClipDrawable mClipDrawable;
    private int mProgress = 1;
    public static int STATE_DOWNLOAD_ING = 1;
    public ProgressLD(Context context) {
        super(context);
    }

    public ProgressLD(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFocusable(false);
        LayoutInflater.from(context).inflate(R.layout.progress_view, this, true);
        init(context);
    }


    private void init(Context context) {
        progressIv = (ImageView) findViewById(R.id.iv_progress);
    }


    public void setText(String downLoadText, int percent, int state) {
        // ClipDrawable levels run from 0 to 10000, so a percent from 0 to 100 covers the full
        // range; for example, 45 gives level 4500.
        mProgress = percent * 100;
        progressIv.setImageResource(R.drawable.textview_clip_blue_loading);
        // The image resource is set again on each call, so the drawable is fetched afresh before
        // its level is set.
        mClipDrawable = (ClipDrawable) progressIv.getDrawable();
        mClipDrawable.setLevel(mProgress);
    }
}
