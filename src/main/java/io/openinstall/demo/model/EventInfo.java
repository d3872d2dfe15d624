package io.openinstall.demo.model;

/**
 * An event that the app reports, such as a share or a purchase.
 */
public class EventInfo {
    private String id;
    private String name;

    public String getId() {
        return id;
    }
}
