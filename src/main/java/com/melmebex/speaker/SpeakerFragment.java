/*
 * Lists speakers of one type with a search field on tablets, loading the list through a background
 * service task. onCreateView reads the speaker type from the arguments, creates the DAO and places
 * a list fragment as a child. onActivityCreated runs the first load. loadData builds a query from
 * the current search text, user id, website id and type. When it finishes it either fills the list
 * or clears it and shows an empty or no-results message. A search submit or cancel updates
 * searchString and loads again, and notifies the activity, which onAttach requires to be an
 * OnFragmentInteractionListener.
 */
package com.melmebex.speaker;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import com.melmebex.ListBaseFragment;
import com.melmebex.OnFragmentInteractionListener;
import com.melmebex.R;
import com.melmebex.app.TBApplication;
import com.melmebex.asynctask.ServiceInterface;
import com.melmebex.commonImpl.GetServiceImpl;
import com.melmebex.customViews.TBDialog;
import com.melmebex.utility.TBUtils;

import java.util.ArrayList;

public class SpeakerFragment extends ListBaseFragment implements View.OnClickListener {
	/**
	 * Values for EXTRA_SPEAKER_TYPE, passed to the list fragment and into the query as the speaker
	 * type id.
	 */
	public static final int TYPE_SPEAKERS = 1;
	public static final int TYPE_SPEAKERCLONE = 2;
	public static final String EXTRA_SPEAKER_TYPE = "EXTRA_SPEAKER_TYPE";
	private static final String LIST = "list";
	private OnFragmentInteractionListener mListener;
	private SpeakerListFragment listFragment;
	private GetServiceImpl<SpeakerModel> mLoadSpeakers;
	private View mRootView;
	private SpeakerDAOImpl mSpeakerDAO;
	private EditText searchView;
	private int mSpeakerType = TYPE_SPEAKERS;
	/**
	 * Starts empty, so the first load fetches every speaker.
	 */
	private String searchString="";

