package com.by.android.common.database;

import com.by.android.attendance.R;

import java.util.ArrayList;

/**
 * All fields are static, like GroupInfo, so there is only one member list per process. Member i
 * is shown in attendance slot view(i).
 */
public class UserInfo {
	private static final ArrayList<User> users = new ArrayList<User>();

	private static class User {
		final String name, phone, email, phoneHome, address, note;
		boolean selected;

		User(String name, String phone, String email, String phoneHome, String address, String note) {
			this.name = name;
			this.phone = phone;
			this.email = email;
			this.phoneHome = phoneHome;
			this.address = address;
			this.note = note;
		}
	}

	/** A new member starts unchecked. */
	public static void addUser(String name, String phone, String email, String phoneHome, String address, String note) {
		users.add(new User(name, phone, email, phoneHome, address, note));
	}

	/** Removes the first member of that name and returns the index it had, or -1 if none has it. */
	public static int removeUser(String name) {
		for (int i = 0; i < users.size(); i++) {
			if (users.get(i).name.equals(name)) {
				users.remove(i);
				return i;
			}
		}
		return -1;
	}

	public static void removeAllUsers() {
		users.clear();
	}

	public static int size() {

		return users.size();
	}

	/** The slots checkedTextView1 to checkedTextView50 have consecutive ids in R.java. */
	public static int maxSize() {

		return R.id.checkedTextView50 - R.id.checkedTextView1 + 1;
	}

	public static int view(int i) {

		return R.id.checkedTextView1 + i;
	}

	public static boolean getSelected(int i) {

		return users.get(i).selected;
	}

	/** Sets the member shown in the slot with that view id; a slot with no member changes nothing. */
	public static void setSelected(int viewId, boolean checked) {
		int i = viewId - R.id.checkedTextView1;
		if (i >= 0 && i < users.size()) {
			users.get(i).selected = checked;
		}
	}

	public static String findUserName(int i) {

		return users.get(i).name;
	}

	public static String findUserPhone(int i) {

		return users.get(i).phone;
	}

	public static String findUserPhoneHome(int i) {

		return users.get(i).phoneHome;
	}

	public static String findUserEmail(int i) {

		return users.get(i).email;
	}

	public static String findUserAddress(int i) {

		return users.get(i).address;
	}

	public static String findUserNote(int i) {

		return users.get(i).note;
	}

}
