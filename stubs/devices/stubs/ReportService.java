// Stands for the report service TransferdataActivity uploads to: an HTTP server on 127.0.0.1 that
// answers POST <base>insert_TTR_Report/new (a JSON array of reports) with
// {ResultAct, New_Records, duplicated_Records, Error}. A report it has received before counts as
// duplicated, a new one as new; a body that is not a JSON array gets ResultAct false and an Error.
// Run: java -cp <test class path> stubs.ReportService [port]; the app reaches it through
// -Dttr.service.host=http://127.0.0.1:<port>/
package stubs;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpServer;

import java.io.Closeable;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Set;

public class ReportService implements Closeable {
    private final HttpServer server;
    private final Set<String> received = new HashSet<>();

    /** Listens on the port (0: any free port) until closed. */
    public ReportService(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/insert_TTR_Report/new", exchange -> {
            if (!exchange.getRequestMethod().equals("POST")) {
                exchange.sendResponseHeaders(405, -1);
                exchange.close();
                return;
            }
            JsonObject answer = answer(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            byte[] body = answer.toString().getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
    }

    private synchronized JsonObject answer(String body) {
        JsonObject answer = new JsonObject();
        int newRecords = 0, duplicated = 0;
        String error = "";
        try {
            JsonElement reports = JsonParser.parseString(body);
            if (!reports.isJsonArray()) throw new IllegalArgumentException("body is not a JSON array");
            for (JsonElement report : reports.getAsJsonArray()) {
                if (received.add(report.toString())) newRecords++;
                else duplicated++;
            }
        } catch (RuntimeException e) {
            error = e.getMessage() == null ? e.toString() : e.getMessage();
        }
        answer.addProperty("ResultAct", error.isEmpty());
        answer.addProperty("New_Records", newRecords);
        answer.addProperty("duplicated_Records", duplicated);
        answer.addProperty("Error", error);
        return answer;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    @Override
    public void close() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        ReportService service = new ReportService(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("report service on http://127.0.0.1:" + service.port() + "/");
    }
}
