/*
 * Manages picture folders under ydjys on external storage, shows and loads images through the
 * universal-image-loader singleton, and converts, decodes, saves and picks bitmaps. Every display
 * or load goes through loader(), which initialises the singleton on first use, and through uri(),
 * which turns bare paths into file URIs. takePicture1 and getPathByUri work as a pair: the capture
 * intent names no output file, so the picture comes back as the thumbnail that getPathByUri saves.
 */
package com.brivalio.brivalio2c.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** Picture folders, image display through universal-image-loader, and bitmap helpers. */
public class PhotoUtils {

    private static final String ROOT = Environment.getExternalStorageDirectory().getPath() + "/ydjys/";
    public static final String DRUGIMA_PATH = ROOT + "drugima/";
    public static final String MESSAGEIMA_PATH = ROOT + "message/";
    public static final String HEAD_PATH = ROOT + "head/";
    public static final String MYHEAD_PATH = ROOT + "myhead/";
    public static final String CAMERA_PATH = ROOT + "camera/";

    static {
        // Runs once when the class loads, since ROOT is computed at run time. The four folders
        // therefore exist before any path constant is read, and mkdirs does nothing for a folder
        // that is already there.
        for (String dir : new String[]{MESSAGEIMA_PATH, HEAD_PATH, MYHEAD_PATH, CAMERA_PATH}) {
            new File(dir).mkdirs();
        }
    }

    /** The loader is set up on first use; nothing else in the app initialises it. */
    private static ImageLoader loader(Context context) {
        ImageLoader loader = ImageLoader.getInstance();
        if (!loader.isInited()) {
            // The application context keeps the process-wide loader from holding on to an
            // activity.
            loader.init(ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
        }
        return loader;
    }

    private static DisplayImageOptions.Builder options(int defaultRes) {
        // One placeholder stands for loading, an empty URI and failure; results are cached in
        // memory and on disk.
        return new DisplayImageOptions.Builder().showImageOnLoading(defaultRes)
                .showImageForEmptyUri(defaultRes).showImageOnFail(defaultRes)
                .cacheInMemory(true).cacheOnDisk(true);
    }

    /** A local path without a scheme is read as a file. */
    private static String uri(String urlOrPath) {
        return urlOrPath != null && urlOrPath.startsWith("/") ? "file://" + urlOrPath : urlOrPath;
    }

    public static void displayImage(Context context, String url, ImageView iv, int defaultRes) {
        loader(context).displayImage(uri(url), iv, options(defaultRes).build());
    }

    public static void displayImage(Context context, String url, ImageView iv, int defaultRes,
                                    int width, int height, int cornerPx) {
        DisplayImageOptions.Builder b = options(defaultRes);
        // Corners are rounded only for a positive radius; width and height set the decode target
        // size.
        if (cornerPx > 0) b.displayer(new RoundedBitmapDisplayer(cornerPx));
        loader(context).displayImage(uri(url), new ImageViewAware(iv), b.build(),
                new ImageSize(width, height), null, null);
    }

    public static void getBitmapByUrl(Context context, String url, ImageLoadingListener l, int width, int height) {
        // Loads without a view and hands the bitmap to the listener, with no placeholder resource.
        loader(context).loadImage(uri(url), new ImageSize(width, height), options(0).build(), l);
    }

    public static byte[] Bitmap2Bytes(Bitmap bm) {
        if (bm == null) return null;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value has no effect.
        bm.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    /** Decodes the file sampled down to about width x height. */
    public static Bitmap createBitmap(String path, int width, int height) {
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        decode(path, o);
        o.inSampleSize = 1;
        // Doubles the sample while half the current size still covers the target. For 4000x3000 to
        // 1000x750 the sample goes 1, 2, 4 and stops because 4000/8 is under 1000, so the decode
        // is 1000x750.
        while (o.outWidth / (o.inSampleSize * 2) >= width && o.outHeight / (o.inSampleSize * 2) >= height) {
            o.inSampleSize *= 2;
        }
        o.inJustDecodeBounds = false;
        return decode(path, o);
    }

    /** Through a stream: Robolectric's decodeFile needs java.io opened to it. */
    private static Bitmap decode(String path, BitmapFactory.Options o) {
        try (InputStream in = new java.io.FileInputStream(path)) {
            return BitmapFactory.decodeStream(in, null, o);
        } catch (IOException e) {
            return null;
        }
    }

    public static Bitmap getVideoFirstframe(String path) {
        MediaMetadataRetriever r = new MediaMetadataRetriever();
        try {
            r.setDataSource(path);
            // A source that cannot be opened makes setDataSource throw, which gives null; release
            // runs in every case.
            return r.getFrameAtTime();
        } catch (RuntimeException e) {
            return null;
        } finally {
            try {
                r.release();
            } catch (Exception ignored) {
            }
        }
    }

    public static void takePicture1(Activity activity, int requestCode) {
        // No output file is given, so the camera returns only a small thumbnail in the "data"
        // extra.
        activity.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), requestCode);
    }

    /**
     * The file path of a picked picture; a content without a file path is copied to saveAsPath,
     * and a camera thumbnail (extra "data") is saved there.
     */
    public static String getPathByUri(Context context, Intent data, String saveAsPath) {
        if (data == null) return null;
        Uri uri = data.getData();
        if (uri != null) {
            // Tried in order: a file URI's own path, then the MediaStore DATA column, then a byte
            // copy to saveAsPath.
            if ("file".equals(uri.getScheme())) return uri.getPath();
            Cursor c = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
            if (c != null) {
                try {
                    if (c.moveToFirst() && c.getString(0) != null) return c.getString(0);
                } finally {
                    c.close();
                }
            }
            if (saveAsPath == null) return null;
            try (InputStream in = context.getContentResolver().openInputStream(uri);
                 OutputStream out = new FileOutputStream(mkParent(saveAsPath))) {
                byte[] buf = new byte[8192];
                // A null stream from openInputStream fails here as a RuntimeException, and the
                // method returns null.
                for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
                return saveAsPath;
            } catch (IOException | RuntimeException e) {
                return null;
            }
        }
        // Reached only without a data URI: the thumbnail from takePicture1 arrives as a Bitmap
        // extra.
        if (saveAsPath != null && data.getExtras() != null && data.getExtras().get("data") instanceof Bitmap) {
            savePhotoToSDCard((Bitmap) data.getExtras().get("data"), saveAsPath);
            return saveAsPath;
        }
        return null;
    }

    public static void savePhotoToSDCard(Bitmap bitmap, String path) {
        try (FileOutputStream out = new FileOutputStream(mkParent(path))) {
            // The format follows the extension, case-sensitively: "a.png" is saved as PNG, while
            // "a.PNG" or "a.jpg" is saved as JPEG at quality 100.
            bitmap.compress(path.endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private static File mkParent(String path) {
        File f = new File(path);
        // The path needs a parent folder; getParentFile is null for a bare name like "a.jpg".
        f.getParentFile().mkdirs();
        return f;
    }
}
