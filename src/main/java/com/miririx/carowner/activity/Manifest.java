/*
 * Exposes one permission name string as a constant, grouped under a nested permission class.
 */
package com.miririx.carowner.activity;

public final class Manifest {
	public static final class permission {
		public static final String JPUSH_MESSAGE = "com.miririx.carowner.activity.permission.JPUSH_MESSAGE";
	}
}
