/*
 * Decodes the exhibitor from its JSON argument, replaces its user id with the application's
 * current user, and fills the name, details and note views before any button is live. After that,
 * every action goes through onClick. The my-booths toggle asks the DAO for the stored state,
 * records the change, then relabels the button through showMyShowStatus. Saving a note sends a
 * separate model that carries only the id, the user and the note text. On a tablet, handouts are
 * added as a child fragment into this pane; on a phone they open as an activity.
 */
package com.melmebex.exhibitor;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.melmebex.BaseFragment;
import com.melmebex.OnDataChangedListener;
import com.melmebex.R;
import com.melmebex.app.TBApplication;
import com.melmebex.common.ui.HandoutActivity;
import com.melmebex.common.ui.HandoutFragment;
import com.melmebex.utility.TBToast;
import com.melmebex.utility.TBUtils;

/**
 * Detail pane of one exhibitor (argument "arg_detail": the ExhibitorModel as JSON): its details,
 * add to or remove from my booths, the user's note, and its handouts when it has any (on phones
 * in HandoutActivity, on tablets in this pane with the export button above them).
 */
public class ExhibitorDetailContainer extends BaseFragment implements View.OnClickListener {
    /**
     * Key under which ExhibitorListAdapter's row tap stores the exhibitor, serialized with Gson.
     */
    public static final String ARG_DETAIL = "arg_detail";
    private ExhibitorDAOImpl mDAO;
    /**
     * Decoded once in onCreateView; its user id is always overwritten there, so every DAO call
     * here uses the application's current user, not whatever the JSON carried.
     */
    private ExhibitorModel mExhibitor;
    private View mRootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_detail, container, false);
        mDAO = new ExhibitorDAOImpl(getActivity());
        // The argument must be present; without it there is no model to set the user on, and the
        // next line fails.
        mExhibitor = new Gson().fromJson(getArguments().getString(ARG_DETAIL), ExhibitorModel.class);
        mExhibitor.setUserId(((TBApplication) getActivity().getApplicationContext()).getUserId_2());
        ((TextView) mRootView.findViewById(R.id.txt_name)).setText(Uri.decode(mExhibitor.getExhibitorName()));
        // Details appear in this fixed order, booth first and country last. TextUtils.isEmpty
        // skips both null and empty values. Each kept value is URL-decoded and ends with a
        // newline; trim then drops the last one. Example: booth "A12", category null, city "Rome"
        // gives "A12" and "Rome" on two lines.
        String[] values = {mExhibitor.getExhibitorBooth(), mExhibitor.getExhibitorCategory(), mExhibitor.getExhibitorShortDesc(),
                mExhibitor.getExhibitorLongDesc(), mExhibitor.getExhibitorContactName(), mExhibitor.getExhibitorEmail(),
                mExhibitor.getTel(), mExhibitor.getExhibitorUrl(), mExhibitor.getCity(), mExhibitor.getCountry()};
        StringBuilder details = new StringBuilder();
        for (String value : values) {
            if (!TextUtils.isEmpty(value)) {
                details.append(Uri.decode(value)).append('\n');
            }
        }
        ((TextView) mRootView.findViewById(R.id.txt_details)).setText(details.toString().trim());
        ((EditText) mRootView.findViewById(R.id.edit_notes)).setText(mDAO.getExhibitorsNotes(mExhibitor));
        mRootView.findViewById(R.id.btn_my_show).setOnClickListener(this);
        mRootView.findViewById(R.id.btn_save_note).setOnClickListener(this);
        // The handouts button keeps its layout visibility and gets no listener unless the DAO
        // reports handouts for this exhibitor on the current website.
        if (mDAO.isHandout(String.valueOf(mExhibitor.getExhibitorId()),
                ((TBApplication) getActivity().getApplicationContext()).getmWebsiteId())) {
            mRootView.findViewById(R.id.btn_handouts).setVisibility(View.VISIBLE);
            mRootView.findViewById(R.id.btn_handouts).setOnClickListener(this);
        }
        // Labels the my-booths button before the view is first shown.
        showMyShowStatus();
        return mRootView;
    }

    /**
     * Asks the DAO rather than the model's inMyShow flag, so the label follows the stored state.
     * It returns that state so onClick can pass it on.
     */
    private boolean showMyShowStatus() {
        boolean inMyShow = mDAO.isInMyShow(mExhibitor.getUserId(), String.valueOf(mExhibitor.getExhibitorId()));
        ((Button) mRootView.findViewById(R.id.btn_my_show)).setText(inMyShow ? R.string.remove_from_my_booths : R.string.add_to_my_booths);
        return inMyShow;
    }

    @Override
    public void onClick(View v) {
        String exhibitorId = String.valueOf(mExhibitor.getExhibitorId());
        if (v.getId() == R.id.btn_my_show) {
            // The relation database queues the change for the next sync.
            if (mDAO.isInMyShow(mExhibitor.getUserId(), exhibitorId)) {
                // The branch follows the stored state, not the button label. Each branch records
                // the operation first and then changes the local booth list.
                mDAO.insertOperation("tb_user_exhibitor_relation", "exhibitor_id", exhibitorId, "delete", mExhibitor.getUserId());
                mDAO.removeExhibitorFromMyBooths(mExhibitor);
            } else {
                mDAO.insertOperation("tb_user_exhibitor_relation", "exhibitor_id", exhibitorId, "insert", mExhibitor.getUserId());
                mDAO.addExhibitorToMyBooth(mExhibitor);
            }
            // Re-reads the state after the change, so both the label and the value given to the
            // host reflect what the DAO now reports. The host is told only if it implements
            // OnDataChangedListener.
            boolean inMyShow = showMyShowStatus();
            if (getActivity() instanceof OnDataChangedListener) {
                ((OnDataChangedListener) getActivity()).onDataChangedListener(inMyShow);
            }
        } else if (v.getId() == R.id.btn_save_note) {
            // editExhibitorNotes reads the note from the name field.
            ExhibitorModel note = new ExhibitorModel();
            // A fresh model is used so the shown exhibitor's name is not overwritten by the note
            // text.
            note.setExhibitorId(mExhibitor.getExhibitorId());
            note.setUserId(mExhibitor.getUserId());
            note.setExhibitorName(((EditText) mRootView.findViewById(R.id.edit_notes)).getText().toString());
            mDAO.editExhibitorNotes(note);
            // The confirmation shows once editExhibitorNotes returns.
            TBToast.makeToast(getActivity(), getString(R.string.note_saved), Toast.LENGTH_SHORT).show();
        } else if (v.getId() == R.id.btn_handouts) {
            // Both the tablet and phone paths receive the same arguments: the exhibitor id and the
            // title.
            Bundle args = new Bundle();
            args.putString("exhibitor_id", exhibitorId);
            args.putString(Intent.EXTRA_TITLE, getString(R.string.handouts));
            if (TBUtils.isTablet(getActivity())) {
                // The export button belongs to this pane, not to the handout fragment, so it is
                // handed over with setTopButton. Its clicks are forwarded to the fragment. The
                // details scroll view is hidden so the added fragment takes its place in
                // detail_sub_container.
                final HandoutFragment handouts = new HandoutFragment();
                handouts.setArguments(args);
                Button export = (Button) mRootView.findViewById(R.id.btn_export);
                handouts.setTopButton(export);
                export.setVisibility(View.VISIBLE);
                export.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        handouts.exportButtonClicked();
                    }
                });
                mRootView.findViewById(R.id.detail_scroll).setVisibility(View.GONE);
                getChildFragmentManager().beginTransaction().add(R.id.detail_sub_container, handouts).commit();
            } else {
                // On a phone the arguments become the activity's intent extras.
                startActivity(new Intent(getActivity(), HandoutActivity.class).putExtras(args));
            }
        }
    }
}
