/*
 * Builds a non-cancelable AlertDialog from the TBConfiguration instance: its message is the terms
 * text, and its single button stores the terms counter in the preferences.
 */
package com.melmebex.login;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import com.melmebex.R;
import com.melmebex.utility.TBConfiguration;
import com.melmebex.utility.TBUtils;

/**
 * The event's terms of use (the HasTermsOfUse text). It stays until the user accepts them, which
 * records the version accepted (the configuration's TC_Count) as STR_TERMS_OF_USE_COUNTER.
 */
public class TermsAndConditionDialog extends DialogFragment {

    /**
     * The public no-argument constructor lets the framework recreate the dialog, for example after
     * a configuration change.
     */
    public TermsAndConditionDialog() {
    }

    public TermsAndConditionDialog(Context context) {
        this();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Without this, Back or a touch outside would close the dialog without recording
        // acceptance.
        setCancelable(false);
        final TBConfiguration configuration = TBConfiguration.getInstence(getActivity());
        return new AlertDialog.Builder(getActivity()).setTitle(R.string.terms_title)
                .setMessage(configuration.getAppConfig().getHasTermsOfUse().getValue())
                .setPositiveButton(R.string.accept, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The stored value is the counter read when the button is pressed, from
                        // the configuration fetched once in onCreateDialog.
                        TBUtils.addPreferences("STR_TERMS_OF_USE_COUNTER", configuration.getTC_Count(), getActivity());
                    }
                }).create();
    }
}
