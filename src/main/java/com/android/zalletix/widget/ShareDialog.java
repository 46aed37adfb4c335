/*
 * Shows a share sheet anchored to the bottom of the screen at full display width, with a grid of
 * platforms built from a list of CourseBean items. Each constructor picks a layout and header
 * text, applies the same bottom gravity and width, then calls init(). The grid fills only once
 * setData installs the adapter and item listener. Picking an item dismisses the dialog and passes
 * that item's media and the item itself to the listener set through setOnPlatformClickListener.
 * The cancel button dismisses, and the bind button starts Taobao account binding for the current
 * customer session.
 */
package com.android.zalletix.widget;

import android.text.Html;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import app.zalletix.a15585.R;

import com.android.zalletix.common.CustomerSession;
import com.android.zalletix.common.TBaoAuthUtil;
import com.android.zalletix.model.CourseBean;
import com.sylarix.module.base.BaseActivity;
import com.sylarix.module.util.StringUtils2;
import com.sylarix.module.util.ViewHolderUtil;
import com.sylarix.module.widget.BaseDialog;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.List;

/**
 * 分享dialog
 */

public class ShareDialog extends BaseDialog {

    /**
     * Callback receiving the picked platform's SHARE_MEDIA together with its CourseBean.
     */
    public interface OnSharePlatformClick {
        void onPlatformClick(SHARE_MEDIA share_media, CourseBean courseBean);
    }

