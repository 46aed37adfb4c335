// Stand-in for the Umeng social share SDK's QZoneShareContent: a QZone share.
package com.umeng.socialize.media;

/** Content of a QZone share. */
public class QZoneShareContent extends BaseShareContent {
}
