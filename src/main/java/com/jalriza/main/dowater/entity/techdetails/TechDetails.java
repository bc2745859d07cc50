/*
 * Aggregates one company page: id, greeting, about text and logo as strings, one Card, and a list
 * of CaseGroup, each holding its own list of Case. All fields are set through the constructor and
 * read through getters.
 */
package com.jalriza.main.dowater.entity.techdetails;

import java.util.List;

/**
 * 公司主页: 问候语、名片与案例分组
 */
public class TechDetails {

    private String Id;
    private String Greeting;
    private String About;
    private String Logo;
    private Card Card;
    /**
     * The same list reference is stored and returned. toString prints the nested groups and cases
     * in full, so its output grows with the number of cases.
     */
    private List<CaseGroup> CaseGroups;

    public TechDetails() {
    }

    public TechDetails(String id, String greeting, String about, String logo, Card card, List<CaseGroup> caseGroups) {
        Id = id;
        Greeting = greeting;
        About = about;
        Logo = logo;
        Card = card;
        CaseGroups = caseGroups;
    }

    public String getId() {
        return Id;
    }

    public String getGreeting() {
        return Greeting;
    }

    public String getAbout() {
        return About;
    }

    public String getLogo() {
        return Logo;
    }

    public Card getCard() {
        return Card;
    }

    public List<CaseGroup> getCaseGroups() {
        return CaseGroups;
    }

    @Override
    public String toString() {
        return "TechDetails{" +
                "Id=" + Id +
                ", Greeting=" + Greeting +
                ", About=" + About +
                ", Logo=" + Logo +
                ", Card=" + Card +
                ", CaseGroups=" + CaseGroups +
                '}';
    }
}
