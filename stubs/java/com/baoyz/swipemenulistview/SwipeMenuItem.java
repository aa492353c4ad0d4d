// Replacement for SwipeMenuListView (com.baoyz.swipemenulistview), written from this project's callers.
package com.baoyz.swipemenulistview;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

public class SwipeMenuItem {

    private final Context context;
    int width;
    private int titleSize = 14;
    private int titleColor = Color.BLACK;
    private int icon;
    private String title;

    public SwipeMenuItem(Context context) {
        this.context = context;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setTitleSize(int sp) {
        this.titleSize = sp;
    }

    public void setTitleColor(int color) {
        this.titleColor = color;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setIcon(int resId) {
        this.icon = resId;
    }

    /** The item: its icon filling it, its title on the icon. */
    TextView createView() {
        TextView v = new TextView(context);
        v.setText(title);
        v.setGravity(Gravity.CENTER);
        v.setTextSize(titleSize);
        v.setTextColor(titleColor);
        // The icon is drawn as the background here; the library shows it in an image view above
        // the title.
        v.setBackgroundResource(icon);
        return v;
    }
}
