/*
 * Content provider for the attendees table with an extra leaderboard URI. List and single-attendee
 * URIs go through AbstractProvider, while the leaderboard URI joins attendees to their badges.
 */
package com.zenmebex.android.data.providers;

import android.content.ContentUris;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;

public class AttendeeProvider extends AbstractProvider {

  static public String AUTHORITY = "com.sas.gd.confseries2014.AttendeeProvider";
  /**
   * The number in code 2 is an attendee _id, as AbstractProvider's row rule expects.
   */
  static public UriMatcher URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

  static {
    // Code 3: attendees holding badges, a row each.
    URI_MATCHER.addURI(AUTHORITY, "gatherings/#/attendees", 1);
    URI_MATCHER.addURI(AUTHORITY, "gatherings/#/attendees/#", 2);
    URI_MATCHER.addURI(AUTHORITY, "gatherings/#/leaderboard_attendees", 3);
  }

  static public Uri getContentUri(long gatheringId) {
    return Uri.parse("content://" + AUTHORITY + "/gatherings/" + gatheringId + "/attendees");
  }

  /**
   * Example: gathering 7 and id 2 give gatherings/7/attendees/2.
   */
  static public Uri getContentUri(long gatheringId, long id) {
    return ContentUris.withAppendedId(getContentUri(gatheringId), id);
  }

  static public Uri getLeaderboardAttendeesUri(long gatheringId) {
    return Uri.parse("content://" + AUTHORITY + "/gatherings/" + gatheringId + "/leaderboard_attendees");
  }

  UriMatcher getUriMatcher() {
    return URI_MATCHER;
  }

  String getPrimaryTableName() {
    return "attendees";
  }

  @Override
  public Cursor query(Uri uri, String[] projection, String where, String[] selectionArgs, String sortOrder) {
    if(match(uri) != 3) {
      return super.query(uri, projection, where, selectionArgs, sortOrder);
    }
    // Inner joins drop attendees with no badge, and grouping by attendees._id leaves one row per
    // badge holder. The links join on the server _id columns, and a projection name shared by
    // several joined tables needs a table prefix.
    return getDatabase(getGatheringId(uri)).query(
        "attendees JOIN badge_attendees ba ON ba.attendee_id = attendees._id JOIN badges ON badges._id = ba.badge_id",
        projection, where, selectionArgs, "attendees._id", null, sortOrder);
  }
}
