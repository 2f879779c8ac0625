/*
 * Builds the city-guide screen in one pass. It reads every active place of each kind, shows them
 * in a list with an empty view and hands the same list to a map child fragment. A weather child
 * fragment is added beside them.
 */
package com.melmebex.topspot;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.melmebex.BaseFragment;
import com.melmebex.OnFragmentInteractionListener;
import com.melmebex.R;

import java.util.ArrayList;

/**
 * The city guide (top spots): the weather, a map marking every place and the list of places, where
 * to eat first, then what to visit. A place opens through the host (OnFragmentInteractionListener).
 */
public class TopSpotContainerFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_top_spot_container, container, false);
        TopSpotDAOImpl dao = new TopSpotDAOImpl(getActivity());
        ArrayList<DestinationContentModel> places = new ArrayList<DestinationContentModel>();
        // values() runs in declaration order, EAT then VISIT, so eating places come first.
        for (TopSpotDAOImpl.TopSpotType type : TopSpotDAOImpl.TopSpotType.values()) {
            // No sight name is set, so each query returns every active place of that type.
            DestinationContentModel model = new DestinationContentModel();
            model.setTopSpotType(type);
            places.addAll(dao.getContent(model));
        }
        ListView list = (ListView) view.findViewById(R.id.top_spot_list);
        // The empty view shows when neither query returns a place.
        list.setEmptyView(view.findViewById(R.id.top_spot_empty));
        list.setAdapter(new TopSpotListAdapter(getActivity(), places, (OnFragmentInteractionListener) getActivity()));
        // Children are added only on first creation; after a restore the child fragment manager
        // re-creates them itself, and adding them again would stack duplicates.
        if (savedInstanceState == null) {
            TopSpotMapFragment map = new TopSpotMapFragment();
            // The map gets the same list object that the adapter shows.
            map.setDestinationContent(places);
            getChildFragmentManager().beginTransaction().add(R.id.weather_container, new WeatherFragment())
                    .add(R.id.top_spot_map_container, map).commit();
        }
        return view;
    }
}
