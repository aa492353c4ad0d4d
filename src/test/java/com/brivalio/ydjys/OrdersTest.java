/*
 * Robolectric tests drive the order screens against stub data: the order manage pager, the order
 * detail and its status actions, quick shipping with a scan and a search, keyword search, and the
 * order notice list. Three small helpers serve them all: ids reads the order number rows out of a
 * fragment, loaded checks that a detail has data and shows a given button, and frag takes the
 * single fragment of a screen. Opening screens, tapping rows and following started activities come
 * from GoodsTest and Screens. Each test acts through a click or a handed-back result, then waits
 * for a list or a status text to reach the expected state instead of asserting at once.
 */
package com.brivalio.ydjys;

import static com.brivalio.ydjys.GoodsTest.open;
import static com.brivalio.ydjys.GoodsTest.page;
import static com.brivalio.ydjys.GoodsTest.tap;
import static com.brivalio.ydjys.GoodsTest.texts;
import static com.brivalio.ydjys.Screens.next;
import static com.brivalio.ydjys.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.SearchView;
import android.view.View;

import com.brivalio.brivalio2c.dao.OrderMessageDao;
import com.brivalio.brivalio2c.person.ChatObjBase;
import com.brivalio.brivalio2c.person.OrderMessageBean;
import com.brivalio.ydjys.activity.CaptureActivity;
import com.brivalio.ydjys.activity.FastDeliverGoods_new;
import com.brivalio.ydjys.activity.OrderDetailActivity_new;
import com.brivalio.ydjys.activity.OrderManageActivity_new;
import com.brivalio.ydjys.activity.OrderMessageListActivity_new;
import com.brivalio.ydjys.activity.OrderSearch;
import com.brivalio.ydjys.dialog.MyPopupWindow;
import com.brivalio.ydjys.fragment.OrderListFragment_new;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Orders: tabs by status and type, detail and its actions, quick shipping, search by keyword and by member, order notices. */
@RunWith(RobolectricTestRunner.class)
public class OrdersTest {

    /**
     * Gives the status_code_txt texts of the fragment's rows, as GoodsTest.texts collects them; on
     * the order lists these are number labels such as "订单号：8004", so tests compare whole labels.
     */
    static List<String> ids(Fragment f) {
        return texts(f, R.id.status_code_txt);
    }

    /** The detail has its order, and shows the button. */
    static boolean loaded(OrderDetailActivity_new d, int button) {
        // Both parts must hold: a non-empty status name shows the order arrived, and isShown is
        // true only when the button and all its ancestors are visible, so a button hidden for the
        // current status fails.
        return !text(d, R.id.status_name_tv).isEmpty() && d.findViewById(button).isShown();
    }

    static Fragment frag(FragmentActivity a) {
        // Index 0 is the list fragment on the single-fragment screens used here (quick ship,
        // search, notices); get(0) throws if no fragment has been added yet.
        return a.getSupportFragmentManager().getFragments().get(0);
    }

    @Test
    public void tabsByStatusAndTypeWithPaging() {
        OrderManageActivity_new a = open(OrderManageActivity_new.class);
        // Page 0 is the unpaid tab; it must hold both 8004 and 8005 before the type filter narrows
        // it.
        Fragment unpaid = page(a, 0);
        AppTest.waitFor(() -> ids(unpaid).containsAll(Arrays.asList("订单号：8004", "订单号：8005")));
        ((ViewPager) a.findViewById(R.id.view_pager)).setCurrentItem(5);
        // Item 5 is the closed tab, whose first load fills exactly 20 rows.
        OrderListFragment_new closed = page(a, 5);
        AppTest.waitFor(() -> ids(closed).size() == 20);
        // The scroll-to-bottom callback is called directly with null; afterwards the list must
        // pass 20 rows and every row must still read 已关闭, so the next page keeps the status
        // filter.
        closed.onScrollBotton(null);
        AppTest.waitFor(() -> ids(closed).size() > 20 && texts(closed, R.id.name_time_txt).stream().allMatch("已关闭"::equals));
        // The order type row opens a MyPopupWindow; the next line takes the latest popup from the
        // shadow application and clicks its item 1, which must set the label to 到店自提.
        a.findViewById(R.id.order_type_ll).performClick();
        ((MyPopupWindow) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()).getListview().performItemClick(null, 1, 0);
        assertEquals("到店自提", text(a, R.id.order_type_tv));
        // The unpaid tab reloads under the new type to 8005 alone, although the pager still sits
        // on the closed tab.
        AppTest.waitFor(() -> ids(unpaid).equals(Arrays.asList("订单号：8005")));
    }

