// Stand-in for the maker's servers: listens on 127.0.0.1:80 (http) and :443 (https) and answers the app's calls.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.security.KeyStore;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.stream.Collectors;

public final class StubServer {
    static final String PASSWORD = "changeit";
    /** Common fields every call carries; left out of the request log. */
    private static final Set<String> COMMON = Set.of("IMEI", "appversion", "type", "systemOS", "terminaltype", "terminal",
            "nettype", "language", "countrycode", "agents", "devicetoken", "channelCode", "versionName", "app_id", "appid",
            "signature", "timestamp", "m", "act");

    interface Handler {
        JsonObject handle(Req r) throws Exception;
    }

    private final Data data;
    private final Map<String, Handler> api = new HashMap<>();
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();

    private StubServer(Data data) {
        this.data = data;
        PlayApi.register(api);
        AppApi.register(api);
        CommunityApi.register(api);
        UserApi.register(api);
        OldApi.register(api);
    }

    /** args: the stubs/server directory (data.json there, the hosts file one level up). */
    public static void main(String[] args) throws Exception {
        System.setProperty("java.awt.headless", "true");
        Path dir = Paths.get(args.length > 0 ? args[0] : "stubs/server").toAbsolutePath();
        Path work = Files.createDirectories(Paths.get(System.getProperty("stub.work", "/tmp/shinecon-stub")));
        List<String> names = hostNames(dir.resolve("../hosts"));
        SSLContext tls = makeKey(work, names);
        StubServer server = new StubServer(new Data(dir.resolve("data.json"), work));

        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 50);
        HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 50);
        https.setHttpsConfigurator(new HttpsConfigurator(tls));
        for (HttpServer s : new HttpServer[]{http, https}) {
            s.createContext("/", server::serve);
            s.setExecutor(Executors.newFixedThreadPool(8));
            s.start();
        }
        System.out.println("stub server: http://127.0.0.1:80 and https://127.0.0.1:443 for " + names
                + "; data " + dir.resolve("data.json") + "; truststore " + work.resolve("truststore.p12"));
    }

    static List<String> hostNames(Path hosts) throws IOException {
        List<String> names = new ArrayList<>();
        for (String line : Files.readAllLines(hosts)) {
            String[] parts = line.replaceAll("#.*", "").trim().split("\\s+");
            names.addAll(Arrays.asList(parts).subList(Math.min(1, parts.length), parts.length));
        }
        names.removeIf(String::isEmpty);
        return names;
    }

    /** A throwaway self-signed key for every host name, made with keytool, and a truststore holding its certificate. */
    static SSLContext makeKey(Path work, List<String> names) throws Exception {
        Path ks = work.resolve("keystore.p12");
        Path cert = work.resolve("stub-cert.pem");
        Path ts = work.resolve("truststore.p12");
        Path tsNew = work.resolve("truststore.p12.new");
        for (Path p : new Path[]{ks, cert, tsNew}) {
            Files.deleteIfExists(p);
        }
        String san = names.stream().map(n -> "dns:" + n).collect(Collectors.joining(",")) + ",ip:127.0.0.1";
        String keytool = Paths.get(System.getProperty("java.home"), "bin", "keytool").toString();
        run(keytool, "-genkeypair", "-alias", "stub", "-keyalg", "RSA", "-keysize", "2048", "-validity", "30",
                "-dname", "CN=stub server", "-ext", "SAN=" + san, "-keystore", ks.toString(), "-storetype", "PKCS12",
                "-storepass", PASSWORD, "-keypass", PASSWORD);
        run(keytool, "-exportcert", "-rfc", "-alias", "stub", "-keystore", ks.toString(), "-storepass", PASSWORD,
                "-file", cert.toString());
        run(keytool, "-importcert", "-noprompt", "-alias", "stub", "-file", cert.toString(), "-keystore", tsNew.toString(),
                "-storetype", "PKCS12", "-storepass", PASSWORD);
        Files.move(tsNew, ts, StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);

        KeyStore store = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(ks)) {
            store.load(in, PASSWORD.toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(store, PASSWORD.toCharArray());
        SSLContext ctx = SSLContext.getInstance("TLS");
        ctx.init(kmf.getKeyManagers(), null, null);
        return ctx;
    }

    private static void run(String... cmd) throws Exception {
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        if (p.waitFor() != 0) {
            throw new IOException(String.join(" ", cmd) + " failed: " + out);
        }
    }

    // ---- one request ----

    private void serve(HttpExchange ex) throws IOException {
        String scheme = ex instanceof com.sun.net.httpserver.HttpsExchange ? "https" : "http";
        String host = String.valueOf(ex.getRequestHeaders().getFirst("Host"));
        String path = ex.getRequestURI().getRawPath().replaceAll("^/+", "");
        path = URLDecoder.decode(path, StandardCharsets.UTF_8).trim();
        Map<String, String> params = new LinkedHashMap<>();
        parseForm(ex.getRequestURI().getRawQuery(), params);
        byte[] body = ex.getRequestBody().readAllBytes();
        if (body.length > 0) {
            parseForm(new String(body, StandardCharsets.UTF_8), params);
        }
        int status;
        try {
            if (path.startsWith("uploads/") || path.startsWith("apk/")) {
                Path root = path.startsWith("apk/") ? data.apks : data.uploads;
                status = sendFile(ex, root, path.substring(path.indexOf('/') + 1));
            } else if (path.equals("update/update.xml")) {
                String xml;
                synchronized (data) {
                    xml = AppApi.updateXml(data);
                }
                status = send(ex, 200, "text/xml; charset=utf-8", xml.getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("h5/")) {
                status = sendPage(ex, path.substring(3));
            } else if (path.equals("app/v2/go/go.php")) {
                status = sendPanoList(ex);
            } else if (path.equals("auth/confirm")) {
                String text;
                synchronized (data) {
                    text = UserApi.confirm(data, params.getOrDefault("token", ""));
                }
                status = sendHtml(ex, 200, "Password", "<p>" + esc(text) + "</p>");
            } else if (path.equals("outbox")) {
                status = sendOutbox(ex, params.getOrDefault("to", ""));
            } else if (!api.containsKey(path) && !"POST".equals(ex.getRequestMethod())) {
                status = send(ex, 404, "application/json; charset=utf-8", gson.toJson(answer(path, params))
                        .getBytes(StandardCharsets.UTF_8));
            } else {
                status = sendJson(ex, answer(path, params));
            }
        } catch (Exception e) {
            e.printStackTrace();
            status = sendJson(ex, Json.obj("ret", "-1", "status", "0", "msg", "500", "resInfo", "Server error: " + e));
        }
        log(ex.getRequestMethod(), scheme + "://" + host + "/" + path, params, status);
    }

    private JsonObject answer(String path, Map<String, String> params) throws Exception {
        Handler h = api.get(path);
        if (h == null) {
            return Json.obj("ret", "-1", "status", "0", "msg", "404", "resInfo", "Unknown path: " + path);
        }
        synchronized (data) {
            return h.handle(new Req(data, path, params));
        }
    }

    static void parseForm(String form, Map<String, String> into) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8).trim();
            String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            if (!k.isEmpty()) {
                into.put(k, v);
            }
        }
    }

    private int sendJson(HttpExchange ex, JsonObject reply) throws IOException {
        return send(ex, 200, "application/json; charset=utf-8", gson.toJson(reply).getBytes(StandardCharsets.UTF_8));
    }

    private static int send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        boolean head = "HEAD".equals(ex.getRequestMethod());
        ex.sendResponseHeaders(status, head ? -1 : bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            if (!head) {
                out.write(bytes);
            }
        }
        return status;
    }

    /** Plain files (PNG, APK), with byte ranges so a download can resume. */
    private static int sendFile(HttpExchange ex, Path root, String name) throws IOException {
        Path file = root.resolve(name).normalize();
        if (!file.startsWith(root) || !Files.isRegularFile(file)) {
            return send(ex, 404, "text/plain", ("not found: " + name).getBytes(StandardCharsets.UTF_8));
        }
        byte[] all = Files.readAllBytes(file);
        String type = name.endsWith(".png") ? "image/png" : "application/vnd.android.package-archive";
        ex.getResponseHeaders().set("Accept-Ranges", "bytes");
        ex.getResponseHeaders().set("ETag", "\"" + all.length + "-" + Files.getLastModifiedTime(file).toMillis() + "\"");
        String range = ex.getRequestHeaders().getFirst("Range");
        if (range != null && range.matches("bytes=\\d+-\\d*")) {
            String[] se = range.substring(6).split("-", -1);
            int start = Integer.parseInt(se[0]);
            int end = se[1].isEmpty() ? all.length - 1 : Math.min(all.length - 1, Integer.parseInt(se[1]));
            if (start >= all.length || start > end) {
                ex.getResponseHeaders().set("Content-Range", "bytes */" + all.length);
                return send(ex, 416, type, new byte[0]);
            }
            ex.getResponseHeaders().set("Content-Range", "bytes " + start + "-" + end + "/" + all.length);
            return send(ex, 206, type, Arrays.copyOfRange(all, start, end + 1));
        }
        return send(ex, 200, type, all);
    }

    /** h5/page/<name>, h5/pano/<id>, h5/panovideo/<id>, h5/goods/<id>: small web pages made from data.json. */
    private int sendPage(HttpExchange ex, String rest) throws IOException {
        String[] kind = rest.split("/", 2);
        String id = kind.length > 1 ? kind[1] : "";
        JsonObject o;
        String image;
        String text;
        synchronized (data) {
            switch (kind[0]) {
                case "page":
                    o = data.find("pages", "name", id);
                    image = Json.s(o, "image");
                    text = Json.s(o, "body");
                    break;
                case "pano":
                case "panovideo":
                    o = data.find(kind[0].equals("pano") ? "panoimages" : "panovideos", id);
                    image = Json.s(o, "picurl");
                    text = Json.s(o, "info");
                    break;
                case "goods":
                    o = data.find("goods", id);
                    image = Json.s(o, "picurl");
                    text = Json.s(o, "price").isEmpty() ? "" : "Price: " + Json.s(o, "price");
                    break;
                default:
                    o = null;
                    image = "";
                    text = "";
            }
        }
        if (o == null) {
            return sendHtml(ex, 404, "Not found", "<p>This page does not exist.</p>");
        }
        return sendHtml(ex, 200, Json.s(o, "title"), "<img src=\"" + data.url(image) + "\" style=\"width:100%\"/><p>"
                + esc(text) + "</p>");
    }

    /** app/v2/go/go.php?act=panoimgList: the panorama tab's web page; a tap opens the panorama through window.android. */
    private int sendPanoList(HttpExchange ex) throws IOException {
        StringBuilder body = new StringBuilder();
        synchronized (data) {
            for (JsonObject p : data.list("panoimages")) {
                String id = Json.s(p, "id");
                body.append("<p onclick=\"android.openWebView('").append(data.host).append("h5/pano/").append(id).append("','")
                        .append(id).append("','").append(esc(Json.s(p, "title"))).append("')\"><img src=\"")
                        .append(data.url(Json.s(p, "picurl"))).append("\" style=\"width:100%\"/>").append(esc(Json.s(p, "title")))
                        .append("</p>");
            }
        }
        return sendHtml(ex, 200, "Panoramas", body.toString());
    }

    private static int sendHtml(HttpExchange ex, int status, String title, String body) throws IOException {
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + esc(title) + "</title></head><body><h1>"
                + esc(title) + "</h1>" + body + "</body></html>";
        return send(ex, status, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    /** outbox?to=<phone or email>: the SMS and mails the server sent there (stands in for the phone and the mailbox). */
    private int sendOutbox(HttpExchange ex, String to) throws IOException {
        List<JsonObject> mine;
        synchronized (data) {
            mine = Data.filter(data.outbox, m -> Json.s(m, "to").equals(to));
        }
        return send(ex, 200, "application/json; charset=utf-8", gson.toJson(Json.arr(mine)).getBytes(StandardCharsets.UTF_8));
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static void log(String method, String url, Map<String, String> params, int status) {
        StringBuilder line = new StringBuilder(new SimpleDateFormat("HH:mm:ss", Locale.ROOT).format(new Date()))
                .append(' ').append(method).append(' ').append(url);
        if (params.containsKey("m") || params.containsKey("act")) {
            line.append(" [").append(params.getOrDefault("m", "")).append('/').append(params.getOrDefault("act", "")).append(']');
        }
        String rest = params.entrySet().stream().filter(e -> !COMMON.contains(e.getKey()) && !e.getValue().isEmpty())
                .map(e -> e.getKey() + "=" + (e.getKey().contains("password") ? "***" : e.getValue()))
                .collect(Collectors.joining("&"));
        if (!rest.isEmpty()) {
            line.append(' ').append(rest);
        }
        System.out.println(line.append(" -> ").append(status));
    }
}
