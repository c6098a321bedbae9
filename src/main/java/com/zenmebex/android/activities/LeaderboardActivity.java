/*
 * Hosts the badged attendee list and starts a background survey response upload every time the
 * activity is created.
 */
package com.zenmebex.android.activities;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.zenmebex.android.api.SurveyResponseUpload;
import com.zenmebex.android.data.configuration.Gathering;
import com.zenmebex.android.fragments.BadgedAttendeeListFragment;

public class LeaderboardActivity extends FragmentActivity {

  @Override
  protected void onCreate(Bundle bundle) {
    super.onCreate(bundle);
    // A saved state already restores the fragment, so adding it again would stack two lists.
    if(bundle == null) {
      getSupportFragmentManager().beginTransaction().add(android.R.id.content, new BadgedAttendeeListFragment()).commit();
    }
    // The upload runs on its own thread because it uses the network, which Android refuses on the
    // main thread.
    new Thread(SurveyResponseUpload.createUploadProcessor(new Gathering(getResources()), getContentResolver(), getResources())).start();
  }
}
