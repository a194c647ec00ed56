// Stands for the Wi-Fi ear-tag reader device that StickReaderWIFIActivity reads: it listens on a
// loopback port and sends each tag it is given as a "!<tag>?" frame, then waits for the app's
// acknowledgement "RECIVE OK!" before the next frame. Like the device it serves one app at a time:
// a new connection replaces the previous one, and a tag left unacknowledged is sent again on it.
// Run: java -cp <test class path> stubs.EarTagReader <port> <tag>...
package stubs;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.concurrent.LinkedBlockingDeque;

public class EarTagReader implements Closeable {
    private static final String ACK = "RECIVE OK!";
    private final ServerSocket server;
    private final LinkedBlockingDeque<String> tags = new LinkedBlockingDeque<>();
    private Socket current;
    private Thread serving;

    /** Listens on 127.0.0.1 at the port (0: any free port) and sends the tags to whoever connects. */
    public EarTagReader(int port, String... tags) throws IOException {
        this.tags.addAll(Arrays.asList(tags));
        server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        Thread t = new Thread(() -> {
            while (!server.isClosed()) {
                try {
                    replace(server.accept());
                } catch (IOException | InterruptedException e) {
                    // closed
                }
            }
        });
        t.setDaemon(true);
        t.start();
    }

    private void serve(Socket s) {
        try (Socket socket = s; InputStream in = s.getInputStream(); OutputStream out = s.getOutputStream()) {
            while (true) {
                String tag = tags.takeFirst();
                try {
                    out.write(("!" + tag + "?").getBytes(StandardCharsets.UTF_8));
                    out.flush();
                    byte[] ack = new byte[ACK.length()];
                    int n = 0, r;
                    while (n < ack.length && (r = in.read(ack, n, ack.length - n)) > 0) n += r;
                    if (!ACK.equals(new String(ack, 0, n, StandardCharsets.UTF_8)))
                        throw new IOException("no acknowledgement");
                    System.out.println("sent " + tag + ", got " + ACK);
                } catch (IOException e) {
                    tags.addFirst(tag);
                    return;
                }
            }
        } catch (IOException | InterruptedException e) {
            // connection gone or replaced
        }
    }

    private synchronized void replace(Socket s) throws IOException, InterruptedException {
        drop();
        current = s;
        serving = new Thread(() -> serve(s));
        serving.setDaemon(true);
        serving.start();
    }

    /** Ends the current connection, its unacknowledged tag back in the queue. */
    private synchronized void drop() throws IOException, InterruptedException {
        if (serving == null) return;
        current.close();
        serving.interrupt();
        serving.join();
    }

    public int port() {
        return server.getLocalPort();
    }

    @Override
    public void close() throws IOException {
        server.close();
        try {
            drop();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    public static void main(String[] args) throws Exception {
        EarTagReader reader = new EarTagReader(Integer.parseInt(args[0]), Arrays.copyOfRange(args, 1, args.length));
        System.out.println("ear-tag reader on 127.0.0.1:" + reader.port());
        Thread.currentThread().join(); // serve until killed
    }
}
