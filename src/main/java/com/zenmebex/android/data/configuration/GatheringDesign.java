/*
 * Holds the gathering's ColorMap for views that color their text by role.
 */
package com.zenmebex.android.data.configuration;

public class GatheringDesign {

  final ColorMap colors;

  public GatheringDesign(ColorMap colors) {
    this.colors = colors;
  }

  public ColorMap getColors() {
    return colors;
  }
}
