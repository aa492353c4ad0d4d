/*
 * For each bracketed token in a text that matches a stored emoticon's content, sets an ImageSpan
 * with that emoticon's picture over the token's characters. The content-to-URI map is loaded from
 * DBHelper on first use, and decoded bitmaps are cached by URI. Both caches are static maps shared
 * by all callers for the life of the process.
 */
package com.lantavel.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.widget.TextView;

import com.lantavel.bean.EmoticonBean;
import com.lantavel.bean.EmoticonSetBean;
import com.lantavel.db.DBHelper;
import com.lantavel.utils.imageloader.ImageBase;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Turns the [name] tokens of a text into the images of the stored emoticons.
 */
public class EmoticonsRexgexUtils {

    /**
     * Matches "[", then one or more characters that are not brackets, then "]"; so "[a[b]" yields
     * "[b]", and "[]" matches nothing.
     */
    private static final Pattern FACE = Pattern.compile("\\[[^\\[\\]]+\\]");
    private static final Map<String, String> faceUris = new HashMap<String, String>();
    private static final Map<String, Bitmap> faceBitmaps = new HashMap<String, Bitmap>();

    /**
     * Sets an image span over each known token of content in spannable; a width or height of -2
     * means the text's line height.
     */
    public static void setTextFace(Context context, TextView view, String content,
                                   SpannableStringBuilder spannable, int width, int height) {
        if (content == null)
            return;
        int line = view.getLineHeight();
        Matcher m = FACE.matcher(content);
        while (m.find()) {
            Bitmap bitmap = getBitmap(context, m.group());
            // Unknown tokens stay as plain text.
            if (bitmap == null)
                continue;
            Drawable d = new BitmapDrawable(context.getResources(), bitmap);
            d.setBounds(0, 0, width == -2 ? line : width, height == -2 ? line : height);
            // The offsets come from content, so spannable must hold the same text at the same
            // positions.
            spannable.setSpan(new ImageSpan(d), m.start(), m.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    /**
     * Synchronized because both static maps are filled lazily from any calling thread.
     */
    private static synchronized Bitmap getBitmap(Context context, String token) {
        // The map loads only while it is empty; if the database holds no emoticons it stays empty,
        // and every call queries the database again.
        if (faceUris.isEmpty()) {
            DBHelper db = new DBHelper(context);
            for (EmoticonSetBean set : db.queryAllEmoticonSet())
                for (EmoticonBean bean : set.getEmoticonList())
                    faceUris.put(bean.getContent(), bean.getIconUri());
            db.cleanup();
        }
        String uri = faceUris.get(token);
        // A null bitmap is cached too, since the check uses containsKey, so a URI that fails to
        // decode is not tried again.
        if (uri != null && !faceBitmaps.containsKey(uri))
            faceBitmaps.put(uri, ImageBase.getBitmap(context, uri));
        return uri == null ? null : faceBitmaps.get(uri);
    }
}
