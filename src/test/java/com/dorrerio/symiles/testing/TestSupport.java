package com.dorrerio.symiles.testing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.os.Looper;

import androidx.test.platform.app.InstrumentationRegistry;
import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;

import com.dorrerio.androidframe.baselibrary.nets.MyResponseHandler;
import com.dorrerio.androidframe.baselibrary.nets.NetCloud;
import com.dorrerio.androidframe.baselibrary.nets.NetCloud1_1;
import com.dorrerio.symiles.model.beans.FeedBackEntity;
import com.dorrerio.symiles.model.beans.UserBean;
import com.dorrerio.symiles.utils.CacheUser;
import com.dorrerio.symiles.utils.ParamsUtils;
import com.dorrerio.symiles.utils.SharePreferencesUtils;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.concurrent.ThreadPoolExecutor;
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

    /**
     * Logs a seed user in (password 123456) by the app's own login and profile calls, and stores the
     * session as LoginActivity does (token, name, phone, user; token header), so a screen can start as
     * after a login. Returns the stored user.
     */
    public static UserBean login(String name, String mobile) {
        ensureServer();
        final String[] token = new String[1];
        final UserBean[] user = new UserBean[1];
        NetCloud.INSTANCE.post("http://www.carpool.example/app/rest/security/login",
                ParamsUtils.getLogin(name, mobile, "123456"), new Handler(r -> token[0] = r.getData().getAsString()));
        idleUntil(() -> token[0] != null);
        NetCloud.INSTANCE.addHeader("token", token[0]);
        NetCloud.INSTANCE.get("http://www.carpool.example/app/rest/security/getMyProfile",
                new Handler(r -> user[0] = new Gson().fromJson(r.getData(), UserBean.class)));
        idleUntil(() -> user[0] != null);
        SharePreferencesUtils.saveUserName(name);
        SharePreferencesUtils.savePhoneNum(mobile);
        SharePreferencesUtils.saveToken(token[0]);
        SharePreferencesUtils.saveUserBean(user[0]);
        CacheUser.setCurrentUserBean(user[0]);
        return user[0];
    }

    private static class Handler extends MyResponseHandler<FeedBackEntity> {
        private final java.util.function.Consumer<FeedBackEntity> done;

        Handler(java.util.function.Consumer<FeedBackEntity> done) {
            super(new FeedBackEntity());
            this.done = done;
        }

        @Override
        public void onSuccess(FeedBackEntity parse) {
            done.accept(parse);
        }

        @Override
        public void onErrorResponse(int statusCode, String statusMessage) {
            throw new AssertionError(statusCode + " " + statusMessage);
        }

        @Override
        public void onFailure(int statusCode) {
            throw new AssertionError("request failed: " + statusCode);
        }
    }

    /**
     * Ends what a test leaves to the next one in this JVM (an @After step): lets the app's requests
     * still under way answer while their screens are open, then destroys every screen still open
     * (which drops its upload receiver, socket callbacks and listeners).
     */
    public static void closeScreens() {
        final int[] quietChecks = {0};
        idleUntil(() -> {
            boolean quiet = idle(NetCloud.INSTANCE.httpClient) && idle(NetCloud1_1.INSTANCE.httpClient)
                    && shadowOf(Looper.getMainLooper()).isIdle();
            quietChecks[0] = quiet ? quietChecks[0] + 1 : 0;
            return quietChecks[0] == 2;  // twice in a row: a request just handed to a worker counts
        });
        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        for (Stage stage : EnumSet.range(Stage.CREATED, Stage.RESTARTED)) {
            for (Activity screen : new ArrayList<>(ActivityLifecycleMonitorRegistry.getInstance().getActivitiesInStage(stage))) {
                if (stage == Stage.RESUMED) instrumentation.callActivityOnPause(screen);
                if (stage != Stage.STOPPED && stage != Stage.CREATED) instrumentation.callActivityOnStop(screen);
                instrumentation.callActivityOnDestroy(screen);
            }
        }
    }

    private static boolean idle(AsyncHttpClient client) {
        return ((ThreadPoolExecutor) client.getThreadPool()).getActiveCount() == 0;
    }

    /** Idles the main looper until done holds; fails after 30 s. */
    public static void idleUntil(BooleanSupplier done) {
        long deadline = System.currentTimeMillis() + 30_000;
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