    /**
     * Assigned only in initView, so setData must not run before initView has.
     */
    GridView gv;
    private OnSharePlatformClick mListener;
    /**
     * Dismisses first, then reads the tapped item back from the adapter; the instanceof check
     * skips any other adapter, and no callback fires when the listener or the item is null.
     */
    private AdapterView.OnItemClickListener mCKListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long turn) {

            dismiss();
            if (gv.getAdapter() instanceof ShareItemAdapter) {
                CourseBean courseBean = (CourseBean) ((ShareItemAdapter) gv.getAdapter()).getItem(position);
                if (mListener != null && courseBean != null) {
                    mListener.onPlatformClick(courseBean.getMedia(), courseBean);
                }
            }
        }
    };

    /**
     * Uses dialog_share with a fixed header; the window is placed at the bottom and its width set
     * to the default display's width before init().
     */
    public ShareDialog(BaseActivity context, boolean packUp) {
        super(context, R.layout.dialog_share);
        TextView tv_tile = (TextView) findViewById(R.id.tv_title);
        tv_tile.setText("分享到:");
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        Display d = getWindow().getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
        WindowManager.LayoutParams p = window.getAttributes(); // 获取对话框当前的参数值
        p.width = d.getWidth();
        window.setAttributes(p);
        init();
    }

    /**
     * Same as the two-argument form, except that an empty title falls back to the default header
     * and any other title is shown as given.
     */
    public ShareDialog(BaseActivity context, boolean packUp, String title) {
        super(context, R.layout.dialog_share);
        TextView tv_tile = (TextView) findViewById(R.id.tv_title);
        if (StringUtils2.isEmpty(title)) {
            tv_tile.setText("分享到: ");
        } else {
            tv_tile.setText("" + title);
        }
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        Display d = getWindow().getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
        WindowManager.LayoutParams p = window.getAttributes(); // 获取对话框当前的参数值
        p.width = d.getWidth();
        window.setAttributes(p);
        init();
    }

    /**
     * Uses the groupon success layout, fills the people-count and tip views, and dismisses when
     * the success area is tapped.
     */
    public ShareDialog(BaseActivity context, boolean packUp, String peopleNum, String tip) {
        super(context, R.layout.dialog_share_groupon_success);
        TextView tv_tile = (TextView) findViewById(R.id.tv_title);
        TextView dialogSharePeopleNumTv = (TextView) findViewById(R.id.dialog_share_peopleNum_tv);
        TextView dialogShareTipTv = (TextView) findViewById(R.id.dialog_share_tip_tv);
        findViewById(R.id.groupon_pay_success_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            dismiss();
            }
        });
        tv_tile.setText("分享到:");
        StringUtils2.setText(dialogSharePeopleNumTv, peopleNum);
        StringUtils2.setText(dialogShareTipTv, tip);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        Display d = getWindow().getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
        WindowManager.LayoutParams p = window.getAttributes(); // 获取对话框当前的参数值
        p.width = d.getWidth();
        window.setAttributes(p);
        init();
    }

    /**
     * A non-empty tip is rendered as HTML in share_tip_tv and the plain title is hidden; an empty
     * tip hides the tip view and shows the title instead.
     */
    public ShareDialog(BaseActivity context, String tip) {
        super(context, R.layout.dialog_share);
        TextView shareTiptv = (TextView) findViewById(R.id.share_tip_tv);
        TextView tv_tile = (TextView) findViewById(R.id.tv_title);
        if(!StringUtils2.isEmpty(tip))
        {
            shareTiptv.setText(Html.fromHtml(tip));
            shareTiptv.setVisibility(View.VISIBLE);
            tv_tile.setVisibility(View.GONE);
        }else{
            shareTiptv.setVisibility(View.GONE);
            tv_tile.setVisibility(View.VISIBLE);
        }
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        Display d = getWindow().getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
        WindowManager.LayoutParams p = window.getAttributes(); // 获取对话框当前的参数值
        p.width = d.getWidth();
        window.setAttributes(p);
        init();
    }

    /**
     * Wires the cancel and bind buttons to this dialog's onClick and looks up the grid.
     */
    @Override
    public void initView() {
        super.initView();
        findViewById(R.id.btn_no).setOnClickListener(this);
        findViewById(R.id.bt_bind_taobao).setOnClickListener(this);
        gv = (GridView) findViewById(R.id.gv_view);
    }

    /**
     * Replaces any earlier adapter with one over data, which must not be null because getCount
     * reads its size.
     */
    public void setData(List<CourseBean> data) {
        gv.setAdapter(new ShareItemAdapter(data));
        gv.setOnItemClickListener(mCKListener);
    }

    @Override
    public void setListener() {
        super.setListener();
    }

    /**
     * Row views come from grid_brand_item, each showing the bean's function name and icon resource
     * with the message-count badge hidden.
     */
    class ShareItemAdapter extends BaseAdapter {

        private LayoutInflater inflater;
        private List<CourseBean> datas;

        public ShareItemAdapter(List<CourseBean> datas) {
            this.datas = datas;
            inflater = LayoutInflater.from(ShareDialog.this.context);
        }

        @Override
        public int getCount() {
            return datas.size();
        }

        @Override
        public CourseBean getItem(int position) {
            return datas.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses convertView when present; text, icon and badge visibility are set every time
            // so recycled cells show the current bean.
            View v = convertView;
            CourseBean bean = getItem(position);
            if (v == null) {
                v = inflater.inflate(R.layout.grid_brand_item, null);
            }
            ImageView imageShareView = (ImageView) ViewHolderUtil.get(v, R.id.imageShareView);
            TextView ivMessageCount = (TextView) ViewHolderUtil.get(v, R.id.iv_message_count);
            TextView textShareView = (TextView) ViewHolderUtil.get(v, R.id.textShareView);

            textShareView.setText(bean.getFunctionName());
            imageShareView.setImageResource(bean.getPicRes());
            ivMessageCount.setVisibility(View.GONE);
            return v;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_no:
                dismiss();
                break;
            // Binding runs only when the dialog's context is a BaseActivity, passing the customer
            // id and mobile from the static CustomerSession.
            case R.id.bt_bind_taobao:
                if (context instanceof BaseActivity)
                    TBaoAuthUtil.bindTaobaoAccount(true, this, (BaseActivity) context, CustomerSession.customer.getCustomerId(), CustomerSession.customer.getMobile(), null);
                break;
            default:
                break;
        }
    }

    public void setOnPlatformClickListener(OnSharePlatformClick l) {
        mListener = l;
    }
}
