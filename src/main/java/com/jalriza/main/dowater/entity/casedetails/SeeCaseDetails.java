/*
 * Describes a case as it is shown to a viewer: the same text fields as CaseDetails, plus the
 * owning company's id and status. The pictures are CasePicture items, each carrying a type and an
 * address. It has no review Status or Reason. Everything is set through the ten-argument
 * constructor, and there are no setters.
 */
package com.jalriza.main.dowater.entity.casedetails;

import com.jalriza.main.dowater.entity.caseentity.CasePicture;
import java.util.List;

/**
 * 查看的案例详情
 */
public class SeeCaseDetails {

    private String Id;
    /**
     * Identifies the company that owns the case, which CaseDetails does not carry.
     */
    private String CompanyId;
    /**
     * The company's status as text; the shown code gives it no fixed set of values.
     */
    private String CompanyStatus;
    private String Title;
    private String SewageType;
    private String Province;
    private String City;
    private String Content;
    /**
     * An int, so a missing count reads as 0.
     */
    private int ReadCount;
    /**
     * Pictures of different kinds share one list, so a caller that wants only equipment pictures
     * must filter by CasePicture.getType.
     */
    private List<CasePicture> Pictures;

    public SeeCaseDetails() {
    }

    public SeeCaseDetails(String id, String companyId, String companyStatus, String title, String sewageType, String province, String city, String content, int readCount, List<CasePicture> pictures) {
        Id = id;
        CompanyId = companyId;
        CompanyStatus = companyStatus;
        Title = title;
        SewageType = sewageType;
        Province = province;
        City = city;
        Content = content;
        ReadCount = readCount;
        Pictures = pictures;
    }

    public String getId() {
        return Id;
    }

    public String getCompanyId() {
        return CompanyId;
    }

    public String getCompanyStatus() {
        return CompanyStatus;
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

    public List<CasePicture> getPictures() {
        return Pictures;
    }

    @Override
    public String toString() {
        return "SeeCaseDetails{" +
                "Id=" + Id +
                ", CompanyId=" + CompanyId +
                ", CompanyStatus=" + CompanyStatus +
                ", Title=" + Title +
                ", SewageType=" + SewageType +
                ", Province=" + Province +
                ", City=" + City +
                ", Content=" + Content +
                ", ReadCount=" + ReadCount +
                ", Pictures=" + Pictures +
                '}';
    }
}
