/*
 * Pairs a picture address with its kind, so one list in SeeCaseDetails can hold pictures of
 * several kinds. Both fields are fixed once the object is constructed.
 */
package com.jalriza.main.dowater.entity.caseentity;

/**
 * 案例图片, Type 为 Equipment 的是设备图片
 */
public class CasePicture {

    private String Type;
    private String Url;

    public CasePicture() {
    }

    public CasePicture(String type, String url) {
        Type = type;
        Url = url;
    }

    public String getType() {
        return Type;
    }

    public String getUrl() {
        return Url;
    }

    @Override
    public String toString() {
        return "CasePicture{" +
                "Type=" + Type +
                ", Url=" + Url +
                '}';
    }
}
