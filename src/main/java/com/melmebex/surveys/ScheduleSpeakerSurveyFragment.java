/*
 * Lists the speakers of one event that can be surveyed for the current user. onCreateView inflates
 * the layout and creates the list and views. onActivityCreated then loads speakers from
 * SpeakerDAOImpl and binds a SpeakerListAdapter, so the two must run in that order. Tapping a
 * speaker opens its survey as a nested fragment on tablets or in a separate SurveyActivity on
 * phones.
 */
package com.melmebex.surveys;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.melmebex.BaseFragment;
import com.melmebex.OnFragmentInteractionListener;
import com.melmebex.R;
import com.melmebex.app.TBApplication;
import com.melmebex.speaker.SpeakerDAOImpl;
import com.melmebex.speaker.SpeakerListAdapter;
import com.melmebex.speaker.SpeakerModel;
import com.melmebex.utility.TBUtils;

import java.util.ArrayList;

public class ScheduleSpeakerSurveyFragment extends Fragment{

	public String eventId;
	public View rootView;
	public ArrayList<SpeakerModel> speakerItems;
	public String userId= "";
	public ListView listView;
	public TextView emptyText;
	/**
	 * Set in onCreateView, this decides how a tapped speaker's survey is opened.
	 */
	public boolean tabletLayout = false;

	private void setUpViews() {
		listView = (ListView) rootView.findViewById(R.id.listspeaker);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setUpData();		
	}

	private void setUpData() {
		// Arguments must have been set. The event id is read as an int and kept as a string for
		// the DAO, so a missing key gives "0".
		Bundle argBundle = getArguments();
		if (argBundle.containsKey("EXTRA_EVENT_ID")) {
			eventId = Integer.toString(argBundle.getInt("EXTRA_EVENT_ID"));
		} else {
			eventId = Integer.toString(getArguments().getInt("EXTRA_EVENT_ID"));
		}
		// Falls back to "0" when the application holds no user id.
		userId = "0";

		if (!TextUtils.isEmpty(((TBApplication)getActivity().getApplicationContext()).getUserId_2())) {
			userId = ((TBApplication)getActivity().getApplicationContext()).getUserId_2();
		}

		OnFragmentInteractionListener clickListener = new OnFragmentInteractionListener() {
			@Override
			public void onFragmentInteraction(BaseFragment fragment) {
				if (fragment != null && fragment.getArguments() != null) {
					// On tablets, the speaker fragment's arguments get can_back and the event id,
					// and it is shown in the detail pane. Parsing eventId back cannot fail, since
					// it came from Integer.toString.
					if (tabletLayout) {
						Bundle arguments = fragment.getArguments();
						arguments.putBoolean("can_back", true);
						arguments.putInt("EXTRA_EVENT_ID", Integer.parseInt(eventId));
						SurveyContainerFragment surveyContainerFragment = new SurveyContainerFragment();
						surveyContainerFragment.setArguments(arguments);
						showNestedFragment(surveyContainerFragment);
					} else {
						// On phones, only the title, event id and arg_detail are passed on to a
						// new SurveyActivity.
						Intent intent = new Intent(getActivity(), SurveyActivity.class);
						intent.putExtra(Intent.EXTRA_TITLE,
								getString(R.string.Speaker_Survey));
						intent.putExtra("EXTRA_EVENT_ID", Integer.parseInt(eventId));
						intent.putExtra("arg_detail", fragment.getArguments().getString("arg_detail"));
						startActivity(intent);
					}
				}
			}
		};
		SpeakerDAOImpl speakerDAO = new SpeakerDAOImpl(getActivity());
		// Speakers are added into the list made in onCreateView, so the adapter and this fragment
		// share one list instance.
		speakerItems.addAll( speakerDAO.getEventSpeakersSurvey(eventId, userId));
		SpeakerListAdapter speakerAdapter = new SpeakerListAdapter(getActivity(), speakerItems, clickListener, true);
		speakerAdapter.setMyShowEnable(false);
		speakerAdapter.setWithHerader(false);
		speakerAdapter.setForScheduleDetail(true);
		listView.setAdapter(speakerAdapter);
		if (speakerItems.isEmpty()) {
			emptyText.setVisibility(View.VISIBLE);
		} else {
			emptyText.setVisibility(View.GONE);
		}
		listView.setEmptyView(rootView.findViewById(android.R.id.empty));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		tabletLayout = TBUtils.isTablet(getActivity());
		rootView = inflater.inflate(R.layout.fragment_schedule_speaker_survey, container, false);
		speakerItems = new ArrayList<SpeakerModel>();
		emptyText = (TextView) rootView.findViewById(R.id.emptyText);
		setUpViews();

		return rootView;
	}

	private void showNestedFragment(Fragment fragment) {
		FragmentTransaction transaction = getParentFragment().getFragmentManager().beginTransaction();
		transaction.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left,
				R.anim.slide_in_left, R.anim.slide_out_right);
		// The host layout must contain detail_container. The back-stack entry lets Back return to
		// the list, using the last two animations.
		transaction.replace(R.id.detail_container, fragment, "detail_fragment");
		transaction.addToBackStack(null);
		transaction.commit();
	}
}
