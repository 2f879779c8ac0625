/*
 * Shows a three-tab support screen. onCreateView inflates the layout, finds the tab strip and
 * pager, and records a click count. onActivityCreated then builds the pages, once those views
 * exist. Each page's HTML string resource becomes a SupportModel that SupportPageAdapter renders
 * in a WebView. An argument, or a later showPowerBy call, can jump straight to the third tab.
 */
package com.melmebex.support;

import android.os.Bundle;
import android.text.Html;
import android.text.SpannableString;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.melmebex.BaseFragment;
import com.melmebex.ClickCountDAOImpl;
import com.melmebex.R;
import com.melmebex.customViews.PagerSlidingTabStrip;
import com.melmebex.utility.TBUtils;

import java.sql.SQLException;
import java.util.ArrayList;

public class SupportFragment extends BaseFragment {

	public View rootView;
	public PagerSlidingTabStrip tabStrip;
	public ViewPager viewPager;
	public SupportPageAdapter pageAdapter;
	public ArrayList<SupportModel> pageModels;

	/**
	 * set the view initially
	 */
	private void setUpViews()
	{
		tabStrip = (PagerSlidingTabStrip) rootView.findViewById(R.id.tabs);
		viewPager = (ViewPager) rootView.findViewById(R.id.pager);
		// The list is created here so setUpData can fill it, which means onCreateView must run
		// before onActivityCreated.
		pageModels = new ArrayList<SupportModel>();
		if (!TBUtils.isTablet(getActivity())) {
			tabStrip.setTextSize(15);
		}
		else {
			tabStrip.setTextSize(16);
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setUpData();
	}

	/**
	 * set up  initially
	 */
	private void setUpData()
	{
		// A limit of 3 keeps all three pages alive while swiping, so their WebViews are not
		// rebuilt.
		viewPager.setOffscreenPageLimit(3);
		// fromHtml parses the resource into styled text, and Linkify.ALL adds link spans for plain
		// web addresses, emails, phone numbers and map addresses. toHtml then writes it back, so
		// those become anchor tags the WebView can follow.
		SpannableString supportSpan=new SpannableString(Html.fromHtml(getString(R.string.support)));
		SpannableString feedbackSpan=new SpannableString(Html.fromHtml(getString(R.string.feedback)));
		SpannableString learnSpan=new SpannableString(Html.fromHtml(getString(R.string.learn)));
		Linkify.addLinks(supportSpan, Linkify.ALL);
		Linkify.addLinks(feedbackSpan, Linkify.ALL);
		Linkify.addLinks(learnSpan, Linkify.ALL);
		String supportHtml="<body>"+Html.toHtml(supportSpan)+"</body>";
		String feedbackHtml="<body>"+Html.toHtml(feedbackSpan)+"</body>";
		String learnHtml="<body>"+Html.toHtml(learnSpan)+"</body>";
		SupportModel supportModel = new SupportModel(getString(R.string.supportHeader), supportHtml);
		SupportModel feedbackModel = new SupportModel(getString(R.string.feedbackHeader), feedbackHtml);
		SupportModel learnModel = new SupportModel(getString(R.string.learnHeader), learnHtml);

		pageModels.add(supportModel);
		pageModels.add(feedbackModel);
		pageModels.add(learnModel);

		pageAdapter = new SupportPageAdapter(pageModels, getActivity());
		viewPager.setAdapter(pageAdapter);

		// Tab titles come from the adapter's getPageTitle, so the adapter must be set on the pager
		// before the strip is wired to it.
		tabStrip.setViewPager(viewPager);
		if (!TBUtils.isTablet(getActivity())) {
			tabStrip.setTextSize(15);
		}
		else {
			tabStrip.setTextSize(16);
		}
		Bundle argBundle = getArguments();
		// Index 2 is the third page, the one built from R.string.learn.
		if(argBundle != null && argBundle.getBoolean("EXTRA_IS_POWERED_BY")) {
			viewPager.setCurrentItem(2);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_support, container,
				false);

		setUpViews();
		try {
			ClickCountDAOImpl countDAOImpl = new ClickCountDAOImpl(getActivity());
			// A SQLException only prints a stack trace, so a failed count never stops the screen
			// from showing.
			countDAOImpl.insertClickCount(40, 0, "Support");
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return rootView;
	}

	public void showPowerBy() {
		// viewPager is null until onCreateView runs, and before that this call does nothing.
		if(viewPager != null) viewPager.setCurrentItem(2);
	}
}
