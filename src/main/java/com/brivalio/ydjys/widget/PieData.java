package com.brivalio.ydjys.widget;

/** One slice of a PieView. */
public class PieData {
    final String label;
    final float value;

    public PieData(String label, float value) {
        this.label = label;
        this.value = value;
    }
}
