// Stands for the test instrument (turns-ratio / insulation-resistance meter) that ReadTagWIFIActivity
// reads over Wi-Fi: on each TCP connection to a loopback port it sends its stored reports, one line
// per report ("TTR <json>" or "IRT <json>"), then closes the connection.
// Run: java -cp <test class path> stubs.ReportInstrument <reports.json> [port]
// reports.json: {"TTR":[{report}...], "IRT":[{report}...]} (either key may be left out).
package stubs;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.Closeable;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

public class ReportInstrument implements Closeable {
    private final ServerSocket server;

    /** Serves the given report lines on the port (0: any free port) until closed. */
    public ReportInstrument(int port, final List<String> lines) throws IOException {
        server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        Thread t = new Thread(() -> {
            while (!server.isClosed()) {
                try (Socket s = server.accept(); OutputStream out = s.getOutputStream()) {
                    for (String line : lines) out.write((line + "\n").getBytes(StandardCharsets.UTF_8));
                } catch (IOException e) {
                    // closed, or the reader went away
                }
            }
        });
        t.setDaemon(true);
        t.start();
    }

    public int port() {
        return server.getLocalPort();
    }

    @Override
    public void close() throws IOException {
        server.close();
    }

    /** Turns a reports file into wire lines. */
    public static List<String> lines(String jsonFile) throws IOException {
        JsonObject file = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(jsonFile)), StandardCharsets.UTF_8)).getAsJsonObject();
        List<String> lines = new ArrayList<>();
        for (String kind : new String[]{"TTR", "IRT"})
            if (file.has(kind))
                for (JsonElement report : file.getAsJsonArray(kind)) lines.add(kind + " " + report);
        return lines;
    }

    public static void main(String[] args) throws Exception {
        ReportInstrument instrument = new ReportInstrument(args.length > 1 ? Integer.parseInt(args[1]) : 13000, lines(args[0]));
        System.out.println("instrument on 127.0.0.1:" + instrument.port());
        Thread.currentThread().join();
    }
}
