// Stand-in for NoHttpUtils' HttpListener (com.lishide.nohttputils.nohttp): the result listener of a request.
package com.lishide.nohttputils.nohttp;

public abstract class HttpListener<T> {

    protected abstract void onSucceed(int what, T result);

    protected abstract void onFailed(int what, String message);

    protected abstract void onFinished(int what, String data);

    // 请求方在主线程调用；error 为 null 即成功
    public void deliver(int what, T result, String data, String error) {
        if (error != null) {
            onFailed(what, error);
        } else {
            onSucceed(what, result);
            onFinished(what, data);
        }
    }
}
