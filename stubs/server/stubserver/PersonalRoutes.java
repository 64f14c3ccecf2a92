/* Part of the stub server (see StubServer): the user centre's endpoints (login, user info, ad,
 * collection, balance, recharge orders) over one store of users seeded from data/personal.json. */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public final class PersonalRoutes {

    private static volatile List<JsonObject> rechargeOrders = new ArrayList<>();

    /** The recharge orders created since the last reset (each unpaid until a payment marks it). */
    public static List<JsonObject> rechargeOrders() {
        return rechargeOrders;
    }

    static void register(StubServer server) {
        JsonObject seed = StubServer.data("personal");
        List<JsonObject> users = list(seed.getAsJsonArray("users"));
        List<JsonObject> favorites = list(seed.getAsJsonArray("favorites"));
        List<JsonObject> orders = Collections.synchronizedList(new ArrayList<JsonObject>());
        rechargeOrders = orders;
        for (JsonObject user : users) {
            String uid = user.get("uid").getAsString();
            // a plain picture per user (stand-in for an uploaded avatar)
            server.files.put("avatar_" + uid + ".png", HomeRoutes.png("1".equals(uid) ? 0xE07020 : 0x2080C0));
        }

        server.route("ucenter/user/login", r -> {
            for (JsonObject user : users) {
                if (user.get("uname").getAsString().equals(r.param("uname"))
                        && user.get("password").getAsString().equals(r.param("password"))) {
                    return StubServer.ok(view(server, user, favorites));
                }
            }
            return StubServer.error("1", "用户名或密码错误");
        });
        server.route("ucenter/user/info", r -> {
            JsonObject user = find(users, r.param("uid"));
            return user == null ? StubServer.error("2", "用户不存在")
                    : StubServer.ok(view(server, user, favorites));
        });
        server.route("ucenter/ad/index", r -> StubServer.ok(seed.get("ad")));
        server.route("ucenter/favorites/index", r -> {
            JsonObject data = new JsonObject();
            JsonObject count = new JsonObject();
            for (String type : new String[] {"normal", "image", "video"}) {
                JsonArray items = new JsonArray();
                for (JsonObject item : timeline(favorites, r.param("uid"))) {
                    if (item.get("type").getAsString().equals(type)) {
                        items.add(item);
                    }
                }
                data.add(type, items);
                count.addProperty(type, String.valueOf(items.size()));
            }
            data.add("count", count);
            return StubServer.ok(data);
        });
        server.route("ucenter/favorites/timeline", r -> StubServer.ok(timeline(favorites, r.param("uid"))));
        server.route("ucenter/deposit/index", r -> {
            JsonObject user = find(users, r.param("uid"));
            if (user == null) {
                return StubServer.error("2", "用户不存在");
            }
            JsonObject data = new JsonObject();
            data.addProperty("user_money", user.get("user_money").getAsString() + "元");
            return StubServer.ok(data);
        });
        server.route("ucenter/recharge/create", r -> {
            double money;
            try {
                money = Double.parseDouble(r.param("money", ""));
            } catch (NumberFormatException e) {
                money = 0;
            }
            if (find(users, r.param("uid")) == null || money < 0.01) {
                return StubServer.error("3", "充值金额无效");
            }
            JsonObject order = new JsonObject();
            order.addProperty("order_id", String.valueOf(1000 + orders.size() + 1));
            order.addProperty("uid", r.param("uid"));
            order.addProperty("money", String.format(Locale.US, "%.2f", money));
            order.addProperty("paid", false);
            orders.add(order);
            return StubServer.ok(order);
        });
    }

    private static List<JsonObject> list(JsonArray array) {
        List<JsonObject> list = Collections.synchronizedList(new ArrayList<JsonObject>());
        for (JsonElement element : array) {
            list.add(element.getAsJsonObject());
        }
        return list;
    }

    private static JsonObject find(List<JsonObject> users, String uid) {
        for (JsonObject user : users) {
            if (user.get("uid").getAsString().equals(uid)) {
                return user;
            }
        }
        return null;
    }

    /** The user as the app sees it: no password, with avatar URL and favourites count. */
    private static JsonObject view(StubServer server, JsonObject user, List<JsonObject> favorites) {
        JsonObject view = user.deepCopy();
        view.remove("password");
        String uid = user.get("uid").getAsString();
        view.addProperty("avatar", server.url() + "files/avatar_" + uid + ".png");
        view.addProperty("user_favorites_num", String.valueOf(timeline(favorites, uid).size()));
        return view;
    }

    /** The user's favourites, newest first. */
    private static List<JsonObject> timeline(List<JsonObject> favorites, String uid) {
        List<JsonObject> mine = new ArrayList<>();
        synchronized (favorites) {
            for (JsonObject item : favorites) {
                if (item.get("uid").getAsString().equals(uid)) {
                    mine.add(item);
                }
            }
        }
        mine.sort((a, b) -> b.get("addtime").getAsString().compareTo(a.get("addtime").getAsString()));
        return mine;
    }
}
