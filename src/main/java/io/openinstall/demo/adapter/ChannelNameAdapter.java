/*
 * Binds each ChannelEvents to an item_channel_name row that shows only the channel name;
 * ChannelEventsAdapter shows the values of the same type.
 */
package io.openinstall.demo.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import io.openinstall.demo.R;
import io.openinstall.demo.api.response.ChannelEvents;

import java.util.List;

public class ChannelNameAdapter extends BaseQuickAdapter<ChannelEvents, BaseViewHolder> {

    public ChannelNameAdapter(List<ChannelEvents> data) {
        super(R.layout.item_channel_name, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ChannelEvents item) {
        helper.setText(R.id.channelName, item.getChannelName());
    }
}
