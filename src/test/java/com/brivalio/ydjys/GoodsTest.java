/*
 * Exercises the goods management screens with Robolectric and also supplies the static list
 * helpers that the order and member tests import. open logs in, widens the store selection and
 * builds an activity, and page takes a fragment from the view pager's adapter. list, row, texts
 * and names read a fragment's rows back through its adapter, so assertions see what that adapter
 * would draw. Several tests change a goods item's sale status and then undo it, which the other
 * tests rely on.
 */
package com.brivalio.ydjys;

import static com.brivalio.ydjys.Screens.find;
import static com.brivalio.ydjys.Screens.next;
import static com.brivalio.ydjys.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.SearchView;

import com.brivalio.ydjys.activity.GoodsDetailActivity;
import com.brivalio.ydjys.activity.GoodsManageActivity;
import com.brivalio.ydjys.activity.GoodsManageActivity_new;
import com.brivalio.ydjys.activity.GoodsSearchActivity;
import com.brivalio.ydjys.fragment.GoodsListFragment;
import com.brivalio.ydjys.fragment.GoodsListFragment_new;
import com.brivalio.ydjys.fragment.GoodsSearchFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.kymjs.kjframe.widget.RefershListView;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** Goods: list by status, class and sales; on and off sale; detail; search. Also the list helpers of the order and member tests. */
@RunWith(RobolectricTestRunner.class)
public class GoodsTest {

    /** Logs the employee in with both stores selected (another test may have narrowed them) and opens c. */
    static <T extends Activity> T open(Class<T> c, String... extras) {
        // setStoreSelectIds runs before the Intent is built, so the activity's setup already reads
        // the two-store selection.
        AppTest.login("13800000001", "123456").setStoreSelectIds("11,12");
        Intent it = new Intent(RuntimeEnvironment.getApplication(), c);
        // Extras are read as key, value pairs: open(c, "goodsId", "5001") puts goodsId=5001. An
        // odd count makes extras[i + 1] throw ArrayIndexOutOfBoundsException.
        for (int i = 0; i < extras.length; i += 2) it.putExtra(extras[i], extras[i + 1]);
        // setup() runs create, start and resume, so the returned activity has its views laid out
        // before any caller reads them.
        return Robolectric.buildActivity(c, it).setup().get();
    }

    @SuppressWarnings("unchecked")
    static <T extends Fragment> T page(Activity a, int i) {
        // The cast to T is unchecked, so a caller that assigns the result to the wrong fragment
        // class fails with ClassCastException only at that assignment.
        return (T) ((FragmentPagerAdapter) ((ViewPager) a.findViewById(R.id.view_pager)).getAdapter()).getItem(i);
    }

    static ListView list(Fragment f) {
        View v = f.getView().findViewById(R.id.list);
        // A RefershListView wraps an inner listview field, and unwrapping it lets tap, row and
        // longPress work on a plain ListView in either case.
        return v instanceof RefershListView ? ((RefershListView) v).listview : (ListView) v;
    }

    static void tap(Fragment f, int row) {
        ListView lv = list(f);
        // row is a data index, and adding the header count turns it into the ListView position, so
        // row 0 is the first goods item even under a header.
        lv.performItemClick(null, row + lv.getHeaderViewsCount(), 0);
    }

    /**
     * Presses the positive button of the most recent dialog, which must be a support AlertDialog
     * or the cast fails.
     */
    static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** Row i of the fragment's list, as its adapter draws it. */
    static View row(Fragment f, int i) {
        ListView lv = list(f);
        // A HeaderViewListAdapter also counts headers and footers, so the wrapped adapter is used
        // to index the data rows alone.
        ListAdapter ad = lv.getAdapter() instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter() : lv.getAdapter();
        // Returns null past the last row or while no adapter is set, which is what ends the loop
        // in texts; getView with a null convertView draws a fresh row.
        return i < (ad == null ? 0 : ad.getCount()) ? ad.getView(i, null, lv) : null;
    }

