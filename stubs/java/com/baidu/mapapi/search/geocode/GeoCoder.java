/*
 * Stand-in for the Baidu map SDK's GeoCoder, reverse geocoding only and without network: the
 * "address" of a position is its own coordinates as text ("latitude,longitude", six decimals),
 * told to the listener on the main thread; RESULT_NOT_FOUND when no position was given.
 */
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.SearchResult;

import java.util.Locale;

public class GeoCoder {
	private OnGetGeoCoderResultListener listener;

	private GeoCoder() {
	}

	public static GeoCoder newInstance() {
		return new GeoCoder();
	}

	public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
		this.listener = listener;
	}

	public boolean reverseGeoCode(ReverseGeoCodeOption option) {
		final OnGetGeoCoderResultListener to = listener;
		final ReverseGeoCodeResult result = option.location == null
				? new ReverseGeoCodeResult(SearchResult.ERRORNO.RESULT_NOT_FOUND, null)
				: new ReverseGeoCodeResult(SearchResult.ERRORNO.NO_ERROR, String.format(Locale.ROOT, "%.6f,%.6f",
						option.location.latitude, option.location.longitude));
		if (to != null) {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					to.onGetReverseGeoCodeResult(result);
				}
			});
		}
		return true;
	}
}
