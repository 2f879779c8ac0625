/*
 * A fragment that fills the name and address views from the static topSpotModel.
 * TopSpotListAdapter sets that model on a row tap, just before it opens the container that hosts
 * this fragment.
 */
package com.melmebex.topspot;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melmebex.BaseFragment;
import com.melmebex.R;

/** Shows the place last opened from the list or the map (topSpotModel). */
public class TopSpotDetailFragment extends BaseFragment {
    /**
     * The model is shared by every instance and read only while the view is inflated, so a later
     * change shows only once the view is created again.
     */
    public static DestinationContentModel topSpotModel;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_top_spot_detail, container, false);
        // With no model set, the layout is returned with its texts as inflated.
        if (topSpotModel != null) {
            ((TextView) view.findViewById(R.id.txt_sight_name)).setText(topSpotModel.getSight_name());
            ((TextView) view.findViewById(R.id.txt_address)).setText(TopSpotListAdapter.address(topSpotModel));
        }
        return view;
    }
}
