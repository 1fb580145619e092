/*
 * Holds one resource id in a public static int array.
 */
package com.galvedex.busroall;

public final class ResourceIds {
    public static final int[] RESOURCE_IDS = {
        2130969278, 
    };
}
