/*
 * Marker subclass: actions that extend it skip the UI-thread hop.
 */
package com.brivalio.ydjys.webview;

public class AppPlugin extends AppAction {

}
