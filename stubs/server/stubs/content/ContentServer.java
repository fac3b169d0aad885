// Stand-in for the app's remote content service (config, fixtures, videos, boxsets, competitions, filters, live
// status): a loopback HTTP server answering from stubs/data/content.json, every answer computed from that data and the request.
package stubs.content;

import com.google.gson.*;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.*;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.*;
import java.util.concurrent.*;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import javax.imageio.ImageIO;

public class ContentServer {
    private static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss").withZone(ZoneOffset.UTC);
    private static final long MINUTE = 60_000L;
    private static final Gson GSON = new Gson();

    private final HttpServer server;
    private final ExecutorService executor;
    private final JsonObject data;
    private final List<JsonObject> videos = new ArrayList<>();
    private final Map<Long, Integer> polls = new ConcurrentHashMap<>();
    // Fixture times count from here, so live and upcoming hold on any day.
    private final long startedAt = System.currentTimeMillis();
    private final long today = Instant.ofEpochMilli(startedAt).truncatedTo(ChronoUnit.DAYS).toEpochMilli();

    private ContentServer(int port) throws IOException {
        try (Reader in = new InputStreamReader(ContentServer.class.getResourceAsStream("/content.json"), StandardCharsets.UTF_8)) {
            data = JsonParser.parseReader(in).getAsJsonObject();
        }
        for (JsonElement e : data.getAsJsonArray("videos")) {
            JsonObject v = e.getAsJsonObject();
            int n = v.has("repeat") ? v.get("repeat").getAsInt() : 1;
            for (int k = 1; k <= n; k++) {
                JsonObject copy = v.deepCopy();
                if (n > 1) {
                    copy.addProperty("id", v.get("id").getAsString() + "-" + k);
                    copy.getAsJsonObject("mediaData").addProperty("entryId", v.getAsJsonObject("mediaData").get("entryId").getAsString() + "-" + k);
                    copy.getAsJsonObject("metaData").addProperty("title", v.getAsJsonObject("metaData").get("title").getAsString() + " " + k);
                }
                videos.add(copy);
            }
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        executor = Executors.newCachedThreadPool(r -> { Thread t = new Thread(r, "content-server"); t.setDaemon(true); return t; });
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        server.start();
    }

    public static ContentServer start(int port) {
        try { return new ContentServer(port); } catch (IOException e) { throw new UncheckedIOException(e); }
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String[] path = ex.getRequestURI().getPath().substring(1).split("/");
            Map<String, String> q = query(ex.getRequestURI().getRawQuery());
            JsonElement answer = null;
            switch (path[0]) {
                case "config": answer = config(q); break;
                case "fixtures": answer = fixtures(q); break;
                case "live": answer = polling(Long.parseLong(path[1])); break;
                case "anywhere": answer = anywhere(q); break;
                case "search": answer = section("search", q.getOrDefault("query", ""), filter(videos, q.getOrDefault("query", "")), q); break;
                case "boxsets": case "filters": answer = data.get(path[0]); break;
                case "competitions": answer = competitions(); break;
                case "img": send(ex, 200, "image/png", image(ex.getRequestURI().getPath())); return;
                case "page":
                    JsonElement title = data.getAsJsonObject("pages").get(path[1]);
                    if (title != null) {
                        send(ex, 200, "text/html; charset=utf-8", bytes("<html><head><title>" + title.getAsString() + "</title></head><body><h1>"
                                + title.getAsString() + "</h1><p><a href=\"mailto:info@mail.example\">Contact us</a></p></body></html>"));
                        return;
                    }
            }
            if (answer == null) send(ex, 404, "text/plain", bytes("Not found"));
            else send(ex, 200, "application/json; charset=utf-8", bytes(answer.toString().replace("\"@/", "\"" + url())));
        } catch (RuntimeException e) {
            send(ex, 400, "text/plain", bytes(String.valueOf(e)));
        }
    }

    // Query parameters override appSettings fields, e.g. config?update_version_limit_android=95 brings up the update dialog.
    private JsonElement config(Map<String, String> q) {
        JsonObject config = data.getAsJsonObject("config").deepCopy();
        q.forEach((key, value) -> {
            JsonElement v;
            try { v = JsonParser.parseString(value); } catch (RuntimeException e) { v = new JsonPrimitive(value); }
            config.getAsJsonObject("appSettings").add(key, v);
        });
        return config;
    }

