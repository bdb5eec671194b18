/*
 * Stand-in for the Baidu map SDK's BitmapDescriptor: names a marker icon (a drawable resource id);
 * no bitmap is loaded.
 */
package com.baidu.mapapi.map;

public final class BitmapDescriptor {
	final int resourceId;

	BitmapDescriptor(int resourceId) {
		this.resourceId = resourceId;
	}
}
