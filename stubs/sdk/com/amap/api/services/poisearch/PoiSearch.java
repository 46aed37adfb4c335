// Stand-in for the AMap search SDK's PoiSearch: only the query type and the listener interface
// the app names; the app never starts a POI search.
package com.amap.api.services.poisearch;

/** Point-of-interest search types. */
public class PoiSearch {

	/** A POI query. */
	public static class Query {
	}

	/** Told the results of a POI search. */
	public interface OnPoiSearchListener {
		void onPoiSearched(PoiResult result, int errorCode);

		void onPoiItemDetailSearched(PoiItemDetail detail, int errorCode);
	}
}
