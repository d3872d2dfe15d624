package io.openinstall.demo.api.response;

import java.util.List;

/**
 * The requested events, each as [event id, event name], and one page of channel counts.
 */
public class ChannelEventsResponse {
    private List<List<String>> events;
    private Page page;

    public List<List<String>> getEvents() {
        return events;
    }

    public Page getPage() {
        return page;
    }

    public static class Page {
        private List<ChannelEvents> rows;
        private boolean hasNext;

        public List<ChannelEvents> getRows() {
            return rows;
        }

        /**
         * False on the last page. Gson fills fields by name, so the JSON key is hasNext.
         */
        public boolean isHasNext() {
            return hasNext;
        }
    }
}
