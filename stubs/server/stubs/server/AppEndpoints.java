// Stand-in for the app's own server: config profiles and create user, on its own data in memory.
package stubs.server;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The app's own server (base_url): config profiles by product and key, and create user. Its data
 * lives here, in memory; tests and the launcher read and change it through the public maps.
 * Answers are the envelope the app reads: {"succ":bool,"data":...}.
 */
public final class AppEndpoints {

    /** A user of one product and device. isMember "1" is a member until invalidTime. */
    public static final class User {
        public String userId;
        public String product;
        public String deviceId;
        public String channel;
        public String adChannel;
        public String abType;
        public String isMember = "0";
        public String invalidTime;
        /** The last create-user request as sent. */
        public JsonObject request;
    }

    /** Config profiles, keyed "product/key" → profileValue. */
    public final Map<String, String> profiles = Collections.synchronizedMap(new LinkedHashMap<>());
    /** Users, keyed "product/deviceId", in creation order. */
    public final Map<String, User> users = Collections.synchronizedMap(new LinkedHashMap<>());

    private int nextUserId = 10001;

    AppEndpoints(String url) {
        profiles.put("065/group_probability", "30");
        JsonObject pay = new JsonObject();
        pay.addProperty("url_a", url + "page/pay_a");
        pay.addProperty("url_b", url + "page/pay_b");
        profiles.put("065/pay_url", pay.toString());
    }

    void install(StubServer server) {
        server.handle("/config/profile", this::profile);
        server.handle("/user/create", this::createUser);
        // the pages the app's settings name (pay pages, refund page)
        server.handle("/page/", exchange -> StubServer.reply(exchange, 200, "text/html; charset=utf-8",
                ("<html><body><h1>" + exchange.getRequestURI().getPath() + "</h1></body></html>").getBytes(StandardCharsets.UTF_8)));
    }

    private void profile(HttpExchange exchange) throws IOException {
        JsonObject req = StubServer.jsonBody(exchange);
        String key = req.get("key").getAsString();
        String value = profiles.get(req.get("product").getAsString() + "/" + key);
        JsonObject data = null;
        if (value != null) {
            data = new JsonObject();
            data.addProperty("profileKey", key);
            data.addProperty("profileValue", value);
        }
        StubServer.replyJson(exchange, envelope(data));
    }

    private void createUser(HttpExchange exchange) throws IOException {
        JsonObject req = StubServer.jsonBody(exchange);
        String product = req.get("product").getAsString();
        String deviceId = req.get("uuid").getAsString();
        User user;
        synchronized (users) {
            user = users.get(product + "/" + deviceId);
            if (user == null) {
                user = new User();
                user.userId = String.valueOf(nextUserId++);
                user.product = product;
                user.deviceId = deviceId;
                users.put(product + "/" + deviceId, user);
            }
            user.channel = req.get("channel").getAsString();
            user.adChannel = req.get("adChannel").getAsString();
            user.abType = req.get("abType").getAsString();
            user.request = req;
        }
        JsonObject data = new JsonObject();
        data.addProperty("userId", user.userId);
        data.addProperty("isMember", user.isMember);
        data.addProperty("invalidTime", user.invalidTime);
        StubServer.replyJson(exchange, envelope(data));
    }

    private static JsonObject envelope(JsonObject data) {
        JsonObject answer = new JsonObject();
        answer.addProperty("succ", data != null);
        answer.add("data", data);
        return answer;
    }
}
