/*
 * Registers this device's JPush tags and alias through JPushResultDispatcher. Each method builds a
 * TagAliasRequest, bumps the dispatcher's shared static sequence and passes both to handleAction.
 * Tags hold "audit" for a test account or GlobeConst.environmentTag otherwise, plus "Anonymous"
 * before login or the user's type after it. The static loggedIn flag lets
 * setTagsAndAliasOnLoggedIn send tags and alias as two separate requests.
 */
package com.jalriza.main.dowater.util;

import com.jalriza.main.dowater.HApplication;
import com.jalriza.main.dowater.constant.GlobeConst;
import com.jalriza.main.dowater.jpush.JPushResultDispatcher;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * JPush 别名与标签的设置
 */
public class JPushTagUtils {

        /**
         * A completed setTagsAndAliasOnLoggedIn leaves this false; it is true only during the
         * nested alias call, and its value is copied into each request's loggedIn field.
         */
        private static boolean loggedIn;

    /**
     *  设置未登录时的 tag: 环境 tag 和 Anonymous
     */
    public static void setTagsOnNotLogin() {
        loggedIn = false;
        LogUtils.i("JpushUtils aaa JIGUANG-TagAliasHelper", "未登录 setTagsOnDefault() 调用");
        JPushResultDispatcher.TagAliasRequest request = new JPushResultDispatcher.TagAliasRequest();
        // 设置操作
        request.action = JPushResultDispatcher.ACTION_SET;
        // sequence is static state shared with the dispatcher; the incremented value passed to
        // handleAction identifies this request.
        JPushResultDispatcher.sequence++;
        // 设置 标签
        Set<String> set = new LinkedHashSet<String>();


        // 测试账号使用审核环境的 tag
        if (HApplication.getmContext().isTestAccount()) {
            set.add("audit");
        } else {
            set.add(GlobeConst.environmentTag);
        }

        set.add("Anonymous");

        request.tags = set;
        LogUtils.i("JpushUtils aaa JIGUANG-TagAliasHelper", "未登录 开发环境还是生产环境的tag = " + GlobeConst.environmentTag);
        LogUtils.i("JpushUtils aaa JIGUANG-TagAliasHelper", "未登录 类型 tag = " + "Anonymous");
        request.loggedIn = loggedIn;
        JPushResultDispatcher.getInstance().handleAction(HApplication.getmContext(),
                JPushResultDispatcher.sequence, request);
    }

    /**
     * 登录后在JPush平台上设置 tag 和 别名 alias
     * 第一次调用设置 tag, 随后递归调用一次设置 alias
     */
    public static void setTagsAndAliasOnLoggedIn() {
        // Both passes compute uid from getCurrentId with every hyphen removed; the first pass does
        // not use it.
        LogUtils.i("JpushUtils aaa JIGUANG-TagAliasHelper", "setTagsAndAliasOnLoggedIn() 调用");

        // 用户登录后 设置别名 uid
        String uid = HApplication.getmContext().getCurrentId().replace("-", "");

        JPushResultDispatcher.TagAliasRequest request = new JPushResultDispatcher.TagAliasRequest();
        // 设置操作
        request.action = JPushResultDispatcher.ACTION_SET;

        JPushResultDispatcher.sequence++;


        // The first pass (flag false) sends only tags, with the user's type; the second pass (flag
        // true) sends only the alias. One outer call therefore yields two requests with
        // consecutive sequence numbers.
        if (loggedIn) {
            request.alias = uid;
            LogUtils.i("JpushUtils aaa JIGUANG-TagAliasHelper", "已登录 alias =====" + uid);
        } else {
            Set<String> set = new LinkedHashSet<String>();

            // 设置 标签
            String userRole = HApplication.getmContext().getType();

            // 测试账号使用审核环境的 tag
            if (HApplication.getmContext().isTestAccount()) {
                set.add("audit");
            } else {
                set.add(GlobeConst.environmentTag);
            }
            set.add(userRole);
            request.tags = set;
            LogUtils.i("JpushUtils aaa JIGUANG-TagAliasHelper", "已登录 开发环境还是生产环境的tag = " + GlobeConst.environmentTag);
            LogUtils.i("JpushUtils aaa JIGUANG-TagAliasHelper", "已登录 类型 tag = " + userRole);

        }
        request.loggedIn = loggedIn;
        JPushResultDispatcher.getInstance().handleAction(HApplication.getmContext(),
                JPushResultDispatcher.sequence, request);

        // Setting the flag before recursing limits the recursion to one level: the nested call
        // sees true, sends the alias and resets the flag to false instead of recursing again.
        if (loggedIn) {
            loggedIn = false;
        } else {
            loggedIn = true;
            setTagsAndAliasOnLoggedIn();
        }
    }

    // 获取所有的 标签
    public static void getAllTags() {
        LogUtils.i("JpushUtils aaa JIGUANG-TagAliasHelper", "未登录 getAllTags");
        JPushResultDispatcher.TagAliasRequest request = new JPushResultDispatcher.TagAliasRequest();
        // 查询操作
        request.action = JPushResultDispatcher.ACTION_GET;
        // A GET request carries no tags or alias; its result comes back through the dispatcher.
        JPushResultDispatcher.sequence++;
        request.loggedIn = false;
        JPushResultDispatcher.getInstance().handleAction(HApplication.getmContext(),
                JPushResultDispatcher.sequence, request);
    }

}
