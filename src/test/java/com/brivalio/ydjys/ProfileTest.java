/*
 * Robolectric tests open the profile screen from the me tab and check that each edit reaches both
 * the screen and the UserBean singleton: nickname, sex, introduction and avatar, plus the QR
 * dialog. The profile helper logs in, taps the manage row and waits for the expected name. The
 * edit helper runs one text editor round trip: tap a row, fill content_et, press 完成, hand the
 * editor's result back and wait for the new text.
 */
package com.brivalio.ydjys;

import static com.brivalio.ydjys.Screens.find;
import static com.brivalio.ydjys.Screens.home;
import static com.brivalio.ydjys.Screens.next;
import static com.brivalio.ydjys.Screens.result;
import static com.brivalio.ydjys.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.widget.EditText;
import android.widget.TextView;

import com.brivalio.ydjys.activity.MainActivity_new;
import com.brivalio.ydjys.bean.UserBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.InputStream;
import java.net.URL;

/** The profile from the me tab: nickname, sex and introduction edits, the avatar, the QR dialog. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    /** Logs in and opens the profile from the me tab, waiting for the staff detail. */
    private static Activity profile(String phone, String password, String name) {
        // Tab 4 is the me tab; home logs in with the given phone and password first.
        MainActivity_new home = home(phone, password, R.id.tab4_rb);
        home.findViewById(R.id.my_manage_ll).performClick();
        Activity info = next(home);
        // The expected name both proves the detail loaded and pins which account is logged in.
        AppTest.waitFor(() -> name.equals(text(info, R.id.name_tv)));
        return info;
    }

    /** Taps row, writes value in the editor it opens and confirms, then waits for the profile to show it. */
    private static void edit(Activity info, int row, int shown, String value) {
        info.findViewById(row).performClick();
        Activity editor = next(info);
        ((EditText) editor.findViewById(R.id.content_et)).setText(value);
        // The confirm control is found by its text 完成 anywhere in the editor, not by id.
        find(editor.getWindow().getDecorView(), "完成").performClick();
        // The profile started the editor for a result, so the editor's code and intent are handed
        // back before the new value can show.
        result(info, editor);
        AppTest.waitFor(() -> value.equals(text(info, shown)));
    }

    @Test
    public void editsNickname() {
        Activity info = profile("13800000003", "111111", "陈静");
        // Edits to a new name and then back, so the stored name ends as it began; each round also
        // checks the bean.
        for (String name : new String[]{"陈小静", "陈静"}) {
            edit(info, R.id.name_ll, R.id.name_tv, name);
            assertEquals(name, UserBean.getInstance(info).getName());
        }
    }

    @Test
    public void showsProfileWithoutSex() {
        Activity info = profile("13800000005", "555555", "赵宁");
        // An account with no sex set shows an empty sex label, and staff_photo_tv shows the login
        // phone.
        assertEquals("", text(info, R.id.sex_tv));
        assertEquals("13800000005", text(info, R.id.staff_photo_tv));
    }

    @Test
    public void editsSex() {
        Activity info = profile("13800000003", "111111", "陈静");
        assertEquals("女", text(info, R.id.sex_tv));
        for (int item = 0; item < 2; item++) {
            info.findViewById(R.id.sex_ll).performClick();
            // Item 0 of the sex dialog is 男 and item 1 is 女, while the bean stores 1 and 0, so the
            // expected code is 1 - item: item 0 gives 1, item 1 gives 0.
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
            String sex = item == 0 ? "男" : "女";
            AppTest.waitFor(() -> sex.equals(text(info, R.id.sex_tv)));
            assertEquals(1 - item, UserBean.getInstance(info).getSex());
        }
    }

    @Test
    public void editsIntroduction() {
        Activity info = profile("13800000001", "123456", "林晓");
        edit(info, R.id.my_brief_introduction_tv, R.id.my_brief_introduction_tv, "专注慢病用药指导，欢迎咨询。");
    }

    @Test
    public void uploadsCroppedAvatarFromGallery() throws Exception {
        Activity info = profile("13800000003", "111111", "陈静");
        info.findViewById(R.id.pic_ll).performClick();
        // The avatar row opens a popup whose gallery button starts an ACTION_GET_CONTENT pick.
        shadowOf(info.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.gallery_but).performClick();
        Intent pick = shadowOf(info).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        Uri picked = Uri.parse("content://media/external/images/media/7");
        // Answering the pick with a content uri must lead to a crop request on that same uri.
        shadowOf(info).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
        Intent crop = shadowOf(info).getNextStartedActivity();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        assertEquals(picked, crop.getData());
        Bitmap cropped = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        // The crop returns a 200 by 200 bitmap in its data extra; the bean's photo address must
        // then contain /hwimg/120/.
        shadowOf(info).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", cropped));
        AppTest.waitFor(() -> UserBean.getInstance(info).getPhoto().contains("/hwimg/120/"));
        // Reading one byte from the photo address checks it serves content; read returns -1 only
        // at end of stream.
        try (InputStream in = new URL(UserBean.getInstance(info).getPhoto()).openStream()) {
            assertTrue(in.read() >= 0);
        }
    }

    @Test
    public void cameraPhotoGoesToCrop() {
        // The camera path is run with external storage reported as mounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Activity info = profile("13800000002", "654321", "周强");
        info.findViewById(R.id.pic_ll).performClick();
        shadowOf(info.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.camera_but).performClick();
        Intent camera = shadowOf(info).getNextStartedActivity();
        assertEquals("android.media.action.IMAGE_CAPTURE", camera.getAction());
        // The camera answers with no intent, as a capture written to EXTRA_OUTPUT does, so the
        // crop must take its data from the camera intent's output extra.
        shadowOf(info).receiveResult(camera, Activity.RESULT_OK, null);
        Intent crop = shadowOf(info).getNextStartedActivity();
        assertEquals(camera.getParcelableExtra("output"), crop.getData());
    }

    @Test
    public void showsMyQrCard() {
        Activity info = profile("13800000001", "123456", "林晓");
        // The QR row opens a dialog holding the employee's name and the store name.
        info.findViewById(R.id.sq_ll).performClick();
        Dialog qr = ShadowDialog.getLatestDialog();
        assertTrue(qr.isShowing());
        assertEquals("林晓", ((TextView) qr.findViewById(R.id.name_tv)).getText().toString());
        assertEquals("康宁大药房(文三路店)", ((TextView) qr.findViewById(R.id.storename_tv)).getText().toString());
    }
}
