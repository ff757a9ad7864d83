// Stand-in for the maker's servers: the content of data.json plus everything requests change (kept in memory).
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

final class Data {
    final JsonObject root;
    final String host;
    final Path uploads;
    final Path apks;
    private final Map<String, List<JsonObject>> lists = new HashMap<>();

    // state the requests change
    final Map<String, String> tokens = new HashMap<>();          // access token -> rawid
    final Map<String, String[]> codes = new HashMap<>();         // "reg:phone" -> {code, millis}
    final Map<String, String> openids = new HashMap<>();         // social openid -> rawid
    final Map<String, String[]> resets = new HashMap<>();        // mail token -> {email, new password}
    final Set<String> upvotes = new HashSet<>();                 // "type:id:rawid"
    final Set<String> appLikes = new HashSet<>();                // "appid:liker"
    final Map<String, List<JsonObject>> videoCollects = new HashMap<>();   // rawid -> {id, video_id}, newest first
    final Map<String, List<JsonObject>> articleCollects = new HashMap<>(); // rawid -> {id, article_id}, newest first
    final Map<String, Integer> counters = new LinkedHashMap<>(); // statistics "act|objid" -> count
    final List<JsonObject> outbox = new ArrayList<>();            // SMS and mails the server "sent"
    final List<String> errorLogs = new ArrayList<>();
    int nextId = 9000;
    private final SecureRandom random = new SecureRandom();

    Data(Path dataFile, Path work) throws IOException {
        root = JsonParser.parseString(new String(Files.readAllBytes(dataFile), StandardCharsets.UTF_8)).getAsJsonObject();
        host = Json.s(root, "host");
        for (Map.Entry<String, JsonElement> e : root.entrySet()) {
            if (e.getValue().isJsonArray()) {
                List<JsonObject> items = new ArrayList<>();
                for (JsonElement x : e.getValue().getAsJsonArray()) {
                    if (x.isJsonObject()) {
                        items.add(x.getAsJsonObject());
                    }
                }
                lists.put(e.getKey(), items);
            }
        }
        for (JsonObject c : list("comments")) {
            nextId = Math.max(nextId, Json.i(c, "id") + 1);
        }
        for (JsonObject u : list("upvotes")) {
            upvotes.add(Json.s(u, "type") + ":" + Json.s(u, "id") + ":" + Json.s(u, "uid"));
        }
        uploads = Files.createDirectories(work.resolve("uploads"));
        apks = Files.createDirectories(work.resolve("apk"));
        makeImages();
        makeApks();
    }

    List<JsonObject> list(String key) {
        return lists.computeIfAbsent(key, k -> new ArrayList<>());
    }

    JsonObject find(String key, String id) {
        return find(key, "id", id);
    }

    JsonObject find(String key, String field, String value) {
        for (JsonObject o : list(key)) {
            if (Json.s(o, field).equals(value)) {
                return o;
            }
        }
        return null;
    }

    static List<JsonObject> filter(List<JsonObject> items, Predicate<JsonObject> keep) {
        return items.stream().filter(keep).collect(Collectors.toList());
    }

    static List<JsonObject> sorted(List<JsonObject> items, Comparator<JsonObject> order) {
        List<JsonObject> copy = new ArrayList<>(items);
        copy.sort(order);
        return copy;
    }

    static Comparator<JsonObject> byIntDesc(String key) {
        return Comparator.comparingDouble((JsonObject o) -> num(o, key)).reversed();
    }

