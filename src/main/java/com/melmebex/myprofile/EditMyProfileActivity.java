package com.melmebex.myprofile;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.melmebex.FragmentTransitionRequestListener;
import com.melmebex.HomeIconFragment;
import com.melmebex.R;
import com.melmebex.SinglePaneActivity;

/** Phone screen of the profile form; once the profile is saved it shows the saved profile. */
public class EditMyProfileActivity extends SinglePaneActivity implements FragmentTransitionRequestListener {

    @Override
    public Fragment onCreatePane() {
        return new EditMyProfileFragment();
    }

    @Override
    public void navigateFragmentTo(HomeIconFragment.Module module) {
        if (module == HomeIconFragment.Module.MYPROFILE) {
            // A profile screen below this one is replaced, so that it shows the saved values.
            Intent intent = new Intent(this, MyProfileActivity.class);
            intent.putExtra(Intent.EXTRA_TITLE, getString(R.string.my_profile));
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        }
    }
}
