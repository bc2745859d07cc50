/*
 * Holds a card's background picture reference and its text content as two strings that are set
 * once and read through getters; TechDetails holds one of these.
 */
package com.jalriza.main.dowater.entity.techdetails;

/**
 * 公司主页上的名片
 */
public class Card {

    /**
     * Stored as given; nothing here checks whether it is a URL or a local path.
     */
    private String BackgroundPicture;
    private String Content;

    public Card() {
    }

    public Card(String backgroundPicture, String content) {
        BackgroundPicture = backgroundPicture;
        Content = content;
    }

    public String getBackgroundPicture() {
        return BackgroundPicture;
    }

    public String getContent() {
        return Content;
    }

    @Override
    public String toString() {
        return "Card{" +
                "BackgroundPicture=" + BackgroundPicture +
                ", Content=" + Content +
                '}';
    }
}
