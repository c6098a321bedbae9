/*
 * Exercises the providers through the app's ContentResolver. It inserts, updates and deletes a
 * survey response by local id and by _id row URI, updates a survey answer, and reads a site map by
 * its row URI.
 */
package com.zenmebex.android.data.providers;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.zenmebex.android.AppTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

@RunWith(AppTestRunner.class)
public class ProvidersTest {

  final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
  final long gatheringId = TestData.gathering().getId();

  /**
   * Stores every value as text. Columns declared INTEGER convert numeric text such as "77" to
   * integers, so _id lookups still match.
   */
  ContentValues values(String key, Object value) {
    ContentValues values = new ContentValues();
    values.put(key, value.toString());
    return values;
  }

  String first(Uri uri, String column) {
    Cursor cursor = resolver.query(uri, new String[] {column}, null, null, null);
    // An empty cursor gives null, which the site map test relies on for a missing row.
    String value = cursor.moveToFirst() ? cursor.getString(0) : null;
    cursor.close();
    return value;
  }

  @Test
  public void surveyResponseIsInsertedUpdatedAndDeleted() {
    Uri responses = EventSurveryResponseProvider.getContentUri(gatheringId);
    // Insert returns the local id, so the row is addressed with id = ? until it has an _id.
    String[] localId = {String.valueOf(ContentUris.parseId(resolver.insert(responses, values("survey_id", 5))))};
    // A list URI uses the where clause, and this call sets the row's server id to 77.
    assertEquals(1, resolver.update(responses, values("_id", 77), "id = ?", localId));
    assertEquals("5", first(ContentUris.withAppendedId(responses, 77), "survey_id"));
    // Row URIs select by _id: 78 matches nothing, and 77 matches the inserted row.
    assertEquals(0, resolver.delete(ContentUris.withAppendedId(responses, 78), null, null));
    assertEquals(1, resolver.delete(ContentUris.withAppendedId(responses, 77), null, null));
  }

  @Test
  public void surveyAnswerIsUpdatedByTheIdInItsValues() {
    Uri answers = EventSurveyAnswerProvider.getContentUri(gatheringId);
    long id = ContentUris.parseId(resolver.insert(answers, values("answer", "yes")));
    ContentValues values = values("answer", "no");
    // The test expects the answer provider to refuse an update that has no id in its values. With
    // an id, it updates that row even though the where clause matches none.
    assertThrows(UnsupportedOperationException.class, () -> resolver.update(answers, values, null, null));
    values.put("id", id);
    assertEquals(1, resolver.update(answers, values, "answer = 'unused'", null));
    assertEquals("no", first(answers, "answer"));
  }

  @Test
  public void siteMapIsReadByItsOwnUri() {
    ContentValues values = values("_id", 3);
    values.put("name", "Hall A");
    resolver.insert(SiteMapProvider.getContentUri(gatheringId), values);
    assertEquals("Hall A", first(SiteMapProvider.getContentUri(gatheringId, 3), "name"));
    assertEquals(null, first(SiteMapProvider.getContentUri(gatheringId, 4), "name"));
    // The test expects the site map matcher to reject maps, and match turns that into
    // IllegalArgumentException.
    assertThrows(IllegalArgumentException.class, () -> first(Uri.parse("content://" + SiteMapProvider.AUTHORITY + "/gatherings/1/maps"), "name"));
  }
}
