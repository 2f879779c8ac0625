/*
 * Runs one text query across the event app's content modules on a background task and shows every
 * module's matches as one sectioned list. onCreateView reads an optional query from the arguments
 * and loads and sorts the configured modules; onActivityCreated or updateResults then calls
 * startSearch, which cancels any running SearchTask and starts a new one. In the background,
 * buildAdapters checks whether the user may see each module, maps its label to a
 * GlobalSearchModule, queries that module's DAO and stores either a result adapter or a one-row
 * placeholder under a section title. showResults, on the UI thread, joins those sections into a
 * SeparatedListAdapter and hands the task's result adapters to the fragment. The shared adapters
 * list and detailFragment feed resetSelection, and two schedule listeners open a parent schedule
 * screen when a schedule row is tapped.
 */
package com.melmebex.globalsearch;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.gms.maps.model.LatLng;
import com.melmebex.AppModuleInfo;
import com.melmebex.BaseFragment;
import com.melmebex.ListBaseFragment;
import com.melmebex.OnFragmentInteractionListener;
import com.melmebex.R;
import com.melmebex.app.TBApplication;
import com.melmebex.attendee.AttendeeDAOImpl;
import com.melmebex.attendee.AttendeeDetailContainer;
import com.melmebex.attendee.AttendeeListAdapter;
import com.melmebex.attendee.AttendeeModel;
import com.melmebex.customViews.SeparatedListAdapter;
import com.melmebex.exhibitor.ExhibitorDAOImpl;
import com.melmebex.exhibitor.ExhibitorDetailContainer;
import com.melmebex.exhibitor.ExhibitorListAdapter;
import com.melmebex.exhibitor.ExhibitorModel;
import com.melmebex.faqs.FAQDetailContainer;
import com.melmebex.faqs.FAQListAdapter;
import com.melmebex.faqs.FAQModel;
import com.melmebex.faqs.FaqsDAOImpl;
import com.melmebex.schedule.ScheduleDAOImpl;
import com.melmebex.schedule.ScheduleDetail;
import com.melmebex.schedule.ScheduleFragment;
import com.melmebex.schedule.ScheduleListAdapter;
import com.melmebex.schedule.ScheduleListFragment;
import com.melmebex.schedule.ScheduleListFragment.OnScheduleInteractionListener;
import com.melmebex.schedule.ScheduleModel;
import com.melmebex.scheduleclone.ScheduleCloneDAOImpl;
import com.melmebex.scheduleclone.ScheduleCloneFragment;
import com.melmebex.scheduleclone.ScheduleCloneListAdapter;
import com.melmebex.scheduleclone.ScheduleCloneListFragment;
import com.melmebex.scheduleclone.ScheduleCloneModel;
import com.melmebex.scheduleclone.ScheduleSixDAOImpl;
import com.melmebex.showdaily.ShowdailyDAOImpl;
import com.melmebex.showdaily.ShowdailyListAdapter;
import com.melmebex.showdaily.ShowdailyModel;
import com.melmebex.speaker.SpeakerDAOImpl;
import com.melmebex.speaker.SpeakerDetailContainer;
import com.melmebex.speaker.SpeakerListAdapter;
import com.melmebex.speaker.SpeakerModel;
import com.melmebex.sponsor.SponsorDAOImpl;
import com.melmebex.sponsor.SponsorDetailContainer;
import com.melmebex.sponsor.SponsorListAdapter;
import com.melmebex.sponsor.SponsorModel;
import com.melmebex.topspot.DestinationContentModel;
import com.melmebex.topspot.TopSpotDAOImpl;
import com.melmebex.topspot.TopSpotDetailContainer;
import com.melmebex.topspot.TopSpotListAdapter;
import com.melmebex.utility.Logger;
import com.melmebex.utility.TBConfiguration;
import com.melmebex.utility.TBUtils;
import com.melmebex.venues.VenuesDAOImpl;
import com.melmebex.venues.VenuesDetailContainer;
import com.melmebex.venues.VenuesListAdapter;
import com.melmebex.venues.VenuesModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Set;

/**
 * A sectioned search screen built on ListBaseFragment; it overrides that base's resetSelection and
 * notifyDataSetChanged so both also reach the per-module result adapters. The host activity must
 * implement OnFragmentInteractionListener, or onAttach throws.
 */
public class GlobalSearchFragment extends ListBaseFragment {

	/**
	 * getClass() is resolved at run time, so a subclass logs under its own fully qualified name.
	 */
	public final String TAG = getClass().getName();
	/**
	 * The last requested query. It outlives view recreation, because onCreateView only fills it
	 * from the arguments while it is still empty, and onActivityCreated searches only when it is
	 * non-empty.
	 */
	public String query = null;
	public Context appContext;

	
	public ListView resultsList;
	public ViewFlipper progressFlipper;
	/**
	 * AppModuleInfo entries from the configuration, sorted in onCreateView. buildAdapters walks
	 * this list in order into a LinkedHashMap, so the order here becomes the order of sections on
	 * screen.
	 */
	public ArrayList modules;
	/**
	 * Result adapters of the last search that finished. Placeholder "no results" adapters are
	 * never added. onPreExecute clears the list, and showResults replaces it with the task's own
	 * list.
	 */
	public ArrayList adapters;
	/**
	 * The fragment now shown in the detail pane, set through setDetailFragment; resetSelection
	 * reads it to decide which adapters keep their highlight.
	 */
	public Fragment detailFragment;
	public SeparatedListAdapter sectionAdapter;

	public OnFragmentInteractionListener mListener;
	/**
	 * The most recently started task; startSearch checks its status before starting another.
	 */
	public SearchTask searchTask;

