/*
 * Pairs a card's background picture with its text, and serves as the nested Card part of both
 * CardInfo and CardInfoAudit. Values are set only through the two-argument constructor.
 */
package com.jalriza.main.dowater.entity.card;

/**
 * 名片: 背景图与描述
 */
public class CardDetails {

    private String BackgroundPicture;
    private String Content;

    public CardDetails() {
    }

    public CardDetails(String backgroundPicture, String content) {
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
        return "CardDetails{" +
                "BackgroundPicture=" + BackgroundPicture +
                ", Content=" + Content +
                '}';
    }
}
