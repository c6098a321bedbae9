/*
 * Content provider for site maps, scoped per gathering, with a collection pattern (code 1) and a
 * single-row pattern (code 2) handed to AbstractProvider.
 */
package com.zenmebex.android.data.providers;

import android.content.ContentUris;
import android.content.UriMatcher;
import android.net.Uri;

public class SiteMapProvider extends AbstractProvider {

  static public String AUTHORITY = "com.sas.gd.confseries2014.SiteMapProvider";
  static public UriMatcher URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

  static {
    URI_MATCHER.addURI(AUTHORITY, "gatherings/#/site_maps", 1);
    URI_MATCHER.addURI(AUTHORITY, "gatherings/#/site_maps/#", 2);
  }

  static public Uri getContentUri(long gatheringId) {
    return Uri.parse("content://" + AUTHORITY + "/gatherings/" + gatheringId + "/site_maps");
  }

  static public Uri getContentUri(long gatheringId, long id) {
  	// Appends the row id to the collection URI, so gathering 3 and id 9 give
  	// .../gatherings/3/site_maps/9, which matches code 2.
  	return ContentUris.withAppendedId(getContentUri(gatheringId), id);
  }
  
  UriMatcher getUriMatcher() {
    return URI_MATCHER;
  }

  String getPrimaryTableName() {
    return "site_maps";
  }

}
