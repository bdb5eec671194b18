package com.miririx.carowner;

import android.app.Application;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * The application: process-wide state the screens share (the device id and session token of
 * requests, the certification photos uploaded between screens) and the start-up of the image
 * loader the screens display pictures with.
 */
public class CApplication extends Application {

	public static CApplication instance;
	private static String deviceId;
	private static String token;

	/** Uploaded certification photos, by the screens that collect them. */
	public static String driving_licence_pic;
	public static String vehicle_license_pic;
	public static String person_pic;
	public static String sheariamgepath;

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
	}

	public static void setDeviceId(String id) {
		deviceId = id;
	}

	public static String getDeviceId_2() {
		return deviceId;
	}

	public static void setToken(String value) {
		token = value;
	}
}
