/*
 * Wraps a Builder that holds the list of emoticon sets. build() passes that same Builder to the
 * result, and XhsEmoticonsKeyBoardBar.setBuilder reads the sets through the public builder field.
 */
package com.lantavel.utils;

import com.lantavel.bean.EmoticonSetBean;

import java.util.ArrayList;

/**
 * What the emoticon keyboard shows: the emoticon sets.
 */
public class EmoticonsKeyboardBuilder {

    public Builder builder;

    private EmoticonsKeyboardBuilder(Builder builder) {
        this.builder = builder;
    }

    public static class Builder {

        /**
         * Starts empty; setEmoticonSetBeanList replaces it with the given list itself, not a copy.
         */
        private ArrayList<EmoticonSetBean> emoticonSetBeanList = new ArrayList<EmoticonSetBean>();

        public ArrayList<EmoticonSetBean> getEmoticonSetBeanList() {
            return emoticonSetBeanList;
        }

        public Builder setEmoticonSetBeanList(ArrayList<EmoticonSetBean> emoticonSetBeanList) {
            this.emoticonSetBeanList = emoticonSetBeanList;
            return this;
        }

        public EmoticonsKeyboardBuilder build() {
            return new EmoticonsKeyboardBuilder(this);
        }
    }
}
