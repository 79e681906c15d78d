// Stand-in, kept in stubs/, for the app's web API (the real server cannot be had).
// It keeps in memory what it is sent per key and answers from it.
// Run: javac -d /tmp/api stubs/api/ApiServer.java && java -cp /tmp/api api.ApiServer [port]
// from the project root (default port 8642; get_app_data.php serves stubs/api/app_data.json).
package api;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ApiServer {
    public static final Path DEFAULT_APP_DATA = Path.of("stubs/api/app_data.json");

    private record Suggestion(String app, String message) {}

    private final HttpServer server;
    private final Path appData;
    private final Map<String, Set<Integer>> favorites = new HashMap<>();
    private final Map<String, Map<Integer, Integer>> scores = new HashMap<>();
    private final Map<String, List<Suggestion>> suggestions = new HashMap<>();

    public ApiServer(int port, Path appData) {
        this.appData = appData != null ? appData : DEFAULT_APP_DATA;
        try {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        } catch (IOException e) {
            throw new IllegalStateException("cannot bind 127.0.0.1:" + port, e);
        }
        server.createContext("/", this::handle);
    }

    public void start() { server.start(); }

    // Stops at once and frees the port.
    public void stop() { server.stop(0); }

    // Read-only copies of what was kept for a key.
    public synchronized List<Integer> favorites(String key) {
        return List.copyOf(favorites.getOrDefault(key, Set.of()));
    }

    public synchronized Map<Integer, Integer> scores(String key) {
        return Collections.unmodifiableMap(new LinkedHashMap<>(scores.getOrDefault(key, Map.of())));
    }

    public synchronized List<String> suggestions(String key) {
        return suggestions.getOrDefault(key, List.of()).stream().map(Suggestion::message).toList();
    }

    private void handle(HttpExchange ex) throws IOException {
        String answer;
        try {
            String path = ex.getRequestURI().getPath();
            if (path.equals("/get_app_data.php")) {
                answer = Files.readString(appData, StandardCharsets.UTF_8);
            } else if (path.equals("/api.php")) {
                answer = api(query(ex.getRequestURI().getRawQuery()));
            } else {
                answer = "0";
            }
        } catch (IOException | IllegalArgumentException e) {
            answer = "0"; // unreadable data file, bad encoding or bad number
        }
        byte[] body = answer.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
        ex.sendResponseHeaders(200, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    // Parameters in any order; values URL-decoded as UTF-8.
    private static Map<String, String> query(String raw) {
        Map<String, String> params = new HashMap<>();
        if (raw == null) return params;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(name, StandardCharsets.UTF_8),
                    URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return params;
    }

    // Comma-separated ints; throws NumberFormatException when malformed.
    private static List<Integer> ints(String csv) {
        List<Integer> list = new ArrayList<>();
        if (csv == null) throw new NumberFormatException("missing");
        if (csv.isEmpty()) return list;
        for (String s : csv.split(",", -1)) list.add(Integer.parseInt(s.trim()));
        return list;
    }

    private synchronized String api(Map<String, String> p) {
        String key = p.get("key");
        String function = p.getOrDefault("function", "");
        if (key == null || key.isEmpty()) return "0";
        switch (function) {
            case "GetFavorites":
                return favorites.getOrDefault(key, Set.of()).toString().replace(" ", "");
            case "GetLectures": {
                StringBuilder sb = new StringBuilder("{");
                scores.getOrDefault(key, Map.of()).forEach((id, score) ->
                        sb.append(sb.length() > 1 ? "," : "").append('"').append(id).append("\":").append(score));
                return sb.append('}').toString();
            }
            case "UploadFavorites": {
                List<Integer> ids = ints(p.get("favorites")); // parse all before keeping any
                favorites.computeIfAbsent(key, k -> new LinkedHashSet<>()).addAll(ids);
                return "1";
            }
            case "UploadScores": {
                List<Integer> nums = ints(p.get("scores"));
                if (nums.size() % 2 != 0) return "0";
                Map<Integer, Integer> kept = scores.computeIfAbsent(key, k -> new LinkedHashMap<>());
                for (int i = 0; i < nums.size(); i += 2) kept.put(nums.get(i), nums.get(i + 1));
                return "1";
            }
            case "SendSuggestion": {
                String message = p.get("message");
                if (message == null) return "0";
                suggestions.computeIfAbsent(key, k -> new ArrayList<>())
                        .add(new Suggestion(p.getOrDefault("app", ""), message));
                return "1";
            }
            default:
                return "0";
        }
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8642;
        ApiServer api = new ApiServer(port, DEFAULT_APP_DATA);
        api.start();
        System.out.println("API stand-in listening on http://127.0.0.1:" + port + "/");
    }
}
