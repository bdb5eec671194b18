package com.miririx.carowner.widget;

/**
 * 
 * 滚动类适配器(用户接口)
 *
 */
public interface WheelAdapter {
	/**
	 * 设置的个数
	 * @return 数值
	 */
    int getItemsCount();

    /**
     * 设置对应的内容
     * @param index 位置
     * @return 内容
     */
    String getItem(int index);
    /**
     * 最大长度
     * @return int 返回长度
     */
    int getMaximumLength();
}
