/*
 * Drives the coupon screens reached from the home's third tab. coupons() logs in through
 * Screens.home, clicks the preferential entry and takes the next screen, returning it only once
 * the 感冒药9折 row is present. The list test checks which coupons each of three radio tabs shows, and
 * the detail test opens one coupon row and compares the detail's fields with fixed values.
 */
package com.brivalio.ydjys;

import static com.brivalio.ydjys.Screens.clickRow;
import static com.brivalio.ydjys.Screens.find;
import static com.brivalio.ydjys.Screens.home;
import static com.brivalio.ydjys.Screens.next;
import static com.brivalio.ydjys.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;

import com.brivalio.ydjys.activity.MainActivity_new;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Coupons from the store centre: the three status tabs and a coupon's detail. */
@RunWith(RobolectricTestRunner.class)
public class CouponTest {

    /**
     * Both tests start here, and the waitFor on 感冒药9折 keeps callers from asserting on a list whose
     * rows have not arrived yet.
     */
    private static Activity coupons() {
        MainActivity_new home = home("13800000001", "123456", R.id.tab3_rb);
        home.findViewById(R.id.preferential_activity_ll).performClick();
        Activity coupons = next(home);
        AppTest.waitFor(() -> find(coupons.getWindow().getDecorView(), "感冒药9折") != null);
        return coupons;
    }

    @Test
    public void listsCouponsByStatusTab() {
        Activity coupons = coupons();
        assertNotNull(find(coupons.getWindow().getDecorView(), "满100减10元"));
        assertNotNull(find(coupons.getWindow().getDecorView(), "满100可用"));
        // The first tab must not show 买降压药送维C, and it appears after rb2 is clicked, so each tab
        // shows its own set of coupons rather than adding to the last one.
        assertNull(find(coupons.getWindow().getDecorView(), "买降压药送维C"));
        coupons.findViewById(R.id.rb2).performClick();
        AppTest.waitFor(() -> find(coupons.getWindow().getDecorView(), "买降压药送维C") != null);
        coupons.findViewById(R.id.rb3).performClick();
        AppTest.waitFor(() -> find(coupons.getWindow().getDecorView(), "春季保健8.5折") != null);
    }

    @Test
    public void showsCouponDetail() {
        Activity coupons = coupons();
        clickRow(coupons, "感冒药9折");
        Activity detail = next(coupons);
        // Only the title tv1 is awaited; the other fields are asserted at once, because they are
        // read after the title already matches.
        AppTest.waitFor(() -> "感冒药9折".equals(text(detail, R.id.tv1)));
        assertEquals("折扣券", text(detail, R.id.tv2));
        assertEquals("9折", text(detail, R.id.tv3));
        assertEquals("999感冒灵颗粒,连花清瘟胶囊", text(detail, R.id.tv6));
        assertEquals("仅限线上使用", text(detail, R.id.tv7));
        assertEquals("88", text(detail, R.id.tv11));
    }
}
