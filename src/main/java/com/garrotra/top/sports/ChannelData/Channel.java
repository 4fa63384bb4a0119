/*
 * ArrayAdapter shows the name from toString as the item's text, and GridAdapterChannel paints
 * gridColor behind it.
 */
package com.garrotra.top.sports.ChannelData;

/** One link of a list from the links server, shown in the grid under its name. */
public class Channel {

    private String name;

    // Set by the screen before the list goes in the grid.
    public String gridColor;

    @Override
    public String toString() {
        return name;
    }
}
