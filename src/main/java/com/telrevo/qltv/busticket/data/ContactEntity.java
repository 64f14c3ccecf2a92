/*
 * Holds one contact's fields with plain getters and setters; id stays null until addContact writes
 * the server's id into it.
 */
package com.telrevo.qltv.busticket.data;

/**
 * A saved ticket contact of the user: name, ID card number and phone; selected marks the chosen
 * row on the contact screen.
 */
public class ContactEntity {

	private String id;
	private String name;
	private String personId;
	private String phoneNubmer;
	/**
	 * Marked transient, so Gson by default neither writes nor reads it; a contact parsed by Gson
	 * starts unselected.
	 */
	private transient boolean selected;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPersonId() {
		return personId;
	}

	public void setPersonId(String personId) {
		this.personId = personId;
	}

	public String getPhoneNubmer() {
		return phoneNubmer;
	}

	public void setPhoneNubmer(String phoneNubmer) {
		this.phoneNubmer = phoneNubmer;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
