/*
 * Plain record for a stop with its coordinates, node id, name and number as strings, all public
 * except nodeno.
 */
package com.galvedex.busroall.model;

public class StationList {

	public String gpslati = "";
	public String gpslong = "";
	public String nodeid = "";
	public String nodenm = "";
	private String nodeno = "";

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
	 * This is the only null-safe getter: a null nodeno becomes "" and stays that way, while the
	 * other getters can return null.
	 */
	public String getNodeno() {
		if (nodeno == null) {
			nodeno = "";
		}
		return nodeno;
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
