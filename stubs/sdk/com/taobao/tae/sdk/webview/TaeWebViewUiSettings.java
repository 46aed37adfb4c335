// Stand-in for the Taobao TAE SDK's TaeWebViewUiSettings: how a trade page is shown.
package com.taobao.tae.sdk.webview;

/** Trade page settings. */
public class TaeWebViewUiSettings {
	public String title;
}
