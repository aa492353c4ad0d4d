package com.brivalio.ydjys.bean;

/**
 * Holds no fields or methods; instances carry no data.
 */
public class StaffBean {}
