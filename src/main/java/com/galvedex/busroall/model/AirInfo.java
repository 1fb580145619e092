/*
 * Holds a list of air-quality readings, each an AirItem with a time stamp and value and grade
 * strings for PM10, PM2.5 and ozone. Each getter replaces a null or empty field with a default the
 * first time it is read and stores that default back into the field, so later reads return the
 * same string.
 */
package com.galvedex.busroall.model;

import android.text.TextUtils;

import java.util.ArrayList;

public class AirInfo {

	/**
	 * This is an inner (non-static) class, so every AirItem instance belongs to an enclosing
	 * AirInfo object.
	 */
	public class AirItem {
		private String dataTime = "";
		private String pm10Value = "";
		private String pm10Grade = "";
		private String pm25Value = "";
		private String pm25Grade = "";
		private String o3Value = "";
		private String o3Grade = "";

		/**
		 * Unlike the measurement getters, this one turns a missing time stamp into an empty
		 * string, not "0".
		 */
		public String getDataTime() {
			if (dataTime == null || TextUtils.isEmpty(dataTime)) {
				dataTime = "";
			}
			return dataTime;
		}

		public String getO3Grade() {
			if (o3Grade == null || TextUtils.isEmpty(o3Grade)) {
				o3Grade = "0";
			}
			return o3Grade;
		}

		/**
		 * A value of "-" is also rewritten to "0", so a caller that parses the result as a number
		 * gets zero instead of a dash. The grade getters leave "-" as it is.
		 */
		public String getO3Value() {
			if (o3Value == null || TextUtils.isEmpty(o3Value)) {
				o3Value = "0";
			}
			if (o3Value.equals("-")) {
				o3Value = "0";
			}
			return o3Value;
		}

		public String getPm10Grade() {
			if (pm10Grade == null || TextUtils.isEmpty(pm10Grade)) {
				pm10Grade = "0";
			}
			return pm10Grade;
		}

		public String getPm10Value() {
			if (pm10Value == null || TextUtils.isEmpty(pm10Value)) {
				pm10Value = "0";
			}
			if (pm10Value.equals("-")) {
				pm10Value = "0";
			}
			return pm10Value;
		}

		public String getPm25Grade() {
			if (pm25Grade == null || TextUtils.isEmpty(pm25Grade)) {
				pm25Grade = "0";
			}
			return pm25Grade;
		}

		public String getPm25Value() {
			if (pm25Value == null || TextUtils.isEmpty(pm25Value)) {
				pm25Value = "0";
			}
			if (pm25Value.equals("-")) {
				pm25Value = "0";
			}
			return pm25Value;
		}

	}

	private ArrayList<AirItem> items = new ArrayList<AirInfo.AirItem>();

	/**
	 * Recreates the list if the field has become null, so callers can add to the result without
	 * checking for null.
	 */
	public ArrayList<AirItem> getItems() {
		if (items == null) {
			items = new ArrayList<AirInfo.AirItem>();
		}
		return items;
	}
}
