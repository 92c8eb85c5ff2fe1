// Stand-in for the OkGo library, written for this project: a delivered result.
package com.lzy.okgo.model;

public class Response<T> {

    private final T body;
    private final String message;

    public Response(T body, String message) {
        this.body = body;
        this.message = message;
    }

    /** The converted body, null on error. */
    public T body() {
        return body;
    }

    /** Status line such as "200 OK" or "404 Not Found", or the exception's message ("timeout" for a timeout). */
    public String message() {
        return message;
    }
}
