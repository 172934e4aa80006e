package com.dorrerio.symiles.testing;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.function.BooleanSupplier;

/**
 * Shared helpers of the app's tests: the stand-in server (stubs/server), one for the whole test run,
 * and idling the main looper, through which the app's network callbacks arrive.
 */
public final class TestSupport {

    private static final int[] PORTS = {80, 443, 12306};
    private static Process server;

    private TestSupport() {
    }

    /**
     * Makes sure the stand-in server answers on 127.0.0.1 (80, 443, 12306): one already running is
     * used as it is, else one is started as its own process with this JVM's class path, ended with it.
     */
    public static synchronized void ensureServer() {
        if (serverAnswers()) return;
        if (server == null) {
            String keystore = System.getProperty("standin.server.keystore", "target/tls/server.p12");
            ProcessBuilder builder = new ProcessBuilder(
                    new File(System.getProperty("java.home"), "bin/java").getPath(),
                    "-cp", System.getProperty("java.class.path"),
                    "-Dstandin.server.keystore=" + keystore,
                    "-Dstandin.exitWithParent=true",
                    "standin.StandinServer");
            File log = new File("target/standin-server.log");
            builder.redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.appendTo(log));
            try {
                server = builder.start();
            } catch (IOException e) {
                throw new IllegalStateException("cannot start the stand-in server", e);
            }
            Process started = server;
            Runtime.getRuntime().addShutdownHook(new Thread(started::destroy));
        }
        long deadline = System.currentTimeMillis() + 30_000;
        while (!serverAnswers()) {
            if (!server.isAlive() || System.currentTimeMillis() > deadline) {
                throw new IllegalStateException("the stand-in server did not start: see target/standin-server.log");
            }
            sleep(100);
        }
    }

    private static boolean serverAnswers() {
        for (int port : PORTS) {
            try (Socket socket = new Socket()) {
                socket.connect(new InetSocketAddress("127.0.0.1", port), 500);
            } catch (IOException e) {
                return false;
            }
        }
        return true;
    }

    /** Idles the main looper until done holds; fails after 10 s. */
    public static void idleUntil(BooleanSupplier done) {
        long deadline = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) return;
            if (System.currentTimeMillis() > deadline) throw new AssertionError("timed out waiting on the main looper");
            sleep(20);
        }
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new IllegalStateException(e);
        }
    }
}
