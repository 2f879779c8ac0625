package com.melmebex.myshow;

import android.database.Cursor;
import android.net.Uri;

import com.melmebex.app.TBApplication;
import com.melmebex.db.handler.DatabaseHandler;
import com.melmebex.utility.Logger;

import java.sql.SQLException;
import java.util.ArrayList;

/**
 * The notes of one kind (argument NOTES_KIND, an index of NOTES): each item's name with my note,
 * as the detail screens save them.
 */
public class MyShowMyNotes_NotesList_ListFragment extends MyShowRowsFragment<String[]> {

    public static final String NOTES_KIND = "notes_kind";

    /** Per kind, the names and non-empty notes of a user (a guest's notes carry user id 0 or none). */
    static final String[] NOTES = {
            "SELECT t.event_name, n.event_notes FROM tb_user_event_notes n JOIN tb_events t ON t.event_id = n.event_id WHERE n.event_notes != '' AND CAST(n.user_id AS INTEGER) = ?",
            "SELECT t.speaker_name || ' ' || t.speaker_last_name, n.speaker_notes FROM tb_user_speaker_notes n JOIN tb_speakers t ON t.speaker_id = n.speaker_id WHERE n.speaker_notes != '' AND CAST(n.user_id AS INTEGER) = ?",
            "SELECT t.exhibitor_name, n.exhibitor_notes FROM tb_user_exhibitor_notes n JOIN tb_exhibitor t ON t.exhibitor_id = n.exhibitor_id WHERE n.exhibitor_notes != '' AND CAST(n.user_id AS INTEGER) = ?",
            "SELECT t.first_name || ' ' || t.last_name, n.attendee_notes FROM tb_user_attendee_notes n JOIN tb_attendees t ON t.attendee_id = n.attendee_id WHERE n.attendee_notes != '' AND CAST(n.user_id AS INTEGER) = ?"};

    @Override
    protected ArrayList<String[]> load() {
        ArrayList<String[]> notes = new ArrayList<String[]>();
        DatabaseHandler db = new DatabaseHandler(getActivity());
        try {
            Cursor cursor = db.open().rawQuery(NOTES[getArguments().getInt(NOTES_KIND)],
                    new String[]{String.valueOf(((TBApplication) getActivity().getApplication()).getUserIdNumber())});
            while (cursor.moveToNext()) {
                notes.add(new String[]{Uri.decode(cursor.getString(0)), cursor.getString(1)});
            }
            cursor.close();
        } catch (SQLException e) {
            Logger.e("MyShowMyNotes_NotesList_ListFragment", e.getMessage());
        } finally {
            db.close();
        }
        return notes;
    }

    @Override
    protected String[] row(String[] note) {
        return note;
    }

    /** A note is shown whole in its row. */
    @Override
    protected void open(String[] note) {
    }
}
