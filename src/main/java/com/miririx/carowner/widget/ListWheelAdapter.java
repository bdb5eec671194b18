/*
 * Serves a list of strings to a WheelView, which sizes its width from getMaximumLength.
 */
package com.miririx.carowner.widget;

import java.util.List;

/**
 * A WheelAdapter over a list of texts.
 */
public class ListWheelAdapter implements WheelAdapter {

	private final List<String> items;

	public ListWheelAdapter(List<String> items) {
		this.items = items;
	}

	@Override
	public int getItemsCount() {
		return items.size();
	}

	@Override
	public String getItem(int index) {
		return items.get(index);
	}

	@Override
	public int getMaximumLength() {
		int length = 0;
		for (String item : items) {
			// Length in characters; an empty list gives 0.
			length = Math.max(length, item.length());
		}
		return length;
	}
}
