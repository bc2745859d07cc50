/*
 * Describes one case of the company together with its review state: title, sewage type, province,
 * city, body text, read count and equipment picture addresses, followed by Status and Reason. All
 * fields come in through the ten-argument constructor, and there are no setters. Unlike
 * SeeCaseDetails, it keeps the pictures as a plain list of strings and carries review state
 * instead of company details.
 */
package com.jalriza.main.dowater.entity.casedetails;

import java.util.List;

/**
 * 本公司的案例详情及其审核状态
 */
public class CaseDetails {

    private String Id;
    private String Title;
    private String SewageType;
    /**
     * Province and City are separate text fields here, whereas CommonProjectDetails joins them
     * into one.
     */
    private String Province;
    private String City;
    private String Content;
    /**
     * An int, so a missing count reads as 0.
     */
    private int ReadCount;
    /**
     * Plain strings, unlike SeeCaseDetails, whose CasePicture items also carry a type. The list
     * may be null, and toString then prints null.
     */
    private List<String> EquipmentPicture;
    private String Status;
    private String Reason;

    public CaseDetails() {
    }

    public CaseDetails(String id, String title, String sewageType, String province, String city, String content, int readCount, List<String> equipmentPicture, String status, String reason) {
        Id = id;
        Title = title;
        SewageType = sewageType;
        Province = province;
        City = city;
        Content = content;
        ReadCount = readCount;
        EquipmentPicture = equipmentPicture;
        Status = status;
        Reason = reason;
    }

    public String getId() {
        return Id;
    }

    public String getTitle() {
        return Title;
    }

    public String getSewageType() {
        return SewageType;
    }

    public String getProvince() {
        return Province;
    }

    public String getCity() {
        return City;
    }

    public String getContent() {
        return Content;
    }

    public int getReadCount() {
        return ReadCount;
    }

    public List<String> getEquipmentPicture() {
        return EquipmentPicture;
    }

    public String getStatus() {
        return Status;
    }

    public String getReason() {
        return Reason;
    }

    @Override
    public String toString() {
        return "CaseDetails{" +
                "Id=" + Id +
                ", Title=" + Title +
                ", SewageType=" + SewageType +
                ", Province=" + Province +
                ", City=" + City +
                ", Content=" + Content +
                ", ReadCount=" + ReadCount +
                ", EquipmentPicture=" + EquipmentPicture +
                ", Status=" + Status +
                ", Reason=" + Reason +
                '}';
    }
}
