/*
 * Support-library list fragment whose helpers build a new Gathering from resources on every call
 * and read the gathering's design through it.
 */
package com.zenmebex.android;

import com.zenmebex.android.data.configuration.Gathering;
import com.zenmebex.android.data.configuration.GatheringDesign;

public class ListFragment extends android.support.v4.app.ListFragment {

  public Gathering getGathering() {
    return new Gathering(getResources());
  }

  public GatheringDesign getGatheringDesign() {
    return getGathering().getDesign();
  }
}
