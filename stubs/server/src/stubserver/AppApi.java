// Stand-in for the maker's servers: apps and games catalogue, details, likes, downloads and app search (api/play/...).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static stubserver.Json.fail;
import static stubserver.Json.model;
import static stubserver.Json.modelFail;
import static stubserver.Json.obj;
import static stubserver.Json.ok;
import static stubserver.Json.s;

final class AppApi {
    static final int APP_PAGE = 5;

    private AppApi() {
    }

    static void register(Map<String, StubServer.Handler> h) {
        h.put("api/play/softcat", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject c : Data.filter(r.d.list("softcats"), r::inLang)) {
                out.add(obj("id", s(c, "id"), "category", s(c, "category")));
            }
            return ok(out);
        });
        h.put("api/play/softbanner", r -> ok(PlayApi.banners(r.d, r.d.list("softbanners"), r.p("category_id"))));
        h.put("api/play/softcompile", AppApi::softcompile);
        h.put("api/play/softrec", r -> {
            List<JsonObject> apps = Data.filter(inCategory(r.d, r.p("tag_id")), a -> "true".equals(s(a, "rec")));
            JsonObject e = entity(r, apps, Data.page(apps, 1, Math.max(1, apps.size())), "");
            e.addProperty("category_id", r.p("tag_id"));
            e.addProperty("category_title", s(r.d.find("softcats", r.p("tag_id")), "rec_title"));
            return ok(e);
        });
        h.put("api/play/softreclist", r -> {
            List<JsonObject> apps = Data.sorted(inCategory(r.d, r.p("tag_id")), Data.byIntDesc("downnum"));
            JsonObject cat = r.d.find("softcats", r.p("tag_id"));
            JsonObject e = entity(r, apps, Data.page(apps, 1, Math.max(1, apps.size())), "");
            e.addProperty("category_id", r.p("tag_id"));
            e.addProperty("category_title", s(cat, "category"));
            return ok(e);
        });
        h.put("api/play/softlistnew", r -> {
            JsonObject tag = r.d.find("softtags", r.p("tag_id"));
            List<JsonObject> apps = Data.filter(r.d.list("apps"), a -> Json.has(a, "tags", r.p("tag_id")));
            return ok(entity(r, apps, Data.page(apps, r.page(), APP_PAGE), tag == null ? "" : r.d.page(s(tag, "page"))));
        });
        h.put("api/play/gamelist", r -> {
            List<JsonObject> games = Data.filter(r.d.list("apps"), a -> s(a, "properties").equals(r.p("propertiesid")));
            return ok(entity(r, games, Data.page(games, r.page(), APP_PAGE), r.d.page("more-games")));
        });
        h.put("api/play/softinfo", AppApi::softinfo);
        h.put("api/play/addlike", r -> {
            JsonObject app = r.d.find("apps", r.p("id"));
            if (app == null) {
                return fail("App not found");
            }
            like(r, app);
            return ok(obj("id", s(app, "id"), "attention", "1", "likenum", likes(r.d, s(app, "id"))));
        });
        h.put("api/count/count", AppApi::count);
        h.put("api/play/searchreclist", r -> {
            List<JsonObject> apps = Data.sorted(Data.filter(r.d.list("apps"), a -> "true".equals(s(a, "rec"))),
                    Data.byIntDesc("downnum"));
            return ok(entity(r, apps, Data.page(apps, r.page(), 10), ""));
        });
        h.put("api/play/getsoftkey", r -> PlayApi.keywords(r.d.hot("app", 10)));
        h.put("api/play/applist", r -> {
            String title = r.p("title");
            if (!title.isEmpty() && r.page() == 1) {
                r.d.hit("app", title);
            }
            List<JsonObject> apps = Data.filter(r.d.list("apps"), a -> Data.matches(a, title, "title", "info", "marks"));
            return ok(entity(r, apps, Data.page(apps, r.page(), APP_PAGE), ""));
        });
    }

    static List<JsonObject> inCategory(Data d, String cat) {
        return Data.filter(d.list("apps"), a -> Json.has(a, "cats", cat));
    }

    static int likes(Data d, String appId) {
        int n = 0;
        for (String k : d.appLikes) {
            if (k.startsWith(appId + ":")) {
                n++;
            }
        }
        return n;
    }

    static void like(Req r, JsonObject app) {
        r.d.appLikes.add(s(app, "id") + ":" + r.liker());
    }

    /** An app row as the Apply bean reads it; picurl is relative to picurlprefix. */
    static JsonObject appItem(Req r, JsonObject a) {
        String id = s(a, "id");
        JsonObject o = obj("id", id, "title", s(a, "title"), "info", s(a, "info"), "softsize", s(a, "softsize"),
                "gradenum", s(a, "gradenum"), "picurl", s(a, "picurl"), "appiconurl", s(a, "picurl"),
                "downnum", s(a, "downnum"), "packname", s(a, "packname"),
                "downurl", r.d.apkUrl(s(a, "packname") + ".apk"), "filename", s(a, "packname") + ".apk",
                "tagname", s(a, "tagname"), "incocolor", s(a, "incocolor"), "classname", s(a, "biaoqian"),
                "biaoqian", s(a, "biaoqian"), "marks", s(a, "marks"), "isvr", s(a, "isvr"),
                "attention", r.d.appLikes.contains(id + ":" + r.liker()) ? "1" : "0",
                "picurlprefix", r.d.imgPrefix());
        JsonArray devices = a.getAsJsonArray("devices");
        if (devices != null && devices.size() > 0) {
            o.add("bluelist", device(r.d, devices.get(0).getAsString()));
        }
        return o;
    }

    private static JsonObject device(Data d, String id) {
        JsonObject t = d.find("devicetypes", id);
        return obj("title", s(t, "title"), "picurl", s(t, "picurl"));
    }

    /** The list entity (JsonApplyEntity): entitylist plus the paging header. */
    static JsonObject entity(Req r, List<JsonObject> apps, Data.Page p, String moreurl) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject a : p.items) {
            rows.add(appItem(r, a));
        }
        return PlayApi.listEntity(r.d, rows, p, moreurl);
    }

    private static JsonObject softcompile(Req r) {
        String pid = r.p("cate_pid");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject t : r.d.list("softtags")) {
            if (s(t, "pid").equals(pid) || s(t, "cn").equals(pid)) {
                int n = Data.filter(r.d.list("apps"), a -> Json.has(a, "tags", s(t, "id"))).size();
                out.add(obj("title", s(t, "title"), "type", "soft_list", "soft_num", String.valueOf(n),
                        "poster", r.d.url(s(t, "poster")), "type_info", obj("tag_pid", pid, "tag_id", s(t, "id"))));
            }
        }
        return ok(out);
    }

    private static JsonObject softinfo(Req r) {
        JsonObject a = r.d.find("apps", r.p("id"));
        if (a == null) {
            return modelFail("App not found");
        }
        JsonObject o = appItem(r, a);
        o.addProperty("memo", s(a, "memo"));
        o.add("piclist", a.getAsJsonArray("pics").deepCopy());
        List<JsonObject> devices = new ArrayList<>();
        for (JsonElement id : a.getAsJsonArray("devices")) {
            devices.add(device(r.d, id.getAsString()));
        }
        o.add("bluehandlist", Json.arr(devices));
        return model(o);
    }

    /** update/update.xml, the version file of the old update check: the newest version, its APK and notes. */
    static String updateXml(Data d) {
        JsonObject up = d.root.getAsJsonObject("upgrade");
        return "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<info>\n<version>" + s(up, "versionname") + "</version>\n<url>"
                + d.apkUrl(s(up, "apk")) + "</url>\n<description>" + s(up, "memo").replace("&", "&amp;").replace("<", "&lt;")
                + "</description>\n</info>\n";
    }

    /** act=check counts a look at the details, act=down... a finished download. */
    private static JsonObject count(Req r) {
        JsonObject a = r.d.find("apps", r.p("id"));
        if (a == null) {
            return fail("App not found");
        }
        String act = r.p("act");
        if (act.startsWith("down")) {
            Json.inc(a, "downnum");
        } else if (act.equals("check")) {
            Json.inc(a, "checknum");
        } else {
            return fail("Unknown act " + act);
        }
        return ok(obj("id", s(a, "id"), "downnum", s(a, "downnum"), "checknum", Json.i(a, "checknum")));
    }
}
