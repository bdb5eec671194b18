/*
 * Single-method callback for a single tap-up on a list.
 */
package com.miririx.carowner.widget;

/**
 * 列表单击抬起的回调
 */
public interface ListViewonSingleTapUpListenner {
    void onSingleTapUp();
}
