/*
 * Shows the individual links with GridAdapterChannel's behaviour unchanged: each item's name is
 * the text and its gridColor is the background.
 */
package com.garrotra.top.sports.IndividualLinkData;

import android.content.Context;

import com.garrotra.top.sports.ChannelData.Channel;
import com.garrotra.top.sports.ChannelData.GridAdapterChannel;

import java.util.List;

public class GridAdapterIndividual extends GridAdapterChannel {

    public GridAdapterIndividual(Context context, int resource, List<Channel> links) {
        super(context, resource, links);
    }
}
