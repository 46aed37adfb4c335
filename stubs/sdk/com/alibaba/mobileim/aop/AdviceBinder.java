// Stand-in for the Alibaba IM SDK's AdviceBinder: binds the app's customisation class to a point
// of the IM UI; the SDK's screen makes it with that Pointcut when it opens.
package com.alibaba.mobileim.aop;

import java.util.HashMap;
import java.util.Map;

/** Bindings of customisation classes to points. */
public class AdviceBinder {
	private static final Map<PointCutEnum, Class<?>> advices = new HashMap<PointCutEnum, Class<?>>();

	public static void bindAdvice(PointCutEnum pointcut, Class<?> advice) {
		advices.put(pointcut, advice);
	}

	/** For the stand-in's screens: the class bound to the point, or null. */
	public static Class<?> getAdvice(PointCutEnum pointcut) {
		return advices.get(pointcut);
	}
}
