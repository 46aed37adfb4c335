// Stand-in for the Alibaba IM SDK's GoodsInfo: goods shown for a URL in chat (type only).
package com.alibaba.mobileim.aop.model;

/** Goods shown for a URL. */
public class GoodsInfo {
}
