/*
 * A fragment whose layout holds a sub-container, into which it adds a TopSpotDetailFragment as a
 * child tagged "detail".
 */
package com.melmebex.topspot;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melmebex.BaseFragment;
import com.melmebex.R;

/** Detail pane of a city guide place: hosts TopSpotDetailFragment. */
public class TopSpotDetailContainer extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_top_spot_detail_container, container, false);
        // The child is added only on a first creation. After a restore, the child fragment manager
        // recreates the child itself, so adding it again would stack a second detail fragment.
        if (savedInstanceState == null) {
            getChildFragmentManager().beginTransaction()
                    .add(R.id.detail_sub_container, new TopSpotDetailFragment(), "detail").commit();
        }
        return view;
    }
}
