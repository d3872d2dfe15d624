/*
 * Binds ChannelInfo items to the item_channel_data layout through BaseQuickAdapter, which calls
 * convert for each data row it shows.
 */
package io.openinstall.demo.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import io.openinstall.demo.R;
import io.openinstall.demo.model.ChannelInfo;

import java.util.List;

/** A row per channel: its name and its visit, install and register figures. */
public class ChannelDataAdapter extends BaseQuickAdapter<ChannelInfo, BaseViewHolder> {

    public ChannelDataAdapter(List<ChannelInfo> data, Context context) {
        super(R.layout.item_channel_data, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ChannelInfo item) {
        // The counts go through String.valueOf, e.g. 863 becomes "863"; a bare int would be taken
        // as a string resource id.
        helper.setText(R.id.info, item.getName())
                .setText(R.id.visit, String.valueOf(item.getVisit()))
                .setText(R.id.install, String.valueOf(item.getInstall()))
                .setText(R.id.register, String.valueOf(item.getRegister()));
    }
}
