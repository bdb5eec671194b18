/*
 * Adds to Return a public Version whose code, name, description, url, time and id are public
 * fields.
 */
package com.miririx.carowner.model;

import org.pelvotro.ee.model.Return;

public class UpdataInfo extends Return {

	public VersionEntity Version;

	public static class VersionEntity {
		public String VersionCode;

		public String Description;

		public String VersionName;

		public String Url;

		public String Time;

		public int Id;
	}
}
