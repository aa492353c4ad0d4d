/*
 * Numeric status codes sent to the page with each result, running from 0 for success up to 7.
 */
package com.brivalio.ydjys.webview;

/**
 * 
* title:返回码枚举类
 */
public enum AppRequestStatus {
	/** 返回成功 */
	OK(0, "ok"),
	/** 找不到对应的插件或action */
	ACTION_NOTFOUND(1, "action not found"),
	/** 找不到对应的方法 */
	METHOD_NOTFOUND(2, "method not found"),
	/** 方法参数错误 */
	METHOD_PARAMETER_ERROR(3, "method not found"), 
	/** 方法权限错误 */
	METHOD_PERMISSION_ERROR(4, "method not found"), 
	/** 方法执行错误 */
	METHOD_INVOKE_ERROR(5, "method not found"),
	/** 请求的参数错误，JSON解析错误 */
	PARAMETERS_PARSEERROR(6,"parameters parse error"),
	/** 返回的结果错误，JSON解析错误 */
	RESULT_PARSEERROR(7, "result parse error");

	private int code;
	private String descripton;

	private AppRequestStatus(int code, String descripton) {
		this.code = code;
		this.descripton = descripton;
	}

	/**
	 * Searches the constants in order and returns null for a code that no constant holds.
	 */
	public static String getDescription(int code) {
		for (AppRequestStatus status : AppRequestStatus.values()) {
			if (status.code == code) {
				return status.getDescripton();
			}
		}
		return null;
	}

	public int getCode() {
		return code;
	}

	/**
	 * These setters change the enum constant itself, so the change shows in every later result
	 * that uses that constant.
	 */
	public void setCode(int code) {
		this.code = code;
	}

	public String getDescripton() {
		return descripton;
	}

	public void setDescripton(String descripton) {
		this.descripton = descripton;
	}
}
