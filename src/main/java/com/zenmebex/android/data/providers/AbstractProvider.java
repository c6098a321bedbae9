/*
 * Base content provider for the gathering tables. Each subclass names one table and a UriMatcher,
 * and this class routes query, insert, update and delete to that table in a per-gathering SQLite
 * database. URIs carry the gathering id as their second path segment. Match code 2 selects one row
 * by _id; any other known code uses the caller's where clause.
 */
package com.zenmebex.android.data.providers;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public abstract class AbstractProvider extends ContentProvider {

  // id is the local row id, _id the server's: 0 until the server assigns one.
  static final String SCHEMA =
      "CREATE TABLE event_survey_responses(id INTEGER PRIMARY KEY, _id INTEGER DEFAULT 0, event_id INTEGER, survey_id INTEGER, uploaded_at INTEGER);"
      + "CREATE TABLE event_survey_answers(id INTEGER PRIMARY KEY, event_id INTEGER, survey_id INTEGER, survey_question_id INTEGER, answer TEXT);"
      + "CREATE TABLE site_maps(id INTEGER PRIMARY KEY, _id INTEGER, name TEXT, image_url TEXT);"
      + "CREATE TABLE attendees(id INTEGER PRIMARY KEY, _id INTEGER, full_name TEXT, organization TEXT, job_title TEXT, photo_url TEXT);"
      + "CREATE TABLE badges(id INTEGER PRIMARY KEY, _id INTEGER, image_url TEXT);"
      + "CREATE TABLE badge_attendees(id INTEGER PRIMARY KEY, _id INTEGER, badge_id INTEGER, attendee_id INTEGER)";

  /**
   * Static and keyed by full path, so every provider in the process shares one open handle per
   * database file.
   */
  static final Map<String, SQLiteDatabase> DATABASES = new ConcurrentHashMap<String, SQLiteDatabase>();

  abstract UriMatcher getUriMatcher();

  abstract String getPrimaryTableName();

  /**
   * Example: gatherings/7/attendees/2 has the segments gatherings, 7, attendees, 2, which gives
   * gathering 7.
   */
  long getGatheringId(Uri uri) {
    return Long.parseLong(uri.getPathSegments().get(1));
  }

  // One database per gathering, opened once and shared by every provider.
  SQLiteDatabase getDatabase(long gatheringId) {
    String name = "gathering_" + gatheringId + ".db";
    return DATABASES.computeIfAbsent(getContext().getDatabasePath(name).getPath(), path -> {
      SQLiteDatabase database = getContext().openOrCreateDatabase(name, 0, null);
      // Version 0 marks a new file. The schema runs once, and version 1 then makes later opens
      // skip it.
      if(database.getVersion() == 0) {
        // execSQL runs one statement per call. SCHEMA has no trailing semicolon, so the split
        // yields exactly six statements.
        for(String sql : SCHEMA.split(";")) {
          database.execSQL(sql);
        }
        database.setVersion(1);
      }
      return database;
    });
  }

  /**
   * Unknown URIs throw instead of reaching a table.
   */
  int match(Uri uri) {
    int uriMatch = getUriMatcher().match(uri);
    if(uriMatch == UriMatcher.NO_MATCH) {
      throw new IllegalArgumentException("Unknown URI " + uri);
    }
    return uriMatch;
  }

  String[] rowArgs(Uri uri) {
    // For attendees/2 this gives {"2"}, which is bound to the _id placeholder.
    return new String[] {uri.getLastPathSegment()};
  }

  @Override
  public boolean onCreate() {
    return true;
  }

  @Override
  public String getType(Uri uri) {
    return null;
  }

  // Code 2 is the one row whose _id is the URI's last number.
  @Override
  public Cursor query(Uri uri, String[] projection, String where, String[] selectionArgs, String sortOrder) {
    // A row URI ignores where and selectionArgs but keeps sortOrder.
    boolean row = match(uri) == 2;
    return getDatabase(getGatheringId(uri)).query(getPrimaryTableName(), projection,
        row ? "_id = ?" : where, row ? rowArgs(uri) : selectionArgs, null, null, sortOrder);
  }

  @Override
  public Uri insert(Uri uri, ContentValues values) {
    // Called only to reject unknown URIs. The appended number is the local id, while row URIs
    // select by _id, so ProvidersTest reads it back with id = ?.
    match(uri);
    return ContentUris.withAppendedId(uri, getDatabase(getGatheringId(uri)).insert(getPrimaryTableName(), null, values));
  }

  @Override
  public int update(Uri uri, ContentValues values, String where, String[] selectionArgs) {
    return update(match(uri), uri, values, where, selectionArgs);
  }

  /**
   * Takes a match code that has already been computed, so the URI is matched once. Code 2 updates
   * only the _id row, and the return value is the number of rows changed.
   */
  int update(int uriMatch, Uri uri, ContentValues values, String where, String[] selectionArgs) {
    boolean row = uriMatch == 2;
    return getDatabase(getGatheringId(uri)).update(getPrimaryTableName(), values,
        row ? "_id = ?" : where, row ? rowArgs(uri) : selectionArgs);
  }

  @Override
  public int delete(Uri uri, String where, String[] selectionArgs) {
    // A row URI whose _id matches nothing deletes 0 rows.
    boolean row = match(uri) == 2;
    return getDatabase(getGatheringId(uri)).delete(getPrimaryTableName(),
        row ? "_id = ?" : where, row ? rowArgs(uri) : selectionArgs);
  }
}
