/*
 * Robolectric tests check the daily statistics screens: three pages of the achievement pager and
 * the turnover, order count and member count screens behind the store statistics cards. showsDays
 * checks one table against today's date and against its own total, highest value and chart.
 * weekAndMonth runs it for 7 days, 30 days, then 7 again. achievement and storeStatistics open the
 * screens, and the last two tests cover a young store and a week that failed on first load.
 */
package com.brivalio.ydjys;

import static com.brivalio.ydjys.Screens.home;
import static com.brivalio.ydjys.Screens.next;
import static com.brivalio.ydjys.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import com.brivalio.ydjys.activity.MainActivity_new;
import com.brivalio.ydjys.activity.MyAchievement;
import com.brivalio.ydjys.activity.StoreAccessAmountActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;

import lecho.lib.hellocharts.view.LineChartView;

/** My achievement (scans, first follows, new members) and the store statistics, for the week and the month. */
@RunWith(RobolectricTestRunner.class)
public class StatisticsTest {

    /** The table shows one row a day up to today, oldest first; total and highest agree with it; the chart has a point a day. */
    private static void showsDays(View root, int column, int days) {
        ListView list = root.findViewById(R.id.listView);
        // The wait ends only when the count equals days, so a count left from the previous range
        // keeps it waiting.
        AppTest.waitFor(() -> list.getAdapter().getCount() == days);
        double sum = 0, max = 0;
        for (int i = 0; i < days; i++) {
            // getView with a null convert view builds each row fresh from the adapter, so rows off
            // screen are checked too.
            View row = list.getAdapter().getView(i, null, list);
            // Row i holds the date days - 1 - i before today: with 7 days, row 0 is six days ago
            // and row 6 is today, in ISO form.
            assertEquals(LocalDate.now().minusDays(days - 1 - i).toString(), text(row, R.id.txt1_tv));
            double v = Double.parseDouble(text(row, column));
            sum += v;
            max = Math.max(max, v);
        }
        // The summary labels must match the rows within 0.01, which allows decimal amounts such as
        // turnover.
        assertEquals(sum, Double.parseDouble(text(root, R.id.week_access_amount)), 0.01);
        assertEquals(max, Double.parseDouble(text(root, R.id.max_access_amount)), 0.01);
        // The chart's first line has one point per row.
        assertEquals(days, ((LineChartView) root.findViewById(R.id.chart)).getLineChartData().getLines().get(0).getValues().size());
    }

    /** The week on opening, then the month tab, then the week again from the cache with its own summary. */
    private static void weekAndMonth(View root, int column) {
        showsDays(root, column, 7);
        // rb2 is the month range and rb1 the week.
        root.findViewById(R.id.rb2).performClick();
        showsDays(root, column, 30);
        root.findViewById(R.id.rb1).performClick();
        showsDays(root, column, 7);
    }

    private static MyAchievement achievement(int page) {
        MainActivity_new home = home("13800000001", "123456", R.id.tab4_rb);
        home.findViewById(R.id.my_yeji_ll).performClick();
        MyAchievement a = next(home);
        ((ViewPager) a.findViewById(R.id.container)).setCurrentItem(page);
        // Waiting for the page's view keeps showsDays from looking up views that are not built
        // yet.
        AppTest.waitFor(() -> a.fragmentList.get(page).getView() != null);
        return a;
    }

    private static Activity storeStatistics(int card) {
        return storeStatistics("13800000001", "123456", card);
    }

    private static Activity storeStatistics(String phone, String password, int card) {
        MainActivity_new home = home(phone, password, R.id.tab3_rb);
        home.findViewById(R.id.store_performance_ll).performClick();
        Activity store = next(home);
        // Card 0 means no card: the store screen itself is returned, with today's totals.
        if (card == 0) return store;
        store.findViewById(card).performClick();
        return next(store);
    }

    @Test
    public void myScans() {
        MyAchievement a = achievement(0);
        View page = a.fragmentList.get(0).getView();
        weekAndMonth(page, R.id.txt3_tv);
        // Scan and follow counts are matched only by pattern, while the new member page below has
        // fixed stub counts.
        assertTrue(text(page, R.id.notice_tv).matches("今日扫码\\d+次，累计\\d+次"));
    }

