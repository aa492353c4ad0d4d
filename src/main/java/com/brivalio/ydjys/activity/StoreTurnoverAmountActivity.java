/*
 * Shows a store's turnover for a chosen period as a line chart, a table of daily rows and five
 * summary amounts. Picking rb1 or rb2 sets a time window in opentime and closetime and calls
 * intenet with code "1" or "2", and a month picked from the popup menu sends code "3". Each
 * response comes back through onSuccess with that code as sign, which fills dataList and hands off
 * to refershUI to draw the chart and amounts. Codes "1" and "2" keep their rows, summary and chart
 * in fields, so a later switch redraws without a request, while code "3" results are never kept.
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

/**
 * Overrides the LXActivity hooks setRootView, initWidget, initEvent, initData and widgetClick;
 * onSuccess receives the answers to requests sent through kJHttp with this activity as callback.
 */
public class StoreTurnoverAmountActivity extends LXActivity {
    String dateformat = "yyyy-MM-dd";
    @BindView(id = R.id.radioGroup)
    RadioGroup radioGroup;
    @BindView(id = R.id.chart)
    LineChartView chartView;
    @BindView(id = R.id.listView)
    ListView listView;
    @BindView(id = R.id.root)
    FrameLayout root;
    /**
     * Chart kept for the rb2 window; it stays null until the first code "2" response is drawn, and
     * onCheckedChanged uses that null to decide whether to ask the server.
     */
    LineChartData chart_month;
    /**
     * Chart kept for the rb1 window, with the same null rule as chart_month for code "1".
     */
    LineChartData chart_week;
    @BindView(id = R.id.date_menu_but, click = true)
    LinearLayout dateMenuBut;

    /**
     * Set once in initWidget; every rb1 and rb2 window is computed from it, so those windows do
     * not move forward while the screen stays open.
     */
    private long current;
    /**
     * Start of the requested window in milliseconds; intenet reads whatever was assigned last, so
     * each caller sets both opentime and closetime before calling it.
     */
    long opentime;
    long closetime;

    @BindView(id = R.id.today_access_amount)
    TextView todayAccessAmount;
    @BindView(id = R.id.total_store_access_amount)
    TextView totalStoreAccessAmount;
    @BindView(id = R.id.total_business_access_amount)
    TextView totalBusinessAccessAmount;
    @BindView(id = R.id.week_access_amount)
    TextView weekAccessAmount;
    @BindView(id = R.id.max_access_amount)
    TextView maxAccessAmount;
    /**
     * Color of the turnover line, read in initWidget before any chart is built.
     */
    private int maincolor;
    private PopupMenu pm;
    /**
     * True while the popup is showing, so a second tap on dateMenuBut closes it; the dismiss
     * listener clears it when the menu closes any other way.
     */
    private boolean isopenMenu;
    /**
     * The three calendar months before the current one, with 1-based months and the year stepped
     * back across January; they title the popup items and bound their windows.
     */
    int year1, month1;
    int year2, month2;
    int year3, month3;

