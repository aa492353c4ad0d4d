/*
 * Empty bean type that defines no fields or methods.
 */
package com.brivalio.ydjys.bean;

public class CertificateBean {
}