    @Test
    public void myFirstFollows() {
        MyAchievement a = achievement(1);
        View page = a.fragmentList.get(1).getView();
        weekAndMonth(page, R.id.txt3_tv);
        assertTrue(text(page, R.id.notice_tv).matches("今日首次关注\\d+人，累计\\d+人"));
    }

    @Test
    public void myNewMembers() {
        MyAchievement a = achievement(2);
        View page = a.fragmentList.get(2).getView();
        weekAndMonth(page, R.id.txt3_tv);
        assertEquals("今日新增会员1人，累计4人", text(page, R.id.notice_tv));
    }

    @Test
    public void storePerformanceToday() {
        Activity store = storeStatistics(0);
        AppTest.waitFor(() -> !text(store, R.id.store_today_visitors_flowrate_tv).isEmpty());
        assertEquals("今日流量：8", text(store, R.id.store_today_visitors_flowrate_tv));
        assertEquals("连锁流量：12", text(store, R.id.business_today_visitors_flowrate_tv));
        assertEquals("门店会员：1", text(store, R.id.store_today_addmember_count_tv));
        assertTrue(text(store, R.id.store_today_turnover_tv).matches("门店付款额：\\d+\\.\\d+"));
    }

    @Test
    public void storeTurnover() {
        weekAndMonth(storeStatistics(R.id.card2).getWindow().getDecorView(), R.id.txt2_tv);
    }

    @Test
    public void storeOrderCount() {
        weekAndMonth(storeStatistics(R.id.card3).getWindow().getDecorView(), R.id.txt2_tv);
    }

    @Test
    public void storeMemberCount() {
        weekAndMonth(storeStatistics(R.id.card4).getWindow().getDecorView(), R.id.txt2_tv);
    }

    @Test
    public void storeVisitorsCardOpensItsScreen() {
        assertTrue(storeStatistics(R.id.card1) instanceof StoreAccessAmountActivity);
    }

    /** A store opened three days ago: the week shows its four days; a month before it opened shows no rows. */
    @Test
    public void newStoreWithFewDays() {
        // Each of the three card screens of this account shows 4 rows for the week: opening day
        // plus the three days since.
        for (int card : new int[]{R.id.card2, R.id.card3, R.id.card4}) {
            Activity a = storeStatistics("13800000004", "444444", card);
            showsDays(a.getWindow().getDecorView(), R.id.txt2_tv, 4);
            a.findViewById(R.id.date_menu_but).performClick();
            ((ListView) shadowOf(a.getApplication()).getLatestPopupWindow().getContentView()).performItemClick(null, 2, 0);
            ListView list = a.findViewById(R.id.listView);
            AppTest.waitFor(() -> list.getAdapter().getCount() == 0);
        }
    }

    /** The first week load fails (the server knows neither store nor employee); the week tab asks again after the month tab. */
    @Test
    public void weekAfterAFailedFirstLoad() {
        MainActivity_new home = home("13800000001", "123456", R.id.tab4_rb);
        // The real codes are kept so they can be restored once the first loads have failed.
        String store = home.userBean.getStoreCode(), employee = home.userBean.getEmployeeCode();
        // Unknown store and employee codes make the first week loads of pages 1 and 2 fail.
        home.userBean.setStoreCode("S000");
        home.userBean.setEmployeeCode("E000");
        home.findViewById(R.id.my_yeji_ll).performClick();
        MyAchievement a = next(home);
        ((ViewPager) a.findViewById(R.id.container)).setCurrentItem(2);
        // A non-null job on both LXFragment pages means each has started its load with the bad
        // codes; only then are the real codes put back.
        AppTest.waitFor(() -> ((LXFragment) a.fragmentList.get(1)).job != null && ((LXFragment) a.fragmentList.get(2)).job != null);
        home.userBean.setStoreCode(store);
        home.userBean.setEmployeeCode(employee);
        // Pages 1 and 2 only: month first, then week, which must load again now that the codes are
        // valid.
        for (int page = 1; page < 3; page++) {
            View root = a.fragmentList.get(page).getView();
            root.findViewById(R.id.rb2).performClick();
            showsDays(root, R.id.txt3_tv, 30);
            root.findViewById(R.id.rb1).performClick();
            showsDays(root, R.id.txt3_tv, 7);
        }
    }
}
