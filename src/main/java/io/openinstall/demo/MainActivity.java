/*
 * Inflates activity_main and, on first creation only, fills its dataList and eventList containers
 * with a DataListFragment for the AppInfo and an EventListFragment for its id.
 */
package io.openinstall.demo;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import io.openinstall.demo.model.AppInfo;
import io.openinstall.demo.ui.fragment.DataListFragment;
import io.openinstall.demo.ui.fragment.EventListFragment;

/**
 * The start: shows the channel list above the event table for the AppInfo in the "appinfo" extra.
 */
public class MainActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // On recreation the fragment manager brings both fragments back, so adding them again
        // would duplicate them.
        if (savedInstanceState == null) {
            // Without the extra, appInfo is null and getId() below throws.
            AppInfo appInfo = (AppInfo) getIntent().getSerializableExtra("appinfo");
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.dataList, DataListFragment.getInstance(appInfo))
                    .add(R.id.eventList, EventListFragment.getInstance(appInfo.getId()))
                    .commit();
        }
    }
}
