/*
 * Shows a store's scan counts as a line chart, a row list and summary figures over one of three
 * ranges: the last seven days, the last thirty days, or one of the three previous calendar months
 * picked from a popup menu. Each path first sets opentime and closetime, then intenet sends the
 * request with a sign; onSuccess parses the reply, refills dataList and calls refershUI, which
 * draws the chart and figures. Week and 30-day replies are kept in weekDataList, monthDataList,
 * weekObj, monthObj, chart_week and chart_month, so switching the radio buttons back shows them
 * again without a request. Month picks (sign "3") are never cached. dataList is shared by the
 * adapter and creatChart, so it must be filled before a chart is built.
 */
package com.brivalio.ydjys.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.PopupMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.brivalio.brivalio2c.util.DateUtils;
import com.brivalio.brivalio2c.util.DisplayUitl;
import com.brivalio.ydjys.LXFragment;
import com.brivalio.ydjys.R;
import com.brivalio.ydjys.Util.GsonUtil;
import com.brivalio.ydjys.adapter.CommonAdapter;
import com.brivalio.ydjys.adapter.ViewHolder;
import com.brivalio.ydjys.constant.UrlConfig;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import lecho.lib.hellocharts.model.Axis;
import lecho.lib.hellocharts.model.AxisValue;
import lecho.lib.hellocharts.model.Line;
import lecho.lib.hellocharts.model.LineChartData;
import lecho.lib.hellocharts.model.PointValue;
import lecho.lib.hellocharts.view.LineChartView;

import org.kymjs.kjframe.ui.BindView;

public class MyAchievement_fragment1 extends LXFragment {

    /**
     * intenet formats both range ends with this pattern, so only the day reaches the request and
     * the time of day in opentime and closetime is dropped.
     */
    String dateformat = "yyyy-MM-dd";

    @BindView(click = true, id = R.id.date_menu_but)
    LinearLayout dateMenuBut;
    @BindView(id = R.id.chart)
    LineChartView chartView;
    @BindView(id = R.id.today_access_amount)
    TextView todayAccessAmount;
    @BindView(id = R.id.week_access_amount)
    TextView weekAccessAmount;
    @BindView(id = R.id.max_access_amount)
    TextView maxAccessAmount;
    @BindView(id = R.id.listView)
    ListView listView;
    @BindView(id = R.id.notice_tv)
    TextView noticeTv;
    @BindView(id = R.id.root, click = false)
    FrameLayout root;

    @BindView(id = R.id.radioGroup)
    RadioGroup radioGroup;

