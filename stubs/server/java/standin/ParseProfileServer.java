package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the headband's profile cloud (the Parse server that
 * com.galrinix.libfocusband.galrinixParse queries for its "Profile" and "Frequency" classes), on
 * 127.0.0.1 with the JDK's HTTP server. The objects are kept in a data file, a JSON object with an
 * array of objects per class name (an example ships as stubs/parse/profiles.json), read again on
 * every request. It answers Parse's REST query route, /parse/classes/<class>, which the SDK calls
 * as a POST with "_method":"GET" (or as a GET with URL parameters): "where" (equality on fields),
 * "order" (comma-separated keys, "-" for descending) and "limit" are applied to the stored objects,
 * and the matches come back as {"results":[...]}. A class with no objects answers no results.
 * The app reaches it through the setting galrinix.parse.server (system property) or
 * GALRINIX_PARSE_SERVER (environment), e.g. http://127.0.0.1:1337/parse/, its default.
 * Start: java -cp target/test-classes:<gson jar> standin.ParseProfileServer <data file> <port>
 */
public class ParseProfileServer
{
    private final File data;
    private HttpServer server;

    public ParseProfileServer(File data)
    {
        this.data = data;
    }

    /** Starts on the port (0: any free one) and gives the server's address, for the setting. */
    public String start(int port) throws IOException
    {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/parse/classes/", this::handle);
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/parse/";
    }

    public void stop()
    {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException
    {
        String className = exchange.getRequestURI().getPath().substring("/parse/classes/".length());
        JsonObject parameters = new JsonObject();
        if (exchange.getRequestMethod().equals("POST")) {
            try (Reader body = new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)) {
                parameters = JsonParser.parseReader(body).getAsJsonObject();
            }
        } else if (exchange.getRequestURI().getRawQuery() != null) {
            for (String pair : exchange.getRequestURI().getRawQuery().split("&")) {
                String[] keyValue = pair.split("=", 2);
                parameters.addProperty(URLDecoder.decode(keyValue[0], StandardCharsets.UTF_8),
                        keyValue.length > 1 ? URLDecoder.decode(keyValue[1], StandardCharsets.UTF_8) : "");
            }
        }
        JsonObject stored;
        try (Reader file = Files.newBufferedReader(data.toPath(), StandardCharsets.UTF_8)) {
            stored = JsonParser.parseReader(file).getAsJsonObject();
        }

        List<JsonObject> results = new ArrayList<>();
        JsonArray objects = stored.has(className) ? stored.getAsJsonArray(className) : new JsonArray();
        JsonObject where = parameters.has("where")
                ? JsonParser.parseString(parameters.get("where").getAsString()).getAsJsonObject() : new JsonObject();
        for (JsonElement object : objects) {
            if (matches(object.getAsJsonObject(), where))
                results.add(object.getAsJsonObject());
        }
        if (parameters.has("order")) {
            Comparator<JsonObject> order = null;
            for (String key : parameters.get("order").getAsString().split(",")) {
                String field = key.startsWith("-") ? key.substring(1) : key;
                Comparator<JsonObject> byKey = Comparator.comparing(o -> o.get(field), ParseProfileServer::compare);
                byKey = key.startsWith("-") ? byKey.reversed() : byKey;
                order = order == null ? byKey : order.thenComparing(byKey);
            }
            results.sort(order);
        }
        if (parameters.has("limit"))
            results = results.subList(0, Math.min(results.size(), parameters.get("limit").getAsInt()));

        JsonObject answer = new JsonObject();
        JsonArray array = new JsonArray();
        results.forEach(array::add);
        answer.add("results", array);
        byte[] body = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** Each key of where must equal the object's value for it. */
    private static boolean matches(JsonObject object, JsonObject where)
    {
        for (Map.Entry<String, JsonElement> constraint : where.entrySet()) {
            if (!constraint.getValue().equals(object.get(constraint.getKey())))
                return false;
        }
        return true;
    }

    /** Numbers by value, anything else by its text; a missing value comes first. */
    private static int compare(JsonElement a, JsonElement b)
    {
        if (a == null || b == null)
            return a == null ? (b == null ? 0 : -1) : 1;
        if (a.isJsonPrimitive() && a.getAsJsonPrimitive().isNumber() && b.isJsonPrimitive() && b.getAsJsonPrimitive().isNumber())
            return Double.compare(a.getAsDouble(), b.getAsDouble());
        return a.toString().compareTo(b.toString());
    }

    public static void main(String[] args) throws IOException
    {
        System.out.println(new ParseProfileServer(new File(args[0])).start(Integer.parseInt(args[1])));
    }
}
