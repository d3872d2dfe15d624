/*
 * Gson fills it from a channel/list reply: the page's ChannelInfo rows, whether another page
 * follows and the page count; the fields have only getters.
 */
package io.openinstall.demo.api.response;

import io.openinstall.demo.model.ChannelInfo;

import java.util.List;

/**
 * One page of an app's channels; pageNum counts from 0.
 */
public class ChannelResponse {
    private List<ChannelInfo> rows;
    private boolean hasNext;
    private int pages;
    private int pageNum;

    public List<ChannelInfo> getRows() {
        return rows;
    }

    public boolean isHasNext() {
        return hasNext;
    }

    public int getPages() {
        return pages;
    }

    public int getPageNum() {
        return pageNum;
    }
}
