/*
 * Shows an order's store pickup code in a custom dialog: the code as the title, plus QR and bar
 * code images whose URLs are fetched from EasySupportClient for the current customer. One
 * AlertDialog is created per instance and reused, each showPickupCode call re-installs the layout,
 * and the close icon dismisses it through onClick.
 */
package com.android.zalletix.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.zalletix.a15585.R;

import com.android.zalletix.api.EasySupportClient;
import com.android.zalletix.model.OrderModel;
import com.android.zalletix.util.ImageOptionsFactory;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sylarix.module.common.ApiResponse;
import com.sylarix.module.common.ResponseCallback;

public class PickupCodeDialog implements View.OnClickListener {

private AlertDialog dialog;
private Context context;

    private DisplayImageOptions loadingOptions = ImageOptionsFactory.buildOptions(R.drawable.list_loading_goods2);

public PickupCodeDialog(Context context) {
    dialog = new AlertDialog.Builder(context).create();
    this.context = context;
}

public void showPickupCode(OrderModel model) {
    if (model != null) {
        // 显示对话框
        dialog.show();
        // show() comes first because an AlertDialog installs its own layout when first shown;
        // setting the content view afterwards replaces it, and the views below exist only after
        // that.
        dialog.getWindow().setContentView(R.layout.dialog_offline_goods_code);

        ImageView qrCodeIV = (ImageView) dialog.getWindow().findViewById(R.id.qr_code_iv);
        ImageView barCodeIV = (ImageView) dialog.getWindow().findViewById(R.id.bar_code_iv);

        // The images load asynchronously and only when CustomerSession.isCustomerReady();
        // otherwise, or on an error, both ImageViews keep their layout content.
        loadCodeImages(model.getStorePickedUpCode(), qrCodeIV, barCodeIV);

        TextView titleTV = (TextView) dialog.getWindow().findViewById(R.id.title_tv);
        titleTV.setText("提货码：" + model.getStorePickedUpCode());
        ImageView closeIV = (ImageView) dialog.getWindow().findViewById(R.id.close_iv);
        closeIV.setOnClickListener(this);
    }
}

    private void loadCodeImages(String code, final ImageView qrCodeIV, final ImageView barCodeIV) {
        if (CustomerSession.isCustomerReady()) {
            // The callback casts the constructor's context to Activity, so this dialog must be
            // built with an Activity.
            EasySupportClient.getInstance().getQRCodeUrl("" + CustomerSession.customer.getCustomerId()
                    , code, new ResponseCallback((Activity) context) {
                        @Override
                        public void onResult(ApiResponse res) throws Exception {
                            String barCode = res.getString("barCodeUrl");
                            String qrCode = res.getString("qrCodeUrl");

                            ImageLoader.getInstance().displayImage(barCode, barCodeIV, loadingOptions);

                            ImageLoader.getInstance().displayImage(qrCode, qrCodeIV, loadingOptions);

                        }

                        @Override
                        public void onError(int errorCode) {
                        }
                    });
        }
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();

    }
}
