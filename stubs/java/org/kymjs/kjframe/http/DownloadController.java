// Replacement for KJFrame (org.kymjs.kjframe), written from this project's callers: a running download.
package org.kymjs.kjframe.http;

public interface DownloadController {
    boolean isDownloading();
}
