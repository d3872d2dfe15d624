package io.openinstall.demo.api;

/**
 * The stats server's reply: code 0 and a body, or an error code and its message.
 */
public class CallModel<T> {
    /**
     * Success is 0, the value that AbstractHttpCallBack.CODE_SUCCESS checks.
     */
    public int code;
    public String msg;
    public T body;
}