	/**
	 * Constants are matched by name against each module's label after it is uppercased in English.
	 * Every constant has a case in buildAdapters; a visible module whose label matches no constant
	 * makes valueOf throw and is skipped.
	 */
	public enum GlobalSearchModule {
		SCHEDULE, POSTER,SCHEDULECLONE,SCHEDULESUBCLONE,SCHEDULEFIVE,SCHEDULESIX, ATTENDEES, SPEAKERS, SPEAKERCLONE ,EXHIBITORS, EXHIBITORCLONE, SPONSORS, FAQS, VENUES, EVENTCITY, SHOWDAILY;

		/**
		 * Builds a new array on each call, listing all sixteen constants in declaration order, so
		 * a caller can change it without affecting anyone else.
		 */
		public static  GlobalSearchModule[] allModules() {
			return new GlobalSearchModule[] { SCHEDULE, POSTER,SCHEDULECLONE,SCHEDULESUBCLONE,SCHEDULEFIVE,SCHEDULESIX, ATTENDEES, SPEAKERS, SPEAKERCLONE, EXHIBITORS, EXHIBITORCLONE, SPONSORS,
					FAQS, VENUES, EVENTCITY,SHOWDAILY };
		}
	};

	@Override
	public void notifyDataSetChanged() {
		// Selections are cleared before the refresh, so the redraw already shows the cleared
		// state.
		resetSelection();
		if (sectionAdapter != null) {
			sectionAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// onAttach runs before onCreateView and before any search, so mListener is set before
			// any result adapter receives it.
			mListener = (OnFragmentInteractionListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString() + " must implement OnFragmentInteractionListener");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		

		View rootView = inflater.inflate(R.layout.fragment_global_search, container, false);
		
		appContext = getActivity();
		resultsList = (ListView) rootView.findViewById(R.id.list);
		progressFlipper = (ViewFlipper) rootView.findViewById(R.id.progress);

		// The argument is read only while query is empty, so a query already set by updateResults
		// is not overwritten when the view is created again.
		if (getArguments() != null && getArguments().containsKey("extra_search")
				&& TextUtils.isEmpty(query)) {
			query = getArguments().getString("extra_search");
		}

		// Collections.sort on this raw list relies on AppModuleInfo being Comparable; otherwise it
		// throws ClassCastException here, before any search can run.
		modules = TBConfiguration.getInstence(appContext).getAllModules();
		Collections.sort(modules);

		// Starts each new view with an empty list, so resetSelection has nothing to iterate until
		// a search finishes.
		adapters = new ArrayList();
		((TBApplication) getActivity().getApplicationContext()).setModuleLabelForBanner("GlobalSearch");
		return rootView;

	}

	/**
	 * Replaces whatever is shown with an empty SeparatedListAdapter. It does not touch query,
	 * adapters or a running task; updateResults uses it to clear the screen for an empty query.
	 */
	public final void initSectionAdapter() {
		sectionAdapter = new SeparatedListAdapter(appContext);
		resultsList.setAdapter(sectionAdapter);
	}

	@Override
	public void resetSelection() {
		// For each result adapter, the highlight is cleared unless the detail pane shows that
		// adapter's kind of detail. Example: with a SpeakerDetailContainer open, speaker adapters
		// keep their selected row while attendee and FAQ adapters are cleared. Only the first
		// matching branch runs for an adapter, and adapter types with no branch here, such as the
		// clone-schedule and show-daily lists, are left as they are.
		Iterator adapterIt = adapters.iterator();
		while (adapterIt.hasNext()) {
			Object adapter = adapterIt.next();
			if ((adapter instanceof ScheduleListAdapter && !(detailFragment instanceof ScheduleDetail))) {
				((ScheduleListAdapter) adapter).resetSelection();
			} else if ((adapter instanceof AttendeeListAdapter && !(detailFragment instanceof AttendeeDetailContainer))) {
				((AttendeeListAdapter) adapter).resetSelection();
			} else if ((adapter instanceof ExhibitorListAdapter && !(detailFragment instanceof ExhibitorDetailContainer))) {
				((ExhibitorListAdapter) adapter).resetSelection();
			} else if ((adapter instanceof SponsorListAdapter && !(detailFragment instanceof SponsorDetailContainer))) {
				((SponsorListAdapter) adapter).resetSelection();
			} else if ((adapter instanceof SpeakerListAdapter && !(detailFragment instanceof SpeakerDetailContainer))) {
				((SpeakerListAdapter) adapter).resetSelection();
			} else if ((adapter instanceof TopSpotListAdapter && !(detailFragment instanceof TopSpotDetailContainer))) {
				((TopSpotListAdapter) adapter).resetSelection();
			} else if ((adapter instanceof FAQListAdapter && !(detailFragment instanceof FAQDetailContainer))) {
				((FAQListAdapter) adapter).resetSelection();
			} else if ((adapter instanceof VenuesListAdapter && !(detailFragment instanceof VenuesDetailContainer))) {
				((VenuesListAdapter) adapter).resetSelection();
			}

		}
		// Called last, so the base class clears its own state after the module adapters.
		super.resetSelection();
	}

	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Before any search, show is false but the message is non-empty, so the flipper stays
		// visible, shows this text and flips away from the progress bar if that child is current.
		showProgressOrMessage(false, "Global Search");

		// With no query, no task starts and the message set just above stays on screen.
		if (!TextUtils.isEmpty(query)) {
			startSearch();
		}

	}
	
	public final void startSearch() {
		// cancel(true) interrupts the running task. AsyncTask then calls onCancelled instead of
		// onPostExecute, so a stale task never reaches showResults. A task that is pending or
		// finished is simply replaced.
		if (searchTask != null && searchTask.getStatus() == AsyncTask.Status.RUNNING) {
			searchTask.cancel(true);
		}
		searchTask = new SearchTask();
		// The spinner appears at once; onPreExecute, which runs inside execute, then fills in the
		// message text.
		showProgressOrMessage(true, null);
		// The query is passed as a parameter, so the background work reads the value as it was at
		// this moment, even if updateResults changes the field later.
		searchTask.execute(query);
	}

