/*
 * Holds one city entry. Both fields start as empty strings, so the getters return "" until a
 * setter assigns a value.
 */
package com.galvedex.busroall.model;

/**
 * One city of the city list: its code (city) and name (sname).
 */
public class CityList {

	public String city = "";
	public String sname = "";

	public String getCity() {
		return city;
	}

	public String getSname() {
		return sname;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public void setSname(String sname) {
		this.sname = sname;
	}
}
