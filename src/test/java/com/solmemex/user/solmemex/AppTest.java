package com.solmemex.user.solmemex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.sun.net.httpserver.HttpServer;

import stubs.StubServer;

/**
 * Runs the app's screens against the stand-in server of stubs/, started afresh for each test on
 * the port that strings.xml names.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    StubServer server;
    HttpServer fixed;
    final ByteArrayOutputStream console = new ByteArrayOutputStream();
    PrintStream out;

    @Before
    public void startServer() throws Exception {
        out = System.out;
        System.setOut(new PrintStream(console, true));
        server = StubServer.start(8080);
    }

    @After
    public void stopServer() {
        if (server != null) server.stop();
        if (fixed != null) fixed.stop(0);
        System.setOut(out);
    }

    /** From now on every request gets this reply, as from a server in trouble; null: none answers. */
    void serve(String reply) throws IOException {
        if (server != null) server.stop();
        if (fixed != null) fixed.stop(0);
        server = null;
        fixed = null;
        if (reply == null) return;
        fixed = HttpServer.create(new InetSocketAddress("localhost", 8080), 0);
        fixed.createContext("/", x -> {
            byte[] body = reply.getBytes(StandardCharsets.UTF_8);
            x.sendResponseHeaders(200, body.length);
            x.getResponseBody().write(body);
            x.close();
        });
        fixed.start();
    }

    /** The last code the server sent by "SMS" to a mobile (it prints them on its console). */
    String sms(String what) {
        Matcher m = Pattern.compile(what + " (\\w+)").matcher(console.toString());
        String last = null;
        while (m.find()) last = m.group(1);
        return last;
    }

    /** Sets up what a test starts from straight on the server, as another of its users would. */
    static String post(String name, String... form) throws IOException {
        StringBuilder body = new StringBuilder();
        for (int i = 0; i < form.length; i += 2) {
            body.append(i == 0 ? "" : "&").append(form[i]).append('=').append(URLEncoder.encode(form[i + 1], "UTF-8"));
        }
        HttpURLConnection c = (HttpURLConnection) new URL("http://localhost:8080/" + name).openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write(body.toString().getBytes(StandardCharsets.UTF_8));
        String reply = new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        assertTrue(reply, reply.contains("\"RESPONSESTATUS\":\"1\""));
        return reply;
    }

    static <T extends Activity> T start(Class<T> screen, String... extras) {
        Intent intent = new Intent();
        for (int i = 0; i < extras.length; i += 2) intent.putExtra(extras[i], extras[i + 1]);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Starts the screen that the given one started last, as the app would, checking its class. */
    static <T extends Activity> T follow(Activity from, Class<T> screen) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    /** Lets the main looper run until the condition holds: Volley hands its replies to it. */
    static void await(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Waits until every progress dialog shown has been dismissed, so each reply is handled. */
    static void answered() {
        await(() -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) if (d instanceof ProgressDialog && d.isShowing()) return false;
            return true;
        });
    }

    /** Clicks the button that shows this label, as a user would. */
    static void click(Activity a, String label) {
        assertTrue("no button " + label, click(a.getWindow().getDecorView(), label));
    }

    static boolean click(View v, String label) {
        if (v instanceof Button && ((Button) v).getText().toString().equals(label)) return v.performClick();
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) if (click(((ViewGroup) v).getChildAt(i), label)) return true;
        }
        return false;
    }

    static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    static String dialogText(int id) {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(id)).getText().toString();
    }

    /** The list laid out, so that its rows are bound. */
    static RecyclerView list(Activity a, int id) {
        RecyclerView list = (RecyclerView) a.findViewById(id);
        list.measure(1000, 5000);
        list.layout(0, 0, 1000, 5000);
        return list;
    }

    static String row(RecyclerView list, int position, int id) {
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }
}
