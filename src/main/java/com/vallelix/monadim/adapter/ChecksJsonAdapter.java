/*
 * Shows attendance check records from a JSON array as list rows. Each element is one JSONObject.
 * getView reads its date, time, type, delta and lateness fields and turns them into French labels
 * and colours.
 */
package com.vallelix.monadim.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.vallelix.monadim.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChecksJsonAdapter extends BaseAdapter implements ListAdapter {

    private final Context mContext;

    private final Activity activity;
    private final JSONArray jsonArray;

    public ChecksJsonAdapter(Activity activity, JSONArray jsonArray, Context mContext) {
        this.mContext = mContext;

        this.jsonArray = jsonArray;
        this.activity = activity;
    }

    @Override
    public int getCount() {
        // A null array is treated as an empty list, so the ListView asks for no rows.
        return jsonArray == null ? 0 : jsonArray.length();
    }

    @Override
    public JSONObject getItem(int position) {
        // optJSONObject returns null for an index past the end or for an element that is not an
        // object; getView checks for that null.
        return jsonArray == null ? null : jsonArray.optJSONObject(position);
    }

    @Override
    public long getItemId(int position) {
        // optLong gives 0 when the row has no numeric "id".
        return getItem(position).optLong("id");
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = convertView;
        // A recycled row is reused as it is. Every field set below overwrites what the earlier row
        // showed.
        if (view == null) {
            LayoutInflater inflater = activity.getLayoutInflater();
            view = inflater.inflate(R.layout.checks_listview_items, null);
        }

        TextView date = (TextView) view.findViewById(R.id.date);
        TextView checktime = (TextView) view.findViewById(R.id.checktime);
        TextView type = (TextView) view.findViewById(R.id.type);
        TextView delta = (TextView) view.findViewById(R.id.delta);
        TextView sigma = (TextView) view.findViewById(R.id.sigma);


        final JSONObject json_data = getItem(position);

        if (json_data != null) {
            try {
                // getString throws when a key is missing. The catch then skips all the setText
                // calls, so a recycled row keeps the previous record's text. employee__photo is
                // only read, so a record without it is treated the same way.
                String datetxt = json_data.getString("date");
                String chktime = json_data.getString("check_time");
                String chktype = json_data.getString("check_type");
                String deltatxt = json_data.getString("delta");
                String sigmatxt = json_data.getString("is_late");
                json_data.getString("employee__photo");

                date.setText(datetxt);
                delta.setText(deltatxt);

                // is_late is compared as text. Only the exact string "true" counts as late;
                // "false" or anything else shows "--".
                if (sigmatxt.equals("true")){
                    sigma.setText("En retard");
                    sigma.setTextColor(view.getResources().getColor(R.color.purpleStart));
                }else {
                    sigma.setText("--");
                    sigma.setTextColor(view.getResources().getColor(R.color.seaStart));
                }

                // A JSON null comes back from getString as the string "null", which is shown as
                // "Pointage ND".
                if (chktime.equals("null")){
                    checktime.setText("Pointage ND");
                }else {
                    // Keep only the first 8 characters of the time
                    if (chktime.length() > 8){
                        // For example, "08:15:42.123456" becomes "08:15:42".
                        chktime = chktime.substring(0, 8);
                    }
                    checktime.setText(chktime);
                }
                type.setTextColor(view.getResources().getColor(R.color.decentStart));

                // Only the string "1" means an entry. Every other value, including "null", is
                // labelled as an exit.
                if (chktype.equals("1")){
                    type.setText("Entrée");
                }else {
                    type.setText("Sortie");
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return view;
    }
}
