/*
 * Cursor adapter that binds columns to views as SimpleCursorAdapter does. On every bind it then
 * recolors chosen text views, taking each color from a ColorMap by its PRIMARY or SECONDARY role.
 */
package com.zenmebex.android.data;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.SimpleCursorAdapter;
import android.view.View;
import android.widget.TextView;

import com.zenmebex.android.data.configuration.ColorMap;

import java.util.Map;

public class ColoredCursorAdapter extends SimpleCursorAdapter {

  final ColorMap colors;
  final Map<Integer, ColorMap.TextColor> textColors;

  public ColoredCursorAdapter(ColorMap colors, Map<Integer, ColorMap.TextColor> textColors, Context context,
                              int layout, Cursor cursor, String[] from, int[] to) {
    // With flags 0 the adapter registers no content observer, so it does not requery by itself
    // when the data changes.
    super(context, layout, cursor, from, to, 0);
    this.colors = colors;
    this.textColors = textColors;
  }

  @Override
  public void bindView(View view, Context context, Cursor cursor) {
    super.bindView(view, context, cursor);
    // Each key must be the id of a TextView in the row layout, or the cast fails. Recoloring on
    // each bind also resets recycled rows.
    for(Map.Entry<Integer, ColorMap.TextColor> entry : textColors.entrySet()) {
      ((TextView) view.findViewById(entry.getKey())).setTextColor(colors.getTextColor(entry.getValue()));
    }
  }
}
