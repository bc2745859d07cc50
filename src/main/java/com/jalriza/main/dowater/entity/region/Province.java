/*
 * Holds one region record whose fields, unlike the other entities here, all have setters, so an
 * instance can be filled one field at a time after the no-argument constructor.
 */
package com.jalriza.main.dowater.entity.region;

/**
 * 省份, 同时是本地省份表的行 (ProvinceDao). Id 为空的是"不限"
 */
public class Province {

    /**
     * The no-argument constructor leaves this null, and toString then prints it as Id='null'
     * inside the quotes.
     */
    private String Id;
    private String ParentId;
    private String Name;

    public Province() {
    }

    public Province(String id, String parentId, String name) {
        Id = id;
        ParentId = parentId;
        Name = name;
    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getParentId() {
        return ParentId;
    }

    public void setParentId(String parentId) {
        ParentId = parentId;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    @Override
    public String toString() {
        return "Province{Id='" + Id + "', ParentId='" + ParentId + "', Name='" + Name + "'}";
    }
}
