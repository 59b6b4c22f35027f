// Stand-in for the Tencent QQ SDK (com.tencent.tauth): the answer listener.
package com.tencent.tauth;

public interface IUiListener {
	void onComplete(Object response);

	void onError(UiError e);

	void onCancel();
}
