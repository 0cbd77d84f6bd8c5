/*
 * These tests cover the two detail screens. Each starts from the row button of its list adapter
 * and reads the intent that button starts. A plain Activity serves as the rows' context, so that
 * intent can be read through shadowOf. The payroll test checks the full slip text built from the
 * passed record. The survey test posts an answer to a local HttpServer that rejects the first
 * request and accepts the second, covering both the toast and the finish paths.
 */
package com.vallelix.monadim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;
import com.vallelix.monadim.adapter.PayrollsJsonAdapter;
import com.vallelix.monadim.adapter.SurveysJsonAdapter;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    /**
     * The same activity hosts the rows, so getNextStartedActivity returns the intent a row button
     * launched.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void payrollRowShowsNetAndItsButtonOpensTheSlip() throws Exception {
        // Two records are used and index 1 is checked, so a row bound to the wrong index would
        // fail.
        JSONArray payrolls = new JSONArray("[{period:'2026-10',net_salary:'45000',salary:'50000',absentee_days:'0',absentee_hours:'0',irg_ret:'3000',ss_ret:'2000',employee__photo:'a.png'},"
                + "{period:'2026-11',net_salary:'47000',salary:'52000',absentee_days:'1',absentee_hours:'2',irg_ret:'3100',ss_ret:'1900',employee__photo:'a.png'}]");
        View row = new PayrollsJsonAdapter(activity, payrolls, activity).getView(1, null, null);
        assertEquals("2026-11", ((TextView) row.findViewById(R.id.period)).getText().toString());
        assertEquals("47000DA", ((TextView) row.findViewById(R.id.net)).getText().toString());

        row.findViewById(R.id.button).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(PayrollActivity.class.getName(), intent.getComponent().getClassName());
        // The extra carries the whole record as JSON text, which PayrollActivity parses back.
        assertEquals(payrolls.getJSONObject(1).toString(), intent.getStringExtra("payrolls"));

        // The slip is built from the exact intent the button produced.
        Activity slip = Robolectric.buildActivity(PayrollActivity.class, intent).setup().get();
        assertEquals("Période : 2026-11\nSalaire de base : 52000DA\nJours d'absence : 1\nHeures d'absence : 2"
                        + "\nRetenue IRG : 3100DA\nRetenue sécurité sociale : 1900DA\nSalaire net : 47000DA",
                ((TextView) slip.findViewById(R.id.payroll)).getText().toString());
    }

    @Test
    public void surveyAnswerIsPostedForItsIdAndTheScreenClosesOnceStored() throws Exception {
        // The second record has a null answer and type "early", which the screen must show as an
        // empty field and "Sortie en avance".
        JSONArray surveys = new JSONArray("[{id:4,survey_type:'late',survey_date:'2026-12-01',reviewed:'true',answer:'Ok',accepted:'true',rejected:'false'},"
                + "{id:7,survey_type:'early',survey_date:'2026-12-02',reviewed:'false',answer:null,accepted:'false',rejected:'false'}]");
        View row = new SurveysJsonAdapter(activity, surveys, activity).getView(1, null, null);
        row.findViewById(R.id.answerBtn).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(SurveyActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(surveys.getJSONObject(1).toString(), intent.getStringExtra("surveys"));

        final List<String> posts = new CopyOnWriteArrayList<>();
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 8000), 0);
        server.createContext("/webservice/surveys/", exchange -> {
            try (InputStream body = exchange.getRequestBody()) {
                posts.add(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " " + new String(body.readAllBytes(), StandardCharsets.UTF_8));
            }
            // The request is recorded before the status is chosen, so the first POST sees size 1
            // and gets 500, and the retry gets 200. A length of -1 sends no body.
            exchange.sendResponseHeaders(posts.size() == 1 ? 500 : 200, -1);
            exchange.close();
        });
        server.start();
        try {
            final SurveyActivity screen = Robolectric.buildActivity(SurveyActivity.class, intent).setup().get();
            assertEquals("2026-12-02", ((TextView) screen.findViewById(R.id.date)).getText().toString());
            assertEquals("Sortie en avance", ((TextView) screen.findViewById(R.id.type)).getText().toString());
            EditText answer = (EditText) screen.findViewById(R.id.answer);
            // A JSON null answer arrives as the text "null", which the screen skips, leaving the
            // field empty.
            assertEquals("", answer.getText().toString());

            answer.setText("Rendez-vous médical");
            screen.findViewById(R.id.send).performClick();
            // The failed post completes on a worker thread, so the test waits for the toast before
            // asserting.
            Wait.until(() -> ShadowToast.getLatestToast() != null);
            assertEquals("Justificatif non envoyé", ShadowToast.getTextOfLatestToast());
            assertFalse(screen.isFinishing());

            screen.findViewById(R.id.send).performClick();
            Wait.until(screen::isFinishing);
            assertTrue(screen.isFinishing());
            // posts.get(1) is the successful retry; it shows the survey id in the path and the
            // form-encoded answer.
            assertEquals("POST /webservice/surveys/7 answer=Rendez-vous+m%C3%A9dical", posts.get(1));
        } finally {
            server.stop(0);
        }
    }
}
