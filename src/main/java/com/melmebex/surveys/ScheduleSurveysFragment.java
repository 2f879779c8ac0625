/*
 * Shows a schedule item's surveys as tabs: a session survey, a speaker survey, or both. The choice
 * comes from the schedule survey settings in TBConfiguration and the is_from_schedule_clone
 * argument. onCreateView finds the tab strip and pager, and onActivityCreated then builds the
 * adapter, links the strip and reselects the last viewed tab. onPageSelected keeps the tab index
 * in a static field, so it survives recreation and is shared by every instance.
 */
package com.melmebex.surveys;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.melmebex.R;
import com.melmebex.customViews.PagerSlidingTabStrip;
import com.melmebex.utility.Logger;
import com.melmebex.utility.TBConfiguration;
import com.melmebex.utility.TBUtils;

public class ScheduleSurveysFragment extends Fragment implements ViewPager.OnPageChangeListener{

	public com.melmebex.customViews.PagerSlidingTabStrip tabStrip;
	public ViewPager viewPager;
	public View rootView;
	/**
	 * The field is static, so the newest instance's adapter replaces any earlier one.
	 */
	public static ScheduleSurveryAdapter pagerAdapter;
	public static int mSelectedPage = 0;

	private void setUpViews()
	{
		tabStrip = (PagerSlidingTabStrip) rootView.findViewById(R.id.tabs);
		viewPager = (ViewPager) rootView.findViewById(R.id.pager);


		if (TBUtils.isTablet(getActivity())) {
			tabStrip.setTextSize(16);
		}else {
			tabStrip.setTextSize(14);
		}

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The adapter uses this fragment's child manager, so the tab fragments go with it.
		pagerAdapter = new ScheduleSurveryAdapter(getChildFragmentManager()); 
		viewPager.setAdapter(pagerAdapter);

		tabStrip.setViewPager(viewPager);
		if (!TBUtils.isTablet(getActivity())) {
			tabStrip.setTextSize(15);
		}else {
			tabStrip.setTextSize(16);
		}
		tabStrip.setOnPageChangeListener(this);
		// Restores the tab last selected in any instance. ViewPager clamps an index past the
		// current count to the last tab.
		viewPager.setCurrentItem(mSelectedPage);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_schedule_surveys, container,
				false);

