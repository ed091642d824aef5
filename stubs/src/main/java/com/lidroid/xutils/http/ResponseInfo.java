/*
 * Stand-in for xUtils' ResponseInfo (no registry serves xUtils): the result of a request.
 */
package com.lidroid.xutils.http;

public class ResponseInfo<T> {

    public final T result;
    public final int statusCode;

    public ResponseInfo(T result, int statusCode) {
        this.result = result;
        this.statusCode = statusCode;
    }
}
