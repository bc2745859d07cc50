/*
 * Describes one case entry by id, title and image reference. CaseGroup collects these in a list,
 * and toString prints all three fields without quotes.
 */
package com.jalriza.main.dowater.entity.techdetails;

/**
 * 公司主页上的案例
 */
public class Case {

    private String Id;
    private String Title;
    /**
     * Only stored here; loading the image is left to the display code.
     */
    private String Image;

    public Case() {
    }

    public Case(String id, String title, String image) {
        Id = id;
        Title = title;
        Image = image;
    }

    public String getId() {
        return Id;
    }

    public String getTitle() {
        return Title;
    }

    public String getImage() {
        return Image;
    }

    @Override
    public String toString() {
        return "Case{" +
                "Id=" + Id +
                ", Title=" + Title +
                ", Image=" + Image +
                '}';
    }
}
