/*
 * Checks the home screen's four tabs with Robolectric. The workbench cards and the me-tab links
 * are checked by the intent each click starts, and the messages tab is checked by first storing
 * chat and order records through the DAOs and then building the home. opens compares the class of
 * the next started activity, and list reads the messageList field of the MessageFragment found
 * under its class-name tag. Each message test resets CharDb.chardb first and logs in to get the
 * user id that the records are stored under.
 */
package com.brivalio.ydjys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ListView;

import com.brivalio.brivalio2c.dao.CharDb;
import com.brivalio.brivalio2c.dao.ChatObjDao;
import com.brivalio.brivalio2c.dao.OrderMessageDao;
import com.brivalio.brivalio2c.person.OrderMessageBean;
import com.brivalio.brivalio2c.person.ChatObjBase;
import com.brivalio.ydjys.activity.EmptyActivity;
import com.brivalio.ydjys.activity.FastDeliverGoods_new;
import com.brivalio.ydjys.activity.MainActivity_new;
import com.brivalio.ydjys.activity.MyAchievement;
import com.brivalio.ydjys.activity.OrderManageActivity_new;
import com.brivalio.ydjys.activity.OrderMessageListActivity_new;
import com.brivalio.ydjys.activity.SetActivity;

import com.brivalio.ydjys.fragment.MessageFragment;

