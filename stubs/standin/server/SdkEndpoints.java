/*
 * Stand-in endpoints of the game's server and the SDK's server, served by StubServer.
 *
 * Game server (phpUrl = StubServer.baseUrl() + "/taisdk"):
 *   GET /taisdk/verifyToken.php?pid&gid&gameCode&sessionToken
 *       userid=…&sdksign=…&timestamp=…&expired=…&accessToken=…&event=… for a token the SDK server
 *       issued ("register" the first time a user is verified, then "login"); an error line else.
 * SDK server (efun_sdk_url = StubServer.baseUrl() + "/sdk/"), JSON answers {"code", "message", …}:
 *   /sdk/login      loginType, device → 1000, userId (one a login type and device), a new
 *                   sessionToken, loginType
 *   /sdk/bind       bindType, userId → 1000 for BIND_PHONE of a user it signed in
 *   /sdk/roleLogin, /sdk/roleLogout (userId, serverCode, roleId, …), /sdk/trackEvent (eventKey, …)
 *                   → 1000 when the required values are there
 *   /sdk/passBack   userId, timestamp, sdksign, … → 1000 when sdksign is the game server's sign
 *   /sdk/switch     typeNames → "e1000" and, for each name found under sdk.switch in
 *                   stub-data.json, that switch as a JSON text (login: the ServerOrderBean)
 *   /sdk/appComment roleId, roleName, serverCode, version → the comment page
 */
package standin.server;

import com.google.gson.JsonObject;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

class SdkEndpoints {

    static void register(final StubServer server) {
        final JsonObject sdk = server.data.getAsJsonObject("sdk");
        final String signKey = sdk.get("signKey").getAsString();
        final long expiresIn = sdk.get("expiresIn").getAsLong();
        final JsonObject switches = sdk.getAsJsonObject("switch");
        final AtomicLong nextUserId = new AtomicLong(sdk.get("firstUserId").getAsLong());
        // "loginType device" to user id
        final Map<String, String> users = new ConcurrentHashMap<>();
        final Set<String> verified = ConcurrentHashMap.newKeySet();

        server.handle("/taisdk/verifyToken.php", params -> {
            String missing = missing(params, "pid", "gid", "gameCode", "sessionToken");
            if (missing != null) {
                return "error=1001&message=" + missing + " is required";
            }
            String userId = server.issued.get(params.get("sessionToken"));
            if (userId == null) {
                return "error=1002&message=sessionToken was not issued";
            }
            long timestamp = System.currentTimeMillis() / 1000;
            return "userid=" + userId
                    + "&sdksign=" + sign(userId, "" + timestamp, signKey)
                    + "&timestamp=" + timestamp
                    + "&expired=" + (timestamp + expiresIn)
                    + "&accessToken=" + UUID.randomUUID().toString().replace("-", "")
                    + "&event=" + (verified.add(userId) ? "register" : "login");
        });

        server.handle("/sdk/login", params -> {
            String missing = missing(params, "loginType", "device");
            if (missing != null) {
                return answer("1001", missing + " is required").toString();
            }
            String userId = users.computeIfAbsent(params.get("loginType") + " " + params.get("device"),
                    key -> "" + nextUserId.getAndIncrement());
            String token = UUID.randomUUID().toString().replace("-", "");
            server.issued.put(token, userId);
            JsonObject answer = answer("1000", "ok");
            answer.addProperty("userId", userId);
            answer.addProperty("sessionToken", token);
            answer.addProperty("loginType", params.get("loginType"));
            return answer.toString();
        });

        server.handle("/sdk/bind", params -> {
            if (!server.issued.containsValue(params.getOrDefault("userId", ""))) {
                return answer("1002", "unknown userId").toString();
            }
            if (!"BIND_PHONE".equals(params.get("bindType"))) {
                return answer("1001", "unknown bindType").toString();
            }
            return answer("1000", "phone bound").toString();
        });

        server.handle("/sdk/roleLogin", params -> report(params, "userId", "serverCode", "roleId"));
        server.handle("/sdk/roleLogout", params -> report(params, "userId", "serverCode", "roleId"));
        server.handle("/sdk/trackEvent", params -> report(params, "eventKey"));

        server.handle("/sdk/passBack", params -> {
            String missing = missing(params, "userId", "timestamp", "sdksign");
            if (missing != null) {
                return answer("1001", missing + " is required").toString();
            }
            if (!sign(params.get("userId"), params.get("timestamp"), signKey).equals(params.get("sdksign"))) {
                return answer("1002", "sdksign does not match").toString();
            }
            return answer("1000", "ok").toString();
        });

        server.handle("/sdk/switch", params -> {
            String missing = missing(params, "typeNames");
            if (missing != null) {
                return answer("e1001", missing + " is required").toString();
            }
            JsonObject answer = answer("e1000", "ok");
            for (String name : params.get("typeNames").split(",")) {
                if (switches.has(name)) {
                    answer.addProperty(name, switches.get(name).toString());
                }
            }
            return answer.toString();
        });

        server.handle("/sdk/appComment", params -> "<html><body><h3>App comment</h3><p>" + params + "</p></body></html>");
    }

    private static JsonObject answer(String code, String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", code);
        answer.addProperty("message", message);
        return answer;
    }

    private static String report(Map<String, String> params, String... required) {
        String missing = missing(params, required);
        return missing != null ? answer("1001", missing + " is required").toString() : answer("1000", "ok").toString();
    }

    /** The first of the keys with no value, or null. */
    private static String missing(Map<String, String> params, String... keys) {
        for (String key : keys) {
            String value = params.get(key);
            if (value == null || value.isEmpty()) {
                return key;
            }
        }
        return null;
    }

    /** The sign the game server gives a verified user, which the SDK server checks on pass-back. */
    private static String sign(String userId, String timestamp, String signKey) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest((userId + timestamp + signKey).getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
