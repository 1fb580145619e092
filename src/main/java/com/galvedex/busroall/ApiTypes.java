/*
 * Defines the short type codes for stations and buses as static strings.
 */
package com.galvedex.busroall;

public class ApiTypes {
    public static String STATION_TYPE = "ST";
    public static String BUS_TYPE = "BS";
}
