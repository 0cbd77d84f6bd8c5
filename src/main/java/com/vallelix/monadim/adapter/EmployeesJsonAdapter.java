/*
 * Shows employees from a JSON array as list rows. Each row pairs a name line and a position line
 * with a photo. getView reads the text fields from the row's JSONObject and builds a media URL
 * from the serverName string resource. Picasso then loads the photo asynchronously into the
 * thumbnail.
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
import com.squareup.picasso.Picasso;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EmployeesJsonAdapter extends BaseAdapter implements ListAdapter {

    /**
     * The context given to this instance's constructor.
     */
    private final Context mContext;

    private final Activity activity;
    private final JSONArray jsonArray;

    public EmployeesJsonAdapter(Activity activity, JSONArray jsonArray, Context mContext) {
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
        // Rows are inflated once and then recycled. Every bind overwrites both text views and
        // starts a new image load.
        if (view == null) {
            LayoutInflater inflater = activity.getLayoutInflater();
            view = inflater.inflate(R.layout.list_view_items, null);
        }

        TextView firstName = (TextView) view.findViewById(R.id.firstTextView);
        TextView lastName = (TextView) view.findViewById(R.id.secondTextView);
        ImageView thumb = (ImageView) view.findViewById(R.id.thumb);


        final JSONObject json_data = getItem(position);

        if (json_data != null) {
            try {
                // All four keys are read before any view is touched. If one is missing, the catch
                // leaves a recycled row showing the previous employee.
                String fname = json_data.getString("firstname");
                String lname = json_data.getString("lastname");
                String positionTxt = json_data.getString("position");
                String imageName = json_data.getString("photo");

                // First and last name are joined with one space, for example "Ana" and "Benali"
                // give "Ana Benali".
                firstName.setText(fname + " " + lname);
                lastName.setText(positionTxt);
                // Every occurrence of "webservice" in serverName is replaced by "media/", and the
                // photo value is appended. A server string ending in "/webservice" therefore
                // yields ".../media/" followed by the file name.
                final String url = mContext.getResources().getString(R.string.serverName).replace("webservice", "media/") + imageName;

                // Picasso loads off the main thread and sets the bitmap into thumb when it
                // arrives.
                Picasso.with(activity).load(url).into(thumb);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return view;
    }
}
