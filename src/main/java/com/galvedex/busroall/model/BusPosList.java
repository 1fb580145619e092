/*
 * Record for one vehicle's position on a route: its coordinates, the node it is at and that node's
 * order, the route name and type, and the vehicle number. Every getter turns a null field into an
 * empty string and stores it back, so reads never return null. Setters assign without any checks.
 */
package com.galvedex.busroall.model;

public class BusPosList {

	/**
	 * The fields are private, so the setters and the null-safe getters are the only way to reach
	 * them.
	 */
	private String gpslati = "";
	private String gpslong = "";
	private String nodeid = "";
	private String nodenm = "";
	/**
	 * nodeord is kept as a string. Code that sorts by it must parse it first, because string order
	 * puts "10" before "9".
	 */
	private String nodeord = "";
	private String routenm = "";
	private String routetp = "";
	private String vehicleno = "";

	public String getGpslati() {
		if (gpslati == null) {
			gpslati = "";
		}
		return gpslati;
	}

	public String getGpslong() {
		if (gpslong == null) {
			gpslong = "";
		}
		return gpslong;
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

	public String getNodeord() {
		if (nodeord == null) {
			nodeord = "";
		}
		return nodeord;
	}

	public String getRoutenm() {
		if (routenm == null) {
			routenm = "";
		}
		return routenm;
	}

	public String getRoutetp() {
		if (routetp == null) {
			routetp = "";
		}
		return routetp;
	}

	public String getVehicleno() {
		if (vehicleno == null) {
			vehicleno = "";
		}
		return vehicleno;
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

	public void setNodeord(String nodeord) {
		this.nodeord = nodeord;
	}

	public void setRoutenm(String routenm) {
		this.routenm = routenm;
	}

	public void setRoutetp(String routetp) {
		this.routetp = routetp;
	}

	public void setVehicleno(String vehicleno) {
		this.vehicleno = vehicleno;
	}

}
