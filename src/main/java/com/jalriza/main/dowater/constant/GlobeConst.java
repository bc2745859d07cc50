/*
 * Holds app-wide string constants: the account type for technical-side users and the JPush
 * environment tag.
 */
package com.jalriza.main.dowater.constant;

/**
 * 全局常量
 */
public class GlobeConst {

    /** 技术方账号类型 */
    public static final String TECHNICALSIDE = "TechnicalSide";

    /** JPush 上区分开发与生产环境的 tag */
    public static final String environmentTag = "production";

    /**
     * JPUSH_TAG has the same value as environmentTag, so switching between environments only
     * requires changing environmentTag.
     */
    public static final String JPUSH_TAG = environmentTag;
}
