/*
 * Envelope adding a typed data payload to BaseResponse; subclasses bind T for Gson.
 */
package com.ixretec.app.api2.response;

public class GenericResponse<T> extends BaseResponse{

    private T data;

    public T getData() {
        return data;
    }
}
