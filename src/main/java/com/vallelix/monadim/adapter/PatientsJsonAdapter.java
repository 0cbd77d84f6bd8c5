/*
 * Shows patient records from a JSON array as list rows. The identity is replaced by a fixed label,
 * the second line is a fixed status word, and the third line is built from the customer's centre
 * category and name. The patient_state value is read but changes nothing that is shown.
 */
package com.vallelix.monadim.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.vallelix.monadim.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PatientsJsonAdapter extends BaseAdapter implements ListAdapter {

    private final Context mContext;

    private final Activity activity;
    private final JSONArray jsonArray;

    public PatientsJsonAdapter(Activity activity, JSONArray jsonArray, Context mContext) {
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
        // optLong gives 0 when the row has no "id".
        return getItem(position).optLong("id");
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            LayoutInflater inflater = activity.getLayoutInflater();
            view = inflater.inflate(R.layout.list_view_items, null);
        }

        TextView firstName = (TextView) view.findViewById(R.id.firstTextView);
        TextView lastName = (TextView) view.findViewById(R.id.secondTextView);
        TextView centerName = (TextView) view.findViewById(R.id.center);
        ImageView thumb = (ImageView) view.findViewById(R.id.thumb);


        final JSONObject json_data = getItem(position);

        if (json_data != null) {
            try {
                // The name and mobile fields are read only to require that the keys exist. If any
                // of the six keys is missing, JSONException skips every setText below.
                json_data.getString("customer__firstname");
                json_data.getString("customer__lastname");
                String address = json_data.getString("customer__center__center");
                json_data.getString("customer__mobile");
                String state = json_data.getString("patient_state");
                String type = json_data.getString("customer__center__category");

                // The patient's identity is never shown
                firstName.setText("Identité du patient cryptée");

                if (state.equals("recovered") || state.equals("dead")){

                }else if (state.equals("transfered")){

                }

                // Every bound patient shows "Suspect", whatever patient_state holds.
                lastName.setText("Suspect");
                // Category comes first, then the centre, both upper-cased in the default locale.
                // For example "hopital" and "centre nord" give "HOPITAL CENTRE NORD".
                centerName.setText(type.toUpperCase() + " " + address.toUpperCase());

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return view;
    }
}
