/*
 * Robolectric tests cover the store centre tab and the screens reached from it or from the me tab:
 * the totals header, store info with its QR dialog, switching and searching the current store, the
 * work store list and the staff list. Each test logs in as the first stub account and follows the
 * screen a tap starts with next. List content is looked up by its shown text through find and
 * clickRow, not by view id.
 */
package com.brivalio.ydjys;

import static com.brivalio.ydjys.Screens.clickRow;
import static com.brivalio.ydjys.Screens.find;
import static com.brivalio.ydjys.Screens.home;
import static com.brivalio.ydjys.Screens.next;
import static com.brivalio.ydjys.Screens.result;
import static com.brivalio.ydjys.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;

import com.brivalio.ydjys.activity.MainActivity_new;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The store centre tab: today's totals, store info with its QR, switching store, work stores, staff. */
@RunWith(RobolectricTestRunner.class)
public class StoreTest {

    @Test
    public void storeCentreShowsTodaysTotals() {
        MainActivity_new home = home("13800000001", "123456", R.id.tab3_rb);
        // Waiting on the total label means the totals have loaded before any label is read; the
        // checks fix only the number form, not the values.
        AppTest.waitFor(() -> !text(home, R.id.total_money_tv).isEmpty());
        assertEquals("康宁大药房(文三路店)", text(home, R.id.toolbar_title_tv));
        assertTrue(text(home, R.id.total_money_tv).matches("\\d+\\.\\d+"));
        assertTrue(text(home, R.id.nosend_count_tv).matches("\\d+"));
    }

    @Test
    public void storeInfoShowsDetailAndQr() {
        MainActivity_new home = home("13800000001", "123456", R.id.tab3_rb);
        home.findViewById(R.id.store_info_ll).performClick();
        Activity info = next(home);
        AppTest.waitFor(() -> !text(info, R.id.name_tv).isEmpty());
        assertEquals("康宁大药房(文三路店)", text(info, R.id.name_tv));
        assertEquals("杭州市西湖区文三路88号", text(info, R.id.address_tv));
        assertEquals("09:00~21:00", text(info, R.id.distribution_hours_tv));
        // The delivery service tag is found by its text anywhere in the screen.
        assertNotNull(find(info.getWindow().getDecorView(), "送药上门"));
        info.findViewById(R.id.qr_ll).performClick();
        Dialog qr = ShadowDialog.getLatestDialog();
        assertTrue(qr.isShowing());
        // In the store QR dialog, storename_tv holds the address, not the store name.
        assertEquals("杭州市西湖区文三路88号", ((android.widget.TextView) qr.findViewById(R.id.storename_tv)).getText().toString());
    }

    @Test
    public void switchesCurrentStore() {
        MainActivity_new home = home("13800000001", "123456", R.id.tab3_rb);
        // Switches to the other store and then back, so the account ends on the store it began
        // with.
        for (String store : new String[]{"康宁大药房(湖墅店)", "康宁大药房(文三路店)"}) {
            home.findViewById(R.id.toolbar_title_tv).performClick();
            Activity choose = next(home);
            AppTest.waitFor(() -> find(choose.getWindow().getDecorView(), store) != null);
            clickRow(choose, store);
            // The row click is followed by 确定; once the chooser is finishing, its result goes to
            // home, whose toolbar must then show the chosen store.
            find(choose.getWindow().getDecorView(), "确定").performClick();
            AppTest.waitFor(choose::isFinishing);
            result(home, choose);
            AppTest.waitFor(() -> store.equals(text(home, R.id.toolbar_title_tv)));
        }
    }

    @Test
    public void searchesAStoreByName() {
        MainActivity_new home = home("13800000001", "123456", R.id.tab3_rb);
        home.findViewById(R.id.toolbar_title_tv).performClick();
        Activity choose = next(home);
        AppTest.waitFor(() -> find(choose.getWindow().getDecorView(), "康宁大药房(湖墅店)") != null);
        choose.findViewById(R.id.search_layout_ll).performClick();
        Activity search = next(choose);
        ((android.widget.SearchView) search.findViewById(R.id.sv)).setQuery("湖墅", false);
        AppTest.waitFor(() -> find(search.getWindow().getDecorView(), "康宁大药房(湖墅店)") != null);
        assertNull(find(search.getWindow().getDecorView(), "康宁大药房(文三路店)"));
        clickRow(search, "康宁大药房(湖墅店)");
        // Choosing the row puts store id 12 into the search screen's result intent.
        assertEquals("12", org.robolectric.Shadows.shadowOf(search).getResultIntent().getStringExtra("id"));
    }

    @Test
    public void listsWorkStores() {
        MainActivity_new home = home("13800000001", "123456", R.id.tab4_rb);
        home.findViewById(R.id.my_OfficeStore_ll).performClick();
        Activity stores = next(home);
        AppTest.waitFor(() -> find(stores.getWindow().getDecorView(), "康宁大药房(湖墅店)") != null);
        // Both stores of the account appear on the work store list.
        assertNotNull(find(stores.getWindow().getDecorView(), "康宁大药房(文三路店)"));
    }

    @Test
    public void listsStoreStaff() {
        MainActivity_new home = home("13800000001", "123456", R.id.tab3_rb);
        home.findViewById(R.id.store_staff_ll).performClick();
        Activity staff = next(home);
        AppTest.waitFor(() -> find(staff.getWindow().getDecorView(), "周强") != null);
        assertNotNull(find(staff.getWindow().getDecorView(), "林晓"));
        assertNotNull(find(staff.getWindow().getDecorView(), "店长"));
        // The list must also leave out one stub employee by name.
        assertNull(find(staff.getWindow().getDecorView(), "陈静"));
    }
}
