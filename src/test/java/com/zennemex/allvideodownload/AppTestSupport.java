/*
 * Test helpers that start the app under Robolectric through the same launcher entry point a device
 * uses, and that wait on its asynchronous work. startMain and startNext take the intents that
 * activities record as started, so each such intent is read only once. idleUntil mixes main-looper
 * idling with real sleeps so background threads can finish. serve and base give tests a local HTTP
 * server whose pages can differ by User-Agent.
 */
package com.zennemex.allvideodownload;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.function.Function;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Starts the app as Android does, serves pages on 127.0.0.1 and waits for background work. */
final class AppTestSupport {
    private AppTestSupport() {
    }

    /** The launcher intent, SplashActivity, then the activity it starts. */
    static MainActivity startMain() {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
        // setup() has run create, start and resume. Advancing the looper clock two seconds runs
        // the splash screen's 1000 ms delayed task, which starts the next activity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent next = shadowOf(splash).getNextStartedActivity();
        // visible() attaches the activity's views to a window, as on a device.
        return (MainActivity) Robolectric.buildActivity(MainActivity.class, next).setup().visible().get();
    }

    /** The activity that this one started last, built and shown. */
    static <T extends Activity> T startNext(Activity from, Class<T> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        // Fails when nothing was started or when another class was started, and names what was
        // started.
        if (next == null || !next.getComponent().getClassName().equals(type.getName())) {
            throw new AssertionError("expected " + type.getSimpleName() + ", started " + next);
        }
        return Robolectric.buildActivity(type, next).setup().visible().get();
    }

    /** Idles the main looper until the condition holds, for at most ten seconds. */
    static void idleUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // idle() runs only what is already due on the main looper; the sleep below gives
            // background threads real time between checks.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            // The condition is checked before the deadline, so a condition that is already true
            // returns after a single idle.
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in time");
            }
            Thread.sleep(20);
        }
    }

    /** Serves each path's page, built from the request's User-Agent, on 127.0.0.1. */
    static HttpServer serve(Map<String, Function<String, String>> pages) throws Exception {
        // Port 0 lets the system pick a free port, which base reads back.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            Function<String, String> page = pages.get(exchange.getRequestURI().getPath());
            // The request's User-Agent header is handed to the page function, so a test can serve
            // different markup to desktop and mobile agents.
            byte[] body = page == null ? new byte[0]
                    : page.apply(exchange.getRequestHeaders().getFirst("User-Agent")).getBytes(StandardCharsets.UTF_8);
            // Unknown paths get 404. A length of -1 tells HttpServer there is no body; it is used
            // for every empty body, including a 200 page that builds "".
            exchange.sendResponseHeaders(page == null ? 404 : 200, body.length == 0 ? -1 : body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        return server;
    }

    /** Clicks an item of the popup menu shown last. */
    static void clickPopupItem(int itemId) {
        PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView list = find(window.getContentView(), ListView.class);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Menu rows are matched by item id, not by position or title.
            if (((MenuItem) list.getAdapter().getItem(i)).getItemId() == itemId) {
                list.performItemClick(null, i, 0);
                window.dismiss();
                return;
            }
        }
        throw new AssertionError("no popup item " + itemId);
    }

    /** The first view of the type in the tree, or null. */
    static <T extends View> T find(View view, Class<T> type) {
        // Depth-first: the view itself, then each child subtree in order, so the first match in
        // layout order wins.
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static String base(HttpServer server) {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }
}
