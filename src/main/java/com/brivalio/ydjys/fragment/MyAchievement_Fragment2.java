/*
 * Shows a store's daily counts as a line chart, a list and summary numbers, for a week window, a
 * thirty-day window or one of the three previous calendar months. Each window is set in opentime
 * and closetime, which intenet reads to send a request tagged with a sign: "1" for the week, "2"
 * for the thirty days, "3" for a chosen month. onSuccess parses the reply, reverses its rows into
 * dataList and, for signs "1" and "2", into a cached copy. refershUI then builds or reuses the
 * chart and fills the text views. Switching radio buttons reuses the cached week or month chart
 * and rows instead of sending a new request.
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

public class MyAchievement_Fragment2 extends LXFragment {
    @BindView(id = R.id.root)
    FrameLayout root;
    @BindView(click = true, id = R.id.date_menu_but)
    LinearLayout dateMenuBut;
    @BindView(id = R.id.max_access_amount)
    TextView maxAccessAmount;
    @BindView(id = R.id.week_access_amount)
    TextView weekAccessAmount;
    @BindView(id = R.id.today_access_amount)
    TextView todayAccessAmount;
    @BindView(id = R.id.notice_tv)
    TextView noticeTv;
    @BindView(id = R.id.chart)
    LineChartView chartView;
    @BindView(id = R.id.radioGroup)
    RadioGroup radioGroup;
    @BindView(id = R.id.listView)
    ListView listView;
    /**
     * The response part currently shown; refershUI reads its counts, so it must be set before that
     * call.
     */
    private MyAchievement_fragment1.JsonObj.DataBean.FirstMapBean dataObj;
    /**
     * Week and thirty-day responses, kept so a radio switch can redraw without a request; a chosen
     * month (sign "3") is never stored here.
     */
    private MyAchievement_fragment1.JsonObj.DataBean.FirstMapBean weekObj, monthObj;
    String dateformat = "yyyy-MM-dd";
    /**
     * The three calendar months before the current one, 1-based, with their years; set in
     * initWidget and used both for the popup titles and for the month query windows.
     */
    int month1;
    int month2;
    int month3;
    int year1;
    int year2;
    int year3;
    private CommonAdapter<MyAchievement_fragment1.JsonObj.DataBean.FirstMapBean.DataListBean> ada;
    /**
     * Rows read by both the list adapter and creatChart; each success or radio switch clears it
     * and refills it.
     */
    private List<MyAchievement_fragment1.JsonObj.DataBean.FirstMapBean.DataListBean> dataList = new ArrayList<>();
    //分别放置周 月的数据
    private List<MyAchievement_fragment1.JsonObj.DataBean.FirstMapBean.DataListBean> weekDataList = new ArrayList<>();
    private List<MyAchievement_fragment1.JsonObj.DataBean.FirstMapBean.DataListBean> monthDataList = new ArrayList<>();

    /**
     * Created on the first tap only; inflaterView resets it to null so a new view gets a menu
     * anchored to the new button.
     */
    private PopupMenu pm;
    /**
     * Tracks whether the popup is showing so a second tap dismisses it; the dismiss listener
     * clears it whenever the menu closes.
     */
    private boolean isopenMenu;

    /**
     * Query window in milliseconds; every path sets both before calling intenet, which formats
     * them with dateformat.
     */
    long opentime;
    long closetime;
    /**
     * Captured once in initWidget, so the week and thirty-day windows stay anchored to that moment
     * for as long as this view lives.
     */
    private long current;
    private int maincolor;
    /**
     * Charts stored by refershUI; null means that window has not been loaded yet, so a radio
     * switch must fetch it.
     */
    LineChartData chart_month;
    LineChartData chart_week;

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        pm = null;
        return inflater.inflate(R.layout.fragment2_achievement, container, false);
    }

    @Override
    public void initWidget() {
        chartView.setZoomEnabled(false);
        maincolor= getResources().getColor(R.color.employee_follow_main);
        // Calendar.MONTH is zero-based, so adding one gives 1..12.
        int currentmo = Calendar.getInstance().get(Calendar.MONTH)+1;
        int year = Calendar.getInstance().get(Calendar.YEAR);
        // Wraps into the previous year: in January currentmo - 1 is 0, giving month1 = 12 of year
        // - 1; in March month1 and month2 are 2 and 1, while month3 becomes 12 of the previous
        // year.
        if (currentmo -1<1) {
            month1 = currentmo -1 +12;
            year1 = year -1;
        }else {
            year1 = year;
            month1 = currentmo -1;
        }
        if (currentmo -2<1) {
            month2 = currentmo -2 +12;
            year2 = year -1;
        }else {
            year2 = year;
            month2 = currentmo -2;
        }
        if (currentmo -3<1) {
            month3 = currentmo -3 +12;
            year3= year -1;
        }else {
            year3 = year;
            month3 = currentmo -3;
        }
        radioGroup.check(R.id.rb1);
        current = System.currentTimeMillis();
        listView.setFocusable(false);
        // Each row shows the date and the count, hides the middle column, and alternates opaque
        // white and fully transparent backgrounds by position.
        listView.setAdapter(ada = new CommonAdapter<MyAchievement_fragment1.JsonObj.DataBean.FirstMapBean.DataListBean>(context, dataList, R.layout.item_access_amount) {
            @Override
            public void convert(ViewHolder helper, MyAchievement_fragment1.JsonObj.DataBean.FirstMapBean.DataListBean item) {
                helper.setText(R.id.txt1_tv, item.getDataTime());
                helper.setVisibility(R.id.txt2_tv, false);
                helper.setText(R.id.txt3_tv, "" + item.getCount());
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
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb1:
                        // Day offsets -6 to 0 from current bound the week window.
                        opentime = DateUtils.getMorning(current, -6).getTimeInMillis();
                        closetime = DateUtils.getNight(current, 0).getTimeInMillis();
                        // Fetches only the first time; afterwards the cached chart, rows and
                        // response are restored without a request.
                        if (chart_week == null) {
                            intenet("1");
                        } else {
                            chartView.setLineChartData(chart_week);
                            chartView.startDataAnimation();
                            dataList.clear();
                            dataList.addAll(weekDataList);
                            ada.notifyDataSetChanged();
                            DisplayUitl.setListViewHeight(listView);
                            if (weekObj != null) {
                                dataObj = weekObj;
                                refershUI("1");
                            }
                        }
                        break;
                    case R.id.rb2:
                        // Day offsets -29 to 0 from current bound the thirty-day window.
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
                            // refershUI("2") copies dataObj back into monthObj and reuses
                            // chart_month.
                            dataObj = monthObj;
                            refershUI("2");
                        }
                        break;
                }
            }
        });
    }

    /**
     * The sign is passed along with the request; onSuccess receives a sign and uses it to choose
     * which cache the rows and chart go to.
     */
    private void intenet(String sign) {
        UrlConfig.QrcodeCount(context.userBean.getStoreCode(), context.userBean.getToken(),
                DateUtils.getStrTime(dateformat, opentime), DateUtils.getStrTime(dateformat, closetime),
                kJHttp, this, sign);
    }

    @Override
    public void initData() {
        // Loads the week window first, matching rb1 being checked in initWidget.
        opentime = DateUtils.getMorning(current, -6).getTimeInMillis();
        closetime = DateUtils.getNight(current, 0).getTimeInMillis();
        intenet("1");
    }

    /**
     * Stores dataObj in the week or month slot, then reuses that window's chart if one exists or
     * builds one from dataList. Only codes "1" and "2" keep the new chart, so a chosen month is
     * rebuilt every time.
     */
    private void refershUI(String code) {
        LineChartData chart_current = null;
        if (code.equals("1")) {
            weekObj = dataObj;
            if (chart_week != null){
                chart_current = chart_week;
            }
        } else if (code.equals("2")) {
            monthObj = dataObj;
            if (chart_month!=null){
                chart_current = chart_month;
            }
        }
        if (chart_current==null){
            chart_current = creatChart();
            if (code.equals("1")) {
                chart_week = chart_current;
            }else if (code.equals("2")){
                chart_month = chart_current;
            }
        }
        if (chart_current!=null){
            chartView.setLineChartData(chart_current);
            chartView.startDataAnimation();
        }
        // dataObj is not checked for null here; onSuccess and the cached branches call this only
        // with a non-null dataObj.
        noticeTv.setText("今日首次关注" + dataObj.getTodayCount() + "人，累计" + dataObj.getTotalCount() + "人");
        // The three views show the recent, highest and day-average counts, in that order.
        weekAccessAmount.setText("" + dataObj.getRecentlyCount());
        maxAccessAmount.setText("" + dataObj.getHighestCount());
        todayAccessAmount.setText("" + dataObj.getDayAverageCount());
        ada.notifyDataSetChanged();
        DisplayUitl.setListViewHeight(listView);
    }

    /**
     * Builds a two-line chart from dataList: the visible line of counts at x = index, and a
     * transparent line from (-pad, 0) to (size - 1 + pad, maxValue) that widens the x range and
     * lifts the y range to at least 10. It also sets the chart on the view, and refershUI sets it
     * again.
     */
    public LineChartData creatChart() {
        float maxValue = 0;
        // pad is a twentieth of the row count: 7 rows give 0.35 and 30 rows give 1.5.
        float pad = dataList.size() / 20f;
        // transparent helper line that pads the visible range of the chart
        List<PointValue> defpointList = new ArrayList<>();
        List<PointValue> pointList = new ArrayList<>();
        defpointList.add(new PointValue(0 - pad, 0));
        List<AxisValue> axisX_ = new ArrayList<>();
        // Keeps the number of x labels near seven: 30 rows give step 4, labelling indices 0, 4,
        // ..., 28; fewer than 14 rows give step 1 and label every point.
        int labelStep = Math.max(1, dataList.size() / 7);
        for (int i = 0; i < dataList.size(); i++) {
            MyAchievement_fragment1.JsonObj.DataBean.FirstMapBean.DataListBean dataListBean = dataList.get(i);
            if (i % labelStep == 0) {
                // substring(5) drops the first five characters, so a yyyy-MM-dd date becomes
                // MM-dd; a date string shorter than five characters throws.
                axisX_.add(new AxisValue(i, dataListBean.getDataTime().substring(5).toCharArray()));
            }
            if (dataListBean.getCount() > maxValue) {
                maxValue = dataListBean.getCount();
            }
            pointList.add(new PointValue(i, dataListBean.getCount()));
        }
        // A floor of 10 keeps a low series from filling the full chart height: with counts of at
        // most 3, the y axis still reaches 10.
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

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.date_menu_but:
                // The menu and its listeners are built once and reused on later taps.
                if (pm == null) {
                    pm = new PopupMenu(context, dateMenuBut);
                    pm.getMenuInflater().inflate(R.menu.activity_access_amount, pm.getMenu());
                    // Titles come from the year and month pairs computed in initWidget, in the
                    // same order as the month_1 to month_3 items.
                    pm.getMenu().getItem(0).setTitle((year1)+"年"+(month1)+"月");
                    pm.getMenu().getItem(1).setTitle((year2)+"年"+(month2)+"月");
                    pm.getMenu().getItem(2).setTitle((year3)+"年"+(month3)+"月");
                    pm.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem item) {
                            Calendar calendar = Calendar.getInstance();
                            switch (item.getItemId()) {
                                case R.id.month_1:
                                    // Calendar months are zero-based, hence month1 - 1. The day is
                                    // set to 1 first so getActualMaximum reports that month's
                                    // length, such as 29 for February in a leap year, and the
                                    // window ends at 23:59:59 on its last day.
                                    calendar.set(year1,month1-1,1,0,0,0);
                                    opentime = calendar.getTimeInMillis();
                                    calendar.set(year1,month1-1, calendar.getActualMaximum(Calendar.DAY_OF_MONTH),23,59,59);
                                    closetime = calendar.getTimeInMillis();
                                    break;
                                case R.id.month_2:
                                    calendar.set(year2,month2-1, 1,0,0,0);
                                    opentime = calendar.getTimeInMillis();
                                    calendar.set(year2,month2-1, calendar.getActualMaximum(Calendar.DAY_OF_MONTH),23,59,59);
                                    closetime = calendar.getTimeInMillis();
                                    break;
                                case R.id.month_3:
                                    calendar.set(year3,month3-1, 1,0,0,0);
                                    opentime = calendar.getTimeInMillis();
                                    calendar.set(year3,month3-1, calendar.getActualMaximum(Calendar.DAY_OF_MONTH),23,59,59);
                                    closetime = calendar.getTimeInMillis();
                                    break;
                            }
                            // Sign "3" is never cached, so choosing the same month again sends a
                            // new request.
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
                // A tap while the menu is showing closes it instead of reopening it.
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
        // job is checked after super.onSuccess(url, t) has run.
        if (job.isSuccess()) {
            // dataObj is replaced even when the row list turns out null or empty; in that case the
            // list and chart keep their previous content.
            dataObj = GsonUtil.parseJsonWithGson(t, MyAchievement_fragment1.JsonObj.class).getData().getFirstMap();
            if (dataObj != null) {
                List<MyAchievement_fragment1.JsonObj.DataBean.FirstMapBean.DataListBean> dataListj = dataObj.getDataList();
                // Sign "3" clears neither cache, so the week and month copies survive viewing a
                // chosen month.
                if (dataListj != null && !dataListj.isEmpty()) {
                    dataList.clear();
                    if (sign.equals("1")) {
                        weekDataList.clear();
                    } else if (sign.equals("2")) {
                        monthDataList.clear();
                    }
                    for (MyAchievement_fragment1.JsonObj.DataBean.FirstMapBean.DataListBean dataListBean : dataListj) {
                        // Inserting at index 0 reverses the server order: rows a, b, c become c,
                        // b, a, in dataList and in the cache alike.
                        dataList.add(0, dataListBean);
                        if (sign.equals("1")) {
                            weekDataList.add(0, dataListBean);
                        } else if (sign.equals("2")) {
                            monthDataList.add(0, dataListBean);
                        }
                    }
                    // Runs only when rows arrived, so refershUI always sees a non-empty dataList
                    // and a non-null dataObj here.
                    refershUI(sign);
                }
            }
        }
    }
}
