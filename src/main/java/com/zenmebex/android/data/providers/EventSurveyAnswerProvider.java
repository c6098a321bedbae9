/*
 * Content provider for event survey answers, scoped per gathering. It hands its matcher and table
 * name to AbstractProvider and replaces how updates on the collection URI select their row.
 */
package com.zenmebex.android.data.providers;

import android.content.ContentValues;
import android.content.UriMatcher;
import android.net.Uri;

public class EventSurveyAnswerProvider extends AbstractProvider {

  static public String AUTHORITY = "com.sas.gd.confseries2014.EventSurveyAnswerProvider";
  static public UriMatcher URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

  static {
    URI_MATCHER.addURI(AUTHORITY, "gatherings/#/event_survey_answers", 1);
  }

    static public Uri getContentUri(long gatheringId) {
      return Uri.parse("content://" + AUTHORITY + "/gatherings/" + gatheringId + "/event_survey_answers");
    }

  UriMatcher getUriMatcher() {
    return URI_MATCHER;
  }

    String getPrimaryTableName() {
      return "event_survey_answers";
    }

    @Override
    int update(int uriMatch, Uri uri, ContentValues values, String where, String[] selectionArgs) {
      // On the collection URI the caller's where and selectionArgs are ignored, and only the row
      // whose id equals values' "id" changes. For example, {id: 12, answer: "yes"} updates row 12
      // and rewrites its id to the same value. Other matches go to the base class.
      if(uriMatch == 1) {
        Long recordId = values.getAsLong("id");
        if(recordId == null) {
          throw new UnsupportedOperationException("values must contain the record id (id) to do updates");
        }
        return getDatabase(getGatheringId(uri)).update(
            getPrimaryTableName(),
            values,
            "id = ?",
            new String[] {String.valueOf(recordId)});
      } else {
        return super.update(uriMatch, uri, values, where, selectionArgs);
      }
    }
}
