// Stand-in for the remote paywall/sign-in service the com.sdk client calls: a loopback HTTP server with the users,
// passwords and per-user item access of stubs/data/inplayer.json; it issues and checks its own tokens and reset codes.
package stubs.inplayer;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class InPlayerServer {
    private static final Pattern ACCESS = Pattern.compile("/items/(\\d+)/access");

    private final HttpServer server;
    private final JsonObject data;
    private final Map<String, String> accessTokens = new ConcurrentHashMap<>();   // token -> e-mail
    private final Map<String, String> refreshTokens = new ConcurrentHashMap<>();
    private final Map<String, String> resetCodes = new ConcurrentHashMap<>();     // code -> e-mail
    private final SecureRandom random = new SecureRandom();

    private InPlayerServer(int port) throws IOException {
        try (InputStreamReader in = new InputStreamReader(InPlayerServer.class.getResourceAsStream("/inplayer.json"), StandardCharsets.UTF_8)) {
            data = JsonParser.parseReader(in).getAsJsonObject();
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static InPlayerServer start(int port) {
        try {
            return new InPlayerServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    /** The last reset code sent to this e-mail, or null; a real user reads it in their mailbox. */
    public String resetCode(String email) {
        return resetCodes.entrySet().stream().filter(e -> e.getValue().equals(email)).map(Map.Entry::getKey).reduce((a, b) -> b).orElse(null);
    }

    private void handle(HttpExchange ex) throws IOException {
        String method = ex.getRequestMethod(), path = ex.getRequestURI().getPath();
        Map<String, String> form = parse(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        Matcher access = ACCESS.matcher(path);
        if (method.equals("POST") && path.equals("/accounts/authenticate")) authenticate(ex, form);
        else if (method.equals("POST") && path.equals("/accounts/forgot-password")) forgotPassword(ex, form.getOrDefault("email", ""));
        else if (method.equals("PUT") && path.startsWith("/accounts/forgot-password/")) setPassword(ex, path.substring(26), form);
        else if (method.equals("GET") && access.matches()) access(ex, Long.parseLong(access.group(1)), parse(ex.getRequestURI().getRawQuery()).get("entry_id"));
        else error(ex, 404, "No such resource: " + method + " " + path);
    }

    private void authenticate(HttpExchange ex, Map<String, String> form) throws IOException {
        String email;
        if ("password".equals(form.get("grant_type"))) {
            JsonObject user = user(form.getOrDefault("username", ""));
            email = user != null && user.get("password").getAsString().equals(form.get("password")) ? user.get("email").getAsString() : null;
            if (email == null) { error(ex, 401, "Invalid username or password"); return; }
        } else if ("refresh_token".equals(form.get("grant_type"))) {
            email = refreshTokens.remove(form.getOrDefault("refresh_token", ""));
            if (email == null) { error(ex, 401, "Invalid refresh token"); return; }
        } else { error(ex, 400, "Unsupported grant_type"); return; }
        String access = UUID.randomUUID().toString(), refresh = UUID.randomUUID().toString();
        accessTokens.put(access, email);
        refreshTokens.put(refresh, email);
        JsonObject body = new JsonObject();
        body.addProperty("access_token", access);
        body.addProperty("refresh_token", refresh);
        send(ex, 200, body);
    }

    private void forgotPassword(HttpExchange ex, String email) throws IOException {
        if (user(email) == null) { error(ex, 404, "No account found for " + email); return; }
        resetCodes.values().remove(email);
        resetCodes.put(String.format("%06d", random.nextInt(1_000_000)), email);
        message(ex, "A code to reset your password has been sent to " + email);
    }

    // The code is accepted once, and only with a matching confirmation.
    private void setPassword(HttpExchange ex, String code, Map<String, String> form) throws IOException {
        String password = form.getOrDefault("password", "");
        String email = resetCodes.get(URLDecoder.decode(code, StandardCharsets.UTF_8));
        if (email == null) error(ex, 422, "The code is invalid or has already been used");
        else if (password.isEmpty()) error(ex, 422, "The password must not be empty");
        else if (!password.equals(form.get("password_confirmation"))) error(ex, 422, "The password confirmation does not match");
        else {
            resetCodes.remove(URLDecoder.decode(code, StandardCharsets.UTF_8));
            user(email).addProperty("password", password);
            message(ex, "Your password has been changed");
        }
    }

    private void access(HttpExchange ex, long id, String entryId) throws IOException {
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        String email = auth != null && auth.startsWith("Bearer ") ? accessTokens.get(auth.substring(7)) : null;
        if (email == null) { error(ex, 401, "Invalid or missing access token"); return; }
        JsonObject item = null;
        for (JsonElement e : data.getAsJsonArray("items")) {
            JsonObject i = e.getAsJsonObject();
            boolean entry = !i.has("entry_id") || i.get("entry_id").getAsString().equals(entryId);
            if (item == null && i.get("id").getAsLong() == id && entry) item = i;
        }
        if (item == null) { error(ex, 404, "Item not found"); return; }
        if (!user(email).getAsJsonArray("access").contains(new JsonPrimitive(id))) { error(ex, 402, "You have no access to this item"); return; }
        JsonObject type = new JsonObject();
        type.addProperty("name", item.get("item_type").getAsString());
        JsonObject entity = new JsonObject();
        entity.addProperty("id", id);
        entity.add("title", item.get("title"));
        entity.add("item_type", type);
        entity.add("content", item.get("content"));
        JsonObject body = new JsonObject();
        body.add("item", entity);
        send(ex, 200, body);
    }

    private JsonObject user(String email) {
        for (JsonElement e : data.getAsJsonArray("users")) {
            if (e.getAsJsonObject().get("email").getAsString().equalsIgnoreCase(email)) return e.getAsJsonObject();
        }
        return null;
    }

    private static Map<String, String> parse(String encoded) {
        Map<String, String> values = new HashMap<>();
        if (encoded == null || encoded.isEmpty()) return values;
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq), value = eq < 0 ? "" : pair.substring(eq + 1);
            values.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return values;
    }

    private static void message(HttpExchange ex, String message) throws IOException {
        JsonObject body = new JsonObject();
        body.addProperty("code", 200);
        body.addProperty("message", message);
        send(ex, 200, body);
    }

    // The service's error shape: {"code": 401, "errors": {"401": "..."}}.
    private static void error(HttpExchange ex, int code, String message) throws IOException {
        JsonObject errors = new JsonObject();
        errors.addProperty(String.valueOf(code), message);
        JsonObject body = new JsonObject();
        body.addProperty("code", code);
        body.add("errors", errors);
        send(ex, code, body);
    }

    private static void send(HttpExchange ex, int status, JsonObject body) throws IOException {
        byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
