/*
 * Maps text color roles to color ints by enum ordinal, so constructor arguments must come in enum
 * order: PRIMARY first, SECONDARY second.
 */
package com.zenmebex.android.data.configuration;

public class ColorMap {

  public enum TextColor { PRIMARY, SECONDARY }

  final int[] textColors;

  public ColorMap(int... textColors) {
    this.textColors = textColors;
  }

  public int getTextColor(TextColor textColor) {
    return textColors[textColor.ordinal()];
  }
}
