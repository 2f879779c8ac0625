/*
 * Creating the view reads the game's minimum score and the exhibitors for the app's website id
 * from the DAO and shows a score of 0. It then either reveals the empty message or binds
 * CrackTheCodeListAdapter. The adapter gets this fragment as its ScoreListener and calls
 * updateScore and showSubmitScore as play goes on. A scroll listener keeps the adapter told which
 * rows are visible. mRootView must be inflated before any of these callbacks run, because each one
 * looks its views up in it.
 */
package com.melmebex.crackthecode;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.emilsjolander.components.stickylistheaders.StickyListHeadersListView;
import com.melmebex.BaseFragment;
import com.melmebex.R;
import com.melmebex.app.TBApplication;

import java.util.ArrayList;

/**
 * The crack-the-code game: CrackTheCode_ExhibitorDAOImpl's exhibitors with a code through
 * CrackTheCodeListAdapter, the score against the game's minimum, and a note once it is reached.
 */
public class CrackTheCodeFragment extends BaseFragment implements ScoreListener {
    private View mRootView;
    /**
     * Read once per view creation; both the score line and the adapter use it.
     */
    private int minScore;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_crack_the_code, container, false);
        CrackTheCode_ExhibitorDAOImpl dao = new CrackTheCode_ExhibitorDAOImpl(getActivity());
        // Must be set before updateScore(0) below, which formats it into the score text.
        minScore = dao.getMinGameScore();
        ArrayList<CrackTheCode_ExhibitorModel> exhibitors = dao.getAll(
                Integer.valueOf(((TBApplication) getActivity().getApplicationContext()).getmWebsiteId()));
        // Runs before the empty check, so the score line shows 0 against the minimum even when
        // there are no exhibitors.
        updateScore(0);
        if (exhibitors.isEmpty()) {
            mRootView.findViewById(R.id.txt_message).setVisibility(View.VISIBLE);
            // Returns before the list gets an adapter, so nothing calls back into this listener in
            // the empty case.
            return mRootView;
        }
        StickyListHeadersListView list = (StickyListHeadersListView) mRootView.findViewById(R.id.list);
        final CrackTheCodeListAdapter adapter = new CrackTheCodeListAdapter(this, exhibitors, list, minScore);
        list.setAdapter(adapter);
        list.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                adapter.setFirstItemPosition(firstVisibleItem);
                // Last visible row index: with first row 10 and 5 rows visible, 10 + 5 - 1 = 14.
                adapter.setLastItemPosition(firstVisibleItem + visibleItemCount - 1);
            }
        });
        return mRootView;
    }

    /**
     * Fills the two placeholders of crack_the_code_score with the current score and then minScore,
     * in that order.
     */
    @Override
    public void updateScore(int score) {
        ((TextView) mRootView.findViewById(R.id.txt_score)).setText(getString(R.string.crack_the_code_score, score, minScore));
    }

    @Override
    public void showSubmitScore(boolean show) {
        mRootView.findViewById(R.id.txt_submit_score).setVisibility(show ? View.VISIBLE : View.GONE);
    }
}
