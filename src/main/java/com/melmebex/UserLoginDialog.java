/*
 * Compares a typed code with the access code given to setServiceInterface, and reports the outcome
 * through the listener once, when a button is pressed. setServiceInterface must be called before
 * the dialog is shown, because both buttons use listener, accessCode and websiteId without a null
 * check. The dialog's only view is a password-masked text field, and it is read only when OK is
 * pressed.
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

/**
 * Asks for the access code of a child event. The event's own code opens it: the event is stored
 * as the global CHILD_EVENT_ACCESS, which lets it open without asking again, and the listener gets
 * true. A wrong code or Cancel gives the listener false.
 */
public class UserLoginDialog extends DialogFragment {

    /**
     * All three fields are set only by setServiceInterface; nothing in this class saves or
     * restores them.
     */
    private ServiceInterface<Boolean> listener;
    private String accessCode;
    private String websiteId;

    public void setServiceInterface(ServiceInterface<Boolean> listener, String accessCode, String websiteId) {
        this.listener = listener;
        this.accessCode = accessCode;
        this.websiteId = websiteId;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final EditText code = new EditText(getActivity());
        code.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        code.setHint(R.string.access_code_hint);
        return new AlertDialog.Builder(getActivity()).setTitle(R.string.access_code_title).setView(code)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The entry is trimmed, so " 1234 " matches "1234". An entry that is empty
                        // after trimming is always rejected, whatever accessCode holds.
                        String entered = code.getText().toString().trim();
                        if (!TextUtils.isEmpty(entered) && entered.equals(accessCode)) {
                            // The preference is written before the listener runs, so the
                            // listener's code can already read it.
                            TBUtils.addGlobalPreferences("CHILD_EVENT_ACCESS", websiteId, getActivity());
                            listener.onComplete(true);
                        } else {
                            // The toast comes first and the listener gets false afterwards, the
                            // same value Cancel gives.
                            TBToast.makeToast(getActivity(), getString(R.string.wrong_access_code), Toast.LENGTH_SHORT).show();
                            listener.onComplete(false);
                        }
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Cancel gives the same false as a wrong code, so the listener cannot tell
                        // the two apart.
                        listener.onComplete(false);
                    }
                }).create();
    }
}
