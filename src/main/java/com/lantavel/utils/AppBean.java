/*
 * Carries a function panel entry's id, icon and name, filled in through setters.
 */
package com.lantavel.utils;

/**
 * An entry of the keyboard's function panel.
 */
public class AppBean {

    private int id;
    private String icon;
    private String funcName;

    public void setId(int id) {
        this.id = id;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setFuncName(String funcName) {
        this.funcName = funcName;
    }
}
