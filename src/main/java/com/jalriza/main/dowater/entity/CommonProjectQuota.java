/*
 * Holds the counts reported for a common project: places left on the project, applications left
 * today and this month, and whether contact has already been made. There are no setters, so values
 * come only from the four-argument constructor. The no-argument constructor leaves every count at
 * 0 and Contacted false.
 */
package com.jalriza.main.dowater.entity;

/**
 * 通用项目的名额: 项目剩余名额, 今天与本月剩余的申请次数, 是否已联系
 */
public class CommonProjectQuota {

    /**
     * Stored as an int, so an absent count reads as 0 rather than as unknown.
     */
    private int ProjectQuota;
    private int TodayRemainingQuota;
    private int ThisMonthRemainingQuota;
    private boolean Contacted;

    public CommonProjectQuota() {
    }

    public CommonProjectQuota(int projectQuota, int todayRemainingQuota, int thisMonthRemainingQuota, boolean contacted) {
        ProjectQuota = projectQuota;
        TodayRemainingQuota = todayRemainingQuota;
        ThisMonthRemainingQuota = thisMonthRemainingQuota;
        Contacted = contacted;
    }

    public int getProjectQuota() {
        return ProjectQuota;
    }

    public int getTodayRemainingQuota() {
        return TodayRemainingQuota;
    }

    public int getThisMonthRemainingQuota() {
        return ThisMonthRemainingQuota;
    }

    public boolean isContacted() {
        return Contacted;
    }

    @Override
    public String toString() {
        return "CommonProjectQuota{" +
                "ProjectQuota=" + ProjectQuota +
                ", TodayRemainingQuota=" + TodayRemainingQuota +
                ", ThisMonthRemainingQuota=" + ThisMonthRemainingQuota +
                ", Contacted=" + Contacted +
                '}';
    }
}
