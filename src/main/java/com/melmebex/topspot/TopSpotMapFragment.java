/*
 * Shows a Google map that marks either one location passed in the arguments or a list of
 * destination places, and opens a detail screen when a place's info window is tapped. onCreateView
 * inflates the layout and asks the nested SupportMapFragment for the map. onMapReady then stores
 * the map, applies the arguments and draws any list given earlier through setDestinationContent.
 * Each marker's snippet holds its list index, which the info window code parses back to find the
 * model in places. Map calls are guarded on mMap, which onDestroyView and onDetach set to null.
 */
package com.melmebex.topspot;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.melmebex.OnFragmentInteractionListener;
import com.melmebex.R;
import com.melmebex.asynctask.ServiceInterface;
import com.melmebex.common.ui.RetrieveLatLng;
import com.melmebex.customViews.TBDialog;
import com.melmebex.utility.Logger;
import com.melmebex.utility.TBToast;

import java.util.ArrayList;

/**
 * Shows google map on which all the retrieved places or current location will be marked
 *
 */
public class TopSpotMapFragment extends Fragment implements OnMapReadyCallback {

    private final String logTag = getClass().getName();
    /**
     * Static, so every instance of this fragment shares one view; showProgressIndicator reads it,
     * so it must hold a view before that is called.
     */
    private static View rootView;
    /**
     * Set only in onMapReady and reset to null in onDestroyView and onDetach; drawing methods
     * check it first.
     */
    public GoogleMap mMap;
    /**
     * Stored by setDestinationContent and drawn once onMapReady runs.
     */
    private ArrayList<DestinationContentModel> destinationContent;
    /**
     * The list last drawn by displayPlaces; marker snippets are indices into it.
     */
    private ArrayList places;
    /**
     * The host activity, cast in onAttach and dropped in onDetach; asked to show the detail
     * screen.
     */
    private OnFragmentInteractionListener interactionListener;

    public TopSpotMapFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is kept across instances; detach it from its old parent before reuse
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        try {
            // An inflation failure is caught and ignored, so rootView keeps whatever it held
            // before, which may be null.
            rootView = inflater.inflate(R.layout.top_spot_map, container, false);
        } catch (InflateException e) {

        }

