/*
 * Small file helpers; failures are ignored or, in getBytes, turned into null.
 */
package com.brivalio.brivalio2c.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class FileUtils {

    public static void createDirFile(String dir) {
        new File(dir).mkdirs();
    }

    public static void createNewFile(String path) {
        try {
            new File(path).createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** The whole file, or null when it can't be read. */
    public static byte[] getBytes(String path) {
        File f = new File(path);
        // The array is sized once from the file length. A missing file gives length 0, opening it
        // then fails, and null is returned. A file that shrinks stops the read at end of file and
        // leaves the tail zero.
        byte[] b = new byte[(int) f.length()];
        try (FileInputStream in = new FileInputStream(f)) {
            int n = 0;
            while (n < b.length) {
                int r = in.read(b, n, b.length - n);
                if (r < 0) break;
                n += r;
            }
            return b;
        } catch (IOException e) {
            return null;
        }
    }
}
