package com.velnedor.car.Request;

/**
 * The server's answer: resultCode 0 means success, and data holds the result.
 */
public class ResponseWrapper<T> {
    private int resultCode;
    private String message;
    private T data;

    public int getResultCode() {
        return resultCode;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }
}
