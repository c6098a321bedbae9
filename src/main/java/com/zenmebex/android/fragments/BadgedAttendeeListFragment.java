/*
 * Shows a gathering's attendees ranked by badge count, each row with photo, name, organization,
 * job title and a strip of badge icons. onCreate builds a colored cursor adapter without a cursor
 * and starts AttendeeLoader, whose query aggregates badge counts and image URLs per attendee; the
 * finished cursor is swapped into the adapter. A custom view binder fills the photo and badge
 * views and hides empty text. Tapping a row opens AttendeeActivity for that attendee.
 */
package com.zenmebex.android.fragments;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.widget.SimpleCursorAdapter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenmebex.android.ListFragment;
import com.zenmebex.android.R;
import com.zenmebex.android.activities.AttendeeActivity;
import com.zenmebex.android.data.ColoredCursorAdapter;
import com.zenmebex.android.data.configuration.ColorMap;
import com.zenmebex.android.data.providers.AttendeeProvider;
import com.zenmebex.android.widget.WebImageView;

import java.util.HashMap;
import java.util.Map;

public class BadgedAttendeeListFragment extends ListFragment {
  SimpleCursorAdapter adapter;

  @Override
  public void onCreate(Bundle bundle) {
    super.onCreate(bundle);
    // Column names pair by position with the view ids passed to the adapter, so both arrays must
    // keep the same order and length.
    String[] uiBindFrom = { "photo_url", "full_name", "organization", "job_title", "badge_image_urls" };
    // Only these three text views get primary or secondary colors from the gathering design.
    Map<Integer, ColorMap.TextColor> textColors = new HashMap<Integer, ColorMap.TextColor>();
    textColors.put(R.id.attendee_list_name, ColorMap.TextColor.PRIMARY);
    textColors.put(R.id.attendee_list_organization, ColorMap.TextColor.SECONDARY);
    textColors.put(R.id.attendee_list_job_title, ColorMap.TextColor.SECONDARY);

    adapter = new ColoredCursorAdapter(getGatheringDesign().getColors(),
                                       textColors,
                                       getActivity().getApplicationContext(),
                                       R.layout.badged_attendee_list_item,
                                       null,
                                       uiBindFrom,
                                       new int[] {R.id.attendee_list_image,
                                                  R.id.attendee_list_name,
                                                  R.id.attendee_list_organization,
                                                  R.id.attendee_list_job_title,
                                                  R.id.attendee_badges});

    adapter.setViewBinder(new SimpleCursorAdapter.ViewBinder() {
      @Override
      public boolean setViewValue(View view, Cursor cursor, int columnIndex) {
        if(view.getId() == R.id.attendee_list_image && cursor.getColumnName(columnIndex).equals("photo_url")) {
          String url = cursor.getString(columnIndex);
          // A null photo_url hides the image rather than leaving a recycled row's earlier picture
          // showing.
          if(url != null) {
            ((WebImageView) view).setImageURL(url);
            view.setVisibility(View.VISIBLE);
          } else {
            view.setVisibility(View.GONE);
          }
          return true;
        } else if(view.getId() == R.id.attendee_badges && cursor.getColumnName(columnIndex).equals("badge_image_urls")) {
          ViewGroup viewGroup = (ViewGroup)view;
          // Rows are recycled, so icons from the previously bound attendee are cleared before new
          // ones are added.
          viewGroup.removeAllViews();
          // badge_image_urls is the space-joined GROUP_CONCAT result, so "a.png b.png" produces
          // two icon views.
          for(String url : cursor.getString(columnIndex).split(" ")) {
            WebImageView imageView = new WebImageView(getActivity());
            int padding = getResources().getDimensionPixelSize(R.dimen.large_padding);
            imageView.setPadding(0, 0, padding, 0);
            // Icons are fixed at 40 pixels, not density-scaled, and separated only by right
            // padding.
            imageView.setMaxWidth(40);
            imageView.setMaxHeight(40);
            imageView.setMinimumWidth(40);
            imageView.setMinimumHeight(40);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            imageView.setImageURL(url);
            viewGroup.addView(imageView);
          }
          return true;
        } else if(view instanceof TextView) {
          String value = cursor.getString(columnIndex);
          // Null or empty text hides the view, so a missing organization or job title leaves no
          // blank line.
          view.setVisibility(TextUtils.isEmpty(value) ? View.GONE : View.VISIBLE);
          ((TextView)view).setText(value);
          return true;
        } else {
          // Returning false lets SimpleCursorAdapter apply its default binding.
          return false;
        }
      }
    });
    setListAdapter(adapter);
    // The loader takes no arguments because onCreateLoader reads the gathering id itself.
    getLoaderManager().initLoader(1, null, new AttendeeLoader());
  }

  @Override
  public void onListItemClick(ListView l, View v, int position, long id) {
    Intent intent = new Intent(getActivity(), AttendeeActivity.class);
    // id is the adapter's row id for the tapped attendee, passed as the "attendee_id" extra.
    intent.putExtra("attendee_id", id);
    startActivity(intent);
  }

  private class AttendeeLoader implements LoaderManager.LoaderCallbacks<Cursor> {
    public Loader<Cursor> onCreateLoader(int id, Bundle bundle) {
      // Sorting by the badge_count alias puts the attendees with the most badges first.
      return new CursorLoader(getActivity(), AttendeeProvider.getLeaderboardAttendeesUri(getGathering().getId()),
                          new String[] {"attendees._id",
                                        "full_name",
                                        "organization",
                                        "job_title",
                                        "COUNT(ba._id) AS badge_count",
                                        "GROUP_CONCAT(badges.image_url, ' ') AS badge_image_urls",
                                        "photo_url"},
                          null,
                          null,
                          "badge_count DESC");
    }
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
      adapter.swapCursor(cursor);
    }
    public void onLoaderReset(Loader<Cursor> loader) {
      // Dropping the cursor keeps the adapter from reading it after the loader releases it.
      adapter.swapCursor(null);
    }
  }
}
