/*
 * Shows one attendee. It reads the attendee_id long extra, queries that attendee's row through
 * AttendeeProvider for the current gathering, and copies three columns into the text views of the
 * list-item layout it reuses.
 */
package com.zenmebex.android.activities;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.widget.TextView;

import com.zenmebex.android.R;
import com.zenmebex.android.data.configuration.Gathering;
import com.zenmebex.android.data.providers.AttendeeProvider;

public class AttendeeActivity extends Activity {

  @Override
  protected void onCreate(Bundle bundle) {
    super.onCreate(bundle);
    setContentView(R.layout.badged_attendee_list_item);
    // The views follow the projection's column order, so views[i] receives column i; change both
    // together.
    int[] views = {R.id.attendee_list_name, R.id.attendee_list_organization, R.id.attendee_list_job_title};
    // A missing extra gives 0. Single-row URIs match on _id, so this finds a row only if an
    // attendee has _id 0.
    Cursor cursor = getContentResolver().query(
        AttendeeProvider.getContentUri(new Gathering(getResources()).getId(), getIntent().getLongExtra("attendee_id", 0)),
        new String[] {"full_name", "organization", "job_title"},
        null,
        null,
        null);
    // When no row is found, the views keep the layout's own text.
    if(cursor.moveToFirst()) {
      for(int i = 0; i < views.length; i++) {
        ((TextView) findViewById(views[i])).setText(cursor.getString(i));
      }
    }
    cursor.close();
  }
}
