// Stand-in for the app's own server: cancel subscription.
package stubs.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;

/**
 * The app's own server: cancel subscription (user/cancelRight). It ends the membership that
 * create user gave ({@link AppEndpoints#users}); a user it does not know (by app code and device
 * id, with the user id it gave) is refused.
 */
public final class SubscriptionHandlers {

    private final AppEndpoints app;

    SubscriptionHandlers(AppEndpoints app) {
        this.app = app;
    }

    void install(StubServer server) {
        server.handle("/user/cancelRight", this::cancelRight);
    }

    private void cancelRight(HttpExchange exchange) throws IOException {
        JsonObject req = StubServer.jsonBody(exchange);
        AppEndpoints.User user = app.users.get(text(req.get("appCode")) + "/" + text(req.get("deviceId")));
        boolean known = user != null && user.userId.equals(text(req.get("userId")));
        if (known) {
            synchronized (app.users) {
                user.isMember = "0";
                user.invalidTime = null;
            }
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("succ", known);
        answer.addProperty("data", known);
        StubServer.replyJson(exchange, answer);
    }

    private static String text(JsonElement value) {
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }
}
