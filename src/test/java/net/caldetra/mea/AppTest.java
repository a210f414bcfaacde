/*
 * Base class for Robolectric tests that build MainActivity and drive it through its views. idle
 * advances the paused main looper by virtual time only. waitFor mixes real sleeps with idling, so
 * server answers arriving on other threads can be delivered. post and get open real HTTP
 * connections to the configured server URL, so tests can seed or read server data without going
 * through the app.
 */
package net.caldetra.mea;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import net.caldetra.mea.settings.GlobalPreferences;

/**
 * Starts the app as its host does and talks to the server stand-in that .ci/run starts.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    /**
     * Set by start or by subclasses that build the activity themselves. setting, content, click
     * and view all read it, so it must be set first.
     */
    protected MainActivity activity;

    /** Starts MainActivity and waits until the splash has opened the agenda. */
    protected MainActivity start() {
        // setup() takes the activity through create, start and resume, so the splash's delayed
        // switch is already posted when idle runs.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle(1000);
        return activity;
    }

    protected void idle(long millis) {
        // idleFor runs every task due within the given virtual time without any real time passing;
        // idle(0) runs only what is due now.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Runs the main thread until the condition holds, while requests to the server go on. */
    protected void waitFor(BooleanSupplier condition) throws InterruptedException {
        // At most 500 rounds, each 10 ms of real sleep plus 10 ms of looper time, so about 5 s of
        // each before the final assert fails.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            idle(10);
        }
        assertTrue(condition.getAsBoolean());
    }

    protected void setting(String key, Object value) {
        // Writes to the "global" preferences file. apply() makes the values visible at once to
        // readers of the same SharedPreferences. Any non-Boolean value is cast to String, so other
        // types throw ClassCastException.
        android.content.SharedPreferences.Editor editor = activity.getSharedPreferences("global", Context.MODE_PRIVATE).edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else {
            editor.putString(key, (String) value);
        }
        editor.apply();
    }

    protected Fragment content() {
        // Returns the fragment now in the R.id.content container; tests check its type to tell
        // which screen is shown.
        return activity.getSupportFragmentManager().findFragmentById(R.id.content);
    }

    protected void click(int id) {
        activity.findViewById(id).performClick();
        // idle(0) runs the tasks the click posted to the main looper before the test checks the
        // result.
        idle(0);
    }

    protected View view(int id) {
        return activity.findViewById(id);
    }

    /** Posts form fields (name, value, name, value ...) to the server; returns the answer's body. */
    protected static String post(String path, String... form) throws IOException {
        StringBuilder body = new StringBuilder();
        // form holds name-value pairs, so an odd length throws ArrayIndexOutOfBoundsException.
        // Only values are URL-encoded; for example, ("a", "x y", "b", "1") gives a=x+y&b=1.
        for (int i = 0; i < form.length; i += 2) {
            body.append(i > 0 ? "&" : "").append(form[i]).append('=').append(URLEncoder.encode(form[i + 1], StandardCharsets.UTF_8));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(GlobalPreferences.getInstance().getServerUrl() + path).openConnection();
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        // For codes of 400 and above the body is read from the error stream, so a failing answer
        // returns its body instead of throwing.
        return new String((connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream()).readAllBytes(), StandardCharsets.UTF_8);
    }

    protected static String get(String path) throws IOException {
        // Unlike post, an error status makes openStream throw IOException.
        return new String(new URL(GlobalPreferences.getInstance().getServerUrl() + path).openStream().readAllBytes(), StandardCharsets.UTF_8);
    }
}
