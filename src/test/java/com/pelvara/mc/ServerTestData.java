package com.pelvara.mc;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.util.Map;

import server.StubServer;

/**
 * Test helper: changes the stub server's data where only a test may, as the pay provider or a back office would.
 * The server itself never makes a member nor pays an order.
 */
public final class ServerTestData {
    private ServerTestData() {
    }

    /** Makes a user a member (1 silver, 2 gold) for a year, or 0 no member. */
    public static void setVipLevel(StubServer server, String user, int level) {
        synchronized (server) {
            JsonObject u = server.data().getAsJsonObject("users").getAsJsonObject(user);
            u.addProperty("vip_level", level);
            u.addProperty("vip_deadline", level > 0 ? Instant.now().getEpochSecond() + 365 * 86400L : 0);
        }
    }

    /** The id of the last order the user opened with /pay/mob_pay_param, or null. */
    public static String lastOrder(StubServer server, String user) {
        synchronized (server) {
            String id = null;
            for (Map.Entry<String, JsonElement> e : server.data().getAsJsonObject("orders").entrySet())
                if (e.getValue().getAsJsonObject().get("user").getAsString().equals(user)) id = e.getKey();
            return id;
        }
    }

    /** As the pay provider would: the order is paid, and its user becomes a member for the bought months. */
    public static void notifyPaid(StubServer server, String orderId) {
        synchronized (server) {
            JsonObject o = server.data().getAsJsonObject("orders").getAsJsonObject(orderId);
            JsonObject u = server.data().getAsJsonObject("users").getAsJsonObject(o.get("user").getAsString());
            o.addProperty("paid", true);
            long now = Instant.now().getEpochSecond(), from = Math.max(now, u.has("vip_deadline") ? u.get("vip_deadline").getAsLong() : 0);
            u.addProperty("vip_level", o.get("level").getAsInt());
            u.addProperty("vip_deadline", from + o.get("months").getAsInt() * 30 * 86400L);
        }
    }
}