	/**
	 * Produces a map from section title to Adapter. Its insertion order follows the sorted
	 * modules, with two sections for EVENTCITY.
	 */
	public class SearchTask extends AsyncTask<String, Void, LinkedHashMap> {
		/**
		 * Shadows the fragment's adapters field. It is filled off the UI thread and only handed
		 * over in showResults, so resetSelection never iterates a list that is still being filled.
		 */
		public ArrayList adapters = new ArrayList();

		@Override
		public void onPreExecute() {
			super.onPreExecute();
			// Clears the fragment's list on the UI thread before the work starts. Until
			// showResults, resetSelection and notifyDataSetChanged see no module adapters.
			GlobalSearchFragment.this.adapters.clear();
			// show is true, so the progress bar stays or becomes current. The no-data text is set
			// now, ready in case the flipper later turns to the message.
			showProgressOrMessage(true, getString(R.string.data_not_available));
		}

		@Override
		public LinkedHashMap doInBackground(String... params) {
			// Every DAO query and every adapter is built on the worker thread; the map is then
			// passed to onPostExecute on the UI thread.
			return buildAdapters(params);
		}

		@Override
		public void onPostExecute(LinkedHashMap result) {
			showResults(result);
		}

		public LinkedHashMap buildAdapters(String... params) {
			// A second put with the same title replaces the value but keeps the key's first
			// position. If two visible modules share an icon name, only the later module's adapter
			// is shown, although both adapters end up in the adapters list.
			LinkedHashMap sections = new LinkedHashMap<String, Adapter>();
			Iterator modulesIt = modules.iterator();
			while (modulesIt.hasNext()) {
				// Runs on the background thread, so it fills this task's own adapters list and
				// reads the query passed to execute; showResults hands the list to the fragment on
				// the UI thread. It still calls getActivity(), so keep any new shared state
				// confined in the same way.
				AppModuleInfo module = (AppModuleInfo) modulesIt.next();
				// Scoped to one module, so a failure in any module's check, lookup or query skips
				// only that module; the loop then moves on to the next one.
				try {

					// Only modules the current user may see take part in the search
					if (module.getIs_active() == 1
							|| (module.getIs_active() == 2 && !TBUtils
									.getPreferences("user_group", "", getActivity()).contains(
											"NoLogin"))
							|| (module.getIs_active() == 3 && TBUtils.getPreferences("PASSCODE", "",
									getActivity()).equals(module.getPasscode()))
							|| (module.getIs_active() == 3 && TBUtils.getPreferences("ENABLED_MODULES", "",
									getActivity()).contains(module.getLabel().toUpperCase(Locale.ENGLISH) + ","))

					) {

						// The enum lookup uppercases the module label in English, whatever the
						// device's locale. A label therefore has to match a constant name exactly
						// once uppercased; otherwise the module never appears in results.
						GlobalSearchModule globalSearchModule = GlobalSearchModule.valueOf(module.getLabel().toUpperCase(Locale.ENGLISH));
						Logger.d(TAG, "Module: " + globalSearchModule);
						// The query this task was started with, trimmed; the fragment's field is
						// left as it is. If it is null, the NullPointerException is caught per
						// module, so every visible module is skipped.
						String query = params[0].trim();

						// Each case adds one section, or two for EVENTCITY: a result adapter when
						// the DAO finds rows, otherwise a one-row placeholder. The placeholder
						// reads data_not_available when the trimmed query is empty and
						// search_no_results otherwise. Example: the query "   " trims to "", the
						// DAO runs with an empty string, and if it returns nothing the section
						// shows data_not_available.
						switch (globalSearchModule) {

						case SCHEDULE:
							ScheduleDAOImpl scheduleDAOImpl = new ScheduleDAOImpl(appContext);
							ScheduleModel searchModel = new ScheduleModel();
							// SCHEDULE and POSTER use the same DAO, adapter and listener and
							// differ only in the event type set here (1 versus 2).
							searchModel.setEventType(1);
							searchModel.setSearchString(query);
							ArrayList newScheduleItems = scheduleDAOImpl.getGlobleContent(searchModel);
							Logger.d(TAG, "Schedule" + newScheduleItems.size());
							if (!newScheduleItems.isEmpty()) {
								ScheduleListAdapter adapter = new ScheduleListAdapter(appContext, newScheduleItems,
										scheduleListener);
								adapter.setMyshowEnable(false);
								adapter.setForGlobalSearch(true);
								sections.put(module.getIcon_name(), adapter);

								// Only real result adapters are tracked, so resetSelection never
								// meets the placeholder ArrayAdapters.
								adapters.add(adapter);

							} else if (TextUtils.isEmpty(query)) {
								// A plain one-row ArrayAdapter lets the empty module still appear
								// as a titled section with a message.
								sections.put(module.getIcon_name(), new ArrayAdapter(appContext,
										android.R.layout.simple_list_item_1, new String[] { appContext.getString(
												R.string.data_not_available) }));
							} else {
								sections.put(module.getIcon_name(), new ArrayAdapter(appContext,
										android.R.layout.simple_list_item_1, new String[] { appContext.getString(
												R.string.search_no_results) }));
							}
							break;

						case POSTER:
							// Same flow as SCHEDULE, with event type 2; its rows also call back
							// through scheduleListener.
							ScheduleDAOImpl posterDAOImpl = new ScheduleDAOImpl(appContext);
							ScheduleModel searchposterModel = new ScheduleModel();
							searchposterModel.setEventType(2);
							searchposterModel.setSearchString(query);
							ArrayList newposterItems = posterDAOImpl.getGlobleContent(searchposterModel);
							Logger.d(TAG, "Schedule" + newposterItems.size());
							if (!newposterItems.isEmpty()) {
								ScheduleListAdapter adapter = new ScheduleListAdapter(appContext, newposterItems,
										scheduleListener);
								adapter.setMyshowEnable(false);
								adapter.setForGlobalSearch(true);
								sections.put(module.getIcon_name(), adapter);

								adapters.add(adapter);

							} else if (TextUtils.isEmpty(query)) {
								sections.put(module.getIcon_name(), new ArrayAdapter(appContext,
										android.R.layout.simple_list_item_1, new String[] { appContext.getString(
												R.string.data_not_available) }));
							} else {
								sections.put(module.getIcon_name(), new ArrayAdapter(appContext,
										android.R.layout.simple_list_item_1, new String[] { appContext.getString(
												R.string.search_no_results) }));
							}
							break;
							
						case SCHEDULECLONE:
							ScheduleCloneDAOImpl scheduleCloneDAOImpl = new ScheduleCloneDAOImpl(appContext);
							ScheduleCloneModel scheduleCloneModel = new ScheduleCloneModel();
							// SCHEDULECLONE, SCHEDULESUBCLONE and SCHEDULEFIVE share
							// ScheduleCloneDAOImpl and differ by event type (3, 4, 5). All of them
							// use ScheduleCloneListAdapter and scheduleCloneListener.
							scheduleCloneModel.setEventType(3);
							scheduleCloneModel.setSearchString(query);
							ArrayList scheduleCloneItems = scheduleCloneDAOImpl.getGlobleContent(scheduleCloneModel);
							Logger.d(TAG, "Schedule" + scheduleCloneItems.size());
							if (!scheduleCloneItems.isEmpty()) {
								ScheduleCloneListAdapter adapter = new ScheduleCloneListAdapter(appContext, scheduleCloneItems,
										scheduleCloneListener);
								adapter.setMyshowCloneEnable(false);
								adapter.setForGlobalSearch(true);
								sections.put(module.getIcon_name(), adapter);

								adapters.add(adapter);

							} else if (TextUtils.isEmpty(query)) {
								sections.put(module.getIcon_name(), new ArrayAdapter(appContext,
										android.R.layout.simple_list_item_1, new String[] { appContext.getString(
												R.string.data_not_available) }));
							} else {
								sections.put(module.getIcon_name(), new ArrayAdapter(appContext,
										android.R.layout.simple_list_item_1, new String[] { appContext.getString(
												R.string.search_no_results) }));
							}
							break;
							
						case SCHEDULESUBCLONE:
							ScheduleCloneDAOImpl scheduleSubCloneDAOImpl = new ScheduleCloneDAOImpl(appContext);
							ScheduleCloneModel scheduleSubCloneModel = new ScheduleCloneModel();
							scheduleSubCloneModel.setEventType(4);
							scheduleSubCloneModel.setSearchString(query);
							ArrayList scheduleSubCloneItems = scheduleSubCloneDAOImpl.getGlobleContent(scheduleSubCloneModel);
							Logger.d(TAG, "Schedule" + scheduleSubCloneItems.size());
							if (!scheduleSubCloneItems.isEmpty()) {
								ScheduleCloneListAdapter adapter = new ScheduleCloneListAdapter(appContext, scheduleSubCloneItems,
										scheduleCloneListener);
								// Each clone variant switches off its own flag on the shared
								// adapter class: setMyshowCloneEnable, setMyshowSubCloneEnable,
								// setMyshowFiveEnable or setMyshowSixEnable.
								adapter.setMyshowSubCloneEnable(false);
								adapter.setForGlobalSearch(true);
								sections.put(module.getIcon_name(), adapter);

								adapters.add(adapter);

							} else if (TextUtils.isEmpty(query)) {
								sections.put(module.getIcon_name(), new ArrayAdapter(appContext,
										android.R.layout.simple_list_item_1, new String[] { appContext.getString(
												R.string.data_not_available) }));
							} else {
								sections.put(module.getIcon_name(), new ArrayAdapter(appContext,
										android.R.layout.simple_list_item_1, new String[] { appContext.getString(
												R.string.search_no_results) }));
							}
							break;
							
						case SCHEDULEFIVE:
							ScheduleCloneDAOImpl scheduleFiveCloneDAOImpl = new ScheduleCloneDAOImpl(appContext);
							ScheduleCloneModel scheduleFiveCloneModel = new ScheduleCloneModel();
							scheduleFiveCloneModel.setEventType(5);
							scheduleFiveCloneModel.setSearchString(query);
							ArrayList scheduleFiveCloneItems = scheduleFiveCloneDAOImpl.getGlobleContent(scheduleFiveCloneModel);
							Logger.d(TAG, "Schedule" + scheduleFiveCloneItems.size());
							if (!scheduleFiveCloneItems.isEmpty()) {
								ScheduleCloneListAdapter adapter = new ScheduleCloneListAdapter(appContext, scheduleFiveCloneItems,
										scheduleCloneListener);
								adapter.setMyshowFiveEnable(false);
								adapter.setForGlobalSearch(true);
								sections.put(module.getIcon_name(), adapter);

								adapters.add(adapter);

							} else if (TextUtils.isEmpty(query)) {
								sections.put(module.getIcon_name(), new ArrayAdapter(appContext,
										android.R.layout.simple_list_item_1, new String[] { appContext.getString(
												R.string.data_not_available) }));
							} else {
								sections.put(module.getIcon_name(), new ArrayAdapter(appContext,
										android.R.layout.simple_list_item_1, new String[] { appContext.getString(
												R.string.search_no_results) }));
							}
							break;
							
						case SCHEDULESIX:
							// SCHEDULESIX queries ScheduleSixDAOImpl with event type 6, but it
							// still fills a ScheduleCloneModel and uses the clone adapter and
							// listener.
							ScheduleSixDAOImpl scheduleSixCloneDAOImpl = new ScheduleSixDAOImpl(appContext);
							ScheduleCloneModel scheduleSixModel = new ScheduleCloneModel();
							scheduleSixModel.setEventType(6);
							scheduleSixModel.setSearchString(query);
							ArrayList scheduleSixItems = scheduleSixCloneDAOImpl.getGlobleContent(scheduleSixModel);
							Logger.d(TAG, "Schedule" + scheduleSixItems.size());
							if (!scheduleSixItems.isEmpty()) {
								ScheduleCloneListAdapter adapter = new ScheduleCloneListAdapter(appContext, scheduleSixItems,
										scheduleCloneListener);
								adapter.setMyshowSixEnable(false);
								adapter.setForGlobalSearch(true);
								sections.put(module.getIcon_name(), adapter);

								adapters.add(adapter);

							} else if (TextUtils.isEmpty(query)) {
								sections.put(module.getIcon_name(), new ArrayAdapter(appContext,
										android.R.layout.simple_list_item_1, new String[] { appContext.getString(
												R.string.data_not_available) }));
							} else {
								sections.put(module.getIcon_name(), new ArrayAdapter(appContext,
										android.R.layout.simple_list_item_1, new String[] { appContext.getString(
												R.string.search_no_results) }));
							}
							break;
						

						case ATTENDEES:
							AttendeeDAOImpl attendeeDAOImpl = new AttendeeDAOImpl(appContext);

							AttendeeModel attendeeObj = new AttendeeModel();
							// The trimmed query goes into the attendee model's search value; the
							// DAO decides which columns it matches.
							attendeeObj.setSearchValue(query);
							ArrayList<AttendeeModel> attendees = attendeeDAOImpl.getGlobalContent(attendeeObj);

							if (!attendees.isEmpty()) {
								AttendeeListAdapter adapter = new AttendeeListAdapter(appContext, attendees,
										mListener, false);
								adapter.setMyShowEnable(false);
								adapter.setWithHerader(false);
								sections.put(module.getIcon_name(), adapter);

								adapters.add(adapter);

							} else if (TextUtils.isEmpty(query)) {
								sections.put(module.getIcon_name(), new ArrayAdapter(appContext,
										android.R.layout.simple_list_item_1, new String[] { appContext.getString(
												R.string.data_not_available) }));
							} else {
								sections.put(module.getIcon_name(), new ArrayAdapter(appContext,
										android.R.layout.simple_list_item_1, new String[] { appContext.getString(
												R.string.search_no_results) }));
							}

							break;

						case SPEAKERS:
							SpeakerDAOImpl speakerDao = new SpeakerDAOImpl(appContext);

							SpeakerModel speakerModel = new SpeakerModel();
							speakerModel.setSpeakerName(query);
							// SPEAKERS and SPEAKERCLONE use the same DAO and adapter and differ
							// only in speaker type id (1 versus 2).
							speakerModel.setSpeakerTypeId(1);
							ArrayList<SpeakerModel> speakers = speakerDao.getGlobalContent(speakerModel);

							if (!speakers.isEmpty()) {
								SpeakerListAdapter adapter = new SpeakerListAdapter(appContext, speakers, mListener,
										false);
								adapter.setMyShowEnable(false);
								adapter.setWithHerader(false);
								sections.put(module.getIcon_name(), adapter);

								adapters.add(adapter);

							} else if (TextUtils.isEmpty(query)) {
								sections.put(module.getIcon_name(), new ArrayAdapter(appContext,
										android.R.layout.simple_list_item_1, new String[] { appContext.getString(
												R.string.data_not_available) }));
							} else {
								sections.put(module.getIcon_name(), new ArrayAdapter(appContext,
										android.R.layout.simple_list_item_1, new String[] { appContext.getString(
												R.string.search_no_results) }));
							}

							break;
							
						case SPEAKERCLONE:
							SpeakerDAOImpl speakerCloneDao = new SpeakerDAOImpl(appContext);

							SpeakerModel speakerCloneModel = new SpeakerModel();
							speakerCloneModel.setSpeakerName(query);
							speakerCloneModel.setSpeakerTypeId(2);
							ArrayList<SpeakerModel> speakerClones = speakerCloneDao.getGlobalContent(speakerCloneModel);

							if (!speakerClones.isEmpty()) {
								SpeakerListAdapter adapter = new SpeakerListAdapter(appContext, speakerClones, mListener,
										false);
								adapter.setMyShowEnable(false);
								adapter.setWithHerader(false);
								sections.put(module.getIcon_name(), adapter);

								adapters.add(adapter);

							} else if (TextUtils.isEmpty(query)) {
								sections.put(module.getIcon_name(), new ArrayAdapter(appContext,
										android.R.layout.simple_list_item_1, new String[] { appContext.getString(
												R.string.data_not_available) }));
							} else {
								sections.put(module.getIcon_name(), new ArrayAdapter(appContext,
										android.R.layout.simple_list_item_1, new String[] { appContext.getString(
												R.string.search_no_results) }));
							}

							break;

						case SPONSORS:
							SponsorDAOImpl sponsorDao = new SponsorDAOImpl(appContext);

							SponsorModel sponsorModel = new SponsorModel();
							// Sponsors are searched by name only. The sponsor adapter is given no
							// myshow flag, unlike the speaker and exhibitor adapters.
							sponsorModel.setSponsorName(query);
							ArrayList<SponsorModel> sponsors = sponsorDao.getGlobalContent(sponsorModel);

							if (!sponsors.isEmpty()) {
								SponsorListAdapter adapter = new SponsorListAdapter(appContext, sponsors, mListener);
								adapter.setWithHerader(false);
								sections.put(module.getIcon_name(), adapter);

								adapters.add(adapter);

							} else if (TextUtils.isEmpty(query)) {
								sections.put(module.getIcon_name(), new ArrayAdapter(appContext,
										android.R.layout.simple_list_item_1, new String[] { appContext.getString(
												R.string.data_not_available) }));
							} else {
								sections.put(module.getIcon_name(), new ArrayAdapter(appContext,
										android.R.layout.simple_list_item_1, new String[] { appContext.getString(
												R.string.search_no_results) }));
							}

							break;

						case EXHIBITORS:
							ExhibitorDAOImpl exhibitorDao = new ExhibitorDAOImpl(appContext);

							ExhibitorModel exhibitorModel = new ExhibitorModel();
							// EXHIBITORS uses exhibitor type id 1 and EXHIBITORCLONE uses 42; both
							// use the same DAO and adapter.
							exhibitorModel.setExhibitorTypeId(1);
							exhibitorModel.setExhibitorName(query);
							ArrayList<ExhibitorModel> exhibitors = exhibitorDao.getGlobalContent(exhibitorModel);

							if (!exhibitors.isEmpty()) {
								ExhibitorListAdapter adapter = new ExhibitorListAdapter(appContext, exhibitors,
										mListener);
								adapter.setWithHerader(false);
								adapter.setMyShowEnable(false);
								sections.put(module.getIcon_name(), adapter);

								adapters.add(adapter);

							} else if (TextUtils.isEmpty(query)) {
								sections.put(module.getIcon_name(), new ArrayAdapter(appContext,
										android.R.layout.simple_list_item_1, new String[] { appContext.getString(
												R.string.data_not_available) }));
							} else {
								sections.put(module.getIcon_name(), new ArrayAdapter(appContext,
										android.R.layout.simple_list_item_1, new String[] { appContext.getString(
												R.string.search_no_results) }));
							}

							break;
							
						case EXHIBITORCLONE:
							ExhibitorDAOImpl exhibitorCloneDao = new ExhibitorDAOImpl(appContext);

							ExhibitorModel exhibitorCloneModel = new ExhibitorModel();
							exhibitorCloneModel.setExhibitorName(query);
							exhibitorCloneModel.setExhibitorTypeId(42);
							ArrayList<ExhibitorModel> exhibitorclones = exhibitorCloneDao.getGlobalContent(exhibitorCloneModel);

							if (!exhibitorclones.isEmpty()) {
								ExhibitorListAdapter adapter = new ExhibitorListAdapter(appContext, exhibitorclones,
										mListener);
								adapter.setWithHerader(false);
								adapter.setMyShowEnable(false);
								sections.put(module.getIcon_name(), adapter);

								adapters.add(adapter);

							} else if (TextUtils.isEmpty(query)) {
								sections.put(module.getIcon_name(), new ArrayAdapter(appContext,
										android.R.layout.simple_list_item_1, new String[] { appContext.getString(
												R.string.data_not_available) }));
							} else {
								sections.put(module.getIcon_name(), new ArrayAdapter(appContext,
										android.R.layout.simple_list_item_1, new String[] { appContext.getString(
												R.string.search_no_results) }));
							}

							break;

						case EVENTCITY:
							// EVENTCITY produces two sections, titled with the eat and visit
							// string resources rather than the module's icon name, from two DAO
							// queries that share one model.
							TopSpotDAOImpl topSpotDAOImpl = new TopSpotDAOImpl(appContext);
							DestinationContentModel destObj = new DestinationContentModel();
							destObj.setSight_name(query);
							destObj.setTopSpotType(TopSpotDAOImpl.TopSpotType.EAT);
							ArrayList<DestinationContentModel> eatItems = topSpotDAOImpl.getGlobalContent(destObj);
							// Distances are measured from the configured default position, not
							// from the device's location, and it is read once for both sections.
							LatLng currentLatlng=TBConfiguration.getInstence(appContext).getDefaultLatLng();
							if (!eatItems.isEmpty()) {
								ArrayList<DestinationContentModel> destinationContentModels = new ArrayList<DestinationContentModel>();
								for (int i = 0; i < eatItems.size(); i++) {
									// Location.distanceBetween writes the metres into distance[0].
									// A one-element array is enough, because the bearing is
									// written only when the array is longer.
									float[] distance = new float[1];
									Location.distanceBetween(currentLatlng.latitude, currentLatlng.longitude,
											eatItems.get(i).getLatitude(),
											eatItems.get(i).getLongitude(), distance);
									// metres to miles
									float distance_in_miles = 0.0006213712f * distance[0];
									Logger.d("distance", Float.toString(distance_in_miles));
									// The same object is added to the list and then given its
									// distance, so the list entry already carries the distance
									// before the sort.
									destinationContentModels.add(eatItems.get(i));
									eatItems.get(i).setDistance(distance_in_miles);
								}
								// Sorts the copy by DestinationContentModel's natural ordering;
								// eatItems keeps the DAO's order.
								Collections.sort(destinationContentModels);
								TopSpotListAdapter adapter = new TopSpotListAdapter(appContext,
										destinationContentModels, mListener);
								adapter.setMyShowEnable(false);
								sections.put(appContext.getString(R.string.eat), adapter);

								adapters.add(adapter);

							} else if (TextUtils.isEmpty(query)) {
								sections.put(appContext.getString(R.string.eat), new ArrayAdapter(appContext,
										android.R.layout.simple_list_item_1, new String[] { appContext.getString(
												R.string.data_not_available) }));
							} else {
								sections.put(appContext.getString(R.string.eat),
										new ArrayAdapter(appContext, android.R.layout.simple_list_item_1, new String[] { appContext
												.getString(R.string.search_no_results) }));
							}

							// Reuses destObj, so the same sight name is searched again and only
							// the type changes. eatItems now holds the VISIT rows.
							destObj.setTopSpotType(TopSpotDAOImpl.TopSpotType.VISIT);
							eatItems = topSpotDAOImpl.getGlobalContent(destObj);

							if (!eatItems.isEmpty()) {
								ArrayList<DestinationContentModel> destinationContentModels = new ArrayList<DestinationContentModel>();
for (int i = 0; i < eatItems.size(); i++) {
	float[] distance = new float[1];
	Location.distanceBetween(currentLatlng.latitude, currentLatlng.longitude,
			eatItems.get(i).getLatitude(),
			eatItems.get(i).getLongitude(), distance);
	// Example: 5000 m × 0.0006213712 ≈ 3.107 miles.
	float distance_in_miles = 0.0006213712f * distance[0];
	Logger.d("distance", Float.toString(distance_in_miles));
	destinationContentModels.add(eatItems.get(i));
	eatItems.get(i).setDistance(distance_in_miles);
}								Collections.sort(destinationContentModels);
								TopSpotListAdapter adapter = new TopSpotListAdapter(appContext,
										destinationContentModels, mListener);
								adapter.setMyShowEnable(false);
								sections.put(appContext.getString(R.string.visit), adapter);

								adapters.add(adapter);

							} else if (TextUtils.isEmpty(query)) {
								sections.put(appContext.getString(R.string.visit), new ArrayAdapter(appContext,
										android.R.layout.simple_list_item_1, new String[] { appContext.getString(
												R.string.data_not_available) }));
							} else {
								sections.put(appContext.getString(R.string.visit), new ArrayAdapter(appContext,
										android.R.layout.simple_list_item_1, new String[] { appContext.getString(
												R.string.search_no_results) }));
							}
							break;

						case FAQS:
							FaqsDAOImpl faqsDao = new FaqsDAOImpl(appContext);

							FAQModel faqModel = new FAQModel();
							// FAQs are matched through the question field only. SHOWDAILY, by
							// contrast, puts the query into both question and answer.
							faqModel.setQuestion(query);
							ArrayList<FAQModel> faqs = faqsDao.getGlobalContent(faqModel);

							if (!faqs.isEmpty()) {
								FAQListAdapter adapter = new FAQListAdapter(appContext, faqs, mListener);
								sections.put(module.getIcon_name(), adapter);

								adapters.add(adapter);

							} else if (TextUtils.isEmpty(query)) {
								sections.put(module.getIcon_name(), new ArrayAdapter(appContext,
										android.R.layout.simple_list_item_1, new String[] { appContext.getString(
												R.string.data_not_available) }));
							} else {
								sections.put(module.getIcon_name(), new ArrayAdapter(appContext,
										android.R.layout.simple_list_item_1, new String[] { appContext.getString(
												R.string.search_no_results) }));
							}
							break;

						case VENUES:
							VenuesDAOImpl venuesDao = new VenuesDAOImpl(appContext);

							VenuesModel venueModel = new VenuesModel();
							venueModel.setHotelName(query);
							ArrayList<VenuesModel> venues = venuesDao.getGlobalContent(venueModel);

							if (!venues.isEmpty()) {
								VenuesListAdapter adapter = new VenuesListAdapter(appContext, venues, mListener,
										false);
								sections.put(module.getIcon_name(), adapter);

								adapters.add(adapter);

							} else if (TextUtils.isEmpty(query)) {
								sections.put(module.getIcon_name(), new ArrayAdapter(appContext,
										android.R.layout.simple_list_item_1, new String[] { appContext.getString(
												R.string.data_not_available) }));
							} else {
								sections.put(module.getIcon_name(), new ArrayAdapter(appContext,
										android.R.layout.simple_list_item_1, new String[] { appContext.getString(
												R.string.search_no_results) }));
							}
							break;

						case SHOWDAILY:
							ShowdailyDAOImpl showdailyDAOImpl = new ShowdailyDAOImpl(appContext);
							ShowdailyModel showdailyObj = new ShowdailyModel();
							// Both fields receive the same trimmed query; how they are combined is
							// left to the DAO.
							showdailyObj.setQuestion(query);
							showdailyObj.setAnswer(query);
							ArrayList<ShowdailyModel> showDaily = showdailyDAOImpl.getGlobalContent(showdailyObj);
							if (!showDaily.isEmpty()) {
								ShowdailyListAdapter adapter = new ShowdailyListAdapter(appContext, showDaily,
										mListener,false);
								sections.put(module.getIcon_name(), adapter);

								adapters.add(adapter);

							} else if (TextUtils.isEmpty(query)) {
								sections.put(module.getIcon_name(), new ArrayAdapter(appContext,
										android.R.layout.simple_list_item_1, new String[] { appContext.getString(
												R.string.data_not_available) }));
							} else {
								sections.put(module.getIcon_name(), new ArrayAdapter(appContext,
										android.R.layout.simple_list_item_1, new String[] { appContext.getString(
												R.string.search_no_results) }));
							}
							break;
						}
					}
				} catch (Exception e) {
					// This catches a label that has no enum constant, a null query and any DAO or
					// adapter failure. The module is logged by label and left out of the map.
					Logger.e(TAG, e.getMessage());
					Logger.d(TAG, "Module not part of global search: " + module.getLabel());
				}
			}
			// The map can be empty when no module is visible or every module failed; showResults
			// then shows the no-data message.
			return sections;
		}