import java.util.List;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The home's tabs: workbench cards, the messages tab's menu, the me tab's summary, QR card and links. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /**
     * Only the class of the started intent's component is compared; the started screen is not
     * created, so the same home takes the next click.
     */
    private static void opens(MainActivity_new home, int view, Class<?> screen) {
        home.findViewById(view).performClick();
        assertEquals(screen.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    /** The conversations that the messages tab's list shows. */
    private static List<ChatObjBase> list(MainActivity_new home) {
        // With no fragment under that tag the cast passes on null, but reading messageList throws
        // NullPointerException.
        return ((MessageFragment) home.getSupportFragmentManager().findFragmentByTag(MessageFragment.class.getName())).messageList;
    }

    @Test
    public void workbenchCardsOpenTheirScreens() {
        // Uses the second employee on tab 1, and each card is clicked in turn on the same home.
        MainActivity_new home = Screens.home("13800000002", "654321", R.id.tab1_rb);
        opens(home, R.id.message_card, OrderMessageListActivity_new.class);
        opens(home, R.id.manage_card, OrderManageActivity_new.class);
        opens(home, R.id.send_card, FastDeliverGoods_new.class);
        opens(home, R.id.test_card, EmptyActivity.class);
    }

    @Test
    public void messagesTabMarksAllReadAndClears() {
        CharDb.chardb = null;
        String me = AppTest.login("13800000002", "654321").getId();
        ChatObjDao dao = new ChatObjDao(org.robolectric.RuntimeEnvironment.getApplication());
        ChatObjBase chat = new ChatObjBase();
        chat.setAppUserId(me);
        chat.setId("2004");
        chat.setName("刘洋");
        chat.setLastMessage("药到了吗");
        chat.setLastMessageTime(System.currentTimeMillis());
        // The same chat is saved twice and the badge later reads 2, so each save of that chat is
        // expected to add one unread message.
        dao.saveOrUpdate(chat);
        dao.saveOrUpdate(chat);
        MainActivity_new home = Screens.home("13800000002", "654321", R.id.tab2_rb);
        View decor = home.getWindow().getDecorView();
        assertTrue(Screens.find(decor, "刘洋").isShown());
        assertEquals("2", Screens.text(decor, R.id.popup_message_tv));
        // the conversation list sits inside the messages tab, so it goes when another tab shows
        home.findViewById(R.id.tab1_rb).performClick();
        AppTest.waitFor(() -> !Screens.find(decor, "刘洋").isShown());
        home.findViewById(R.id.tab2_rb).performClick();
        AppTest.waitFor(() -> Screens.find(decor, "刘洋").isShown());

        // action_readed must zero both the stored unread count for me and the count on the list's
        // first row.
        shadowOf(home).clickMenuItem(R.id.action_readed);
        assertEquals(0, dao.getNoReadMsgNum(me));
        assertEquals(0, list(home).get(0).getNoReadMsgNum());
        // The clear is confirmed with the dialog's negative button, and the wait then needs both
        // the stored chats for me and the shown list to be empty.
        shadowOf(home).clickMenuItem(R.id.action_clear_message);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        AppTest.waitFor(() -> dao.findAll(me).isEmpty() && list(home).isEmpty());

        // a chat that came while another tab showed replaces the empty list's image
        home.findViewById(R.id.tab1_rb).performClick();
        AppTest.waitFor(() -> true);
        dao.saveOrUpdate(chat);
        // Only the restart callback is sent to the existing home, with no stop or start, before
        // tab 2 is shown again.
        InstrumentationRegistry.getInstrumentation().callActivityOnRestart(home);
        home.findViewById(R.id.tab2_rb).performClick();
        AppTest.waitFor(() -> Screens.find(decor, "刘洋").isShown());
        assertFalse(home.getSupportFragmentManager().findFragmentByTag(MessageFragment.class.getName()).getView().findViewById(R.id.no_bg_ima).isShown());
    }

    @Test
    public void messagesTabDeletesAChatOnLongPress() {
        CharDb.chardb = null;
        ChatObjBase chat = new ChatObjBase();
        chat.setAppUserId(AppTest.login("13800000002", "654321").getId());
        chat.setId("2004");
        chat.setName("刘洋");
        new ChatObjDao(RuntimeEnvironment.getApplication()).saveOrUpdate(chat);
        MainActivity_new home = Screens.home("13800000002", "654321", R.id.tab2_rb);
        ListView rows = ((MessageFragment) home.getSupportFragmentManager().findFragmentByTag(MessageFragment.class.getName())).listview;
        // The long-press listener is called directly with the first data child and its position
        // past the headers, and the dialog is again confirmed with its negative button.
        rows.getOnItemLongClickListener().onItemLongClick(rows, rows.getChildAt(rows.getHeaderViewsCount()), rows.getHeaderViewsCount(), 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        AppTest.waitFor(() -> list(home).isEmpty());
    }

    @Test
    public void badgesFollowReadsWhenHomeComesBack() {
        CharDb.chardb = null;
        String me = AppTest.login("13800000001", "123456").getId();
        // The order notice is parsed from JSON and tied to me before it is stored; its storeId 11
        // is the store whose unread count is cleared later.
        OrderMessageBean o = OrderMessageBean.OrderMessageBeanJsonResolve("{\"id\":\"8006\",\"storeId\":\"11\",\"tradeStatus\":3}");
        o.setAppUserId(me);
        OrderMessageDao orders = new OrderMessageDao(RuntimeEnvironment.getApplication());
        orders.saveOrUpdate(o);
        ChatObjDao chats = new ChatObjDao(RuntimeEnvironment.getApplication());
        ChatObjBase chat = new ChatObjBase();
        chat.setAppUserId(me);
        chat.setId("2004");
        chat.setName("刘洋");
        chats.saveOrUpdate(chat);
        // The activity is kept in a controller rather than taken from Screens.home, so that later
        // the same instance can be driven from pause through resume.
        ActivityController<MainActivity_new> c = Robolectric.buildActivity(MainActivity_new.class).setup();
        MainActivity_new home = c.get();
        home.findViewById(R.id.tab2_rb).performClick();
        // A chat saved once must show one unread message in the list.
        AppTest.waitFor(() -> list(home).size() == 1 && list(home).get(0).getNoReadMsgNum() == 1);
        home.findViewById(R.id.tab1_rb).performClick();
        assertEquals("1条未读消息", Screens.text(home, R.id.message_count_tv));

        // the order notices and the conversation were read on their own screens
        orders.clearNoReadMsgNum(me, "11");
        chats.clearNoReadMsgNum(chat);
        // The reads are made straight in the DAOs, so only this lifecycle pass on the same
        // activity can bring the count card and the row's count up to date.
        c.pause().stop().restart().start().resume();
        assertFalse(home.findViewById(R.id.message_count_cv).isShown());
        assertEquals(0, list(home).get(0).getNoReadMsgNum());
    }

    @Test
    public void meTabShowsSummaryQrCardAndLinks() {
        MainActivity_new home = Screens.home("13800000001", "123456", R.id.tab4_rb);
        assertEquals("林晓", Screens.text(home, R.id.my_name_tv));
        assertEquals("E1001", Screens.text(home, R.id.my_staffCode_tv));
        assertEquals("康宁大药房(文三路店)等2家门店", Screens.text(home, R.id.my_OfficeStore_tv));
        home.findViewById(R.id.my_qrcode_iv).performClick();
        // The QR card is a dialog, and it is dismissed so that the following link clicks reach the
        // home.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();
        opens(home, R.id.my_yeji_ll, MyAchievement.class);
        opens(home, R.id.set_ll, SetActivity.class);
    }
}
