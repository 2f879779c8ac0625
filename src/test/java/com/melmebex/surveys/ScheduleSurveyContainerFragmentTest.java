/*
 * Robolectric tests of ScheduleSurveyContainerFragment at tablet width. Each test opens the
 * surveys of event 101 in a detail_container pane through open(), which returns the tab titles.
 * The test then checks the tabs, the speaker list and navigation, or which fragments remain after
 * the pane is replaced. removeSettings edits the server's copy of the event configuration. It must
 * run before open(), because open() syncs first. setUp clears the static selected-page index so a
 * page chosen in an earlier test does not carry into the next.
 */
package com.melmebex.surveys;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.melmebex.EventServerRule;
import com.melmebex.R;
import com.melmebex.app.TBApplication;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/**
 * The sw600dp qualifier makes Robolectric resolve resources for a smallest width of 600dp, the
 * tablet layout these pane tests depend on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "sw600dp")
public class ScheduleSurveyContainerFragmentTest {

    @Rule
    public EventServerRule server = new EventServerRule();

    private final TBApplication app = (TBApplication) RuntimeEnvironment.getApplication();
    private AppCompatActivity activity;

    @Before
    public void setUp() {
        // The surveys are opened as user 1.
        app.setUserId("1");
        // mSelectedPage is static, so without this reset a page selected by an earlier test could
        // decide which page the pager starts on.
        ScheduleSurveysFragment.mSelectedPage = 0;
    }

    /** Opens a session's surveys in the tablet's detail pane; the tab titles. */
    private String open() throws Exception {
        // The sync happens before the activity exists, so the fragment sees the server data as
        // changed by any earlier removeSettings call.
        server.sync();
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // A bare FrameLayout with the detail_container id is the pane that the tablet host would
        // give the fragment.
        FrameLayout pane = new FrameLayout(activity);
        pane.setId(R.id.detail_container);
        activity.setContentView(pane);
        ScheduleSurveyContainerFragment surveys = new ScheduleSurveyContainerFragment();
        Bundle args = new Bundle();
        args.putInt("EXTRA_EVENT_ID", 101);
        surveys.setArguments(args);
        // commit() only schedules the transaction; the idle on the next line runs it and the
        // fragment's own posted work.
        activity.getSupportFragmentManager().beginTransaction().replace(R.id.detail_container, surveys, "detail_fragment").commit();
        ShadowLooper.idleMainLooper();
        // The first child of the tabs view holds one view per tab, and each is read as a TextView.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.tabs)).getChildAt(0);
        StringBuilder titles = new StringBuilder();
        for (int i = 0; i < tabs.getChildCount(); i++) {
            // The separator goes before every title but the first, so two tabs give "About the
            // session|About the speakers".
            titles.append(i > 0 ? "|" : "").append(((TextView) tabs.getChildAt(i)).getText());
        }
        return titles.toString();
    }

    @Test
    public void aSessionsSpeakerIsSurveyedInThePane() throws Exception {
        assertEquals("About the session|About the speakers", open());
        ((ViewGroup) ((ViewGroup) activity.findViewById(R.id.tabs)).getChildAt(0)).getChildAt(1).performClick();
        ShadowLooper.idleMainLooper();
        ListView speakers = (ListView) activity.findViewById(R.id.listspeaker);
        // The adapter builds row 0 directly, so the test reads the row's texts without waiting for
        // layout.
        View row = speakers.getAdapter().getView(0, null, speakers);
        assertEquals("Maria Lopez Speaker", ((TextView) row.findViewById(R.id.txt_speaker_name)).getText() + " "
                + ((TextView) row.findViewById(R.id.txt_speaker_info)).getText());

        // Tapping the row is expected to open the speaker's survey, whose subject is the speaker's
        // name.
        row.findViewById(R.id.list_item).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("Maria Lopez", ((TextView) activity.findViewById(R.id.txt_survey_subject)).getText().toString());
        // Going back is expected to return to pager page 1, the speakers tab, rather than to page
        // 0.
        activity.findViewById(R.id.icon_detail_back).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.pager)).getCurrentItem());
    }

    /** Takes the given settings out of the event's configuration on the server. */
    private void removeSettings(String... keys) {
        // The event's settings are held as a JSON string in the first tb_websites row. They are
        // parsed, trimmed and written back as a string into that same row object.
        JsonObject site = server.get().table("tb_websites").get(0);
        JsonObject config = JsonParser.parseString(site.get("config").getAsString()).getAsJsonObject();
        for (String key : keys) {
            config.remove(key);
        }
        site.addProperty("config", config.toString());
    }

    @Test
    public void withoutASessionSurveyTheOneTabListsTheSpeakers() throws Exception {
        // Without the session survey setting, only the speakers tab remains. Its list holds the
        // single speaker.
        removeSettings("Schedule_SurveyAboutTheSession");
        assertEquals("About the speakers", open());
        assertEquals(1, ((ListView) activity.findViewById(R.id.listspeaker)).getAdapter().getCount());
    }

    @Test
    public void withNeitherSurveySetTheOneTabIsTheSessionSurvey() throws Exception {
        // With neither setting, the one tab's title is expected to be a single space, and the
        // pager holds just one page.
        removeSettings("Schedule_SurveyAboutTheSession", "Schedule_SurveyAboutTheSpeaker");
        assertEquals(" ", open());
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.pager)).getAdapter().getCount());
    }

    @Test
    public void thePagesGoWithTheSurveysWhenThePaneIsReplaced() throws Exception {
        open();
        // commitNow runs the replacement of the inner sub-container at once. The loop then checks
        // that neither kind of survey page is left among the activity's fragments.
        activity.getSupportFragmentManager().beginTransaction().replace(R.id.detail_sub_container, new Fragment()).commitNow();
        for (Fragment left : activity.getSupportFragmentManager().getFragments()) {
            assertFalse(left.getClass().getName(), left instanceof SurveyFragment || left instanceof ScheduleSpeakerSurveyFragment);
        }
    }
}