    /** The text of view id in each row that the fragment's list shows. */
    static List<String> texts(Fragment f, int id) {
        List<String> r = new ArrayList<>();
        // r.size() serves as the next index, so rows 0, 1, 2 and so on are read until row returns
        // null; a list with no rows gives an empty result.
        for (View v; (v = row(f, r.size())) != null; ) r.add(((TextView) v.findViewById(id)).getText().toString());
        return r;
    }

    static List<String> names(Fragment f) {
        return texts(f, R.id.goods_name_tv);
    }

    static void longPress(Fragment f, String name) {
        ListView lv = list(f);
        lv.getOnItemLongClickListener().onItemLongClick(lv, null, names(f).indexOf(name) + lv.getHeaderViewsCount(), 0);
        confirm();
    }

    @Test
    public void listsByStatusClassAndSales() {
        GoodsManageActivity_new a = open(GoodsManageActivity_new.class);
        GoodsListFragment_new onSale = page(a, 0), off = page(a, 1);
        // The two pages load separately, so the test waits until each has a row before reading the
        // first name.
        AppTest.waitFor(() -> !names(onSale).isEmpty() && !names(off).isEmpty());
        assertEquals("连花清瘟胶囊", names(onSale).get(0));
        assertTrue(names(off).contains("蒙脱石散"));
        a.findViewById(R.id.sales_volume_but).performClick();
        AppTest.waitFor(() -> names(onSale).indexOf("布洛芬缓释胶囊") == 0);
        ListView drawer = a.findViewById(R.id.lv_drawer);
        // Drawer positions 1 and 2 are picked and confirmed, and the on-sale list must then be
        // exactly those two goods in that order.
        drawer.performItemClick(null, 1, 0);
        drawer.performItemClick(null, 2, 0);
        a.findViewById(R.id.class_confirm_but).performClick();
        AppTest.waitFor(() -> names(onSale).equals(Arrays.asList("999感冒灵颗粒", "连花清瘟胶囊")));
    }

