/*
 * Pairs a display Name with a Value for one sewage type entry; both are fixed after construction,
 * and toString prints them without quotes.
 */
package com.jalriza.main.dowater.entity.sewagetype;

/**
 * 污水类型字典项
 */
public class SewageType {

    private String Name;
    /**
     * Kept as a string, so any numeric code is not parsed here.
     */
    private String Value;

    public SewageType() {
    }

    public SewageType(String name, String value) {
        Name = name;
        Value = value;
    }

    public String getName() {
        return Name;
    }

    public String getValue() {
        return Value;
    }

    @Override
    public String toString() {
        return "SewageType{" +
                "Name=" + Name +
                ", Value=" + Value +
                '}';
    }
}
