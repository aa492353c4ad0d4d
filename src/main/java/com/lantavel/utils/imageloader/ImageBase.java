/*
 * Maps emoticon URIs to bitmaps. The scheme prefix picks a drawable resource looked up by name or
 * a file under the app's assets; any other URI gives null.
 */
package com.lantavel.utils.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

/**
 * Image URIs of the emoticons ("assets://face/png/x.png", "drawable://x") and their loading.
 */
public class ImageBase {

    public enum Scheme {
        ASSETS("assets"), DRAWABLE("drawable");

        private final String uriPrefix;

        Scheme(String scheme) {
            uriPrefix = scheme + "://";
        }

        public String toUri(String path) {
            return uriPrefix + path;
        }

        public String crop(String uri) {
            return uri.substring(uriPrefix.length());
        }

        public static Scheme ofUri(String uri) {
            for (Scheme s : values())
                if (uri != null && uri.startsWith(s.uriPrefix))
                    return s;
            return null;
        }
    }

    /** The bitmap that an emoticon URI names, or null. */
    public static Bitmap getBitmap(Context context, String uri) {
        Scheme scheme = Scheme.ofUri(uri);
        if (scheme == Scheme.DRAWABLE) {
            int id = context.getResources().getIdentifier(scheme.crop(uri), "drawable", context.getPackageName());
            // getIdentifier returns 0 when no drawable has that name.
            return id == 0 ? null : BitmapFactory.decodeResource(context.getResources(), id);
        }
        if (scheme == null)
            return null;
        try (InputStream in = context.getAssets().open(scheme.crop(uri))) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            return null;
        }
    }
}
