/*
 * Shows a web page in a WebView, choosing its address from the "type" extra: either a fixed path
 * appended to CustomerSession.getH5Url() or a caller-supplied "url". A JavaScriptHandler is
 * exposed to pages as "local_obj" and sends the page title back through webSourceLoader, which
 * shortens it for the title bar. After each page finishes, the close text is shown only when the
 * WebView has back history. Leaving goes through finishH5, which sets result code 11 and slides
 * the screen out; onDestroy hides the WebView and destroys it after the zoom-controls timeout.
 */
package app.zalletix.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.webkit.DownloadListener;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import app.zalletix.a15585.R;

import com.android.zalletix.common.CustomerSession;
import com.android.zalletix.common.JavaScriptHandler;
import com.android.zalletix.common.WebSourceLoader;
import com.sylarix.module.common.Logger2;
import com.sylarix.module.util.ConvertUtil;
import com.sylarix.module.util.StringUtils2;
import com.umeng.analytics.MobclickAgent;

public class H5DetailActivity extends RealBaseActivity implements View.OnClickListener {

    private WebView mWebView = null;
    private JavaScriptHandler javaScriptHandler;
    private ImageView shareButton;


    private TextView tvTitle;
    private TextView tvClose;

    /**
     * Replaced in onCreate by the parsed "type" string extra, or -1 when it cannot be converted;
     * values with no case in initForm leave the address empty.
     */
    private int type = 1;
    private String cusUrl = "";

    /**
     * Gets titles through the JavaScriptHandler after each page load and ignores empty ones.
     */
    private WebSourceLoader webSourceLoader = new WebSourceLoader(){

        @Override
        public void loadTitle(String title) {
            if(!StringUtils2.isEmpty(title)){
                // Titles longer than 8 characters are cut to 8 plus an ellipsis, so "ABCDEFGHIJ"
                // becomes "ABCDEFGH...".
                if(title!=null && title.length()>8)
                    title=title.substring(0, 8)+"...";
                // Looked up again if the field is still unset when a title arrives.
                if (tvTitle == null)
                    tvTitle = (TextView) findViewById(R.id.tv_title);
                tvTitle.setText(title);
            }
        }
    };

    /**
     * Run from onPageFinished, so canGoBack reflects history including the page just loaded.
     */
    private Runnable getCanGoBackRunnable = new Runnable() {
        @Override
        public void run() {
            if (mWebView.canGoBack()) {
                tvClose.setVisibility(View.VISIBLE);
            } else {
                tvClose.setVisibility(View.GONE);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState,
                R.layout.activity_h5_detail,
                R.layout.title_default2);

        mWebView = (WebView) findViewById(R.id.webview);

        Intent intent = getIntent();
        Log.e("debug", "type===" + intent.getStringExtra("type"));
        // The extra is read as a string and converted, not read as an int.
        type = ConvertUtil.toIntOrDefault(-1, intent.getStringExtra("type"));
        if(intent.getStringExtra("url")!=null)
            cusUrl = intent.getStringExtra("url");
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvClose = (TextView) findViewById(R.id.tv_close);
        tvClose.setOnClickListener(this);

        ImageButton backButton = (ImageButton) findViewById(R.id.ibt_back);
        backButton.setOnClickListener(this);

        shareButton = (ImageView) findViewById(R.id.iv_share);

        // The share icon is shown only for type 100.
        if(type == 100){
            shareButton.setVisibility(View.VISIBLE);
        }else{
            shareButton.setVisibility(View.GONE);
        }
        shareButton.setOnClickListener(this);

        initForm();
    }

    @SuppressLint("JavascriptInterface")
	private void initForm() {
        javaScriptHandler = new JavaScriptHandler(mWebView, this);
        javaScriptHandler.setWebSourceLoader(webSourceLoader);
        // Page scripts call the handler through the name "local_obj".
        mWebView.addJavascriptInterface(javaScriptHandler, "local_obj");   //设置Js回调Android接口
        if(mWebView.getSettings()!=null){
            mWebView.getSettings().setJavaScriptEnabled(true);
            mWebView.getSettings().setBuiltInZoomControls(true);
        }
        mWebView.setDownloadListener(new DownloadStartListener());
        mWebView.setWebViewClient(new WebPageClient());
        String url = "";

        // Cases 5 and 6 read CustomerSession.customer's id, so they need a logged-in customer; any
        // other value keeps url as "".
        switch (type) {
            case 1:
                url = CustomerSession.getH5Url() + "/fxdIntroduce";
                break;
            case 2:  //链接地址传递过来
                url = cusUrl;
                break;
            case 3:
                url = CustomerSession.getH5Url() + "/noAuthNotice";
                break;
            case 4:
                url = CustomerSession.getH5Url() + "/djqIntroduce";
                break;
            case 5:
                url = CustomerSession.getH5Url() + "/jfIntroduce?easyAgentId="+CustomerSession.customer.getCustomerId();
                break;
            case 6:
                url = CustomerSession.getH5Url() + "/hyIntroduce?easyAgentId="+CustomerSession.customer.getCustomerId();
                break;
            case 7:
                url = CustomerSession.getH5Url() + "/ldyUserRegister";
                break;
            case 9:
                url = CustomerSession.getH5Url() + "/groupBuyingIntroduce";
                break;
        }

        Logger2.debug("H5DetailActivity", "url:" + url);
        mWebView.loadUrl(url);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first key-down of a held back key finishes the screen; the method returns false
        // in every case.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            finishH5();
        }
        return false;
    }


    public void finishH5() {
        Intent data = new Intent();
        // Result code 11 is what callers receive whichever way the screen is left.
        this.setResult(11, data);
        super.finish();
        overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause( this );
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_close:
                finishH5();
                break;
            case R.id.ibt_back:
                if (mWebView.canGoBack()) {
                    mWebView.goBack();
                }else{
                    finishH5();
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        recycleWebView();
    }

    protected void recycleWebView(){
        if(mWebView!=null){
            if(mWebView.getSettings()!=null){
                // Zoom controls are hidden before teardown.
                mWebView.getSettings().setBuiltInZoomControls(true);
                mWebView.getSettings().setDisplayZoomControls(false);
            }
            mWebView.setVisibility(View.GONE);
            // The view is hidden at once, but destroy waits for the zoom-controls timeout before
            // it runs and clears the field.
            long timeout = ViewConfiguration.getZoomControlsTimeout();
            Handler handler = new Handler();   //在缩放控件超时后再销毁WebView并置null
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mWebView.destroy();
                    mWebView = null;
                }
            }, timeout);
        }
    }


    private class DownloadStartListener implements DownloadListener {

        @Override
        public void onDownloadStart(String url, String userAgent,
                                    String contentDisposition, String mimetype, long contentLength) {
            // Downloads are not handled in-app; the URL is handed to whatever activity handles
            // ACTION_VIEW.
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        }

    }

    final class WebPageClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Logger2.debug("H5DetailActivity", "shouldOverrideUrlLoading:" + url);
            // Every link is loaded in this same WebView; returning true tells the WebView the
            // navigation has been handled here.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Paired with stopLoading in onPageFinished.
            startLoading();
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            stopLoading();
            // Asks the page for its title, which comes back through webSourceLoader.loadTitle.
            javaScriptHandler.getTitle();
            runOnUiThread(getCanGoBackRunnable);
            super.onPageFinished(view, url);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler,
                                       SslError error) {
            handler.cancel(); // Reject pages with invalid SSL certificates
        }
    }

}
