/*
 * Stand-in for the Baidu map SDK's MapView: a plain view holding a BaiduMap (map state only). It
 * draws no map tiles, markers or location dot.
 */
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {
	private final BaiduMap map = new BaiduMap();

	public MapView(Context context) {
		super(context);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BaiduMap getMap() {
		return map;
	}

	/** Called from the activity's onDestroy; the stand-in holds no native map resources to release. */
	public void onDestroy() {
	}
}
