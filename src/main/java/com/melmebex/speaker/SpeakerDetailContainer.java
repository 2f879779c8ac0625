/*
 * Fragment that wraps a speaker detail fragment inside a frame with a help icon, an optional back
 * icon and a schedule button. onCreateView hands the button and its own arguments to a new detail
 * fragment and places that fragment under the "detail" tag. notifyDataSetChanged later finds it by
 * that tag to refresh its schedule status, and onDestroy passes the destroy call on to it.
 */
package com.melmebex.speaker;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ViewFlipper;

import com.melmebex.DetailBaseFragmentInterface;
import com.melmebex.ListBaseFragment;
import com.melmebex.R;
import com.melmebex.customViews.TBDialog;
import com.melmebex.utility.Logger;
import com.melmebex.utility.TBConfiguration;

public class SpeakerDetailContainer extends ListBaseFragment
		implements View.OnClickListener, DetailBaseFragmentInterface {
	/**
	 * Tag used both when the detail fragment is placed and when notifyDataSetChanged looks it up
	 * again.
	 */
	private static final String DETAIL = "detail";
	SpeakerDetailFragment detailFragment;

	@Override
	public boolean isBaseFragmentInDetailHierarchy() {
		return true;
	}

	@Override
	public void notifyDataSetChanged() {
		// Does nothing when no fragment holds the tag, for example before the transaction below
		// has run.
		if (getFragmentManager().findFragmentByTag(DETAIL) != null) {
			((SpeakerDetailFragment) getFragmentManager()
					.findFragmentByTag(DETAIL)).changeMyShowStatus();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.icn_detail_help:
				TBDialog.show(getActivity(), R.string.tip_speaker_details);
				break;
			case R.id.icon_detail_back:
				// The back icon removes this entry from the back stack at once.
				getFragmentManager().popBackStackImmediate();
				break;
			default:
				break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(
				R.layout.fragment_schedule_detail_container, container, false);
		detailFragment = new SpeakerDetailFragment();
		Button button = (Button) rootView.findViewById(R.id.detail_right_button);
		// The detail fragment gets the button before its visibility is set here.
		detailFragment.setAddToMyshow(button);
		TBConfiguration tbConfig = TBConfiguration
				.getInstence(getActivity());
		String hasMySpeakers = tbConfig.getAppConfig().getHasMySpeakers();
		// Same config test as in the detail activity: an empty value or "0" hides the button.
		if (!TextUtils.isEmpty(hasMySpeakers) && !"0".equals(hasMySpeakers)) {
			button.setVisibility(View.VISIBLE);
		} else {
			button.setVisibility(View.GONE);
		}
		Bundle arguments = getArguments();
		if (arguments != null) {
			detailFragment.setArguments(arguments);
		}
		// Only when can_back is present and true does the back icon appear. Only the flipper's
		// current child gets the click listener.
		if (arguments != null && arguments.containsKey("can_back")) {
			if (arguments.getBoolean("can_back")) {
				ViewFlipper navigationIcon = (ViewFlipper) rootView.findViewById(R.id.navigation_icon);
				navigationIcon.setVisibility(View.VISIBLE);
				navigationIcon.getCurrentView().setOnClickListener(this);
				rootView.findViewById(R.id.img_divider).setVisibility(View.VISIBLE);
			}
		}
		// The detail fragment goes into the same fragment manager as this container, and the
		// commit runs later, after this view has been returned.
		getFragmentManager().beginTransaction()
				.replace(R.id.detail_sub_container,
						detailFragment,
						DETAIL)
				.commit();
		return rootView;
	}

	@Override
	public void onDestroy() {
		// Exceptions from the detail fragment's onDestroy are logged so this fragment still calls
		// super.onDestroy.
		if (detailFragment != null) {
			try {
				detailFragment.onDestroy();
			} catch (Exception e) {
				Logger.e("Error", e.getMessage());
			}
		}
		super.onDestroy();
	}
}
