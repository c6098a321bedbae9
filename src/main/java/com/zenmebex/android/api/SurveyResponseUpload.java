/*
 * Uploads locally stored survey responses that the server has not yet received. The Runnable from
 * createUploadProcessor selects each response row with a null uploaded_at and runs one
 * SurveyResponseUpload per row. execute chooses POST or PUT, and its inner Producer streams that
 * survey's answers as the JSON body. When the server reports a creation, the returned record is
 * written over the local row with an uploaded_at stamp, which keeps that row out of later passes.
 */
package com.zenmebex.android.api;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.res.Resources;
import android.database.Cursor;

import com.zenmebex.android.data.configuration.Gathering;
import com.zenmebex.android.data.mappings.SurveyResponse;
import com.zenmebex.android.data.providers.EventSurveryResponseProvider;
import com.zenmebex.android.data.providers.EventSurveyAnswerProvider;
import com.zenmebex.android.util.Log;
import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.URI;
import java.util.Date;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.entity.ContentProducer;

public class SurveyResponseUpload {

  /**
   * Local row key, read from the "id" column and used in the "id = ?" update after a successful
   * upload.
   */
  final long surveyResponseId;
  /**
   * Server-side key, read from the "_id" column; zero means the response was never created
   * remotely, so execute posts instead of putting.
   */
  final long surveyResponseEntityId;
  final long gatheringId;
  final long eventId;
  final long surveyId;

  public static Runnable createUploadProcessor(final Gathering gathering, final ContentResolver contentResolver, final Resources resources) {
    return new Runnable(){
      @Override
      public void run() {
        // Only rows whose uploaded_at is still null are selected, and this column order fixes the
        // indexes 0 to 3 read below.
        Cursor surveyResponses = contentResolver.query(
            EventSurveryResponseProvider.getContentUri(gathering.getId()),
            new String[] {"id", "_id", "event_id", "survey_id"},
            "uploaded_at IS NULL",
            null,
            null);
        while(surveyResponses.moveToNext()) {
          long surveyResponseId = surveyResponses.getLong(0);
          long surveyResponseEntityId = surveyResponses.getLong(1);
          long eventId = surveyResponses.getLong(2);
          long surveyId = surveyResponses.getLong(3);
          // Each row's IOException is logged and swallowed, so one failed upload does not stop the
          // rest of the loop.
          try {
            new SurveyResponseUpload(surveyResponseId, surveyResponseEntityId, gathering.getId(), surveyId, eventId).execute(gathering, contentResolver, resources);
          } catch (IOException e) {
            Log.printStackTrace(e);
          }
        }
        surveyResponses.close();
      }
    };
  }

  public SurveyResponseUpload(long surveyResponseId, long surveyResponseEntityId, long gatheringId, long surveyId, long eventId) {
    this.surveyResponseId = surveyResponseId;
    this.surveyResponseEntityId = surveyResponseEntityId;
    this.gatheringId = gatheringId;
    this.eventId = eventId;
    this.surveyId = surveyId;
  }

  public void execute(Gathering gathering, ContentResolver contentResolver, Resources resources) throws IOException {
    // The body is produced lazily: the answers are queried only when the HTTP layer calls writeTo.
    Producer contentProducer = new Producer(contentResolver);
    Endpoint endpoint = gathering.getEndpoint();
    HttpResponse response;
    if(surveyResponseEntityId == 0) {
      URI collectionUri = gathering.getConfiguration().getResourceUri("survey_responses");
      response = endpoint.post(collectionUri, contentProducer);
    } else {
      URI resourceUri = gathering.getConfiguration().getResourceUri("survey_responses", surveyResponseEntityId);
      response = endpoint.put(resourceUri, contentProducer);
    }

    try {
      // Only a response accepted by Endpoint.wasCreated is parsed and stored. Any other response
      // leaves uploaded_at null, so the row is selected again the next time the processor runs.
      if(Endpoint.wasCreated(response)) {
        Gson gson = new Gson();
        JsonReader reader = new JsonReader(new InputStreamReader(response.getEntity().getContent()));
        SurveyResponse surveyResponse = gson.fromJson(reader, SurveyResponse.class);
        ContentValues contentValues = surveyResponse.toContentValues(resources, gathering);
        // Milliseconds since the epoch, put after toContentValues so the stamp is present whatever
        // the server record holds.
        contentValues.put("uploaded_at", new Date().getTime());
        contentResolver.update(
            EventSurveryResponseProvider.getContentUri(gathering.getId()),
            contentValues,
            "id = ?",
            new String[] {String.valueOf(surveyResponseId)});
      }
    } finally {
      try {
        // Consuming the entity releases the HTTP connection whether or not the body was read
        // above.
        HttpEntity entity = response.getEntity();
        if (entity != null) {
          entity.consumeContent();
        }
      } catch(IOException worthLogging) {

      }
    }
  }

  class Producer implements ContentProducer {

    final ContentResolver contentResolver;

    public Producer(ContentResolver contentResolver) {
      this.contentResolver = contentResolver;
    }

    public void writeTo(OutputStream outputStream) throws IOException {
      Cursor answers;
      // A positive eventId limits answers to that event and survey; otherwise every answer for the
      // survey in this gathering is sent.
      if(eventId > 0) {
        answers = contentResolver.query(
            EventSurveyAnswerProvider.getContentUri(gatheringId),
            new String[] {"survey_question_id", "answer"},
            "event_id = ? AND survey_id = ?",
            new String[] {String.valueOf(eventId), String.valueOf(surveyId)},
            null);
      } else {
        answers = contentResolver.query(
            EventSurveyAnswerProvider.getContentUri(gatheringId),
            new String[] {"survey_question_id", "answer"},
            "survey_id = ?",
            new String[] {String.valueOf(surveyId)},
            null);
      }

      try {
        OutputStreamWriter writer = new OutputStreamWriter(outputStream);
        JsonWriter json = new JsonWriter(writer);
        json.beginObject();
          json.name("survey_id");
          json.value(surveyId);
          // event_id is left out rather than sent as zero, so surveyId 7 with eventId 0 gives
          // {"survey_id":7,"survey_answers":[...]}.
          if(eventId > 0) {
            json.name("event_id");
            json.value(eventId);
          }
          json.name("survey_answers");
          json.beginArray();
            while(answers.moveToNext()) {
              json.beginObject();
                json.name("survey_question_id");
                json.value(answers.getLong(0));
                json.name("answer");
                json.value(answers.getString(1));
              json.endObject();
            }
          json.endArray();
        json.endObject();
        // Flushing pushes the buffered JSON into the stream, which stays open for the caller that
        // owns it.
        writer.flush();
      } finally {
        // Closed in finally so the cursor is released even when writing to the network stream
        // fails.
        answers.close();
      }
    }
  }
}
