// Stand-in for the AMap search SDK's PoiItemDetail: one POI's details (type only).
package com.amap.api.services.poisearch;

/** Details of one POI. */
public class PoiItemDetail {
}
