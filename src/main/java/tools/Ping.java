package tools;

import java.io.IOException;

/**
 * Runs the system's ping once.
 */
public class Ping {

    /**
     * Returns ping's exit code: 0 when the host answered within the timeout. ping takes whole
     * seconds, so the timeout is rounded down, to at least one second.
     */
    public static int pingHost(String host, int timeoutMs) throws IOException, InterruptedException {
        Process process = Runtime.getRuntime().exec(new String[]{"ping", "-c", "1", "-W", String.valueOf(Math.max(1, timeoutMs / 1000)), host});
        return process.waitFor();
    }
}