		/**
		 * Runs on the UI thread through onPostExecute, so it can touch views and fragment fields
		 * directly.
		 */
		public void showResults(LinkedHashMap sections) {
			super.onPostExecute(sections);
			// From here on, resetSelection and notifyDataSetChanged act on this search's adapters.
			GlobalSearchFragment.this.adapters = adapters;
			if (sections != null) {
				// A new SeparatedListAdapter is built for every search instead of reusing the old
				// one, so no sections from an earlier query remain.
				sectionAdapter = new SeparatedListAdapter(appContext);
				Set sectionLabels = sections.keySet();
				if (!sectionLabels.isEmpty()) {
					Iterator iterator = sectionLabels.iterator();
					while (iterator.hasNext()) {
						String sectionTitle = (String) iterator.next();
						sectionAdapter.addSection(sectionTitle, (Adapter) sections.get(sectionTitle));
					}
				} else {
					// This shows the message only if no section was built at all. The hide call
					// below is skipped in that case, so the message stays.
					showProgressOrMessage(false, getString(R.string.data_not_available));
				}
				// Set even when the map is empty, so results from an earlier query are cleared
				// from the list.
				resultsList.setAdapter(sectionAdapter);

			}

			// This hides the progress view once results are set, except after the empty-case
			// message above.
			if (sections == null || !sections.isEmpty()) {
				showProgressOrMessage(false, null);
			}

		}

	}

