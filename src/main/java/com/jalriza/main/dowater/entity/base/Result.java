/*
 * Wraps a reply in a status, a message and a typed payload; Status tells whether Data can be used.
 * Data is null when the object is built with the no-argument constructor.
 */
package com.jalriza.main.dowater.entity.base;

/**
 * 接口返回的统一外层: Status 为 "Ok" 表示成功 (见 ApiCallback), Data 为结果
 */
public class Result<T> {

    /**
     * Compared as text. toString quotes it, so an empty status stays visible in logs.
     */
    private String Status;
    private String Message;
    private T Data;

    public Result() {
    }

    public Result(String status, String message, T data) {
        Status = status;
        Message = message;
        Data = data;
    }

    public String getStatus() {
        return Status;
    }

    public String getMessage() {
        return Message;
    }

    public T getData() {
        return Data;
    }

    @Override
    public String toString() {
        return "Result{" +
                "Status='" + Status + '\'' +
                ", Message='" + Message + '\'' +
                ", Data=" + Data +
                '}';
    }
}
