/*
 * getIndividuallinks returns the list as it is held, and its items are Channel objects, so
 * GridAdapterIndividual shows them as it shows channels.
 */
package com.garrotra.top.sports.IndividualLinkData;

import com.garrotra.top.sports.ChannelData.Channel;

import java.util.List;

/** The links server's answer with the individual links of a category. */
public class Individual {

    private List<Channel> individuallinks;

    public List<Channel> getIndividuallinks() {
        return individuallinks;
    }
}
