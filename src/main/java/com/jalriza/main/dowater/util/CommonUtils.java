/*
 * String helpers that validate phone numbers and flatten project track logs into display text.
 */
package com.jalriza.main.dowater.util;

import com.jalriza.main.dowater.entity.projdetails.ProjectTrackLog;

import java.util.List;

/**
 * 通用工具
 */
public class CommonUtils {

    /**
     * 手机号: 1 开头的 11 位数字, 空格不计 (空格由调用方另行提示)
     */
    public static boolean isPhoneNumberValid(String phone) {
        // Spaces are removed before matching, so "138 0000 0000" passes, and null fails without
        // throwing.
        return phone != null && phone.replace(" ", "").matches("1\\d{10}");
    }

    /**
     * 项目跟踪记录, 每条一行: "日期 内容"
     */
    public static String handleTrackLogStr(List<ProjectTrackLog> trackLogs) {
        StringBuilder sb = new StringBuilder();
        if (trackLogs != null) {
            for (ProjectTrackLog log : trackLogs) {
                // A newline goes only between entries, so two logs give "d1 c1\nd2 c2", and a null
                // or empty list gives "".
                if (sb.length() > 0) {
                    sb.append('\n');
                }
                sb.append(log.getLogDate()).append(' ').append(log.getLogContent());
            }
        }
        return sb.toString();
    }
}
