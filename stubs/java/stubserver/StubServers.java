// Starts this machine's replacements of the app's servers (backend, chat) once per JVM; main runs them until stopped.
package stubserver;

import java.io.IOException;

public class StubServers {
    private static boolean started;

    public static synchronized void start() throws IOException {
        if (started) {
            return;
        }
        BackendServer.start();
        ChatServer.start();
        started = true;
    }

    public static void main(String[] args) throws Exception {
        start();
        Thread.currentThread().join();
    }
}
