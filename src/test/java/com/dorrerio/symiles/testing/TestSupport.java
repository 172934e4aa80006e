package com.dorrerio.symiles.testing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;
import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;

import com.amap.api.services.core.LatLonPoint;
import com.dorrerio.androidframe.baselibrary.nets.MyResponseHandler;
import com.dorrerio.androidframe.baselibrary.nets.NetCloud;
import com.dorrerio.androidframe.baselibrary.nets.NetCloud1_1;
import com.dorrerio.symiles.R;
import com.dorrerio.symiles.model.beans.FeedBackEntity;
import com.dorrerio.symiles.model.beans.UserBean;
import com.dorrerio.symiles.utils.CacheUser;
import com.dorrerio.symiles.utils.LocationUtils;
import com.dorrerio.symiles.utils.ParamsUtils;
import com.dorrerio.symiles.utils.SharePreferencesUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpClient;

import net.brivoza.imagescan.entitys.ImageBean;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;
import java.util.function.Predicate;

/**
 * Shared helpers of the app's tests: the stand-in server (stubs/server), one for the whole test run,
 * and idling the main looper, through which the app's network callbacks arrive; requests through the
 * app's network, the device's position, and what screens and lists show.
 */
public final class TestSupport {

    /** The stand-in server's REST root as the app's requests name it. */
    public static final String REST = "http://www.carpool.example/app/rest/";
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
            Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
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
        String token = call("security/login", handler -> NetCloud.INSTANCE.post(REST + "security/login",
                ParamsUtils.getLogin(name, mobile, "123456"), handler)).getData().getAsString();
        NetCloud.INSTANCE.addHeader("token", token);
        UserBean user = new Gson().fromJson(call("security/getMyProfile",
                handler -> NetCloud.INSTANCE.get(REST + "security/getMyProfile", handler)).getData(), UserBean.class);
        SharePreferencesUtils.saveUserName(name);
        SharePreferencesUtils.savePhoneNum(mobile);
        SharePreferencesUtils.saveToken(token);
        SharePreferencesUtils.saveUserBean(user);
        CacheUser.setCurrentUserBean(user);
        return user;
    }

    /**
     * Sends a request through the app's network (request hands the handler to NetCloud or NetCloud1_1,
     * as the user logged in last) and idles until it is answered: the answer, whatever its code. A
     * request that fails to reach the server fails the test; what names it in the failure.
     */
    public static FeedBackEntity answer(String what, Consumer<MyResponseHandler<FeedBackEntity>> request) {
        FeedBackEntity answer = new FeedBackEntity();
        final boolean[] done = {false};
        request.accept(new MyResponseHandler<FeedBackEntity>(answer) {
            @Override
            public void onSuccess(FeedBackEntity parse) {
                done[0] = true;
            }

            @Override
            public void onErrorResponse(int statusCode, String statusMessage) {
                done[0] = true;
            }

            @Override
            public void onFailure(int statusCode) {
                throw new AssertionError(what + " failed: " + statusCode);
            }
        });
        idleUntil(() -> done[0]);
        return answer;
    }

    /** As answer, and fails unless the server took the request (code 200). */
    public static FeedBackEntity call(String what, Consumer<MyResponseHandler<FeedBackEntity>> request) {
        FeedBackEntity answer = answer(what, request);
        if (!answer.checkAccess()) throw new AssertionError(what + ": " + answer.getCode() + " " + answer.getMessage());
        return answer;
    }

    /** The items of a paged list's answer (its data is {"data": [...]}). */
    public static <T> List<T> items(FeedBackEntity answer, Class<T> type) {
        return new Gson().fromJson(answer.getData().getAsJsonObject().get("data"),
                TypeToken.getParameterized(List.class, type).getType());
    }

    /** The device reports a GPS position, now, to the app's LocationUtils (made first if need be). */
    public static void locate(double latitude, double longitude) {
        Location device = new Location(LocationManager.GPS_PROVIDER);
        device.setLatitude(latitude);
        device.setLongitude(longitude);
        device.setTime(System.currentTimeMillis());
        locate(device);
    }

    /** The device reports that position to the app's LocationUtils (made first if need be). */
    public static void locate(Location device) {
        Context app = RuntimeEnvironment.getApplication();
        LocationUtils.getInstance(app);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(device);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the row and answers the address screen it starts with the point; returns that screen's class. */
    public static String answerAddress(Activity screen, int line, LatLonPoint point, String address) {
        screen.findViewById(line).performClick();
        Intent asked = shadowOf(screen).getNextStartedActivityForResult().intent;
        shadowOf(screen).receiveResult(asked, Activity.RESULT_OK,
                new Intent().putExtra("location", point).putExtra("address", address));
        shadowOf(Looper.getMainLooper()).idle();
        return asked.getComponent().getClassName();
    }

    /** Answers the image picker the screen started (picker) with one new image, a copy of the default avatar. */
    public static void answerImagePicker(Activity screen, Intent picker) {
        File image;
        try {
            image = File.createTempFile("image", ".png");
            Files.copy(new File("src/main/res/drawable/img_default_avatar.png").toPath(), image.toPath(),
                    StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        ArrayList<ImageBean> chosen = new ArrayList<>();
        chosen.add(new ImageBean(image.getPath()));
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("response_key", chosen));
    }

    public static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The list of the pager's tab at that position. */
    public static ListView page(FragmentActivity screen, int position) {
        shadowOf(Looper.getMainLooper()).idle();
        return screen.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.mPager + ":" + position)
                .getView().findViewById(R.id.mListView);
    }

    /** The row at that position, as the list's adapter makes it. */
    public static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    /** The position of the first row whose item is a type that matches, or -1 (also while the list has no adapter). */
    public static <T> int rowOf(ListView list, Class<T> type, Predicate<T> matches) {
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);  // null: a load-more footer
            if (type.isInstance(item) && matches.test(type.cast(item))) return i;
        }
        return -1;
    }

    /** The position of the first row whose view id shows a text ending with ending, or -1. */
    public static int rowOf(ListView list, int id, String ending) {
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            View shown = row(list, i).findViewById(id);
            if (shown instanceof TextView && ((TextView) shown).getText().toString().endsWith(ending)) return i;
        }
        return -1;
    }

    /**
     * Ends what a test leaves to the next one in this JVM (an @After step): lets the app's requests
     * still under way answer while their screens are open, then destroys every screen still open
     * (which drops its upload receiver, socket callbacks and listeners).
     */
    public static void closeScreens() {
        idleUntilAnswered();
        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        for (Stage stage : EnumSet.range(Stage.CREATED, Stage.RESTARTED)) {
            for (Activity screen : new ArrayList<>(ActivityLifecycleMonitorRegistry.getInstance().getActivitiesInStage(stage))) {
                if (stage == Stage.RESUMED) instrumentation.callActivityOnPause(screen);
                if (stage != Stage.STOPPED && stage != Stage.CREATED) instrumentation.callActivityOnStop(screen);
                instrumentation.callActivityOnDestroy(screen);
            }
        }
    }

    /** Idles the main looper until no request of the app is under way and every answer has been handled. */
    public static void idleUntilAnswered() {
        final int[] quietChecks = {0};
        idleUntil(() -> {
            boolean quiet = idle(NetCloud.INSTANCE.httpClient) && idle(NetCloud1_1.INSTANCE.httpClient)
                    && shadowOf(Looper.getMainLooper()).isIdle();
            quietChecks[0] = quiet ? quietChecks[0] + 1 : 0;
            return quietChecks[0] == 2;  // twice in a row: a request just handed to a worker counts
        });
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
