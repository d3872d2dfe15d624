package io.openinstall.demo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import io.openinstall.demo.R;
import io.openinstall.demo.api.response.ChannelEvents;

import java.util.List;

/**
 * The value column of the event table: a cell per event, sized by the same dimens as
 * EventListFragment's header cells so that each value stands under its event.
 */
public class ChannelEventsAdapter extends BaseQuickAdapter<ChannelEvents, BaseViewHolder> {
    private final LayoutInflater inflater;

    public ChannelEventsAdapter(List<ChannelEvents> data, Context context) {
        super(R.layout.item_channel_events, data);
        inflater = LayoutInflater.from(context);
    }

    @Override
    protected void convert(BaseViewHolder helper, ChannelEvents item) {
        LinearLayout valuesLayout = helper.getView(R.id.valuesLayout);
        // A recycled row keeps the cells of its last item; clearing first keeps the cell count
        // equal to this item's values.
        valuesLayout.removeAllViews();
        for (String value : item.getValues()) {
            // Inflated against the parent but not attached, so the cell keeps its width from
            // item_event_value. Cells go in value order, which must match the header's event
            // order.
            TextView cell = (TextView) inflater.inflate(R.layout.item_event_value, valuesLayout, false);
            cell.setText(value);
            valuesLayout.addView(cell);
        }
    }
}
