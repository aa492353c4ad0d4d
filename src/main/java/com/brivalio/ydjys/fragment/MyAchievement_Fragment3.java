/*
 * Shows per-day counts from the EmployeeMemberCount request as a line chart and a list, with
 * summary numbers above them, for three ranges: the week tab, the thirty-day tab, and one of the
 * three previous calendar months picked from a popup menu. Each range is written into opentime and
 * closetime before intenet sends a request tagged "1", "2" or "3". onSuccess parses the reply into
 * dataObj and dataList and passes the tag to refershUI. Week and thirty-day results are cached as
 * chart data, rows and summary, so switching back to a tab redraws without a request. A picked
 * month is fetched on every pick and never cached.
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

public class MyAchievement_Fragment3 extends LXFragment {

    @BindView(id = R.id.chart)
    LineChartView chartView;
    @BindView(id = R.id.root)
    FrameLayout root;
    @BindView(id = R.id.listView)
    ListView listView;
    @BindView(id = R.id.max_access_amount)
    TextView maxAccessAmount;
    @BindView(id = R.id.today_access_amount)
    TextView todayAccessAmount;
    @BindView(id = R.id.week_access_amount)
    TextView weekAccessAmount;
    @BindView(id = R.id.radioGroup)
    RadioGroup radioGroup;
    @BindView(click = true, id = R.id.date_menu_but)
    LinearLayout dateMenuBut;
    @BindView(id = R.id.notice_tv)
    TextView noticeTv;
    String dateformat = "yyyy-MM-dd";
    /**
     * Start and end of the range to request, in epoch milliseconds; each caller sets both before
     * calling intenet, which reads them.
     */
    long opentime;
    long closetime;
    /**
     * Captured once in initWidget, so every later week or thirty-day range is computed from that
     * same moment, not from the time of the tab switch.
     */
    private long current;//当前时间
    /**
     * Also the adapter's backing list, so it is only cleared and refilled, never reassigned; its
     * order is the reverse of the server's list.
     */
    private List<JsonObj.DataBean.ReturnMapListBean> dataList = new ArrayList<>();//当前数据
    /**
     * Row copies for the two tabs so a cached tab can restore its rows; a picked month touches
     * neither.
     */
    private List<JsonObj.DataBean.ReturnMapListBean> weekDataList = new ArrayList<>();//周数据
    private List<JsonObj.DataBean.ReturnMapListBean> monthDataList = new ArrayList<>();//月数据
    private CommonAdapter<JsonObj.DataBean.ReturnMapListBean> ada;
    /**
     * Built once per tab and reused afterwards; null means the tab has not loaded yet, and
     * switching to it sends a request.
     */
    LineChartData chart_month;//月图表数据
    LineChartData chart_week;//周图表数据
    private int maincolor;//主题色
    /**
     * Built on the first menu click and reset to null on every inflate, so a new popup is anchored
     * to the new button.
     */
    private PopupMenu pm;
    private JsonObj.DataBean dataObj;
    private JsonObj.DataBean weekObj, monthObj;
    /**
     * True while the popup shows; the dismiss listener clears it, so a tap outside the menu also
     * keeps it in step.
     */
    private boolean isopenMenu;
    /**
     * The three calendar months before the current one, 1-based, with the year moved back when the
     * count crosses January; used for menu titles and ranges.
     */
    int year1;
    int year2;
    int year3;
    int month1;
    int month2;
    int month3;

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        pm = null;
        return inflater.inflate(R.layout.fragment3_achievement, container, false);
    }


    public void initWidget() {
        chartView.setZoomEnabled(false);
        maincolor = getResources().getColor(R.color.employee_chat_main);
        // Calendar.MONTH is zero-based, hence the +1 to get 1..12.
        int currentmo = Calendar.getInstance().get(Calendar.MONTH) + 1;
        int year = Calendar.getInstance().get(Calendar.YEAR);

        // Going below 1 wraps by adding 12 and takes the previous year; in February (2) this gives
        // month1 = 1 of this year, month2 = 12 and month3 = 11 of last year.
        if (currentmo - 1 < 1) {
            month1 = currentmo - 1 + 12;
            year1 = year - 1;
        } else {
            month1 = currentmo - 1;
            year1 = year;
        }
        if (currentmo - 2 < 1) {
            month2 = currentmo - 2 + 12;
            year2 = year - 1;
        } else {
            month2 = currentmo - 2;
            year2 = year;
        }
        if (currentmo - 3 < 1) {
            month3 = currentmo - 3 + 12;
            year3 = year - 1;
        } else {
            month3 = currentmo - 3;
            year3 = year;
        }

        radioGroup.check(R.id.rb1);
        current = System.currentTimeMillis();

        listView.setFocusable(false);
        listView.setAdapter(ada = new CommonAdapter<JsonObj.DataBean.ReturnMapListBean>(context, dataList, R.layout.item_access_amount) {
            @Override
            public void convert(ViewHolder helper, JsonObj.DataBean.ReturnMapListBean item) {
                helper.setText(R.id.txt1_tv, item.getDataTime());
                helper.setVisibility(R.id.txt2_tv, false);
                helper.setText(R.id.txt3_tv, "" + item.getCount());
                // Even rows get opaque white and odd rows full transparency, giving alternating
                // stripes.
                if (helper.getPosition() % 2 == 0) {
                    helper.getConvertView().setBackgroundColor(Color.parseColor("#ffffff"));
                } else {
                    helper.getConvertView().setBackgroundColor(Color.parseColor("#00ffffff"));
                }
            }
        });
        DisplayUitl.setListViewHeight(listView);
    }

    public void initEvent() {
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb1:
                        // Seven day offsets, getMorning at -6 through getNight at 0, relative to
                        // current; rb2 uses -29 through 0.
                        opentime = DateUtils.getMorning(current, -6).getTimeInMillis();
                        closetime = DateUtils.getNight(current, 0).getTimeInMillis();
                        // Until the week data is cached the week tab refetches it; after that
                        // chart_week is shown from the cache.
                        if (chart_week == null) {
                            intenet("1");
                        } else {
                            chartView.setLineChartData(chart_week);
                            chartView.startDataAnimation();
                            // Refilled in place because the adapter holds this exact list.
                            dataList.clear();
                            dataList.addAll(weekDataList);
                            ada.notifyDataSetChanged();
                            DisplayUitl.setListViewHeight(listView);
                            // refershUI dereferences dataObj, so the saved week summary must be
                            // present.
                            if (weekObj != null) {
                                dataObj = weekObj;
                                refershUI("1");
                            }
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
                            // Restores the month summary that refershUI reads for the headline
                            // texts.
                            dataObj = monthObj;
                            refershUI("2");
                        }
                        break;
                }
            }
        });
    }

    /**
     * sign is the request tag returned as flag in onSuccess: "1" week, "2" thirty days, "3" a month
     * picked from the menu.
     */
    private void intenet(String sign) {
        UrlConfig.EmployeeMemberCount(context.userBean.getEmployeeCode(), context.userBean.getToken(),
                DateUtils.getStrTime(dateformat, opentime), DateUtils.getStrTime(dateformat, closetime), kJHttp, this, sign);
    }

    /**
     * First load requests the same week range the rb1 branch uses.
     */
    public void initData() {
        opentime = DateUtils.getMorning(current, -6).getTimeInMillis();
        closetime = DateUtils.getNight(current, 0).getTimeInMillis();
        intenet("1");
    }

    //    刷新UI
    private void refershUI(String flag) {

        // Saves dataObj as the tab's summary and reuses that tab's cached chart, or builds and
        // caches one. Any other flag, such as "3", gets a fresh chart that is never cached.
        LineChartData chart = null;
        if (flag.equals("1")) {
            weekObj = dataObj;
            if (chart_week != null) {
                chart = chart_week;
            }
        } else if (flag.equals("2")) {
            monthObj = dataObj;
            if (chart_month != null) {
                chart = chart_month;
            }
        }
        if (chart == null) {
            chart = creatChart();
            if (flag.equals("1")) {
                chart_week = chart;
            } else if (flag.equals("2")) {
                chart_month = chart;
            }
        }
        if(chart!=null){
            chartView.setLineChartData(chart);
            chartView.startDataAnimation();
        }

        // Needs a non-null dataObj. recentlyCount, highestCount and dayAverageCount go to the
        // views named week, max and today.
        noticeTv.setText("今日新增会员" + dataObj.getTodayMemberCount() + "人，累计" + dataObj.getTotalMemberCount() + "人");
        weekAccessAmount.setText(dataObj.getRecentlyCount() + "");
        maxAccessAmount.setText(dataObj.getHighestCount() + "");
        todayAccessAmount.setText(dataObj.getDayAverageCount() + "");
        // The caller has already replaced the rows in dataList, so only a redraw is needed.
        ada.notifyDataSetChanged();
        DisplayUitl.setListViewHeight(listView);
    }

    /**
     * Draws dataList as a visible line at x = 0..n-1 plus a transparent two-point line from (-pad,
     * 0) to (n-1+pad, max(highest count, 10)). That line only stretches the axes, so the y-range
     * always includes 0 and at least 10 and each side gets a margin; with 30 rows pad is 1.5, so x
     * spans -1.5 to 30.5. The chart is also pushed into chartView before being returned.
     */
    public LineChartData creatChart() {
        float maxValue = 0;
        float pad = dataList.size() / 20f;
        List<PointValue> defpointList = new ArrayList<PointValue>();
        List<PointValue> pointList = new ArrayList<PointValue>();
        defpointList.add(new PointValue(0 - pad, 0));
        List<AxisValue> axisX_ = new ArrayList<>();
        // label roughly every seventh point; at least every point for short lists
        int labelStep = Math.max(1, dataList.size() / 7);
        for (int i = 0; i < dataList.size(); i++) {
            JsonObj.DataBean.ReturnMapListBean dataListBean = dataList.get(i);
            if (i % labelStep == 0) {
                // substring(5) throws if dataTime has fewer than five characters; with 30 rows
                // labelStep is 4, so labels fall on 0, 4, ..., 28.
                axisX_.add(new AxisValue(i, dataListBean.getDataTime().substring(5).toCharArray()));
            }
            if (dataListBean.getCount() > maxValue) {
                maxValue = dataListBean.getCount();
            }
            pointList.add(new PointValue(i, dataListBean.getCount()));
        }
        if (maxValue < 10) {
            maxValue = 10;
        }
        defpointList.add(new PointValue(dataList.size() - 1 + pad, maxValue));
        Axis axisX = new Axis().setAutoGenerated(true).setHasTiltedLabels(false).setLineColor(Color.parseColor("#654996"));

        axisX.setValues(axisX_);
        List<Line> list = new ArrayList<>();
        list.add(new Line(pointList).setPointRadius(2).setStrokeWidth(1).setColor(maincolor));
        list.add(new Line(defpointList).setPointRadius(2).setStrokeWidth(1).setColor(Color.parseColor("#00000000")));
        LineChartData chart_ = new LineChartData(list);
        chart_.setAxisXBottom(axisX);
        chartView.setLineChartData(chart_);
        chartView.startDataAnimation();
        return chart_;
    }

    /**
     * The first click on date_menu_but builds the popup with the three month titles; later clicks
     * toggle it using isopenMenu.
     */
    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.date_menu_but:
                if (pm == null) {
                    pm = new PopupMenu(context, dateMenuBut);
                    pm.getMenuInflater().inflate(R.menu.activity_access_amount, pm.getMenu());
                    pm.getMenu().getItem(0).setTitle(year1 + "年" + month1 + "月");
                    pm.getMenu().getItem(1).setTitle(year2 + "年" + month2 + "月");
                    pm.getMenu().getItem(2).setTitle(year3 + "年" + month3 + "月");
                    pm.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {

                        @Override
                        public boolean onMenuItemClick(MenuItem item) {
                            Calendar time = Calendar.getInstance();
                            switch (item.getItemId()) {
                                case R.id.month_1:
                                    // Range runs from the 1st at 00:00:00 to the last day at
                                    // 23:59:59; month1 - 1 converts back to Calendar's zero-based
                                    // month.
                                    time.set(year1, month1 - 1, 1, 0, 0, 0);
                                    opentime = time.getTimeInMillis();
                                    // getActualMaximum runs after the first set, so it already
                                    // reflects the chosen month, e.g. 29 for February of a leap
                                    // year.
                                    time.set(year1, month1 - 1, time.getActualMaximum(Calendar.DAY_OF_MONTH), 23, 59, 59);
                                    closetime = time.getTimeInMillis();
                                    break;
                                case R.id.month_2:
                                    time.set(year2, month2 - 1, 1, 0, 0, 0);
                                    opentime = time.getTimeInMillis();
                                    time.set(year2, month2 - 1, time.getActualMaximum(Calendar.DAY_OF_MONTH), 23, 59, 59);
                                    closetime = time.getTimeInMillis();
                                    break;
                                case R.id.month_3:
                                    time.set(year3, month3 - 1, 1, 0, 0, 0);
                                    opentime = time.getTimeInMillis();
                                    time.set(year3, month3 - 1, time.getActualMaximum(Calendar.DAY_OF_MONTH), 23, 59, 59);
                                    closetime = time.getTimeInMillis();
                                    break;
                            }
                            intenet("3");
                            return true;
                        }
                    });
                    pm.setOnDismissListener(new PopupMenu.OnDismissListener() {

                        @Override
                        public void onDismiss(PopupMenu menu) {
                            isopenMenu = false;
                        }
                    });
                }
                if (isopenMenu) {
                    pm.dismiss();
                } else {
                    pm.show();
                    isopenMenu = true;
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onSuccess(String url, String t, String flag) {
        super.onSuccess(url, t);
        if (job.isSuccess()) {
            dataObj = GsonUtil.parseJsonWithGson(t, JsonObj.class).getData();
            if (dataObj == null) {
                return;
            }
            List<JsonObj.DataBean.ReturnMapListBean> dataListj = dataObj.getReturnMapList();
            if (dataListj == null || dataListj.isEmpty()) {
                return;
            }
            // Only the tab list named by flag is cleared; a tag-3 reply leaves both tab caches
            // intact.
            dataList.clear();
            if (flag.equals("1")) {
                weekDataList.clear();
            } else if (flag.equals("2")) {
                monthDataList.clear();
            }
            for (JsonObj.DataBean.ReturnMapListBean returnMapListBean : dataListj) {
                dataList.add(0, returnMapListBean);
                if (flag.equals("1")) {
                    weekDataList.add(0, returnMapListBean);
                } else if (flag.equals("2")) {
                    monthDataList.add(0, returnMapListBean);
                }
            }

            refershUI(flag);

        }
    }

    /**
     * Gson model of the reply: a status envelope whose data holds the summary counts and the
     * per-day rows.
     */
    class JsonObj {

        private boolean success;
        private int code;
        private String msg;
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

            private int todayMemberCount;
            private int totalMemberCount;
            private int recentlyCount;
            private int dayAverageCount;
            private int highestCount;
            private List<ReturnMapListBean> returnMapList;

            public int getTodayMemberCount() {
                return todayMemberCount;
            }

            public void setTodayMemberCount(int todayMemberCount) {
                this.todayMemberCount = todayMemberCount;
            }

            public int getTotalMemberCount() {
                return totalMemberCount;
            }

            public void setTotalMemberCount(int totalMemberCount) {
                this.totalMemberCount = totalMemberCount;
            }

            public int getRecentlyCount() {
                return recentlyCount;
            }

            public void setRecentlyCount(int recentlyCount) {
                this.recentlyCount = recentlyCount;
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

            public List<ReturnMapListBean> getReturnMapList() {
                return returnMapList;
            }

            public void setReturnMapList(List<ReturnMapListBean> returnMapList) {
                this.returnMapList = returnMapList;
            }

            /**
             * dataTime is shown as-is in the list, and without its first five characters as an
             * x-axis label; count is the list value and the point height.
             */
            public class ReturnMapListBean {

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
