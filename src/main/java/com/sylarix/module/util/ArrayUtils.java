/*
 * Helpers for arrays and collections that tolerate null: the emptiness checks treat null as empty,
 * and the list conversions never return null.
 */
package com.sylarix.module.util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

public class ArrayUtils {

	public static <V> boolean isEmpty(V[] arrays) {
		return arrays == null || arrays.length == 0;
	}

	/**
	 * 集合为null或没有元素
	 */
	public static boolean isEmpty(Collection<?> collection) {
		return collection == null || collection.isEmpty();
	}

	/**
	 * 数组转为可修改的List，null为空List
	 */
	public static <T> List<T> toList(T[] array) {
		// A fresh ArrayList is returned, so callers can add or remove elements, which the
		// fixed-size view from Arrays.asList does not allow.
		List<T> list = new ArrayList<T>();
		if (array != null) {
			list.addAll(Arrays.asList(array));
		}
		return list;
	}

	/**
	 * null转为空List
	 */
	public static <T> List<T> nonNull(List<T> list) {
		// A non-null argument comes back as the same instance, not a copy.
		return list == null ? new ArrayList<T>() : list;
	}

}
