/*
 * Stand-in for afinal's AjaxCallBack: the callback of FinalHttp.get. Both methods are called on the
 * main thread and do nothing unless overridden.
 */
package net.tsz.afinal.http;

public abstract class AjaxCallBack<T> {
	/** The response body of a 2xx answer. */
	public void onSuccess(T t) {
	}

	/** errorNo is the HTTP status of a non-2xx answer, or 0 when no answer came. */
	public void onFailure(Throwable t, int errorNo, String strMsg) {
	}
}
