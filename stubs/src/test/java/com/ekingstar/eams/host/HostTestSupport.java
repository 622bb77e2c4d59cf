/*
 * Test support shared by the modules' tests: starts the EAMS host stand-in once in the test JVM
 * (fresh in-memory database, free port), signs in, sends requests as a browser would, and hands out entityDao.
 */
package com.ekingstar.eams.host;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.net.URLEncoder;

import org.beangle.commons.dao.EntityDao;
import org.beangle.commons.inject.Containers;

public final class HostTestSupport {

  private static String base;

  public static synchronized void start() throws Exception {
    if (null != base) return;
    System.setProperty("eams.db.url", "jdbc:h2:mem:eams;MODE=Oracle;DB_CLOSE_DELAY=-1");
    ServerSocket socket = new ServerSocket(0);
    int port = socket.getLocalPort();
    socket.close();
    Launcher.start(port);
    CookieHandler.setDefault(new CookieManager());
    base = "http://localhost:" + port;
  }

  public static EntityDao entityDao() {
    return Containers.getRoot().<EntityDao> getBean("entityDao").get();
  }

  /** Signs in as the se_users row of that name; returns what the sign-in answers. */
  public static String signIn(String username) throws Exception {
    return get("/login.action", "username", username);
  }

  /** GET path?name=value&...; redirects are followed; the page, or an AssertionError past status 400. */
  public static String get(String path, String... params) throws Exception {
    String query = encode(params);
    return send((HttpURLConnection) new URL(base + path + (query.isEmpty() ? "" : "?" + query)).openConnection());
  }

  /** POST a form to path; redirects are followed. */
  public static String post(String path, String... params) throws Exception {
    HttpURLConnection conn = (HttpURLConnection) new URL(base + path).openConnection();
    conn.setRequestMethod("POST");
    conn.setDoOutput(true);
    conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
    OutputStream out = conn.getOutputStream();
    out.write(encode(params).getBytes("UTF-8"));
    out.close();
    return send(conn);
  }

  /** POST a multipart form to path with one file (field name, file name, content). */
  public static String upload(String path, String field, String fileName, byte[] content) throws Exception {
    String boundary = "----eams" + System.nanoTime();
    HttpURLConnection conn = (HttpURLConnection) new URL(base + path).openConnection();
    conn.setRequestMethod("POST");
    conn.setDoOutput(true);
    conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
    OutputStream out = conn.getOutputStream();
    out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + field + "\"; filename=\"" + fileName
        + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
    out.write(content);
    out.write(("\r\n--" + boundary + "--\r\n").getBytes("UTF-8"));
    out.close();
    return send(conn);
  }

  /** POST a multipart form to path: one file (fileParam, fileName, content) and the params; redirects are followed. */
  public static String upload(String path, String fileParam, String fileName, byte[] content, String... params)
      throws Exception {
    HttpURLConnection conn = (HttpURLConnection) new URL(base + path).openConnection();
    String boundary = "----eams" + System.nanoTime();
    conn.setRequestMethod("POST");
    conn.setDoOutput(true);
    conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
    OutputStream out = conn.getOutputStream();
    for (int i = 0; i + 1 < params.length; i += 2) {
      out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + params[i] + "\"\r\n\r\n" + params[i + 1]
          + "\r\n").getBytes("UTF-8"));
    }
    out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + fileParam + "\"; filename=\"" + fileName
        + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
    out.write(content);
    out.write(("\r\n--" + boundary + "--\r\n").getBytes("UTF-8"));
    out.close();
    return send(conn);
  }

  /** GET path?name=value&...; the bytes of the answer (a download), or an AssertionError past status 400. */
  public static byte[] download(String path, String... params) throws Exception {
    String query = encode(params);
    HttpURLConnection conn = (HttpURLConnection) new URL(base + path + (query.isEmpty() ? "" : "?" + query)).openConnection();
    if (conn.getResponseCode() >= 400) throw new AssertionError(conn.getURL() + " answered " + conn.getResponseCode());
    InputStream in = conn.getInputStream();
    ByteArrayOutputStream body = new ByteArrayOutputStream();
    byte[] buffer = new byte[4096];
    for (int n; (n = in.read(buffer)) > 0;)
      body.write(buffer, 0, n);
    return body.toByteArray();
  }

  private static String encode(String... params) throws Exception {
    StringBuilder sb = new StringBuilder();
    for (int i = 0; i + 1 < params.length; i += 2) {
      if (sb.length() > 0) sb.append('&');
      sb.append(URLEncoder.encode(params[i], "UTF-8")).append('=').append(URLEncoder.encode(params[i + 1], "UTF-8"));
    }
    return sb.toString();
  }

  private static String send(HttpURLConnection conn) throws Exception {
    int status = conn.getResponseCode();
    InputStream in = status >= 400 ? conn.getErrorStream() : conn.getInputStream();
    ByteArrayOutputStream body = new ByteArrayOutputStream();
    byte[] buffer = new byte[4096];
    for (int n; null != in && (n = in.read(buffer)) > 0;)
      body.write(buffer, 0, n);
    String page = body.toString("UTF-8");
    if (status >= 400) throw new AssertionError(conn.getURL() + " answered " + status + ": " + page);
    return page;
  }
}
