// Replacement for KJFrame (org.kymjs.kjframe), written from this project's callers: request callbacks.
package org.kymjs.kjframe.http;

public abstract class HttpCallBack {

    public void onPreStart() {
    }

    public void onLoading(long count, long current) {
    }

    public void onSuccess(String t) {
    }

    public void onFailure(int errorNo, String strMsg) {
    }

    public void onFinish() {
    }
}
