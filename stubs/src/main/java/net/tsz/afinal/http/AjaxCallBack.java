// Stand-in for afinal's net.tsz.afinal.http.AjaxCallBack (the afinal library is not served by any registry).
// Also the type the short name net.tsz.afinal.http.a_2 stood for. FinalHttp calls it on the main looper.
package net.tsz.afinal.http;

public abstract class AjaxCallBack<T> {

	private boolean progress = true;

	public boolean isProgress() {
		return progress;
	}

	public void onLoading(long count, long current) {
	}

	public void onSuccess(T t) {
	}

	public void onFailure(Throwable t, int errorNo, String strMsg) {
	}
}