    @Test
    public void listsReloadAfterTheScreenIsRecreated() {
        AppTest.login("13800000001", "123456").setStoreSelectIds("11,12");
        // recreate() destroys and rebuilds the activity, so the fragment is looked up by the tag
        // FragmentPagerAdapter gives pager pages, android:switcher:<pager id>:<position>, rather
        // than through page.
        GoodsManageActivity_new a = Robolectric.buildActivity(GoodsManageActivity_new.class).setup().recreate().get();
        Fragment onSale = a.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.view_pager + ":0");
        AppTest.waitFor(() -> names(onSale).indexOf("连花清瘟胶囊") == 0);
        a.findViewById(R.id.sales_volume_but).performClick();
        AppTest.waitFor(() -> names(onSale).indexOf("布洛芬缓释胶囊") == 0);
    }

    @Test
    public void putsOffSaleAndBack() {
        GoodsManageActivity_new a = open(GoodsManageActivity_new.class);
        GoodsListFragment_new onSale = page(a, 0), off = page(a, 1);
        AppTest.waitFor(() -> names(onSale).contains("二甲双胍缓释片"));
        ListView lv = list(onSale);
        lv.getOnItemLongClickListener().onItemLongClick(lv, null, names(onSale).indexOf("二甲双胍缓释片") + lv.getHeaderViewsCount(), 0);
        confirm();
        AppTest.waitFor(() -> names(off).contains("二甲双胍缓释片") && !names(onSale).contains("二甲双胍缓释片"));
        ((ViewPager) a.findViewById(R.id.view_pager)).setCurrentItem(1);
        // The pager is moved to page 1 before batch mode; tapping the row, batch_conform and
        // confirm must then return it to the on-sale list.
        a.findViewById(R.id.batch_but).performClick();
        tap(off, names(off).indexOf("二甲双胍缓释片"));
        a.findViewById(R.id.batch_conform).performClick();
        confirm();
        AppTest.waitFor(() -> names(onSale).contains("二甲双胍缓释片") && !names(off).contains("二甲双胍缓释片"));
    }

    @Test
    public void olderScreenPutsOffSaleAndPulls() {
        GoodsManageActivity other = open(GoodsManageActivity.class), a = open(GoodsManageActivity.class);
        GoodsListFragment onSale = page(a, 0), soldOut = page(a, 1), pulled = page(other, 1);
        // The wait fixes the starting counts: more than two on sale and exactly one on each
        // sold-out page.
        AppTest.waitFor(() -> names(onSale).size() > 2 && names(soldOut).size() == 1 && names(pulled).size() == 1);
        // subList is only a view, so it is copied before off takes the sold-out name as a third
        // element.
        List<String> off = new ArrayList<>(names(onSale).subList(0, 2));
        off.add(names(soldOut).get(0));
        // the second row goes off sale before the first one's reply comes
        longPress(onSale, off.get(0));
        longPress(onSale, off.get(1));
        longPress(soldOut, off.get(2));
        // Requiring a non-empty on-sale list keeps the disjoint check from passing on a list that
        // has not reloaded yet.
        AppTest.waitFor(() -> !names(onSale).isEmpty() && Collections.disjoint(names(onSale), off) && names(soldOut).isEmpty());
        // the other screen's sold-out list, pulled down, now finds no goods
        pulled.onRefersh(null);
        AppTest.waitFor(() -> names(pulled).isEmpty());
        // back on sale, as the other tests expect
        ((ViewPager) a.findViewById(R.id.view_pager)).setCurrentItem(2);
        GoodsListFragment stored = page(a, 2);
        // The wait also needs the page's view, because list calls getView and would throw on null.
        AppTest.waitFor(() -> stored.getView() != null && names(stored).containsAll(off));
        for (String name : off) longPress(stored, name);
        AppTest.waitFor(() -> !names(stored).isEmpty() && Collections.disjoint(names(stored), off));
    }

    @Test
    public void offSaleInDetailDropsTheRow() {
        GoodsManageActivity_new a = open(GoodsManageActivity_new.class);
        GoodsListFragment_new onSale = page(a, 0);
        AppTest.waitFor(() -> names(onSale).contains("二甲双胍缓释片"));
        tap(onSale, names(onSale).indexOf("二甲双胍缓释片"));
        GoodsDetailActivity d = next(a);
        AppTest.waitFor(() -> "在售".equals(text(d, R.id.status_tv)));
        d.findViewById(R.id.do_but).performClick();
        confirm();
        AppTest.waitFor(() -> !"在售".equals(text(d, R.id.status_tv)));
        // After Screens.result(a, d) the on-sale list is checked at once, with no waitFor.
        Screens.result(a, d);
        assertFalse(names(onSale).contains("二甲双胍缓释片"));
        // back on sale, as the other tests expect
        d.findViewById(R.id.do_but).performClick();
        confirm();
        AppTest.waitFor(() -> "在售".equals(text(d, R.id.status_tv)));
    }

    @Test
    public void detailShowsInstructions() {
        GoodsDetailActivity a = open(GoodsDetailActivity.class, "goodsId", "5001");
        AppTest.waitFor(() -> !text(a, R.id.goods_name_tv).isEmpty());
        assertEquals("999感冒灵颗粒", text(a, R.id.goods_name_tv));
        assertEquals("在售", text(a, R.id.status_tv));
        assertEquals("感冒用药", text(a, R.id.in_group_tv));
        find(a.getWindow().getDecorView(), "详细说明书").performClick();
        Activity doc = next(a);
        assertTrue(text(doc, R.id.content_tv).contains("【功能主治】"));
    }

    @Test
    public void searchesGoods() {
        GoodsManageActivity_new m = open(GoodsManageActivity_new.class);
        shadowOf(m).clickMenuItem(R.id.action_search);
        GoodsSearchActivity a = next(m);
        GoodsSearchFragment f = (GoodsSearchFragment) a.getSupportFragmentManager().getFragments().get(0);
        ((SearchView) a.findViewById(R.id.sv)).setQuery("感冒", true);
        AppTest.waitFor(() -> names(f).equals(Arrays.asList("999感冒灵颗粒")));
        tap(f, 0);
        // The tap is not followed into the detail; the started intent is read from the shadow, and
        // its goodsId must be 5001, the item detailShowsInstructions opens.
        assertEquals("5001", shadowOf(a).getNextStartedActivity().getStringExtra("goodsId"));
    }
}
