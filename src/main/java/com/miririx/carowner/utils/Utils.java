package com.miririx.carowner.utils;

import android.app.Activity;
import android.os.Handler;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Utils {

	/**
	 * GETs url on a new thread and sends the body (Tools.GetMethod) to handler as message what.
	 */
	public static void getResponse(Activity activity, final String url, final Handler handler, final int what) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				String result = Tools.GetMethod(url);
				handler.sendMessage(handler.obtainMessage(what, result));
			}
		}).start();
	}

	public static String getCurrentTime(String pattern, Date date) {
		return new SimpleDateFormat(pattern).format(date);
	}

	/**
	 * The time in text (read with pattern) as seconds since the epoch, in text; "" when the text
	 * does not match the pattern.
	 */
	public static String toUnixTime(String time, String pattern) {
		try {
			return String.valueOf(new SimpleDateFormat(pattern).parse(time).getTime() / 1000);
		} catch (ParseException e) {
			return "";
		}
	}

	/**
	 * Layout parameters of the given size, weight and margins.
	 */
	public static ViewGroup.LayoutParams setParams(int weight, int left, int top, int right, int bottom,
			int width, int height) {
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height, weight);
		params.setMargins(left, top, right, bottom);
		return params;
	}

	public static void addView(ViewGroup group, ImageView view) {
		group.addView(view);
	}
}
