/*
 * Numbers the two chat counterpart kinds, USER as 0 and GROUP as 1, each with a display name, and
 * maps stored numbers back to the enum.
 */
package com.brivalio.brivalio2c.person;

public enum ChatObjType {
	USER("单个用户", 0),GROUP("群组", 1);
	
	private String name;
	private int value;
	private ChatObjType(String name,int value){
		this.name = name;
		this.value = value;
	}
	public String getName() {
		return name;
	}
	public int getValue() {
		return value;
	}
	
	public static ChatObjType getTypeByValue(int value){
		for(ChatObjType type:ChatObjType.values()){
			if(type.getValue()==value){
				return type;
			}
		}
		
		// Unmatched numbers, e.g. 7, fall back to USER.
		return USER;
	}
	
	
}
