/*
 * Lists payroll records from a JSON array, showing each period and net salary. Each row has a
 * button that opens PayrollActivity with the full record as JSON text. The string fields are
 * instance state that every getView call overwrites, so after binding they hold the last bound
 * record's values.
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
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.vallelix.monadim.PayrollActivity;
import com.vallelix.monadim.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PayrollsJsonAdapter extends BaseAdapter implements ListAdapter {
    /**
     * The context given to this instance's constructor.
     */
    private final Context mContext;

    /**
     * These fields are shared by all rows. A value here belongs to whichever position getView
     * bound most recently, not to a particular row.
     */
    private String days;
    private String hours;
    private String irg;
    private String period;
    private String photo;
    private String salary;
    private String ss;
    private String net = "";

    private final Activity activity;
    private final JSONArray jsonArray;

    public PayrollsJsonAdapter(Activity activity, JSONArray jsonArray, Context mContext) {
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
        if (view == null) {
            LayoutInflater inflater = activity.getLayoutInflater();
            view = inflater.inflate(R.layout.payroll_listview_items, null);
        }

        TextView period = (TextView) view.findViewById(R.id.period);
        TextView net = (TextView) view.findViewById(R.id.net);
        ImageView thumb = (ImageView) view.findViewById(R.id.thumb);
        TextView datetxt = (TextView) view.findViewById(R.id.date);
        TextView absencetxt = (TextView) view.findViewById(R.id.absences);
        Button detailBtn = (Button) view.findViewById(R.id.button);


        final JSONObject json_data = getItem(position);

        if (json_data != null) {
            try {

                // All eight keys must exist. One missing key throws before setText, and the
                // recycled row keeps the previous record's net and period.
                this.net = json_data.getString("net_salary");
                this.period = json_data.getString("period");
                hours = json_data.getString("absentee_hours");
                days = json_data.getString("absentee_days");
                salary = json_data.getString("salary");
                photo = json_data.getString("employee__photo");
                irg = json_data.getString("irg_ret");
                ss = json_data.getString("ss_ret");

                // The currency suffix has no space, for example "45000" shows as "45000DA".
                net.setText(this.net + "DA");
                period.setText(this.period);

            } catch (JSONException e) {
                e.printStackTrace();
                Log.e("test ''''''", e.toString());
            }
        }

        // A new listener replaces the old one on each bind. It captures this call's position, so a
        // recycled button always opens the record it currently shows.
        detailBtn.setOnClickListener (new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The record is fetched again at click time and turned into its JSON text. A null
                // item becomes the string "null".
                String payrollsTxt = String.valueOf(getItem(position));
                Intent intent = new Intent(mContext.getApplicationContext(), PayrollActivity.class);
                // The receiving activity gets the whole record as one string under the key
                // "payrolls".
                intent.putExtra("payrolls", payrollsTxt);
                mContext.startActivity(intent);
            }
        });
        return view;
    }
}
