package com.melmebex.multievent;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import com.melmebex.R;
import com.melmebex.TBWebsiteModel;
import com.melmebex.utility.TBToast;

/**
 * Shows an event that is not live yet (its POPUP_TEXT) and asks for its admin access code
 * (ADMIN_ALLOW_ACCESS_CODE). Only the right code answers the target fragment: RESULT_OK with
 * IS_ALLOW true and the event (CONFIG_ARRAYLIST) back. A wrong code or Cancel answers nothing.
 */
public class AdminAccessDialog extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Bundle args = getArguments();
        final EditText code = new EditText(getActivity());
        code.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        code.setHint(R.string.admin_access_code_hint);
        return new AlertDialog.Builder(getActivity()).setMessage(args.getString("POPUP_TEXT")).setView(code)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String entered = code.getText().toString().trim();
                        if (!TextUtils.isEmpty(entered) && entered.equals(args.getString("ADMIN_ALLOW_ACCESS_CODE"))) {
                            Intent data = new Intent();
                            data.putExtra("IS_ALLOW", true);
                            data.putExtra("CONFIG_ARRAYLIST", (TBWebsiteModel) args.getParcelable("CONFIG_ARRAYLIST"));
                            getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, data);
                        } else {
                            TBToast.makeToast(getActivity(), getString(R.string.wrong_access_code), Toast.LENGTH_SHORT).show();
                        }
                    }
                })
                .setNegativeButton(R.string.cancel, null).create();
    }
}