	/**
	 * Three states: with show false and no message, the flipper is hidden. With show true, it is
	 * visible and moved to the progress bar. With show false and a message, it is visible with the
	 * text set and moved to the message. The two toggles below assume showNext moves between the
	 * noitems_text child and the progress_bar child.
	 */
	public void showProgressOrMessage(boolean show, CharSequence message) {

		// progressFlipper is null before onCreateView, so calls made then change nothing.
		if (progressFlipper != null) {

			if (!show && TextUtils.isEmpty(message)) {
				progressFlipper.setVisibility(View.GONE);
			} else {
				progressFlipper.setVisibility(View.VISIBLE);
				if (!TextUtils.isEmpty(message)) {
					// The text is set whenever a message is given, even when show is true and the
					// progress bar stays in front.
					TextView messageText = (TextView) progressFlipper.findViewById(R.id.noitems_text);
					messageText.setText(message);
				}

				// Compares the current child with the view found by id, so showNext is called only
				// when the flipper is not already on the child that is wanted.
				if (show && progressFlipper.getCurrentView() == progressFlipper.findViewById(R.id.noitems_text)) {
					progressFlipper.showNext();
				} else if (!show && progressFlipper.getCurrentView() == progressFlipper.findViewById(R.id.progress_bar)) {
					progressFlipper.showNext();
				}
			}
		}
	}

