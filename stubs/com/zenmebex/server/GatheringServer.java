/*
 * Listens on localhost at the base URL's port, under that URL's path followed by survey_responses,
 * and exposes records so tests can read what was stored.
 */
package com.zenmebex.server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Stand-in for the gathering's server, for the app's survey_responses calls alone: POST stores the
 * body under a new id, PUT to .../{id} replaces a stored record (404 if unknown); both answer 201
 * with the record. Records live in memory.
 */
public class GatheringServer implements HttpHandler {

  public final Map<Long, JsonObject> records = new ConcurrentHashMap<>();
  final AtomicLong nextId = new AtomicLong(1);
  final HttpServer server;

  public GatheringServer(String baseUrl) throws IOException {
    URI base = URI.create(baseUrl);
    server = HttpServer.create(new InetSocketAddress("localhost", base.getPort()), 0);
    server.createContext(base.getPath() + "survey_responses", this);
    server.start();
  }

  public void stop() {
    server.stop(0);
  }

  @Override
  public void handle(HttpExchange exchange) throws IOException {
    String method = exchange.getRequestMethod();
    String id = exchange.getRequestURI().getPath().replaceFirst(".*/survey_responses/?", "");
    System.out.println("server: " + method + " " + exchange.getRequestURI());
    JsonObject record = JsonParser.parseReader(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)).getAsJsonObject();
    long recordId = method.equals("POST") && id.isEmpty() ? nextId.getAndIncrement()
        : method.equals("PUT") && records.containsKey(Long.valueOf(id)) ? Long.parseLong(id) : 0;
    if(recordId == 0) {
      exchange.sendResponseHeaders(404, -1);
    } else {
      record.addProperty("id", recordId);
      records.put(recordId, record);
      byte[] body = record.toString().getBytes(StandardCharsets.UTF_8);
      exchange.sendResponseHeaders(201, body.length);
      exchange.getResponseBody().write(body);
    }
    exchange.close();
  }
}
