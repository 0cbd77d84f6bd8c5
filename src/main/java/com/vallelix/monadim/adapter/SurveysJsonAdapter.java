/*
 * Lists lateness or early-leave surveys from a JSON array. Each row has a date, a type label, a
 * review status, the submitted answer and an answer button. The status decides the status colour
 * and whether the button is shown. The button opens SurveyActivity with the row's record as JSON
 * text. pk is instance state that each bind overwrites.
 */
package com.vallelix.monadim.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.vallelix.monadim.R;
import com.vallelix.monadim.SurveyActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SurveysJsonAdapter extends BaseAdapter implements ListAdapter {
    /**
     * The context given to this instance's constructor.
     */
    private final Context mContext;

    private final Activity activity;
    private final JSONArray jsonArray;
    /**
     * This value is shared by all rows and holds the id of the survey bound most recently, not of
     * any one row.
     */
    private String pk = null;

    public SurveysJsonAdapter(Activity activity, JSONArray jsonArray, Context mContext) {
        this.mContext = mContext;

        this.jsonArray = jsonArray;
        this.activity = activity;
    }

    @Override
    public int getCount() {
        // A null array gives zero rows.
        return jsonArray == null ? 0 : jsonArray.length();
    }

    @Override
    public JSONObject getItem(int position) {
        return jsonArray == null ? null : jsonArray.optJSONObject(position);
    }

    @Override
    public long getItemId(int position) {
        // optLong gives 0 when "id" is absent.
        return getItem(position).optLong("id");
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        // Rows are recycled. This is why the status block below resets both the colour and the
        // button visibility on every pending or reviewed bind.
        if (view == null) {
            LayoutInflater inflater = activity.getLayoutInflater();
            view = inflater.inflate(R.layout.surveys_listview_items, null);
        }

        TextView date = (TextView) view.findViewById(R.id.date);
        TextView type = (TextView) view.findViewById(R.id.type);
        TextView status = (TextView) view.findViewById(R.id.status);
        Button button = (Button) view.findViewById(R.id.answerBtn);
        TextView answer = (TextView) view.findViewById(R.id.answer);


        final JSONObject json_data = getItem(position);
        if (json_data != null) {
            try {
                // All seven keys are required. One missing key throws before any view changes, so
                // a recycled row keeps the previous survey's contents.
                String typetxt = json_data.getString("survey_type");
                String datetxt = json_data.getString("survey_date");
                String statustxt = json_data.getString("reviewed");
                String pktxt = json_data.getString("id");
                String textarea = json_data.getString("answer");
                String accepted = json_data.getString("accepted");
                String rejected = json_data.getString("rejected");

                pk = pktxt;

                // The reviewed flag is logged at error level on every bind.
                Log.e("status ....", statustxt);

                date.setText(datetxt);
                // Only "late" gets the lateness label. Any other survey_type, including "null", is
                // shown as an early leave.
                if(typetxt.equals("late")){
                    type.setText("En retard");
                }else {
                    type.setText("Sortie en avance");
                }

                // Order matters: reviewed plus accepted wins over reviewed plus rejected, and
                // every reviewed survey hides the answer button. A pending survey shows it again,
                // also in a row recycled from a reviewed one; unknown statuses leave it as it was.
                // Only an accepted survey is green: the others keep the type line's colour.
                status.setTextColor(type.getTextColors());
                // For example, reviewed "true", accepted "false" and rejected "true" give "Rejeté"
                // with the button hidden. Reviewed "false" gives "En attente" with the button
                // visible.
                if (statustxt.equals("true") && accepted.equals("true")){
                    status.setText("Accepté");
                    status.setTextColor(mContext.getResources().getColor(R.color.success));
                    button.setVisibility(View.GONE);
                }else if (statustxt.equals("true") && rejected.equals("true")){
                    status.setText("Rejeté");
                    button.setVisibility(View.GONE);
                }else if (statustxt.equals("true")){
                    status.setText("Vue");
                    button.setVisibility(View.GONE);
                }else if (statustxt.equals("false")){
                    status.setText("En attente");
                    button.setVisibility(View.VISIBLE);
                }else {
                    status.setText("--");
                }

                // A JSON null answer arrives from getString as "null", so that value and the empty
                // string both show the placeholder text.
                if (textarea.length() > 0 && textarea != null && !textarea.equals("null")){
                    answer.setText(textarea);
                }else {
                    answer.setText("Aucun justificatif pour le moment");
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // The listener captures this bind's position and re-reads the item at click time. The
        // click is reachable only while the button is visible, which covers pending or unknown
        // statuses.
        button.setOnClickListener (new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String surveysTxt = String.valueOf(getItem(position));
                Intent intent = new Intent(mContext.getApplicationContext(), SurveyActivity.class);
                // SurveyActivity receives the record's JSON text under the key "surveys".
                intent.putExtra("surveys", surveysTxt);
                mContext.startActivity(intent);
            }
        });
        return view;
    }
}
