/*
 * SurveyActivity parses the survey JSON passed in the extra. It shows the survey's date and a
 * label for its type, and pre-fills any earlier answer. Send reads the typed text, and post()
 * sends it on a worker thread as a form body to the server's surveys path followed by the survey
 * id. The id is held in pk from onCreate. On a 200 response the screen finishes; on anything else
 * it shows a toast and keeps the text for another try.
 */
package com.vallelix.monadim;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Lets the employee answer (justify) the survey that a survey row's button hands on as extra
 * "surveys"; the answer is posted to the web service and the screen closes once it is stored.
 */
public class SurveyActivity extends Activity {

    /**
     * pk stays null if parsing fails before the id is read; string concatenation then puts "null"
     * in the URL.
     */
    private String pk = null;
    private EditText answer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_survey);

        TextView date = (TextView) findViewById(R.id.date);
        TextView type = (TextView) findViewById(R.id.type);
        Button send = (Button) findViewById(R.id.send);
        answer = (EditText) findViewById(R.id.answer);

        try {
            JSONObject survey = new JSONObject(getIntent().getStringExtra("surveys"));
            String typetxt = survey.getString("survey_type");
            // getString returns the text "null" for a JSON null, which is why the check below
            // compares against that string.
            String textarea = survey.getString("answer");
            pk = survey.getString("id");

            date.setText(survey.getString("survey_date"));
            // Any type other than "late" is labelled as leaving early.
            if (typetxt.equals("late")){
                type.setText("En retard");
            }else {
                type.setText("Sortie en avance");
            }
            if (!textarea.equals("null")){
                answer.setText(textarea);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is read on the UI thread before the worker starts, because the worker
                // must not touch the view.
                final String text = answer.getText().toString();
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // post() blocks on the network, so it runs here rather than in onClick.
                        final boolean sent = post(text);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The screen finishes only on success; on failure the typed answer
                                // stays in place for a retry.
                                if (sent){
                                    finish();
                                }else {
                                    Toast.makeText(SurveyActivity.this, "Justificatif non envoyé", Toast.LENGTH_LONG).show();
                                }
                            }
                        });
                    }
                }).start();
            }
        });
    }

    private boolean post(String text) {
        try {
            URL url = new URL(getString(R.string.serverName) + "/surveys/" + pk);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream out = connection.getOutputStream();
            // URLEncoder applies form encoding, so "Rendez-vous médical" becomes
            // "Rendez-vous+m%C3%A9dical".
            out.write(("answer=" + URLEncoder.encode(text, "UTF-8")).getBytes("UTF-8"));
            out.close();
            // getResponseCode() sends the request and waits for the reply; any status except 200,
            // such as 500, counts as not sent.
            return connection.getResponseCode() == 200;
        } catch (IOException e) {
            // A connection or write failure also returns false, which leads to the toast.
            e.printStackTrace();
            return false;
        }
    }
}
