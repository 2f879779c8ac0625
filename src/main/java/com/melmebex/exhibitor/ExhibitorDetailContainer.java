package com.melmebex.exhibitor;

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
import com.melmebex.utility.TBToast;

/**
 * Detail pane of one exhibitor (argument "arg_detail": the ExhibitorModel as JSON): its details,
 * add to or remove from my booths, the user's note, and its handouts when it has any.
 */
public class ExhibitorDetailContainer extends BaseFragment implements View.OnClickListener {
    public static final String ARG_DETAIL = "arg_detail";
    private ExhibitorDAOImpl mDAO;
    private ExhibitorModel mExhibitor;
    private View mRootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_detail, container, false);
        mDAO = new ExhibitorDAOImpl(getActivity());
        mExhibitor = new Gson().fromJson(getArguments().getString(ARG_DETAIL), ExhibitorModel.class);
        mExhibitor.setUserId(((TBApplication) getActivity().getApplicationContext()).getUserId_2());
        ((TextView) mRootView.findViewById(R.id.txt_name)).setText(Uri.decode(mExhibitor.getExhibitorName()));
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
        showMyShowStatus();
        return mRootView;
    }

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
                mDAO.insertOperation("tb_user_exhibitor_relation", "exhibitor_id", exhibitorId, "delete", mExhibitor.getUserId());
                mDAO.removeExhibitorFromMyBooths(mExhibitor);
            } else {
                mDAO.insertOperation("tb_user_exhibitor_relation", "exhibitor_id", exhibitorId, "insert", mExhibitor.getUserId());
                mDAO.addExhibitorToMyBooth(mExhibitor);
            }
            boolean inMyShow = showMyShowStatus();
            if (getActivity() instanceof OnDataChangedListener) {
                ((OnDataChangedListener) getActivity()).onDataChangedListener(inMyShow);
            }
        } else if (v.getId() == R.id.btn_save_note) {
            // editExhibitorNotes reads the note from the name field.
            ExhibitorModel note = new ExhibitorModel();
            note.setExhibitorId(mExhibitor.getExhibitorId());
            note.setUserId(mExhibitor.getUserId());
            note.setExhibitorName(((EditText) mRootView.findViewById(R.id.edit_notes)).getText().toString());
            mDAO.editExhibitorNotes(note);
            TBToast.makeToast(getActivity(), getString(R.string.note_saved), Toast.LENGTH_SHORT).show();
        }
    }
}
