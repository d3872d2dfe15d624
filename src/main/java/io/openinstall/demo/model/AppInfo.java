package io.openinstall.demo.model;

import java.io.Serializable;

/**
 * The app whose statistics are shown; the larger program's list of apps hands it in.
 */
public class AppInfo implements Serializable {
    private String id;

    public AppInfo(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
