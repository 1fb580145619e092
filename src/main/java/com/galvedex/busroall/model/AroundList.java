/*
 * Serializable record for a bus stop found near a position, with its city code, latitude and
 * longitude stored as strings, node id, name and number.
 */
package com.galvedex.busroall.model;

import java.io.Serializable;

public class AroundList implements Serializable {

	/**
	 * These fields are public, so they can be read or written without going through the accessors.
	 */
	public String citycode = "";
	public String gpslati = "";
	public String gpslong = "";
	public String nodeid = "";
	public String nodenm = "";
	private String nodeno = "";

	public String getCitycode() {
		return citycode;
	}

	public String getGpslati() {
		return gpslati;
	}

	public String getGpslong() {
		return gpslong;
	}

	public String getNodeid() {
		return nodeid;
	}

	public String getNodenm() {
		return nodenm;
	}

	/**
	 * Only nodeno is null-checked. A null becomes an empty string and is stored back, while the
	 * other getters return whatever was set, including null.
	 */
	public String getNodeno() {
		if (nodeno == null) {
			nodeno = "";
		}
		return nodeno;
	}

	public void setCitycode(String citycode) {
		this.citycode = citycode;
	}

	public void setGpslati(String gpslati) {
		this.gpslati = gpslati;
	}

	public void setGpslong(String gpslong) {
		this.gpslong = gpslong;
	}

	public void setNodeid(String nodeid) {
		this.nodeid = nodeid;
	}

	public void setNodenm(String nodenm) {
		this.nodenm = nodenm;
	}

	public void setNodeno(String nodeno) {
		this.nodeno = nodeno;
	}
}
