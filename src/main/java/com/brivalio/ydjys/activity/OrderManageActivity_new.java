package com.brivalio.ydjys.activity;

/**
 * The order tabs of OrderManageActivity; OrderListFragment_new reads the type filter only from
 * this host.
 */
public class OrderManageActivity_new extends OrderManageActivity {
}
