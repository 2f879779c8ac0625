/*
 * Launches the app under Robolectric against the fake event server twice: once as a phone, and
 * once with a landscape tablet qualifier. start resolves the launcher activity from the package
 * manager, runs its lifecycle, and waits until the first sync has set the is_synced preference and
 * no progress dialog is showing. It then prints every visible non-empty text, prints the latest
 * alert dialog if that dialog is still showing, and saves a PNG of the decor view. Native graphics
 * mode makes the drawing into the bitmap render real pixels.
 */
package com.melmebex;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melmebex.db.handler.DatabaseHandler;
import com.melmebex.utility.TBUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (README): runs the replacement server, launches the manifest's launcher
 * activity as a phone and as a tablet, lets the first sync finish, prints the texts on screen and
 * saves target/screens/phone.png and tablet.png. Not part of the default test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Rule
    public EventServerRule server = new EventServerRule();

    @Test
    public void phone() throws Exception {
        start("phone");
    }

    @Test
    @Config(qualifiers = "sw600dp-w960dp-h600dp-land")
    public void tablet() throws Exception {
        start("tablet");
    }

    private void start(String name) throws Exception {
        DatabaseHandler.clearDatabaseInstence(); // a fresh process: no database connection left from the other launch
        // The launch intent comes from the manifest's launcher entry, so the run follows whichever
        // activity that entry names.
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // setup() drives create, start and resume and the first layout; asSubclass throws
        // ClassCastException if the named class is not an Activity.
        Activity activity = Robolectric.buildActivity(Class.forName(launcher.getComponent().getClassName())
                .asSubclass(Activity.class), launcher).setup().get();
        // Waits for both the sync flag and the closing of any progress dialog, so the screen that
        // is printed is the one shown after the sync.
        EventServerRule.waitFor(() -> TBUtils.getPreferences("is_synced", false, activity)
                && !(ShadowDialog.getLatestDialog() instanceof ProgressDialog && ShadowDialog.getLatestDialog().isShowing()));
        // Gives UI updates posted at the end of the sync one more second of looper time.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        System.out.println("== " + name + ": " + activity.getClass().getName());
        print(activity.getWindow().getDecorView());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // A dismissed dialog can still be the latest one, so only a dialog that is still showing
        // gets reported.
        if (dialog != null && dialog.isShowing()) {
            System.out.println("[dialog] " + shadowOf(dialog).getTitle() + ": "
                    + shadowOf(dialog).getMessage());
        }
        View root = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size; createBitmap throws if either side is
        // zero.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // mkdirs returns false when the folder already exists, and that result is ignored.
        new File("target/screens").mkdirs();
        try (FileOutputStream out = new FileOutputStream("target/screens/" + name + ".png")) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /**
     * Walks the view tree depth first; a view that is not VISIBLE is skipped together with all of
     * its children.
     */
    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
