/*
 * Shows the other links with GridAdapterChannel's behaviour unchanged, since their items are
 * Channel objects in the form OtherLinks inherits from Channels.
 */
package com.garrotra.top.sports.OtherLinksData;

import android.content.Context;

import com.garrotra.top.sports.ChannelData.Channel;
import com.garrotra.top.sports.ChannelData.GridAdapterChannel;

import java.util.List;

public class GridAdapterOther extends GridAdapterChannel {

    public GridAdapterOther(Context context, int resource, List<Channel> links) {
        super(context, resource, links);
    }
}
