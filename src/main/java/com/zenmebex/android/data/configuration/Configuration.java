/*
 * Builds server resource URIs by plain string joining with no slash after baseUrl. With a base
 * ending in /api/, name survey_responses and id 42, the result ends in /api/survey_responses/42.
 */
package com.zenmebex.android.data.configuration;

import java.net.URI;

public class Configuration {

  final String baseUrl;

  public Configuration(String baseUrl) {
    this.baseUrl = baseUrl;
  }

  public URI getResourceUri(String name) {
    return URI.create(baseUrl + name);
  }

  public URI getResourceUri(String name, long id) {
    return URI.create(baseUrl + name + "/" + id);
  }
}
