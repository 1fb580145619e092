/*
 * Record of one route's arrival at a stop: how many stops away the bus is, its arrival time, the
 * stop and route ids and names, and the vehicle type. Each getter replaces a null field with an
 * empty string and stores it, so callers get "" rather than null.
 */
package com.galvedex.busroall.model;

public class StationInfo {

	/**
	 * arrprevstationcnt and arrtime are stored as strings. Code that parses them as numbers must
	 * handle "" first, since Integer.parseInt("") throws NumberFormatException.
	 */
	private String arrprevstationcnt = "";
	private String arrtime = "";
	private String nodeid = "";
	private String nodenm = "";
	private String routeid = "";
	private String routeno = "";
	private String routetp = "";
	private String vehicletp = "";


	public String getArrprevstationcnt() {
		if (arrprevstationcnt == null) {
			arrprevstationcnt = "";
		}
		return arrprevstationcnt;
	}

	/**
	 * A null arrival time comes back as "", which is the same result as a time that was explicitly
	 * set to empty.
	 */
	public String getArrtime() {
		if (arrtime == null) {
			arrtime = "";
		}
		return arrtime;
	}

	public String getNodeid() {
		if (nodeid == null) {
			nodeid = "";
		}
		return nodeid;
	}

	public String getNodenm() {
		if (nodenm == null) {
			nodenm = "";
		}
		return nodenm;
	}

	public String getRouteid() {
		if (routeid == null) {
			routeid = "";
		}
		return routeid;
	}

	public String getRouteno() {
		if (routeno == null) {
			routeno = "";
		}
		return routeno;
	}

	public String getRoutetp() {
		if (routetp == null) {
			routetp = "";
		}
		return routetp;
	}

	public String getVehicletp() {
		if (vehicletp == null) {
			vehicletp = "";
		}
		return vehicletp;
	}

	public void setArrprevstationcnt(String arrprevstationcnt) {
		this.arrprevstationcnt = arrprevstationcnt;
	}

	public void setArrtime(String arrtime) {
		this.arrtime = arrtime;
	}

	public void setNodeid(String nodeid) {
		this.nodeid = nodeid;
	}

	public void setNodenm(String nodenm) {
		this.nodenm = nodenm;
	}

	public void setRouteid(String routeid) {
		this.routeid = routeid;
	}

	public void setRouteno(String routeno) {
		this.routeno = routeno;
	}

	public void setRoutetp(String routetp) {
		this.routetp = routetp;
	}

	public void setVehicletp(String vehicletp) {
		this.vehicletp = vehicletp;
	}

}
