package com.sylarix.module.util;

public class ArrayUtils {

	public static <V> boolean isEmpty(V[] arrays) {
		return arrays == null || arrays.length == 0;
	}

}
