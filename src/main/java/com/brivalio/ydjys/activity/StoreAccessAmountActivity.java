/*
 * Shows store traffic statistics as a line chart of daily store member counts, five summary text
 * fields and a table of per-day store and merchant counts. Two radio buttons pick the range codes
 * "1" and "2", whose charts and row lists are cached after first use, and a popup menu offers the
 * three months before the current one under code "3". Responses arrive in onSuccess tagged with
 * that code; their rows are copied in reverse order into dataList, and then refershUI reuses or
 * builds the chart and fills the summary fields. dataList backs both the table adapter and
 * creatChart, so it must be refilled before either one redraws.
 */
package com.brivalio.ydjys.activity;

import android.graphics.Color;
import android.support.v7.widget.PopupMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.brivalio.brivalio2c.util.DateUtils;
import com.brivalio.brivalio2c.util.DisplayUitl;
import com.brivalio.ydjys.LXActivity;
import com.brivalio.ydjys.R;
import com.brivalio.ydjys.Util.GsonUtil;
import com.brivalio.ydjys.adapter.CommonAdapter;
import com.brivalio.ydjys.adapter.ViewHolder;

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

/**
 * 门店流量统计
 */
public class StoreAccessAmountActivity extends LXActivity {

    /**
     * Declared with click = true, so taps on this view reach widgetClick, which toggles the month
     * popup menu.
     */
    @BindView(id = R.id.date_menu_but, click = true)
    LinearLayout dateMenuBut;
    @BindView(id = R.id.chart)
    LineChartView chartView;
    @BindView(id = R.id.week_access_amount)
    TextView weekAccessAmount;
    @BindView(id = R.id.max_access_amount)
    TextView maxAccessAmount;
    @BindView(id = R.id.today_access_amount)
    TextView todayAccessAmount;
    @BindView(id = R.id.radioGroup)
    RadioGroup radioGroup;
    @BindView(id = R.id.listView)
    ListView listView;
    @BindView(id = R.id.total_store_access_amount)
    TextView totalStoreAccessAmount;
    @BindView(id = R.id.total_business_access_amount)
    TextView totalBusinessAccessAmount;
    @BindView(id = R.id.root)
    FrameLayout root;

