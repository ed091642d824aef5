/*
 * Stand-in for xUtils' HttpRequest (no registry serves xUtils): only its method names are used.
 */
package com.lidroid.xutils.http.client;

public class HttpRequest {

    public enum HttpMethod {
        GET, POST, PUT, DELETE, HEAD
    }
}
