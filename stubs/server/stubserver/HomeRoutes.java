/* Part of the stub server (see StubServer): the home screen's endpoints (banner, header icon, module
 * click statistics, news channels, unread mail counts, programme lists, flight search) over the seed
 * data in data/home.json, and a plain stand-in for the lottery service's sign-in (index.php). */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

public final class HomeRoutes {

    private static volatile Map<String, Integer> clicks = new ConcurrentHashMap<>();

    /** Module clicks counted since the last reset, by module id. */
    public static Map<String, Integer> clicks() {
        return clicks;
    }

    static void register(StubServer server) {
        JsonObject seed = StubServer.data("home");
        Map<String, Integer> counts = new ConcurrentHashMap<>();
        clicks = counts;
        for (Map.Entry<String, JsonElement> picture : seed.getAsJsonObject("pictures").entrySet()) {
            server.files.put(picture.getKey(), png(Integer.parseInt(picture.getValue().getAsString(), 16)));
        }

        server.route("main/banner/index", r -> {
            JsonArray banner = seed.getAsJsonArray("banner").deepCopy();
            for (JsonElement item : banner) {
                JsonObject slide = item.getAsJsonObject();
                slide.addProperty("img_url", server.url() + slide.get("img_url").getAsString());
            }
            return StubServer.ok(banner);
        });
        server.route("main/headIcon/view", r -> {
            JsonObject head = seed.getAsJsonObject("headIcon").deepCopy();
            head.addProperty("img", server.url() + head.get("img").getAsString());
            return StubServer.ok(head);
        });
        server.route("main/stat/moduleclick", r -> {
            String module = r.param("module", "");
            if (module.isEmpty()) {
                return StubServer.error("1", "缺少模块");
            }
            JsonObject data = new JsonObject();
            data.addProperty("module", module);
            data.addProperty("count", counts.merge(module, 1, Integer::sum));
            return StubServer.ok(data);
        });
        server.route("news/channel/list", r -> StubServer.ok(seed.get("channels")));
        server.route("ucenter/email/noread", r -> {
            JsonElement count = seed.getAsJsonObject("noread").get(r.param("uid", ""));
            if (count == null) {
                return StubServer.error("2", "用户不存在");
            }
            JsonObject reply = new JsonObject();
            reply.addProperty("errorCode", "0");
            reply.addProperty("errorMessage", "");
            JsonObject list2 = new JsonObject();
            list2.add("noreadCount", count);
            reply.add("list2", list2);
            return reply.toString();
        });
        server.route("index.php", r -> {
            JsonObject request = JsonParser.parseString(r.bodyText()).getAsJsonObject();
            JsonObject header = request.getAsJsonObject("HEADER");
            String user = request.getAsJsonObject("MSG").has("USERID")
                    ? request.getAsJsonObject("MSG").get("USERID").getAsString() : "";
            JsonObject msg = new JsonObject();
            if (!"2001".equals(header.get("CMD").getAsString())) {
                msg.addProperty("ERROR", "unknown CMD");
            } else if (user.isEmpty()) {
                msg.addProperty("ERROR", "no USERID");
            } else {
                msg.addProperty("URL", "http://" + r.host + "/wap/index.php?USERID="
                        + URLEncoder.encode(user, StandardCharsets.UTF_8));
            }
            JsonObject reply = new JsonObject();
            reply.add("HEADER", header);
            reply.add("MSG", msg);
            return reply.toString();
        });
        server.route("mnumber/main/list", r -> StubServer.ok(filter(seed.getAsJsonArray("programmes"), "pid", "0")));
        server.route("mnumber/main/sublist",
                r -> StubServer.ok(filter(seed.getAsJsonArray("programmes"), "pid", r.param("pid", ""))));
        server.route("flights/search/get_flights", r -> {
            JsonArray found = seed.getAsJsonArray("flights");
            for (String key : new String[] {"fromcity", "arricity", "flydate", "flightnum"}) {
                if (key.equals("flightnum") && r.param(key, "").isEmpty()) {
                    continue;
                }
                found = filter(found, key, r.param(key, ""));
            }
            JsonObject aircode = new JsonObject();
            JsonArray seats = new JsonArray();
            JsonArray equips = new JsonArray();
            for (JsonElement element : found) {
                JsonObject flight = element.getAsJsonObject();
                String code = flight.get("aircode").getAsString();
                JsonObject company = new JsonObject();
                company.addProperty("name", seed.getAsJsonObject("carriers").get(code).getAsString());
                company.addProperty("code", code);
                aircode.add(code, company);
                if (!seats.contains(flight.get("seat"))) {
                    seats.add(flight.get("seat"));
                }
                if (!equips.contains(flight.get("equip"))) {
                    equips.add(flight.get("equip"));
                }
            }
            JsonObject choose = new JsonObject();
            choose.add("fly_time", seed.get("flight_times"));
            choose.add("aircode", aircode);
            choose.add("seat", seats);
            choose.add("equip", equips);
            JsonObject data = new JsonObject();
            data.add("choose", choose);
            data.add("list_data", found);
            return StubServer.ok(data);
        });
    }

    private static JsonArray filter(JsonArray items, String key, String value) {
        JsonArray matched = new JsonArray();
        for (JsonElement item : items) {
            if (item.getAsJsonObject().get(key).getAsString().equals(value)) {
                matched.add(item);
            }
        }
        return matched;
    }

    /** A plain picture of one colour (stand-in for the banner, header and avatar art). */
    static byte[] png(int rgb) {
        BufferedImage image = new BufferedImage(64, 32, BufferedImage.TYPE_INT_RGB);
        for (int i = 0; i < 64 * 32; i++) {
            image.setRGB(i % 64, i / 64, rgb);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }
}
