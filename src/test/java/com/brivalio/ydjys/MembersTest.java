/*
 * Covers the member screens using helpers from GoodsTest and OrdersTest. detail opens a member's
 * detail by vipId and waits for the name, choose opens a filter menu and picks a row from the
 * latest popup, and chips reads the texts of a tag group's children. The tests check list filters
 * and search, a remark name and tags that come back as results handed to the screen, and the
 * addresses and orders screens that the detail opens.
 */
package com.brivalio.ydjys;

import static com.brivalio.ydjys.GoodsTest.open;
import static com.brivalio.ydjys.GoodsTest.texts;
import static com.brivalio.ydjys.OrdersTest.frag;
import static com.brivalio.ydjys.OrdersTest.ids;
import static com.brivalio.ydjys.Screens.find;
import static com.brivalio.ydjys.Screens.next;
import static com.brivalio.ydjys.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;
import android.widget.SearchView;
import android.widget.TextView;

import com.brivalio.brivalio2c.person.ChatObjBase;
import com.brivalio.ydjys.activity.ChatActivity;
import com.brivalio.ydjys.activity.VIPmanageActivity;
import com.brivalio.ydjys.activity.VIPmanageActivity_new;
import com.brivalio.ydjys.activity.VipDetailActivity;
import com.brivalio.ydjys.activity.VipDetailActivity_new;
import com.brivalio.ydjys.activity.VipSearchActivity;
import com.brivalio.ydjys.activity.VipSignActivity;
import com.brivalio.ydjys.dialog.MyPopupWindow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Members: list with filters, search, detail with remark name, tags, addresses, their orders. */
@RunWith(RobolectricTestRunner.class)
public class MembersTest {

    /**
     * Returns only once name_tv is filled, so callers can assert the other fields without waiting.
     */
    static VipDetailActivity_new detail(String vipId) {
        VipDetailActivity_new a = open(VipDetailActivity_new.class, "vipId", vipId);
        AppTest.waitFor(() -> !text(a, R.id.name_tv).isEmpty());
        return a;
    }

    /**
     * The application's latest popup window must be a MyPopupWindow, and row is passed as the list
     * position with no header adjustment.
     */
    static void choose(Activity a, int menu, int row) {
        a.findViewById(menu).performClick();
        ((MyPopupWindow) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()).getListview().performItemClick(null, row, 0);
    }

    static List<String> chips(Activity a, int id) {
        List<String> r = new ArrayList<>();
        ViewGroup g = a.findViewById(id);
        // Each child of the group is cast to TextView, so a child of another type throws
        // ClassCastException.
        for (int i = 0; i < g.getChildCount(); i++) r.add(((TextView) g.getChildAt(i)).getText().toString());
        return r;
    }

    @Test
    public void listsWithFilters() {
        VIPmanageActivity_new a = open(VIPmanageActivity_new.class);
        AppTest.waitFor(() -> texts(frag(a), R.id.name_tv).containsAll(Arrays.asList("王芳", "张伟")));
        // Row 2 of the first menu sets that menu's label and must narrow the list to exactly these
        // four members, in this order.
        choose(a, R.id.menu1_ll, 2);
        assertEquals("我推荐的会员", text(a, R.id.menu1_tv));
        AppTest.waitFor(() -> texts(frag(a), R.id.name_tv).equals(Arrays.asList("王芳", "陈磊", "赵静", "徐丽")));
        // Row 1 of the second menu filters again, and only the presence of two names is checked.
        choose(a, R.id.menu2_ll, 1);
        AppTest.waitFor(() -> texts(frag(a), R.id.name_tv).containsAll(Arrays.asList("王芳", "陈磊")));
    }

    @Test
    public void searchesMembers() {
        VipSearchActivity a = open(VipSearchActivity.class);
        ((SearchView) a.findViewById(R.id.sv)).setQuery("张伟", false);
        // The query is not submitted, yet the results must show 张伟 alone.
        AppTest.waitFor(() -> texts(frag(a), R.id.name_tv).equals(Arrays.asList("张伟")));
        GoodsTest.tap(frag(a), 0);
        // Tapping the only row starts a screen whose vipId extra is 2003, the member that
        // detailSetsRemarkName opens.
        assertEquals("2003", shadowOf(a).getNextStartedActivity().getStringExtra("vipId"));
        ((SearchView) a.findViewById(R.id.sv)).setQuery("孙涛", false); // a member with no sex given
        AppTest.waitFor(() -> texts(frag(a), R.id.name_tv).equals(Arrays.asList("孙涛")));
    }

