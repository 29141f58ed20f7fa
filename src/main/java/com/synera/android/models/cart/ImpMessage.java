/*
 * A message with its text, text colour and background colour, all kept as strings exactly as
 * received.
 */
package com.synera.android.models.cart;

public class ImpMessage {
    private String msgText;
    private String msgColor;
    private String bgColor;

    public String getMsgText() { return msgText; }
    public String getMsgColor() { return msgColor; }
    public String getBgColor() { return bgColor; }
}
