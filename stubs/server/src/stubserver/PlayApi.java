// Stand-in for the maker's servers: start-up, tab shell, videos, panoramas and the home page (api/play/..., api/count/count).
package stubserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import static stubserver.Json.fail;
import static stubserver.Json.model;
import static stubserver.Json.obj;
import static stubserver.Json.ok;
import static stubserver.Json.s;

final class PlayApi {
    static final int VIDEO_PAGE = 6;     // the category grid has 3 columns; "change" shows the next 6
    static final int SEARCH_PAGE = 8;
    static final int COLLECT_PAGE = 8;
    static final int PANO_PAGE = 4;      // one big card per row
    static final int HOME_PAGE = 5;

    private PlayApi() {
    }

    static void register(Map<String, StubServer.Handler> h) {
        h.put("api/play/footertab", PlayApi::footertab);
        h.put("api/play/adswitch", r -> {
            JsonObject ad = r.d.root.getAsJsonObject("adswitch").deepCopy();
            ad.addProperty("picurlprefix", r.d.imgPrefix());
            return model(ad);
        });
        h.put("api/play/appupgrade", r -> {
            JsonObject up = r.d.root.getAsJsonObject("upgrade");
            // a version older than the oldest one still served must upgrade
            boolean tooOld = r.p("appversion").matches("\\d+") && Integer.parseInt(r.p("appversion")) < Json.i(up, "minversioncode");
            return model(obj("versioncode", Json.i(up, "versioncode"), "versionname", s(up, "versionname"),
                    "memo", s(up, "memo"), "ismust", tooOld ? "1" : s(up, "ismust"), "appurl", r.d.apkUrl(s(up, "apk"))));
        });
        h.put("api/play/agreement", r -> model(obj("agreement", s(r.d.root, "agreement"))));
        h.put("api/play/thirdh5", r -> {
            JsonObject t = r.d.root.getAsJsonObject("thirdh5");
            return ok(obj("img_url", r.d.url(s(t, "img")), "h5_url", r.d.page(s(t, "page")),
                    "title", s(t, "title"), "desc", s(t, "desc")));
        });
        h.put("api/play/switch", r -> {
            JsonObject sw = r.d.root.getAsJsonObject("switch");
            return model(obj("shop", Json.i(sw, "shop"), "title", s(sw, "title"), "url", r.d.page(s(sw, "page"))));
        });

        h.put("api/play/searchtips", r -> {
            List<String> hot = r.d.hot("video", 1);
            return ok(obj("keyword", hot.isEmpty() ? "" : hot.get(0)));
        });
        h.put("api/play/videocategory", r -> ok(r.d.list("videocategories")));
        h.put("api/play/banner", PlayApi::banner);
        h.put("api/play/rec", PlayApi::rec);
        h.put("api/play/videolist", PlayApi::videolist);
        h.put("api/play/compile", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject t : r.d.list("videotags")) {
                out.add(obj("tag_id", s(t, "id"), "title", s(t, "title"), "poster", r.d.url(s(t, "poster")),
                        "video_num", String.valueOf(tagged(r.d, s(t, "id")).size())));
            }
            return ok(out);
        });
        h.put("api/play/videoinfo", PlayApi::videoinfo);
        h.put("api/play/report", r -> {
            JsonObject v = r.d.find("videos", r.p("video_id"));
            if (v == null) {
                return fail("Video not found");
            }
            Json.inc(v, "play_times");
            return ok(obj("video_id", s(v, "id"), "play_times", Json.i(v, "play_times")));
        });
        h.put("api/play/realurl", r -> {
            JsonObject v = r.d.find("videos", r.p("video_id"));
            if (v == null) {
                return fail("Video not found");
            }
            String part = r.p("part").isEmpty() ? "1" : r.p("part");
            String link = r.d.media(s(v, "file"));
            return ok(obj("url", Json.i(v, "is_tv") == 1 ? link + "?part=" + part : link, "part", part));
        });
        h.put("api/play/videocollect", PlayApi::videocollect);
        h.put("api/play/videocollectlist", PlayApi::videocollectlist);
        h.put("api/play/search", PlayApi::search);

        h.put("api/play/panoimglist", r -> panoList(r, "panoimages", "panoimg"));
        h.put("api/play/panovideolist", r -> panoList(r, "panovideos", "panovideo"));
        h.put("api/play/getkeywordlist", r -> keywords(r.d.hot(r.p("m").startsWith("panovideo") ? "panovideo" : "panoimg", 10)));

        h.put("api/play/adlist", PlayApi::adlist);
        h.put("api/play/appcategory", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject a : r.d.list("attributes")) {
                out.add(obj("attribute", s(a, "attribute"), "attributeid", Json.i(a, "attributeid")));
            }
            return ok(out);
        });
        h.put("api/play/resourceindexlist", PlayApi::resourceindexlist);
    }

    static JsonObject keywords(List<String> words) {
        List<JsonObject> out = new ArrayList<>();
        for (String w : words) {
            out.add(obj("keyword", w));
        }
        return ok(out);
    }

    private static JsonObject footertab(Req r) {
        JsonObject cfg = r.d.root.getAsJsonObject("footertab").deepCopy();
        com.google.gson.JsonArray tabs = new com.google.gson.JsonArray();
        for (com.google.gson.JsonElement e : cfg.getAsJsonArray("configs")) {
            JsonObject c = e.getAsJsonObject();
            if (!r.inLang(c)) {
                continue;    // the tabs of the caller's language
            }
            c.addProperty("selectImageUrl", r.d.url(s(c, "selectImageUrl")));
            c.addProperty("unselectImageUrl", r.d.url(s(c, "unselectImageUrl")));
            tabs.add(c);
        }
        cfg.add("configs", tabs);
        cfg.addProperty("photoswtich", Json.i(cfg.getAsJsonObject("photoswtich"), r.lang()));  // cn: the web page
        return model(cfg);
    }

    // ---- videos ----

    static List<JsonObject> tagged(Data d, String tag) {
        return Data.filter(d.list("videos"), v -> s(v, "category_id").equals(tag) || Json.has(v, "tags", tag));
    }

    static JsonObject videoItem(Data d, JsonObject v) {
        return obj("id", s(v, "id"), "title", s(v, "title"), "poster", d.url(s(v, "poster")), "star", s(v, "star"),
                "quality", s(v, "quality"), "video_type", s(v, "video_type"));
    }

    static List<JsonObject> videoItems(Data d, List<JsonObject> videos) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject v : videos) {
            out.add(videoItem(d, v));
        }
        return out;
    }

    private static JsonObject banner(Req r) {
        String cat = r.p("category_id").isEmpty() ? "0" : r.p("category_id");
        return ok(banners(r.d, r.d.list("videobanners"), cat));
    }

    /** Banner items: {title, type, poster, type_info{url|tag_id|video_id|soft_id|art_id}}. */
    static List<JsonObject> banners(Data d, List<JsonObject> all, String category) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject b : all) {
            if (category != null && !s(b, "category_id").equals(category)) {
                continue;
            }
            String type = s(b, "type");
            String key = type.equals("link") ? "url" : type.equals("video_list") ? "tag_id" : type.equals("video_info")
                    ? "video_id" : type.equals("soft_info") ? "soft_id" : "art_id";
            out.add(obj("title", s(b, "title"), "type", type, "poster", d.url(s(b, "poster")),
                    "type_info", obj(key, d.target(s(b, "target")))));
        }
        return out;
    }

    private static List<JsonObject> moduleVideos(Data d, JsonObject module) {
        List<JsonObject> videos = tagged(d, s(module, "tag_id"));
        // a module with an "order" ranks by that count (plays go up with every report), the others keep the editors' order
        String order = s(module, "order");
        return order.isEmpty() ? videos : Data.sorted(videos, Data.byIntDesc(order));
    }

    private static JsonObject rec(Req r) {
        if (!r.p("rec_id").isEmpty()) {
            JsonObject module = r.d.find("recmodules", "tag_id", r.p("rec_id"));
            List<JsonObject> videos = module == null ? tagged(r.d, r.p("rec_id")) : moduleVideos(r.d, module);
            return ok(videoItems(r.d, Data.page(videos, r.page(), VIDEO_PAGE).items));
        }
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject m : r.d.list("recmodules")) {
            List<JsonObject> videos = moduleVideos(r.d, m);
            if (videos.isEmpty()) {
                continue;
            }
            JsonObject head = videos.get(0);
            JsonObject headItem = videoItem(r.d, head);
            headItem.addProperty("star", Data.num(head, "star"));
            headItem.addProperty("head_img_desc", s(m, "head_img_desc"));
            headItem.addProperty("desc", s(m, "desc"));
            int size = Json.i(m, "module_size");
            out.add(obj("module_type", s(m, "module_type"), "module_name", s(m, "module_name"),
                    "aspect_ratio", s(m, "aspect_ratio"), "module_size", size, "tag_id", s(m, "tag_id"),
                    "module_head", List.of(headItem),
                    "module_list", videoItems(r.d, videos.subList(1, Math.min(videos.size(), 1 + size)))));
        }
        return ok(out);
    }

    private static JsonObject videolist(Req r) {
        Data.Page p = Data.page(tagged(r.d, r.p("tag_id")), r.page(), VIDEO_PAGE);
        return ok(obj("data_flag", p.more() ? "1" : "0", "page", p.page, "sumpage", p.sumpage,
                "vlist", videoItems(r.d, p.items)));
    }

    private static boolean collected(Data d, String rawid, String videoId) {
        for (JsonObject c : d.videoCollects.getOrDefault(rawid, List.of())) {
            if (s(c, "video_id").equals(videoId)) {
                return true;
            }
        }
        return false;
    }

    private static JsonObject videoinfo(Req r) {
        JsonObject v = r.d.find("videos", r.p("id"));
        if (v == null) {
            return fail("Video not found");
        }
        JsonObject cat = r.d.find("videocategories", s(v, "category_id"));
        List<JsonObject> related = Data.sorted(Data.filter(r.d.list("videos"), o -> o != v
                && s(o, "category_id").equals(s(v, "category_id"))), Data.byIntDesc("play_times"));
        JsonObject info = obj("id", Json.i(v, "id"), "title", s(v, "title"), "poster", r.d.url(s(v, "poster")),
                "star", s(v, "star"), "actor", s(v, "actor"), "year", s(v, "year"), "area", s(v, "area"),
                "duration", s(v, "duration"), "category_name", s(cat, "category"), "video_type", s(v, "video_type"),
                "quality", s(v, "quality"), "size", megabytes(s(v, "size")), "for_download", Json.i(v, "for_download"),
                "is_tv", Json.i(v, "is_tv"), "parts_num", Json.i(v, "parts_num"), "link", r.d.media(s(v, "file")),
                "desc", s(v, "desc"), "format", Json.i(v, "format"), "watch_model", Json.i(v, "watch_model"),
                "play_times", Json.i(v, "play_times"),
                "is_favorite", collected(r.d, r.viewerId(), s(v, "id")) ? 1 : 0,
                "rec_list", videoItems(r.d, related.subList(0, Math.min(3, related.size()))));
        return ok(info);
    }

    /** The detail page shows the size in MB (data.json keeps bytes). */
    private static String megabytes(String bytes) {
        return String.valueOf(Long.parseLong(bytes) / (1024 * 1024));
    }

    private static JsonObject videocollect(Req r) {
        JsonObject u = r.tokenUser();
        if (u == null) {
            return fail("Please log in first");
        }
        List<JsonObject> mine = r.d.videoCollects.computeIfAbsent(s(u, "rawid"), k -> new ArrayList<>());
        boolean add = !"del".equals(r.p("op"));
        for (String id : r.p("video_id").split("-")) {
            mine.removeIf(c -> s(c, "video_id").equals(id));
            if (add) {
                if (r.d.find("videos", id) == null) {
                    return fail("Video not found");
                }
                mine.add(0, obj("id", String.valueOf(r.d.nextId++), "video_id", id));
            }
        }
        return ok(obj("is_favorite", add ? 1 : 0, "video_id", r.p("video_id")), add ? "Added to favourites" : "Removed");
    }

    private static JsonObject videocollectlist(Req r) {
        JsonObject u = r.tokenUser();
        if (u == null) {
            return fail("Please log in first");
        }
        Data.Page p = Data.page(r.d.videoCollects.getOrDefault(s(u, "rawid"), List.of()), r.page(), COLLECT_PAGE);
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : p.items) {
            JsonObject v = r.d.find("videos", s(c, "video_id"));
            out.add(obj("id", s(c, "id"), "video_id", s(v, "id"), "title", s(v, "title"),
                    "poster", r.d.url(s(v, "poster")), "star", s(v, "star"), "v_type", 2,
                    "play_times", Json.i(v, "play_times")));
        }
        return ok(out);
    }

    private static JsonObject search(Req r) {
        if ("rec".equals(r.p("op"))) {
            List<JsonObject> out = new ArrayList<>();
            for (String kw : r.d.hot("video", 10)) {
                out.add(obj("type", "video", "kw", kw));
            }
            return ok(out);
        }
        String kw = r.p("kw");
        if (kw.isEmpty()) {
            return fail("Please enter a keyword");
        }
        if (r.page() == 1) {
            r.d.hit("video", kw);
        }
        List<JsonObject> found = Data.filter(r.d.list("videos"),
                v -> Data.matches(v, kw, "title", "actor", "area", "desc", "video_type"));
        Data.Page p = Data.page(found, r.page(), SEARCH_PAGE);
        return ok(obj("data", videoItems(r.d, p.items), "page", p.page, "sumpage", p.sumpage, "count", p.count));
    }

    // ---- panorama images and videos ----

    static JsonObject panoItem(Data d, JsonObject o, boolean video) {
        String id = s(o, "id");
        String web = !video ? d.host + "h5/pano/" + id
                : "1".equals(s(o, "ifplayer")) ? d.media(s(o, "file")) : d.host + "h5/panovideo/" + id;
        return obj("id", id, "title", s(o, "title"), "info", s(o, "info"), "weburl", web, "picurl", s(o, "picurl"),
                "picurlmax", s(o, "picurl"), "praisenum", s(o, "praisenum"), "classname", s(o, "classname"),
                "ifplayer", video ? s(o, "ifplayer") : "0", "picurlprefix", d.imgPrefix(), "plays", Json.i(o, "plays"));
    }

    private static JsonObject panoList(Req r, String list, String hotType) {
        String title = r.p("title");
        if (!title.isEmpty() && r.page() == 1) {
            r.d.hit(hotType, title);
        }
        List<JsonObject> found = title.isEmpty() ? r.d.list(list)
                : Data.filter(r.d.list(list), o -> Data.matches(o, title, "title", "info", "classname"));
        Data.Page p = Data.page(found, r.page(), PANO_PAGE);
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject o : p.items) {
            items.add(panoItem(r.d, o, list.equals("panovideos")));
        }
        return ok(listEntity(r.d, items, p, ""));
    }

    /** The paging header the app's list entities (ImageSource, JsonApplyEntity, AvatarJson) read. */
    static JsonObject listEntity(Data d, List<JsonObject> items, Data.Page p, String moreurl) {
        return obj("entitylist", items, "picurlprefix", d.imgPrefix(), "imgurlprefix", d.imgPrefix(),
                "moreurl", moreurl, "page", p.page, "sumpage", p.sumpage, "count", p.count, "desc", 0);
    }

    // ---- home page (ad banner, attribute tabs, mixed rows) ----

    /** ispano 1: the splash's panorama ad, in the old {status, msg, entity, entitylist} shape; else the banner. */
    private static JsonObject adlist(Req r) {
        boolean pano = r.p("ispano").equals("1");
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject a : r.d.list("homeads")) {
            if (Json.i(a, "ispano") == (pano ? 1 : 0)) {
                items.add(obj("id", s(a, "id"), "title", s(a, "title"), "picurl", s(a, "picurl"),
                        "weburl", r.d.page(s(a, "page")), "classname", s(a, "classname")));
            }
        }
        if (pano) {
            return Json.old(obj("picurlprefix", r.d.imgPrefix()), items);
        }
        return ok(listEntity(r.d, items, Data.page(items, 1, Math.max(1, items.size())), ""));
    }

    private static JsonObject resourceindexlist(Req r) {
        JsonObject attr = null;
        for (JsonObject a : r.d.list("attributes")) {
            if (s(a, "attributeid").equals(r.p("attribute"))) {
                attr = a;
            }
        }
        if (attr == null) {
            return fail("Unknown attribute");
        }
        List<JsonObject> rows = new ArrayList<>();
        int rid = 0;
        for (com.google.gson.JsonElement e : attr.getAsJsonArray("items")) {
            JsonObject ref = e.getAsJsonObject();
            String type = s(ref, "type");
            String id = s(ref, "id");
            JsonObject row;
            if (type.equals("app")) {
                JsonObject app = r.d.find("apps", id);
                if (app == null) {
                    continue;
                }
                row = AppApi.appItem(r, app);
                row.addProperty("routing", "10");
                row.addProperty("indextitle", s(app, "title"));
            } else if (type.equals("video")) {
                JsonObject v = r.d.find("videos", id);
                if (v == null) {
                    continue;
                }
                row = obj("id", "v" + id, "title", s(v, "title"), "indextitle", s(v, "title"), "picurl", s(v, "poster"),
                        "gradenum", s(v, "star"), "routing", "13", "mp4url", r.d.media(s(v, "file")), "info", s(v, "desc"));
            } else {
                JsonObject pg = r.d.find("pages", "name", id);
                if (pg == null) {
                    continue;
                }
                row = obj("id", "p" + id, "title", s(pg, "title"), "indextitle", s(pg, "title"), "picurl", s(pg, "image"),
                        "gradenum", "0", "routing", "12", "weburl", r.d.page(id), "info", s(pg, "body"));
            }
            row.addProperty("objid", id);
            row.addProperty("objcid", s(attr, "attributeid"));
            row.addProperty("objpinid", type);
            row.addProperty("rid", String.valueOf(++rid));
            rows.add(row);
        }
        Data.Page p = Data.page(rows, r.page(), HOME_PAGE);
        JsonObject entity = listEntity(r.d, new ArrayList<>(p.items), p, r.d.page("more-apps"));
        entity.addProperty("desc", Json.i(attr, "desc"));
        return ok(entity);
    }

    static Comparator<JsonObject> newest(String key) {
        return Comparator.comparing((JsonObject o) -> s(o, key)).reversed();
    }
}
