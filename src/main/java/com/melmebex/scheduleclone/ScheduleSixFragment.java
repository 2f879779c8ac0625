/*
 * Builds a tabbed, filterable schedule list. onResume calls loadScheduleData, which sends a query
 * model with the type, parent, website, search and filters to the DAO through GetServiceImpl;
 * showRows then groups the result into one pager tab per pageOf title. Subclasses change only the
 * DAO, the tab title and the kind of nested list, through three protected hooks. A top-level list
 * stores its filters, search and tab in the static bundle when its view is destroyed and restores
 * them in onCreateView; lists of a parent's items neither read nor write that bundle.
 */
package com.melmebex.scheduleclone;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.emilsjolander.components.stickylistheaders.StickyListHeadersListView;
import com.melmebex.BaseFragment;
import com.melmebex.ListBaseFragment;
import com.melmebex.OnFragmentInteractionListener;
import com.melmebex.R;
import com.melmebex.TBConfig;
import com.melmebex.app.TBApplication;
import com.melmebex.asynctask.ServiceInterface;
import com.melmebex.commonImpl.BaseDAOImpl;
import com.melmebex.commonImpl.GetServiceImpl;
import com.melmebex.customViews.PagerSlidingTabStrip;
import com.melmebex.utility.TBConfiguration;
import com.melmebex.utility.TBUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;

/**
 * The type 6 schedule (argument "EXTRA_SCHEDULE_TYPE" = 6), one tab per month, from
 * ScheduleSixDAOImpl; with "is_parent" the items of the parent "parent_id". The rows are
 * ScheduleCloneListAdapter's: a row opens its detail through the host's
 * OnFragmentInteractionListener, a parent row a list of its items. The search string and the
 * filters (track, group, filter3) chosen in ScheduleFilterDialog narrow the list.
 */
public class ScheduleSixFragment extends ListBaseFragment {

    /** The list's saved state (filters, search, tab), shared by every instance; null opens the schedule fresh. */
    public static Bundle mScheduleSavedData;

    /**
     * Three slots in a fixed order (track, group, filter3), matching how loadScheduleData copies
     * them into the query and how the filter dialog's choice is stored.
     */
    private ArrayList<String> selectedFilters = new ArrayList<String>(Arrays.asList("", "", ""));
    private String searchString = "";
    /**
     * The event id of the last tapped non-parent row, handed to each page's adapter when the page
     * is built; it is -1 when no row is selected.
     */
    private int selectedEventId = -1;
    /**
     * The tab restored from the saved bundle. It is used only for the first adapter; after that
     * the pager's current tab is kept across reloads.
     */
    private int selectedPage;
    private ViewPager pager;
    private PagerSlidingTabStrip tabs;
    private View emptyText;

    /** The DAO whose rows this list shows. */
    protected BaseDAOImpl<ScheduleCloneModel> getDAO() {
        return new ScheduleSixDAOImpl(getActivity());
    }

    /** The title of the tab that shows the row. */
    protected String pageOf(ScheduleCloneModel item) {
        return item.getMonth();
    }

    /** A list of the same kind, for a parent's items. */
    protected ScheduleSixFragment newList() {
        return new ScheduleSixFragment();
    }

    private int getScheduleType() {
        // getInt returns 0 when the argument is missing, and isMyScheduleActive maps 0 to the type
        // six module.
        return getArguments().getInt("EXTRA_SCHEDULE_TYPE");
    }

    private boolean isTopLevel() {
        // A list opened for a parent's items carries "is_parent" true; every other list is top
        // level.
        return !getArguments().getBoolean("is_parent");
    }

