/*
 * Stand-in for the Baidu location SDK's LocationClientOption: whether GPS may be used and how often
 * (ms, at least 1000 to repeat) LocationClient reports. Coordinate type and address are accepted and
 * have no effect.
 */
package com.baidu.location;

public class LocationClientOption {
	boolean openGps;
	int scanSpan;

	public void setOpenGps(boolean openGps) {
		this.openGps = openGps;
	}

	public void setCoorType(String coorType) {
	}

	public void setScanSpan(int scanSpan) {
		this.scanSpan = scanSpan;
	}

	public void setIsNeedAddress(boolean isNeedAddress) {
	}
}
