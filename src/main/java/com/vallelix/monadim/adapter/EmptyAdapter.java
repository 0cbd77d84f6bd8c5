/*
 * Backs a list with a JSON array but draws every position with the same empty_listview layout. The
 * array only decides how many rows appear. Each getView call logs that count.
 */
package com.vallelix.monadim.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;

import com.vallelix.monadim.R;

import org.json.JSONArray;
import org.json.JSONObject;

public class EmptyAdapter extends BaseAdapter implements ListAdapter {

    private final Context mContext;

    private final Activity activity;
    private final JSONArray jsonArray;

    public EmptyAdapter(Activity activity, JSONArray jsonArray, Context mContext) {
        this.mContext = mContext;

        this.jsonArray = jsonArray;
        this.activity = activity;
    }

    @Override
    public int getCount() {
        // A null array gives zero rows, so getView is not called.
        return jsonArray == null ? 0 : jsonArray.length();
    }

    @Override
    public JSONObject getItem(int position) {
        return jsonArray == null ? null : jsonArray.optJSONObject(position);
    }

    @Override
    public long getItemId(int position) {
        return getItem(position).optLong("id");
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            LayoutInflater inflater = activity.getLayoutInflater();
            // The layout is the same for every position, so no row data is read or bound.
            view = inflater.inflate(R.layout.empty_listview, null);
        }
        final int len = getCount();
        // Logged at error level on each getView call, once per row drawn.
        Log.e("Length ~~~~~~~~~~~ ", String.valueOf(len));

        return view;
    }
}
