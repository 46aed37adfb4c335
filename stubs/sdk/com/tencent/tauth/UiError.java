// Stand-in for the QQ SDK's UiError: why a QQ operation failed (type only; the stand-in never
// fails, it cancels).
package com.tencent.tauth;

/** A QQ error. */
public class UiError {
}
