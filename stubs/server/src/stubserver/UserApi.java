// Stand-in for the maker's servers: accounts (SMS codes, phone or email registration, login, password reset, profile),
// and for WeChat's sign-in server (api.weixin.qq.com: access token and user info).
package stubserver;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static stubserver.Json.model;
import static stubserver.Json.modelFail;
import static stubserver.Json.obj;
import static stubserver.Json.ok;
import static stubserver.Json.s;

final class UserApi {
    static final long CODE_VALID_MS = 10 * 60 * 1000;
    static final long CODE_RESEND_MS = 60 * 1000;
    static final int AVATAR_PAGE = 6;    // a 3-column grid

    private UserApi() {
    }

    static void register(Map<String, StubServer.Handler> h) {
        h.put("api/captcha/register", r -> sendCode(r, "reg", false));
        h.put("api/captcha/forgetPwd", r -> sendCode(r, "reset", true));
        h.put("api/auth/register", UserApi::registerPhone);
        h.put("api/auth/emailregister", UserApi::registerEmail);
        h.put("api/auth/login", r -> login(r, "phone"));
        h.put("api/auth/emaillogin", r -> login(r, "email"));
        h.put("api/auth/social", UserApi::social);
        h.put("api/captcha/bindphone", r -> sendCode(r, "bind", false));
        h.put("api/user/bindphone", UserApi::bindPhone);
        h.put("sns/oauth2/access_token", UserApi::wxToken);
        h.put("sns/userinfo", UserApi::wxUser);
        h.put("api/auth/logout", r -> {
            logout(r.d, r.p("uid"));
            return model(obj(), "Logged out");
        });
        h.put("api/user/forgetpass", UserApi::resetBySms);
        h.put("api/user/emailforgetpass", UserApi::resetByMail);
        h.put("api/user/info", r -> {
            JsonObject u = r.viewer();
            return u == null ? modelFail("Please log in first") : model(entity(r.d, u, ""));
        });
        h.put("api/user/modname", r -> {
            JsonObject u = r.viewer();
            if (u == null) {
                return modelFail("Please log in first");
            }
            if (r.p("nickname").isEmpty()) {
                return modelFail("Please enter a nickname");
            }
            u.addProperty("nickname", r.p("nickname"));
            return model(entity(r.d, u, ""), "Nickname changed");
        });
        h.put("api/user/modpasswd", r -> {
            JsonObject u = r.viewer();
            if (u == null) {
                return modelFail("Please log in first");
            }
            if (!s(u, "password").equals(r.p("oldpassword"))) {
                return modelFail("The old password is wrong");
            }
            if (r.p("password").length() < 6) {
                return modelFail("The new password needs at least 6 characters");
            }
            u.addProperty("password", r.p("password"));
            return model(obj(), "Password changed");
        });
        h.put("api/user/deficons", r -> {
            List<JsonObject> icons = new ArrayList<>();
            for (com.google.gson.JsonElement e : r.d.root.getAsJsonArray("avatars")) {
                icons.add(obj("picurl", e.getAsString()));
            }
            Data.Page p = Data.page(icons, r.page(), AVATAR_PAGE);
            return ok(PlayApi.listEntity(r.d, new ArrayList<>(p.items), p, ""));
        });
        h.put("api/user/modicon", r -> {
            JsonObject u = r.viewer();
            if (u == null) {
                return modelFail("Please log in first");
            }
            if (r.p("dest_path").isEmpty()) {
                return modelFail("Please choose an avatar");
            }
            u.addProperty("avatar", r.p("dest_path"));
            return model(entity(r.d, u, ""), "Avatar changed");
        });
    }

    /** The User bean: rawid, phone, email, nickname, avatar, points, access_token. */
    static JsonObject entity(Data d, JsonObject u, String token) {
        return obj("rawid", s(u, "rawid"), "phone", s(u, "phone"), "email", s(u, "email"),
                "nickname", s(u, "nickname"), "avatar", d.url(s(u, "avatar")), "points", Json.i(u, "points"),
                "access_token", token);
    }

