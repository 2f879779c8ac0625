package com.melmebex;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.melmebex.artwork.ArtworkImageModel;
import com.melmebex.db.handler.DatabaseHandler;
import com.melmebex.utility.TBConfiguration;
import com.melmebex.utility.TBUtils;

import java.util.ArrayList;
import java.util.Collections;

/**
 * The home tiles: one for each configured module that is not switched off (is_active 0), in the
 * configuration's order; a grid on phones, a list in the tablet's drawer. A tap highlights the
 * tile and hands its AppModuleInfo to the host's showView; on tablets it also closes the drawer.
 * The tiles are read again when the configuration changes and after every sync (the app's
 * DISPLAY_MESSAGE broadcast).
 */
public class HomeIconFragment extends Fragment {

    /** A tile's module; the name is its AppModuleInfo label upper-cased. */
    public enum Module {
        ABOUT, SCHEDULE, SCHEDULECLONE, SCHEDULESUBCLONE, SCHEDULEFIVE, SCHEDULESIX, EXHIBITORS, EXHIBITORCLONE,
        CRACKTHECODE, SPEAKERS, SPEAKERCLONE, ATTENDEES, MYMESSAGES, FLOORPLANS, SPONSORS, POSTER, OVERALLSURVEY,
        MYPROFILE, OPEN_EDIT_PROFILE, MYSHOW, FAQS, VENUES, SHOWDAILY, ALERTS, SUPPORT, HELP, SETTINGS, EVENTCITY,
        SHARE, CHILDEVENTS, LOGOUT, CLONE1, CLONE2, CLONE3, CLONE4, CLONE5, CLONE6, CLONE7, CLONE8, CLONE9, CLONE10,
        CLONE11, CLONE12, CLONE13, CLONE14, CLONE15, CONVERSATION, SOCIALWALL, QRCHECKINS, CHECKINSVIACODE, LEADS,
        GALLERY, CLIENTCHALLENGE, CUSTOM1, CUSTOM2, CUSTOM3, CUSTOM4, MYQRIMAGE, SENDALERT
    }

    private final ArrayList<AppModuleInfo> modules = new ArrayList<AppModuleInfo>();
    private ArrayAdapter<AppModuleInfo> adapter;
    private String selectedModule;

    private final BroadcastReceiver syncReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            refreshModules();
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final boolean tablet = TBUtils.isTablet(getActivity());
        GridView grid = new GridView(getActivity());
        grid.setNumColumns(tablet ? 1 : 3);
        if (tablet) {
            grid.setId(R.id.custom_background);
        }
        adapter = new ArrayAdapter<AppModuleInfo>(getActivity(), R.layout.home_icon_item, modules) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView tile = (TextView) super.getView(position, convertView, parent);
                tile.setText(getItem(position).getIcon_name());
                tile.setActivated(getItem(position).getLabel().equalsIgnoreCase(selectedModule));
                return tile;
            }
        };
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                AppModuleInfo info = modules.get(position);
                selectedModule = info.getLabel();
                adapter.notifyDataSetChanged();
                HomeScreenController host = (HomeScreenController) getActivity();
                host.showView(info);
                if (tablet) {
                    host.openSlider(false);
                }
            }
        });
        refreshModules();
        getActivity().registerReceiver(syncReceiver, new IntentFilter("com.melmebex.DISPLAY_MESSAGE"), Context.RECEIVER_NOT_EXPORTED);
        return grid;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        if (TBUtils.isTablet(getActivity())) {
            setCustomBackground();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        getActivity().unregisterReceiver(syncReceiver);
    }

    /** Reads the tiles from the current configuration again (before the view exists its creation does). */
    public void refreshModules() {
        if (adapter == null) {
            return;
        }
        modules.clear();
        for (AppModuleInfo info : TBConfiguration.getInstence(adapter.getContext()).getAllModules()) {
            if (info.getIs_active() != 0) {
                modules.add(info);
            }
        }
        Collections.sort(modules);
        adapter.notifyDataSetChanged();
    }

    public void resetSelection() {
        setSelected(null);
    }

    public void setSelectedModule(Module module) {
        setSelected(module.name());
    }

    private void setSelected(String label) {
        selectedModule = label;
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * The home artwork behind the tiles (tablets, whose tiles are the custom_background there), as
     * the host shows it on phones, or the bundled background while there is none.
     */
    public void setCustomBackground() {
        ArtworkImageModel model = DatabaseHandler.getDatabaseInstence(getActivity()).getCustomBackground();
        if (model != null) {
            ((HomeScreenController) getActivity()).setCustomBackground(model.getImage_name());
        } else {
            getView().setBackgroundResource(R.drawable.bg_home);
        }
    }
}