    /** Whether the my-schedule module of the schedule type (3 to 6) is on. */
    public static boolean isMyScheduleActive(Context context, int scheduleType) {
        TBConfig config = TBConfiguration.getInstence(context).getAppConfig();
        // Types 3, 4 and 5 each pick their own module, and any other value, 6 or not, falls to the
        // type six module. A missing config entry, or any is_active other than 1, means the module
        // is off.
        TBConfig.ConfigValue mySchedule = scheduleType == 3 ? config.getMyScheduleClone() : scheduleType == 4 ? config.getMyScheduleSubClone()
                : scheduleType == 5 ? config.getMyScheduleFive() : config.getMyScheduleSix();
        return mySchedule != null && mySchedule.getIs_active() == 1;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_schedule_clone, container, false);
        pager = (ViewPager) view.findViewById(R.id.pager);
        tabs = (PagerSlidingTabStrip) view.findViewById(R.id.tabs);
        emptyText = view.findViewById(R.id.emptyText);
        // Only the top-level list restores state; a nested list starts with empty filters, no
        // search and the first tab.
        if (isTopLevel() && mScheduleSavedData != null) {
            selectedFilters = mScheduleSavedData.getStringArrayList("filters");
            searchString = mScheduleSavedData.getString("search");
            selectedPage = mScheduleSavedData.getInt("page");
        }
        TextView parent = (TextView) view.findViewById(R.id.txt_parent);
        if (!isTopLevel()) {
            parent.setVisibility(View.VISIBLE);
            parent.setText(Html.fromHtml(Uri.decode(getArguments().getString("parent_name"))));
        }
        // phones have the filter in the action bar
        View filter = view.findViewById(R.id.btn_filter);
        filter.setVisibility(TBUtils.isTablet(getActivity()) ? View.VISIBLE : View.GONE);
        filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFilterView();
            }
        });
        view.findViewById(R.id.btn_new_topic).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                postNewTopic();
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, so changes made on a detail or form screen show when the user
        // comes back.
        loadScheduleData();
    }

    @Override
    public void onDestroyView() {
        if (isTopLevel()) {
            // Written before super.onDestroyView, replacing any earlier bundle, and it records the
            // tab the pager shows at that moment.
            mScheduleSavedData = new Bundle();
            mScheduleSavedData.putStringArrayList("filters", selectedFilters);
            mScheduleSavedData.putString("search", searchString);
            mScheduleSavedData.putInt("page", pager.getCurrentItem());
        }
        super.onDestroyView();
    }

    public void setSearchString(String searchString) {
        this.searchString = searchString;
    }

    /** Loads the rows of the schedule type (under the parent) for the search and the filters. */
    public void loadScheduleData() {
        // Returns without loading when the view is gone, since showRows needs the pager, the tabs
        // and the empty text.
        if (getView() == null) {
            return;
        }
        ScheduleCloneModel model = new ScheduleCloneModel();
        model.setEventType(getScheduleType());
        // Without a "parent_id" argument, getInt gives 0, which the query then carries as the
        // parent id.
        model.setParentId(getArguments().getInt("parent_id"));
        model.setWebsiteId(((TBApplication) getActivity().getApplicationContext()).getmWebsiteId());
        model.setSearchString(searchString);
        model.setTrack(selectedFilters.get(0));
        model.setGrouping(selectedFilters.get(1));
        model.setFilter3(selectedFilters.get(2));
        new GetServiceImpl<ScheduleCloneModel>(getActivity(), new ServiceInterface<ArrayList<ScheduleCloneModel>>() {
            @Override
            public void onComplete(ArrayList<ScheduleCloneModel> rows) {
                // Checked again on completion because the view may have been destroyed while the
                // request ran. A null result is shown as an empty list.
                if (getView() != null) {
                    showRows(rows == null ? new ArrayList<ScheduleCloneModel>() : rows);
                }
            }
        }, getDAO(), model).execute();
    }

    private void showRows(ArrayList<ScheduleCloneModel> rows) {
        // LinkedHashMap keeps tabs in the order their titles first appear: rows titled Jan, Feb,
        // Jan make two tabs, Jan with two rows and Feb with one. A null title becomes the tab
        // "null".
        final LinkedHashMap<String, ArrayList<ScheduleCloneModel>> pages = new LinkedHashMap<String, ArrayList<ScheduleCloneModel>>();
        for (ScheduleCloneModel row : rows) {
            String title = String.valueOf(pageOf(row));
            if (!pages.containsKey(title)) {
                pages.put(title, new ArrayList<ScheduleCloneModel>());
            }
            pages.get(title).add(row);
        }
        final ArrayList<String> titles = new ArrayList<String>(pages.keySet());
        final boolean myScheduleActive = isMyScheduleActive(getActivity(), getScheduleType());
        // The first load after onCreateView uses the restored tab; later reloads keep the tab the
        // user is on.
        int page = pager.getAdapter() == null ? selectedPage : pager.getCurrentItem();
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return titles.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles.get(position);
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // Each page gets a new list and adapter built from its tab's rows, so a reload
                // replaces every page rather than updating it.
                StickyListHeadersListView list = new StickyListHeadersListView(getActivity(), null);
                ScheduleCloneListAdapter adapter = new ScheduleCloneListAdapter(getActivity(), pages.get(titles.get(position)), interactionListener);
                adapter.setMyshowCloneEnable(myScheduleActive);
                adapter.setSelectedScheduleDetail(selectedEventId);
                list.setAdapter(adapter);
                container.addView(list);
                return list;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        // Clamps the wanted tab to the new tab count: page 7 with 5 tabs becomes 4, and with no
        // tabs it becomes 0.
        pager.setCurrentItem(Math.min(page, Math.max(0, titles.size() - 1)));
        tabs.setViewPager(pager);
        // The empty text shows only when the query returned no rows at all.
        emptyText.setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private final ScheduleCloneListFragment.OnScheduleCloneInteractionListener interactionListener = new ScheduleCloneListFragment.OnScheduleCloneInteractionListener() {
        @Override
        public void onFragmentInteraction(boolean isParent, ScheduleCloneModel item, BaseFragment frg) {
            // The host activity must implement OnFragmentInteractionListener, or this cast throws
            // on the first tap.
            OnFragmentInteractionListener host = (OnFragmentInteractionListener) getActivity();
            if (!isParent) {
                // Remembered so that pages built later highlight this row; the host receives the
                // detail fragment as it is.
                selectedEventId = item.getEventId();
                host.onFragmentInteraction(frg);
                return;
            }
            // Creates a nested list of the same kind, scoped to the tapped parent through
            // "is_parent" and "parent_id", and keeping the schedule type.
            ScheduleSixFragment items = newList();
            Bundle bundle = new Bundle();
            bundle.putBoolean("is_parent", true);
            bundle.putInt("parent_id", item.getEventId());
            bundle.putString("parent_name", item.getName());
            bundle.putInt("EXTRA_SCHEDULE_TYPE", getScheduleType());
            items.setArguments(bundle);
            if (TBUtils.isTablet(getActivity())) {
                // On tablets the host gets null first, and the nested list then takes this
                // fragment's container with a back-stack entry, so Back returns to this list.
                // Phones instead hand the list to the host to show.
                host.onFragmentInteraction(null);
                getFragmentManager().beginTransaction().replace(getId(), items, getTag()).addToBackStack(null).commit();
            } else {
                host.onFragmentInteraction(items);
            }
        }
    };

    /** Opens ScheduleFilterDialog with the current filters; its choice (or none, on Cancel) reloads the list. */
    public void showFilterView() {
        ScheduleFilterDialog dialog = new ScheduleFilterDialog();
        Bundle args = new Bundle();
        args.putInt("EXTRA_SCHEDULE_TYPE", getScheduleType());
        dialog.setArguments(args);
        dialog.stickyHeaders = true;
        dialog.setSelectedFilters(selectedFilters);
        dialog.setServiceInterface(new ServiceInterface<ScheduleCloneModel>() {
            @Override
            public void onComplete(ScheduleCloneModel choice) {
                // A null choice resets all three slots to empty strings; otherwise the chosen
                // track, group and filter3 replace them, in that order.
                selectedFilters = choice == null ? new ArrayList<String>(Arrays.asList("", "", ""))
                        : new ArrayList<String>(Arrays.asList(choice.getTrack(), choice.getGrouping(), choice.getFilter3()));
                loadScheduleData();
            }
        });
        dialog.show(getFragmentManager(), "filter");
    }

    /** Opens the new-topic form for this list's schedule type and parent. */
    private void postNewTopic() {
        Bundle args = new Bundle();
        args.putInt("schedule_event_type", getScheduleType());
        args.putInt("parent_id", getArguments().getInt("parent_id"));
        // Tablets swap the form into this fragment's container with a back-stack entry; phones
        // open it as its own activity titled with the new-topic string.
        if (TBUtils.isTablet(getActivity())) {
            Fragment form = new PostNewTopicFragment();
            form.setArguments(args);
            getFragmentManager().beginTransaction().replace(getId(), form).addToBackStack(null).commit();
        } else {
            startActivity(new Intent(getActivity(), PostNewTopicActivity.class).putExtras(args)
                    .putExtra(Intent.EXTRA_TITLE, getString(R.string.new_topic)));
        }
    }

    @Override
    public void notifyDataSetChanged() {
        // Any change reported to this list reruns the whole query instead of updating rows in
        // place.
        loadScheduleData();
    }

    @Override
    public void resetSelection() {
        // Clears the highlighted row before the reload, so the rebuilt pages show no row selected.
        selectedEventId = -1;
        loadScheduleData();
    }
}