	/**
	 * Called from outside with new search text; an empty value clears the list instead of
	 * searching.
	 */
	public void updateResults(String query) {
		if (TextUtils.isEmpty(query)) {
			// Clears the displayed list only. The query field keeps its old value, and a running
			// task is not cancelled, so its results will still replace the empty list when it
			// finishes.
			initSectionAdapter();
		} else {
			this.query = query;
			startSearch();
		}

	}

	/**
	 * Handles taps on schedule result rows. A parent row opens a ScheduleFragment for that parent;
	 * any other row forwards the fragment the adapter built.
	 */
	public OnScheduleInteractionListener scheduleListener = new OnScheduleInteractionListener() {
		@Override
		public void onFragmentInteraction(boolean isParent, ScheduleModel item, BaseFragment frg) {
			if (isParent) {
				if (mListener != null)
					mListener.onFragmentInteraction(null);
				BaseFragment fragment = new ScheduleFragment();
				Bundle bundle = new Bundle();
				bundle.putBoolean("is_parent", true);
				bundle.putBoolean("is_from_myschedule", true);
				bundle.putInt("parent_id", item.getEventId());
				bundle.putString("parent_name", item.getName());
				bundle.putString("parent_date", item.getEventDate());
				bundle.putInt("EXTRA_SCHEDULE_TYPE", item.getEventType());
				fragment.setArguments(bundle);

				// On tablets the fragment replaces left_container directly and is added to the
				// back stack, so Back returns to the search; on phones the activity's listener
				// decides how to show it.
				if (TBUtils.isTablet(getActivity())) {
					FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
					transaction.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left, R.anim.slide_in_left,
							R.anim.slide_out_right);
					transaction.replace(R.id.left_container, fragment, "main_fragmnent");
					transaction.addToBackStack(null);
					transaction.commit();
				} else {

					mListener.onFragmentInteraction(fragment);

				}
			} else {
				// For non-parent rows the adapter has already built the detail fragment; it is
				// only passed on.
				if (mListener != null)
					mListener.onFragmentInteraction(frg);
			}

		}

