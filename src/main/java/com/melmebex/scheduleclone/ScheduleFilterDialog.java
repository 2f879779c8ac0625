/*
 * Shows a dialog of tabbed filter lists and hands the chosen values back through a
 * ServiceInterface. onCreateView reads the schedule type, then setUpViews builds one tab per
 * FilterCloneModel that TBConfiguration returns for that type. When the pager creates a page, it
 * stores the page's list view on its model and loads its values with a ScheduleServiceImpl query
 * keyed by the model's filter type, pre-checking names found in selectedFilters. The select button
 * joins each tab's checked names into a ScheduleCloneModel, and the cancel button clears every
 * tab; both then report to serviceInterface and dismiss.
 */
package com.melmebex.scheduleclone;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Adapter;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.fragment.app.DialogFragment;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.emilsjolander.components.stickylistheaders.StickyListHeadersListView;
import com.melmebex.R;
import com.melmebex.asynctask.ServiceInterface;
import com.melmebex.customViews.PagerSlidingTabStrip;
import com.melmebex.utility.Logger;
import com.melmebex.utility.TBConfiguration;
import com.melmebex.utility.TBUtils;

import java.util.ArrayList;

public class ScheduleFilterDialog extends DialogFragment implements
		View.OnClickListener {

	/**
	 * Log tag passed to Logger when a page's values arrive.
	 */
	public final String tag = getClass().getName();

	/**
	 * One model per tab, in tab order; each also carries its tab's list view, which resetFilter
	 * and getSelectedValues read back.
	 */
	public ArrayList<FilterCloneModel> filterModels;

	public ViewPager viewPager;

	public View rootView;

	public Context context;

	public PagerSlidingTabStrip tabStrip;

	public static final String ALL = "All";
	
	/**
	 * Defaults to 3 unless the EXTRA_SCHEDULE_TYPE argument is present; it picks the configured
	 * tabs and is sent as the string parameter of every value query.
	 */
	public int scheduleType = 3;
	
	/**
	 * Receives the built ScheduleCloneModel on select and null on cancel; when it is null, the
	 * buttons only dismiss.
	 */
	public ServiceInterface<ScheduleCloneModel> serviceInterface;
	
	/**
	 * Previously chosen names per filter type, pipe separated, at index filter type minus 2 (types
	 * 2, 3, 4 read indexes 0, 1, 2); an entry must exist for each tab by the time its values
	 * arrive.
	 */
	public ArrayList<String> selectedFilters = new ArrayList<String>();
	
	/**
	 * Only affects plain list pages: it picks both the choice mode and the row layout.
	 */
	public boolean multipleChoice = true;
	
	/**
	 * False builds plain ListView pages that keep checks in the list; true builds sticky-header
	 * lists whose checked state lives in FilterItem objects.
	 */
	public boolean stickyHeaders = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// A window feature has to be requested before the dialog gets its content, which
		// DialogFragment sets from the view returned here.
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
		rootView = inflater.inflate(R.layout.dialog_schedule_filter, container,
				false);
		context = getActivity();
		if (getArguments() != null)
			if(getArguments().containsKey("EXTRA_SCHEDULE_TYPE")){
				scheduleType = getArguments().getInt("EXTRA_SCHEDULE_TYPE");
			}
		// Needs rootView and the final scheduleType, so it runs after both are set.
		setUpViews();
		return rootView;
	}

	private void setUpViews() {
		viewPager = (ViewPager) rootView.findViewById(R.id.vp_main);
		tabStrip = (PagerSlidingTabStrip) rootView.findViewById(R.id.tabs);
		
		filterModels = new ArrayList<FilterCloneModel>();
		
		// The returned filters are copied into a fresh list, so the tab list belongs to this
		// dialog.
		filterModels.addAll(TBConfiguration.getInstence(getActivity()).getAllCloneFilter(scheduleType));
		
		// Fall back to a single default filter tab when none are configured
		if(filterModels.isEmpty())
			filterModels.add(new FilterCloneModel(2, "Filter"));

		viewPager.setAdapter(new FilterPagerAdapter());
		// With a limit of 3, a pager of up to four tabs creates every page at once, so each model
		// gets its list view before either button reads it.
		viewPager.setOffscreenPageLimit(3);

		// Bound after the adapter is set, so tab titles come from getPageTitle.
		tabStrip.setViewPager(viewPager);
		if (!TBUtils.isTablet(getActivity())) {
			// On phones, the pager container gets weight 1 so it fills the space left between the
			// tabs and the buttons.
			LinearLayout.LayoutParams lps = new LinearLayout.LayoutParams(new WindowManager.LayoutParams(
					WindowManager.LayoutParams.MATCH_PARENT,
					WindowManager.LayoutParams.MATCH_PARENT));
			lps.weight = 1;
			LinearLayout pager = (LinearLayout) rootView
					.findViewById(R.id.pager_container);
			pager.setLayoutParams(lps);
		}
		if (!TBUtils.isTablet(getActivity())) {
			tabStrip.setTextSize(15);

		} else {
			tabStrip.setTextSize(16);
		}
		rootView.findViewById(R.id.btn_dialog_cancel).setOnClickListener(this);
		rootView.findViewById(R.id.btn_dialog_select).setOnClickListener(this);
	}

	/**
	 * Builds one page per filter model; the page view itself is the key object the pager tracks.
	 */
	public class FilterPagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return filterModels.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object obj) {
			return view == ((View) obj);
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return filterModels.get(position).mTitle;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			LayoutInflater inflater = (LayoutInflater) getActivity()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			View view = null;
			// Captured as final so the async callback can look up the selection for this page's
			// filter type.
			final FilterCloneModel filterModel = filterModels.get(position);
			if(stickyHeaders){
				
				view = inflater.inflate(R.layout.filter_pager_item_with_list_seprator,
						null);
				
				final StickyListHeadersListView stickyList = (StickyListHeadersListView) view
						.findViewById(R.id.filter_list);
				// Stored on the model because the button handlers reach each page's list only
				// through filterModels.
				filterModels.get(position).setListView(stickyList);
				// The filter type picks the DAO query in ScheduleServiceImpl, and the schedule
				// type is its only parameter; the callback receives null when the query found
				// nothing.
				new ScheduleServiceImpl(getActivity(),new ServiceInterface() {
					
					@Override
					public void onComplete(Object object) {
						populateStickyList((ArrayList<String>)object);
						
					}

					private void populateStickyList(ArrayList<String> object) {
						if (object != null) {
							
							ArrayList<FilterItem> items = new ArrayList<FilterItem>();
							String strFilterData = selectedFilters.get(filterModel.mFilterType-2);
							Logger.d(tag, "Position: " + position+ "  values" + strFilterData);
							ArrayList<String> selectedItems = new ArrayList<String>();
							// A stored value such as "A | B" splits into "A" and "B" after
							// trimming, while a value without a pipe is matched whole.
							if (strFilterData.contains("|")) {
								String[] array = strFilterData.split("\\|");
								for (String string : array) {
									selectedItems.add(string.trim());
								}
							} else {
								selectedItems.add(strFilterData);
							}
							// Items keep the query's order, each marked checked when its name is
							// in the previous selection.
							for (int i = 0; i < object.size(); i++) {
								if(selectedItems.contains(object.get(i)))
								{
									items.add(new FilterItem(object
											.get(i),true));
								}
								else{
									items.add(new FilterItem(object
											.get(i),false));
								}
							}
							
							FilterItemAdapter adapter = new FilterItemAdapter(
									context,
									items);
							stickyList.setAdapter(adapter);
							
						} else {
							Logger.d(tag, "Data Nill");
						}
						
					}
				},filterModel.mFilterType).execute(String.valueOf(scheduleType));
				
				
			}else{
				view = inflater.inflate(R.layout.filter_pager_item,
						null);
			
				final ListView filterList = (ListView) view
						.findViewById(R.id.filter_list);
				filterModels.get(position).setListView(filterList);
				
				// Set before the adapter arrives, so the later setItemChecked calls follow this
				// mode.
				if(multipleChoice)
					filterList.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
				else
					filterList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
				
				new ScheduleServiceImpl(getActivity(),new ServiceInterface() {
					
					@Override
					public void onComplete(Object object) {
						// A dialog dismissed before its list loaded has no activity left to build it.
						if (!isAdded())
							return;
						populateList((ArrayList<String>)object);
						
					}

					private void populateList(ArrayList<String> result) {
						if (result != null) {
							
							Logger.d(tag,result.toString());
							if (filterList != null) {
								
								if(multipleChoice)
									filterList.setAdapter(new ArrayAdapter<String>(
											getActivity(),
											R.layout.simple_list_filter_schedule_multiple_choice,
											result));
								else
									filterList.setAdapter(new ArrayAdapter<String>(
											getActivity(),
											android.R.layout.simple_list_item_single_choice,
											result));
								
								String selectedString = selectedFilters.get(filterModel.mFilterType-2);
								
								ArrayList<String> selectedItems = new ArrayList<String>();
								if (selectedString.contains("|")) {
									String[] array = selectedString.split("\\|");
									for (String string : array) {
										selectedItems.add(string.trim());
									}
								} else {
									selectedItems.add(selectedString);
								}
								
								// The adapter was built from result in the same order, so count is
								// the list position of each name being matched.
								int count = 0;
								for (String string : result) {
									if (selectedItems.contains(string)) {
										filterList.setItemChecked(count, true);
									}
									count = count + 1;
								}
							}
						} else {
							Logger.d(tag, "Data Nill");
						}
					}
				},filterModel.mFilterType).execute(String.valueOf(scheduleType));
			}

			((ViewPager) container).addView(view, 0);
			// Returned as the key; isViewFromObject matches it by identity, and destroyItem
			// removes the same view.
			return view;
		}

		public void finishUpdate(ViewGroup container) {
		}

		@Override
		public void startUpdate(ViewGroup container) {
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			((ViewPager) container).removeView((View) object);
		}

		@Override
		public Parcelable saveState() {
			return null;
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
		}

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Set here because the dialog window exists by this point.
		getDialog().getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_dialog_cancel:
			resetFilter();
			break;
		case R.id.btn_dialog_select:
			getSelectedValues();
			break;
		}
	}

	/**
	 * Clears checks on tabs of types 2, 3 and 4, skips other types, then reports null to the
	 * listener and closes the dialog.
	 */
	public final void resetFilter() {
		ListView lvFilter;
		for (FilterCloneModel filterModel : filterModels) {
			switch (filterModel.mFilterType) {
			case 2:
				lvFilter = filterModel.getListView();
				if(lvFilter instanceof StickyListHeadersListView)
				{
					// Sticky lists keep checks in the FilterItem objects, so each is unchecked and
					// a new adapter over the same items is set to redraw them.
					final Adapter adapter = lvFilter.getAdapter();
					ArrayList<FilterItem> itemsResult = new ArrayList<FilterItem>();

					if (adapter != null && adapter.getCount() > 0) {

						for (int i = 0; i < adapter.getCount(); i++) {
							FilterItem item = (FilterItem) adapter.getItem(i);
							item.setChecked(false);
							itemsResult.add((FilterItem) adapter.getItem(i));
						}
						((StickyListHeadersListView) lvFilter).setAdapter(new FilterItemAdapter( context, itemsResult));
					}
				}else{
					// A page whose values have not arrived has no adapter yet, so its count is
					// taken as 0.
					final int count = lvFilter.getAdapter() == null ? 0 : lvFilter.getAdapter().getCount();
					for (int i = 0; i < count; i++) {
						lvFilter.setItemChecked(i, false);
					}
					lvFilter.clearChoices();
				}
				break;
			case 3:
				lvFilter = filterModel.getListView();
				if(lvFilter instanceof StickyListHeadersListView)
				{
					final Adapter adapter = lvFilter.getAdapter();
					ArrayList<FilterItem> itemsResult = new ArrayList<FilterItem>();

					if (adapter != null && adapter.getCount() > 0) {

						for (int i = 0; i < adapter.getCount(); i++) {
							FilterItem item = (FilterItem) adapter.getItem(i);
							item.setChecked(false);
							itemsResult.add((FilterItem) adapter.getItem(i));
						}
						((StickyListHeadersListView) lvFilter).setAdapter(new FilterItemAdapter(context, itemsResult));
					}
				}else{
					// Types 3 and 4 act only when some position has been recorded in the check
					// state.
					if (lvFilter.getCheckedItemPositions().size() > 0) {
						for (int i = 0; i < lvFilter.getAdapter().getCount(); i++) {
							lvFilter.setItemChecked(i, false);
						}
						lvFilter.clearChoices();
					}
				}
				break;
			case 4:
				lvFilter = filterModel.getListView();
				if(lvFilter instanceof StickyListHeadersListView)
				{
					final Adapter adapter = lvFilter.getAdapter();
					ArrayList<FilterItem> itemsResult = new ArrayList<FilterItem>();

					if (adapter != null && adapter.getCount() > 0) {

						for (int i = 0; i < adapter.getCount(); i++) {
							FilterItem item = (FilterItem) adapter.getItem(i);
							item.setChecked(false);
							itemsResult.add((FilterItem) adapter.getItem(i));
						}
						((StickyListHeadersListView) lvFilter).setAdapter(new FilterItemAdapter(
								context, itemsResult));
					}
				}else{
					if (lvFilter.getCheckedItemPositions().size() > 0) {
						for (int i = 0; i < lvFilter.getAdapter().getCount(); i++) {
							lvFilter.setItemChecked(i, false);
						}
						lvFilter.clearChoices();
					}
				}
				break;
			default:
				break;
			}
		}
		if(serviceInterface!=null){
			// Passing null tells the listener that the filters were cleared rather than chosen.
			serviceInterface.onComplete(null);
		}
		dismiss();
	}
	
	/**
	 * Maps type 2 to track, 3 to groupName and 4 to filter3, joining checked names with "|". A
	 * sticky tab sets its field whenever its adapter has items, and a plain tab only when it has
	 * recorded check positions; otherwise the field stays unset.
	 */
	public final void getSelectedValues() {
		ScheduleCloneModel cloneModel = new ScheduleCloneModel();
		ListView lvFilter;
		for (FilterCloneModel filterModel : filterModels) {
			switch (filterModel.mFilterType) {
			case 2:
				lvFilter = filterModel.getListView();

				if(lvFilter instanceof StickyListHeadersListView)
				{
					final Adapter adapter = lvFilter.getAdapter();
					StringBuffer checkedNames = new StringBuffer();

					if (adapter != null && adapter.getCount() > 0) {

						for (int i = 0; i < adapter.getCount(); i++) {
							FilterItem item = (FilterItem) adapter.getItem(i);
							if (item.isChecked()) {
								String name=item.getName();
								// A checked "All", in any case, is appended and ends the scan, but
								// names gathered before it stay, so checked "A" then "All" gives
								// "A|All".
								if(name.equalsIgnoreCase("All"))
								{
									checkedNames.append(ALL);
									break;
								}
								checkedNames.append(name);
								checkedNames.append("|");
							} else {
								continue;
							}
						}
						String names= checkedNames.toString();
						// Every name is followed by "|", so "A|B|" is trimmed to "A|B".
						if(names.endsWith("|"))
							names=  names.substring(0, names.length() - 1);
						
						cloneModel.setTrack(names);
					}
				}else{
					// Keys are list positions; a value can be false for a row that was checked and
					// then unchecked, so values are tested.
					SparseBooleanArray checkedItems=lvFilter.getCheckedItemPositions();
					String selectedNames= "";
					if(checkedItems != null && checkedItems.size()>0){
						for(int loop=0; loop<checkedItems.size(); loop++){
							if(checkedItems.valueAt(loop)){
							String name= (String) lvFilter.getItemAtPosition(checkedItems.keyAt(loop));
							// Here "All" replaces anything gathered, so the field becomes exactly
							// ALL.
							if(name.equalsIgnoreCase("All")){
								selectedNames=ALL;
								break;
							}
							selectedNames+=name;
							// The separator is skipped only after the last recorded entry; for
							// entries 0 and 1 true and 2 false, "A|B|" is built and the trailing
							// pipe is trimmed after the loop.
							if(loop != checkedItems.size()-1)
								selectedNames+="|";
							}
						}
						if(selectedNames.endsWith("|"))
							selectedNames=selectedNames.substring(0, selectedNames.length()-1);
						
						cloneModel.setTrack(selectedNames);
					}
				}
				break;
			case 3:
				lvFilter = filterModel.getListView();
				
				if(lvFilter instanceof StickyListHeadersListView)
				{
					final Adapter adapter = lvFilter.getAdapter();
					StringBuffer checkedNames = new StringBuffer();

					if (adapter != null && adapter.getCount() > 0) {

						for (int i = 0; i < adapter.getCount(); i++) {
							FilterItem item = (FilterItem) adapter.getItem(i);
							if (item.isChecked()) {
								String name=item.getName();
								if(name.equalsIgnoreCase("All"))
								{
									checkedNames.append(ALL);
									break;
								}
								checkedNames.append(name);
								checkedNames.append("|");
							} else {
								continue;
							}
						}
						String names= checkedNames.toString();
						if(names.endsWith("|"))
							names=  names.substring(0, names.length() - 1);
						
						cloneModel.setGroupName(names);
					}
				}else{
					SparseBooleanArray checkedItems=lvFilter.getCheckedItemPositions();
					String selectedNames= "";
					if(checkedItems != null && checkedItems.size()>0){
						for(int loop=0; loop<checkedItems.size(); loop++){
							if(checkedItems.valueAt(loop)){
								String name= (String) lvFilter.getItemAtPosition(checkedItems.keyAt(loop));
								if(name.equalsIgnoreCase("All")){
									selectedNames=ALL;
									break;
								}
								selectedNames+=name;
								if(loop != checkedItems.size()-1)
									selectedNames+="|";
							}
						}
						if(selectedNames.endsWith("|"))
							selectedNames=selectedNames.substring(0, selectedNames.length()-1);
						
						cloneModel.setGroupName(selectedNames);
					}
				}
				
				
				break;
			case 4:
				lvFilter = filterModel.getListView();
				
				if(lvFilter instanceof StickyListHeadersListView)
				{
					final Adapter adapter = lvFilter.getAdapter();
					StringBuffer checkedNames = new StringBuffer();

					if (adapter != null && adapter.getCount() > 0) {

						for (int i = 0; i < adapter.getCount(); i++) {
							FilterItem item = (FilterItem) adapter.getItem(i);
							if (item.isChecked()) {
								String name=item.getName();
								if(name.equalsIgnoreCase("All"))
								{
									checkedNames.append(ALL);
									break;
								}
								checkedNames.append(name);
								checkedNames.append("|");
							} else {
								continue;
							}
						}
						String names= checkedNames.toString();
						if(names.endsWith("|"))
							names=  names.substring(0, names.length() - 1);
						
						cloneModel.setFilter3(names);
					}
				}else{
					SparseBooleanArray checkedItems=lvFilter.getCheckedItemPositions();
					String selectedNames= "";
					if(checkedItems != null && checkedItems.size()>0){
						for(int loop=0; loop<checkedItems.size(); loop++){
							if(checkedItems.valueAt(loop)){
								String name= (String) lvFilter.getItemAtPosition(checkedItems.keyAt(loop));
								if(name.equalsIgnoreCase("All")){
									selectedNames=ALL;
									break;
								}
								selectedNames+=name;
								if(loop != checkedItems.size()-1)
									selectedNames+="|";
							}
						}
						if(selectedNames.endsWith("|"))
							selectedNames=selectedNames.substring(0, selectedNames.length()-1);
						
						cloneModel.setFilter3(selectedNames);
					}
				}	
				
				break;
			default:
				break;
			}
		}
		if(serviceInterface!=null){
			// Called with a model even when no tab set a field.
			serviceInterface.onComplete(cloneModel);
		}
		dismiss();
	}

	/**
	 * @return the serviceInterface
	 */
	public ServiceInterface<ScheduleCloneModel> getServiceInterface() {
		return serviceInterface;
	}

	/**
	 * @param serviceInterface the serviceInterface to set
	 */
	public void setServiceInterface(ServiceInterface<ScheduleCloneModel> serviceInterface) {
		this.serviceInterface = serviceInterface;
	}

	/**
	 * @param selectedFilters the selectedFilters to set
	 */
	public void setSelectedFilters(ArrayList<String> selectedFilters) {
		this.selectedFilters = selectedFilters;
	}

}
