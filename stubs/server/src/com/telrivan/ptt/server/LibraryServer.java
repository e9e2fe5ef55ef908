package com.telrivan.ptt.server;

import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;

/** Placeholder until the stand-in lands. */
public class LibraryServer {
    private final HttpServer http;
    private LibraryServer(HttpServer http) { this.http = http; }
    public static LibraryServer start(int port) throws IOException {
        HttpServer h = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        h.start();
        return new LibraryServer(h);
    }
    public int port() { return http.getAddress().getPort(); }
    public String apiUrl() { return "http://localhost:" + port() + "/api/"; }
    public String rootUrl() { return "http://localhost:" + port() + "/"; }
    public void stop() { http.stop(0); }
}
