/*
 * Robolectric tests that log in, open an order's detail screen and follow its links to a map
 * screen and a parcel-trace screen, reading fields through the Screens helpers. order() is the
 * shared entry: it builds the detail activity for an order id and returns it only once the
 * order-id text is filled. The map test checks that the consignee label and both marker images lie
 * inside the map view's bounds. The trace test checks the list's row count and the texts of its
 * first and third rows.
 */
package com.brivalio.ydjys.map;

import static com.brivalio.ydjys.Screens.find;
import static com.brivalio.ydjys.Screens.next;
import static com.brivalio.ydjys.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.brivalio.ydjys.AppTest;
import com.brivalio.ydjys.R;
import com.brivalio.ydjys.activity.LogisticsActivity;
import com.brivalio.ydjys.activity.OrderDetailActivity_new;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The order detail's consignee on the map, and a distribution order's parcel trace. */
@RunWith(RobolectricTestRunner.class)
public class MapsTest {

    /**
     * Logs in with the fixed test account on each call, so every test starts from a logged-in
     * user.
     */
    private OrderDetailActivity_new order(String id) {
        AppTest.login("13800000001", "123456");
        Intent it = new Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity_new.class).putExtra("orderId", id);
        OrderDetailActivity_new detail = Robolectric.buildActivity(OrderDetailActivity_new.class, it).setup().get();
        // Detail data arrives after setup, so this blocks until the order-id field is non-empty
        // before any other field is read.
        AppTest.waitFor(() -> !text(detail, R.id.orderid_tv).isEmpty());
        return detail;
    }

    @Test
    public void consigneeAndOwnPositionShowOnTheMap() {
        OrderDetailActivity_new detail = order("8001");
        assertTrue(text(detail, R.id.receive_person_address_tv).startsWith("杭州市文三路10号101室"));
        detail.findViewById(R.id.receive_person_address_tv).performClick();
        ShowAddressActivity map = next(detail);
        ViewGroup mapView = map.findViewById(R.id.bmapView);
        // Markers are added after the map screen starts, so the address marker is awaited before
        // any bounds are checked.
        AppTest.waitFor(() -> marker(mapView, R.mipmap.icon_address) != null);

        View consignee = find(mapView, "杭州市文三路10号101室");
        assertNotNull(consignee);
        // Children's left/top/right/bottom are in the map's own coordinates, so a rect from 0,0 to
        // the map's size holds exactly the visible area; width > 0 rejects a never-laid-out view,
        // which an empty rect at 0,0 would otherwise pass.
        Rect shown = new Rect(0, 0, mapView.getWidth(), mapView.getHeight());
        for (View v : new View[]{consignee, marker(mapView, R.mipmap.icon_position), marker(mapView, R.mipmap.icon_address)}) {
            assertTrue("on the map: " + v, v.getWidth() > 0 && shown.contains(v.getLeft(), v.getTop(), v.getRight(), v.getBottom()));
        }

        // an address that came without coordinates opens no map
        OrderDetailActivity_new none = order("8010");
        none.findViewById(R.id.receive_person_address_tv).performClick();
        // Null means the click on an address without coordinates started no activity at all.
        assertNull(shadowOf(none).getNextStartedActivity());
    }

    @Test
    public void distributionOrderShowsParcelTrace() {
        OrderDetailActivity_new detail = order("8007");
        assertEquals(View.VISIBLE, detail.findViewById(R.id.logistics_but).getVisibility());
        detail.findViewById(R.id.logistics_but).performClick();
        LogisticsActivity logistics = next(detail);
        ListView trace = logistics.findViewById(R.id.trace_list);
        AppTest.waitFor(() -> trace.getCount() == 3);
        assertEquals("顺丰速运", text(logistics, R.id.express_name_tv));
        assertTrue(text(logistics, R.id.express_no_tv).startsWith("SF"));
        assertNotNull(logistics.getIntent().getStringExtra("goodsPic"));
        // A ListView creates child rows only in layout; measure with 0 specs (UNSPECIFIED) and a
        // 480 by 2000 layout make getChildAt return the first three rows.
        trace.measure(0, 0);
        trace.layout(0, 0, 480, 2000);
        assertNotNull(find(trace.getChildAt(0), "快件派送中"));
        assertNotNull(find(trace.getChildAt(2), "商家已发货，顺丰速运已揽收"));
    }

    /**
     * Scans only the map's direct children and returns the first ImageView whose drawable was
     * created from the given resource id, or null.
     */
    private static View marker(ViewGroup map, int icon) {
        for (int i = 0; i < map.getChildCount(); i++) {
            View v = map.getChildAt(i);
            if (v instanceof ImageView && shadowOf(((ImageView) v).getDrawable()).getCreatedFromResId() == icon) return v;
        }
        return null;
    }
}
