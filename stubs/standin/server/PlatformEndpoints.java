/*
 * Stand-in endpoints of the platform's server (floating button and its pages), served by StubServer.
 * Answers come from the request and the "platform" part of stub-data.json: the CDN's domain list per
 * area, the float buttons, the menu switches, the red-dot counts and the module page titles; the
 * menu icons are menu-icon.png, one orange square. The red-dot counts a user has dismissed are
 * remembered and taken off later answers.
 */
package standin.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

class PlatformEndpoints {

    /** Red-dot counts dismissed, by "uid/module". */
    private static final Map<String, Integer> dismissed = new ConcurrentHashMap<>();

    static void register(StubServer server) {
        final JsonObject data = server.data.getAsJsonObject("platform");
        final Gson gson = new Gson();

        // CDN: the platform domains of the requested area
        server.handle("/cdn/platform", params -> {
            JsonObject answer = new JsonObject();
            JsonArray domains = new JsonArray();
            JsonArray paths = data.getAsJsonObject("cdn").getAsJsonArray(params.get("area"));
            if (paths != null) {
                for (JsonElement path : paths) {
                    domains.add(StubServer.baseUrl() + path.getAsString());
                }
            }
            answer.addProperty("area", params.get("area"));
            answer.add("domains", domains);
            return gson.toJson(answer);
        });

        server.handle("/platform/member", params -> {
            JsonObject answer = new JsonObject();
            String uid = params.get("uid");
            boolean known = uid != null && !uid.isEmpty();
            answer.addProperty("code", known ? "1000" : "1001");
            if (known) {
                answer.addProperty("uid", uid);
                answer.addProperty("gameCode", params.get("gameCode"));
            }
            return gson.toJson(answer);
        });

        server.handle("/platform/float/switch", params -> {
            JsonObject answer = new JsonObject();
            boolean on = data.get("floatSwitch").getAsBoolean();
            answer.addProperty("code", on ? "1" : "0");
            if (on) {
                answer.add("buttons", data.get("buttons"));
            }
            return gson.toJson(answer);
        });

        server.handle("/platform/config", params -> {
            JsonObject answer = new JsonObject();
            JsonObject body = new JsonObject();
            body.add("menuSwitch", data.get("menuSwitch"));
            answer.addProperty("code", "e1000");
            answer.add("data", body);
            return gson.toJson(answer);
        });

        // Red dot: counts of the requested modules (plus the keys of no module), less what the user
        // dismissed; root stays only while some count is left
        server.handle("/platform/redDot", params -> {
            String uid = params.get("uid");
            List<String> modules = Arrays.asList(params.getOrDefault("modules", "").split(","));
            JsonObject moduleKeys = data.getAsJsonObject("redDotModules");
            JsonObject counts = new JsonObject();
            boolean any = false;
            for (Map.Entry<String, JsonElement> entry : data.getAsJsonObject("redDot").entrySet()) {
                if ("root".equals(entry.getKey())) {
                    continue;
                }
                String module = moduleOf(moduleKeys, entry.getKey());
                if (module != null && !modules.contains(module)) {
                    continue;
                }
                int count = entry.getValue().getAsInt();
                if (module != null) {
                    count = Math.max(0, count - dismissed.getOrDefault(uid + "/" + module, 0));
                }
                counts.addProperty(entry.getKey(), count);
                any |= count > 0;
            }
            counts.addProperty("root", any ? data.getAsJsonObject("redDot").get("root").getAsInt() : 0);
            JsonObject answer = new JsonObject();
            answer.addProperty("code", "e1000");
            answer.add("data", counts);
            return gson.toJson(answer);
        });

        server.handle("/platform/redDot/dismiss", params -> {
            int num = Integer.parseInt(params.getOrDefault("num", "0"));
            dismissed.merge(params.get("uid") + "/" + params.get("module"), num, Integer::sum);
            JsonObject answer = new JsonObject();
            answer.addProperty("code", "e1000");
            answer.addProperty("module", params.get("module"));
            return gson.toJson(answer);
        });

        for (String path : new String[]{"/platform/event", "/platform/tracking"}) {
            server.handle(path, params -> {
                JsonObject answer = new JsonObject();
                answer.addProperty("code", "e1000");
                return gson.toJson(answer);
            });
        }

        // Menu icons (epd_url_icon + epd_icon_root + …/<item type>.png): one plain image for every item
        server.handleFile("/platform/icon/", "menu-icon.png", "image/png");

        // Module pages: a small HTML page with the module's title and the user it was opened for
        for (Map.Entry<String, JsonElement> page : data.getAsJsonObject("pages").entrySet()) {
            server.handle("/platform/page/" + page.getKey(), params ->
                    "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + page.getValue().getAsString()
                            + "</title></head><body><h1>" + page.getValue().getAsString() + "</h1><p>uid "
                            + params.getOrDefault("uid", "") + ", server " + params.getOrDefault("serverCode", "")
                            + "</p></body></html>");
        }
    }

    private static String moduleOf(JsonObject moduleKeys, String key) {
        for (Map.Entry<String, JsonElement> module : moduleKeys.entrySet()) {
            for (JsonElement k : module.getValue().getAsJsonArray()) {
                if (k.getAsString().equals(key)) {
                    return module.getKey();
                }
            }
        }
        return null;
    }
}
