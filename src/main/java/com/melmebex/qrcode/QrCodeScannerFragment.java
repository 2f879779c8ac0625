package com.melmebex.qrcode;

import com.melmebex.BaseFragment;

/** The QR check-in scanner. */
public class QrCodeScannerFragment extends BaseFragment {
}
