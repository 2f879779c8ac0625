/*
 * Checks the schedule on a tablet-sized landscape screen, where it lives in the home screen's main
 * pane and details open beside it instead of in new activities. The test starts the home screen,
 * shows a ScheduleFragment there as the SCHEDULE tile does, and taps rows in its list. It follows
 * the detail's right button through its labels: add, remove after the list's checkbox, export once
 * handouts show, send once mailing is on, and back to remove when the detail returns.
 */
package com.melmebex.schedule;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ListView;

import com.melmebex.EventServerRule;
import com.melmebex.HomeActivity;
import com.melmebex.HomeActivityTest;
import com.melmebex.R;
import com.melmebex.app.TBApplication;
import com.melmebex.common.ui.HandoutFragment;
import com.melmebex.db.handler.DatabaseHandler;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The schedule in the home screen's main pane on a tablet, its details in the sliding detail layer. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "sw600dp-w960dp-h600dp-land")
public class ScheduleTabletTest {

    @Rule
    public EventServerRule server = new EventServerRule();

    @Test
    public void aSessionsDetailAndHandoutsOpenBesideTheSchedule() throws Exception {
        TBApplication app = (TBApplication) RuntimeEnvironment.getApplication();
        DatabaseHandler.clearDatabaseInstence();
        app.setUserId("1");
        app.setUserToken("token-ann");
        HomeActivity home = HomeActivityTest.firstStart();
        // as the SCHEDULE tile does on a tablet
        ScheduleFragment.mScheduleSavedData = null;
        ScheduleFragment schedule = new ScheduleFragment();
        Bundle args = new Bundle();
        args.putString(Intent.EXTRA_TITLE, "Schedule");
        schedule.setArguments(args);
        home.showMainFragment(schedule);
        // The list loads in the background, so the test waits until the view and its adapter both
        // exist.
        EventServerRule.waitFor(() -> home.findViewById(R.id.list_schedule) != null
                && ((ListView) home.findViewById(R.id.list_schedule)).getAdapter() != null);
        ListView list = (ListView) home.findViewById(R.id.list_schedule);
        // Lays out the rows so getChildAt finds them.
        shadowOf(list).populateItems();

        list.getChildAt(0).performClick();
        ShadowLooper.idleMainLooper();
        // On a tablet the detail is a fragment under the detail tag, not a new activity.
        assertTrue(home.getSupportFragmentManager().findFragmentByTag(HomeActivity.DETAIL_FRAGMENT) instanceof ScheduleDetail);
        Button right = (Button) home.findViewById(R.id.detail_right_button);
        assertEquals(app.getString(R.string.btn_addToschedule), right.getText().toString());
        // Ticking the row's checkbox in the list also changes the label of the open detail's
        // button.
        list.getChildAt(0).findViewById(R.id.check_add_toschedule).performClick();
        assertEquals(app.getString(R.string.btn_removeFromschedule), right.getText().toString());

        home.findViewById(R.id.btn_handouts).performClick();
        ShadowLooper.idleMainLooper();
        // Handouts open inside the detail, and the right button becomes Export.
        assertEquals(app.getString(R.string.export), right.getText().toString());
        right.performClick();
        // The handout fragment sits in the detail's child fragment manager, in
        // detail_sub_container; pressing Export turns on its mail mode.
        assertTrue(((HandoutFragment) schedule.getFragmentManager().findFragmentByTag(HomeActivity.DETAIL_FRAGMENT)
                .getChildFragmentManager().findFragmentById(R.id.detail_sub_container)).isMailEnabled);
        assertEquals(app.getString(R.string.send), right.getText().toString());

        home.findViewById(R.id.icon_detail_back).performClick();
        // Going back from the handouts restores the session detail, still showing Remove since the
        // session stays in the schedule.
        assertEquals(app.getString(R.string.btn_removeFromschedule), right.getText().toString());
    }
}
