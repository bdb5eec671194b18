package com.miririx.carowner.widget;

/**
 * 滚动监听
 */
public interface OnWheelScrollListener {
    /**
     * 滚动开始
     * @param wheel 滚轮视图
     */
    void onScrollingStarted(WheelView wheel);
	/**
	 * 滚动结束
	 * @param wheel 滚轮视图
	 */
    void onScrollingFinished(WheelView wheel);
}
