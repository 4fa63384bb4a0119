/*
 * getChannels returns the list as it is held, so callers get null when the field was never set.
 */
package com.garrotra.top.sports.ChannelData;

import java.util.List;

/** The links server's answer with the channels of a category. */
public class Channels {

    private List<Channel> channels;

    public List<Channel> getChannels() {
        return channels;
    }
}
