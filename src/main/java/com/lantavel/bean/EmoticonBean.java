package com.lantavel.bean;

/**
 * One emoticon: its image URI and the [name] text it stands for.
 */
public class EmoticonBean {

    private long eventType;
    private String iconUri;
    private String content;

    public EmoticonBean(long eventType, String iconUri, String content) {
        this.eventType = eventType;
        this.iconUri = iconUri;
        this.content = content;
    }

    public long getEventType() {
        return eventType;
    }

    public String getIconUri() {
        return iconUri;
    }

    public String getContent() {
        return content;
    }
}
