/*
 * Receives drag offsets, fling start and velocity, and scale factor with focus point.
 */
package com.miririx.carowner.utils.photoview.gestures;

public interface OnGestureListener {

	public void onDrag(float dx, float dy);

	public void onFling(float startX, float startY, float velocityX, float velocityY);

	public void onScale(float scaleFactor, float focusX, float focusY);

}
