// Stand-in for the maker's servers: one request (form and query values) and who sent it.
package stubserver;

import com.google.gson.JsonObject;

import java.util.Map;

final class Req {
    final Data d;
    final String path;
    final Map<String, String> params;

    Req(Data d, String path, Map<String, String> params) {
        this.d = d;
        this.path = path;
        this.params = params;
    }

    String p(String name) {
        String v = params.get(name);
        return v == null ? "" : v.trim();
    }

    int page() {
        try {
            return Math.max(1, Integer.parseInt(p("page")));
        } catch (NumberFormatException e) {
            return 1;
        }
    }

    String lang() {
        return "cn".equals(p("language")) ? "cn" : "en";
    }

    /** Items without a "lang" are shown to everyone. */
    boolean inLang(JsonObject o) {
        String l = Json.s(o, "lang");
        return l.isEmpty() || l.equals(lang());
    }

    /** The signed-in user of a call that carries access_token. */
    JsonObject tokenUser() {
        return d.userByToken(p("access_token"));
    }

    /** The user the app says it is: access_token if sent, else the common "uid" field. */
    JsonObject viewer() {
        JsonObject u = tokenUser();
        return u != null ? u : d.user(p("uid"));
    }

    String viewerId() {
        return Json.s(viewer(), "rawid");
    }

    /** Who likes an app: the user, or the device when nobody is signed in. */
    String liker() {
        if (!p("uid").isEmpty()) {
            return p("uid");
        }
        return "device:" + (p("IMEI").isEmpty() ? p("devicetoken") : p("IMEI"));
    }
}
