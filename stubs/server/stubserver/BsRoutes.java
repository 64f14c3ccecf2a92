/*
 * Part of the stub server (see StubServer): the 办事 endpoints (questions put to experts and their
 * answers, the experts, the ask screen's picture upload and button statistic) over one store of
 * questions and experts seeded from data/bs.json; user names come from data/personal.json.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

final class BsRoutes {

    private static final int PAGE_SIZE = 10;

    private final List<JsonObject> questions = new ArrayList<>();
    private final Map<String, JsonObject> experts = new LinkedHashMap<>();
    private final Map<String, String> userNames = new HashMap<>();
    private final Map<String, Integer> clicks = new HashMap<>();
    private int uploads;

    static void register(StubServer server) {
        new BsRoutes().routes(server);
    }

    private void routes(StubServer server) {
        JsonObject seed = StubServer.data("bs");
        for (JsonElement e : seed.getAsJsonArray("experts")) {
            experts.put(e.getAsJsonObject().get("id").getAsString(), e.getAsJsonObject());
        }
        for (JsonElement e : seed.getAsJsonArray("questions")) {
            questions.add(e.getAsJsonObject());
        }
        for (JsonElement e : StubServer.data("personal").getAsJsonArray("users")) {
            userNames.put(e.getAsJsonObject().get("uid").getAsString(), e.getAsJsonObject().get("uname").getAsString());
        }

        // hot: the answered questions, latest answer first
        server.route("banshi/question/index", r -> page(r, q -> q.has("answer"), "answer_time"));
        server.route("banshi/question/new", r -> page(r, q -> true, "create_time"));
        server.route("banshi/question/my", r -> page(r, q -> text(q, "uid").equals(r.param("uid")), "create_time"));
        server.route("banshi/question/expertanswer",
                r -> page(r, q -> q.has("answer") && text(q, "eid").equals(r.param("eid")), "answer_time"));
        server.route("banshi/question/banshidetail", r -> {
            JsonObject q = find(r.param("id", ""));
            return q == null ? StubServer.error("1", "问题不存在") : StubServer.ok(item(q));
        });
        server.route("banshi/question/experts", r -> StubServer.ok(new ArrayList<>(experts.values())));
        server.route("banshi/question/expertdetail", r -> {
            JsonObject expert = experts.get(r.param("id", ""));
            if (expert == null) {
                return StubServer.error("1", "专家不存在");
            }
            JsonObject detail = expert.deepCopy();
            detail.addProperty("count", select(q -> q.has("answer") && text(q, "eid").equals(r.param("id")), "id").size());
            return StubServer.ok(detail);
        });
        server.route("banshi/question/create", this::create);
        server.route("disclosure/main/uploadimage", r -> {
            if (r.files.isEmpty()) {
                return "{\"errorCode\":\"1\",\"errorMsg\":\"没有收到图片\"}";
            }
            String name;
            synchronized (this) {
                name = "bs_upload_" + ++uploads;
            }
            server.files.put(name, r.files.values().iterator().next());
            JsonObject data = new JsonObject();
            data.addProperty("imgfile", "http://" + r.host + "/files/" + name);
            return StubServer.ok(data);
        });
        server.route("disclosure/main/statistics", r -> {
            synchronized (clicks) {
                clicks.merge(r.param("btn", ""), 1, Integer::sum);
                JsonObject data = new JsonObject();
                data.addProperty("count", clicks.get(r.param("btn", "")));
                return StubServer.ok(data);
            }
        });
    }

    /** Adds the question for uid and eid with the current time; it has no answer yet. */
    private String create(StubServer.Request r) {
        String uid = r.param("uid", "");
        String eid = r.param("eid", "");
        String content = r.param("content", "").trim();
        if (!userNames.containsKey(uid)) {
            return StubServer.error("1", "请先登录");
        }
        if (!experts.containsKey(eid)) {
            return StubServer.error("2", "请选择专家");
        }
        if (content.isEmpty()) {
            return StubServer.error("3", "内容不能为空");
        }
        JsonObject q = new JsonObject();
        synchronized (questions) {
            int id = 0;
            for (JsonObject old : questions) {
                id = Math.max(id, Integer.parseInt(text(old, "id")));
            }
            q.addProperty("id", String.valueOf(id + 1));
            q.addProperty("uid", uid);
            q.addProperty("eid", eid);
            q.addProperty("create_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            q.addProperty("content", content);
            q.addProperty("imgfile", r.param("imgfile", ""));
            questions.add(q);
        }
        return StubServer.ok(item(q));
    }

    /** One page (param "page", from 1) of the matching questions, with "pages" from their count. */
    private String page(StubServer.Request r, Predicate<JsonObject> filter, String newestFirstBy) {
        List<JsonObject> all = select(filter, newestFirstBy);
        int page = Math.max(1, r.intParam("page", 1));
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * PAGE_SIZE; i < Math.min(all.size(), page * PAGE_SIZE); i++) {
            list.add(item(all.get(i)));
        }
        JsonObject data = new JsonObject();
        data.addProperty("pages", (all.size() + PAGE_SIZE - 1) / PAGE_SIZE);
        data.add("list", list);
        return StubServer.ok(data);
    }

    private List<JsonObject> select(Predicate<JsonObject> filter, String newestFirstBy) {
        List<JsonObject> found = new ArrayList<>();
        synchronized (questions) {
            for (JsonObject q : questions) {
                if (filter.test(q)) {
                    found.add(q);
                }
            }
        }
        found.sort(Comparator.comparing((JsonObject q) -> text(q, newestFirstBy))
                .thenComparing(q -> Integer.parseInt(text(q, "id"))).reversed());
        return found;
    }

    private JsonObject find(String id) {
        synchronized (questions) {
            for (JsonObject q : questions) {
                if (text(q, "id").equals(id)) {
                    return q;
                }
            }
        }
        return null;
    }

    /** The question as the app reads it: with the asker's and the expert's names. */
    private JsonObject item(JsonObject q) {
        JsonObject item = q.deepCopy();
        item.addProperty("username", userNames.getOrDefault(text(q, "uid"), ""));
        item.addProperty("expert_name", text(experts.get(text(q, "eid")), "nickname"));
        return item;
    }

    private static String text(JsonObject o, String name) {
        return o == null || !o.has(name) ? "" : o.get(name).getAsString();
    }
}
