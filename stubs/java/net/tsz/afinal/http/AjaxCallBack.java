/*
 * Stand-in for afinal's AjaxCallBack (afinal is served by no registry here): the callback that
 * FinalHttp hands a request's answer or failure to, on the main thread.
 */
package net.tsz.afinal.http;

public abstract class AjaxCallBack<T> {
    public void onSuccess(T t) {
    }

    /**
     * errorNo is the HTTP status, or 0 when no answer came; strMsg says what went wrong.
     */
    public void onFailure(Throwable t, int errorNo, String strMsg) {
    }
}
