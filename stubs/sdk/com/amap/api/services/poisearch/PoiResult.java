// Stand-in for the AMap search SDK's PoiResult: a POI search result (type only).
package com.amap.api.services.poisearch;

/** A POI search result. */
public class PoiResult {
}