		setUpViews();
		return rootView;
	}

	/**
	 * Count, titles and pages all follow the same settings. With is_from_schedule_clone there is
	 * one session tab; otherwise there are two tabs when both settings are active, and one tab in
	 * every other case.
	 */
	public class ScheduleSurveryAdapter extends FragmentStatePagerAdapter
	{
		public ScheduleSurveryAdapter(FragmentManager fm) {
			super(fm);
		}

		public CharSequence getPageTitle(int position)
		{
			String title="";
			switch (position)
			{
			case 0:
				// The first tab is the speaker survey only when the speaker setting is active and
				// the session setting is missing or inactive. In either branch, a blank value
				// gives a single-space title.
				if(getArguments().getBoolean("is_from_schedule_clone")){
					title = getString(R.string.about_the_session);
				}else{
					if(TBConfiguration.getInstence(getActivity().getApplicationContext()).getAppConfig().getSchedule_SurveyAboutTheSpeaker() != null && (1 == TBConfiguration.getInstence(getActivity().getApplicationContext()).getAppConfig().getSchedule_SurveyAboutTheSpeaker().getIs_active()) && (TBConfiguration.getInstence(getActivity().getApplicationContext()).getAppConfig().getSchedule_SurveyAboutTheSession()==null || (1 != TBConfiguration.getInstence(getActivity().getApplicationContext()).getAppConfig().getSchedule_SurveyAboutTheSession().getIs_active()))){
						if(!TBConfiguration.getInstence(getActivity().getApplicationContext()).getAppConfig().getSchedule_SurveyAboutTheSpeaker().getValue().equals("")){
							title = TBConfiguration.getInstence(getActivity().getApplicationContext()).getAppConfig().getSchedule_SurveyAboutTheSpeaker().getValue();
						}else{
							title = " ";
						}
					}else{
						if(TBConfiguration.getInstence(getActivity().getApplicationContext()).getAppConfig().getSchedule_SurveyAboutTheSession() != null && !TBConfiguration.getInstence(getActivity().getApplicationContext()).getAppConfig().getSchedule_SurveyAboutTheSession().getValue().equals("") &&(1 == TBConfiguration.getInstence(getActivity().getApplicationContext()).getAppConfig().getSchedule_SurveyAboutTheSession().getIs_active())){
							title = TBConfiguration.getInstence(getActivity().getApplicationContext()).getAppConfig().getSchedule_SurveyAboutTheSession().getValue();
						}else{
							title = " ";
						}
					}
				}
				break;
			case 1:
				// This case is only reached when getCount returns 2, that is, when both settings
				// are active.
				title = TBConfiguration.getInstence(getActivity().getApplicationContext()).getAppConfig().getSchedule_SurveyAboutTheSpeaker().getValue();
				break;
			}
			return title;

		}

		@Override
		public Fragment getItem(int position) {
			Fragment fragment = null;
			switch (position) {
			case 0:
				if(getArguments().getBoolean("is_from_schedule_clone")){
					fragment = new SurveyFragment();
					fragment.setArguments(getArguments());
					return fragment;
				}else{
					// This is the same test as in getPageTitle, so tab 0's title and page name the
					// same survey.
					if(TBConfiguration.getInstence(getActivity().getApplicationContext()).getAppConfig().getSchedule_SurveyAboutTheSpeaker() != null && (1 == TBConfiguration.getInstence(getActivity().getApplicationContext()).getAppConfig().getSchedule_SurveyAboutTheSpeaker().getIs_active()) && (TBConfiguration.getInstence(getActivity().getApplicationContext()).getAppConfig().getSchedule_SurveyAboutTheSession()==null || (1 != TBConfiguration.getInstence(getActivity().getApplicationContext()).getAppConfig().getSchedule_SurveyAboutTheSession().getIs_active()))){
						fragment = new ScheduleSpeakerSurveyFragment();
						fragment.setArguments(getArguments());
						return fragment;
					}else{
						fragment = new SurveyFragment();
						fragment.setArguments(getArguments());
						return fragment;
					}
				}
			case 1:
				fragment = new ScheduleSpeakerSurveyFragment();
				fragment.setArguments(getArguments());
				return fragment;
			}
			return fragment;
		}

		@Override
		public int getCount()
		{
			// With speaker and session both active this gives 2. With speaker active and session
			// inactive or missing it gives 1, a speaker tab. With neither active it still gives 1,
			// showing a SurveyFragment.
			if(getArguments().getBoolean("is_from_schedule_clone")){
				return  1;
			}else{
				if(TBConfiguration.getInstence(getActivity().getApplicationContext()).getAppConfig().getSchedule_SurveyAboutTheSpeaker() != null && (1 == TBConfiguration.getInstence(getActivity().getApplicationContext()).getAppConfig().getSchedule_SurveyAboutTheSpeaker().getIs_active())){
					if(TBConfiguration.getInstence(getActivity().getApplicationContext()).getAppConfig().getSchedule_SurveyAboutTheSession()!=null &&(1 == TBConfiguration.getInstence(getActivity().getApplicationContext()).getAppConfig().getSchedule_SurveyAboutTheSession().getIs_active())){
						return  2;
					}else {
						return  1;
					}
					
				}else{
					if(TBConfiguration.getInstence(getActivity().getApplicationContext()).getAppConfig().getSchedule_SurveyAboutTheSession()!=null &&(1 == TBConfiguration.getInstence(getActivity().getApplicationContext()).getAppConfig().getSchedule_SurveyAboutTheSession().getIs_active())){
						return  1;
					}else {
					}
				}
			}
			return 1;
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		// Stored statically so the next instance's onActivityCreated reopens this tab.
		mSelectedPage = position;
		Logger.d("selected: ", "selected: " + mSelectedPage);
	}
}
