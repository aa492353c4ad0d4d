/*
 * Holds one emoticon set's name, grid values and emoticons, in the form DBHelper stores and
 * reloads them and the keyboard bar reads them.
 */
package com.lantavel.bean;

import java.util.ArrayList;

/**
 * A named set of emoticons and how its panel lays them out.
 */
public class EmoticonSetBean {

    private String name;
    private int line;
    /**
     * The keyboard bar uses this value as the grid's column count.
     */
    private int row;
    private String iconUri;
    /**
     * itemPadding, emoticonWidth and verticalSpacing are in dp; the keyboard bar multiplies them
     * by the screen density.
     */
    private int itemPadding;
    private int emoticonWidth;
    private int verticalSpacing;
    private boolean showDelBtn;
    /**
     * Starts empty, not null; setEmoticonList can replace it with any list, including null, which
     * DBHelper checks for before inserting.
     */
    private ArrayList<EmoticonBean> emoticonList = new ArrayList<EmoticonBean>();

    public EmoticonSetBean(String name, int line, int row) {
        this.name = name;
        this.line = line;
        this.row = row;
    }

    public String getName() {
        return name;
    }

    public int getLine() {
        return line;
    }

    public int getRow() {
        return row;
    }

    public String getIconUri() {
        return iconUri;
    }

    public void setIconUri(String iconUri) {
        this.iconUri = iconUri;
    }

    public int getItemPadding() {
        return itemPadding;
    }

    public void setItemPadding(int itemPadding) {
        this.itemPadding = itemPadding;
    }

    public int getEmoticonWidth() {
        return emoticonWidth;
    }

    public void setEmoticonWidth(int emoticonWidth) {
        this.emoticonWidth = emoticonWidth;
    }

    public int getVerticalSpacing() {
        return verticalSpacing;
    }

    public void setVerticalSpacing(int verticalSpacing) {
        this.verticalSpacing = verticalSpacing;
    }

    public boolean isShowDelBtn() {
        return showDelBtn;
    }

    public void setShowDelBtn(boolean showDelBtn) {
        this.showDelBtn = showDelBtn;
    }

    /**
     * Returns the live list, so adding to it changes the set.
     */
    public ArrayList<EmoticonBean> getEmoticonList() {
        return emoticonList;
    }

    public void setEmoticonList(ArrayList<EmoticonBean> emoticonList) {
        this.emoticonList = emoticonList;
    }
}