    static void logout(Data d, String rawid) {
        d.tokens.values().removeIf(id -> id.equals(rawid));
    }

    private static JsonObject signIn(Req r, JsonObject u, String info) {
        String token = r.d.newToken(u);
        JsonObject reply = model(entity(r.d, u, token), info);
        reply.addProperty("sessionid", token);
        return reply;
    }

    private static JsonObject sendCode(Req r, String purpose, boolean mustExist) {
        String phone = r.p("phone");
        if (!phone.matches("\\+?[0-9]{6,15}")) {
            return modelFail("Please enter a valid phone number");
        }
        boolean exists = r.d.find("users", "phone", phone) != null;
        if (exists != mustExist) {
            return modelFail(mustExist ? "This phone number is not registered" : "This phone number is already registered");
        }
        String[] last = r.d.codes.get(purpose + ":" + phone);
        long now = System.currentTimeMillis();
        if (last != null && now - Long.parseLong(last[1]) < CODE_RESEND_MS) {
            return modelFail("Please wait a minute before asking for a new code");
        }
        String code = r.d.newCode();
        r.d.codes.put(purpose + ":" + phone, new String[]{code, String.valueOf(now)});
        r.d.send(phone, "Your verification code is " + code + " (valid for 10 minutes)");
        return model(obj(), "The code was sent");
    }

    /** A code is good once, for 10 minutes, for the purpose it was sent for. */
    private static boolean takeCode(Req r, String purpose, String phone, String code) {
        String[] sent = r.d.codes.get(purpose + ":" + phone);
        if (sent == null || !sent[0].equals(code)
                || System.currentTimeMillis() - Long.parseLong(sent[1]) > CODE_VALID_MS) {
            return false;
        }
        r.d.codes.remove(purpose + ":" + phone);
        return true;
    }

    private static JsonObject registerPhone(Req r) {
        String phone = r.p("phone");
        if (r.d.find("users", "phone", phone) != null) {
            return modelFail("This phone number is already registered");
        }
        if (r.p("password").length() < 6) {
            return modelFail("The password needs at least 6 characters");
        }
        if (!takeCode(r, "reg", phone, r.p("captcha"))) {
            return modelFail("The verification code is wrong or expired");
        }
        String tail = phone.substring(Math.max(0, phone.length() - 4));
        JsonObject u = r.d.addUser(phone, "", r.p("password"), "User" + tail, "");
        return model(entity(r.d, u, ""), "Registered");
    }