    @Test
    public void typePickReloadsTheTabsOfARecreatedScreen() {
        // The selection holds stores 11 and 12, whose orders fill the unpaid tab.
        AppTest.login("13800000001", "123456").setStoreSelectIds("11,12");
        // recreate() destroys and rebuilds the activity as a configuration change does, so the
        // pager's pages are restored by the fragment manager.
        OrderManageActivity_new a = Robolectric.buildActivity(OrderManageActivity_new.class).setup().recreate().get();
        // FragmentPagerAdapter tags its pages android:switcher:<pager id>:<position>, which is how
        // the restored unpaid page is found.
        Fragment unpaid = a.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.view_pager + ":0");
        AppTest.waitFor(() -> ids(unpaid).containsAll(Arrays.asList("订单号：8004", "订单号：8005")));
        a.findViewById(R.id.order_type_ll).performClick();
        ((MyPopupWindow) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()).getListview().performItemClick(null, 1, 0);
        // The type pick must reload this restored page, leaving only 8005.
        AppTest.waitFor(() -> ids(unpaid).equals(Arrays.asList("订单号：8005")));
    }

    @Test
    public void detailSendsConfirmsCancelsAndRefunds() {
        // Order 8002 opens as 待发货, which is why the send button is the one waited for.
        OrderDetailActivity_new a = open(OrderDetailActivity_new.class, "orderId", "8002");
        AppTest.waitFor(() -> loaded(a, R.id.send_but));
        assertEquals("待发货", text(a, R.id.status_name_tv));
        // Each action moves the status one step, send to 已发货 and then confirm receipt to 已收货, with
        // a wait between so the second click sees the new status.
        a.findViewById(R.id.send_but).performClick();
        AppTest.waitFor(() -> "已发货".equals(text(a, R.id.status_name_tv)));
        a.findViewById(R.id.conform_goods_receipt_but).performClick();
        AppTest.waitFor(() -> "已收货".equals(text(a, R.id.status_name_tv)));
        ArrayList<View> menu = new ArrayList<>();
        // Menu items are matched by content description, hence the
        // FIND_VIEWS_WITH_CONTENT_DESCRIPTION flag; the first match is clicked.
        a.getWindow().getDecorView().findViewsWithText(menu, "交谈", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        menu.get(0).performClick();
        // The started chat screen must carry a serialized ChatObjBase whose id is 2002.
        assertEquals("2002", ((ChatObjBase) shadowOf(a).getNextStartedActivity().getSerializableExtra("ChatObjBase")).getId());

        // Order 8009 offers cancel, and cancelling it ends in 已关闭.
        OrderDetailActivity_new c = open(OrderDetailActivity_new.class, "orderId", "8009");
        AppTest.waitFor(() -> loaded(c, R.id.cancel_order_but));
        c.findViewById(R.id.cancel_order_but).performClick();
        AppTest.waitFor(() -> "已关闭".equals(text(c, R.id.status_name_tv)));

        // Order 8020 offers reture_money_but; that action also ends in 已关闭.
        OrderDetailActivity_new r = open(OrderDetailActivity_new.class, "orderId", "8020");
        AppTest.waitFor(() -> loaded(r, R.id.reture_money_but));
        r.findViewById(R.id.reture_money_but).performClick();
        AppTest.waitFor(() -> "已关闭".equals(text(r, R.id.status_name_tv)));
    }

    @Test
    public void actionInDetailReloadsTheTabs() {
        OrderManageActivity_new a = open(OrderManageActivity_new.class);
        ((ViewPager) a.findViewById(R.id.view_pager)).setCurrentItem(3);
        // Pages 3 and 4 are the pickup and done tabs; the test checks the order moves from one to
        // the other.
        OrderListFragment_new pickup = page(a, 3), done = page(a, 4);
        // Waiting for done's view as well makes sure both tabs exist before the detail acts.
        AppTest.waitFor(() -> ids(pickup).contains("订单号：8008") && done.getView() != null);
        // The row is tapped at its current position in the pickup list, not at a fixed index.
        tap(pickup, ids(pickup).indexOf("订单号：8008"));
        OrderDetailActivity_new d = next(a);
        AppTest.waitFor(() -> loaded(d, R.id.conform_goods_receipt_but));
        d.findViewById(R.id.conform_goods_receipt_but).performClick();
        AppTest.waitFor(() -> "已收货".equals(text(d, R.id.status_name_tv)));
        // Hands the detail's result back to the manage screen as the system would; after that 8008
        // must leave pickup and appear in done.
        Screens.result(a, d);
        AppTest.waitFor(() -> !ids(pickup).contains("订单号：8008") && ids(done).contains("订单号：8008"));
    }

    /**
     * Native graphics mode gives Bitmaps real pixels, so the barcode drawn below is an actual
     * image.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void quickShipsSearchesAndScans() throws Exception {
        FastDeliverGoods_new a = open(FastDeliverGoods_new.class);
        Fragment f = frag(a);
        // Both 8001 and 8003 must be listed before the scan narrows the list.
        AppTest.waitFor(() -> ids(f).containsAll(Arrays.asList("订单号：8001", "订单号：8003")));
        a.findViewById(R.id.qr_ima).performClick();
        // Peeking leaves the started intent in place for next(a) below, while keeping the request
        // so the scan result can be returned to a.
        Intent scan = shadowOf(a).peekNextStartedActivityForResult().intent;
        CaptureActivity c = next(a);
        // Encodes 8003 as a 400 by 120 CODE_128 barcode; the loop copies each set module as a
        // black pixel and the rest as white.
        BitMatrix m = new MultiFormatWriter().encode("8003", BarcodeFormat.CODE_128, 400, 120);
        Bitmap bm = Bitmap.createBitmap(400, 120, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 400; x++)
            for (int y = 0; y < 120; y++) bm.setPixel(x, y, m.get(x, y) ? Color.BLACK : Color.WHITE);
        // Answers the activity the capture screen started with an OK result carrying the barcode
        // bitmap in its data extra.
        shadowOf(c).receiveResult(shadowOf(c).getNextStartedActivity(), Activity.RESULT_OK, new Intent().putExtra("data", bm));
        // The capture screen's own result code and intent then go back to quick ship for its scan
        // request, which must narrow the list to 8003.
        shadowOf(a).receiveResult(scan, shadowOf(c).getResultCode(), shadowOf(c).getResultIntent());
        AppTest.waitFor(() -> ids(f).equals(Arrays.asList("订单号：8003")));
        SearchView sv = a.findViewById(R.id.sv);
        // Clearing the query without submitting brings 8001 back.
        sv.setQuery("", false);
        AppTest.waitFor(() -> ids(f).contains("订单号：8001"));
        // Submitting 8001 leaves that one order; its row's send button then ships it, so 8001
        // drops out while 8003 stays.
        sv.setQuery("8001", true);
        AppTest.waitFor(() -> ids(f).equals(Arrays.asList("订单号：8001")));
        GoodsTest.row(f, 0).findViewById(R.id.send_txt).performClick();
        AppTest.waitFor(() -> !ids(f).contains("订单号：8001") && ids(f).contains("订单号：8003"));
        // shipped from the detail: the list drops it when the screen comes back
        tap(f, ids(f).indexOf("订单号：8003"));
        OrderDetailActivity_new d = next(a);
        AppTest.waitFor(() -> loaded(d, R.id.send_but));
        d.findViewById(R.id.send_but).performClick();
        AppTest.waitFor(() -> "已发货".equals(text(d, R.id.status_name_tv)));
        // Drives onRestart through the instrumentation with no result from the detail, so dropping
        // 8003 must come from the restart itself.
        InstrumentationRegistry.getInstrumentation().callActivityOnRestart(a);
        AppTest.waitFor(() -> !ids(f).contains("订单号：8003"));
    }

    @Test
    public void searchesByKeyword() {
        OrderSearch a = open(OrderSearch.class);
        ((android.widget.SearchView) a.findViewById(R.id.sv)).setQuery("8015", true);
        // Submitting 8015 on the platform SearchView, not the support one quick ship uses, must
        // leave only that order.
        AppTest.waitFor(() -> ids(frag(a)).equals(Arrays.asList("订单号：8015")));
        tap(frag(a), 0);
        // Tapping the row starts the detail with 8015 as the orderId string extra.
        assertEquals("8015", shadowOf(a).getNextStartedActivity().getStringExtra("orderId"));
    }

    @Test
    public void listsOrderNotices() {
        // Builds the notice through the bean's own JSON parser: order 8006 of store 12, status 3,
        // named 已发货.
        OrderMessageBean o = OrderMessageBean.OrderMessageBeanJsonResolve(
                "{\"id\":\"8006\",\"storeId\":\"12\",\"nickname\":\"小敏\",\"tradeStatus\":3,\"tradeStatusName\":\"已发货\",\"paymoney\":\"38.00\",\"goodsNames\":\"蒙脱石散\"}");
        // The notice belongs to user 1001, the same id the unread count is asked for below.
        o.setAppUserId("1001");
        OrderMessageDao dao = new OrderMessageDao(RuntimeEnvironment.getApplication());
        dao.saveOrUpdate(o);
        // Unread notices of user 1001 in stores 11 and 12 must be above zero before the list
        // opens.
        assertTrue(dao.getNoReadMsgNum("1001", "11,12") > 0);
        OrderMessageListActivity_new a = open(OrderMessageListActivity_new.class);
        AppTest.waitFor(() -> frag(a).getView() != null);
        // A notice row reads the status name, two spaces, then the order id.
        assertTrue(ids(frag(a)).contains("已发货  8006"));
        // Opening the list marks the notices read, so the same count falls to 0.
        assertEquals(0, dao.getNoReadMsgNum("1001", "11,12"));
        tap(frag(a), ids(frag(a)).indexOf("已发货  8006"));
        assertEquals("8006", shadowOf(a).getNextStartedActivity().getStringExtra("orderId"));
    }
}
