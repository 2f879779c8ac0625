/*
 * Robolectric test, run with the sw600dp qualifier, that adds SpeakerDetailContainer to a plain
 * activity with the arguments a speaker row passes. It checks the rendered speaker fields, then
 * toggles My Schedule both from the button and from outside the fragment. It ends by switching to
 * the notes page and saving a note that the DAO can read back.
 */
package com.melmebex.speaker;

import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.appcompat.app.AppCompatActivity;

import com.melmebex.EventServerRule;
import com.melmebex.R;
import com.melmebex.app.TBApplication;
import com.melmebex.db.handler.TestDatabase;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;

/**
 * The sw600dp qualifier makes Robolectric pick the tablet-width resources.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "sw600dp")
public class SpeakerDetailContainerTest {

    @Rule
    public EventServerRule server = new EventServerRule();

    private final TBApplication app = (TBApplication) RuntimeEnvironment.getApplication();

    @Test
    public void showsASpeakerAddsItToMyScheduleAndKeepsANote() throws Exception {
        // The user, token and server sync must be in place before the fragment is added.
        app.setUserId("1");
        app.setUserToken("token-ann");
        server.sync();
        // the tablet's detail pane, with the arguments a speaker row hands on
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        SpeakerDetailContainer container = new SpeakerDetailContainer();
        Bundle args = new Bundle();
        // The argument holds only speakerId 401; the name, info and bio checked below are not part
        // of it.
        args.putString("arg_detail", "{\"speakerId\":401}");
        container.setArguments(args);
        // commit() only schedules the transaction; idling the main looper runs it so the
        // fragment's views exist.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, container, "detail_fragment").commit();
        ShadowLooper.idleMainLooper();

        assertEquals("Maria Lopez", ((TextView) activity.findViewById(R.id.txt_speaker_name)).getText().toString());
        // The info text is the title, company, city and email on separate lines.
        assertEquals("CEO\nMelme Labs\nChicago\nmaria@example.com", ((TextView) activity.findViewById(R.id.txt_speaker_info)).getText().toString());
        assertEquals("Builds event software.", ((TextView) activity.findViewById(R.id.txt_speaker_bio)).getText().toString());

        Button add = (Button) activity.findViewById(R.id.detail_right_button);
        assertEquals("Add to My Schedule", add.getText().toString());
        add.performClick();
        assertEquals("Remove from My Schedule", add.getText().toString());
        // The click must write one relation row for user 1 and speaker 401.
        assertEquals("1,401", TestDatabase.query(false, "SELECT user_id, speaker_id FROM tb_user_speaker_relation"));
        SpeakerModel speaker = new SpeakerModel();
        speaker.setSpeakerId(401);
        speaker.setUserId(1);
        // The removal goes through a separate DAO, outside the fragment; after
        // notifyDataSetChanged the label is expected back at Add.
        new SpeakerDAOImpl(app).removeSpeakerToMyContacts(speaker);
        container.notifyDataSetChanged();
        assertEquals("Add to My Schedule", add.getText().toString());

        activity.findViewById(R.id.tab_notes).performClick();
        assertEquals(1, ((ViewFlipper) activity.findViewById(R.id.speaker_pages)).getDisplayedChild());
        // lastSelectedTabPosition is static, so the value 1 set here outlives this fragment.
        assertEquals(1, SpeakerDetailFragment.lastSelectedTabPosition);
        ((EditText) activity.findViewById(R.id.edit_notes)).setText("Ask about the apps");
        activity.findViewById(R.id.btn_save_notes).performClick();
        assertEquals("Note saved.", ShadowToast.getTextOfLatestToast());
        // The note is read back by speaker 401 and user 1 through a new DAO.
        assertEquals("Ask about the apps", new SpeakerDAOImpl(app).getSpeakerNotes(speaker));
    }
}
