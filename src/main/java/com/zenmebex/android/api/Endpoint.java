/*
 * Sends JSON bodies to the server with POST or PUT through one HttpClient per Endpoint, and lets
 * callers check for a 201 reply.
 */
package com.zenmebex.android.api;

import java.io.IOException;
import java.net.URI;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpEntityEnclosingRequestBase;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.entity.ContentProducer;
import org.apache.http.entity.EntityTemplate;
import org.apache.http.impl.client.HttpClients;

public class Endpoint {

  final HttpClient client = HttpClients.createDefault();

  public HttpResponse post(URI uri, ContentProducer contentProducer) throws IOException {
    return send(new HttpPost(uri), contentProducer);
  }

  public HttpResponse put(URI uri, ContentProducer contentProducer) throws IOException {
    return send(new HttpPut(uri), contentProducer);
  }

  /**
   * The ContentProducer writes the body only when the client sends the request, so it must still
   * be able to write at that point.
   */
  HttpResponse send(HttpEntityEnclosingRequestBase request, ContentProducer contentProducer) throws IOException {
    EntityTemplate entity = new EntityTemplate(contentProducer);
    entity.setContentType("application/json");
    request.setEntity(entity);
    // A connection failure surfaces as IOException, while an HTTP error status comes back as an
    // ordinary response.
    return client.execute(request);
  }

  /**
   * Only 201 counts, so a 200 or 204 reply gives false.
   */
  public static boolean wasCreated(HttpResponse response) {
    return response.getStatusLine().getStatusCode() == HttpStatus.SC_CREATED;
  }
}
