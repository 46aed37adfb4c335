/*
 * Provides a QR-code scanning screen built on the ZXing CaptureActivity, with a custom title bar.
 * The custom-title feature has to be requested before super.onCreate sets the content. The title
 * layout is then applied, the title text is made visible, and the back button closes the screen
 * through finishAnimation.
 */
package app.zalletix.activity;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import app.zalletix.a15585.R;

import com.google.zxing.client.android.CaptureActivity;

/**
 * 扫描二维码界面
 *
 */
public class CustomCaptureActivity extends CaptureActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        super.onCreate(savedInstanceState);
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.title_default2);
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText("扫码");
        tvTitle.setVisibility(View.VISIBLE);
        findViewById(R.id.ibt_back).setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                finishAnimation();
            }
        });
    }
}
