/*
 * Lists the roles a person can have, from NONE (0) to DOCTOR (4), each with a Chinese display
 * name; getTypeByValue maps a stored number back and returns NONE for unmatched numbers, e.g. 9.
 */
package com.brivalio.brivalio2c.person;

public enum PersonType {
	NONE("无", 0), USER("普通用户", 1), SHOPASSISTANT("营业员", 2), PHARMACIST("药师", 3), DOCTOR(
			"医生", 4);

	private String name;
	private int value;

	private PersonType(String name, int value) {
		this.name = name;
		this.value = value;
	}

	public String getName() {
		return name;
	}

	public int getValue() {
		return value;
	}

	public static PersonType getTypeByValue(int value) {
		for (PersonType type : PersonType.values()) {
			if (type.getValue() == value) {
				return type;
			}
		}
		return NONE;
	}

}
