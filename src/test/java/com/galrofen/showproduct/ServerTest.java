/*
 * Base class for tests that need the catalogue HTTP server. JUnit starts the server from
 * catalog.json before each test and stops it after. The static helpers let tests wait for
 * asynchronous results, wait for list rows and read started intents.
 */
package com.galrofen.showproduct;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.AdapterView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.time.Duration;
import java.util.concurrent.Callable;

import server.CatalogServer;

/** Runs the catalogue server stand-in on MyUrl's default address around each test. */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTest {
    protected CatalogServer server;

    @Before
    public void startServer() throws Exception {
        startServer(new File("stubs/server/catalog.json"));
    }

    /**
     * Lets a test serve data other than the default file.
     */
    protected void startServer(File data) throws Exception {
        server = new CatalogServer(18080, data);
        server.start();
    }

    @After
    public void stopServer() {
        // Clearing the field makes a second call, such as the one after a test's own stopServer,
        // do nothing.
        if (server != null) {
            server.stop();
            server = null;
        }
    }

    /** Runs the main looper, frames included, until the condition holds. */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        // The deadline is ten seconds of wall-clock time. Each turn sleeps 10 ms so background
        // threads can progress, then advances the main looper 20 ms so their posted results and
        // any delayed UI work run.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    /** Waits until the list holds count rows and shows them (a RecyclerView: the first ones). */
    protected static void waitForRows(final ViewGroup list, final int count) throws Exception {
        // A ListView must lay out all count rows; a RecyclerView needs only one child on screen
        // and a matching adapter count.
        waitFor(() -> list instanceof RecyclerView
                ? list.getChildCount() > 0 && ((RecyclerView) list).getAdapter().getItemCount() == count
                : list.getChildCount() == count && ((AdapterView<?>) list).getCount() == count);
    }

    protected static Intent started(Activity activity) {
        // Takes the next started intent off Robolectric's queue, or null when none is left, so
        // each intent is seen only once.
        return shadowOf(activity).getNextStartedActivity();
    }

    protected static Intent to(Class<?> activity) {
        return new Intent(RuntimeEnvironment.getApplication(), activity);
    }
}
