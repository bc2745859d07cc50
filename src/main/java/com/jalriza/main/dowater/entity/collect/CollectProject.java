/*
 * Holds the project described inside a favorite: its id, title, province and city. It cannot be
 * changed once built, and the no-argument constructor leaves all four fields null.
 */
package com.jalriza.main.dowater.entity.collect;

/**
 * 收藏记录中 FavoriteData 的项目
 */
public class CollectProject {

    /**
     * The project's own id, not the Id of the favorite record in Collection.
     */
    private String Id;
    private String Title;
    private String Province;
    private String City;

    public CollectProject() {
    }

    public CollectProject(String id, String title, String province, String city) {
        Id = id;
        Title = title;
        Province = province;
        City = city;
    }

    public String getId() {
        return Id;
    }

    public String getTitle() {
        return Title;
    }

    public String getProvince() {
        return Province;
    }

    public String getCity() {
        return City;
    }

    @Override
    public String toString() {
        return "CollectProject{" +
                "Id=" + Id +
                ", Title=" + Title +
                ", Province=" + Province +
                ", City=" + City +
                '}';
    }
}
