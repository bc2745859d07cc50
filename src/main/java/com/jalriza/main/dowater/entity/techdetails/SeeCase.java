/*
 * Pairs an int list position with a name; both are fixed at construction.
 */
package com.jalriza.main.dowater.entity.techdetails;

/**
 * 案例分组在公司主页列表中的位置与名称
 */
public class SeeCase {

    /**
     * A primitive int, so after the no-argument constructor it is 0, not null.
     */
    private int Position;
    private String Name;

    public SeeCase() {
    }

    public SeeCase(int position, String name) {
        Position = position;
        Name = name;
    }

    public int getPosition() {
        return Position;
    }

    public String getName() {
        return Name;
    }

    @Override
    public String toString() {
        return "SeeCase{" +
                "Position=" + Position +
                ", Name=" + Name +
                '}';
    }
}
