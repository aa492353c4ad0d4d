/*
 * Marks a PersonBase as a shop assistant by setting its person type at construction.
 */
package com.brivalio.brivalio2c.person;

//导购
public class ShopAssistantBean extends PersonBase {

	public ShopAssistantBean() {
		super();
		this.setPersonType(PersonType.SHOPASSISTANT);
	}

	private static final long serialVersionUID = 1L;

}
