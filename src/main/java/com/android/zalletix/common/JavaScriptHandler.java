/*
 * Connects a WebView page to native code. getTitle injects JavaScript that calls back into
 * showSource with the text of the page's first title element. showSource then passes the title to
 * the WebSourceLoader on the UI thread. A loader must be set with setWebSourceLoader before the
 * callback can do anything.
 */
package com.android.zalletix.common;

import android.app.Activity;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.sylarix.module.common.Logger2;
import com.sylarix.module.util.StringUtils2;

/**
 * @Description:TODO(H5实现方法)
 */
public class JavaScriptHandler {
	private static final int SOURCE_TYPE_TITLE = 1;
	
	private static final String TAG = JavaScriptHandler.class.getName();
	private WebView webView;
	private WebSourceLoader sourceLoader;
    private Activity activity;

	public JavaScriptHandler(WebView webView,Activity activity) {
		this.webView = webView;
        this.activity=activity;
	}
	
	public void setWebSourceLoader(WebSourceLoader sourceLoader){
		this.sourceLoader = sourceLoader;
	}
	
	@JavascriptInterface  
	public void showSource(final int sourceType,final String title) {  
	    if (StringUtils2.isEmpty(title)) return;
	    if (sourceLoader == null || webView == null)
	    	return;

        // Methods marked @JavascriptInterface are called on a WebView background thread, so the
        // loader call is moved onto the activity's UI thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Only SOURCE_TYPE_TITLE (1) is handled. Any other source type is ignored without
                // any action.
                switch (sourceType) {
                    case SOURCE_TYPE_TITLE:
                        sourceLoader.loadTitle(title);
                        Logger2.debug(TAG,"showSource title:"+title);  
                        break;
                }
            }
        });
	}
	
	public void getTitle(){
		// The script calls window.local_obj, so it only reaches this object if the WebView exposes
		// it under that name. It also assumes the page has at least one title element.
		if(webView != null)
			webView.loadUrl("javascript:window.local_obj.showSource(1, document.getElementsByTagName('title')[0].innerHTML);" );   
	}
	
}
