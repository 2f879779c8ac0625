package com.melmebex.common.ui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melmebex.BaseFragment;
import com.melmebex.R;
import com.melmebex.utility.Logger;
import com.melmebex.utility.TBUtils;

/**
 * Detail pane of a map location (floor plan, booth or session room): shows the place from the
 * arguments BOOTH_NAME, BOOTH_LOCATION, floorplan_name and EVENT_MAPIT_NAME; a tap hands the map
 * address to a maps app.
 */
public class MapItContainerFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView view = (TextView) inflater.inflate(R.layout.fragment_map_it, container, false);
        final Bundle args = getArguments() == null ? new Bundle() : getArguments();
        view.setText(TBUtils.join("\n", args.getString("BOOTH_NAME"), args.getString("BOOTH_LOCATION"),
                args.getString("floorplan_name"), args.getString("EVENT_MAPIT_NAME")));
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("geo:0,0?q=" + Uri.encode(String.valueOf(args.getString("EVENT_MAPIT_NAME"))))));
                } catch (ActivityNotFoundException e) {
                    Logger.e("MapIt", e.getMessage());
                }
            }
        });
        return view;
    }
}
