/*
 * Lists tickets from a JSON array. Each row shows the employee's full name, the ticket category
 * and the raw status text on a button. Row creation logs the array length, and the status value
 * picks the button background.
 */
package com.vallelix.monadim.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.vallelix.monadim.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TicketsJsonAdapter extends BaseAdapter implements ListAdapter {
    private final Context mContext;

    private final Activity activity;
    private final JSONArray jsonArray;

    public TicketsJsonAdapter(Activity activity, JSONArray jsonArray, Context mContext) {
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
    public View getView(final int position, View view, ViewGroup parent) {
        if (view == null) {
            LayoutInflater inflater = activity.getLayoutInflater();
            view = inflater.inflate(R.layout.tickets_listview_items, null);
            // The count is logged at error level only when a new row is inflated, not when one is
            // recycled.
            final int len = getCount();
            Log.e("Length ~~~~~~~~~~~ ", String.valueOf(len));
        }

        TextView firstName = (TextView) view.findViewById(R.id.firstTextView);
        TextView secondTxt = (TextView) view.findViewById(R.id.secondTextView);
        Button state = (Button) view.findViewById(R.id.status);
        ImageView thumb = (ImageView) view.findViewById(R.id.thumb);

        final JSONObject json_data = getItem(position);
        if (json_data != null) {
            try {
                // All five keys are required. employee__photo is read but not shown. One missing
                // key throws before setText and leaves a recycled row unchanged.
                String fname = json_data.getString("employee__firstname");
                String lname = json_data.getString("employee__lastname");
                String category = json_data.getString("category");
                String stateTxt = json_data.getString("status");
                json_data.getString("employee__photo");

                // The names are joined with one space, for example "Karim" and "Said" give "Karim
                // Said".
                firstName.setText(fname + " " + lname);
                secondTxt.setText(category);
                // The button shows the status string as stored, for example "pending", not a
                // translated label.
                state.setText(stateTxt);

                // Each of the four listed statuses sets button_style_2. Any other status sets no
                // background, so the button keeps its inflated or previously recycled one.
                if(stateTxt.equals("proceed")){
                    state.setBackgroundResource(R.drawable.button_style_2);
                }else if(stateTxt.equals("finished")){
                    state.setBackgroundResource(R.drawable.button_style_2);
                }else if(stateTxt.equals("pending")){
                    state.setBackgroundResource(R.drawable.button_style_2);
                }else if(stateTxt.equals("canceled")){
                    state.setBackgroundResource(R.drawable.button_style_2);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return view;
    }

}
