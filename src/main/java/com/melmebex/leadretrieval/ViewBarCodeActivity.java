package com.melmebex.leadretrieval;

import androidx.fragment.app.Fragment;

import com.melmebex.SinglePaneActivity;

/** Phone screen of the user's own QR code: ViewBarcodeFragment with the intent's extras as arguments. */
public class ViewBarCodeActivity extends SinglePaneActivity {

    @Override
    public Fragment onCreatePane() {
        Fragment fragment = new ViewBarcodeFragment();
        fragment.setArguments(intentToFragmentArguments(getIntent()));
        return fragment;
    }
}
