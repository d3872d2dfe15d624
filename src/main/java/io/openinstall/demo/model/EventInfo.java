/*
 * An event from event/list; only its id has a getter.
 */
package io.openinstall.demo.model;

public class EventInfo {
    private String id;
    private String name;

    public String getId() {
        return id;
    }
}
