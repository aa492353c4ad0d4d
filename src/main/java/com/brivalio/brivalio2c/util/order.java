/*
 * Declares an enum with no constants, so it has no values.
 */
package com.brivalio.brivalio2c.util;

public  enum order {
    ;
}
