/*
 * Shows a coupon's code in a cancelable dialog, with a title chosen by coupon type, the code
 * number, and QR and bar code images fetched from the server. setStandCode fills the texts and
 * shows the dialog. It then asks EasySupportClient for the image URLs of the current customer and
 * code, and the callback loads each non-empty URL with ImageLoader.
 */
package com.android.zalletix.widget;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.zalletix.a15585.R;

import com.android.zalletix.api.EasySupportClient;
import com.android.zalletix.common.CustomerSession;
import com.android.zalletix.util.ImageOptionsFactory;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sylarix.module.base.BaseActivity;
import com.sylarix.module.common.ApiResponse;
import com.sylarix.module.common.ResponseCallback;
import com.sylarix.module.util.StringUtils2;
import com.sylarix.module.widget.BaseDialog;

import org.json.JSONException;

/**
 * 标准码弹出框
 */
public class StandardCodeDialog extends BaseDialog{

    private View customView;
    /**
     * Used for both image loads; built from the list_loading_goods2 drawable.
     */
    private DisplayImageOptions imageOptions = ImageOptionsFactory.buildOptions(R.drawable.list_loading_goods2);

    /**
     * 用于构建定制的dialog
     */
    public StandardCodeDialog(BaseActivity context) {
        super(context);
        setCancelable(true);
        customView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_integral_record_code,null);
        setContentView(customView);
    }

    /**
     * 获取自定义布局view
     */
    public View getCustomView() {
        return customView;
    }

    /**
     * 二维码编码
     * @param code 编码
     */
    public void setStandCode(int couponType,String code){

        final ImageView barcodeImg = (ImageView)customView.findViewById(R.id.iv_dialog_code_image);
        final ImageView qrcodeImg = (ImageView)customView.findViewById(R.id.iv_dialog_code2_image);
        TextView tvTitleTxt = (TextView)customView.findViewById(R.id.dialog_code_title_tv);
        // Types 1, 3, 4 and 5 each get their own coupon name in the title. Any other value, 2
        // included, gets the generic QR code title.
        switch (couponType){
            // 代金券
            case 1 :
                tvTitleTxt.setText("代金券二维码");
                break;
            // 优惠券
            case 3 :
                tvTitleTxt.setText("优惠券二维码");
                break;
            // 礼品券
            case 4 :
                tvTitleTxt.setText("礼品券二维码");
                break;
            // 增值券
            case 5 :
                tvTitleTxt.setText("增值券二维码");
                break;
            default:
                tvTitleTxt.setText("二维码");
                break;
        }
        TextView tvCode = (TextView)customView.findViewById(R.id.tv_dialog_exchange_code);
        tvCode.setPadding(0,20,0,0);
        tvCode.setText("券号："+code);
        TextView tagTV = (TextView)customView.findViewById(R.id.tv_dialog_tag);
        tagTV.setText("线下消费时，请向门店出示该二维码");
        // The dialog shows before the image request is sent, so it appears at once and the images
        // fill in when the response arrives.
        show();

        // The view found as iv_dialog_code_image is passed as qrCodeImage and
        // iv_dialog_code2_image as barCodeImage, so the first one receives the QR code.
        setQRCodeUrl(code,barcodeImg,qrcodeImg);

        ImageView close = (ImageView)customView.findViewById(R.id.iv_dialog_close);
        // A new listener is set on each call, and it only dismisses the dialog.
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }


    private void setQRCodeUrl(String standCode, final ImageView qrCodeImage,final ImageView barCodeImage){
        // CustomerSession.customer must be set, since its id is sent along with the code.
        EasySupportClient.getInstance().getQRCodeUrl(CustomerSession.customer.getCustomerId()+"",  standCode, new ResponseCallback(context) {
            @Override
            public void onResult(ApiResponse response) {
                try {
                    String qrCodeUrl = response.getString("qrCodeUrl"); //二维码
                    String barCodeUrl = response.getString("barCodeUrl"); //条形码
                    if(!StringUtils2.isEmpty(qrCodeUrl)){
                        ImageLoader.getInstance().displayImage(qrCodeUrl, qrCodeImage, imageOptions);
                    }
                    // The bar code view is made visible only when a bar code URL is present.
                    if(!StringUtils2.isEmpty(barCodeUrl)){
                        barCodeImage.setVisibility(View.VISIBLE);
                        ImageLoader.getInstance().displayImage(barCodeUrl, barCodeImage, imageOptions);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(int errorCode) {

            }
        });
    }

    @Override
    public void onClick(View v) {

    }
}
