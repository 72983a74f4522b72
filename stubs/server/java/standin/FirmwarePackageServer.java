package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the radar firmware package server (packages.example in SportIntfManager), on
 * 127.0.0.1. Packages are kept in a folder as <folder>/<Software>/<version>.zip.
 * GET /Packages/Check.php?Software=S&Version=V answers JSON: UpdateAvailable is true when a package
 * of S newer than V is stored, and then PageURL, ZipURL and Version name the newest one; the ZipURL
 * (/Packages/S/<version>.zip) and the PageURL (/Packages/S/, a list of the stored versions) are
 * served here too. The app reaches it through the setting mevo.packages.server (system property)
 * or MEVO_PACKAGES_SERVER (environment), e.g. http://127.0.0.1:8090.
 * Start: java -cp target/test-classes standin.FirmwarePackageServer <folder> <port>
 */
public class FirmwarePackageServer
{
    private final File folder;
    private HttpServer server;

    public FirmwarePackageServer(File folder)
    {
        this.folder = folder;
    }

    /** Starts on the port (0: any free one) and gives the server's address, for the setting. */
    public String start(int port) throws IOException
    {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/Packages/", this::handle);
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop()
    {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException
    {
        String path = exchange.getRequestURI().getPath();
        String base = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/Packages/";
        if (path.equals("/Packages/Check.php")) {
            Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
            String software = query.getOrDefault("Software", "");
            String newest = newest(software);
            String json = newest != null && compare(newest, query.getOrDefault("Version", "")) > 0
                    ? "{\"UpdateAvailable\":true,\"PageURL\":\"" + base + software + "/\",\"ZipURL\":\"" + base + software + "/" + newest + ".zip\",\"Version\":\"" + newest + "\"}"
                    : "{\"UpdateAvailable\":false}";
            send(exchange, 200, json.getBytes(StandardCharsets.UTF_8));
            return;
        }
        String[] parts = path.substring("/Packages/".length()).split("/");
        File software = new File(folder, parts[0]);
        if (parts.length == 1 && software.isDirectory()) {
            StringBuilder page = new StringBuilder();
            for (String name : software.list())
                if (name.endsWith(".zip"))
                    page.append(name, 0, name.length() - 4).append('\n');
            send(exchange, 200, page.toString().getBytes(StandardCharsets.UTF_8));
        } else if (parts.length == 2 && new File(software, parts[1]).isFile()) {
            send(exchange, 200, Files.readAllBytes(new File(software, parts[1]).toPath()));
        } else {
            send(exchange, 404, new byte[0]);
        }
    }

    /** The highest version stored for the software, or null. */
    private String newest(String software)
    {
        String[] names = new File(folder, software).list();
        String newest = null;
        for (int i = 0; names != null && i < names.length; i++) {
            if (!names[i].endsWith(".zip"))
                continue;
            String version = names[i].substring(0, names[i].length() - 4);
            if (newest == null || compare(version, newest) > 0)
                newest = version;
        }
        return newest;
    }

    /** Dotted versions compared part by part as numbers; a missing part counts 0. */
    static int compare(String a, String b)
    {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int difference = Integer.compare(number(x, i), number(y, i));
            if (difference != 0)
                return difference;
        }
        return 0;
    }

    private static int number(String[] parts, int i)
    {
        try {
            return i < parts.length ? Integer.parseInt(parts[i]) : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static Map<String, String> query(String raw)
    {
        Map<String, String> query = new HashMap<>();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int equals = pair.indexOf('=');
            if (equals > 0)
                query.put(URLDecoder.decode(pair.substring(0, equals), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8));
        }
        return query;
    }

    private static void send(HttpExchange exchange, int code, byte[] body) throws IOException
    {
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws IOException
    {
        System.out.println(new FirmwarePackageServer(new File(args[0])).start(Integer.parseInt(args[1])));
    }
}