    // status=live|upcoming; from/to (yyyy-MM-dd, inclusive) on the start date; q in the search syntax; limit.
    private JsonElement fixtures(Map<String, String> q) {
        long now = System.currentTimeMillis();
        String status = q.getOrDefault("status", "");
        List<JsonObject> all = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("fixtures")) all.add(fixture(e.getAsJsonObject()));
        List<JsonObject> list = filter(all, q.getOrDefault("q", "")).stream().filter(f -> {
            long start = start(f), end = start + lasts(f);
            String day = f.get("startDate").getAsString().substring(0, 10);
            // Live lists take in games from an hour before they start, so their rows are polled in time.
            return (!status.equals("live") || now >= start - 60 * MINUTE && now < end)
                    && (!status.equals("upcoming") || now < start - 60 * MINUTE)
                    && (!q.containsKey("from") || day.compareTo(q.get("from")) >= 0)
                    && (!q.containsKey("to") || day.compareTo(q.get("to")) <= 0);
        }).sorted(Comparator.comparingLong(this::start)).collect(Collectors.toList());
        int limit = Integer.parseInt(q.getOrDefault("limit", "500"));
        return GSON.toJsonTree(Map.of("total", list.size(), "limit", limit, "offset", 0, "fixtures", list.subList(0, Math.min(limit, list.size()))));
    }

    private JsonObject fixture(JsonObject stored) {
        JsonObject f = stored.deepCopy();
        long id = f.get("id").getAsLong();
        f.addProperty("startDate", DATE.format(Instant.ofEpochMilli(start(f))));
        f.addProperty("endDate", DATE.format(Instant.ofEpochMilli(start(f) + lasts(f))));
        f.addProperty("createdAt", DATE.format(Instant.ofEpochMilli(today)));
        f.addProperty("updatedAt", DATE.format(Instant.ofEpochMilli(today)));
        f.add("mediaData", GSON.toJsonTree(List.of(Map.of("entryId", "0_f" + id, "mediaType", "video",
                "thumbnailUrl", "@/img/fixture-" + id + ".png", "isLiveUrl", "@/live/" + id))));
        return f;
    }

    private long start(JsonObject f) {
        return f.has("startsIn") ? startedAt + f.get("startsIn").getAsLong() * MINUTE : today + (f.get("day").getAsLong() * 24 + 12) * 60 * MINUTE;
    }

    private long lasts(JsonObject f) { return (f.has("lasts") ? f.get("lasts").getAsLong() : 120) * MINUTE; }

    // Live while the game runs, or once it has been polled more than its liveAfterPolls.
    private JsonElement polling(long id) {
        for (JsonElement e : data.getAsJsonArray("fixtures")) {
            JsonObject f = e.getAsJsonObject();
            if (f.get("id").getAsLong() != id) continue;
            int count = polls.merge(id, 1, Integer::sum);
            long now = System.currentTimeMillis();
            boolean live = now >= start(f) && now < start(f) + lasts(f) || f.has("liveAfterPolls") && count > f.get("liveAfterPolls").getAsInt();
            return GSON.toJsonTree(Map.of("isLive", live, "pollingFrequency", data.get("pollingFrequency")));
        }
        return null;
    }

    // sections=a,b: each a saved search of the videos, paged by pageIndex/pageSize.
    private JsonElement anywhere(Map<String, String> q) {
        List<String> ids = List.of(q.getOrDefault("sections", "").split(","));
        JsonArray sections = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("sections")) {
            JsonObject s = e.getAsJsonObject();
            if (ids.contains(s.get("id").getAsString()))
                sections.add(section(s.get("id").getAsString(), s.get("name").getAsString(), filter(videos, s.get("query").getAsString()), q));
        }
        String title = sections.size() > 0 ? sections.get(0).getAsJsonObject().get("name").getAsString() : "";
        Map<String, String> meta = Map.of("id", String.join(",", ids), "name", String.join(",", ids), "title", title, "target", "anywhere");
        return GSON.toJsonTree(Map.of("feedMetaData", meta, "sections", sections));
    }

    private JsonObject section(String id, String name, List<JsonObject> items, Map<String, String> q) {
        int size = Math.max(1, Integer.parseInt(q.getOrDefault("pageSize", "20")));
        int index = Integer.parseInt(q.getOrDefault("pageIndex", "0"));
        int from = Math.min(index * size, items.size()), to = Math.min(from + size, items.size());
        Map<String, Integer> paging = Map.of("totalCount", items.size(), "itemCount", to - from,
                "pageCount", (items.size() + size - 1) / size, "pageSize", size, "pageIndex", index);
        return GSON.toJsonTree(Map.of("id", id, "name", name, "itemData", items.subList(from, to), "pagingData", paging)).getAsJsonObject();
    }

    // Ordered by number: as text "10" would come before "2".
    private JsonElement competitions() {
        JsonArray sorted = new JsonArray();
        data.getAsJsonArray("competitions").asList().stream()
                .sorted(Comparator.comparingInt(c -> Integer.parseInt(c.getAsJsonObject().get("order").getAsString())))
                .forEach(sorted::add);
        return sorted;
    }

    // A plain picture whose colour follows its path, so each image differs.
    private static byte[] image(String path) throws IOException {
        BufferedImage img = new BufferedImage(64, 36, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 64; x++) for (int y = 0; y < 36; y++) img.setRGB(x, y, path.hashCode() & 0xFFFFFF);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    // Search syntax: free words, key:(value) or key:value terms (key a dotted path), parentheses, AND (or nothing) and OR.
    private static List<JsonObject> filter(List<JsonObject> items, String query) {
        List<String> tokens = new ArrayList<>();
        for (int i = 0, j; i < query.length(); i = j) {
            char c = query.charAt(i);
            j = i + 1;
            if (Character.isWhitespace(c)) continue;
            if (c != '(' && c != ')') {
                while (j < query.length() && " \t()".indexOf(query.charAt(j)) < 0) j++;
                // key:(value with spaces) is one term
                if (j < query.length() && query.charAt(j) == '(' && query.charAt(j - 1) == ':')
                    j = query.indexOf(')', j) < 0 ? query.length() : query.indexOf(')', j) + 1;
            }
            tokens.add(query.substring(i, j));
        }
        return items.stream().filter(or(tokens, new int[]{0})).collect(Collectors.toList());
    }

    private static Predicate<JsonObject> or(List<String> t, int[] p) {
        Predicate<JsonObject> left = and(t, p);
        while (p[0] < t.size() && t.get(p[0]).equals("OR")) {
            p[0]++;
            left = left.or(and(t, p));
        }
        return left;
    }

    private static Predicate<JsonObject> and(List<String> t, int[] p) {
        Predicate<JsonObject> left = unit(t, p);
        while (p[0] < t.size() && !t.get(p[0]).equals("OR") && !t.get(p[0]).equals(")")) {
            if (t.get(p[0]).equals("AND")) p[0]++;
            left = left.and(unit(t, p));
        }
        return left;
    }

    private static Predicate<JsonObject> unit(List<String> t, int[] p) {
        if (p[0] >= t.size() || t.get(p[0]).equals(")")) return o -> true;
        String token = t.get(p[0]++);
        if (token.equals("(")) {
            Predicate<JsonObject> inner = or(t, p);
            if (p[0] < t.size() && t.get(p[0]).equals(")")) p[0]++;
            return inner;
        }
        int colon = token.indexOf(':');
        if (colon > 0) {
            String key = token.substring(0, colon), value = token.substring(colon + 1).replaceAll("^\\(|\\)$", "");
            return o -> matches(field(o, key), value);
        }
        return o -> text(o).toLowerCase().contains(token.toLowerCase());
    }

    private static JsonElement field(JsonObject o, String path) {
        JsonElement e = o;
        for (String part : path.split("\\.")) e = e != null && e.isJsonObject() ? e.getAsJsonObject().get(part) : null;
        return e;
    }

    private static boolean matches(JsonElement e, String value) {
        if (e == null || e.isJsonNull() || e.isJsonObject()) return false;
        if (e.isJsonArray()) return e.getAsJsonArray().asList().stream().anyMatch(x -> matches(x, value));
        return e.getAsString().equalsIgnoreCase(value);
    }

    // Every text value of an item (URLs aside), for free-word search.
    private static String text(JsonElement e) {
        if (e.isJsonObject()) return e.getAsJsonObject().entrySet().stream().map(x -> text(x.getValue())).collect(Collectors.joining(" "));
        if (e.isJsonArray()) return e.getAsJsonArray().asList().stream().map(ContentServer::text).collect(Collectors.joining(" "));
        return e.isJsonPrimitive() && !e.getAsString().startsWith("@/") ? e.getAsString() : "";
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) q.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return q;
    }

    private static byte[] bytes(String s) { return s.getBytes(StandardCharsets.UTF_8); }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
