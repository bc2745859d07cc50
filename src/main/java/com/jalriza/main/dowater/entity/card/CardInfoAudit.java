/*
 * Holds the same card fields as CardInfo plus the review status and the reason given for it. There
 * are no setters, so an instance cannot be changed once built, and the no-argument constructor
 * leaves every field null.
 */
package com.jalriza.main.dowater.entity.card;

/**
 * 名片信息及其审核状态
 */
public class CardInfoAudit {

    /**
     * Kept as free text; the shown code defines no set of allowed values.
     */
    private String Status;
    private String Reason;
    private String Greeting;
    private String About;
    private String Logo;
    private CardDetails Card;

    public CardInfoAudit() {
    }

    public CardInfoAudit(String status, String reason, String greeting, String about, String logo, CardDetails card) {
        Status = status;
        Reason = reason;
        Greeting = greeting;
        About = about;
        Logo = logo;
        Card = card;
    }

    public String getStatus() {
        return Status;
    }

    public String getReason() {
        return Reason;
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

    public CardDetails getCard() {
        return Card;
    }

    @Override
    public String toString() {
        return "CardInfoAudit{" +
                "Status=" + Status +
                ", Reason=" + Reason +
                ", Greeting=" + Greeting +
                ", About=" + About +
                ", Logo=" + Logo +
                ", Card=" + Card +
                '}';
    }
}
