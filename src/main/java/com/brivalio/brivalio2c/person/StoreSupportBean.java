package com.brivalio.brivalio2c.person;

import java.io.Serializable;

/** A service a store offers, shown as a coloured tag (e.g. "询" for free consultation). */
public class StoreSupportBean implements Serializable {
    private static final long serialVersionUID = 1L;
    private final String id, code, name, icon, displayName, color, tag;

    public StoreSupportBean(String id, String code, String name, String icon, String displayName,
                            String color, String tag) {
        this.id = id;
        this.code = code;
        this.name = name;
        this.icon = icon;
        this.displayName = displayName;
        this.color = color;
        this.tag = tag;
    }
}
