// Stand-in for the maker's servers: reply envelopes and small JSON helpers.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.Collection;

final class Json {
    private Json() {
    }

    /** {ret, resInfo, data}: the envelope the api/... callers read by hand (org.json). */
    static JsonObject ok(Object data) {
        return ok(data, "");
    }

    static JsonObject ok(Object data, String resInfo) {
        return obj("ret", "0", "resInfo", resInfo, "data", data);
    }

    static JsonObject fail(String resInfo) {
        return obj("ret", "-1", "resInfo", resInfo, "msg", resInfo);
    }

    /** {ret, status, msg, resInfo, entity}: the Gson BaseModel shape, for callers that read it. */
    static JsonObject model(Object entity) {
        return model(entity, "");
    }

    static JsonObject model(Object entity, String resInfo) {
        return obj("ret", "0", "status", "1", "msg", "", "resInfo", resInfo, "entity", entity);
    }

    static JsonObject modelFail(String resInfo) {
        return obj("ret", "-1", "status", "0", "msg", "", "resInfo", resInfo);
    }

    /** The old m/act API: {status, msg, entity[, entitylist]}. */
    static JsonObject old(Object entity, Object entitylist) {
        JsonObject o = obj("status", "1", "msg", "", "entity", entity);
        if (entitylist != null) {
            o.add("entitylist", el(entitylist));
        }
        return o;
    }

    static JsonObject oldMsg(String status, String msg) {
        return obj("status", status, "msg", msg, "resInfo", msg);
    }

    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            o.add((String) kv[i], el(kv[i + 1]));
        }
        return o;
    }

    static JsonArray arr(Collection<?> items) {
        JsonArray a = new JsonArray();
        for (Object item : items) {
            a.add(el(item));
        }
        return a;
    }

    static JsonElement el(Object v) {
        if (v == null) {
            return JsonNull.INSTANCE;
        } else if (v instanceof JsonElement) {
            return (JsonElement) v;
        } else if (v instanceof String) {
            return new JsonPrimitive((String) v);
        } else if (v instanceof Number) {
            return new JsonPrimitive((Number) v);
        } else if (v instanceof Boolean) {
            return new JsonPrimitive((Boolean) v);
        } else if (v instanceof Collection) {
            return arr((Collection<?>) v);
        }
        return new JsonPrimitive(String.valueOf(v));
    }

    static String s(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static int i(JsonObject o, String key) {
        try {
            return (int) Double.parseDouble(s(o, key));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static boolean has(JsonObject o, String key, String value) {
        JsonElement e = o.get(key);
        if (e == null || !e.isJsonArray()) {
            return false;
        }
        for (JsonElement x : e.getAsJsonArray()) {
            if (x.getAsString().equals(value)) {
                return true;
            }
        }
        return false;
    }

    /** Adds one, keeping a number a number and a text a text. */
    static void inc(JsonObject o, String key) {
        JsonElement e = o.get(key);
        if (e != null && e.isJsonPrimitive() && e.getAsJsonPrimitive().isNumber()) {
            o.addProperty(key, i(o, key) + 1);
        } else {
            o.addProperty(key, String.valueOf(i(o, key) + 1));
        }
    }
}
