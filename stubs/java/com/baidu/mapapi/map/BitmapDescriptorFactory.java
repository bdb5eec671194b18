/*
 * Stand-in for the Baidu map SDK's BitmapDescriptorFactory: makes a BitmapDescriptor from a drawable
 * resource id (needs no context or SDK start).
 */
package com.baidu.mapapi.map;

public final class BitmapDescriptorFactory {
	private BitmapDescriptorFactory() {
	}

	public static BitmapDescriptor fromResource(int resourceId) {
		return new BitmapDescriptor(resourceId);
	}
}
