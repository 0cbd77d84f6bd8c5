/*
 * MainActivity plays two roles. Without a "section" extra it lists the section titles, and a tap
 * relaunches MainActivity with the matching section name. With the extra it sets the title, and on
 * every onResume it downloads that section's JSON array on a worker thread. It then hands the
 * array to adapter() and installs the result on the UI thread. The field section is set once in
 * onCreate, and both onResume and adapter() branch on it.
 */
package com.vallelix.monadim;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.vallelix.monadim.adapter.ChecksJsonAdapter;
import com.vallelix.monadim.adapter.DashboardJsonAdapter;
import com.vallelix.monadim.adapter.EmployeesJsonAdapter;
import com.vallelix.monadim.adapter.EmptyAdapter;
import com.vallelix.monadim.adapter.EventsJsonAdapter;
import com.vallelix.monadim.adapter.PatientsJsonAdapter;
import com.vallelix.monadim.adapter.PayrollsJsonAdapter;
import com.vallelix.monadim.adapter.SurveysJsonAdapter;
import com.vallelix.monadim.adapter.TicketsJsonAdapter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.net.URL;
import java.util.Arrays;
import java.util.Scanner;

/**
 * The launcher: lists the app's sections; started with extra "section", it shows that section's
 * records, read from the web service each time the screen comes back.
 */
public class MainActivity extends Activity {

    private ListView list;
    /**
     * A null section means launcher mode; otherwise it is one of the names from section_names and
     * is also the URL path segment.
     */
    private String section;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        list = (ListView) findViewById(R.id.list);
        section = getIntent().getStringExtra("section");
        // titles and names are parallel arrays, so index i in each is the same section (for
        // example, position 6 is "Justificatifs" and "surveys"). Both the title lookup and the
        // click handler depend on that shared order.
        final String[] titles = getResources().getStringArray(R.array.section_titles);
        final String[] names = getResources().getStringArray(R.array.section_names);

        if (section != null) {
            // The title is the entry of titles at the position where section appears in names.
            setTitle(titles[Arrays.asList(names).indexOf(section)]);
            // A section screen returns before the launcher adapter is set, so its list stays empty
            // until onResume's download finishes.
            return;
        }

        list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, titles));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(MainActivity.this, MainActivity.class);
                // The tapped position maps to the section name at the same index.
                intent.putExtra("section", names[position]);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The launcher has nothing to download.
        if (section == null) {
            return;
        }

        // Network I/O runs off the main thread; only the final setAdapter is posted back to it.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The array starts empty, so any I/O or parse failure below leaves zero rows and
                // falls through to the placeholder.
                JSONArray array = new JSONArray();
                try {
                    URL url = new URL(getString(R.string.serverName) + "/" + section);
                    // The "\A" delimiter matches only at the start of input, so next() returns the
                    // whole body as one token. An empty body makes hasNext() false and parses as
                    // "[]".
                    Scanner scanner = new Scanner(url.openStream(), "UTF-8").useDelimiter("\\A");
                    array = new JSONArray(scanner.hasNext() ? scanner.next() : "[]");
                    scanner.close();
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // The adapter is built on the worker thread; only attaching it touches the view.
                final ListAdapter adapter = adapter(array);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The adapter is replaced on every resume, so returning from a detail
                        // screen reloads the section.
                        list.setAdapter(adapter);
                    }
                });
            }
        }).start();
    }

    private ListAdapter adapter(JSONArray array) {
        if (array.length() > 0) {
            // This runs only for non-empty arrays. A section name not in this switch also ends up
            // with the placeholder.
            switch (section) {
                case "dashboard": return new DashboardJsonAdapter(this, array, this);
                case "checks": return new ChecksJsonAdapter(this, array, this);
                case "employees": return new EmployeesJsonAdapter(this, array, this);
                case "events": return new EventsJsonAdapter(this, array, this);
                case "patients": return new PatientsJsonAdapter(this, array, this);
                case "payrolls": return new PayrollsJsonAdapter(this, array, this);
                case "surveys": return new SurveysJsonAdapter(this, array, this);
                case "tickets": return new TicketsJsonAdapter(this, array, this);
            }
        }
        // One "Aucun élément" row when there is nothing to show.
        return new EmptyAdapter(this, new JSONArray().put(new JSONObject()), this);
    }
}
