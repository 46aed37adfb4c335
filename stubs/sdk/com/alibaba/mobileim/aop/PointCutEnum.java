// Stand-in for the Alibaba IM SDK's PointCutEnum: the points of the IM UI a customisation can be
// bound to (only the chat page's operations here).
package com.alibaba.mobileim.aop;

/** Customisation points. */
public enum PointCutEnum implements Pointcut {
	CHATTING_FRAGMENT_OPERATION_POINTCUT
}
