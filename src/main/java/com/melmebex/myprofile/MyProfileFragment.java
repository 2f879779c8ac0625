/*
 * Builds the profile screen from the signed-in attendee's stored row. It looks the attendee up by
 * the application's attendee id, fills the name, a detail block and the photo, and wires the edit
 * button to the host activity. The host must implement FragmentTransitionRequestListener;
 * MyProfileActivity does, and it opens EditMyProfileActivity when asked.
 */
package com.melmebex.myprofile;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.melmebex.BaseFragment;
import com.melmebex.FragmentTransitionRequestListener;
import com.melmebex.HomeIconFragment;
import com.melmebex.R;
import com.melmebex.app.TBApplication;
import com.melmebex.attendee.AttendeeDAOImpl;
import com.melmebex.attendee.AttendeeModel;
import com.melmebex.utility.TBUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * The user's saved profile (the own row of tb_attendees) with a button that asks the host, a
 * FragmentTransitionRequestListener, to open the profile form.
 */
public class MyProfileFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_profile, container, false);
        // When no row is found the lookup gives null, and the views keep their layout defaults,
        // but the edit button below is still wired.
        AttendeeModel attendee = new AttendeeDAOImpl(getActivity())
                .getAttendeesDetails(((TBApplication) getActivity().getApplicationContext()).getAttendeeId());
        if (attendee != null) {
            ((TextView) view.findViewById(R.id.my_profile_name)).setText(attendee.getFirstName() + " " + attendee.getLastName());
            ((TextView) view.findViewById(R.id.my_profile_details)).setText(TBUtils.join("\n", attendee.getTitle(),
                    attendee.getCompanyName(), attendee.getEmail(), attendee.getPhone(), attendee.getOfficePhone(),
                    attendee.getCity(), attendee.getState(), attendee.getCountry(), attendee.getWebsite(),
                    attendee.getAttendeeBio()));
            // The placeholder no_img shows both when the photo name is empty and when loading
            // fails.
            DisplayImageOptions options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.no_img)
                    .showImageOnFail(R.drawable.no_img).build();
            // The stored photo name is passed straight to the image loader as the image URI.
            ImageLoader.getInstance().displayImage(attendee.getPhoto_Name(), (ImageView) view.findViewById(R.id.my_profile_image), options);
        }
        // The cast throws ClassCastException if the host activity doesn't implement
        // FragmentTransitionRequestListener.
        view.findViewById(R.id.btn_edit_profile).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((FragmentTransitionRequestListener) getActivity()).navigateFragmentTo(HomeIconFragment.Module.OPEN_EDIT_PROFILE);
            }
        });
        return view;
    }
}
