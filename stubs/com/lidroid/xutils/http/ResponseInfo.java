// Stand-in for xUtils 2, written for this project: result of a request handed to RequestCallBack.onSuccess.
package com.lidroid.xutils.http;

public class ResponseInfo<T> {

    public T result;
    /** Value of the Content-Encoding header, or null. */
    public String contentEncoding;

    public ResponseInfo(T result, String contentEncoding) {
        this.result = result;
        this.contentEncoding = contentEncoding;
    }
}
