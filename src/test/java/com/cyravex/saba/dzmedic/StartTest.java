/*
 * Launches MainActivity under Robolectric and checks what a first start leaves behind. It expects
 * a non-cancelable update dialog, two values in the MYPREFS preferences, both database files on
 * disk with medicine data readable, and five tabs with custom title views. A second test writes a
 * row to the recents table and checks it is still there after the app is started again.
 */
package com.cyravex.saba.dzmedic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.support.design.widget.TabLayout;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class StartTest extends AppTest {

    @Test
    public void startShowsExpiryDialogOpensBothDatabasesAndTabs() {
        Context context = RuntimeEnvironment.getApplication();
        // Robolectric builds the application named in the manifest, so the context is
        // MyApplication and its static getContext must return that same instance.
        assertTrue(context instanceof MyApplication);
        assertEquals(context, MyApplication.getContext());
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // setup() drives the activity through create, start and resume, so all startup work has
        // run before any assertion below.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();

        // getLatestDialog returns the most recently shown dialog, so the update dialog must be the
        // last one shown during startup.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("L'application nécessite une mise à jour",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertEquals("OK", ((android.support.v7.app.AlertDialog) dialog).getButton(Dialog.BUTTON_POSITIVE).getText());
        // A non-cancelable dialog can't be dismissed with the back key or an outside touch; only
        // the OK button closes it.
        assertFalse(shadowOf(dialog).isCancelable());
        SharedPreferences prefs = context.getSharedPreferences("MYPREFS", Context.MODE_PRIVATE);
        assertTrue(prefs.getBoolean("exp", false));
        assertEquals(8, prefs.getInt("ver", 0));

        assertTrue(new File(context.getDatabasePath("dzmedic.db").getPath()).exists());
        assertTrue(new File(context.getDatabasePath("dzmedic_user.db").getPath()).exists());
        assertNotNull(MainActivity.userDatabase);
        // Reading medicine 1 by trade name shows that dzmedic.db opened and holds data, not just
        // that the file exists.
        assertEquals("DOLIPRANE", MedicQueries.findMedic(1).tradeName);

        TabLayout tabs = activity.findViewById(R.id.tabs);
        // Each title starts with two spaces, and the custom view texts are compared exactly,
        // spaces included.
        String[] titles = {"  NOM", "  DCI", "  CLASSE", "  HIST", "  FAV"};
        assertEquals(5, tabs.getTabCount());
        for (int i = 0; i < 5; i++) {
            assertEquals(titles[i], ((TextView) tabs.getTabAt(i).getCustomView()).getText().toString());
        }
    }

    @Test
    public void secondStartKeepsTheUserDatabase() {
        start();
        // The row goes into the user database; finding exactly one row after the second start
        // shows that it kept its contents.
        MedicQueries.insertRecent(1, "01/13 A 001/14", "13A001");
        resetDatabases();
        start();
        Cursor cursor = MainActivity.userDatabase.rawQuery("SELECT * FROM recents", null);
        assertEquals(1, cursor.getCount());
        cursor.close();
    }
}