    @Test
    public void olderMemberScreensOpen() {
        VIPmanageActivity m = open(VIPmanageActivity.class);
        assertNotNull(m.getSupportFragmentManager().findFragmentById(R.id.root));
        VipDetailActivity d = open(VipDetailActivity.class, "vipId", "9999");
        // The wait needs d.job to be non-null before the buttons are pressed.
        AppTest.waitFor(() -> d.job != null);
        d.findViewById(R.id.chat_but).performClick();
        d.findViewById(R.id.order_but).performClick();
        // Neither the chat button nor the order button may start a screen for vipId 9999.
        assertNull(shadowOf(d).getNextStartedActivity());
    }

    @Test
    public void detailSetsRemarkName() {
        VipDetailActivity_new a = detail("2003");
        assertEquals("张伟", text(a, R.id.name_tv));
        assertEquals("13900000003", text(a, R.id.phone_number_tv));
        a.findViewById(R.id.remark_name_ll).performClick();
        // The remark editor is never run; its result is fed back as RESULT_OK with content 老张.
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), Activity.RESULT_OK, new Intent().putExtra("content", "老张"));
        AppTest.waitFor(() -> "老张".equals(text(a, R.id.remark_name_tv)));
        // A second, freshly opened detail for 2003 must show the same remark, so the name has to
        // outlast the first screen.
        assertEquals("老张", text(detail("2003"), R.id.remark_name_tv));
    }

    @Test
    public void chatsWithTheMember() {
        VipDetailActivity_new a = detail("2005");
        a.findViewById(R.id.chat_but).performClick();
        Intent chat = shadowOf(a).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("2005", ((ChatObjBase) chat.getSerializableExtra("ChatObjBase")).getId());
    }

    @Test
    public void assignsRemovesAndAddsTags() {
        VipSignActivity a = open(VipSignActivity.class, "vipId", "2004");
        // Group 1 holds the member's tags: clicking 孕妇 in group 3 must add it there, and clicking
        // 常购感冒药 in group 2 must remove it.
        AppTest.waitFor(() -> chips(a, R.id.warpLinearLayout_1).contains("常购感冒药"));
        find(a.findViewById(R.id.warpLinearLayout_3), "孕妇").performClick();
        AppTest.waitFor(() -> chips(a, R.id.warpLinearLayout_1).contains("孕妇"));
        find(a.findViewById(R.id.warpLinearLayout_2), "常购感冒药").performClick();
        AppTest.waitFor(() -> !chips(a, R.id.warpLinearLayout_1).contains("常购感冒药"));
        a.findViewById(R.id.add_sign_but).performClick();
        // The new tag's name comes back as the add screen's result and must then appear in group
        // 4.
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), Activity.RESULT_OK, new Intent().putExtra("content", "常买维C"));
        AppTest.waitFor(() -> chips(a, R.id.warpLinearLayout_4).contains("常买维C"));
    }

    @Test
    public void removingTheLastTagEmptiesTheDetail() {
        VipDetailActivity_new d = detail("2002");
        assertEquals("糖尿病", text(d, R.id.sign_tv));
        d.findViewById(R.id.sign_ll).performClick();
        // This time the tag screen is reached from the detail, so Screens.result can hand its
        // outcome back to d.
        VipSignActivity a = next(d);
        AppTest.waitFor(() -> chips(a, R.id.warpLinearLayout_1).contains("糖尿病"));
        find(a.findViewById(R.id.warpLinearLayout_3), "糖尿病").performClick();
        AppTest.waitFor(() -> chips(a, R.id.warpLinearLayout_1).isEmpty());
        Screens.result(d, a);
        // The detail's tag line must become empty once the result is back.
        AppTest.waitFor(() -> text(d, R.id.sign_tv).isEmpty());
    }

    @Test
    public void listsAddresses() {
        VipDetailActivity_new d = detail("2001");
        d.findViewById(R.id.address_but).performClick();
        FragmentActivity a = next(d);
        // The wait checks getView before reading rows, because the fragment's view may not exist
        // yet; member 2001 must have two addresses.
        AppTest.waitFor(() -> frag(a).getView() != null && texts(frag(a), R.id.address_name).size() == 2);
        assertEquals("王芳  13900000001", texts(frag(a), R.id.address_name).get(0));
    }

    @Test
    public void listsMemberOrders() {
        VipDetailActivity_new d = detail("2001");
        d.findViewById(R.id.order_but).performClick();
        FragmentActivity a = next(d);
        // The orders are compared in order by the text that ids returns, here the two order
        // numbers of member 2001.
        AppTest.waitFor(() -> ids(frag(a)).equals(Arrays.asList("订单号：8001", "订单号：8013")));
    }
}
