/*
 * Declares an empty class with no fields or methods.
 */
package com.brivalio.brivalio2c.person;

public class UserInfobean {
}
