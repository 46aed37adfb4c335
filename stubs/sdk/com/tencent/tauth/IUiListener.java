// Stand-in for the QQ SDK's IUiListener: told how a QQ operation ended.
package com.tencent.tauth;

/** Outcome of a QQ operation. */
public interface IUiListener {
	void onComplete(Object response);

	void onError(UiError error);

	void onCancel();
}
