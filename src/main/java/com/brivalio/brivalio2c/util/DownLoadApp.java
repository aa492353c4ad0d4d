/*
 * Declares an empty class with no fields or methods.
 */
package com.brivalio.brivalio2c.util;

public class DownLoadApp {
}
