// Stand-in for the app's backend (backend.example, upload.example, app-info.example and app-server.example,
// all served under /api/ on one loopback port): routing, replies and static media.
package com.alvanor.designcase.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class BackendServer {
    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private static final String JSON = "application/json; charset=utf-8";

    interface Api {
        Reply handle(Call c);
    }

    static final class Reply {
        final int http;
        final String type;
        Object body;

        Reply(int http, String type, Object body) {
            this.http = http;
            this.type = type;
            this.body = body;
        }
    }

    private final HttpServer server;
    private final ExecutorService pool;
    private final Store store = new Store();
    private final List<Api> apis = Arrays.asList(new AccountApi(store), new CatalogueApi(store),
            new CollectionApi(store), new PhotoApi(store), new OrderApi(store));

    private BackendServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        pool = Executors.newFixedThreadPool(8, r -> {
            Thread t = new Thread(r, "backend");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(pool);
        server.createContext("/", this::handle);
    }

    public static void main(String[] args) throws Exception {
        BackendServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8642);
        System.out.println("Backend stand-in listening on " + s.url());
        Thread.currentThread().join();
    }

    public static BackendServer start(int port) {
        try {
            BackendServer s = new BackendServer(port);
            s.server.start();
            return s;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        pool.shutdownNow();
    }

    static JsonObject wrap(int status, String message, JsonElement obj) {
        JsonObject o = new JsonObject();
        o.addProperty("status", status);
        o.addProperty("message", message);
        o.add("obj", obj == null ? JsonNull.INSTANCE : obj);
        return o;
    }

    static Reply ok(String message, JsonElement obj) {
        return new Reply(200, JSON, wrap(200, message, obj));
    }

    /** A refusal the loopj callers read from the body: HTTP 200, the status and message inside. */
    static Reply fail(int status, String message) {
        return new Reply(200, JSON, wrap(status, message, null));
    }

    static Reply bare(int http, JsonElement body) {
        return new Reply(http, JSON, body);
    }

    static Reply html(String page) {
        return new Reply(200, "text/html; charset=utf-8", page);
    }

    private void handle(HttpExchange ex) throws IOException {
        Reply r;
        try {
            r = route(new Call(ex));
        } catch (RuntimeException e) {
            e.printStackTrace();
            r = render(bare(500, wrap(500, String.valueOf(e), null)));
        }
        byte[] body = (byte[]) r.body;
        ex.getResponseHeaders().set("Content-Type", r.type);
        ex.sendResponseHeaders(r.http, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private Reply route(Call c) throws IOException {
        if (c.path == null) {
            return render(bare(404, wrap(404, "Not found", null)));
        }
        if (c.is("GET", "media/*")) {
            return media(c.arg(0));
        }
        synchronized (store) {
            for (Api api : apis) {
                Reply r = api.handle(c);
                if (r != null) {
                    return render(r);
                }
            }
            return render(fail(404, "Không có đường dẫn " + c.path));
        }
    }

    /** Turns the body into bytes; media paths in JSON become absolute URLs on this server. */
    private Reply render(Reply r) {
        String text = r.body instanceof JsonElement
                ? GSON.toJson((JsonElement) r.body).replace("\"/api/media/", "\"" + url() + "/api/media/")
                : (String) r.body;
        r.body = text.getBytes(StandardCharsets.UTF_8);
        return r;
    }

    private Reply media(String name) throws IOException {
        byte[] data;
        synchronized (store) {
            data = store.uploads.get(name);
        }
        if (data == null) {
            try (InputStream in = BackendServer.class.getResourceAsStream("/backend/media/" + name)) {
                data = in == null ? null : Call.readAll(in);
            }
        }
        if (data == null) {
            return render(bare(404, wrap(404, "Không có tệp " + name, null)));
        }
        String type = name.endsWith(".png") ? "image/png" : name.endsWith(".zip") ? "application/zip" : "application/octet-stream";
        return new Reply(200, type, data);
    }
}