    /**
     * Built on the first tap of dateMenuBut and reset to null whenever a new view is inflated, so
     * the menu is anchored to the button of the current view.
     */
    private PopupMenu pm;
    /**
     * Range start in epoch milliseconds; every path sets this and closetime before calling
     * intenet, which reads both.
     */
    long opentime;
    long closetime;
    /**
     * Binds dataList to the rows; it only sees changes after notifyDataSetChanged.
     */
    private CommonAdapter<JsonObj.DataBean.ScanMapBean.DataListBean> ada;
    /**
     * Rows now shown, in the reverse of the order the reply listed them; the same list feeds the
     * adapter and creatChart.
     */
    private List<JsonObj.DataBean.ScanMapBean.DataListBean> dataList = new ArrayList<>();
    int maincolor;
    /**
     * Cached charts for sign "1" and "2"; each is null until its first reply has been drawn, and
     * that null is what makes the radio listener send a request.
     */
    LineChartData chart_week, chart_month;

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Dropping the old menu makes widgetClick build a new one against this inflation's button.
        pm = null;
        return inflater.inflate(R.layout.fragment1_achievement, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void initWidget() {
        chartView.setZoomEnabled(false);

        // Colour of the visible data line drawn in creatChart.
        maincolor = getResources().getColor(R.color.employee_scan_code_main);

        // Calendar.MONTH counts from 0, so adding 1 gives 1 to 12.
        int currentmo = Calendar.getInstance().get(Calendar.MONTH) + 1;
        int year = Calendar.getInstance().get(Calendar.YEAR);


        // Each of the three blocks steps back one, two or three months and wraps below 1 into the
        // previous year. In January (currentmo 1) this gives 12, 11 and 10 of the previous year;
        // in March it gives 2 and 1 of this year, then 12 of the previous year.
        if (currentmo - 1 < 1) {
            month1 = currentmo - 1 + 12;
            year1 = year - 1;
        } else {
            year1 = year;
            month1 = currentmo - 1;
        }

        if (currentmo - 2 < 1) {
            month2 = currentmo - 2 + 12;
            year2 = year - 1;
        } else {
            year2 = year;
            month2 = currentmo - 2;
        }

        if (currentmo - 3 < 1) {
            month3 = currentmo - 3 + 12;
            year3 = year - 1;
        } else {
            year3 = year;
            month3 = currentmo - 3;
        }


        // Selects the week button; the listener attached in initEvent only reacts to later changes
        // if it is set after this call.
        radioGroup.check(R.id.rb1);

        // Fixed once here, so every week and 30-day range is measured from this moment even if the
        // fragment stays open past midnight.
        current = System.currentTimeMillis();

        listView.setFocusable(false);
        // Each row shows the day and its count; the middle text view is hidden.
        ada = new CommonAdapter<JsonObj.DataBean.ScanMapBean.DataListBean>(context, dataList, R.layout.item_access_amount) {
            @Override
            public void convert(ViewHolder helper, JsonObj.DataBean.ScanMapBean.DataListBean item) {
                helper.setText(R.id.txt1_tv, item.getDataTime());
                helper.setVisibility(R.id.txt2_tv, false);
                helper.setText(R.id.txt3_tv, item.getCount() + "");

                //改变背景颜色
                if (helper.getPosition() % 2 == 0)
                    helper.getConvertView().setBackgroundColor(Color.parseColor("#ffffff"));
                else
                    helper.getConvertView().setBackgroundColor(Color.parseColor("#00ffffff"));
            }
        };
        listView.setAdapter(ada);
        DisplayUitl.setListViewHeight(listView);
    }

    @Override
    public void initEvent() {

        // A tap on the week or 30-day button resets the range, then either requests data or reuses
        // the cached chart and list for that period.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                switch (checkedId) {
                    case R.id.rb1: {
                        // The offsets -6 and 0 bound the seven days, today included, that sign "1"
                        // stands for.
                        opentime = DateUtils.getMorning(current, -6).getTimeInMillis();
                        closetime = DateUtils.getNight(current, 0).getTimeInMillis();
                        // Once the week data is cached, it is shown from the stored lists
                        // without a new request.
                        if (chart_week == null)
                            intenet("1");
                        else {
                            chartView.setLineChartData(chart_week);
                            chartView.startDataAnimation();

                            // The cached rows replace what is shown, since a month pick may have
                            // left other rows in dataList.
                            dataList.clear();
                            dataList.addAll(weekDataList);
                            ada.notifyDataSetChanged();
                            DisplayUitl.setListViewHeight(listView);
                            if (weekObj != null) {
                                dataObj = weekObj;
                                refershUI("1");
                            }
                        }
                    }
                    break;
                    case R.id.rb2: {
                        // -29 through 0 gives the 30 days of sign "2".
                        opentime = DateUtils.getMorning(current, -29).getTimeInMillis();
                        closetime = DateUtils.getNight(current, 0).getTimeInMillis();
                        if (chart_month == null)
                            intenet("2");
                        else {
                            chartView.setLineChartData(chart_month);
                            chartView.startDataAnimation();

                            dataList.clear();
                            dataList.addAll(monthDataList);
                            ada.notifyDataSetChanged();
                            DisplayUitl.setListViewHeight(listView);
                            dataObj = monthObj;
                            refershUI("2");
                        }
                    }
                    break;
                }
            }
        });
    }

    /**
     * sign is passed back to onSuccess. "1" means week, "2" means 30 days, "3"
     * means a month picked from the menu. The range is taken from opentime/closetime, so set those
     * first.
     */
    private void intenet(String sign) {
        // The store code and token come from the host's user data. The sign is passed through
        // unchanged so the reply handler knows which cache to fill.
        UrlConfig.QrcodeCount(context.userBean.getStoreCode(), context.userBean.getToken(),
                DateUtils.getStrTime(dateformat, opentime), DateUtils.getStrTime(dateformat, closetime), kJHttp, this, sign);
    }

    @Override
    public void initData() {

        // Same range as the week button, so the first load fills the week cache and chart_week.
        opentime = DateUtils.getMorning(current, -6).getTimeInMillis();
        closetime = DateUtils.getNight(current, 0).getTimeInMillis();

        intenet("1");
    }

    /**
     * Sign "1" or "2" records dataObj as that period's reply and reuses its cached chart if one
     * exists. Otherwise, and always for sign "3", a chart is built from dataList; only the "1" and
     * "2" charts are stored.
     */
    private void refershUI(String sign) {

        LineChartData chart = null;
        if (sign.equals("1")) {
            weekObj = dataObj;
            if (chart_week != null)
                chart = chart_week;
        } else if (sign.equals("2")) {
            monthObj = dataObj;
            if (chart_month != null)
                chart = chart_month;
        }

        // For sign "3" chart is still null here, so a new chart is built on every month pick and
        // never stored.
        if (chart == null) {
            chart = creatChart();
            if (sign.equals("1"))
                chart_week = chart;
            else if (sign.equals("2"))
                chart_month = chart;
        }

        if (chart != null) {
            chartView.setLineChartData(chart);
            chartView.startDataAnimation();
        }

        // The figures come from dataObj, the reply of the period shown.
        noticeTv.setText("今日扫码" + dataObj.getTodayCount() + "次，累计" + dataObj.getTotalCount() + "次");
        // Each figure comes from the field it names, so the view named for today's amount shows
        // the daily average count.
        weekAccessAmount.setText(dataObj.getRecentlyCount() + "");
        maxAccessAmount.setText(dataObj.getHighestCount() + "");
        todayAccessAmount.setText(dataObj.getDayAverageCount() + "");

        // Refreshes the rows, which onSuccess or the radio listener has already filled, and
        // resizes the list to match.
        ada.notifyDataSetChanged();
        DisplayUitl.setListViewHeight(listView);
    }

    /**
     * 生成图表
     */
    public LineChartData creatChart() {
        // Padding so the line does not touch the edges: pad is one twentieth of the point count on
        // each side. For 30 points pad is 1.5, so the x range runs from -1.5 to 30.5.
        float pad = dataList.size() / 20.f;
        // Builds two lines from dataList: the visible one has one point per row, with the row
        // index as x and its count as y. The transparent one has two corner points that fix the
        // viewport. The result is set on chartView here and returned for the caller to cache.
        List<PointValue> pointList = new ArrayList<PointValue>();
        List<PointValue> defpointList = new ArrayList<PointValue>();
        List<AxisValue> axisX_;
        Axis axisX;
        List<Line> lines;
        LineChartData chart;
        JsonObj.DataBean.ScanMapBean.DataListBean datas;
        // The highest count decides the top of the viewport; it starts at 0 and is raised to at
        // least 10 below.
        float maxY = 0f;
        // This transparent second line only stretches the viewport. Its first point fixes the left
        // edge at -pad and the bottom at 0.
        defpointList.add(new PointValue(0 - pad, 0));
        axisX_ = new ArrayList<>();

        for (int i = 0; i < dataList.size(); i++) {
            datas = dataList.get(i);
            // Keeps about seven x labels. With 30 rows the step is 30 / 7 = 4, so labels sit at 0,
            // 4, …, 28 (8 labels). With 7 rows the step is 1 and every row is labelled. The max
            // guard stops a step of 0 when there are fewer than 7 rows. Each label drops the first
            // five characters of dataTime, so dataTime needs at least five characters.
            if (i % Math.max(1, dataList.size() / 7) == 0)
                axisX_.add(new AxisValue(i,
                        datas.getDataTime().substring(5).toCharArray()));

            if (datas.getCount() > maxY)
                maxY = datas.getCount();

            // x is the index in dataList, so the order set by onSuccess is the left-to-right order
            // on the chart.
            pointList.add(new PointValue(i, datas.getCount()));
        }
        // With only small counts, such as a highest of 3, the top stays at 10 so the line does not
        // fill the whole height.
        if (maxY < 10) maxY = 10;
        // Second corner of the invisible line. It fixes the right edge at the last index plus pad
        // and the top at maxY.
        defpointList.add(new PointValue((dataList.size() - 1) + pad, maxY));


        //图表生成之前先配置坐标轴颜色和坐标轴刻度
        axisX = new Axis().setAutoGenerated(true).setHasTiltedLabels(false).setLineColor(Color.parseColor("#654996"));
        // The hand-made labels take the place of generated ones on the bottom axis.
        axisX.setValues(axisX_);

        //点生成
        //线生成
        lines = new ArrayList<>();
        Line line1;
        // The data line is the first entry in lines, drawn in maincolor.
        line1 = new Line(pointList).setPointRadius(2).setStrokeWidth(1).setColor(maincolor);
        Line line2;
        // Fully transparent colour, so the corner points only widen the viewport and are not seen.
        line2 = new Line(defpointList).setPointRadius(2).setStrokeWidth(1).setColor(Color.parseColor("#00000000"));
        lines.add(line1);
        lines.add(line2);

        chart = new LineChartData(lines);
        chart.setAxisXBottom(axisX);
        // Setting the data here and again in refershUI is harmless; the chart shows the same
        // object both times.
        chartView.setLineChartData(chart);
        chartView.startDataAnimation();
        return chart;
    }


    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.date_menu_but: {
                // Menu titles are set once from the months worked out in initWidget, as year then
                // month, for example 2023年12月.
                if (pm == null) {
                    pm = new PopupMenu(context, dateMenuBut);
                    pm.getMenuInflater().inflate(R.menu.activity_access_amount, pm.getMenu());
                    pm.getMenu().getItem(0).setTitle(year1 + "年" + month1 + "月");
                    pm.getMenu().getItem(1).setTitle(year2 + "年" + month2 + "月");
                    pm.getMenu().getItem(2).setTitle(year3 + "年" + month3 + "月");
                    pm.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem item) {
                            Calendar calendar = Calendar.getInstance();
                            switch (item.getItemId()) {
                                case R.id.month_1:
                                    // Calendar months count from 0, hence month1 - 1. Seconds are
                                    // set to zero but milliseconds are not, which the day-only
                                    // format in intenet drops anyway.
                                    calendar.set(year1, month1 - 1, 1, 0, 0, 0);
                                    opentime = calendar.getTimeInMillis();
                                    // getActualMaximum reads the length of the month just set, so
                                    // a leap-year February ends on day 29 and April ends on day
                                    // 30.
                                    calendar.set(year1, month1 - 1, calendar.getActualMaximum(Calendar.DAY_OF_MONTH), 23, 59, 59);
                                    closetime = calendar.getTimeInMillis();
                                    break;
                                case R.id.month_2:
                                    calendar.set(year2, month2 - 1, 1, 0, 0, 0);
                                    opentime = calendar.getTimeInMillis();
                                    calendar.set(year2, month2 - 1, calendar.getActualMaximum(Calendar.DAY_OF_MONTH), 23, 59, 59);
                                    closetime = calendar.getTimeInMillis();
                                    break;
                                case R.id.month_3:
                                    calendar.set(year3, month3 - 1, 1, 0, 0, 0);
                                    opentime = calendar.getTimeInMillis();
                                    calendar.set(year3, month3 - 1, calendar.getActualMaximum(Calendar.DAY_OF_MONTH), 23, 59, 59);
                                    closetime = calendar.getTimeInMillis();
                                    break;
                            }
                            // Runs after every item, with the range set by the chosen case.
                            intenet("3");


                            return true;
                        }
                    });

                    // Clears the flag when the menu closes by any means, such as a tap outside, so
                    // the next button tap opens it again instead of calling dismiss.
                    pm.setOnDismissListener(new PopupMenu.OnDismissListener() {
                        @Override
                        public void onDismiss(PopupMenu popupMenu) {
                            isopenMenu = false;
                        }
                    });
                }
                // The button toggles: a tap while the menu is open closes it.
                if (isopenMenu)
                    pm.dismiss();
                else {
                    pm.show();
                    isopenMenu = true;
                }


            }
            break;
        }
    }

    /**
     * Reference time for the week and 30-day ranges, set in initWidget.
     */
    private long current;
    /**
     * Reply of the period last received or chosen; refershUI reads every summary figure from it.
     */
    private JsonObj.DataBean.ScanMapBean dataObj;
    private JsonObj.DataBean.ScanMapBean weekObj, monthObj;
    private List<JsonObj.DataBean.ScanMapBean.DataListBean> weekDataList = new ArrayList<>();
    private List<JsonObj.DataBean.ScanMapBean.DataListBean> monthDataList = new ArrayList<>();
    /**
     * True between show and dismissal of the date menu.
     */
    private boolean isopenMenu;
    /**
     * The three previous months as 1 to 12, each with its year in year1, year2 or year3, filled in
     * initWidget and used for both the menu titles and the ranges.
     */
    int month1, month2, month3;
    int year1, year2, year3;

    /**
     * Handles a reply to intenet. It returns without changes if the reply is not a success, has no
     * scanMap, or has a null or empty list, so the previous rows and charts stay on screen.
     */
    @Override
    public void onSuccess(String url, String t, String sign) {
        // The check of job below is read after the reply has been handed to the superclass.
        super.onSuccess(url, t);
        if (job.isSuccess()) {
            JsonObj obj = GsonUtil.parseJsonWithGson(t, JsonObj.class);
            dataObj = obj.getData().getScanMap();
            // An empty data list also returns before dataList is cleared.
            if (dataObj == null) return;


            List<JsonObj.DataBean.ScanMapBean.DataListBean> dataListj;
            if ((dataListj = dataObj.getDataList()) == null || dataListj.isEmpty())
                return;
            // Only the cache for this sign is cleared; a month pick ("3") leaves both caches as
            // they were.
            dataList.clear();

            //分别储存个weekDataList和monthDataList
            if (sign.equals("1"))
                weekDataList.clear();
            else if (sign.equals("2"))
                monthDataList.clear();

            for (JsonObj.DataBean.ScanMapBean.DataListBean dataListBean : dataListj) {

                // Inserting at index 0 reverses the reply: a list [A, B, C] becomes [C, B, A] in
                // dataList and in the matching cache.
                dataList.add(0, dataListBean);

                //分别储存个weekDataList和monthDataList
                if (sign.equals("1"))
                    weekDataList.add(0, dataListBean);
                else if (sign.equals("2"))
                    monthDataList.add(0, dataListBean);
            }
            // dataList now holds the new rows, which creatChart needs inside refershUI.
            refershUI(sign);
        }
    }

    /**
     * Shape the reply is parsed into by GsonUtil; the field names are the keys the parser matches.
     * Only data.scanMap is read in this file.
     */
    class JsonObj {

        private boolean success;
        private String msg;
        private int code;
        private String message;

        private DataBean data;

        public boolean isSuccess() {
            return success;
        }

        public void setSuccess(boolean success) {
            this.success = success;
        }

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public int getCode() {
            return code;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public DataBean getData() {
            return data;
        }

        public void setData(DataBean data) {
            this.data = data;
        }

        public class DataBean {

            private FirstMapBean firstMap;

            private ScanMapBean scanMap;

            public FirstMapBean getFirstMap() {
                return firstMap;
            }

            public void setFirstMap(FirstMapBean firstMap) {
                this.firstMap = firstMap;
            }

            public ScanMapBean getScanMap() {
                return scanMap;
            }

            public void setScanMap(ScanMapBean scanMap) {
                this.scanMap = scanMap;
            }

            /**
             * Same fields as ScanMapBean, each with its own row type.
             */
            public class FirstMapBean {
                private int todayCount;
                private int recentlyCount;
                private int totalCount;
                private int dayAverageCount;
                private int highestCount;
                private List<DataListBean> dataList;

                public int getTodayCount() {
                    return todayCount;
                }

                public void setTodayCount(int todayCount) {
                    this.todayCount = todayCount;
                }

                public int getRecentlyCount() {
                    return recentlyCount;
                }

                public void setRecentlyCount(int recentlyCount) {
                    this.recentlyCount = recentlyCount;
                }

                public int getTotalCount() {
                    return totalCount;
                }

                public void setTotalCount(int totalCount) {
                    this.totalCount = totalCount;
                }

                public int getDayAverageCount() {
                    return dayAverageCount;
                }

                public void setDayAverageCount(int dayAverageCount) {
                    this.dayAverageCount = dayAverageCount;
                }

                public int getHighestCount() {
                    return highestCount;
                }

                public void setHighestCount(int highestCount) {
                    this.highestCount = highestCount;
                }

                public List<DataListBean> getDataList() {
                    return dataList;
                }

                public void setDataList(List<DataListBean> dataList) {
                    this.dataList = dataList;
                }

                /**
                 * One day of the firstMap list: its date text and count.
                 */
                public class DataListBean {

                    private String dataTime;
                    private int count;

                    public int getCount() {
                        return count;
                    }

                    public void setCount(int count) {
                        this.count = count;
                    }

                    public String getDataTime() {
                        return dataTime;
                    }

                    public void setDataTime(String dataTime) {
                        this.dataTime = dataTime;
                    }
                }
            }

            /**
             * Summary counts plus one row per day for the requested range; refershUI shows the
             * counts and onSuccess copies the rows.
             */
            public class ScanMapBean {
                private int todayCount;
                private int recentlyCount;
                private int totalCount;
                private int dayAverageCount;
                private int highestCount;
                private List<DataListBean> dataList;

                public int getTodayCount() {
                    return todayCount;
                }

                public void setTodayCount(int todayCount) {
                    this.todayCount = todayCount;
                }

                public int getRecentlyCount() {
                    return recentlyCount;
                }

                public void setRecentlyCount(int recentlyCount) {
                    this.recentlyCount = recentlyCount;
                }

                public int getTotalCount() {
                    return totalCount;
                }

                public void setTotalCount(int totalCount) {
                    this.totalCount = totalCount;
                }

                public int getDayAverageCount() {
                    return dayAverageCount;
                }

                public void setDayAverageCount(int dayAverageCount) {
                    this.dayAverageCount = dayAverageCount;
                }

                public int getHighestCount() {
                    return highestCount;
                }

                public void setHighestCount(int highestCount) {
                    this.highestCount = highestCount;
                }

                public List<DataListBean> getDataList() {
                    return dataList;
                }

                public void setDataList(List<DataListBean> dataList) {
                    this.dataList = dataList;
                }

                /**
                 * One day of the range: dataTime becomes the first column and the x label, and
                 * count becomes the third column and the y value.
                 */
                public class DataListBean {

                    private String dataTime;
                    private int count;

                    public int getCount() {
                        return count;
                    }

                    public void setCount(int count) {
                        this.count = count;
                    }

                    public String getDataTime() {
                        return dataTime;
                    }

                    public void setDataTime(String dataTime) {
                        this.dataTime = dataTime;
                    }
                }
            }
        }
    }
}
