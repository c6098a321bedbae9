/*
 * Shared setup for the Robolectric tests. It starts the local server on the app's server URL,
 * seeds the gathering database directly with SQL, starts the leaderboard activity and waits for it
 * to settle. It also turns rows and response states into strings that tests can compare. Seeding
 * must come before the activity starts so that its first query and upload see the rows.
 */
package com.zenmebex.android.data.providers;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zenmebex.android.R;
import com.zenmebex.android.activities.LeaderboardActivity;
import com.zenmebex.android.data.configuration.Gathering;
import com.zenmebex.server.GatheringServer;

import java.io.IOException;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

public class TestData {

  public static Gathering gathering() {
    return new Gathering(RuntimeEnvironment.getApplication().getResources());
  }

  public static GatheringServer startServer() throws IOException {
    // Uses the app's server_url so that the app's uploads reach this server.
    return new GatheringServer(RuntimeEnvironment.getApplication().getString(R.string.server_url));
  }

  static SQLiteDatabase database() {
    // An AttendeeProvider is created only to reach getDatabase. The shared DATABASES map makes
    // this the same handle the app's providers use.
    return Robolectric.setupContentProvider(AttendeeProvider.class).getDatabase(gathering().getId());
  }

  static void insert(String table, Object[]... rows) {
    for(Object[] row : rows) {
      // Builds one placeholder per value, so a row of 3 gives "?, ?, ?". A row needs at least one
      // value, because repeat(-1) throws.
      database().execSQL("INSERT INTO " + table + " VALUES (?" + ", ?".repeat(row.length - 1) + ")", row);
    }
  }

  /** Grace Hopper holds two badges; Ada Lovelace one, with no photo or job title; Alan Turing none. */
  static void seedLeaderboard() {
    insert("attendees(_id, full_name, organization, job_title, photo_url)",
        new Object[] {1, "Ada Lovelace", "Analytical Engines", "", null},
        new Object[] {2, "Grace Hopper", "US Navy", "Rear Admiral", "http://localhost/grace.png"},
        new Object[] {3, "Alan Turing", "Bletchley Park", "Cryptanalyst", null});
    insert("badges(_id, image_url)", new Object[] {10, "http://localhost/a.png"}, new Object[] {11, "http://localhost/b.png"});
    // The links use attendee _id values, which is what the leaderboard join expects.
    insert("badge_attendees(badge_id, attendee_id)", new Object[] {10, 1}, new Object[] {10, 2}, new Object[] {11, 2});
  }

  // Survey 5: two answers for the response's event, one for the next event.
  static void seedPendingResponse(long entityId, long eventId) {
    insert("event_survey_answers(event_id, survey_id, survey_question_id, answer)",
        new Object[] {eventId, 5, 1, "yes"}, new Object[] {eventId, 5, 2, "no"}, new Object[] {eventId + 1, 5, 3, "other"});
    insert("event_survey_responses(_id, event_id, survey_id)", new Object[] {entityId, eventId, 5});
  }

  public static String describe(View row) {
    // Hidden fields are left out, so the attendee with an empty job title shows only name and
    // organization.
    StringBuilder line = new StringBuilder(row.findViewById(R.id.attendee_list_image).getVisibility() == View.VISIBLE ? "photo" : "no photo");
    for(int id : new int[] {R.id.attendee_list_name, R.id.attendee_list_organization, R.id.attendee_list_job_title}) {
      TextView text = row.findViewById(id);
      line.append(text.getVisibility() == View.VISIBLE ? " | " + text.getText() : "");
    }
    // The badge count is the number of child views in attendee_badges.
    return line + " | badges: " + ((ViewGroup) row.findViewById(R.id.attendee_badges)).getChildCount();
  }

  public static String responses() {
    // The third column is 1 when uploaded_at is NULL, which prints as pending.
    Cursor cursor = database().rawQuery("SELECT id, _id, uploaded_at IS NULL FROM event_survey_responses", null);
    StringBuilder lines = new StringBuilder();
    while(cursor.moveToNext()) {
      lines.append("survey response " + cursor.getLong(0) + ": server id " + cursor.getLong(1) + (cursor.getInt(2) == 1 ? ", pending\n" : ", uploaded\n"));
    }
    cursor.close();
    return lines.toString();
  }

  // Starts the app from its launcher with survey responses the server refuses, knows (42) and lacks.
  public static LeaderboardActivity startApp(GatheringServer server) throws InterruptedException {
    // Record 42 exists before the app starts, so the PUT to it succeeds, while 99 has no record
    // and is refused.
    server.records.put(42L, new JsonObject());
    seedLeaderboard();
    // Local ids 1, 2 and 3 follow this order, which the expected states in the tests rely on.
    seedPendingResponse(99, 9);
    seedPendingResponse(42, 7);
    seedPendingResponse(0, 0);
    LeaderboardActivity activity = Robolectric.setupActivity(LeaderboardActivity.class);
    ListView list = activity.findViewById(android.R.id.list);
    // Waits up to 500 rounds of about 10 ms, each running queued main-thread work. The wait ends
    // once the list has rows and the last response line reads uploaded. On timeout it returns
    // anyway, and the assertions then fail.
    for(int i = 0; i < 500 && !(list.getAdapter().getCount() > 0 && responses().endsWith("uploaded\n")); i++) {
      shadowOf(Looper.getMainLooper()).idle();
      Thread.sleep(10);
    }
    return activity;
  }
}
