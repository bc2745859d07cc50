/*
 * Limits clicks app-wide with one shared timestamp, guarded by the class lock.
 */
package com.jalriza.main.dowater.util;

/**
 * 防止快速重复点击
 */
public class FastActionGuard {

    private static final long MIN_INTERVAL = 500;
    private static long lastClickTime;

    /**
     * 距上一次点击不足 500 ms 时返回 true
     */
    public static synchronized boolean isFastClick() {
        long now = System.currentTimeMillis();
        boolean fast = now - lastClickTime < MIN_INTERVAL;
        // Only accepted clicks move the timestamp, so clicks at 0, 300 and 600 ms return false,
        // true, false.
        if (!fast) {
            lastClickTime = now;
        }
        return fast;
    }
}
