package io.openinstall.demo.ui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import io.openinstall.demo.model.ChannelInfo;

/**
 * One channel's page: shows the name of the ChannelInfo in the "channelinfo" extra.
 */
public class ChannelStatActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The extra must hold a ChannelInfo, which is sent by the taps on the lists in
        // MainActivity.
        ChannelInfo channelInfo = (ChannelInfo) getIntent().getSerializableExtra("channelinfo");
        // There is no layout file: the whole screen is a single TextView made in code.
        TextView channelName = new TextView(this);
        channelName.setText(channelInfo.getName());
        setContentView(channelName);
    }
}
