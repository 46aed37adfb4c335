// Stand-in for the Taobao TAE SDK's TradeResult: a finished payment (type only; the stand-in
// never reports one).
package com.taobao.tae.sdk.model;

/** A paid trade. */
public class TradeResult {
}
