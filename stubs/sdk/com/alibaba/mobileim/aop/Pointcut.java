// Stand-in for the Alibaba IM SDK's Pointcut: the place in the chat UI a customisation is bound
// to (type only).
package com.alibaba.mobileim.aop;

/** A customisation point of the chat UI. */
public interface Pointcut {
}
