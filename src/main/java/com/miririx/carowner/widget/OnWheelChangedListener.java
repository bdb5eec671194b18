package com.miririx.carowner.widget;

/**
 *  滚动的监听
 */
public interface OnWheelChangedListener {
	/**
	 * 当前的值改变回调
	 * @param wheel 滚轮视图
	 * @param oldValue 先前值
	 * @param newValue 当前值
	 */
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
