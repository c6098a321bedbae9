/*
 * Bundles one gathering's settings, read from resources at construction: its id, the server base
 * URL as a Configuration, and the two text colors as a GatheringDesign. The Endpoint is made on
 * first request.
 */
package com.zenmebex.android.data.configuration;

import android.content.res.Resources;

import com.zenmebex.android.R;
import com.zenmebex.android.api.Endpoint;

public class Gathering {

  final long id;
  final Configuration configuration;
  final GatheringDesign design;
  Endpoint endpoint;

  public Gathering(Resources resources) {
    id = resources.getInteger(R.integer.gathering_id);
    configuration = new Configuration(resources.getString(R.string.server_url));
    // text_primary goes first so that it lands in ColorMap's PRIMARY slot.
    design = new GatheringDesign(new ColorMap(resources.getColor(R.color.text_primary, null),
                                              resources.getColor(R.color.text_secondary, null)));
  }

  public long getId() {
    return id;
  }

  public Configuration getConfiguration() {
    return configuration;
  }

  public GatheringDesign getDesign() {
    return design;
  }

  public Endpoint getEndpoint() {
    // This is lazy and unsynchronized, and each new Gathering gets its own Endpoint and HTTP
    // client.
    if(endpoint == null) {
      endpoint = new Endpoint();
    }
    return endpoint;
  }
}
