package com.miririx.carowner.utils.sort;

/**
 * 取对象关键字接口
 * @param <K> 键
 * @param <V> 对象
 */
public interface KeySort<K, V> {

	/**
	 * Returns the key that sorting uses to order object o.
	 */
	public K getKey(V o);

}
