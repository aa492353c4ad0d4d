/*
 * Shows a store's order counts as a line chart, a row of totals and a day-by-day list, for a
 * recent week, a recent thirty-day span or one of the three calendar months before the current
 * one. A radio choice or a popup item sets opentime and closetime, then intenet sends the request
 * tagged "1" (week), "2" (month) or "3" (picked month). onSuccess fills dataList from the reply,
 * and refershUI draws the chart and totals. Week and month replies are cached with their chart,
 * rows and result object, so switching back redraws them without a request; a picked month is
 * fetched and charted again on every pick.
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

public class StoreOrderAmountActivity extends LXActivity {
    /**
     * Start and end of the span sent with the next request, in epoch milliseconds; every path sets
     * both before calling intenet, which reads them at call time.
     */
    long opentime;
    long closetime;
    /**
     * The three calendar months before the current one, numbered 1 to 12, with year1 to year3 as
     * their years; set once in initWidget and used both for the popup titles and for the
     * picked-month ranges.
     */
    int month1;
    int month2;
    int month3;
    int year1;
    int year2;
    int year3;
    /**
     * Captured once in initWidget; the week and month ranges are both anchored to it, so they do
     * not move forward while the screen stays open.
     */
    private long current;
    /**
     * Lets a second tap on the button close the popup; the dismiss listener clears it however the
     * popup closes.
     */
    private boolean isopenMenu;
    String dateformat = "yyyy-MM-dd";
    @BindView(id = R.id.date_menu_but, click = true)
    LinearLayout dateMenuBut;
    @BindView(id = R.id.root)
    FrameLayout root;
    @BindView(id = R.id.week_access_amount)
    TextView weekAccessAmount;
    @BindView(id = R.id.radioGroup)
    RadioGroup radioGroup;
    @BindView(id = R.id.max_access_amount)
    TextView maxAccessAmount;
    @BindView(id = R.id.today_access_amount)
    TextView todayAccessAmount;
    @BindView(id = R.id.total_store_access_amount)
    TextView totalStoreAccessAmount;
    @BindView(id = R.id.listView)
    ListView listView;
    @BindView(id = R.id.total_business_access_amount)
    TextView totalBusinessAccessAmount;
    @BindView(id = R.id.chart)
    LineChartView chartView;
    private int maincolor;
    private CommonAdapter<JsonObj.ResultMapBean.OrderAmountListBean> ada;
    /**
     * Rows shown by the list and plotted by creatChart; the adapter holds this same list object,
     * so it is always cleared and refilled in place, never replaced.
     */
    private List<JsonObj.ResultMapBean.OrderAmountListBean> dataList = new ArrayList<>();
    /**
     * Copies of the last week and month rows, used to restore dataList when the matching radio
     * button is chosen again.
     */
    private List<JsonObj.ResultMapBean.OrderAmountListBean> weekDataList = new ArrayList<>();
    private List<JsonObj.ResultMapBean.OrderAmountListBean> monthDataList = new ArrayList<>();

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_access_amount3);
        setActionTitle("订单量统计");
    }

    @Override
    public void initWidget() {
        chartView.setZoomEnabled(false);
        maincolor = getResources().getColor(R.color.store_order_main);
        // Calendar.MONTH is zero-based, so one is added to get 1 to 12.
        int currentmo = Calendar.getInstance().get(Calendar.MONTH) + 1;
        int year = Calendar.getInstance().get(Calendar.YEAR);
        // Each step back that falls below 1 wraps into the previous year: with currentmo = 2,
        // month1 is 1 of this year, while month2 is 12 and month3 is 11 of last year.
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
        // Starts on the week option; initData requests the same week range so the first load
        // matches the checked button.
        radioGroup.check(R.id.rb1);
        current = System.currentTimeMillis();
        listView.setFocusable(false);
        listView.setAdapter(ada = new CommonAdapter<JsonObj.ResultMapBean.OrderAmountListBean>(context, dataList,
                R.layout.item_access_amount) {
            @Override
            public void convert(ViewHolder helper, JsonObj.ResultMapBean.OrderAmountListBean item) {
                helper.setText(R.id.txt1_tv, item.getDate());
                helper.setText(R.id.txt2_tv, "" + item.getStoreOrderAmount());
                helper.setText(R.id.txt3_tv, "" + item.getMerOrderAmount());
                // Even rows get an opaque white background and odd rows a fully transparent one
                // (alpha 00), so the layout's own background shows on alternate rows.
                if ((helper.getPosition() % 2) == 0) {
                    helper.getConvertView().setBackgroundColor(Color.parseColor("#ffffff"));
                } else {
                    helper.getConvertView().setBackgroundColor(Color.parseColor("#00ffffff"));
                }
            }
        });
        // Repeated after every change to dataList in this class, so the call stays in step with
        // the current rows.
        DisplayUitl.setListViewHeight(listView);
    }

    @Override
    public void initEvent() {
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb1://周
                        // The week and month ranges share the same end (offset 0 from current) and
                        // differ only in the start offset, -6 here and -29 for the month option.
                        opentime = DateUtils.getMorning(current, -6).getTimeInMillis();
                        closetime = DateUtils.getNight(current, 0).getTimeInMillis();
                        // A null cache means no week response has been charted yet, so a request
                        // is sent; otherwise the cached chart, rows and summary are shown again
                        // with no network call.
                        if (chart_week == null) {
                            intenet("1");
                        } else {
                            chartView.setLineChartData(chart_week);
                            chartView.startDataAnimation();
                            dataList.clear();
                            dataList.addAll(weekDataList);
                            ada.notifyDataSetChanged();
                            DisplayUitl.setListViewHeight(listView);
                            // dataObj is restored first because refershUI copies it back into
                            // weekObj and reads the totals from it.
                            dataObj = weekObj;
                            refershUI("1");
                        }
                        break;
                    case R.id.rb2://月度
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
                }
            }
        });
    }

    /*
  * 请求接口
  * */
    private void intenet(String code) {
        // The code is passed along with this activity; onSuccess branches on its sign argument
        // using the same three codes to decide which cache, if any, the reply fills.
        UrlConfig.StoreAchievementOrdercount(userBean.getStoreCode(), userBean.getToken(), opentime, closetime, kJHttp,
                this, code);
    }

    @Override
    public void initData() {
        opentime = DateUtils.getMorning(current, -6).getTimeInMillis();
        closetime = DateUtils.getNight(current, 0).getTimeInMillis();
        intenet("1");
    }

    /**
     * Codes "1" and "2" save dataObj as weekObj or monthObj and reuse, or build and cache, the
     * matching chart; any other code, such as "3", builds a fresh chart each call and caches
     * nothing. dataObj must be non-null here, since its totals are read without a check.
     */
    private void refershUI(String code) {
        LineChartData chart_current = null;
        if (code.equals("1")) {
            weekObj = dataObj;
            if (chart_week != null) {
                chart_current = chart_week;
            }
        } else if (code.equals("2")) {
            monthObj = dataObj;
            if (chart_month != null) {
                chart_current = chart_month;
            }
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

        // The first three totals are ints turned into text by concatenation; the last two arrive
        // as strings and are shown as given.
        weekAccessAmount.setText("" + dataObj.getTotalOrderAmount());
        maxAccessAmount.setText("" + dataObj.getHighestOrderAmount());
        todayAccessAmount.setText("" + dataObj.getDayAverageOrderAmount());
        totalStoreAccessAmount.setText(dataObj.getStoreOrderTotalAmount());
        totalBusinessAccessAmount.setText(dataObj.getMerOrderTotalAmount());
        ada.notifyDataSetChanged();
        DisplayUitl.setListViewHeight(listView);
    }

    /**
     * Plots only each row's store order amount, one point per row at x equal to its index; the
     * other count appears in the list but not on the chart. It also pushes the result to
     * chartView, so callers that set it again redraw the same data.
     */
    public LineChartData creatChart() {
        float maxValue = 0;
        // Padding of size/20 on each side of the x range: 7 rows give 0.35, so the transparent
        // helper line runs from x = -0.35 to 6.35.
        float pad = dataList.size() / 20f;
        List<PointValue> defpointList = new ArrayList<PointValue>();
        List<PointValue> pointList = new ArrayList<PointValue>();
        defpointList.add(new PointValue(0 - pad, 0));
        List<AxisValue> axisX_ = new ArrayList<AxisValue>();
        for (int i = 0; i < dataList.size(); i++) {
            JsonObj.ResultMapBean.OrderAmountListBean orderAmountListBean = dataList.get(i);
            // A label is placed every size/7 points, e.g. 30 points give a step of 4 and labels at
            // 0, 4, 8 and so on. With fewer than 14 points the step is 1 and every point is
            // labelled.
            if ((i % Math.max(1, dataList.size() / 7)) == 0) {
                // substring(5) drops the first five characters, so a yyyy-MM-dd date is labelled
                // MM-dd; each date needs at least five characters.
                axisX_.add(new AxisValue(i, orderAmountListBean.getDate().substring(5).toCharArray()));
            }
            if (orderAmountListBean.getStoreOrderAmount() > maxValue) {
                maxValue = orderAmountListBean.getStoreOrderAmount();
            }
            pointList.add(new PointValue(i, orderAmountListBean.getStoreOrderAmount()));
        }
        // A floor of 10 keeps a flat or small series from filling the whole height: a peak of 4
        // still gets a top of 10, while a peak of 25 stays 25.
        if (maxValue < 10) {
            maxValue = 10;
        }
        // With no rows this point is (-1, 10) and the first helper point is (0, 0), so an empty
        // chart still has a fixed frame.
        defpointList.add(new PointValue((dataList.size() - 1) + pad, maxValue));
        Axis axisX = new Axis().setAutoGenerated(true).setHasTiltedLabels(false)
                .setLineColor(Color.parseColor("#654996"));
        axisX.setValues(axisX_);
        List<Line> list = new ArrayList<>();
        list.add(new Line(pointList).setPointRadius(2).setStrokeWidth(1).setColor(maincolor));
        // transparent line that pins the chart's visible range
        list.add(
                new Line(defpointList).setPointRadius(2).setStrokeWidth(1).setColor(Color.parseColor("#00000000")));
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
                // The popup is built once and reused; each title joins a year, 年, a month and 月
                // from the values fixed in initWidget.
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
                                    // Day 1 is set before getActualMaximum so the maximum is taken
                                    // for the chosen month, not the current one; a February pick
                                    // ends on the 28th or 29th at 23:59:59.
                                    calendar.set(year1, month1 - 1, 1, 0, 0, 0);
                                    opentime = calendar.getTimeInMillis();
                                    calendar.set(year1, month1 - 1, calendar.getActualMaximum(Calendar.DATE), 23, 59,
                                            59);
                                    closetime = calendar.getTimeInMillis();
                                    break;
                                case R.id.month_2:
                                    calendar.set(year2, month2 - 1, 1, 0, 0, 0);
                                    opentime = calendar.getTimeInMillis();
                                    calendar.set(year2, month2 - 1, calendar.getActualMaximum(Calendar.DATE), 23, 59,
                                            59);
                                    closetime = calendar.getTimeInMillis();
                                    break;
                                case R.id.month_3:
                                    calendar.set(year3, month3 - 1, 1, 0, 0, 0);
                                    opentime = calendar.getTimeInMillis();
                                    calendar.set(year3, month3 - 1, calendar.getActualMaximum(Calendar.DATE), 23, 59,
                                            59);
                                    closetime = calendar.getTimeInMillis();
                                    break;
                            }
                            // Each pick sends a new request with code "3"; nothing is cached for
                            // it.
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
                // The same button both opens and closes the popup, decided by isopenMenu.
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
        // When job reports failure, nothing on screen changes.
        if (job.isSuccess()) {
            // The body is parsed twice, once for the result object and once for its list; a null
            // result leaves everything as it was.
            dataObj = GsonUtil.parseJsonWithGson(t, JsonObj.class).getResultMap();
            if (dataObj != null) {
                List<JsonObj.ResultMapBean.OrderAmountListBean> dataListj = GsonUtil.parseJsonWithGson(t, JsonObj.class)
                        .getResultMap().getOrderAmountList();
                // A missing list leaves dataList and the cached week/month lists as they were, but
                // the totals below are still refreshed from the new response.
                if (dataListj == null) {
                } else {
                    dataList.clear();
                    // Only codes "1" and "2" refresh a cache list; a picked month replaces
                    // dataList alone, so the week and month copies stay valid for later radio
                    // switches.
                    if (sign.equals("1")) {
                        weekDataList.clear();
                    } else if (sign.equals("2")) {
                        monthDataList.clear();
                    }
                    for (JsonObj.ResultMapBean.OrderAmountListBean orderAmountListBean : dataListj) {
                        // Inserting at 0 reverses the reply's order, so the list and chart run
                        // from the last element received to the first: a reply of A, B, C is shown
                        // as C, B, A.
                        dataList.add(0, orderAmountListBean);
                        if (sign.equals("1")) {
                            weekDataList.add(0, orderAmountListBean);
                        } else if (sign.equals("2")) {
                            monthDataList.add(0, orderAmountListBean);
                        }
                    }
                }
                // Runs even when the list was missing, redrawing with the new reply's totals and
                // whatever rows dataList still holds.
                refershUI(sign);
            }
        }
    }

    /*
   * 所有接口Json数据转换对象
   * */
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

        public class ResultMapBean {
            private int totalOrderAmount;
            private int highestOrderAmount;
            private int dayAverageOrderAmount;

            public int getTotalOrderAmount() {
                return totalOrderAmount;
            }

            public void setTotalOrderAmount(int totalOrderAmount) {
                this.totalOrderAmount = totalOrderAmount;
            }

            public int getHighestOrderAmount() {
                return highestOrderAmount;
            }

            public void setHighestOrderAmount(int highestOrderAmount) {
                this.highestOrderAmount = highestOrderAmount;
            }

            public int getDayAverageOrderAmount() {
                return dayAverageOrderAmount;
            }

            public void setDayAverageOrderAmount(int dayAverageOrderAmount) {
                this.dayAverageOrderAmount = dayAverageOrderAmount;
            }

            public List<OrderAmountListBean> getOrderAmountList() {
                return orderAmountList;
            }

            public void setOrderAmountList(List<OrderAmountListBean> orderAmountList) {
                this.orderAmountList = orderAmountList;
            }

            public String getStoreOrderTotalAmount() {
                return storeOrderTotalAmount;
            }

            public void setStoreOrderTotalAmount(String storeOrderTotalAmount) {
                this.storeOrderTotalAmount = storeOrderTotalAmount;
            }

            public String getMerOrderTotalAmount() {
                return merOrderTotalAmount;
            }

            public void setMerOrderTotalAmount(String merOrderTotalAmount) {
                this.merOrderTotalAmount = merOrderTotalAmount;
            }

            /**
             * Kept as strings, unlike the int totals above, and passed straight to setText.
             */
            private String storeOrderTotalAmount;
            private String merOrderTotalAmount;
            private List<OrderAmountListBean> orderAmountList;

            /**
             * One day's row: the date string feeds the list text and the axis labels, and of the
             * two counts only storeOrderAmount is charted.
             */
            public class OrderAmountListBean {
                private String date;
                private int storeOrderAmount;
                private int merOrderAmount;

                public int getStoreOrderAmount() {
                    return storeOrderAmount;
                }

                public void setStoreOrderAmount(int storeOrderAmount) {
                    this.storeOrderAmount = storeOrderAmount;
                }

                public String getDate() {
                    return date;
                }

                public void setDate(String date) {
                    this.date = date;
                }

                public int getMerOrderAmount() {
                    return merOrderAmount;
                }

                public void setMerOrderAmount(int merOrderAmount) {
                    this.merOrderAmount = merOrderAmount;
                }
            }

        }
    }

    /**
     * Result of the latest reply, or the cached one restored by the radio handler; refershUI reads
     * every total from it.
     */
    private JsonObj.ResultMapBean dataObj;
    /**
     * Last week and month results, kept alongside chart_week and chart_month so a radio switch can
     * restore the totals too.
     */
    private JsonObj.ResultMapBean weekObj, monthObj;
    private PopupMenu pm;
    /**
     * Chart caches for codes "1" and "2"; each stays null until refershUI first builds it, which
     * is how the radio handler decides whether to send a request.
     */
    LineChartData chart_week, chart_month;
}
