/*
 * Runs an HTTP server bound to loopback whose two handlers are registered and started in the
 * constructor: one rereads the speakers file on each GET, and the other decodes a URL-encoded
 * body, answers 400 at the first of FIELDS that is absent or blank, and otherwise appends the map
 * to a CopyOnWriteArrayList that getRegistrations returns as is. Port 0 binds a free port, which
 * getPort reports.
 */
package eventserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the event's web servers, which can't be reached here: on this machine's loopback
 * it serves GET /speaker/speakers.json (the speakers feed, from a file kept beside this class)
 * and takes POST /home (the pass form), keeping each registration and answering with a
 * confirmation, or 400 when one of the six fields is missing.
 * Point the app at it with -Ddigitalworld.server=http://localhost:PORT.
 * Start: java -cp target/classes eventserver.EventServer [port] [speakers file]
 */
public class EventServer {

    public static final String[] FIELDS = {"name", "email", "mobile", "address", "job", "company"};

    private final HttpServer server;
    private final List<Map<String, String>> registrations = new CopyOnWriteArrayList<>();

    public EventServer(int port, final Path speakersFile) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/speaker/speakers.json", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                if ("GET".equals(exchange.getRequestMethod())) {
                    send(exchange, 200, "application/json", Files.readAllBytes(speakersFile));
                } else {
                    send(exchange, 405, "text/plain", "GET only".getBytes(StandardCharsets.UTF_8));
                }
            }
        });
        server.createContext("/home", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                Map<String, String> form = "POST".equals(exchange.getRequestMethod())
                        ? parseForm(read(exchange.getRequestBody())) : new LinkedHashMap<String, String>();
                for (String field : FIELDS) {
                    String value = form.get(field);
                    if (value == null || value.trim().isEmpty()) {
                        send(exchange, 400, "text/plain", ("Missing field: " + field).getBytes(StandardCharsets.UTF_8));
                        return;
                    }
                }
                registrations.add(form);
                String reply = "Thank you, " + form.get("name") + ": your pass request is registered.";
                send(exchange, 200, "text/plain", reply.getBytes(StandardCharsets.UTF_8));
            }
        });
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /**
     * The registrations taken so far, each field by name, in the order they came.
     */
    public List<Map<String, String>> getRegistrations() {
        return registrations;
    }

    public void stop() {
        server.stop(0);
    }

    private static Map<String, String> parseForm(String body) throws IOException {
        Map<String, String> form = new LinkedHashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return form;
    }

    private static String read(InputStream in) {
        Scanner scanner = new Scanner(in, "UTF-8").useDelimiter("\\A");
        return scanner.hasNext() ? scanner.next() : "";
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        Path speakers = Paths.get(args.length > 1 ? args[1] : "stubs/eventserver/speakers.json");
        EventServer server = new EventServer(port, speakers);
        System.out.println("Event server stand-in on http://localhost:" + server.getPort());
    }
}
