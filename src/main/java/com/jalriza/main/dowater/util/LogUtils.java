/*
 * Logging facade in which d, e and both i overloads have empty bodies, and info and error forward
 * to i and e, so nothing passed to it is output.
 */
package com.jalriza.main.dowater.util;

/**
 * 日志工具, 目前不输出任何日志
 */
public class LogUtils {

	public static void d(String tag, Object msg) {
	}

	public static void e(String tag, Object msg) {
	}

	public static void i(Object msg) {
	}

	public static void i(String tag, Object msg) {
	}

	public static void info(String tag, Object msg) {
		i(tag, msg);
	}

	public static void error(String tag, Object msg) {
		e(tag, msg);
	}
}
