/*
 * Groups a list of Case objects under one sewage type string; TechDetails holds a list of these
 * groups.
 */
package com.jalriza.main.dowater.entity.techdetails;

import java.util.List;

/**
 * 按污水类型分组的案例
 */
public class CaseGroup {

    private String SewageType;
    /**
     * The constructor stores this list reference and the getter returns the same one, so callers
     * share it; toString prints each Case through its own toString.
     */
    private List<Case> Cases;

    public CaseGroup() {
    }

    public CaseGroup(String sewageType, List<Case> cases) {
        SewageType = sewageType;
        Cases = cases;
    }

    public String getSewageType() {
        return SewageType;
    }

    public List<Case> getCases() {
        return Cases;
    }

    @Override
    public String toString() {
        return "CaseGroup{" +
                "SewageType=" + SewageType +
                ", Cases=" + Cases +
                '}';
    }
}
