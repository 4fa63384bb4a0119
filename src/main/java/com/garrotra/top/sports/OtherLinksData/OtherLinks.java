package com.garrotra.top.sports.OtherLinksData;

import com.garrotra.top.sports.ChannelData.Channels;

/** The links server's answer with the other links of a category, in the channels' form. */
public class OtherLinks extends Channels {
}