	private void cancelSearch() {
		// Clears the text, reloads the full list, hides the cancel icon on tablets, shows the
		// banner ads again if present, and closes the keyboard.
		setSearchString("");
		searchView.setText(searchString);
		loadData();
		searchView.clearFocus();
		if (TBUtils.isTablet(getActivity())) {
			mRootView.findViewById(R.id.cancel_search).setVisibility(View.INVISIBLE);
		}

		if (getActivity().findViewById(R.id.banner_ads_container) != null) {
			getActivity().findViewById(R.id.banner_ads_container).setVisibility(View.VISIBLE);
		}
		((InputMethodManager) getActivity().getSystemService(
				Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
				searchView.getWindowToken(), 0);
	}

	private void setUpViews() {
		// The list fragment is placed in the child fragment manager before loadData runs in
		// onActivityCreated, so onComplete has a list to fill.
		listFragment = new SpeakerListFragment();
		FragmentTransaction ft = getChildFragmentManager().beginTransaction();
		ft.replace(R.id.list_container, listFragment, LIST);
		ft.commit();
		mRootView.findViewById(R.id.sort_container).setVisibility(View.GONE);
		if (TBUtils.isTablet(getActivity())) {
			mRootView.findViewById(R.id.btn_speaker_help).setVisibility(View.GONE);
			// searchView is set only in this tablet branch.
			searchView = (EditText) mRootView.findViewById(R.id.edit_search_text);
			mRootView.findViewById(R.id.filter_hide_container2).setVisibility(View.GONE);
			mRootView.findViewById(R.id.cancel_search).setOnClickListener(this);
			if (searchView != null) {
				searchView.setHint(R.string.search_speakers_hint);
				searchView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
					@Override
					public void onFocusChange(View v, boolean hasFocus) {
						// Focusing the field shows the cancel icon and notifies the activity with
						// null.
						if (hasFocus) {
							mRootView.findViewById(R.id.cancel_search).setVisibility(View.VISIBLE);
							if (mListener != null) {
								mListener.onFragmentInteraction(null);
							}
						}
					}
				});
				searchView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
					@Override
					public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
						// Runs for any editor action, so the current text is searched whichever
						// key submits it.
						setSearchString(searchView.getText().toString());
						loadData();
						if (mListener != null) {
							mListener.onFragmentInteraction(null);
						}
						((InputMethodManager) getActivity().getSystemService(
								Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
								searchView.getWindowToken(), 0);
						return true;
					}
				});
				mRootView.findViewById(R.id.cancel_search).setOnClickListener(this);
			}
		} else {
			mRootView.findViewById(R.id.speaker_header).setBackgroundResource(0);
		}

		listFragment.setSpeakerType(mSpeakerType);
	}

	public void loadData() {
		// Cancels the previous load, if any, before building a new query.
		if (mLoadSpeakers != null) {
			mLoadSpeakers.cancel(true);
		}
		SpeakerModel speakerModel = new SpeakerModel();
		// The trim is stored back, so " Smith " is searched and later tested as "Smith".
		searchString = searchString.trim();
		if(!TextUtils.isEmpty(searchString))
		{
			// The search text is sent only in the company-name field, and the name fields are left
			// unset.
			speakerModel.setSpeakerComapnyName(searchString);
		}
		else
		{
			// With no search text, all three name fields are sent as empty strings.
			speakerModel.setSpeakerName("");
			speakerModel.setSpeakerLastName("");
			speakerModel.setSpeakerComapnyName("");
		}
		speakerModel.setUserId(((TBApplication) getActivity().getApplicationContext()).getUserIdNumber());
		speakerModel.setWebsiteId(((TBApplication) getActivity().getApplicationContext()).getmWebsiteId());
		speakerModel.setSpeakerTypeId(mSpeakerType);
		mLoadSpeakers = new GetServiceImpl<SpeakerModel>(getActivity(), new ServiceInterface<ArrayList<SpeakerModel>>() {
			@Override
			public void onComplete(ArrayList<SpeakerModel> speakers) {
				// A null result clears the list. The message shown depends on whether a search was
				// active: data-not-available without search text, no-results with it.
				if (speakers != null) {
					listFragment.changeListItem(speakers);
				} else {
					if (listFragment != null && getActivity() != null) {
						listFragment.clearListFragment();
						if (TextUtils.isEmpty(searchString))
						{
							listFragment.showProgressOrMessage(false, getActivity().getString(R.string.data_not_available));
						}
						else
						{
							listFragment.showProgressOrMessage(false, getActivity().getString(R.string.search_no_results));
						}
					}
				}
			}
		}, mSpeakerDAO, speakerModel);
		mLoadSpeakers.execute();
	}

	@Override
	public void notifyDataSetChanged() {
		if (listFragment != null) {
			listFragment.notifyDataChanged();
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Loads after the view and the list fragment exist, because onComplete writes to
		// listFragment.
		loadData();
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		try {
			// A host activity that does not implement the listener fails here with a message
			// naming it.
			mListener = (OnFragmentInteractionListener) context;
		} catch (ClassCastException e) {
			throw new ClassCastException(context.toString()
									 + " must implement OnFragmentInteractionListener");
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_speaker_help:
				TBDialog.show(getActivity(), R.string.tip_speaker_list);
				break;
			case R.id.cancel_search:
				cancelSearch();
				break;
			default:
				break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mRootView = inflater.inflate(R.layout.fragment_speaker, container, false);
		// The type is read before setUpViews, which passes it to the list fragment.
		if (getArguments() != null) {
			if (getArguments().containsKey(EXTRA_SPEAKER_TYPE)) {
				mSpeakerType = getArguments().getInt(EXTRA_SPEAKER_TYPE);
			}
		}
		mSpeakerDAO = new SpeakerDAOImpl(getActivity());
		setUpViews();
		return mRootView;
	}

	@Override
	public void resetSelection() {
		if (listFragment != null) {
			listFragment.resetSelection();
		}
	}

	public void setSearchString(String searchString) {
		// Stores the text only; loadData must be called for the list to change.
		this.searchString = searchString;
	}

}
