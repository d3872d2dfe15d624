/*
 * Only an app id, Serializable so it can ride in MainActivity's "appinfo" extra.
 */
package io.openinstall.demo.model;

import java.io.Serializable;

public class AppInfo implements Serializable {
    private String id;

    public AppInfo(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
