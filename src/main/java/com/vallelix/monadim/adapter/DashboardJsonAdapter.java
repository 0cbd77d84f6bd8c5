/*
 * Binds JSON check records to rows inflated from the dashboard layout. Each row shows only the
 * record's check_time, in the check-in text view. The row count and item lookup follow the array
 * directly.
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

public class DashboardJsonAdapter extends BaseAdapter implements ListAdapter {

    private final Context mContext;

    private final Activity activity;
    private final JSONArray jsonArray;

    public DashboardJsonAdapter(Activity activity, JSONArray jsonArray, Context mContext) {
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            LayoutInflater inflater = activity.getLayoutInflater();
            // Each new row inflates the whole fragment_dashboard layout. Later calls reuse the
            // convertView they are given.
            view = inflater.inflate(R.layout.fragment_dashboard, null);
        }

        TextView checkintime = (TextView) view.findViewById(R.id.checkin_time);
        TextView checkouttime = (TextView) view.findViewById(R.id.checkout_time);


        final JSONObject json_data = getItem(position);

        if (json_data != null) {
            try {
                // A missing "check_time" throws JSONException, which is caught, and the text view
                // keeps whatever it showed before.
                String checkintimetxt = json_data.getString("check_time") ;
                json_data.getString("check_time") ;

                // Only the check-in view is written; nothing here sets the check-out view.
                checkintime.setText(checkintimetxt);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return view;
    }
}
