/*
 * Content provider for event survey responses, scoped per gathering, that hands its URI matcher
 * and table name to AbstractProvider.
 */
package com.zenmebex.android.data.providers;

import android.content.UriMatcher;
import android.net.Uri;

public class EventSurveryResponseProvider extends AbstractProvider {

  static public String AUTHORITY = "com.sas.gd.confseries2014.EventSurveryResponseProvider";
  static public UriMatcher URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

  static {
    URI_MATCHER.addURI(AUTHORITY, "gatherings/#/event_survey_responses", 1);
    URI_MATCHER.addURI(AUTHORITY, "gatherings/#/event_survey_responses/#", 2);
  }

  static public Uri getContentUri(long gatheringId) {
    // Builds the collection URI matching code 1; gathering 4 gives
    // .../gatherings/4/event_survey_responses.
    return Uri.parse("content://" + AUTHORITY + "/gatherings/" + gatheringId + "/event_survey_responses");
  }

  UriMatcher getUriMatcher() {
    return URI_MATCHER;
  }

  String getPrimaryTableName() {
    return "event_survey_responses";
  }
}
