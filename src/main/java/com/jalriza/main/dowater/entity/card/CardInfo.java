/*
 * Gathers a card's greeting, about text, logo and CardDetails so they travel together. Unlike
 * CardInfoAudit it has setters and no status, so it is built field by field from the no-argument
 * constructor. Any field left unset stays null, and toString prints null for it.
 */
package com.jalriza.main.dowater.entity.card;

/**
 * 提交审核的名片信息
 */
public class CardInfo {

    private String Greeting;
    private String About;
    private String Logo;
    private CardDetails Card;

    public CardInfo() {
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

    public void setGreeting(String greeting) {
        Greeting = greeting;
    }

    public void setAbout(String about) {
        About = about;
    }

    public void setLogo(String logo) {
        Logo = logo;
    }

    public void setCard(CardDetails card) {
        Card = card;
    }

    @Override
    public String toString() {
        return "CardInfo{" +
                "Greeting=" + Greeting +
                ", About=" + About +
                ", Logo=" + Logo +
                ", Card=" + Card +
                '}';
    }
}
