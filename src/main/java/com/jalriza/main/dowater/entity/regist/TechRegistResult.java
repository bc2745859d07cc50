/*
 * Carries a registration outcome: an id, a certified flag and an optional nested Manager with a
 * name and phone. All fields are set once through the constructor and read through getters.
 */
package com.jalriza.main.dowater.entity.regist;

/**
 * 技术方注册结果: 公司已认证时带管理员
 */
public class TechRegistResult {

    private String Id;
    private boolean Certified;
    /**
     * May be null, in which case toString prints Manager=null; otherwise it prints Object's
     * default text, because Manager does not override toString.
     */
    private Manager Manager;

    public TechRegistResult() {
    }

    public TechRegistResult(String id, boolean certified, Manager manager) {
        Id = id;
        Certified = certified;
        Manager = manager;
    }

    public String getId() {
        return Id;
    }

    public boolean isCertified() {
        return Certified;
    }

    public Manager getManager() {
        return Manager;
    }

    @Override
    public String toString() {
        return "TechRegistResult{" +
                "Id=" + Id +
                ", Certified=" + Certified +
                ", Manager=" + Manager +
                '}';
    }

    /**
     * 已认证公司的管理员
     */
    public static class Manager {
        private String Name;
        private String Phone;

        /**
         * Manager has no no-argument constructor, so it can only be built with both values.
         */
        public Manager(String name, String phone) {
            Name = name;
            Phone = phone;
        }

        public String getName() {
            return Name;
        }

        public String getPhone() {
            return Phone;
        }
    }
}
