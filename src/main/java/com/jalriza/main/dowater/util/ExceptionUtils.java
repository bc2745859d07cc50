package com.jalriza.main.dowater.util;

/**
 * 异常捕获
 */
public class ExceptionUtils {


    /**
     * 统一异常处理, 目前不做任何处理
     * @param e 异常
     */
    public static void handleException(Throwable e) {
    }
}
