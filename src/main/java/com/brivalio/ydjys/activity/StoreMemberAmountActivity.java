/*
 * Shows a store's member-count statistics as a line chart, a table of daily rows and five summary
 * figures. The ranges are the last 7 days, the last 30 days or one of the three previous calendar
 * months. Each range sets opentime and closetime, then intenet sends the request with a code: "1"
 * for week, "2" for 30 days, "3" for a picked month. onSuccess parses the reply into dataObj and
 * dataList and hands the same code to refershUI. Week and 30-day results are cached in their own
 * lists, objects and charts so switching radio buttons replays them without a request, while a
 * picked month is fetched and charted anew each time.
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
 * 会员量统计
 */
public class StoreMemberAmountActivity extends LXActivity {

    @BindView(id = R.id.today_access_amount)
    TextView todayAccessAmount;
    @BindView(id = R.id.week_access_amount)
    TextView weekAccessAmount;
    @BindView(id = R.id.max_access_amount)
    TextView maxAccessAmount;
    @BindView(id = R.id.total_store_access_amount)
    TextView totalStoreAccessAmount;
    @BindView(id = R.id.total_business_access_amount)
    TextView totalBusinessAccessAmount;
    @BindView(click = true, id = R.id.date_menu_but)
    LinearLayout dateMenuBut;
    @BindView(id = R.id.radioGroup)
    RadioGroup radioGroup;
    @BindView(id = R.id.root)
    FrameLayout root;
    @BindView(id = R.id.chart)
    LineChartView chartView;
    @BindView(id = R.id.listView)
    ListView listView;
    /**
     * Pattern for the date strings that intenet sends as the start and end of the range.
     */
    String dateformat = "yyyy-MM-dd";
    /**
     * Adapter over dataList; it shows whatever dataList holds, so each path in this class that
     * changes dataList calls notifyDataSetChanged on it afterwards.
     */
    private CommonAdapter<JsonObj.DataBean.ReturnMapListBean> ada;
    /**
     * Reply data for the range on screen; onSuccess sets it from the response and the radio
     * listener swaps in weekObj or monthObj before refershUI reads the summary figures from it.
     */
    private JsonObj.DataBean dataObj;
    /**
     * Saved reply data for the 7-day and 30-day ranges, written by refershUI for codes "1" and
     * "2".
     */
    private JsonObj.DataBean weekObj, monthObj;
    /**
     * Rows currently shown by the list and chart; the week and month lists keep copies so a later
     * visit can refill dataList without a request.
     */
    private List<JsonObj.DataBean.ReturnMapListBean> dataList = new ArrayList<>();
    private List<JsonObj.DataBean.ReturnMapListBean> weekDataList = new ArrayList<>();
    private List<JsonObj.DataBean.ReturnMapListBean> monthDataList = new ArrayList<>();
    /**
     * True while the popup menu is showing; widgetClick uses it to make the date button toggle the
     * menu.
     */
    private boolean isopenMenu;
    /**
     * Charts built once per range and reused; null means that range has not been loaded yet, which
     * the radio listener uses to decide whether to fetch.
     */
    LineChartData chart_week, chart_month;
    /**
     * Start and end of the requested range in epoch milliseconds; each selection sets them just
     * before intenet formats them.
     */
    long opentime, closetime;
    /**
     * Moment captured in initWidget; the 7-day and 30-day ranges are measured from it, not from
     * the time of the tap.
     */
    private long current;
    private int maincolor;
    private PopupMenu pm;
    /**
     * Year and month (1 to 12) of the three previous calendar months, used for the menu titles and
     * the month ranges.
     */
    int year1, year2, year3, month1, month2, month3;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_access_amount4);
        setActionTitle("会员量统计");
    }

    @Override
    public void initWidget() {
        chartView.setZoomEnabled(false);
        maincolor = getResources().getColor(R.color.store_member_main);
        // Calendar.MONTH is zero-based, so adding one gives 1 to 12. Each block below steps back
        // one, two or three months and wraps into the previous year when the result drops below 1;
        // for example, in February month1 = 1 of this year, while month2 = 12 and month3 = 11
        // belong to year - 1.
        int currentmo = Calendar.getInstance().get(Calendar.MONTH) + 1;
        int year = Calendar.getInstance().get(Calendar.YEAR);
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

        // Preselects the 7-day button, matching the range that initData requests.
        radioGroup.check(R.id.rb1);
        current = System.currentTimeMillis();
        listView.setFocusable(false);
        // Each row shows the date and the store and merchant member counts; + "" turns the int
        // counts into text.
        listView.setAdapter(ada = new CommonAdapter<JsonObj.DataBean.ReturnMapListBean>(context, dataList, R.layout.item_access_amount) {
            @Override
            public void convert(ViewHolder helper, JsonObj.DataBean.ReturnMapListBean item) {
                helper.setText(R.id.txt1_tv, item.getDataTime());
                helper.setText(R.id.txt2_tv, item.getStoreMemberCount() + "");
                helper.setText(R.id.txt3_tv, item.getMerchantMemberCount() + "");
                // Even positions get opaque white and odd ones a fully transparent colour,
                // striping the rows.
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
        // rb1 asks DateUtils for day offsets -6 to 0 from current and rb2 for -29 to 0, then each
        // loads or replays its own range.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb1: {
                        opentime = DateUtils.getMorning(current, -6).getTimeInMillis();
                        closetime = DateUtils.getNight(current, 0).getTimeInMillis();
                        // The first visit to a range fetches it. Later visits replay the cached
                        // chart, rows and summary without a request.
                        if (chart_week == null) {
                            intenet("1");
                        } else {
                            chartView.setLineChartData(chart_week);
                            chartView.startDataAnimation();
                            dataList.clear();
                            dataList.addAll(weekDataList);
                            ada.notifyDataSetChanged();
                            DisplayUitl.setListViewHeight(listView);
                            dataObj = weekObj;
                            refershUI("1");
                        }
                    }
                    break;
                    case R.id.rb2: {
                        opentime = DateUtils.getMorning(current, -29).getTimeInMillis();
                        closetime = DateUtils.getNight(current, 0).getTimeInMillis();
                        // Same cache check as the week case, using the 30-day chart, rows and
                        // reply data.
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
                    }
                    break;
                }
            }
        });
    }

    /**
     * Requests member statistics for the logged-in user's store between opentime and closetime,
     * formatted with dateformat, with this as the callback and code passed along; onSuccess
     * compares its sign argument with these same codes to decide where the reply goes.
     */
    private void intenet(String code) {
        UrlConfig.StoreAchievementVIP(userBean.getStoreCode(), userBean.getToken(), DateUtils.getStrTime(dateformat, opentime), DateUtils.getStrTime(dateformat, closetime), kJHttp, this, code);
    }

    @Override
    public void initData() {
        // The initial load is the 7-day range with code "1", the same range rb1 selects.
        opentime = DateUtils.getMorning(current, -6).getTimeInMillis();
        closetime = DateUtils.getNight(current, 0).getTimeInMillis();
        intenet("1");
    }

    /**
     * Publishes dataObj and dataList for the given code. For "1" and "2" it stores dataObj as
     * weekObj or monthObj and reuses the cached chart if there is one, otherwise builds it from
     * dataList and caches it. Code "3" matches neither branch, so its chart is built fresh every
     * time and never cached.
     */
    private void refershUI(String code) {
        LineChartData chart_current = null;
        if (code.equals("1")) {
            weekObj = dataObj;
            if (chart_week != null)
                chart_current = chart_week;
        } else if (code.equals("2")) {
            monthObj = dataObj;
            if (chart_month != null)
                chart_current = chart_month;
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
        // The summary figures arrive as strings and are shown unchanged: recentlyMemberCount,
        // highestMemberCount, dayAverageMemberCount, totalMemberCount and totalMerchantCount fill
        // the week, max, today, store and business labels.
        weekAccessAmount.setText(dataObj.getRecentlyMemberCount());
        maxAccessAmount.setText(dataObj.getHighestMemberCount());
        todayAccessAmount.setText(dataObj.getDayAverageMemberCount());
        totalStoreAccessAmount.setText(dataObj.getTotalMemberCount());
        totalBusinessAccessAmount.setText(dataObj.getTotalMerchantCount());
        ada.notifyDataSetChanged();
        DisplayUitl.setListViewHeight(listView);
    }

    /**
     * Builds a line chart of storeMemberCount per row of dataList, with the row index as X, shows
     * it on chartView and returns it so refershUI can cache it. For an empty dataList pad is 0, no
     * points or labels are made and the helper line runs from (0, 0) to (-1, 10).
     */
    public LineChartData creatChart() {
        LineChartData chart_;
        float maxValue = 0;
        // pad widens the X range by one twentieth of the point count on each side. For example, 30
        // rows give pad = 1.5, so the view spans -1.5 to 30.5 and the end points are not drawn on
        // the chart border.
        float pad = dataList.size() / 20f;
        List<PointValue> defpointList = new ArrayList<PointValue>();
        List<PointValue> pointList = new ArrayList<PointValue>();
        // An invisible helper line runs from (-pad, 0) to (size - 1 + pad, maxValue). Because the
        // viewport must contain it, the chart always shows zero and the padded ends.
        defpointList.add(new PointValue(0 - pad, 0));
        List<AxisValue> axisX_ = new ArrayList<>();
        for (int i = 0; i < dataList.size(); i++) {
            JsonObj.DataBean.ReturnMapListBean returnMapListBean = dataList.get(i);
            // Put an X label on every (size / 7)-th point so that roughly seven dates show. For
            // example, 30 rows give a step of 4 and labels at 0, 4, 8 … 28, while fewer than 14
            // rows label every point. substring(5) drops the first five characters of dataTime
            // to shorten each label.
            if (i % Math.max(1, dataList.size() / 7) == 0) {//X轴大约只显示7个日期标签
                axisX_.add(new AxisValue(i, returnMapListBean.getDataTime().substring(5).toCharArray()));
            }
            // maxValue tracks the largest store count so the helper line's top point reaches it.
            if (returnMapListBean.getStoreMemberCount() > maxValue) {
                maxValue = returnMapListBean.getStoreMemberCount();
            }
            pointList.add(new PointValue(i, returnMapListBean.getStoreMemberCount()));
        }
        // Gives the Y range a floor of 10: if every count is 3, the helper point sits at 10 and
        // the data stays in the lower part of the chart instead of filling it.
        if (maxValue < 10) {
            maxValue = 10;
        }
        defpointList.add(new PointValue(dataList.size() - 1 + pad, maxValue));
        Axis axisX = new Axis().setAutoGenerated(true).setHasTiltedLabels(false).setLineColor(Color.parseColor("#654996"));
        axisX.setValues(axisX_);//X轴下方数据
        List<Line> list = new ArrayList<>();
        list.add(new Line(pointList).setPointRadius(2).setStrokeWidth(1).setColor(maincolor));
        // The helper line uses a fully transparent colour, so it only shapes the viewport and is
        // never seen.
        list.add(new Line(defpointList).setPointRadius(2).setStrokeWidth(1).setColor(Color.parseColor("#00000000")));
        chart_ = new LineChartData(list);
        chart_.setAxisXBottom(axisX);
        chartView.setLineChartData(chart_);
        chartView.startDataAnimation();
        return chart_;
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.date_menu_but:
                // The menu is built on the first tap only, and its three items are titled with the
                // previous months from initWidget as year 年 month 月.
                if (pm == null) {
                    pm = new PopupMenu(context, dateMenuBut);
                    pm.getMenuInflater().inflate(R.menu.activity_access_amount, pm.getMenu());
                    pm.getMenu().getItem(0).setTitle(year1 + "年" + month1 + "月");
                    pm.getMenu().getItem(1).setTitle(year2 + "年" + month2 + "月");
                    pm.getMenu().getItem(2).setTitle(year3 + "年" + month3 + "月");
                    pm.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {//菜单项被单击监听器
                        public boolean onMenuItemClick(MenuItem item) {
                            // Calendar months are zero-based, hence month - 1. Each case sets
                            // opentime to 00:00:00 on the 1st and closetime to 23:59:59 on the
                            // month's last day; getActualMaximum is read after the first set, so
                            // it gives that month's length, such as 28 or 29 for February.
                            // Milliseconds are not cleared, so both keep the millisecond part of
                            // the current time.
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
                                // An unknown item leaves the previous range in place, and the
                                // request below still goes out with it.
                                default:
                                    break;
                            }
                            // With code "3" the reply only replaces dataList; the week and month
                            // caches stay as they were.
                            intenet("3");
                            return true;
                        }
                    });
                    //设置菜单关闭事件
                    pm.setOnDismissListener(new PopupMenu.OnDismissListener() {
                        public void onDismiss(PopupMenu menu) {
                            isopenMenu = false;
                        }
                    });

                }
                // A tap while the menu is open closes it instead of showing it again.
                if (isopenMenu) {
                    pm.dismiss();
                    break;
                }
                pm.show();
                isopenMenu = true;

                break;
            default:
                break;
        }
    }

    @Override
    public void onSuccess(String url, String t, String sign) {
        super.onSuccess(url, t);
        // Nothing changes on screen unless job reports success after super.onSuccess, and a reply
        // without a data object is ignored as well.
        if (job.isSuccess()) {
            dataObj = GsonUtil.parseJsonWithGson(t, JsonObj.class).getData();
            if (dataObj != null) {
                // The response is parsed a second time here to reach the row list.
                List<JsonObj.DataBean.ReturnMapListBean> dataListj = GsonUtil.parseJsonWithGson(t, JsonObj.class).getData().getReturnMapList();
                // A null list leaves dataList and the caches unchanged. refershUI still runs and
                // updates the summary figures.
                if (dataListj != null) {
                    dataList.clear();
                    if (sign.equals("1")) {
                        weekDataList.clear();
                    } else if (sign.equals("2")) {
                        monthDataList.clear();
                    }
                    // add(0, …) reverses the server order: if rows A, B, C arrive, dataList holds
                    // C, B, A, so index 0 in the list and chart is the last row of the reply. The
                    // week or month copy gets the same order.
                    for (JsonObj.DataBean.ReturnMapListBean returnMapListBean : dataListj) {
                        dataList.add(0, returnMapListBean);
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
     * Gson model of the reply, mapped to JSON keys by field name; this class reads only data from
     * it, and checks success through job instead.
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

            /**
             * The summary figures are strings and go straight into TextView.setText; the row
             * counts below are ints.
             */
            private String dayAverageMemberCount;
            private String totalMemberCount;
            private String highestMemberCount;
            private String totalMerchantCount;
            private String recentlyMemberCount;
            /**
             * Daily rows in server order; onSuccess reverses them when copying into dataList.
             */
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

            public class ReturnMapListBean {

                /**
                 * dataTime is shown whole in the list and, minus its first five characters, as an
                 * X label, so creatChart needs it to be at least five characters long or substring
                 * throws.
                 */
                private String dataTime;
                /**
                 * storeMemberCount is both a list column and the chart's Y value;
                 * merchantMemberCount appears only in the list.
                 */
                private int storeMemberCount;
                private int merchantMemberCount;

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
