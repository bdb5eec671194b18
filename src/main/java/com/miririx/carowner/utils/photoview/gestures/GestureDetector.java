/*
 * Contract for feeding touch events in and reporting gestures to a registered listener.
 */
package com.miririx.carowner.utils.photoview.gestures;

import android.view.MotionEvent;

public interface GestureDetector {

	public boolean onTouchEvent(MotionEvent event);

	public boolean isScaling();

	public void setOnGestureListener(OnGestureListener listener);

}
