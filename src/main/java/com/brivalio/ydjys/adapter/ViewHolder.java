package com.brivalio.ydjys.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivalio.brivalio2c.util.PhotoUtils;

/** A list row and its looked-up views; kept as the row view's tag so recycled rows reuse it. */
public class ViewHolder {

    private final SparseArray<View> views = new SparseArray<>();
    private final Context context;
    private final View convertView;
    private int position;

    private ViewHolder(Context context, ViewGroup parent, int layoutId, int position) {
        this.context = context;
        this.position = position;
        convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        convertView.setTag(this);
    }

    public static ViewHolder getInstance(Context context, ViewGroup parent, int layoutId, View convertView, int position) {
        if (convertView == null) {
            return new ViewHolder(context, parent, layoutId, position);
        }
        ViewHolder holder = (ViewHolder) convertView.getTag();
        holder.position = position;
        return holder;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int id) {
        View view = views.get(id);
        if (view == null) {
            view = convertView.findViewById(id);
            views.put(id, view);
        }
        return (T) view;
    }

    public View getConvertView() {
        return convertView;
    }

    public int getPosition() {
        return position;
    }

    public ViewHolder setText(int id, CharSequence text) {
        ((TextView) getView(id)).setText(text);
        return this;
    }

    public ViewHolder setTextColor(int id, int color) {
        ((TextView) getView(id)).setTextColor(color);
        return this;
    }

    public ViewHolder setBackGroundColor(int id, int color) {
        getView(id).setBackgroundColor(color);
        return this;
    }

    /** true shows the view, false removes it from the layout (GONE). */
    public ViewHolder setVisibility(int id, boolean visible) {
        getView(id).setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    public ViewHolder setImageResource(int id, int resId) {
        ((ImageView) getView(id)).setImageResource(resId);
        return this;
    }

    /** A URL or a local file path; defaultRes shows while loading and for empty or failed ones. */
    public ViewHolder setImageByUrl(int id, String url, int defaultRes) {
        PhotoUtils.displayImage(context, url, (ImageView) getView(id), defaultRes);
        return this;
    }

    public ViewHolder setImageByUrl(int id, String url, int defaultRes, int width, int height, int cornerPx) {
        PhotoUtils.displayImage(context, url, (ImageView) getView(id), defaultRes, width, height, cornerPx);
        return this;
    }
}
