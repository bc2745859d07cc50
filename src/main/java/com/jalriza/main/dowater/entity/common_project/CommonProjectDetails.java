/*
 * Describes one common project: id, number, title, name, combined province and city, about text,
 * creation time, status and places left. Everything is set through the nine-argument constructor
 * and read back through getters. Quota is an Integer, so it can be null when no count is given,
 * while No is an int and reads 0.
 */
package com.jalriza.main.dowater.entity.common_project;

/**
 * 通用项目详情; Quota 为剩余名额
 */
public class CommonProjectDetails {

    private String Id;
    private int No;
    private String Title;
    private String Name;
    /**
     * One string holds both, unlike CaseDetails, which keeps Province and City apart.
     */
    private String ProvinceAndCity;
    private String About;
    /**
     * Kept as text; it is not parsed here.
     */
    private String CreationTime;
    private String Status;
    /**
     * Callers must check for null before unboxing, because using getQuota as an int throws a
     * NullPointerException when it is null.
     */
    private Integer Quota;

    public CommonProjectDetails() {
    }

    public CommonProjectDetails(String id, int no, String title, String name, String provinceAndCity, String about, String creationTime, String status, Integer quota) {
        Id = id;
        No = no;
        Title = title;
        Name = name;
        ProvinceAndCity = provinceAndCity;
        About = about;
        CreationTime = creationTime;
        Status = status;
        Quota = quota;
    }

    public String getId() {
        return Id;
    }

    public int getNo() {
        return No;
    }

    public String getTitle() {
        return Title;
    }

    public String getName() {
        return Name;
    }

    public String getProvinceAndCity() {
        return ProvinceAndCity;
    }

    public String getAbout() {
        return About;
    }

    public String getCreationTime() {
        return CreationTime;
    }

    public String getStatus() {
        return Status;
    }

    public Integer getQuota() {
        return Quota;
    }

    @Override
    public String toString() {
        return "CommonProjectDetails{" +
                "Id=" + Id +
                ", No=" + No +
                ", Title=" + Title +
                ", Name=" + Name +
                ", ProvinceAndCity=" + ProvinceAndCity +
                ", About=" + About +
                ", CreationTime=" + CreationTime +
                ", Status=" + Status +
                ", Quota=" + Quota +
                '}';
    }
}