    /**
     * Bound to dataList in initWidget, so every change to that list needs notifyDataSetChanged
     * before the table shows it.
     */
    private CommonAdapter<JsonObj.DataBean.ReturnMapListBean> ada;
    String dateformat = "yyyy-MM-dd";
    private JsonObj.DataBean dataObj;
    /**
     * Rows currently shown in both the table and the chart; onSuccess refills it and the radio
     * listener copies a cached list into it.
     */
    private List<JsonObj.DataBean.ReturnMapListBean> dataList = new ArrayList<>();
    /**
     * Cached rows for code "1", so switching back to the first radio button restores the table
     * without another intenet call.
     */
    private List<JsonObj.DataBean.ReturnMapListBean> weekDataList = new ArrayList<>();
    /**
     * Cached rows for code "2", used the same way as weekDataList.
     */
    private List<JsonObj.DataBean.ReturnMapListBean> monthDataList = new ArrayList<>();
    /**
     * Read from resources in initWidget and used as the color of the visible data line in
     * creatChart, so it must be set before any chart is built.
     */
    private int maincolor;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_access_amount);
        setActionTitle("流量统计");
    }

    @Override
    public void initWidget() {

        chartView.setZoomEnabled(false);
        maincolor = getResources().getColor(R.color.store_access_main);

        // Calendar.MONTH is zero-based, so one is added to get a 1-based month that matches the
        // menu titles and the later month - 1 in Calendar.set.
        int currentmo = Calendar.getInstance().get(Calendar.MONTH) + 1; //现在是哪个月份
        int year = Calendar.getInstance().get(Calendar.YEAR);//现在是那个年份

        // Each of the three blocks steps back k months and wraps into the previous year when the
        // result drops below 1. For example, in month 2 the steps give month1 = 1 of this year,
        // month2 = 0 + 12 = 12 of last year and month3 = -1 + 12 = 11 of last year.
        if (currentmo - 1 < 1) {
            month1 = (currentmo - 1) + 12;
            year1 = year - 1;
        } else {
            month1 = (currentmo - 1);
            year1 = year;
        }

        if (currentmo - 2 < 1) {
            month2 = (currentmo - 2) + 12;
            year2 = year - 1;
        } else {
            month2 = (currentmo - 2);
            year2 = year;
        }

        if (currentmo - 3 < 1) {
            month3 = (currentmo - 3) + 12;
            year3 = year - 1;
        } else {
            month3 = (currentmo - 3);
            year3 = year;
        }
        // Preselects the first range; the fetch for it is started by initData with code "1", not
        // by the listener.
        radioGroup.check(R.id.rb1);

        // Taken once here and reused as the anchor for every radio-button range, so each range is
        // measured from the same instant for as long as the activity lives.
        current = System.currentTimeMillis();


        listView.setFocusable(false);
        listView.setAdapter(ada = new CommonAdapter<JsonObj.DataBean.ReturnMapListBean>(context, dataList, R.layout.item_access_amount) {
            @Override
            public void convert(ViewHolder helper, JsonObj.DataBean.ReturnMapListBean item) {
                helper.setText(R.id.txt1_tv, item.getDataTime());
                helper.setText(R.id.txt2_tv, item.getStoreMemberCount() + "");
                helper.setText(R.id.txt3_tv, item.getMerchantMemberCount() + "");
                // Alternates row backgrounds, with opaque white on even positions and fully
                // transparent (alpha 00) on odd ones, so odd rows show the background behind the
                // list.
                if (helper.getPosition() % 2 == 0) {
                    helper.getConvertView().setBackgroundColor(Color.parseColor("#ffffff"));
                } else {
                    helper.getConvertView().setBackgroundColor(Color.parseColor("#00ffffff"));
                }
            }
        });
        DisplayUitl.setListViewHeight(listView);
    }

    @Override
    public void initEvent() {
        // Each button first sets opentime and closetime. It calls intenet only if that range has
        // no cached chart; otherwise it restores the cached chart and copies the cached rows into
        // dataList without another call.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb1:
                        // Day offsets -6 through 0 from current for the first range, and -29
                        // through 0 for the second.
                        opentime = DateUtils.getMorning(current, -6).getTimeInMillis();
                        closetime = DateUtils.getNight(current, 0).getTimeInMillis();
                        if (chart_week == null) {
                            intenet("1");
                        } else {
                            chartView.setLineChartData(chart_week);
                            chartView.startDataAnimation();
                            // dataList is cleared and refilled rather than replaced, because the
                            // adapter holds this same list object.
                            dataList.clear();
                            dataList.addAll(weekDataList);
                            ada.notifyDataSetChanged();
                            DisplayUitl.setListViewHeight(listView);
                        }
                        break;
                    case R.id.rb2:
                        opentime = DateUtils.getMorning(current, -29).getTimeInMillis();
                        closetime = DateUtils.getNight(current, 0).getTimeInMillis();
                        if (chart_month == null) {
                            intenet("2");
                        } else {
                            chartView.setLineChartData(chart_month);
                            chartView.startDataAnimation();
                            dataList.clear();
                            dataList.addAll(monthDataList);
                            ada.notifyDataSetChanged();
                            DisplayUitl.setListViewHeight(listView);
                        }
                        break;
                    default:
                        break;
                }
            }
        });

    }

    private void intenet(String code) {

    }

    /**
     * Charts cached per range code by refershUI; they stay null until the first response for that
     * code is drawn, and the radio listener uses null to decide whether to call intenet.
     */
    LineChartData chart_week;
    LineChartData chart_month;

    /**
     * Range bounds in epoch milliseconds. They are set by initData, the radio listener and the
     * month menu just before each intenet call.
     */
    long opentime;
    long closetime;
    private long current;

    @Override
    public void initData() {
        // Uses the same window as the first radio button, so the preselected rb1 and the first
        // code "1" call agree.
        opentime = DateUtils.getMorning(current, -6).getTimeInMillis();
        closetime = DateUtils.getNight(current, 0).getTimeInMillis();
        intenet("1");
    }

    /**
     * Chooses the chart by code: the cached week or month chart if it exists, otherwise a new one
     * from creatChart, which is stored only for "1" and "2". Code "3" is never cached, so each
     * month picked from the menu rebuilds its chart from dataList. The summary fields then come
     * from dataObj, so onSuccess must set dataObj and refill dataList before calling this.
     */
    private void refershUI(String code) {

        LineChartData chart_current = null;

        if (code.equals("1")) {
            if (chart_week != null) chart_current = chart_week;
        } else if (code.equals("2")) {
            if (chart_month != null) chart_current = chart_month;
        }

        if (chart_current == null) {
            chart_current = creatChart();

            if (code.equals("1")) {
                chart_week = chart_current;
            } else if (code.equals("2")) {
                chart_month = chart_current;
            }
        }
        if (chart_current != null) {
            chartView.setLineChartData(chart_current);
            chartView.startDataAnimation();
        }

        weekAccessAmount.setText(dataObj.getRecentlyMemberCount());
        maxAccessAmount.setText(dataObj.getHighestMemberCount());
        todayAccessAmount.setText(dataObj.getDayAverageMemberCount());

        totalStoreAccessAmount.setText(dataObj.getTotalMemberCount());
        totalBusinessAccessAmount.setText(dataObj.getTotalMerchantCount());
        ada.notifyDataSetChanged();
        DisplayUitl.setListViewHeight(listView);
    }

    /**
     * Plots one point per row of dataList, with x as the row index and y as storeMemberCount, plus
     * a transparent two-point line that sets the visible range. With an empty dataList, pad is 0
     * and only the helper points (0, 0) and (-1, 10) remain. It also pushes the new chart to
     * chartView itself before returning it.
     */
    public LineChartData creatChart() {
        float maxValue = 0;
        // Padding for the x range is 1/20 of the point count. For example, 30 points give pad =
        // 1.5, so the chart spans x = -1.5 to 30.5 and the first and last points sit clear of the
        // edges.
        float pad = dataList.size() / 20f;
        // 透明辅助线，用于撑开坐标范围
        List<PointValue> defpointList = new ArrayList<>();
        List<PointValue> pointList = new ArrayList<>();
        // The first point of the transparent helper line sits at (-pad, 0). With the closing point
        // at (size - 1 + pad, maxValue), it forces the viewport to cover every real point plus
        // padding on both sides and from zero up to the peak.
        defpointList.add(new PointValue(0 - pad, 0));
        List<AxisValue> axisX_ = new ArrayList<>();
        for (int i = 0; i < dataList.size(); i++) {
            JsonObj.DataBean.ReturnMapListBean returnMapListBean = dataList.get(i);
            // Only every (size / 7)-th point gets an x label, which keeps about seven or eight
            // labels. For example, 30 points label indexes 0, 4, 8 … 28, and fewer than 14 points
            // label every index.
            if (i % Math.max(1, dataList.size() / 7) == 0) {
                // substring(5) drops the first five characters, so a dataTime in the yyyy-MM-dd
                // form keeps only MM-dd as the label; any dataTime shorter than five characters
                // throws here.
                axisX_.add(new AxisValue(i, returnMapListBean.getDataTime().substring(5).toCharArray()));
            }
            if (returnMapListBean.getStoreMemberCount() > maxValue) {
                maxValue = returnMapListBean.getStoreMemberCount();
            }
            pointList.add(new PointValue(i, returnMapListBean.getStoreMemberCount()));
        }
        // A floor of 10 keeps the y range from collapsing on small counts. For example, if every
        // count is 3, the helper line still reaches 10, so the chart spans 0 to 10 and the points
        // sit low.
        if (maxValue < 10) maxValue = 10;
        defpointList.add(new PointValue(dataList.size() - 1 + pad, maxValue));

        Axis axisX = new Axis().setAutoGenerated(true).setHasTiltedLabels(false).setLineColor(Color.parseColor("#654996"));

        //设置x轴上的文字
        axisX.setValues(axisX_);


        List<Line> list = new ArrayList<>();
        list.add(new Line(pointList).setPointRadius(2).setStrokeWidth(1).setColor(maincolor));
        // The color #00000000 has zero alpha, so this helper line widens the axes without being
        // seen.
        list.add(new Line(defpointList).setPointRadius(2).setStrokeWidth(1).setColor(Color.parseColor("#00000000")));

        LineChartData chart_ = new LineChartData(list);
        chart_.setAxisXBottom(axisX);
        chartView.setLineChartData(chart_);
        chartView.startDataAnimation();
        return chart_;
    }

    private PopupMenu pm;
    private boolean isopenMenu;
    /**
     * Year and 1-based month for the three months before the current one, computed in initWidget
     * and used for both the menu titles and the date ranges.
     */
    int year1, month1, year2, month2, year3, month3;

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.date_menu_but:

                // Built on the first tap only, so the menu titles keep the months computed in
                // initWidget.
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
                                    // Calendar months are zero-based, so month1 - 1 is passed. The
                                    // first set gives the start of day 1; the second reuses the
                                    // same calendar, whose getActualMaximum now reports that
                                    // month's length (for example 30 for month 4), to reach
                                    // 23:59:59 on the last day.
                                    calendar.set(year1, month1 - 1, 1, 0, 0, 0);
                                    opentime = calendar.getTimeInMillis();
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
                            // Runs after every menu item, including an id that matches no case; in
                            // that case opentime and closetime keep their previous values.
                            intenet("3");
                            return true;
                        }
                    });
                    // Resets the open flag however the menu closes, whether by a second tap on the
                    // button, an outside touch or picking an item, so the next tap shows it again.
                    pm.setOnDismissListener(new PopupMenu.OnDismissListener() {
                        @Override
                        public void onDismiss(PopupMenu menu) {
                            isopenMenu = false;
                        }
                    });
                }
                // A tap while the menu is open closes it, and a tap while it is closed opens it;
                // the flag is needed because this handler cannot otherwise tell which state it is
                // in.
                if (isopenMenu) {
                    pm.dismiss();
                } else {
                    pm.show();
                    isopenMenu = true;
                }


                break;
        }
    }

    @Override
    public void onSuccess(String url, String t, String sign) {
        super.onSuccess(url, t);
        // Nothing is parsed or redrawn unless job.isSuccess() is true, and a response with no data
        // object also skips refershUI.
        if (job.isSuccess()) {
            dataObj = GsonUtil.parseJsonWithGson(t, JsonObj.class).getData();
            if (dataObj != null) {
                List<JsonObj.DataBean.ReturnMapListBean> dataListj = GsonUtil.parseJsonWithGson(t, JsonObj.class).getData().getReturnMapList();
                // A null or empty row list leaves dataList and both caches unchanged, but
                // refershUI still runs. The new summary values are then shown next to the previous
                // rows.
                if (dataListj != null && !dataListj.isEmpty()) {
                    dataList.clear();
                    if (sign.equals("1")) {
                        weekDataList.clear();
                    } else if (sign.equals("2")) {
                        monthDataList.clear();
                    }
                    for (JsonObj.DataBean.ReturnMapListBean returnMapListBean : dataListj) {

                        // Inserting each row at index 0 reverses the response order. The last row
                        // received becomes index 0 in the table and on the chart's x axis.
                        dataList.add(0, returnMapListBean);

                        // Only codes "1" and "2" update a cache; rows for code "3" live only in
                        // dataList until the next response or radio switch replaces them.
                        if (sign.equals("1")) {
                            weekDataList.add(0, returnMapListBean);
                        } else if (sign.equals("2")) {
                            monthDataList.add(0, returnMapListBean);
                        }
                    }
                }
                refershUI(sign);
            }
        }
    }

    /**
     * Mirrors the response body that onSuccess parses with GsonUtil: a success flag, msg, code and
     * message, and a data object.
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

        /**
         * The summary counts are Strings so that refershUI can pass them straight to setText;
         * returnMapList holds the per-day rows.
         */
        public class DataBean {

            private String totalMemberCount;
            private String totalMerchantCount;
            private String highestMemberCount;
            private String dayAverageMemberCount;
            private String recentlyMemberCount;
            private List<ReturnMapListBean> returnMapList;

            public String getTotalMerchantCount() {
                return totalMerchantCount;
            }

            public void setTotalMerchantCount(String totalMerchantCount) {
                this.totalMerchantCount = totalMerchantCount;
            }

            public String getTotalMemberCount() {
                return totalMemberCount;
            }

            public void setTotalMemberCount(String totalMemberCount) {
                this.totalMemberCount = totalMemberCount;
            }

            public String getRecentlyMemberCount() {
                return recentlyMemberCount;
            }

            public void setRecentlyMemberCount(String recentlyMemberCount) {
                this.recentlyMemberCount = recentlyMemberCount;
            }

            public String getDayAverageMemberCount() {
                return dayAverageMemberCount;
            }

            public void setDayAverageMemberCount(String dayAverageMemberCount) {
                this.dayAverageMemberCount = dayAverageMemberCount;
            }

            public String getHighestMemberCount() {
                return highestMemberCount;
            }

            public void setHighestMemberCount(String highestMemberCount) {
                this.highestMemberCount = highestMemberCount;
            }

            public List<ReturnMapListBean> getReturnMapList() {
                return returnMapList;
            }

            public void setReturnMapList(List<ReturnMapListBean> returnMapList) {
                this.returnMapList = returnMapList;
            }

            /**
             * One row of the table and one point of the chart; storeMemberCount is plotted and
             * shown, while merchantMemberCount is shown only in the table.
             */
            public class ReturnMapListBean {

                private String dataTime;
                private int merchantMemberCount;
                private int storeMemberCount;

                public int getStoreMemberCount() {
                    return storeMemberCount;
                }

                public void setStoreMemberCount(int storeMemberCount) {
                    this.storeMemberCount = storeMemberCount;
                }

                public String getDataTime() {
                    return dataTime;
                }

                public void setDataTime(String dataTime) {
                    this.dataTime = dataTime;
                }

                public int getMerchantMemberCount() {
                    return merchantMemberCount;
                }

                public void setMerchantMemberCount(int merchantMemberCount) {
                    this.merchantMemberCount = merchantMemberCount;
                }
            }
        }
    }
}
