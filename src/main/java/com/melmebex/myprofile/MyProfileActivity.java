package com.melmebex.myprofile;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.melmebex.FragmentTransitionRequestListener;
import com.melmebex.HomeIconFragment;
import com.melmebex.SinglePaneActivity;

/** Phone screen of the user's profile: MyProfileFragment with the intent's extras as arguments. */
public class MyProfileActivity extends SinglePaneActivity implements FragmentTransitionRequestListener {

    @Override
    public Fragment onCreatePane() {
        Fragment fragment = new MyProfileFragment();
        fragment.setArguments(intentToFragmentArguments(getIntent()));
        return fragment;
    }

    /** Opens the profile form, as HomeActivity does on phones. */
    @Override
    public void navigateFragmentTo(HomeIconFragment.Module module) {
        if (module == HomeIconFragment.Module.OPEN_EDIT_PROFILE) {
            Intent intent = new Intent(this, EditMyProfileActivity.class);
            intent.putExtra(Intent.EXTRA_TITLE, "Edit Profile");
            startActivity(intent);
        }
    }
}
