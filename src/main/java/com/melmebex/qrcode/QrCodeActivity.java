package com.melmebex.qrcode;

import androidx.fragment.app.Fragment;

import com.melmebex.SinglePaneActivity;

/** Phone screen of the QR check-in scanner: QrCodeScannerFragment with the intent's extras as arguments. */
public class QrCodeActivity extends SinglePaneActivity {

    @Override
    public Fragment onCreatePane() {
        Fragment fragment = new QrCodeScannerFragment();
        fragment.setArguments(intentToFragmentArguments(getIntent()));
        return fragment;
    }
}
