/*
 * A channel and its counts, Serializable so it can ride in the "channelinfo" extra.
 */
package io.openinstall.demo.model;

import java.io.Serializable;

public class ChannelInfo implements Serializable {
    private String id;
    private String appId;
    private String name;
    private int visit;
    private int install;
    private int register;

    /**
     * Sets only ids and name; the counts stay 0 unless Gson fills them.
     */
    public ChannelInfo(String channelId, String appId, String channelName) {
        this.id = channelId;
        this.appId = appId;
        this.name = channelName;
    }

    public String getName() {
        return name;
    }

    public int getVisit() {
        return visit;
    }

    public int getInstall() {
        return install;
    }

    public int getRegister() {
        return register;
    }
}
