package org.pelvotro.ee.utils;

/**
 * What the phone tells about its SIM. The IMSI is null when the phone does not give it.
 */
public class PhoneInfo {

	private final String imsi;

	public PhoneInfo(String imsi) {
		this.imsi = imsi;
	}

	public String getImsi() {
		return imsi;
	}
}
