package com.brivalio.ydjys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.app.AlertDialog;

import com.brivalio.brivalio2c.dao.CharDb;
import com.brivalio.brivalio2c.dao.ChatObjDao;
import com.brivalio.brivalio2c.person.ChatObjBase;
import com.brivalio.ydjys.activity.EmptyActivity;
import com.brivalio.ydjys.activity.FastDeliverGoods_new;
import com.brivalio.ydjys.activity.MainActivity_new;
import com.brivalio.ydjys.activity.MyAchievement;
import com.brivalio.ydjys.activity.OrderManageActivity_new;
import com.brivalio.ydjys.activity.OrderMessageListActivity_new;
import com.brivalio.ydjys.activity.SetActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The home's tabs: workbench cards, the messages tab's menu, the me tab's summary, QR card and links. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    private static void opens(MainActivity_new home, int view, Class<?> screen) {
        home.findViewById(view).performClick();
        assertEquals(screen.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void workbenchCardsOpenTheirScreens() {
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
        dao.saveOrUpdate(chat);
        dao.saveOrUpdate(chat);
        MainActivity_new home = Screens.home("13800000002", "654321", R.id.tab2_rb);
        assertNotNull(Screens.find(home.getWindow().getDecorView(), "刘洋"));
        assertEquals(2, dao.getNoReadMsgNum(me));

        shadowOf(home).clickMenuItem(R.id.action_readed);
        assertEquals(0, dao.getNoReadMsgNum(me));
        shadowOf(home).clickMenuItem(R.id.action_clear_message);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        AppTest.waitFor(() -> dao.findAll(me).isEmpty());
    }

    @Test
    public void meTabShowsSummaryQrCardAndLinks() {
        MainActivity_new home = Screens.home("13800000001", "123456", R.id.tab4_rb);
        assertEquals("林晓", Screens.text(home, R.id.my_name_tv));
        assertEquals("E1001", Screens.text(home, R.id.my_staffCode_tv));
        assertEquals("康宁大药房(文三路店)等2家门店", Screens.text(home, R.id.my_OfficeStore_tv));
        home.findViewById(R.id.my_qrcode_iv).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();
        opens(home, R.id.my_yeji_ll, MyAchievement.class);
        opens(home, R.id.set_ll, SetActivity.class);
    }
}
