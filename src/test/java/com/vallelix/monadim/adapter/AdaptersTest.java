/*
 * Each list adapter is tested directly with an inline JSON array. The tests assert texts, colours,
 * visibility and backgrounds on the rows from getView, and some pass an earlier row back as
 * convertView. The Picasso singleton is replaced by a downloader that records each requested URL
 * and then fails, so photo loads need no network and can still be checked. Wait.until drives
 * Picasso's asynchronous request until the URL is recorded.
 */
package com.vallelix.monadim.adapter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.Uri;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.squareup.picasso.Downloader;
import com.squareup.picasso.Picasso;
import com.vallelix.monadim.R;
import com.vallelix.monadim.Wait;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class AdaptersTest {
    /** The URLs Picasso is asked for; the singleton outlives a test, so it is installed once. */
    private static List<String> requested;

    /**
     * A fresh activity is built for each test as the adapters' context.
     */
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The static list doubles as an "already installed" flag across tests in the same JVM.
        if (requested == null) {
            requested = new CopyOnWriteArrayList<>();
            Picasso.setSingletonInstance(new Picasso.Builder(activity.getApplicationContext()).downloader(new Downloader() {
                @Override
                public Response load(Uri uri, int networkPolicy) throws IOException {
                    requested.add(uri.toString());
                    // Throwing after recording means no image is ever decoded, but the request is
                    // still observable.
                    throw new IOException("not served in tests");
                }

                @Override
                public void shutdown() {
                }
            }).build());
        }
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void checksShowTimeDirectionAndLateness() throws Exception {
        // The first check_time carries fractional seconds that the row is expected to cut to
        // "08:15:42". check_type '1' and '2' are expected as "Entrée" and "Sortie".
        JSONArray checks = new JSONArray("[{date:'2026-12-01',check_time:'08:15:42.123456',check_type:'1',delta:'5',is_late:'true',employee__photo:'a.jpg'},"
                + "{date:'2026-12-02',check_time:null,check_type:'2',delta:'0',is_late:'false',employee__photo:'a.jpg'}]");
        ChecksJsonAdapter adapter = new ChecksJsonAdapter(activity, checks, activity);

        View late = adapter.getView(0, null, null);
        assertEquals("2026-12-01", text(late, R.id.date));
        assertEquals("08:15:42", text(late, R.id.checktime));
        assertEquals("Entrée", text(late, R.id.type));
        assertEquals("En retard", text(late, R.id.sigma));
        // A late check uses the purpleStart colour for its lateness text.
        assertEquals(activity.getResources().getColor(R.color.purpleStart), ((TextView) late.findViewById(R.id.sigma)).getCurrentTextColor());

        View onTime = adapter.getView(1, null, null);
        assertEquals("Pointage ND", text(onTime, R.id.checktime));
        assertEquals("Sortie", text(onTime, R.id.type));
        assertEquals("--", text(onTime, R.id.sigma));
    }

    @Test
    public void recordMissingAKeyLeavesTheRecycledRowAsItWas() throws Exception {
        // The second record has no employee__photo key.
        JSONArray checks = new JSONArray("[{date:'2026-12-01',check_time:'08:00:00',check_type:'1',delta:'5',is_late:'true',employee__photo:'a.jpg'},"
                + "{date:'2026-12-02',check_time:'17:00:00',check_type:'2',delta:'0',is_late:'false'}]");
        ChecksJsonAdapter adapter = new ChecksJsonAdapter(activity, checks, activity);

        // Row 0's view is passed back as convertView for row 1. Its date and time staying at row
        // 0's values show that a missing key stops binding before any text is set.
        View row = adapter.getView(1, adapter.getView(0, null, null), null);
        assertEquals("2026-12-01", text(row, R.id.date));
        assertEquals("08:00:00", text(row, R.id.checktime));
    }

    @Test
    public void dashboardShowsCheckInTimeAndEventsShowPlaceholders() throws Exception {
        // These records hold only check_time, which is all the dashboard row needs.
        JSONArray records = new JSONArray("[{check_time:'08:01:00'},{check_time:'08:30:00'}]");
        View row = new DashboardJsonAdapter(activity, records, activity).getView(1, null, null);
        assertEquals("08:30:00", text(row, R.id.checkin_time));

        // The events adapter counts both records, but its row is a single TextView holding the
        // placeholder text.
        EventsJsonAdapter events = new EventsJsonAdapter(activity, records, activity);
        assertEquals(2, events.getCount());
        assertEquals("Aucun élément", ((TextView) events.getView(0, null, null)).getText().toString());
    }

    @Test
    public void employeesShowNamePositionAndLoadThePhotoFromTheServer() throws Exception {
        JSONArray employees = new JSONArray("[{firstname:'Amina',lastname:'Bey',position:'Infirmière',photo:'amina.png'},"
                + "{firstname:'Karim',lastname:'Saidi',position:'Médecin',photo:'karim.png'}]");
        View row = new EmployeesJsonAdapter(activity, employees, activity).getView(1, null, null);

        assertEquals("Karim Saidi", text(row, R.id.firstTextView));
        assertEquals("Médecin", text(row, R.id.secondTextView));
        // Picasso loads asynchronously, so the test waits until the downloader has seen a request.
        Wait.until(() -> !requested.isEmpty());
        // The photo URL is the server's media path followed by the record's photo field.
        assertEquals("http://localhost:8000/media/karim.png", requested.get(0));
    }

    @Test
    public void patientsHideIdentityAndShowCenter() throws Exception {
        // The patient name fields are expected to stay hidden. The center text combines the
        // upper-cased category and center name, and "recovered" is expected to show as "Suspect".
        JSONArray patients = new JSONArray("[{customer__firstname:'A',customer__lastname:'B',customer__center__center:'oran',customer__mobile:'0',patient_state:'recovered',customer__center__category:'hospital'},"
                + "{customer__firstname:'C',customer__lastname:'D',customer__center__center:'alger',customer__mobile:'0',patient_state:'transfered',customer__center__category:'clinic'}]");
        View row = new PatientsJsonAdapter(activity, patients, activity).getView(0, null, null);

        assertEquals("Identité du patient cryptée", text(row, R.id.firstTextView));
        assertEquals("Suspect", text(row, R.id.secondTextView));
        assertEquals("HOSPITAL ORAN", text(row, R.id.center));
    }

    @Test
    public void surveysShowStatusAnswerAndTheButtonOnlyWhilePending() throws Exception {
        // These three records cover accepted, rejected with an empty answer, and pending with a
        // null answer.
        JSONArray surveys = new JSONArray("[{id:1,survey_type:'late',survey_date:'2026-12-01',reviewed:'true',answer:'Bus en panne',accepted:'true',rejected:'false'},"
                + "{id:2,survey_type:'early',survey_date:'2026-12-02',reviewed:'true',answer:'',accepted:'false',rejected:'true'},"
                + "{id:3,survey_type:'late',survey_date:'2026-12-03',reviewed:'false',answer:null,accepted:'false',rejected:'false'}]");
        SurveysJsonAdapter adapter = new SurveysJsonAdapter(activity, surveys, activity);

        View row = adapter.getView(0, null, null);
        assertEquals("2026-12-01", text(row, R.id.date));
        assertEquals("En retard", text(row, R.id.type));
        assertEquals("Accepté", text(row, R.id.status));
        assertEquals("Bus en panne", text(row, R.id.answer));
        assertEquals(View.GONE, row.findViewById(R.id.answerBtn).getVisibility());

        // The previous row is reused as convertView, so these checks also show that each field is
        // overwritten rather than left from row 0.
        row = adapter.getView(1, row, null);
        assertEquals("Sortie en avance", text(row, R.id.type));
        assertEquals("Rejeté", text(row, R.id.status));
        assertEquals("Aucun justificatif pour le moment", text(row, R.id.answer));

        row = adapter.getView(2, row, null);
        assertEquals("En attente", text(row, R.id.status));
        assertEquals("Aucun justificatif pour le moment", text(row, R.id.answer));
        // The answer button appears only for the unreviewed survey, after being hidden on the
        // reused row.
        assertEquals(View.VISIBLE, row.findViewById(R.id.answerBtn).getVisibility());
    }

    @Test
    public void ticketsShowEmployeeCategoryAndStatus() throws Exception {
        JSONArray tickets = new JSONArray("[{employee__firstname:'Amina',employee__lastname:'Bey',category:'Matériel',status:'pending',employee__photo:'a.png'},"
                + "{employee__firstname:'Karim',employee__lastname:'Saidi',category:'Congé',status:'finished',employee__photo:'k.png'}]");
        View row = new TicketsJsonAdapter(activity, tickets, activity).getView(0, null, null);

        assertEquals("Amina Bey", text(row, R.id.firstTextView));
        assertEquals("Matériel", text(row, R.id.secondTextView));
        assertEquals("pending", text(row, R.id.status));
        // A "pending" status is expected to use the button_style_2 drawable as its background.
        assertEquals(R.drawable.button_style_2, shadowOf(row.findViewById(R.id.status).getBackground()).getCreatedFromResId());
    }
}
