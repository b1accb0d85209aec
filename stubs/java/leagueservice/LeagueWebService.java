/*
 * Stand-in for the league operator's web service, which can't be had here. A small HTTP server
 * (the JDK's com.sun.net.httpserver) that answers every call WebServiceClient makes, in the shapes
 * it reads, from the data in LeagueData. Answers are gzipped when the request asks for gzip. The
 * card payment gateway is a billing service and is not rebuilt: a payment gets a plain page of
 * this server's own.
 *
 * Run: java leagueservice.LeagueWebService [port] [data file]; it prints its root URL.
 */
package leagueservice;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.GZIPOutputStream;

import org.codehaus.jackson.map.ObjectMapper;

public final class LeagueWebService {

    public static final String PATH = "/players/webservices/";

    private final HttpServer server;
    private volatile LeagueData data;
    private final ObjectMapper mapper = new ObjectMapper();

    private LeagueWebService(HttpServer server, LeagueData data) {
        this.server = server;
        this.data = data;
    }

    /**
     * Starts on 127.0.0.1; port 0 takes a free one.
     */
    public static LeagueWebService start(int port, File dataFile) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        LeagueWebService service = new LeagueWebService(server, new LeagueData(dataFile));
        server.createContext(PATH, service::handle);
        server.start();
        return service;
    }

    public String getRoot() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + PATH;
    }

    public LeagueData getData() {
        return data;
    }

    /**
     * Starts over from a data file, dropping what calls have changed.
     */
    public void load(File dataFile) throws IOException {
        data = new LeagueData(dataFile);
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String call = exchange.getRequestURI().getPath().substring(PATH.length()).replace("/", "");
            Map<String, String> params = parse(exchange.getRequestURI().getRawQuery());
            params.putAll(parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
            if (call.equals("payment")) {
                send(exchange, "text/html", data.paymentPage(params.get("id")).getBytes(StandardCharsets.UTF_8));
            } else {
                Object answer = data.answer(call, params, getRoot());
                send(exchange, "application/json; charset=utf-8", mapper.writeValueAsBytes(answer));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            exchange.sendResponseHeaders(500, -1);
        } finally {
            exchange.close();
        }
    }

    private static Map<String, String> parse(String encoded) {
        Map<String, String> params = new HashMap<>();
        if (encoded != null && !encoded.isEmpty()) {
            for (String pair : encoded.split("&")) {
                int equals = pair.indexOf('=');
                String name = equals < 0 ? pair : pair.substring(0, equals);
                String value = equals < 0 ? "" : pair.substring(equals + 1);
                params.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
            }
        }
        return params;
    }

    private static void send(HttpExchange exchange, String type, byte[] body) throws IOException {
        String accepted = exchange.getRequestHeaders().getFirst("Accept-Encoding");
        if (accepted != null && accepted.contains("gzip")) {
            ByteArrayOutputStream zipped = new ByteArrayOutputStream();
            try (GZIPOutputStream gzip = new GZIPOutputStream(zipped)) {
                gzip.write(body);
            }
            body = zipped.toByteArray();
            exchange.getResponseHeaders().set("Content-Encoding", "gzip");
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8099;
        File dataFile = new File(args.length > 1 ? args[1] : "stubs/leagues.json");
        LeagueWebService service = start(port, dataFile);
        System.out.println("League web service stand-in at " + service.getRoot());
    }
}
