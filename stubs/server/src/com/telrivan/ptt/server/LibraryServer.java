// Stand-in for the library's server (test code only): a small REST server on the JDK's HttpServer
// that answers the app's form posts under /api/ from stubs/server/data/library.json and serves
// placeholder files under /files/.
package com.telrivan.ptt.server;

import com.google.gson.*;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.util.*;

/** The library's REST server for tests. Every start() begins with fresh state from the data file. */
public class LibraryServer {

    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    /** A 1x1 PNG. */
    private static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNkYPhfDwAChwGA60e6kgAAAABJRU5ErkJggg==");

    private final HttpServer server;
    private final Library library;
    private final Map<String, Library.ApiError> refusals = new HashMap<>();

    private LibraryServer(HttpServer server) throws IOException {
        this.server = server;
        this.library = new Library("http://localhost:" + server.getAddress().getPort() + "/");
    }

    /** Starts a server on the loopback address; port 0 picks a free port. */
    public static LibraryServer start(int port) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        LibraryServer s = new LibraryServer(http);
        http.createContext("/", s::handle);
        http.start();
        return s;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String apiUrl() {
        return rootUrl() + "api/";
    }

    public String rootUrl() {
        return "http://localhost:" + port() + "/";
    }

    /** Makes later calls of that name answer not-success with this message (for tests of that branch). */
    public void refuse(String name, String msg, String msgTh) {
        synchronized (library) {
            refusals.put(name, new Library.ApiError(msg, msgTh));
        }
    }

    /** Adds catalogue items (a JSON array written as library.json's "items"), for a test that needs a bigger catalogue. */
    public void addItems(String json) {
        synchronized (library) {
            library.addItems(JsonParser.parseString(json).getAsJsonArray());
        }
    }

    /** The copy's loan comes back at the counter (for a test of a list that loses a loan). */
    public void returnCopy(String copyAid) {
        synchronized (library) {
            library.returnCopy(copyAid);
        }
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        LibraryServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println(s.apiUrl());
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/api/")) {
                api(ex, path.substring(5));
            } else if (ex.getRequestMethod().equals("GET") || ex.getRequestMethod().equals("HEAD")) {
                get(ex, path);
            } else {
                send(ex, 405, "text/plain", "Method not allowed".getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private void api(HttpExchange ex, String name) throws IOException {
        Map<String, String> params = new HashMap<>();
        form(ex.getRequestURI().getRawQuery(), params);
        form(new String(read(ex.getRequestBody()), StandardCharsets.UTF_8), params);
        JsonObject out = new JsonObject();
        int code = 200;
        try {
            JsonElement result;
            synchronized (library) {
                if (refusals.containsKey(name)) throw refusals.get(name);
                result = library.call(name, params);
            }
            if (result == null) {
                code = 404;
                throw new Library.ApiError("Unknown request: " + name, "ไม่รู้จักคำขอนี้: " + name);
            }
            out.addProperty("status", "success");
            out.addProperty("msg", "");
            out.add("result", result);
        } catch (Library.ApiError e) {
            out.addProperty("status", "error");
            out.addProperty("msg", e.getMessage());
            out.addProperty("msg_th", e.th);
        }
        send(ex, code, "application/json; charset=utf-8", GSON.toJson(out).getBytes(StandardCharsets.UTF_8));
    }

    private void get(HttpExchange ex, String path) throws IOException {
        String name = path.startsWith("/files/") ? path.substring(7) : null;
        if (name != null && !name.isEmpty() && !name.contains("..") && !name.endsWith("/")) {
            String ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase();
            if (ext.equals("png")) {
                send(ex, 200, "image/png", PNG);
            } else if (ext.equals("pdf")) {
                // An e-book fetched with a member's token goes on that member's shelf.
                Map<String, String> query = new HashMap<>();
                form(ex.getRequestURI().getRawQuery(), query);
                if (query.containsKey("token")) {
                    try {
                        synchronized (library) {
                            library.shelve(query.get("token"), name);
                        }
                    } catch (Library.ApiError e) {
                        JsonObject out = new JsonObject();
                        out.addProperty("status", "error");
                        out.addProperty("msg", e.getMessage());
                        out.addProperty("msg_th", e.th);
                        send(ex, 403, "application/json; charset=utf-8", GSON.toJson(out).getBytes(StandardCharsets.UTF_8));
                        return;
                    }
                }
                send(ex, 200, "application/pdf", pdf(name));
            } else if (ext.equals("mp3") || ext.equals("m4a") || ext.equals("mp4")) {
                send(ex, 200, ext.equals("mp4") ? "video/mp4" : "audio/mpeg", ("ID3\u0003\u0000\u0000\u0000\u0000\u0000\u0000" + name).getBytes(StandardCharsets.ISO_8859_1));
            } else {
                send(ex, 404, "text/plain", ("Not found: " + path).getBytes(StandardCharsets.UTF_8));
            }
        } else if (path.equals("/") || path.equals("/ask-librarian") || path.equals("/forgot-password") || path.equals("/app/update")
                || path.startsWith("/online/") || path.startsWith("/category/")) {
            String title = path.equals("/") ? "Library" : path.equals("/ask-librarian") ? "Ask a librarian" : path.substring(1);
            String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>" + title
                    + "</h1><p>Test stand-in for the library's website. Contact: " + library.email() + "</p></body></html>";
            send(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
        } else {
            send(ex, 404, "text/plain", ("Not found: " + path).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** A one-page PDF that shows the file name. */
    static byte[] pdf(String name) {
        String text = name.replaceAll("[^A-Za-z0-9 .-]", " ");
        String stream = "BT /F1 14 Tf 20 100 Td (" + text + ") Tj ET";
        String[] objects = {
                "<< /Type /Catalog /Pages 2 0 R >>",
                "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 300 200] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
                "<< /Length " + stream.length() + " >>\nstream\n" + stream + "\nendstream",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"};
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        List<Integer> offsets = new ArrayList<>();
        for (int i = 0; i < objects.length; i++) {
            offsets.add(pdf.length());
            pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int xref = pdf.length();
        pdf.append("xref\n0 ").append(objects.length + 1).append("\n0000000000 65535 f \n");
        for (int off : offsets) pdf.append(String.format("%010d 00000 n \n", off));
        pdf.append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
        return pdf.toString().getBytes(StandardCharsets.ISO_8859_1);
    }

    private static void form(String encoded, Map<String, String> into) throws UnsupportedEncodingException {
        if (encoded == null || encoded.isEmpty()) return;
        for (String pair : encoded.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq), value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] b = new byte[8192];
        for (int n; (n = in.read(b)) > 0; ) buf.write(b, 0, n);
        return buf.toByteArray();
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        boolean head = ex.getRequestMethod().equals("HEAD");
        ex.sendResponseHeaders(code, head ? -1 : body.length);
        if (!head) {
            OutputStream out = ex.getResponseBody();
            out.write(body);
            out.close();
        }
    }
}
