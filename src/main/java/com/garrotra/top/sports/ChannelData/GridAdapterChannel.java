/*
 * ArrayAdapter inflates the item layout and writes Channel.toString into it, so that layout must
 * be a lone TextView because no text view id is passed. getView then paints the view with the
 * item's gridColor.
 */
package com.garrotra.top.sports.ChannelData;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import java.util.List;

/** Shows each link's name in the item layout, on the link's grid colour. */
public class GridAdapterChannel extends ArrayAdapter<Channel> {

    public GridAdapterChannel(Context context, int resource, List<Channel> channels) {
        super(context, resource, channels);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        // gridColor must already be set to a string that parseColor accepts, such as "#RRGGBB", or
        // this line throws.
        view.setBackgroundColor(Color.parseColor(getItem(position).gridColor));
        return view;
    }
}
