/*
 * Stand-in for the Baidu map SDK's GeoCodeResult (address to position). The type only: GeoCoder here
 * does reverse geocoding alone, so no such result is ever made.
 */
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

public class GeoCodeResult extends SearchResult {
}