		@Override
		public boolean onPermissionRequest() {

			// Always returns false, whatever the adapter asks.
			return false;
		}
	};

	/**
	 * Same flow as scheduleListener for the clone schedule adapters, but it opens
	 * ScheduleCloneFragment and does not set is_from_myschedule.
	 */
	public ScheduleCloneListFragment.OnScheduleCloneInteractionListener scheduleCloneListener = new ScheduleCloneListFragment.OnScheduleCloneInteractionListener() {
		@Override
		public void onFragmentInteraction(boolean isParent, ScheduleCloneModel item, BaseFragment frg) {
			if (isParent) {
				if (mListener != null)
					mListener.onFragmentInteraction(null);
				BaseFragment fragment = new ScheduleCloneFragment();
				Bundle bundle = new Bundle();
				bundle.putBoolean("is_parent", true);
				bundle.putInt("parent_id", item.getEventId());
				bundle.putString("parent_name", item.getName());
				bundle.putString("parent_date", item.getEventDate());
				bundle.putInt("EXTRA_SCHEDULE_TYPE", item.getEventType());
				fragment.setArguments(bundle);

				if (TBUtils.isTablet(getActivity())) {
					FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
					transaction.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left, R.anim.slide_in_left,
							R.anim.slide_out_right);
					transaction.replace(R.id.left_container, fragment, "main_fragmnent");
					transaction.addToBackStack(null);
					transaction.commit();
				} else {

					mListener.onFragmentInteraction(fragment);

				}
			} else {
				if (mListener != null)
					mListener.onFragmentInteraction(frg);
			}

		}
	};

	/**
	 * Should be called whenever the detail pane changes, so the next resetSelection keeps the
	 * highlight on the right adapter. It does not reset anything itself.
	 */
	public void setDetailFragment(Fragment frg) {
		detailFragment = frg;
	}

}
