/*
 * Lists the exhibitors in the user's booths for the current website and user, shows each one's
 * name and booth, and opens the chosen exhibitor's detail through the host.
 */
package com.melmebex.myshow;

import com.google.gson.Gson;
import com.melmebex.exhibitor.ExhibitorDAOImpl;
import com.melmebex.exhibitor.ExhibitorDetailContainer;
import com.melmebex.exhibitor.ExhibitorModel;
import com.melmebex.myshow.MyShowFragmentTransitionListener.MyShowModule;

import java.util.ArrayList;

/** My booths: the exhibitors that I added, with their booths; each opens its detail. */
public class MyShowMyBoothListFragment extends MyShowRowsFragment<ExhibitorModel> {

    @Override
    protected ArrayList<ExhibitorModel> load() {
        return new ExhibitorDAOImpl(getActivity()).getExhibitorInMyBooths(new ArrayList<ExhibitorModel>(), true,
                app().getmWebsiteId(), app().getUserId_2());
    }

    @Override
    protected String[] row(ExhibitorModel exhibitor) {
        return new String[]{exhibitor.getExhibitorName(), exhibitor.getExhibitorBooth()};
    }

    @Override
    protected void open(ExhibitorModel exhibitor) {
        // The whole exhibitor goes to the detail as Gson JSON under
        // ExhibitorDetailContainer.ARG_DETAIL.
        mListener.navigateFragmentTo(MyShowModule.MYSHOW_MYBOOTHS_BOOTH_DETAIL,
                args(ExhibitorDetailContainer.ARG_DETAIL, new Gson().toJson(exhibitor)));
    }
}
