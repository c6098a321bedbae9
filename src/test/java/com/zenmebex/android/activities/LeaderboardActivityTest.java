/*
 * Tests the leaderboard screen end to end under Robolectric. Each test gets a fresh local server
 * and an app seeded and started by TestData, which waits until the list is filled and the uploads
 * have settled. The tests check the rows shown, the attendee screen that a tap opens, and how each
 * seeded survey response fared on the server.
 */
package com.zenmebex.android.activities;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zenmebex.android.AppTestRunner;
import com.zenmebex.android.R;
import com.zenmebex.android.api.SurveyResponseUpload;
import com.zenmebex.android.data.providers.TestData;
import com.zenmebex.server.GatheringServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(AppTestRunner.class)
public class LeaderboardActivityTest {

  GatheringServer server;
  LeaderboardActivity activity;
  ListView list;

  @Before
  public void startApp() throws Exception {
    // The server must be running first because the activity starts uploading as soon as it is
    // created.
    server = TestData.startServer();
    activity = TestData.startApp(server);
    list = activity.findViewById(android.R.id.list);
  }

  @After
  public void stopServer() {
    // Stopping frees the port for the next test's server.
    server.stop();
  }

  View row(int position) {
    return list.getAdapter().getView(position, null, list);
  }

  @Test
  public void listsBadgeHoldersMostBadgesFirst() {
    // There are two rows because the third seeded attendee holds no badge, so the join leaves them
    // out.
    assertEquals(2, list.getAdapter().getCount());
    assertEquals("photo | Grace Hopper | US Navy | Rear Admiral | badges: 2", TestData.describe(row(0)));
    assertEquals("no photo | Ada Lovelace | Analytical Engines | badges: 1", TestData.describe(row(1)));
    // The organization view is expected to carry text_secondary.
    assertEquals(activity.getColor(R.color.text_secondary), ((TextView) row(1).findViewById(R.id.attendee_list_organization)).getCurrentTextColor());
  }

  @Test
  public void tappingARowShowsThatAttendee() {
    // The item id is the attendee's _id, 2, which arrives as the attendee_id extra.
    list.performItemClick(row(0), 0, list.getAdapter().getItemId(0));
    Intent intent = shadowOf(activity).getNextStartedActivity();
    assertEquals(2, intent.getLongExtra("attendee_id", 0));
    AttendeeActivity attendee = Robolectric.buildActivity(AttendeeActivity.class, intent).setup().get();
    assertEquals("Grace Hopper", ((TextView) attendee.findViewById(R.id.attendee_list_name)).getText().toString());
  }

  @Test
  public void uploadsPendingSurveyResponsesAndLeavesRefusedOrFailedOnesPending() {
    // Local ids 1 to 3 follow the seeding order. Server id 99 is unknown, so its PUT gets 404 and
    // stays pending. Record 42 is replaced by PUT. The response with server id 0 is POSTed and
    // takes the server's first id, 1.
    String states = "survey response 1: server id 99, pending\nsurvey response 2: server id 42, uploaded\nsurvey response 3: server id 1, uploaded\n";
    assertEquals(states, TestData.responses());
    // The PUT body holds only event 7's two answers, not the answer seeded for event 8.
    assertEquals("{\"survey_id\":5,\"event_id\":7,\"survey_answers\":[{\"survey_question_id\":1,\"answer\":\"yes\"},"
        + "{\"survey_question_id\":2,\"answer\":\"no\"}],\"id\":42}", server.records.get(42L).toString());
    JsonObject created = server.records.get(1L);
    assertFalse(created.has("event_id"));
    // Nine is all three answers from each of the three seeded responses, all of them for survey 5.
    assertEquals(9, created.getAsJsonArray("survey_answers").size());
    server.stop();
    // Run again synchronously with the server down. Nothing may change: failed connections leave
    // pending rows as they were, and uploaded rows stay uploaded.
    SurveyResponseUpload.createUploadProcessor(TestData.gathering(), activity.getContentResolver(), activity.getResources()).run();
    assertEquals(states, TestData.responses());
  }
}
