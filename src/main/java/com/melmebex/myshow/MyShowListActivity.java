/*
 * Hosts one My Show screen per activity on phones. onCreatePane reads the module name from the
 * intent, maps it to a fragment and hands that fragment every intent extra as arguments. When a
 * screen asks to navigate, navigateFragmentTo starts a new MyShowListActivity carrying the current
 * title, the caller's arguments and the target module name, so each step pushes a new activity.
 */
package com.melmebex.myshow;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.melmebex.SinglePaneListActivity;
import com.melmebex.attendee.AttendeeDetailContainer;
import com.melmebex.exhibitor.ExhibitorDetailContainer;
import com.melmebex.schedule.ScheduleDetail;
import com.melmebex.scheduleclone.ScheduleCloneDetail;
import com.melmebex.speaker.SpeakerDetailContainer;

/**
 * Phone screen of My Show: MyShowListFragment, or the My Show screen of the module named by the
 * extra EXTRA_MODULE, with the intent's extras as arguments. A screen opens the next one in
 * another such activity, as HomeActivity.navigateFragmentTo opens them in its panes on tablets;
 * a city guide place opens over the list.
 */
public class MyShowListActivity extends SinglePaneListActivity implements MyShowFragmentTransitionListener {

    /**
     * Holds MyShowModule.name(), and onCreatePane turns it back with valueOf, so the two must stay
     * matched.
     */
    public static final String EXTRA_MODULE = "my_show_module";

    @Override
    public Fragment onCreatePane() {
        String module = getIntent().getStringExtra(EXTRA_MODULE);
        // No extra means the top-level list; a string that is not a MyShowModule constant name
        // makes valueOf throw IllegalArgumentException.
        Fragment fragment = module == null ? new MyShowListFragment() : paneOf(MyShowModule.valueOf(module));
        fragment.setArguments(intentToFragmentArguments(getIntent()));
        return fragment;
    }

    /** The screen of a module, as HomeActivity.navigateFragmentTo shows it on tablets. */
    private static Fragment paneOf(MyShowModule module) {
        // The three clone modules share one fragment and differ only in the "schedule_event_type"
        // argument that MyShowListFragment sends along, such as "3" for MYSHOW_MYSCHEDULECLONE.
        switch (module) {
            case MYSHOW_MYSCHEDULE:
                return new MyShowMyScheduleListFragment();
            case MYSHOW_MYSCHEDULECLONE:
            case MYSHOW_MYSCHEDULESUBCLONE:
            case MYSHOW_MYSCHEDULEFIVE:
                return new MyShowMySchedulecloneListFragment();
            case MYSHOW_MYSCHEDULESIX:
                return new MyShowMyScheduleSixListFragment();
            case MYSHOW_MYCONTACTS:
                return new MyShowMyContactsListFragment();
            case MYSHOW_MYBOOTHS:
                return new MyShowMyBoothListFragment();
            case MYSHOW_MYNOTES:
                return new MyShowMyNotesListFragment();
            case MYSHOW_MYNOTES_LIST:
                return new MyShowMyNotes_NotesList_ListFragment();
            case MYSHOW_MYCITY:
                return new MyShowMyCityListContainerFragment();
            case MYSHOW_MYCHECKINS:
                return new MyShowMyCheckinsListFragment();
            case MYSHOW_MYLEADS:
                return new MyShowMyLeadsListFragment();
            case MYSHOW_MYSCHEDULE_PERSONAL_EVENT:
                return new MyShowMySchedulePersonalEventFragment();
            case MYSHOW_MYSCHEDULE_SCHEDULE_EVENT_DETAIL:
                return new ScheduleDetail();
            case MYSHOW_MYSCHEDULE_SCHEDULE_EVENT_CLONE_DETAIL:
                return new ScheduleCloneDetail();
            case MYSHOW_MYCONTACTS_ATTENDEE_DETAIL:
                return new AttendeeDetailContainer();
            case MYSHOW_MYCONTACTS_SPEAKER_DETAIL:
                return new SpeakerDetailContainer();
            case MYSHOW_MYBOOTHS_BOOTH_DETAIL:
                return new ExhibitorDetailContainer();
            // Any module not listed above falls back to the top-level list.
            default:
                return new MyShowListFragment();
        }
    }

    @Override
    public void navigateFragmentTo(MyShowModule module, Bundle args) {
        // The current title goes in first, so an EXTRA_TITLE inside args, put in after it,
        // replaces it.
        Intent intent = new Intent(this, MyShowListActivity.class).putExtra(Intent.EXTRA_TITLE, getTitle().toString());
        if (args != null) {
            intent.putExtras(args);
        }
        // The module is put in last, so an EXTRA_MODULE key in args can't override the target.
        startActivity(intent.putExtra(EXTRA_MODULE, module.name()));
    }
}
