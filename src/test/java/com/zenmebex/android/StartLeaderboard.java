/*
 * Runs the seeded app against the local server, then prints each leaderboard row and each survey
 * response's upload state.
 */
package com.zenmebex.android;

import android.widget.ListView;

import com.zenmebex.android.data.providers.TestData;
import com.zenmebex.server.GatheringServer;

import org.junit.Test;
import org.junit.runner.RunWith;

/** Starts the app under Robolectric and prints what it shows: mvn -q test -Dtest=StartLeaderboard */
@RunWith(AppTestRunner.class)
public class StartLeaderboard {

  @Test
  public void start() throws Exception {
    GatheringServer server = TestData.startServer();
    ListView list = TestData.startApp(server).findViewById(android.R.id.list);
    // A null convertView makes getView inflate a fresh row for each position.
    for(int i = 0; i < list.getAdapter().getCount(); i++) {
      System.out.println((i + 1) + ". " + TestData.describe(list.getAdapter().getView(i, null, list)));
    }
    System.out.print(TestData.responses());
    // The server holds its port until it is stopped.
    server.stop();
  }
}
