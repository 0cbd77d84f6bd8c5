/*
 * Reports one row per JSON array element but draws each row with the empty_listview layout,
 * without reading the element. getItem and getItemId still expose the underlying objects.
 */
package com.vallelix.monadim.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;

import com.vallelix.monadim.R;

import org.json.JSONArray;
import org.json.JSONObject;

public class EventsJsonAdapter extends BaseAdapter implements ListAdapter {

    private final Context mContext;

    private final Activity activity;
    private final JSONArray jsonArray;

    public EventsJsonAdapter(Activity activity, JSONArray jsonArray, Context mContext) {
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
            // No data is bound, so a recycled view is returned unchanged.
            view = inflater.inflate(R.layout.empty_listview, null);
        }

        return view;
    }
}
