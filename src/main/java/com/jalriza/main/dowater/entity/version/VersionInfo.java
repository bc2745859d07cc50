/*
 * Describes one available version: a numeric version, a title, content text, a URL and two flags.
 * VersionResult wraps it together with a flag that tells whether a newer version exists.
 */
package com.jalriza.main.dowater.entity.version;

/**
 * 新版本的说明: Must 为强制更新, Major 为大版本
 */
public class VersionInfo {

    /**
     * Held as a long rather than a string, so a caller can compare two values numerically; no
     * comparison happens here.
     */
    private long Version;
    private String Title;
    private String Content;
    private String Url;
    /**
     * This flag and Major both default to false after the no-argument constructor.
     */
    private boolean Must;
    private boolean Major;

    public VersionInfo() {
    }

    public VersionInfo(long version, String title, String content, String url, boolean must, boolean major) {
        Version = version;
        Title = title;
        Content = content;
        Url = url;
        Must = must;
        Major = major;
    }

    public long getVersion() {
        return Version;
    }

    public String getTitle() {
        return Title;
    }

    public String getContent() {
        return Content;
    }

    public String getUrl() {
        return Url;
    }

    public boolean isMust() {
        return Must;
    }

    public boolean isMajor() {
        return Major;
    }

    @Override
    public String toString() {
        return "VersionInfo{" +
                "Version=" + Version +
                ", Title=" + Title +
                ", Content=" + Content +
                ", Url=" + Url +
                ", Must=" + Must +
                ", Major=" + Major +
                '}';
    }
}
