package com.brivalio.ydjys.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/** A pie chart whose slices are proportional to their values. */
public class PieView extends View {

    private static final int[] COLORS = {0xFF3496F4, 0xFF48CE4C, 0xFFD9B746, 0xFFF06292, 0xFF9575CD};
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private List<PieData> data = new ArrayList<>();

    public PieView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(ArrayList<PieData> data) {
        this.data = data;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float total = 0;
        for (PieData d : data) total += d.value;
        if (total <= 0) return;
        float size = Math.min(getWidth(), getHeight()), start = -90;
        oval.set(0, 0, size, size);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(size / 14);
        for (int i = 0; i < data.size(); i++) {
            float sweep = 360 * data.get(i).value / total;
            paint.setColor(COLORS[i % COLORS.length]);
            canvas.drawArc(oval, start, sweep, true, paint);
            if (data.get(i).label != null) {
                double mid = Math.toRadians(start + sweep / 2);
                paint.setColor(Color.WHITE);
                canvas.drawText(data.get(i).label, size / 2 + (float) Math.cos(mid) * size / 3,
                        size / 2 + (float) Math.sin(mid) * size / 3, paint);
            }
            start += sweep;
        }
    }
}
