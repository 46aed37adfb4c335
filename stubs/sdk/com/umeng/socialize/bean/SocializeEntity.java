// Stand-in for the Umeng social share SDK's SocializeEntity: the share record passed to listeners.
package com.umeng.socialize.bean;

/** A share record; it carries nothing, as nothing is shared. */
public class SocializeEntity {
}
