/*
 * Builds hellocharts pieces for health charts: lines whose x values are minutes elapsed from a
 * start time, and two fixed Y axes with three grid values each. The helpers are static and keep no
 * state, so each call returns new objects that the caller adds to its own chart data.
 */
package com.brivalio.ydjys.Util;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import lecho.lib.hellocharts.model.Axis;
import lecho.lib.hellocharts.model.AxisValue;
import lecho.lib.hellocharts.model.Line;
import lecho.lib.hellocharts.model.PointValue;

public class ChatUtils {

    //获取一条默认线
    public static Line getDefaultLine(long start, long minutes, long end, long minutes2) {
        List<PointValue> dValues = new ArrayList<PointValue>();
        // Both points are flagged phony and the line is coloured #00000000 (alpha zero), so the
        // line adds points to the chart data but draws no visible stroke.
        dValues.add(new PointValue(start, minutes).setPhony(true));
        dValues.add(new PointValue(end, minutes2).setPhony(true));
        return new Line(dValues).setColor(Color.parseColor("#00000000"));
    }

    public static Line getLine(long start, long minutes[], float bps[], String color, int z) {

        // A null result means the arrays were missing, empty or of different lengths, so callers
        // must check for null before adding the line.
        if (minutes == null || bps == null || minutes.length == 0 || minutes.length != bps.length) {
            return null;
        }

        List<PointValue> dValues = new ArrayList<PointValue>();
        Date date = new Date();
        for (int i = 0; i < bps.length; i++) {
            date.setTime(minutes[i]);
            // Timestamps are in milliseconds and are turned into whole minutes after start by
            // integer division. For example, start 0 and a reading at 150000 gives x 2, because
            // 2.5 is truncated. Each point uses z as its own y and pairs the same x with bps[i] as
            // its second value.
            dValues.add(new PointValue((minutes[i] - start) / 60000, z).setSecondPointValue((minutes[i] - start) / 60000, bps[i]));
        }
        // Color.parseColor throws IllegalArgumentException for a colour string it cannot parse.
        return new Line(dValues).setPointRadius(2).setStrokeWidth(1)
                .setColor(Color.parseColor(color));
    }

    //获取血压图表基本图
    public static Axis getPressureAxisY() {
        ArrayList<AxisValue> axisYValueList = new ArrayList<AxisValue>();
        // Only these three values appear on the axis, and each one draws a grid line.
        axisYValueList.add(new AxisValue(60f));
        axisYValueList.add(new AxisValue(90f));
        axisYValueList.add(new AxisValue(140f));
        Axis axisy = new Axis().setHasLines(true).setHasSeparationLine(false).setLineColor(Color.parseColor("#d9d9d9"));
        axisy.setValues(axisYValueList);
        return axisy;
    }

    //获取血糖图表基本图
    public static Axis getSugarAxisY() {
        ArrayList<AxisValue> axisYValueList = new ArrayList<AxisValue>();
        // These are the sugar chart's grid values, set up the same way as the pressure axis.
        axisYValueList.add(new AxisValue(4f));
        axisYValueList.add(new AxisValue(7f));
        axisYValueList.add(new AxisValue(11f));
        Axis axisy = new Axis().setHasLines(true).setHasSeparationLine(false).setLineColor(Color.parseColor("#d9d9d9"));
        axisy.setValues(axisYValueList);
        return axisy;
    }
}
