/*
 * Tests the certificate screens with Robolectric. Each test logs in a stub employee on the profile
 * tab, goes to the info screen and then the certificate list, and waits until certificate
 * ZY330100123 is shown. Helpers find views by their text, tap a row's swipe menu entry by index,
 * attach a generated gallery photo to the form, and pass a saved form's result back to the list.
 * The tests check the picture viewer's intent, photo deletion, and adding, renaming and deleting a
 * certificate against the stub data.
 */
package com.brivalio.ydjys;

import static com.brivalio.ydjys.Screens.find;
import static com.brivalio.ydjys.Screens.home;
import static com.brivalio.ydjys.Screens.next;
import static com.brivalio.ydjys.Screens.result;
import static com.brivalio.ydjys.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;

import android.support.v7.app.AlertDialog;

import com.brivalio.ydjys.activity.MainActivity_new;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

/** Certificates from the profile: list with the picture viewer, add with a photo, edit, delete by the swipe menu. */
@RunWith(RobolectricTestRunner.class)
public class CertificateTest {

    private static Activity certificates() {
        MainActivity_new home = home("13800000001", "123456", R.id.tab4_rb);
        home.findViewById(R.id.my_manage_ll).performClick();
        Activity info = next(home);
        // Both screens fill in only after their data arrives, so each click waits for a known
        // value first; otherwise it would hit empty views.
        AppTest.waitFor(() -> "林晓".equals(text(info, R.id.name_tv)));
        info.findViewById(R.id.certificate_ll).performClick();
        Activity list = next(info);
        AppTest.waitFor(() -> shown(list, "ZY330100123"));
        return list;
    }

    private static boolean shown(Activity a, String text) {
        return find(a.getWindow().getDecorView(), text) != null;
    }

    /** Taps item index of the swipe menu of the row that shows text. */
    private static void swipeMenu(Activity list, String text, int index) {
        // The text must be on screen, or find returns null and the climb fails. The climb stops at
        // the AdapterView's direct child, the whole row; child 1 of that row is the menu, where
        // index 0 deletes and 1 edits in these tests.
        View row = find(list.getWindow().getDecorView(), text);
        while (!(row.getParent() instanceof AdapterView)) row = (View) row.getParent();
        ((ViewGroup) ((ViewGroup) row).getChildAt(1)).getChildAt(index).performClick();
    }

    /** Saves the form and hands its result back to the list. */
    private static void save(Activity list, Activity form) {
        find(form.getWindow().getDecorView(), "保存").performClick();
        // The form finishes itself after saving; only then is its result taken for the list.
        AppTest.waitFor(form::isFinishing);
        result(list, form);
    }

    /** Adds a photo to the form from the gallery. */
    private static void addPhoto(Activity form) throws Exception {
        form.findViewById(R.id.add_but).performClick();
        // The add button opens a popup, and its gallery entry starts a picker activity; that
        // activity's reply is faked below with an 80×60 PNG written to the cache directory.
        shadowOf(form.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.gallery_but).performClick();
        File photo = new File(form.getCacheDir(), "cert.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Answers the intent that the gallery entry started with RESULT_OK and the photo's file
        // URI, as a picker would.
        shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
    }

    @Test
    public void opensCertificatePictures() {
        Activity list = certificates();
        View row = find(list.getWindow().getDecorView(), "ZY330100123");
        ((ViewGroup) ((View) row.getParent()).findViewById(R.id.ima_ll)).getChildAt(0).performClick();
        Intent viewer = shadowOf(list).getNextStartedActivity();
        assertEquals("com.brivalio.ydjys.activity.ImagePagerActivity", viewer.getComponent().getClassName());
        assertTrue(viewer.getStringArrayListExtra("urlPhotoPaths").get(0).endsWith("/img/cert-zy.png"));
        View item = row;
        while (!(item.getParent() instanceof AdapterView)) item = (View) item.getParent();
        AdapterView<?> lv = (AdapterView<?>) item.getParent();
        // Binds the same row view to another position, 1 if the row sits at 0 and 0 otherwise; the
        // next click must then follow the newly bound certificate and not open ZY330100123's
        // photo.
        lv.getAdapter().getView(lv.getPositionForView(item) == 0 ? 1 : 0, item, lv); // the row recycled for another certificate
        ((ViewGroup) ((View) row.getParent()).findViewById(R.id.ima_ll)).getChildAt(0).performClick();
        assertFalse(shadowOf(list).getNextStartedActivity().getStringArrayListExtra("urlPhotoPaths").get(0).endsWith("/img/cert-zy.png"));
    }

    @Test
    public void deletesAPhotoThenOpensTheOneAfterIt() throws Exception {
        Activity list = certificates();
        swipeMenu(list, "ZY330100123", 1);
        Activity form = next(list);
        addPhoto(form);
        ViewGroup photos = form.findViewById(R.id.ima_ll);
        // The long press opens a dialog, and its negative button is the one that removes the
        // photo; two children remain afterwards.
        photos.getChildAt(0).performLongClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        AppTest.waitFor(() -> photos.getChildCount() == 2);
        photos.getChildAt(0).performClick();
        // After photo 0 is removed, tapping the new first child must open the viewer at index 0,
        // so the indexes of later photos have moved down.
        assertEquals(0, shadowOf(form).getNextStartedActivity().getIntExtra("photoIndex", -1));
    }

    @Test
    public void addsCertificateWithPhoto() throws Exception {
        Activity list = certificates();
        // A new certificate with a name, a number and one photo; once saved, the list must show
        // both strings.
        list.findViewById(R.id.add_certificate_tv).performClick();
        Activity form = next(list);
        ((EditText) form.findViewById(R.id.name_et)).setText("健康管理师证");
        ((EditText) form.findViewById(R.id.code_et)).setText("JK330100789");
        addPhoto(form);
        save(list, form);
        AppTest.waitFor(() -> shown(list, "JK330100789"));
        assertTrue(shown(list, "健康管理师证"));
    }

    @Test
    public void editsCertificateName() {
        Activity list = certificates();
        swipeMenu(list, "ZY330100123", 1);
        Activity form = next(list);
        // The edit form opens with the certificate's current name filled in.
        assertEquals("执业药师注册证", ((EditText) form.findViewById(R.id.name_et)).getText().toString());
        ((EditText) form.findViewById(R.id.name_et)).setText("执业药师注册证书");
        save(list, form);
        AppTest.waitFor(() -> shown(list, "执业药师注册证书"));
    }

    @Test
    public void deletesCertificateFromSwipeMenu() {
        Activity list = certificates();
        // Deleting YY330100456 through menu entry 0 must remove only that row and leave
        // ZY330100123 in the list.
        assertTrue(shown(list, "YY330100456"));
        swipeMenu(list, "YY330100456", 0);
        AppTest.waitFor(() -> !shown(list, "YY330100456"));
        assertTrue(shown(list, "ZY330100123"));
    }
}
