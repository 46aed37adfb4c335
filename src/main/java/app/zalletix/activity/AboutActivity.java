/*
 * Shows the about screen: a title built from the app name, a back button, and an H5 aboutUs page
 * in a WebView. The page URL carries the app version and either the guide's business id as
 * tmallShopId or, when a moreStoreId exists, tmallShopId=0 plus that id.
 */
package app.zalletix.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

import app.zalletix.a15585.R;

import com.android.zalletix.common.CustomerSession;
import com.android.zalletix.util.AppSettings;
import com.sylarix.module.util.StringUtils2;

/**
 * 关于我们
 */
public class AboutActivity extends RealBaseActivity implements View.OnClickListener {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.activity_about, R.layout.title_default);

    }

    @Override
    public void initView() {
        super.initView();
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText("关于" + getString(R.string.app_name));
        tvTitle.setTextSize(20);
        ImageButton ibtBack = (ImageButton) findViewById(R.id.ibt_back);
        ibtBack.setOnClickListener(this);

        WebView wvAbout = (WebView) findViewById(R.id.wv_about_me);
        // Attempts to load the customer when not ready; if the customer or its guide model is
        // still null afterwards, the WebView loads nothing.
        if (!CustomerSession.isCustomerReady()) {
            CustomerSession.loadCustomer(this);
        }

        if (CustomerSession.customer != null && CustomerSession.customer.getGuideModel() != null) {
            try {
                String moreStoreId = CustomerSession.getMoreStoreId();
                // An empty moreStoreId selects the business-id URL; otherwise the URL uses
                // tmallShopId=0 with moreStoreId and a fixed ldyVersion.
                if (StringUtils2.isEmpty(moreStoreId)) {
                    wvAbout.loadUrl(CustomerSession.getH5Url() + "/aboutUs" +
                            "?version=" + getVersionName() +
                            "&tmallShopId="
                            + CustomerSession.customer.getGuideModel().getBusinessId());
                } else {
                    wvAbout.loadUrl(CustomerSession.getH5Url() + "/aboutUs" +
                            "?version=" + getVersionName() +
                            "&tmallShopId=0&moreStoreId=" +
                            moreStoreId + "&ldyVersion=1.3.9");
                }
            } catch (Exception e) {
                // getVersionName can throw; any exception skips loading the page, and
                // setFirstLoading still runs after it.
                e.printStackTrace();
            }

        }
        setFirstLoading(false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ibt_back: {
                finishAnimation();
            }
            break;
            default:
                break;
        }
    }
    /**
     * Propagates the checked exception declared by AppSettings.getVersionName, which initView
     * catches.
     */
    private String getVersionName() throws Exception {
        return AppSettings.getVersionName(this);
    }
}
