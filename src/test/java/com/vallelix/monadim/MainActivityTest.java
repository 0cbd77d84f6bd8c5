/*
 * These tests run MainActivity under Robolectric in both roles. The launcher test checks the
 * section list and the intent a tap starts. The section test points the activity at a local
 * HttpServer that serves two check records for "checks" and an empty array for any other path.
 * Wait.until lets the worker thread finish and the paused main looper run the posted setAdapter
 * before the assertions.
 */
package com.vallelix.monadim;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;
import com.vallelix.monadim.adapter.ChecksJsonAdapter;
import com.vallelix.monadim.adapter.EmptyAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void launcherListsSectionsAndOpensTheTappedOne() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.list);
        // There are eight section titles, one row each.
        assertEquals(8, list.getAdapter().getCount());
        assertEquals("Justificatifs", list.getAdapter().getItem(6));

        // Clicking position 6 must start MainActivity with names[6].
        list.performItemClick(null, 6, 6);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("surveys", intent.getStringExtra("section"));
    }

    @Test
    public void sectionShowsTheServedRowsThroughItsAdapterOrOnePlaceholderRow() throws Exception {
        // The server must listen where R.string.serverName points, because MainActivity requests
        // that string plus "/" plus the section.
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 8000), 0);
        server.createContext("/webservice/", exchange -> {
            // Only a path ending in "/checks" gets rows, so the "surveys" request below receives
            // an empty array.
            String body = exchange.getRequestURI().getPath().endsWith("/checks")
                    ? "[{date:'2026-12-14',check_time:'16:58:03',check_type:'2',delta:'0',is_late:'false',employee__photo:'e.png'},"
                    + "{date:'2026-12-15',check_time:null,check_type:'1',delta:'0',is_late:'false',employee__photo:'e.png'}]"
                    : "[]";
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
        try {
            MainActivity checks = Robolectric.buildActivity(MainActivity.class,
                    new Intent().putExtra("section", "checks")).setup().get();
            final ListView list = (ListView) checks.findViewById(R.id.list);
            // The adapter appears only after the download thread ends and its UI runnable has run.
            Wait.until(() -> list.getAdapter() != null);
            assertEquals("Pointages", checks.getTitle().toString());
            ListAdapter adapter = list.getAdapter();
            assertEquals(ChecksJsonAdapter.class, adapter.getClass());
            assertEquals(2, adapter.getCount());
            assertEquals("Pointage ND", ((TextView) adapter.getView(1, null, list).findViewById(R.id.checktime)).getText().toString());

            MainActivity surveys = Robolectric.buildActivity(MainActivity.class,
                    new Intent().putExtra("section", "surveys")).setup().get();
            final ListView empty = (ListView) surveys.findViewById(R.id.list);
            Wait.until(() -> empty.getAdapter() != null);
            assertEquals(EmptyAdapter.class, empty.getAdapter().getClass());
            // An empty array yields EmptyAdapter with its single placeholder row.
            assertEquals(1, empty.getAdapter().getCount());
        } finally {
            server.stop(0);
        }
    }
}
