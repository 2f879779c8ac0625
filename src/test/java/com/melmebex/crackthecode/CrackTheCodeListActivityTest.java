/*
 * Enters codes on the crack-the-code list and checks the toast, the score line and the submit
 * button. It runs on the filled test database with user 5 set. Featured Acme (code A1, 10 points)
 * is row 0 and Zeta (Z1, 5 points) is row 1; the minimum of 15 comes from the EXHIBITOR_GAME
 * customization row.
 */
package com.melmebex.crackthecode;

import static org.junit.Assert.*;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.melmebex.R;
import com.melmebex.app.TBApplication;
import com.melmebex.db.handler.TestDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CrackTheCodeListActivityTest {

    private CrackTheCodeListActivity activity;

    /**
     * Shows the code field on the given row, types the code and confirms; idling the main looper
     * lets the toast appear before its text is read.
     */
    private String enter(int row, String code) {
        View item = ((ListView) activity.findViewById(R.id.list)).getChildAt(row);
        item.findViewById(R.id.btn_show_edittext).performClick();
        ((EditText) item.findViewById(R.id.editText_code)).setText(code);
        item.findViewById(R.id.btn_ok).performClick();
        ShadowLooper.idleMainLooper();
        return ShadowToast.getTextOfLatestToast();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void codesAddTheirPointsUpToTheMinimumScore() throws Exception {
        ((TBApplication) TestDatabase.fill()).setUserId("5");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CrackTheCodeListActivity.class)
                .putExtra(Intent.EXTRA_TITLE, "Crack the Code");
        activity = Robolectric.buildActivity(CrackTheCodeListActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        assertEquals("Featured Exhibitor", ((TextView) activity.findViewById(R.id.txt_list_header)).getText().toString());
        assertEquals("Score: 0 (minimum 15)", text(R.id.txt_score));
        // Z1 is Zeta's code, so it is wrong on Acme's row; lowercase "a1" is accepted, and the
        // score becomes 0 + 10 = 10, still below 15, so submit stays hidden.
        assertEquals("Wrong code. Please try again.", enter(0, "Z1"));
        assertEquals("Correct Code", enter(0, "a1"));
        assertEquals("Score: 10 (minimum 15)", text(R.id.txt_score));
        assertEquals(View.GONE, activity.findViewById(R.id.txt_submit_score).getVisibility());
        // Zeta's 5 points bring the score to 10 + 5 = 15, which reaches the minimum and shows
        // submit.
        assertEquals("Correct Code", enter(1, "Z1"));
        assertEquals("Score: 15 (minimum 15)", text(R.id.txt_score));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.txt_submit_score).getVisibility());
    }
}
