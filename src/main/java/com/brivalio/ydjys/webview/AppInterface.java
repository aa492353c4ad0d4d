/*
 * Host contract that gives the web view its activity and activity-result launching.
 */
package com.brivalio.ydjys.webview;

import android.app.Activity;
import android.content.Intent;

public interface AppInterface {

	Activity getActivity();

	void startActivityForResult(AppPlugin plugin, Intent intent, int requestCode);
}
