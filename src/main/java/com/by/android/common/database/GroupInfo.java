/*
 * Keeps one group's name, lead, contact, activity and note in static fields shared by all callers;
 * Load replaces all five, removeAllGroup resets them to empty strings, and the find methods read
 * the current values.
 */
package com.by.android.common.database;

public class GroupInfo {
	private static String groupName = "";
	private static String groupLead = "";
	private static String contactInfo = "";
	private static String activity_aim = "";
	private static String groupNote = "";

	/**
	 * Each call overwrites the previous group, and null arguments are stored as given, so the find
	 * methods may then return null.
	 */
	public static void Load(String name, String lead, String contact, String activity, String note) {
		groupName = name;
		groupLead = lead;
		contactInfo = contact;
		activity_aim = activity;
		groupNote = note;
	}
	
	public static void removeAllGroup() {
		groupName = "";
		groupLead = "";
		contactInfo = "";
		activity_aim = "";
		groupNote = "";
	}

	public static String findName() {

		return groupName;
	}

	public static String findLeader() {

		return groupLead;
	}

	public static String findContact() {

		return contactInfo;
	}

	public static String findActivity() {

		return activity_aim;
	}

	public static String findNote() {

		return groupNote;
	}

}
