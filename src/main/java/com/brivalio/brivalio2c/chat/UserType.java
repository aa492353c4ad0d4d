/*
 * Distinguishes normal and system users by an id, a string value and a Chinese display name;
 * `getEnumById` finds a constant by id.
 */
package com.brivalio.brivalio2c.chat;

public enum UserType {

	NORMAL(1,"normal","普通用户"),
    SYSTEM(2,"system","系统用户");
	
	private int id;
	private String val;
	private String disName;
	UserType(int id,String val,String disName){
		this.id=id;
		this.val=val;
		this.disName=disName;
	}
	public int getId() {
		return id;
	}
	public String getVal() {
		return val;
	}
	public String getDisName() {
		return disName;
	}
	/**
	 * Setters change the enum constant itself, so a change is seen everywhere that constant is
	 * used.
	 */
	public void setId(int id) {
		this.id = id;
	}
	public void setVal(String val) {
		this.val = val;
	}
	public void setDisName(String disName) {
		this.disName = disName;
	}
	public static UserType getEnumById(int id){
		for (UserType ut : UserType.values()) {
			if (id==ut.getId()) {
				return ut;
			}
		}
		// Unlike the message lookups, an unknown id gives null.
		return null;
	}
	
}
