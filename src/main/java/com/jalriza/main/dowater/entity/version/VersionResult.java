/*
 * Wraps a version check: isNewVersion tells whether a newer version exists, and getDescription
 * returns its VersionInfo.
 */
package com.jalriza.main.dowater.entity.version;

/**
 * 版本检查结果
 */
public class VersionResult {

    private boolean NewVersion;
    /**
     * Can be null, and nothing here ties it to NewVersion, so check it before use; toString prints
     * null in that case.
     */
    private VersionInfo Description;

    public VersionResult() {
    }

    public VersionResult(boolean newVersion, VersionInfo description) {
        NewVersion = newVersion;
        Description = description;
    }

    public boolean isNewVersion() {
        return NewVersion;
    }

    public VersionInfo getDescription() {
        return Description;
    }

    @Override
    public String toString() {
        return "VersionResult{" +
                "NewVersion=" + NewVersion +
                ", Description=" + Description +
                '}';
    }
}
