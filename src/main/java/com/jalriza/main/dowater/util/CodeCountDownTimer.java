/*
 * Drives a Button through a countdown. Each tick disables clicks, shows prefix plus whole seconds
 * left plus suffix with the first two characters in red, and sets the countdown background. When
 * the timer ends it restores the finish text, clickability and the default background. Nothing
 * happens until the caller invokes start(), which is inherited from CountDownTimer.
 */
package com.jalriza.main.dowater.util;

import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.Button;

import com.jalriza.main.dowater.R;

/**
 * 验证码页面, 发送验证码后的倒计时
 */
public class CodeCountDownTimer extends CountDownTimer {
    private Button button;
    private String prefix, suffix;
    private String finishText;

    /**
     * @param button             显示倒计时的按钮
     * @param millisInFuture     倒计时的总时间
     * @param countDowntInterval 间隔时间
     * @param prefix             前缀
     * @param suffix             后缀
     * @param finishText         倒计时结束后显示的文字
     */
    public CodeCountDownTimer(Button button, long millisInFuture,
            long countDowntInterval, String prefix, String suffix,String finishText) {
        // Both durations are in milliseconds and go straight to CountDownTimer, which calls onTick
        // about once per interval and onFinish once the total has elapsed.
        super(millisInFuture, countDowntInterval);
        this.button = button;
        this.prefix = prefix;
        this.suffix = suffix;
        this.finishText = finishText;
    }


    /**
     * The seconds shown come from integer division, so 59999 ms left shows as 59 and the last
     * partial second shows 0. Clickability and background are set again on every tick, not only
     * the first.
     */
    @Override
    public void onTick(long l) {
        //倒计时时不能点击
        button.setClickable(false);
        //button上的文字显示为 前缀 + 剩余秒数 + 后缀
        button.setText(prefix + l / 1000 + suffix);
        //倒计时时的背景
        button.setBackgroundResource(R.drawable.btn_send_code);

        //SpannableString用于指定特定位置字符的大小颜色等
        // 将button文字的前两个字符颜色改成红色
        SpannableString spannableString = new SpannableString(button.getText().toString());
        // The span covers characters 0 to 2 of the whole text, so which characters turn red
        // depends on the prefix length: with an empty prefix and 59 seconds left, the digits "59"
        // are red. The spannable has to be set back on the button, because the button still holds
        // the plain string.
        spannableString.setSpan(new ForegroundColorSpan(Color.RED), 0, 2, Spanned
                .SPAN_INCLUSIVE_EXCLUSIVE);
        button.setText(spannableString);
    }

    /**
     * Runs once at the end and undoes every change onTick made, so the button is clickable again
     * with its default look.
     */
    @Override
    public void onFinish() {
        //倒计时结束时, 显示结束文字
        button.setText(finishText);
        //可以点击
        button.setClickable(true);
        //背景换回默认
        button.setBackgroundResource(R.drawable.rangle_rect_login);
    }
}
