// Stand-in for the maker's servers: the old m/act API (api/index.php) and the statistics server (statistics/index.php).
package stubserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static stubserver.Json.obj;
import static stubserver.Json.old;
import static stubserver.Json.oldMsg;
import static stubserver.Json.s;

final class OldApi {
    static final int LIST_PAGE = 5;
    static final String PAGE_OUT = "50001";
    static final String NO_DATA = "50002";
    static final String NO_ID = "60001";

    private static final Map<String, StubServer.Handler> ACTS = new HashMap<>();

    private OldApi() {
    }

    static void register(Map<String, StubServer.Handler> h) {
        for (String path : new String[]{"api/index.php", "en/api/index.php", "statistics/index.php", "en/statistics/index.php"}) {
            h.put(path, OldApi::dispatch);
        }
        ACTS.put("panoimglistapi/panoimglistpraise", r -> {
            JsonObject img = r.d.find("panoimages", r.p("id"));
            if (img == null) {
                return oldMsg("0", NO_ID);
            }
            Json.inc(img, "praisenum");
            return old(obj("id", s(img, "id"), "praisenum", s(img, "praisenum")), null);
        });
        ACTS.put("panoimgmemoapi/panoimgmemo", r -> {
            JsonObject img = r.d.find("panoimages", r.p("objid"));
            return img == null ? oldMsg("0", NO_ID) : old(PlayApi.panoItem(r.d, img, false), null);
        });
        ACTS.put("softlistanapi/softlist", r -> {
            // the old list shows the apps, that is the first category of the caller's language
            String cat = s(Data.filter(r.d.list("softcats"), r::inLang).get(0), "id");
            List<JsonObject> apps = AppApi.inCategory(r.d, cat);
            return oldList(r, apps, r.d.page("more-apps"), a -> AppApi.appItem(r, a));
        });
        ACTS.put("softlistiosapi/softpraise", r -> {
            JsonObject app = r.d.find("apps", r.p("id"));
            if (app == null) {
                return oldMsg("0", NO_ID);
            }
            AppApi.like(r, app);
            return old(obj("id", s(app, "id"), "likenum", AppApi.likes(r.d, s(app, "id"))), null);
        });
        ACTS.put("shoplistapi/shoplist", r -> {
            String title = r.p("title");
            if (!title.isEmpty() && r.page() == 1) {
                r.d.hit("shop", title);
            }
            List<JsonObject> goods = Data.filter(r.d.list("goods"), g -> Data.matches(g, title, "title"));
            return oldList(r, goods, r.d.page("shop"), g -> goodsItem(r.d, g));
        });
        ACTS.put("shoplistapi/gettoplist", r -> {
            List<JsonObject> goods = Data.sorted(Data.filter(r.d.list("goods"), g -> Data.matches(g, r.p("title"), "title")),
                    Data.byIntDesc("clicks"));
            List<JsonObject> top = goods.subList(0, Math.min(LIST_PAGE, goods.size()));
            return oldList(r, top, r.d.page("shop"), g -> goodsItem(r.d, g));
        });
        ACTS.put("shoplistapi/getfindlist", r -> {
            List<JsonObject> words = new ArrayList<>();
            for (String w : r.d.hot("shop", 10)) {
                words.add(obj("keyword", w));
            }
            return old(obj(), words);
        });
        ACTS.put("bluehandlistapi/bluehandlist", r -> oldList(r, r.d.list("devicetypes"), r.d.page("shop"),
                t -> obj("id", s(t, "id"), "title", s(t, "title"), "picurl", s(t, "picurl"),
                        "picurlwhite", s(t, "picurlwhite"), "memo", s(t, "memo"), "weburl", r.d.page(s(t, "page")))));
        ACTS.put("apperrorlog/errlog", r -> {
            r.d.errorLogs.add(r.p("log"));
            return old(obj("count", r.d.errorLogs.size()), null);
        });
        ACTS.put("userloginout/loginout", r -> {
            UserApi.logout(r.d, r.p("uid"));
            return old(obj(), null);
        });
    }

    interface Row {
        JsonObject make(JsonObject item);
    }

    private static JsonObject oldList(Req r, List<JsonObject> all, String moreurl, Row row) {
        if (all.isEmpty()) {
            return oldMsg("1", NO_DATA);
        }
        Data.Page p = Data.page(all, r.page(), LIST_PAGE);
        if (r.page() > p.sumpage) {
            return oldMsg("1", PAGE_OUT);
        }
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject o : p.items) {
            rows.add(row.make(o));
        }
        return old(obj("picurlprefix", r.d.imgPrefix(), "imgurlprefix", r.d.imgPrefix(), "moreurl", moreurl,
                "page", p.page, "sumpage", p.sumpage, "count", p.count), rows);
    }

    static JsonObject goodsItem(Data d, JsonObject g) {
        return obj("id", s(g, "id"), "title", s(g, "title"), "picurl", s(g, "picurl"), "price", s(g, "price"),
                "weburl", d.host + "h5/goods/" + s(g, "id"));
    }

    private static JsonObject dispatch(Req r) throws Exception {
        if ("countapi".equals(r.p("m"))) {
            return count(r);
        }
        StubServer.Handler h = ACTS.get(r.p("m") + "/" + r.p("act"));
        return h == null ? oldMsg("0", "unknown m/act: " + r.p("m") + "/" + r.p("act")) : h.handle(r);
    }

    /**
     * Usage statistics (m=countapi): every act is counted per object; plays, opens and clicks also
     * go up on the item they name.
     */
    private static JsonObject count(Req r) {
        String act = r.p("act");
        String objid = r.p("objid").isEmpty() ? r.p("id") : r.p("objid");
        if (act.isEmpty()) {
            return oldMsg("0", "no act");
        }
        String key = act + "|" + objid;
        int n = r.d.counters.merge(key, 1, Integer::sum);
        JsonObject item = null;
        switch (act) {
            case "playimgcount":
            case "openimgcount":
                item = r.d.find("panoimages", objid);
                break;
            case "playvieocount":
                item = r.d.find("panovideos", objid);
                break;
            case "goshopcount":
                item = r.d.find("goods", objid);
                if (item != null) {
                    Json.inc(item, "clicks");
                }
                item = null;
                break;
            default:
                break;
        }
        if (item != null) {
            Json.inc(item, "plays");
        }
        return old(obj("act", act, "objid", objid, "count", n), null);
    }
}
