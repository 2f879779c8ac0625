package com.melmebex.leadretrieval;

import com.melmebex.BaseFragment;

/** The user's own QR code. */
public class ViewBarcodeFragment extends BaseFragment {
}
