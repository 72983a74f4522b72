/*
 * Stand-in for the feedback REST API host (the service that com.example.feedback.api.Api calls,
 * base URL FEEDBACK_BASE_URL): an OAuth client-credentials token route and the three feedback
 * routes, on 127.0.0.1, with the JDK's HTTP server. It keeps its state in the folder it is given:
 *   clients.properties             registered clients (client id = secret)
 *   tokens.properties              tokens issued (token = scope and expiry in ms)
 *   feedback/<uuid>/feedback.json  each feedback as received, with id, uuid, times, status, files
 *   feedback/<uuid>/<type>/<name>  the files uploaded to it
 * Start: java stubs.feedback.FeedbackApiServer <folder> <port> [<client id> <client secret>]
 * and point the app at it with the setting feedback.base.url (or FEEDBACK_BASE_URL).
 */
package stubs.feedback;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.time.Instant;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class FeedbackApiServer {
    private static final long TOKEN_SECONDS = 3600;
    private static final List<String> SCOPES = List.of("create-feedback", "update-feedback", "upload-feedback-items");

    private final File folder;
    private final HttpServer server;
    private final SecureRandom random = new SecureRandom();

    public FeedbackApiServer(File folder, int port) throws IOException {
        this.folder = folder;
        new File(folder, "feedback").mkdirs();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
    }

    public static void main(String[] args) throws IOException {
        FeedbackApiServer api = new FeedbackApiServer(new File(args[0]), Integer.parseInt(args[1]));
        if (args.length > 3) api.addClient(Integer.parseInt(args[2]), args[3]);
        api.start();
        System.out.println("feedback API stand-in at " + api.url());
    }

    public void start() { server.start(); }

    public void stop() { server.stop(0); }

    public String url() { return "http://127.0.0.1:" + server.getAddress().getPort() + "/"; }

    public synchronized void addClient(int id, String secret) throws IOException {
        Properties clients = load("clients.properties");
        clients.setProperty(String.valueOf(id), secret);
        store(clients, "clients.properties");
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        try {
            String method = exchange.getRequestMethod();
            String[] path = exchange.getRequestURI().getPath().split("/");
            // "/api/v1/feedback/<uuid>/upload/<type>" splits into "", api, v1, feedback, uuid, upload, type
            boolean feedback = path.length > 3 && path[1].equals("api") && path[2].equals("v1") && path[3].equals("feedback");
            if (method.equals("POST") && path.length == 3 && path[1].equals("oauth") && path[2].equals("token")) {
                token(exchange);
            } else if (method.equals("POST") && feedback && path.length == 4) {
                create(exchange);
            } else if (method.equals("POST") && feedback && path.length == 7 && path[5].equals("upload")) {
                upload(exchange, path[4], path[6]);
            } else if (method.equals("PUT") && feedback && path.length == 6 && path[5].equals("process")) {
                process(exchange, path[4]);
            } else {
                reply(exchange, 404, message("No route for " + method + " " + exchange.getRequestURI().getPath()));
            }
        } catch (RuntimeException e) {
            reply(exchange, 500, message(e.toString()));
        }
    }

    private void token(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        for (String pair : new String(body(exchange), StandardCharsets.UTF_8).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                    URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        String secret = load("clients.properties").getProperty(form.getOrDefault("client_id", ""));
        if (!"client_credentials".equals(form.get("grant_type"))) {
            reply(exchange, 400, tokenError("unsupported_grant_type", "The grant type is not client_credentials."));
        } else if (secret == null || !secret.equals(form.get("client_secret"))) {
            reply(exchange, 401, tokenError("invalid_client", "Client authentication failed."));
        } else if (!SCOPES.contains(form.get("scope"))) {
            reply(exchange, 400, tokenError("invalid_scope", "Unknown scope: " + form.get("scope")));
        } else {
            byte[] bytes = new byte[20];
            random.nextBytes(bytes);
            StringBuilder token = new StringBuilder();
            for (byte b : bytes) token.append(String.format("%02x", b));
            Properties tokens = load("tokens.properties");
            tokens.setProperty(token.toString(), form.get("scope") + " " + (System.currentTimeMillis() + TOKEN_SECONDS * 1000));
            store(tokens, "tokens.properties");
            JsonObject answer = new JsonObject();
            answer.addProperty("token_type", "Bearer");
            answer.addProperty("expires_in", TOKEN_SECONDS);
            answer.addProperty("access_token", token.toString());
            reply(exchange, 200, answer);
        }
    }

    private void create(HttpExchange exchange) throws IOException {
        if (!authorized(exchange, "create-feedback")) return;
        JsonObject feedback = JsonParser.parseString(new String(body(exchange), StandardCharsets.UTF_8)).getAsJsonObject();
        JsonObject errors = new JsonObject();
        String[][] required = {{"feedback_created_at", null, "feedback_created_at"}, {"app", "name", "app_name"},
                {"app", "ver", "app_ver"}, {"os", "name", "os_name"}, {"os", "ver", "os_ver"}};
        for (String[] field : required) {
            JsonObject holder = field[1] == null ? feedback : feedback.has(field[0]) && feedback.get(field[0]).isJsonObject() ? feedback.getAsJsonObject(field[0]) : null;
            String key = field[1] == null ? field[0] : field[1];
            if (holder == null || !holder.has(key) || !holder.get(key).isJsonPrimitive() || holder.get(key).getAsString().isEmpty()) {
                JsonArray list = new JsonArray();
                list.add("The " + field[2].replace('_', ' ') + " field is required.");
                errors.add(field[2], list);
            }
        }
        if (errors.size() > 0) {
            JsonObject answer = message("The given data was invalid.");
            answer.add("errors", errors);
            reply(exchange, 422, answer);
            return;
        }
        String uuid = UUID.randomUUID().toString();
        String now = Instant.now().toString();
        feedback.addProperty("id", new File(folder, "feedback").list().length + 1);
        feedback.addProperty("uuid", uuid);
        feedback.addProperty("created_at", now);
        feedback.addProperty("updated_at", now);
        feedback.addProperty("status", "created");
        feedback.add("files", new JsonArray());
        save(uuid, feedback);

        JsonObject answer = new JsonObject();
        answer.add("feedback_created_at", feedback.get("feedback_created_at"));
        answer.add("app_codename", feedback.getAsJsonObject("app").get("name"));
        answer.add("app_ver", feedback.getAsJsonObject("app").get("ver"));
        answer.add("os_name", feedback.getAsJsonObject("os").get("name"));
        answer.add("os_ver", feedback.getAsJsonObject("os").get("ver"));
        for (String key : new String[]{"updated_at", "created_at", "id", "uuid"}) answer.add(key, feedback.get(key));
        reply(exchange, 201, answer);
    }

    private void upload(HttpExchange exchange, String uuid, String type) throws IOException {
        if (!authorized(exchange, "upload-feedback-items")) return;
        JsonObject feedback = read(uuid);
        if (feedback == null) {
            reply(exchange, 404, message("No feedback " + uuid));
            return;
        }
        Matcher boundary = Pattern.compile("boundary=\"?([^\";]+)").matcher(String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type")));
        Map<String, Part> parts = boundary.find() ? parts(body(exchange), boundary.group(1)) : Map.of();
        Part file = parts.get("file");
        Part size = parts.get("size");
        Part name = parts.get("name");
        if (file == null || file.fileName == null || size == null || name == null) {
            reply(exchange, 422, message("A multipart body with file, size and name is required."));
            return;
        }
        if (!new String(size.content, StandardCharsets.UTF_8).trim().equals(String.valueOf(file.content.length))) {
            reply(exchange, 422, message("The size " + new String(size.content, StandardCharsets.UTF_8) + " does not match the " + file.content.length + " bytes received."));
            return;
        }
        String fileName = new File(file.fileName).getName();
        File target = new File(new File(new File(folder, "feedback/" + uuid), new File(type).getName()), fileName);
        target.getParentFile().mkdirs();
        Files.write(target.toPath(), file.content);
        JsonObject entry = new JsonObject();
        entry.addProperty("type", type);
        entry.addProperty("name", new String(name.content, StandardCharsets.UTF_8));
        entry.addProperty("file", fileName);
        entry.addProperty("size", file.content.length);
        feedback.getAsJsonArray("files").add(entry);
        feedback.addProperty("updated_at", Instant.now().toString());
        save(uuid, feedback);
        reply(exchange, 200, message("Uploaded " + fileName + " (" + file.content.length + " bytes) as " + type));
    }

    private void process(HttpExchange exchange, String uuid) throws IOException {
        if (!authorized(exchange, "update-feedback")) return;
        JsonObject feedback = read(uuid);
        if (feedback == null) {
            reply(exchange, 404, message("No feedback " + uuid));
            return;
        }
        feedback.addProperty("status", "processing");
        feedback.addProperty("updated_at", Instant.now().toString());
        save(uuid, feedback);
        // The client reads this answer as a String: a JSON string literal
        reply(exchange, 200, "Feedback " + uuid + " is processing with " + feedback.getAsJsonArray("files").size() + " files");
    }

    /** Accepts the token alone or after its type ("Bearer <token>"), for the scope the route needs. */
    private boolean authorized(HttpExchange exchange, String scope) throws IOException {
        String header = String.valueOf(exchange.getRequestHeaders().getFirst("Authorization")).trim();
        String token = header.regionMatches(true, 0, "Bearer ", 0, 7) ? header.substring(7).trim() : header;
        String[] issued = load("tokens.properties").getProperty(token, "- 0").split(" ");
        if (issued[0].equals(scope) && Long.parseLong(issued[1]) > System.currentTimeMillis()) return true;
        reply(exchange, 401, message("Unauthenticated."));
        return false;
    }

    private static final class Part {
        final String fileName;
        final byte[] content;

        Part(String fileName, byte[] content) {
            this.fileName = fileName;
            this.content = content;
        }
    }

    private static Map<String, Part> parts(byte[] body, String boundary) {
        byte[] data = new byte[body.length + 2];
        data[0] = '\r';
        data[1] = '\n';
        System.arraycopy(body, 0, data, 2, body.length);
        byte[] delimiter = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        Map<String, Part> parts = new HashMap<>();
        int at = indexOf(data, delimiter, 0);
        while (at >= 0 && at + delimiter.length + 2 <= data.length && data[at + delimiter.length] != '-') {
            int start = at + delimiter.length + 2;
            int next = indexOf(data, delimiter, start);
            int headersEnd = indexOf(data, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (next < 0 || headersEnd < 0 || headersEnd > next) break;
            String headers = new String(data, start, headersEnd - start, StandardCharsets.UTF_8);
            Matcher name = Pattern.compile("[;\\s]name=\"([^\"]*)\"").matcher(headers);
            Matcher fileName = Pattern.compile("filename=\"([^\"]*)\"").matcher(headers);
            if (name.find()) parts.put(name.group(1), new Part(fileName.find() ? fileName.group(1) : null,
                    Arrays.copyOfRange(data, headersEnd + 4, next)));
            at = next;
        }
        return parts;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) if (data[i + j] != pattern[j]) continue outer;
            return i;
        }
        return -1;
    }

    private static JsonObject message(String text) {
        JsonObject answer = new JsonObject();
        answer.addProperty("message", text);
        return answer;
    }

    private static JsonObject tokenError(String error, String description) {
        JsonObject answer = message(description);
        answer.addProperty("error", error);
        answer.addProperty("error_description", description);
        answer.addProperty("hint", "");
        return answer;
    }

    private static byte[] body(HttpExchange exchange) throws IOException {
        try (InputStream in = exchange.getRequestBody()) {
            return in.readAllBytes();
        }
    }

    private static void reply(HttpExchange exchange, int status, Object answer) throws IOException {
        byte[] bytes = new Gson().toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private JsonObject read(String uuid) throws IOException {
        File file = new File(folder, "feedback/" + new File(uuid).getName() + "/feedback.json");
        return file.isFile() ? JsonParser.parseString(Files.readString(file.toPath())).getAsJsonObject() : null;
    }

    private void save(String uuid, JsonObject feedback) throws IOException {
        File file = new File(folder, "feedback/" + uuid + "/feedback.json");
        file.getParentFile().mkdirs();
        Files.writeString(file.toPath(), new Gson().toJson(feedback));
    }

    private Properties load(String name) throws IOException {
        Properties properties = new Properties();
        File file = new File(folder, name);
        if (file.isFile()) try (InputStream in = new FileInputStream(file)) {
            properties.load(in);
        }
        return properties;
    }

    private void store(Properties properties, String name) throws IOException {
        try (OutputStream out = new FileOutputStream(new File(folder, name))) {
            properties.store(out, null);
        }
    }
}
