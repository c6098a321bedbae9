package com.zenmebex.android;

import com.zenmebex.android.data.configuration.Gathering;
import com.zenmebex.android.data.configuration.GatheringDesign;

public class ListFragment extends android.support.v4.app.ListFragment {

  Gathering gathering;

  public Gathering getGathering() {
    if(gathering == null) {
      gathering = new Gathering(getResources());
    }
    return gathering;
  }

  public GatheringDesign getGatheringDesign() {
    return getGathering().getDesign();
  }
}
