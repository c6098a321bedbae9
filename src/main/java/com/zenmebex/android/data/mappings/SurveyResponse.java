/*
 * A survey response as Gson maps it from JSON, turned into column values for
 * event_survey_responses.
 */
package com.zenmebex.android.data.mappings;

import android.content.ContentValues;
import android.content.res.Resources;

import com.zenmebex.android.data.configuration.Gathering;
import com.google.gson.annotations.SerializedName;

public class SurveyResponse {

  long id;
  @SerializedName("survey_id") long surveyId;
  @SerializedName("event_id") long eventId;

  public ContentValues toContentValues(Resources resources, Gathering gathering) {
    ContentValues values = new ContentValues();
    // The JSON id is the server's, so it goes in _id, and SQLite assigns the local id column on
    // insert.
    values.put("_id", id);
    values.put("survey_id", surveyId);
    values.put("event_id", eventId);
    return values;
  }
}