    static double num(JsonObject o, String key) {
        try {
            return Double.parseDouble(Json.s(o, key));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    // ---- addresses in replies ----

    /** A file name in data.json becomes the address it is served at; an address stays as it is. */
    String url(String file) {
        if (file == null || file.isEmpty() || file.startsWith("http")) {
            return file == null ? "" : file;
        }
        return host + "uploads/" + file;
    }

    String imgPrefix() {
        return host + "uploads/";
    }

    String page(String name) {
        return host + "h5/page/" + name;
    }

    String apkUrl(String file) {
        return host + "apk/" + file;
    }

    String media(String file) {
        return host + "media/" + file;
    }

    /** Banner targets: "page:name" is a web page, "apk:appid" that app's APK, anything else an id. */
    String target(String t) {
        if (t.startsWith("page:")) {
            return page(t.substring(5));
        } else if (t.startsWith("apk:")) {
            JsonObject app = find("apps", t.substring(4));
            return app == null ? "" : apkUrl(Json.s(app, "packname") + ".apk");
        }
        return t;
    }

    // ---- paging ----

    static final class Page {
        List<JsonObject> items;
        int page;
        int sumpage;
        int count;

        boolean more() {
            return page < sumpage;
        }
    }

    static Page page(List<JsonObject> all, int page, int size) {
        Page p = new Page();
        p.count = all.size();
        p.sumpage = Math.max(1, (all.size() + size - 1) / size);
        p.page = Math.max(1, page);
        int from = Math.min(all.size(), (p.page - 1) * size);
        p.items = all.subList(from, Math.min(all.size(), from + size));
        return p;
    }

    // ---- users ----

    JsonObject user(String rawid) {
        return rawid == null || rawid.isEmpty() ? null : find("users", "rawid", rawid);
    }

    JsonObject userByToken(String token) {
        return token == null || token.isEmpty() ? null : user(tokens.get(token));
    }

    String newToken(JsonObject u) {
        String token = Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
        tokens.put(token, Json.s(u, "rawid"));
        return token;
    }

    String newCode() {
        return String.format(Locale.ROOT, "%06d", random.nextInt(1000000));
    }

    JsonObject addUser(String phone, String email, String password, String nickname, String avatar) {
        int id = 1000;
        for (JsonObject u : list("users")) {
            id = Math.max(id, Json.i(u, "rawid"));
        }
        JsonObject u = Json.obj("rawid", String.valueOf(id + 1), "phone", phone, "email", email, "password", password,
                "nickname", nickname, "avatar", avatar, "points", 0);
        list("users").add(u);
        return u;
    }

    String name(String rawid) {
        JsonObject u = user(rawid);
        if (u == null) {
            return "";
        }
        for (String k : new String[]{"nickname", "phone", "email"}) {
            if (!Json.s(u, k).isEmpty()) {
                return Json.s(u, k);
            }
        }
        return Json.s(u, "rawid");
    }

    String head(String rawid) {
        return url(Json.s(user(rawid), "avatar"));
    }

    /**
     * Messages are only kept in the outbox and printed to the console, so no SMS or mail leaves
     * this server; the real servers deliver them to the phone or mailbox.
     */
    void send(String to, String text) {
        outbox.add(Json.obj("to", to, "text", text, "time", now()));
        System.out.println("    [outbox] to " + to + ": " + text);
    }

    // ---- hot words ----

    void hit(String type, String kw) {
        kw = kw.trim();
        if (kw.isEmpty()) {
            return;
        }
        for (JsonObject h : list("hotwords")) {
            if (Json.s(h, "type").equals(type) && Json.s(h, "kw").equalsIgnoreCase(kw)) {
                Json.inc(h, "count");
                return;
            }
        }
        list("hotwords").add(Json.obj("type", type, "kw", kw, "count", 1));
    }

    List<String> hot(String type, int max) {
        return sorted(filter(list("hotwords"), h -> Json.s(h, "type").equals(type)), byIntDesc("count"))
                .stream().limit(max).map(h -> Json.s(h, "kw")).collect(Collectors.toList());
    }

    static boolean matches(JsonObject o, String kw, String... fields) {
        String k = kw.trim().toLowerCase(Locale.ROOT);
        for (String f : fields) {
            if (Json.s(o, f).toLowerCase(Locale.ROOT).contains(k)) {
                return true;
            }
        }
        return false;
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ROOT).format(new Date());
    }

    // ---- files served: plain PNGs for every image named in data.json, small APKs for every app ----

    private void makeImages() throws IOException {
        Set<String> names = new TreeSet<>();
        collectPngs(root, names);
        for (String name : names) {
            Path file = uploads.resolve(name);
            if (Files.exists(file)) {
                continue;
            }
            // Each image is a flat 128 by 64 picture in two bands, with a hue taken from the file
            // name's hash. The real servers serve the actual picture instead.
            BufferedImage img = new BufferedImage(128, 64, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = img.createGraphics();
            float hue = (name.hashCode() & 0xffff) / 65536f;
            g.setColor(Color.getHSBColor(hue, 0.45f, 0.85f));
            g.fillRect(0, 0, 128, 64);
            g.setColor(Color.getHSBColor(hue, 0.6f, 0.55f));
            g.fillRect(0, 44, 128, 20);
            g.dispose();
            ImageIO.write(img, "png", file.toFile());
        }
    }

    private static void collectPngs(JsonElement e, Set<String> names) {
        if (e.isJsonObject()) {
            e.getAsJsonObject().entrySet().forEach(x -> collectPngs(x.getValue(), names));
        } else if (e.isJsonArray()) {
            e.getAsJsonArray().forEach(x -> collectPngs(x, names));
        } else if (e.isJsonPrimitive()) {
            String s = e.getAsString();
            if (s.matches("[A-Za-z0-9_.-]+\\.png")) {
                names.add(s);
            }
        }
    }

    private void makeApks() throws IOException {
        for (JsonObject app : list("apps")) {
            Path file = apks.resolve(Json.s(app, "packname") + ".apk");
            writeApk(file, Json.s(app, "title"), Json.s(app, "packname"), "1.0");
            // the size shown is the size of the file served
            app.addProperty("softsize", String.valueOf(Files.size(file)));
        }
        JsonObject up = root.getAsJsonObject("upgrade");
        writeApk(apks.resolve(Json.s(up, "apk")), "upgrade", "com.lorvovel.shinecon", Json.s(up, "versionname"));
    }

    /**
     * Each APK written is a zip holding only a manifest and a text note, so Android cannot install
     * it, unlike the app packages the real servers offer for download.
     */
    private static void writeApk(Path file, String title, String pkg, String version) throws IOException {
        try (OutputStream out = Files.newOutputStream(file); ZipOutputStream zip = new ZipOutputStream(out)) {
            zip.putNextEntry(new ZipEntry("META-INF/MANIFEST.MF"));
            zip.write("Manifest-Version: 1.0\nCreated-By: stub server\n".getBytes(StandardCharsets.UTF_8));
            zip.putNextEntry(new ZipEntry("assets/about.txt"));
            zip.write((title + "\npackage " + pkg + "\nversion " + version + "\n").getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        }
    }
}
