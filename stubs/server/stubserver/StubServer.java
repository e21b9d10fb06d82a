/*
 * Stand-in for every server the app calls (image search /n/*, cloth and bag detection
 * /clothing/1 and /bag/1, the recommend service /recommendservice, the update service
 * /update/check and /update/file/..) plus the images and pages their answers name (/img/...,
 * /page/...). One plain JDK program on 127.0.0.1 (default port 18080); its answers are computed
 * from the requests, the uploads and the catalog in catalog.txt / versions.txt beside it.
 *
 *   javac -d target/stubserver $(find stubs/server -name '*.java')
 *   java -cp target/stubserver stubserver.StubServer 18080
 *
 * Tests start it in-process with StubServer.start(18080).
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

public final class StubServer {
    private static HttpServer server;
    static Catalog catalog;
    static Updates updates;
    static int port;

    private StubServer() {
    }

    public static void main(String[] args) throws Exception {
        int p = args.length > 0 ? Integer.parseInt(args[0]) : 18080;
        start(p);
        System.out.println("stand-in server listening on http://127.0.0.1:" + p);
        Object forever = new Object();
        synchronized (forever) {
            while (true) {
                forever.wait();
            }
        }
    }

    /**
     * Loads the catalog and listens on 127.0.0.1:port on daemon threads; returns once listening.
     * A second call is a no-op, as is a call while this server already answers on that port (e.g.
     * started from another class loader of the same JVM).
     */
    public static synchronized void start(int port) {
        if (server != null) {
            return;
        }
        try {
            Catalog c = Catalog.load();
            Updates u = Updates.load();
            HttpServer s;
            try {
                s = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 64);
            } catch (BindException e) {
                if (answers(port)) {
                    return;
                }
                throw e;
            }
            final AtomicInteger n = new AtomicInteger();
            s.setExecutor(Executors.newFixedThreadPool(6, r -> {
                Thread t = new Thread(r, "stubserver-" + n.incrementAndGet());
                t.setDaemon(true);
                return t;
            }));
            s.createContext("/", StubServer::handle);
            catalog = c;
            updates = u;
            StubServer.port = port;
            // The dispatcher thread takes its daemon flag from the thread that starts it.
            Thread starter = new Thread(s::start, "stubserver-start");
            starter.setDaemon(true);
            starter.start();
            starter.join();
            server = s;
            c.warmUp();
        } catch (IOException | InterruptedException e) {
            throw new IllegalStateException("stand-in server could not start on port " + port, e);
        }
    }

    private static boolean answers(int port) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + port + "/status").openConnection();
            c.setConnectTimeout(2000);
            c.setReadTimeout(5000);
            boolean ok = c.getResponseCode() == 200;
            c.disconnect();
            return ok;
        } catch (IOException e) {
            return false;
        }
    }

    /** One request: path, parameters from the query string and a form body, the raw body. */
    static final class Req {
        String method, path, body, base;
        Map<String, String> params = new LinkedHashMap<String, String>();

        String p(String k, String def) {
            String v = params.get(k);
            return v == null ? def : v;
        }

        int i(String k, int def) {
            try {
                return Integer.parseInt(params.get(k).trim());
            } catch (RuntimeException e) {
                return def;
            }
        }
    }

    /** An answer: status, content type and bytes. */
    static final class Resp {
        final int status;
        final String type;
        final byte[] bytes;

        Resp(int status, String type, byte[] bytes) {
            this.status = status;
            this.type = type;
            this.bytes = bytes;
        }

        static Resp json(Object o) {
            return new Resp(200, "application/json; charset=UTF-8", Json.write(o).getBytes(StandardCharsets.UTF_8));
        }

        static Resp text(int status, String s) {
            return new Resp(status, "text/plain; charset=UTF-8", s.getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void handle(HttpExchange ex) throws IOException {
        Resp r;
        try {
            Req q = read(ex);
            r = route(q);
        } catch (RuntimeException e) {
            e.printStackTrace();
            r = Resp.text(500, "stand-in server error: " + e);
        }
        ex.getResponseHeaders().set("Content-Type", r.type);
        // An image path never changes its bytes, so images may be cached; answers may not.
        ex.getResponseHeaders().set("Cache-Control", r.type.equals("image/jpeg") ? "max-age=86400" : "no-cache");
        ex.sendResponseHeaders(r.status, r.bytes.length == 0 ? -1 : r.bytes.length);
        OutputStream out = ex.getResponseBody();
        out.write(r.bytes);
        out.close();
    }

    private static Req read(HttpExchange ex) throws IOException {
        Req q = new Req();
        q.method = ex.getRequestMethod();
        q.path = ex.getRequestURI().getPath();
        String host = ex.getRequestHeaders().getFirst("Host");
        q.base = "http://" + (host != null && !host.isEmpty() ? host : "127.0.0.1:" + port);
        parseForm(ex.getRequestURI().getRawQuery(), q.params);
        InputStream in = ex.getRequestBody();
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        byte[] buf = new byte[16384];
        for (int n; (n = in.read(buf)) > 0; ) {
            b.write(buf, 0, n);
        }
        q.body = new String(b.toByteArray(), StandardCharsets.UTF_8);
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            parseForm(q.body, q.params);
        }
        return q;
    }

    static void parseForm(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) {
            return;
        }
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                into.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
            } catch (IllegalArgumentException | java.io.UnsupportedEncodingException e) {
                into.put(k, v);
            }
        }
    }

    private static Resp route(Req q) {
        String p = q.path;
        if (p.equals("/n/image")) {
            return SearchApi.upload(q);
        } else if (p.equals("/n/all")) {
            return Resp.json(SearchApi.all(q));
        } else if (p.equals("/n/same")) {
            return Resp.json(SearchApi.same(q));
        } else if (p.equals("/n/similar")) {
            return Resp.json(SearchApi.similar(q));
        } else if (p.equals("/n/facefriend")) {
            return Resp.json(SearchApi.faceFriend(q));
        } else if (p.equals("/n/productfilter")) {
            return Resp.json(SearchApi.productFilter(q));
        } else if (p.equals("/n/depthdetect")) {
            return Resp.json(SearchApi.depthDetect(q));
        } else if (p.equals("/clothing/1")) {
            return Resp.json(SearchApi.detect(q, 1));
        } else if (p.equals("/bag/1")) {
            return Resp.json(SearchApi.detect(q, 2));
        } else if (p.equals("/recommendservice")) {
            return RecommendService.handle(q);
        } else if (p.equals("/update/check")) {
            return updates.check(q);
        } else if (p.startsWith("/update/file/")) {
            return updates.file(p.substring("/update/file/".length()));
        } else if (p.startsWith("/img/")) {
            Catalog.Picture pic = catalog.find(p);
            if (pic == null) {
                return Resp.text(404, "no image " + p);
            }
            return new Resp(200, "image/jpeg", pic.bytes(p.endsWith("_t.jpg")));
        } else if (p.startsWith("/page/")) {
            return SearchApi.page(q);
        } else if (p.equals("/status")) {
            return Resp.json(Json.obj("comments", RecommendService.commentCounts()));
        }
        return Resp.text(404, "unknown path " + p);
    }
}
