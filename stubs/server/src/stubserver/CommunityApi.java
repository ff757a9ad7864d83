// Stand-in for the maker's servers: community articles, topics, discussions, comments, likes and favourites (api/community/...).
package stubserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import static stubserver.Json.fail;
import static stubserver.Json.obj;
import static stubserver.Json.ok;
import static stubserver.Json.s;

final class CommunityApi {
    static final int ARTICLE_PAGE = 5;
    static final int COMMENT_PAGE = 5;
    static final String ARTICLE = "1";
    static final String DISCUSSION = "2";
    static final String COMMENT = "3";

    private CommunityApi() {
    }

    static void register(Map<String, StubServer.Handler> h) {
        h.put("api/community/cat", r -> ok(r.d.list("communitycats")));
        h.put("api/community/banner", r -> ok(PlayApi.banners(r.d, r.d.list("communitybanners"), null)));
        h.put("api/community/topiccat", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject t : r.d.list("topics")) {
                out.add(obj("id", s(t, "id"), "category", s(t, "category"), "icon", r.d.url(s(t, "icon"))));
            }
            return ok(out);
        });
        h.put("api/community/articletopic", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject t : r.d.list("topics")) {
                out.add(obj("id", s(t, "id"), "category", s(t, "category")));
            }
            return ok(out);
        });
        h.put("api/community/articlerec", r -> {
            List<JsonObject> recs = Data.filter(newest(r.d.list("articles")), a -> "true".equals(s(a, "rec")));
            Data.Page p = Data.page(recs, r.page(), ARTICLE_PAGE);
            return ok(obj("entitylist", summaries(r, p.items), "page", p.page, "sumpage", p.sumpage, "count", p.count));
        });
        h.put("api/community/articlelist", r -> {
            String cat = r.p("cat_id");
            List<JsonObject> all = Data.filter(newest(r.d.list("articles")),
                    a -> cat.isEmpty() || cat.equals("0") || s(a, "topic").equals(cat));
            return ok(summaries(r, Data.page(all, r.page(), ARTICLE_PAGE).items));
        });
        h.put("api/community/articleinfo", CommunityApi::articleinfo);
        h.put("api/community/readcount", r -> {
            JsonObject o = r.d.find("dis".equals(r.p("read_type")) ? "discussions" : "articles", r.p("id"));
            if (o == null) {
                return fail("Not found");
            }
            Json.inc(o, "read_num");
            return ok(obj("id", s(o, "id"), "read_num", Json.i(o, "read_num")));
        });
        h.put("api/community/upvote", CommunityApi::upvote);
        h.put("api/community/articlecollect", CommunityApi::articlecollect);
        h.put("api/community/articlecollectlist", CommunityApi::articlecollectlist);
        h.put("api/community/comment", CommunityApi::comment);
        h.put("api/community/commentlist", CommunityApi::commentlist);
        h.put("api/community/discusscat", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject c : r.d.list("discusscats")) {
                out.add(obj("id", Json.i(c, "id"), "category", s(c, "category"), "discuss_type", s(c, "discuss_type"),
                        "icon", r.d.url(s(c, "icon")), "selected_icon", r.d.url(s(c, "selected_icon"))));
            }
            return ok(out);
        });
        h.put("api/community/discusslist", CommunityApi::discusslist);
        h.put("api/community/discussinfo", r -> {
            JsonObject d = r.d.find("discussions", r.p("id"));
            if (d == null) {
                return fail("Discussion not found");
            }
            JsonObject o = discussionItem(r, d);
            o.addProperty("content", s(d, "content"));
            o.addProperty("author", r.d.name(s(d, "author")));
            o.addProperty("headimg", r.d.head(s(d, "author")));
            o.addProperty("upvote_state", voted(r, DISCUSSION, s(d, "id")));
            return ok(o);
        });
    }

    static List<JsonObject> newest(List<JsonObject> items) {
        return Data.sorted(items, PlayApi.newest("public_time"));
    }

    static int votes(Data d, String type, String id) {
        String prefix = type + ":" + id + ":";
        return (int) d.upvotes.stream().filter(k -> k.startsWith(prefix)).count();
    }

    static int voted(Req r, String type, String id) {
        return r.d.upvotes.contains(type + ":" + id + ":" + r.viewerId()) ? 1 : 0;
    }

    static List<JsonObject> commentsOf(Data d, String type, String id) {
        return Data.filter(d.list("comments"), c -> s(c, "type").equals(type) && s(c, "target").equals(id));
    }

    private static List<JsonObject> summaries(Req r, List<JsonObject> articles) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject a : articles) {
            String id = s(a, "id");
            out.add(obj("id", id, "title", s(a, "title"), "info", s(a, "info"), "cover", r.d.url(s(a, "cover")),
                    "read_num", String.valueOf(Json.i(a, "read_num")), "likes_num", String.valueOf(votes(r.d, ARTICLE, id)),
                    "public_time", s(a, "public_time"), "author", r.d.name(s(a, "author")),
                    "headimg", r.d.head(s(a, "author")), "upvote_state", voted(r, ARTICLE, id),
                    "comment_num", String.valueOf(commentsOf(r.d, ARTICLE, id).size()), "article_tag", s(a, "tag")));
        }
        return out;
    }

    private static boolean articleCollected(Data d, String rawid, String articleId) {
        return d.articleCollects.getOrDefault(rawid, List.of()).stream().anyMatch(c -> s(c, "article_id").equals(articleId));
    }

    private static JsonObject articleinfo(Req r) {
        JsonObject a = r.d.find("articles", r.p("id"));
        if (a == null) {
            return fail("Article not found");
        }
        JsonObject o = summaries(r, List.of(a)).get(0);
        o.addProperty("content", s(a, "content"));
        o.addProperty("collect_state", articleCollected(r.d, r.viewerId(), s(a, "id")) ? 1 : 0);
        return ok(o);
    }

    /** upvote_type 1 an article, 2 a discussion, 3 a comment. */
    private static JsonObject upvote(Req r) {
        JsonObject u = r.tokenUser();
        if (u == null) {
            return fail("Please log in first");
        }
        String type = r.p("upvote_type");
        String id = r.p("id");
        boolean exists = type.equals(ARTICLE) ? r.d.find("articles", id) != null
                : type.equals(DISCUSSION) ? r.d.find("discussions", id) != null
                : type.equals(COMMENT) && r.d.find("comments", id) != null;
        if (!exists) {
            return fail("Not found");
        }
        String key = type + ":" + id + ":" + s(u, "rawid");
        boolean add = !"del".equals(r.p("op"));
        if (add) {
            r.d.upvotes.add(key);
        } else {
            r.d.upvotes.remove(key);
        }
        return ok(obj("upvote_state", add ? 1 : 0, "upvote_num", votes(r.d, type, id), "msg", add ? "Liked" : "Like removed"));
    }

    private static JsonObject articlecollect(Req r) {
        JsonObject u = r.tokenUser();
        if (u == null) {
            return fail("Please log in first");
        }
        List<JsonObject> mine = r.d.articleCollects.computeIfAbsent(s(u, "rawid"), k -> new ArrayList<>());
        boolean add = !"del".equals(r.p("op"));
        for (String id : r.p("id").split("-")) {
            mine.removeIf(c -> s(c, "article_id").equals(id));
            if (add) {
                if (r.d.find("articles", id) == null) {
                    return fail("Article not found");
                }
                mine.add(0, obj("id", String.valueOf(r.d.nextId++), "article_id", id));
            }
        }
        return ok(obj("collect_state", add ? 1 : 0, "msg", add ? "Added to favourites" : "Removed from favourites"));
    }

    private static JsonObject articlecollectlist(Req r) {
        JsonObject u = r.tokenUser();
        if (u == null) {
            return fail("Please log in first");
        }
        Data.Page p = Data.page(r.d.articleCollects.getOrDefault(s(u, "rawid"), List.of()), r.page(), ARTICLE_PAGE);
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : p.items) {
            JsonObject a = r.d.find("articles", s(c, "article_id"));
            out.add(obj("id", s(c, "id"), "article_id", s(a, "id"), "title", s(a, "title"), "info", s(a, "info"),
                    "cover", r.d.url(s(a, "cover")), "public_time", s(a, "public_time"),
                    "author", r.d.name(s(a, "author")), "headimg", r.d.head(s(a, "author"))));
        }
        return ok(out);
    }

    private static JsonObject commentItem(Req r, JsonObject c) {
        String id = s(c, "id");
        return obj("comment_id", Json.i(c, "id"), "reply_content", s(c, "content"), "reply_uid", s(c, "uid"),
                "likes_num", votes(r.d, COMMENT, id), "comment_time", s(c, "time"),
                "upvote_state", voted(r, COMMENT, id), "reply_man", r.d.name(s(c, "uid")),
                "to_reply_man", r.d.name(s(c, "to_uid")), "reply_headimg", r.d.head(s(c, "uid")),
                "is_mycomment", !r.viewerId().isEmpty() && r.viewerId().equals(s(c, "uid")) ? 1 : 0);
    }

    /** op=add writes a comment (or a reply, with to_reply_uid); op=del removes one's own. */
    private static JsonObject comment(Req r) {
        JsonObject u = r.tokenUser();
        if (u == null) {
            return fail("Please log in first");
        }
        String type = r.p("comment_type").isEmpty() ? ARTICLE : r.p("comment_type");
        if (!type.equals(ARTICLE) && !type.equals(DISCUSSION)) {
            return fail("Unknown comment type");
        }
        if ("del".equals(r.p("op"))) {
            JsonObject c = r.d.find("comments", r.p("comment_id"));
            if (c == null) {
                return fail("Comment not found");
            }
            if (!s(c, "uid").equals(s(u, "rawid"))) {
                return fail("You can only delete your own comments");
            }
            r.d.list("comments").remove(c);
            r.d.upvotes.removeIf(k -> k.startsWith(COMMENT + ":" + s(c, "id") + ":"));
            return ok(obj("status", "Comment deleted"));
        }
        String target = r.p("id");
        if (r.d.find(type.equals(DISCUSSION) ? "discussions" : "articles", target) == null) {
            return fail("Not found");
        }
        String content = r.p("content");
        if (content.isEmpty()) {
            return fail("Please write something");
        }
        if (content.length() > 500) {
            content = content.substring(0, 500);
        }
        String to = r.d.user(r.p("to_reply_uid")) == null ? "" : r.p("to_reply_uid");
        JsonObject c = obj("id", r.d.nextId++, "type", Integer.parseInt(type), "target", target, "uid", s(u, "rawid"),
                "to_uid", to, "content", content, "time", Data.now());
        r.d.list("comments").add(c);
        return ok(obj("comment", commentItem(r, c)), "Comment posted");
    }

    /** Newest first; "ids" lists comments the app already shows at the top (posted in this visit). */
    private static JsonObject commentlist(Req r) {
        String type = r.p("comm_type").isEmpty() ? ARTICLE : r.p("comm_type");
        List<String> shown = Arrays.asList(r.p("ids").split("-"));
        List<JsonObject> all = commentsOf(r.d, type, r.p("id"));
        List<JsonObject> rest = Data.sorted(Data.filter(all, c -> !shown.contains(s(c, "id"))),
                Comparator.comparingInt((JsonObject c) -> Json.i(c, "id")).reversed());
        Data.Page p = Data.page(rest, r.page(), COMMENT_PAGE);
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject c : p.items) {
            items.add(commentItem(r, c));
        }
        return ok(obj("comment_num", all.size(), "comment_list", items, "page", p.page, "sumpage", p.sumpage));
    }

    private static JsonObject discussionItem(Req r, JsonObject d) {
        String id = s(d, "id");
        return obj("id", id, "title", s(d, "title"), "info", s(d, "info"), "read_num", String.valueOf(Json.i(d, "read_num")),
                "likes_num", String.valueOf(votes(r.d, DISCUSSION, id)), "public_time", s(d, "public_time"),
                "comment_num", String.valueOf(commentsOf(r.d, DISCUSSION, id).size()));
    }

    /** discuss_type "new": newest first; "hot": by reads, likes and comments. */
    private static JsonObject discusslist(Req r) {
        List<JsonObject> all = r.d.list("discussions");
        List<JsonObject> order;
        if ("hot".equals(r.p("discuss_type"))) {
            order = Data.sorted(all, Comparator.comparingInt((JsonObject d) -> Json.i(d, "read_num")
                    + 10 * votes(r.d, DISCUSSION, s(d, "id")) + 5 * commentsOf(r.d, DISCUSSION, s(d, "id")).size()).reversed());
        } else {
            order = newest(all);
        }
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject d : Data.page(order, r.page(), ARTICLE_PAGE).items) {
            out.add(discussionItem(r, d));
        }
        return ok(out);
    }
}
