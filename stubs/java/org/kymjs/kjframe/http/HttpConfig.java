// Replacement for KJFrame (org.kymjs.kjframe), written from this project's callers: the connect/read timeout.
package org.kymjs.kjframe.http;

public class HttpConfig {
    /** Connect and read timeout of every KJHttp request, in milliseconds. */
    public static int TIMEOUT = 15000;
}
