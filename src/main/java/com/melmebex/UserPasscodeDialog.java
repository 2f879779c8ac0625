/*
 * Checks a typed passcode against the passcode of the module set by setTargetedModule and reports
 * to the listener. setTargetedModule and setServiceInterface must both be called before the dialog
 * is shown. The dialog reads module when it is built (for the title) and reads it again on OK, and
 * it uses listener without a null check. A match writes two preferences and passes the same module
 * object back; every other outcome passes null.
 */
package com.melmebex;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import com.melmebex.asynctask.ServiceInterface;
import com.melmebex.utility.TBToast;
import com.melmebex.utility.TBUtils;

import java.util.Locale;

/**
 * Asks for the passcode of a passcode-protected module (is_active 3). The right passcode unlocks the
 * module: it is stored as PASSCODE and the module's name is added to ENABLED_MODULES ("LABEL," each),
 * which the home screen's passcode gate reads, and the listener gets the module. A wrong passcode or
 * Cancel gives the listener null.
 */
public class UserPasscodeDialog extends DialogFragment {

    private AppModuleInfo module;
    private ServiceInterface<AppModuleInfo> listener;

    public void setTargetedModule(AppModuleInfo module) {
        this.module = module;
    }

    public void setServiceInterface(ServiceInterface<AppModuleInfo> listener) {
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final EditText passcode = new EditText(getActivity());
        passcode.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        passcode.setHint(R.string.passcode_hint);
        // The title is the module's icon name, so a missing module fails here when the dialog is
        // built, not later on OK.
        return new AlertDialog.Builder(getActivity()).setTitle(module.getIcon_name()).setView(passcode)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String code = passcode.getText().toString().trim();
                        // The entry is trimmed before the comparison. An empty entry is rejected
                        // even if the module's passcode is empty.
                        if (!TextUtils.isEmpty(code) && code.equals(module.getPasscode())) {
                            TBUtils.addPreferences("PASSCODE", code, getActivity());
                            // The stored list grows by appending: "MAPS," becomes "MAPS,AGENDA,"
                            // for label "agenda". Nothing checks for duplicates, so unlocking the
                            // same module again appends its label a second time. Locale.ENGLISH
                            // keeps the uppercasing the same on every device locale; a Turkish
                            // locale, for example, would otherwise turn "i" into a dotted capital.
                            TBUtils.addPreferences("ENABLED_MODULES", TBUtils.getPreferences("ENABLED_MODULES", "", getActivity())
                                    + module.getLabel().toUpperCase(Locale.ENGLISH) + ",", getActivity());
                            listener.onComplete(module);
                        } else {
                            TBToast.makeToast(getActivity(), getString(R.string.wrong_passcode), Toast.LENGTH_SHORT).show();
                            // null is the failure signal, so the listener must null-check before
                            // it uses the module.
                            listener.onComplete(null);
                        }
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onComplete(null);
                    }
                }).create();
    }
}