        initMapFragment();
        return rootView;
    }

    /**
     * Chooses a mode from the arguments: fixed coordinates, an address to geocode, or, with no
     * arguments at all, list mode with custom info windows. Arguments holding neither key add
     * nothing. Needs mMap to be set.
     */
    private void applyArguments() {
        if (getArguments() != null && getArguments().size() > 0) {
            // Both coordinates given: add a marker titled with the optional address, jump to zoom
            // 15, then animate to 17 over 200 ms.
            if (getArguments().containsKey("extra_lat") && getArguments().containsKey("extra_lng")) {
                LatLng curLocation = new LatLng(getArguments().getDouble("extra_lat"), getArguments().getDouble("extra_lng"));
                mMap.addMarker(new MarkerOptions().position(curLocation).title(getArguments().getString("extra_address")));
                mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(curLocation, 15));
                mMap.animateCamera(CameraUpdateFactory.zoomTo(17), 200, null);
            } else if (getArguments().containsKey("extra_address")) {
                // Only an address given: show progress and geocode it in the background; the
                // callback hides progress and then, while the map is still there, marks the
                // result, or shows a dialog when the result is null.
                final String address = getArguments().getString("extra_address");
                if (!TextUtils.isEmpty(address)) {
                    showProgressIndicator(true);
                    new RetrieveLatLng(getActivity(), new ServiceInterface() {
                        @Override
                        public void onComplete(Object object) {
                            showLocation((LatLng) object);
                        }

                        public void showLocation(LatLng latLong) {
                            showProgressIndicator(false);
                            if (mMap == null) {
                                return;
                            }
                            if (latLong != null) {
                                mMap.addMarker(new MarkerOptions().position(latLong).title(address));
                                mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLong, 15));
                                mMap.animateCamera(CameraUpdateFactory.zoomTo(17), 200, null);
                            } else {
                                TBDialog.show(getActivity(), "Address Not Found");
                            }
                        }
                    }).execute(address);
                }

            }
        } else {
            // A tap on an info window parses the snippet, e.g. "3", into an index into places. It
            // stores that model in TopSpotDetailFragment.topSpotModel and asks the activity to
            // show a TopSpotDetailContainer.
            mMap.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
                @Override
                public void onInfoWindowClick(Marker marker) {
                    Logger.d(logTag, "Cliecked Item" + marker.getSnippet());
                    DestinationContentModel top = (DestinationContentModel) places.get(Integer.parseInt(marker.getSnippet()));
                    if (top != null) {
                        TopSpotDetailFragment.topSpotModel = top;
                        interactionListener.onFragmentInteraction(new TopSpotDetailContainer());
                    } else {
                        TBToast.makeToast(getActivity(), getString(R.string.data_not_available), Toast.LENGTH_SHORT).show();
                    }
                }
            });

            // getInfoWindow returns null, so the map draws its default frame around the view built
            // in getInfoContents.
            mMap.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {
                @Override
                public  View getInfoContents(Marker marker) {
                    View v = getActivity().getLayoutInflater().inflate(R.layout.info_window_layout, null);
                    TextView tvTitle = ((TextView) v.findViewById(R.id.title_place));
                    tvTitle.setText(marker.getTitle());
                    DestinationContentModel top = (DestinationContentModel) places.get(Integer.parseInt(marker.getSnippet()));
                    // Joins address1 and neighbourhood_name2 with " / " when both are non-empty,
                    // e.g. "A" and "B" give "A / B"; either one alone is shown as is.
                    StringBuffer snippet = new StringBuffer();
                    if (!TextUtils.isEmpty(top.getAddress1())) {
                        snippet.append(top.getAddress1());
                    }
                    if (!TextUtils.isEmpty(top.getNeighbourhood_name2())) {
                        if (TextUtils.isEmpty(snippet))
                            snippet.append(top.getNeighbourhood_name2());
                        else
                            snippet.append(" / " + top.getNeighbourhood_name2());
                    }
                    ((TextView) v.findViewById(R.id.text_snipet)).setText(snippet.toString());
                    return v;

                }

                @Override
                public View getInfoWindow(Marker marker) {
                    Logger.d(logTag, "getInfoWindow called");
                    return null;
                }
            });
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Requests the map only while none is held; the map fragment is looked up in this fragment's
     * child manager, and getMapAsync later calls onMapReady.
     */
    private void initMapFragment() {
        if (mMap == null) {
            SupportMapFragment mapFragment =
                    (SupportMapFragment) getChildFragmentManager()
                            .findFragmentById(R.id.top_spot_map);
            if (mapFragment != null) {
                mapFragment.getMapAsync(this);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        mMap = null;

    }

    /**
     * Only stores the list; it is drawn in onMapReady. Once the map is ready, call displayPlaces
     * instead.
     */
    public void setDestinationContent(ArrayList<DestinationContentModel> arrayList) {
        this.destinationContent = arrayList;

    }


    /**
     * Arguments are applied before the list is drawn, and displayPlaces clears the map first. So a
     * marker placed from coordinates is removed when a list is also given.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        if (mMap != null) {
            applyArguments();

            if (destinationContent != null && destinationContent.size() > 0)
                this.displayPlaces(destinationContent);
        } else {
            TBToast.makeToast(getActivity(), getActivity().getString(R.string.error_while_loading_maps), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Replaces all markers with one per element, titled with the sight name, with a green pin for
     * EAT and the visit pin otherwise. The camera centres on element 0 at zoom 15, animates to 14,
     * and opens that marker's info window. Progress is hidden even when the map is null.
     */
    public void displayPlaces(ArrayList<DestinationContentModel> list) {
        if (mMap != null) {
            mMap.clear();
            places = list;

            for (int i = 0; i < list.size(); i++) {
                DestinationContentModel place = list.get(i);
                Logger.d(logTag, "Lat: " + place.getLatitude() + " " + place.getLongitude());
                LatLng latLng = new LatLng(place.getLatitude(), place.getLongitude());

                MarkerOptions markerOptions = new MarkerOptions().position(latLng).title(place.getSight_name());
                // The snippet holds the index into places, read back by the info window
                markerOptions.snippet(String.valueOf(i));

                if (place.getTopSpotType() == TopSpotDAOImpl.TopSpotType.EAT) {
                    markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.map_green_pin));
                } else {
                    markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.visit_pin));
                }
                if (i==0) {
                    mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 15));
                    mMap.animateCamera(CameraUpdateFactory.zoomTo(14), 200, null);
                    mMap.addMarker(markerOptions).showInfoWindow();
                } else {
                    mMap.addMarker(markerOptions);
                }
            }
        } else {
            Logger.d(logTag, "Map null");
        }
        showProgressIndicator(false);
    }

    public void clearMap() {
        if (mMap != null) {
            mMap.clear();
        }
    }


    public void showProgressIndicator(boolean show) {
        if (show) {
            rootView.findViewById(R.id.map_progress).setVisibility(View.VISIBLE);
        } else {
            rootView.findViewById(R.id.map_progress).setVisibility(View.GONE);
        }
    }

    /**
     * Throws a ClassCastException naming the activity when it does not implement
     * OnFragmentInteractionListener.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            interactionListener = (OnFragmentInteractionListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    /**
     * Clears the markers and drops this fragment's references to the map and the listener.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        if (mMap != null) {
            mMap.clear();
            mMap = null;
        }
        interactionListener = null;

    }
}