    /**
     * Rows shown by the adapter and read by creatChart; the code only changes this list in place
     * and then calls notifyDataSetChanged.
     */
    private List<JsonObj.ResultMapBean.TotalMoneyListBean> dataList = new ArrayList<>();
    /**
     * Row copies for codes "1" and "2", copied back into dataList when the matching radio button
     * is picked again.
     */
    private List<JsonObj.ResultMapBean.TotalMoneyListBean> weekDataList = new ArrayList<>();
    private List<JsonObj.ResultMapBean.TotalMoneyListBean> monthDataList = new ArrayList<>();
    private CommonAdapter<JsonObj.ResultMapBean.TotalMoneyListBean> ada;
    /**
     * Summary of the latest response or of the restored cached one; refershUI dereferences it, so
     * it has to be set before that call.
     */
    private JsonObj.ResultMapBean dataObj;
    /**
     * Summaries kept for codes "1" and "2"; refershUI stores dataObj into the one matching its
     * code.
     */
    private JsonObj.ResultMapBean weekObj, monthObj;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_access_amount2);
        setActionTitle("营业额统计");
    }

    @Override
    public void initWidget() {
        chartView.setZoomEnabled(false);
        maincolor = getResources().getColor(R.color.store_turnover_main);
        // Calendar.MONTH is 0-based, so adding 1 gives 1 to 12.
        int currentmo = Calendar.getInstance().get(Calendar.MONTH) + 1;
        int year = Calendar.getInstance().get(Calendar.YEAR);
        // Each of the three blocks steps back one, two or three months and wraps below 1 into the
        // previous year; in February, for example, currentmo is 2, giving 1 of this year, then 12
        // and 11 of last year.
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
        // Marks the rb1 button as picked; initData sets the same 7-day window and requests code
        // "1".
        radioGroup.check(R.id.rb1);
        current = System.currentTimeMillis();
        listView.setFocusable(false);
        // The adapter is built over dataList, which is why every later change to that list is
        // followed by notifyDataSetChanged.
        listView.setAdapter(ada = new CommonAdapter<JsonObj.ResultMapBean.TotalMoneyListBean>(context, dataList, R.layout.item_access_amount) {
            @Override
            public void convert(ViewHolder helper, JsonObj.ResultMapBean.TotalMoneyListBean item) {
                // Each row shows the date, then the store total, then the merchant total, with the
                // floats turned into text by string concatenation.
                helper.setText(R.id.txt1_tv, item.getDate());
                helper.setText(R.id.txt2_tv, item.getStoreTotalMoney() + "");
                helper.setText(R.id.txt3_tv, item.getMerTotalMoney() + "");
                // Even positions get opaque white and odd ones fully transparent white, so rows
                // alternate against the layout behind them.
                if (helper.getPosition() % 2 == 0) {// 控制条目背景色选择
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

        // Only rb1 and rb2 are handled; both windows close at getNight(current, 0) and open at
        // getMorning(current, offset), with offset -6 for rb1 and -29 for rb2.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup arg0, int checkedId) {
                switch (checkedId) {
                    case R.id.rb1:
                        opentime = DateUtils.getMorning(current, -6).getTimeInMillis();
                        closetime = DateUtils.getNight(current, 0).getTimeInMillis();
                        // The first selection of a period asks the server; later ones reuse the
                        // stored chart, rows and summary.
                        if (chart_week == null) {
                            intenet("1");
                        } else {
                            chartView.setLineChartData(chart_week);
                            chartView.startDataAnimation();
                            // Restores the cached rows and summary; refershUI("1") then finds
                            // chart_week set and only redraws it and the kept amounts.
                            dataList.clear();
                            dataList.addAll(weekDataList);
                            ada.notifyDataSetChanged();
                            DisplayUitl.setListViewHeight(listView);
                            dataObj = weekObj;
                            refershUI("1");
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
                            dataObj = monthObj;
                            refershUI("2");
                        }
                        break;

                    default:
                        break;
                }
            }
        });
    }


    /**
     * Requests turnover for the store in userBean between opentime and closetime; code travels
     * with the request and comes back to onSuccess as sign, which decides where the result is
     * kept.
     */
    private void intenet(String code) {
        UrlConfig.StoreAchievementTurnover(userBean.getStoreCode(), userBean.getToken(), opentime, closetime, kJHttp, this, code);

    }

    @Override
    public void initData() {
        // Same window as rb1, so the first screen matches the preselected button.
        opentime = DateUtils.getMorning(current, -6).getTimeInMillis();
        closetime = DateUtils.getNight(current, 0).getTimeInMillis();
        intenet("1");
    }

    /**
     * Stores dataObj under the given code, reuses that code's chart or builds one from dataList,
     * and fills the five amount views. For code "3" nothing is stored and a new chart is built on
     * every call, so dataList must already hold the new rows.
     */
    private void refershUI(String code) {
        LineChartData chart = null;
        if (code.equals("1")) {
            weekObj = dataObj;
            if (chart_week != null) {
                chart = chart_week;
            }
        } else if (code.equals("2")) {
            monthObj = dataObj;
            if (chart_month != null) {
                chart = chart_month;
            }
        }
        // Only the first drawing for a code reaches creatChart; the result is kept for "1" and "2"
        // only.
        if (chart == null) {
            chart = creatChart();
            if (code.equals("1")) {
                chart_week = chart;
            } else if (code.equals("2")) {
                chart_month = chart;
            }
        }
        if (chart != null) {
            chartView.setLineChartData(chart);
            chartView.startDataAnimation();

        }
        // weekAccessAmount shows totalPayMoney, maxAccessAmount highestTotalMoney and
        // todayAccessAmount dayAverageTotalMoney; the last two views get the store and merchant
        // totals.
        weekAccessAmount.setText(dataObj.getTotalPayMoney() + "");
        maxAccessAmount.setText(dataObj.getHighestTotalMoney() + "");
        todayAccessAmount.setText(dataObj.getDayAverageTotalMoney() + "");
        totalStoreAccessAmount.setText(dataObj.getStoreTotalPayMoney() + "");
        totalBusinessAccessAmount.setText(dataObj.getMerTotalPayMoney() + "");
        ada.notifyDataSetChanged();
        DisplayUitl.setListViewHeight(listView);
    }


    /**
     * Builds a chart from dataList in list order, with the row index as x and the store total as
     * y, plus a transparent helper line. It also puts the chart on chartView and starts the
     * animation before returning it, so refershUI draws it a second time.
     */
    public LineChartData creatChart() {
        float max = 0f;
        // Padding is one twentieth of the row count; with 7 rows pad is 0.35, so the helper line
        // spans x from -0.35 to 6.35.
        float pad = (float) dataList.size() / 20;
        // invisible helper line that pads the x range and keeps a minimum y height
        List<PointValue> defpointList = new ArrayList<>();
        List<PointValue> pointList = new ArrayList<>();
        // The helper line runs from (-pad, 0) to (size - 1 + pad, max); its two corners fix the
        // visible x range and make the y range at least 0 to 10.
        defpointList.add(new PointValue(0 - pad, 0));
        List<AxisValue> axisX_ = new ArrayList<>();
        // With 30 rows labelStep is 4, labelling indices 0, 4 and so on up to 28; below 14 rows
        // the step is 1 and every row gets a label.
        int labelStep = Math.max(1, dataList.size() / 7);
        for (int i = 0; i < dataList.size(); i++) {
            JsonObj.ResultMapBean.TotalMoneyListBean totalMoneyListBean = dataList.get(i);
            if (i % labelStep == 0) {
                // Drops the first five characters of the date; for a value in the yyyy-MM-dd
                // pattern this leaves MM-dd.
                axisX_.add(new AxisValue(i, totalMoneyListBean.getDate().substring(5).toCharArray()));
            }
            if (totalMoneyListBean.getStoreTotalMoney() > max) {
                max = totalMoneyListBean.getStoreTotalMoney();
            }

            pointList.add(new PointValue(i, totalMoneyListBean.getStoreTotalMoney()));
        }
        // When every store total is below 10, for example a top value of 4, the helper corner is
        // placed at 10 instead; with no rows pad is 0 and the helper line runs from (0, 0) to (-1,
        // 10).
        if (max < 10) {
            max = 10;
        }
        defpointList.add(new PointValue(dataList.size() - 1 + pad, max));
        Axis axisX = new Axis().setAutoGenerated(true).setHasTiltedLabels(false).setLineColor(Color.parseColor("#654996"));
        axisX.setValues(axisX_);
        List<Line> list = new ArrayList<>();
        list.add(new Line(pointList).setPointRadius(2).setStrokeWidth(1).setColor(maincolor));
        // A color of #00000000 has zero alpha, so this line is drawn invisibly and only shapes the
        // viewport.
        list.add(new Line(defpointList).setPointRadius(2).setStrokeWidth(1).setColor(Color.parseColor("#00000000")));
        LineChartData chart = new LineChartData(list);
        chart.setAxisXBottom(axisX);
        chartView.setLineChartData(chart);
        chartView.startDataAnimation();
        return chart;
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.date_menu_but:
                // The menu is built on the first tap only; its three items take the precomputed
                // year and month titles.
                if (pm == null) {
                    pm = new PopupMenu(context, dateMenuBut);
                    pm.getMenuInflater().inflate(R.menu.activity_access_amount, pm.getMenu());
                    pm.getMenu().getItem(0).setTitle(year1 + "年" + month1 + "月");
                    pm.getMenu().getItem(1).setTitle(year2 + "年" + month2 + "月");
                    pm.getMenu().getItem(2).setTitle(year3 + "年" + month3 + "月");


                    pm.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {

                        @Override
                        public boolean onMenuItemClick(MenuItem item) {
                            // Each case sets opentime to the first day of the month at 00:00:00
                            // and closetime to its last day at 23:59:59, passing month - 1 because
                            // Calendar months are 0-based. getActualMaximum is read after the day
                            // was set to 1, so it returns that month's length, for example 30 for
                            // month 4.
                            Calendar calendar = Calendar.getInstance();
                            switch (item.getItemId()) {
                                case R.id.month_1:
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


                            // Code "3" is never kept, so every pick fetches again.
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
    public void onSuccess(String url, String t, String sign) {
        super.onSuccess(url, t);
        if (job.isSuccess()) {
            // The body is parsed here and again below to read the list.
            dataObj = GsonUtil.parseJsonWithGson(t, JsonObj.class).getResultMap();
            if (dataObj != null) {
                List<JsonObj.ResultMapBean.TotalMoneyListBean> dataListj = GsonUtil.parseJsonWithGson(t, JsonObj.class).getResultMap().getTotalMoneyList();
                // An empty list empties the rows; a missing one leaves the previous rows in place,
                // but the totals and chart below are still refreshed from the new response.
                if (dataListj != null) {
                    dataList.clear();
                    // Only the kept rows for codes "1" and "2" are rebuilt; for "3" just dataList
                    // changes.
                    if (sign.equals("1")) {
                        weekDataList.clear();
                    } else if (sign.equals("2")) {
                        monthDataList.clear();
                    }
                    for (JsonObj.ResultMapBean.TotalMoneyListBean totalMoneyListBean : dataListj) {
                        // Inserting at index 0 reverses the received order, so the last row
                        // received becomes the first list row and chart index 0.
                        dataList.add(0, totalMoneyListBean);
                        if (sign.equals("1")) {
                            weekDataList.add(0, totalMoneyListBean);
                        } else if (sign.equals("2")) {
                            monthDataList.add(0, totalMoneyListBean);
                        }
                    }
                }
                refershUI(sign);
            }
        }

    }

    /**
     * Gson model of the response: success, msg, code and resultMap, which carries the five summary
     * amounts and the per-day rows.
     */
    class JsonObj {

        private boolean success;
        private String msg;
        private int code;
        private ResultMapBean resultMap;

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

        public ResultMapBean getResultMap() {
            return resultMap;
        }

        public void setResultMap(ResultMapBean resultMap) {
            this.resultMap = resultMap;
        }

        /**
         * Summary amounts as doubles plus the daily rows; refershUI shows the five amounts as
         * text.
         */
        public class ResultMapBean {

            private double totalPayMoney;
            private double highestTotalMoney;
            private double dayAverageTotalMoney;
            private double storeTotalPayMoney;
            private double merTotalPayMoney;
            private List<TotalMoneyListBean> totalMoneyList;

            public double getTotalPayMoney() {
                return totalPayMoney;
            }

            public void setTotalPayMoney(double totalPayMoney) {
                this.totalPayMoney = totalPayMoney;
            }

            public double getHighestTotalMoney() {
                return highestTotalMoney;
            }

            public void setHighestTotalMoney(double highestTotalMoney) {
                this.highestTotalMoney = highestTotalMoney;
            }

            public double getDayAverageTotalMoney() {
                return dayAverageTotalMoney;
            }

            public void setDayAverageTotalMoney(double dayAverageTotalMoney) {
                this.dayAverageTotalMoney = dayAverageTotalMoney;
            }

            public List<TotalMoneyListBean> getTotalMoneyList() {
                return totalMoneyList;
            }

            public void setTotalMoneyList(List<TotalMoneyListBean> totalMoneyList) {
                this.totalMoneyList = totalMoneyList;
            }


            public double getStoreTotalPayMoney() {
                return storeTotalPayMoney;
            }

            public void setStoreTotalPayMoney(double storeTotalPayMoney) {
                this.storeTotalPayMoney = storeTotalPayMoney;
            }

            public double getMerTotalPayMoney() {
                return merTotalPayMoney;
            }

            public void setMerTotalPayMoney(double merTotalPayMoney) {
                this.merTotalPayMoney = merTotalPayMoney;
            }

            /**
             * One daily row: the date text, shown in the list and used for chart labels from its
             * sixth character on, and the store and merchant amounts as floats.
             */
            public class TotalMoneyListBean {

                private String date;
                private float storeTotalMoney;
                private float merTotalMoney;

                public float getMerTotalMoney() {
                    return merTotalMoney;
                }

                public void setMerTotalMoney(float merTotalMoney) {
                    this.merTotalMoney = merTotalMoney;
                }

                public float getStoreTotalMoney() {
                    return storeTotalMoney;
                }

                public void setStoreTotalMoney(float storeTotalMoney) {
                    this.storeTotalMoney = storeTotalMoney;
                }

                public String getDate() {
                    return date;
                }

                public void setDate(String date) {
                    this.date = date;
                }
            }
        }
    }


}
