// Stand-in for the Alibaba IM SDK's IWxCallback: the callback of an IM operation; the app only
// passes null.
package com.alibaba.mobileim.channel.event;

/** Callback of an IM operation. */
public interface IWxCallback {
}
