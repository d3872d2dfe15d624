/*
 * One channel's row of the event table as Gson fills it: its id, its name and a value string per
 * event.
 */
package io.openinstall.demo.api.response;

import java.util.List;

public class ChannelEvents {
    private String channelId;
    private String channelName;
    private List<String> values;

    public String getChannelId() {
        return channelId;
    }

    public String getChannelName() {
        return channelName;
    }

    public List<String> getValues() {
        return values;
    }
}
