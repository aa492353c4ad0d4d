/*
 * Empty holder type that defines no fields or methods.
 */
package com.brivalio.ydjys.adapter;

public class ChatViewHolder {

}