    private static JsonObject registerEmail(Req r) {
        String email = r.p("email");
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            return modelFail("Please enter a valid email address");
        }
        if (r.d.find("users", "email", email) != null) {
            return modelFail("This email is already registered");
        }
        if (r.p("password").length() < 6) {
            return modelFail("The password needs at least 6 characters");
        }
        JsonObject u = r.d.addUser("", email, r.p("password"), email.substring(0, email.indexOf('@')), "");
        return model(entity(r.d, u, ""), "Registered");
    }

    private static JsonObject login(Req r, String by) {
        JsonObject u = r.d.find("users", by, r.p(by));
        if (r.p(by).isEmpty() || u == null || !s(u, "password").equals(r.p("password"))) {
            return modelFail(by.equals("phone") ? "Wrong phone number or password" : "Wrong email or password");
        }
        return signIn(r, u, "Logged in");
    }

    /** A third-party sign-in (openid): the first time makes an account without phone. */
    private static JsonObject social(Req r) {
        String openid = r.p("openid");
        if (openid.isEmpty()) {
            return modelFail("Sign-in failed");
        }
        JsonObject u = r.d.user(r.d.openids.get(r.p("openinterface") + ":" + openid));
        if (u == null) {
            u = r.d.addUser("", "", "", r.p("nickname").isEmpty() ? "User" : r.p("nickname"), r.p("dest_path"));
            r.d.openids.put(r.p("openinterface") + ":" + openid, s(u, "rawid"));
        }
        return signIn(r, u, "Logged in");
    }

    /** A signed-in account without phone (a WeChat sign-in) binds one with an SMS code. */
    private static JsonObject bindPhone(Req r) {
        JsonObject u = r.viewer();
        if (u == null) {
            return modelFail("Please log in first");
        }
        String phone = r.p("phone");
        if (r.d.find("users", "phone", phone) != null) {
            return modelFail("This phone number is already registered");
        }
        if (!takeCode(r, "bind", phone, r.p("captcha"))) {
            return modelFail("The verification code is wrong or expired");
        }
        u.addProperty("phone", phone);
        return model(entity(r.d, u, ""), "Phone bound");
    }

    // ---- WeChat's sign-in server: any authorization code gives a token; the WeChat user is computed from the token ----

    private static JsonObject wxToken(Req r) {
        // Any non-empty code is accepted, and appid, secret and grant_type are never read; the
        // token is a hash of the code, so the same code always gives the same token. WeChat
        // instead takes a code only once, for a short time, and only together with the app's appid
        // and secret.
        if (r.p("code").isEmpty()) {
            return obj("errcode", 40029, "errmsg", "invalid code");
        }
        String token = "wx" + hash("token:" + r.p("code"));
        return obj("access_token", token, "expires_in", 7200, "refresh_token", "wr" + hash("refresh:" + token),
                "openid", wxOpenid(token), "scope", "snsapi_userinfo");
    }

    private static JsonObject wxUser(Req r) {
        String token = r.p("access_token");
        String openid = r.p("openid");
        // The token is checked only for its prefix and for matching the openid, so it never
        // expires even though expires_in says 7200 seconds; WeChat rejects an access token once
        // its lifetime is over.
        if (!token.startsWith("wx") || !openid.equals(wxOpenid(token))) {
            return obj("errcode", 40003, "errmsg", "invalid openid");
        }
        List<com.google.gson.JsonElement> avatars = new ArrayList<>();
        r.d.root.getAsJsonArray("avatars").forEach(avatars::add);
        String avatar = avatars.get(Integer.parseInt(openid.substring(openid.length() - 2), 16) % avatars.size()).getAsString();
        // The reply holds fewer fields than WeChat's user info, which also gives province, city,
        // country and privilege, and sex here is always 0.
        return obj("openid", openid, "nickname", "WeChat " + openid.substring(openid.length() - 4), "sex", 0,
                "headimgurl", r.d.url(avatar), "unionid", "u" + openid);
    }

    static String wxOpenid(String token) {
        return "o" + hash("openid:" + token).substring(0, 27);
    }

    private static String hash(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static JsonObject resetBySms(Req r) {
        JsonObject u = r.d.find("users", "phone", r.p("phone"));
        if (u == null) {
            return modelFail("This phone number is not registered");
        }
        if (r.p("password").length() < 6) {
            return modelFail("The password needs at least 6 characters");
        }
        if (!takeCode(r, "reset", r.p("phone"), r.p("sms_captcha"))) {
            return modelFail("The verification code is wrong or expired");
        }
        u.addProperty("password", r.p("password"));
        logout(r.d, s(u, "rawid"));
        return model(obj(), "Password changed");
    }

    /** The new password takes effect when the link in the mail is opened (GET auth/confirm). */
    private static JsonObject resetByMail(Req r) {
        String email = r.p("email");
        if (r.d.find("users", "email", email) == null) {
            return modelFail("This email is not registered");
        }
        if (r.p("password").length() < 6) {
            return modelFail("The password needs at least 6 characters");
        }
        String token = r.d.newCode() + r.d.newCode();
        r.d.resets.put(token, new String[]{email, r.p("password")});
        r.d.send(email, "Open " + r.d.host + "auth/confirm?token=" + token + " to set your new password");
        return model(obj(), "Please open your mailbox");
    }

    /** GET auth/confirm?token=...: the link from the reset mail. */
    static String confirm(Data d, String token) {
        String[] reset = d.resets.remove(token);
        JsonObject u = reset == null ? null : d.find("users", "email", reset[0]);
        if (u == null) {
            return "This link is not valid any more.";
        }
        u.addProperty("password", reset[1]);
        logout(d, s(u, "rawid"));
        return "Your new password is set. You can log in now.";
    }
}
