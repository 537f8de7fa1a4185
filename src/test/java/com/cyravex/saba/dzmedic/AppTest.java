package com.cyravex.saba.dzmedic;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * Each test gets a fresh data folder, but the static databases live on in the sandbox: they are
 * closed and reset around every test.
 */
public abstract class AppTest {

    @Before
    @After
    public void resetDatabases() {
        if (MainActivity.mainDatabase != null) {
            MainActivity.mainDatabase.close();
        }
        if (MainActivity.userDatabase != null) {
            MainActivity.userDatabase.close();
        }
        MainActivity.mainDatabase = null;
        MainActivity.userDatabase = null;
    }

    /** Starts the app as its launcher does. */
    static MainActivity start() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Shows the pager's page and returns the view of the fragment that has this section number. */
    static View page(FragmentActivity activity, int section) {
        ((ViewPager) activity.findViewById(R.id.container)).setCurrentItem(section);
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment.getArguments().getInt("section_number") == section) {
                return fragment.getView();
            }
        }
        throw new AssertionError("no page " + section);
    }

    /** Taps the list's row and returns the intent it started. */
    static Intent tap(ListView list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    static <T extends android.app.Activity> T open(Class<T> activityClass, Intent intent) {
        return Robolectric.buildActivity(activityClass, intent).setup().get();
    }

    static boolean logged(String event) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FirebaseAnalytics")) {
            if (item.msg.startsWith(event + " ")) {
                return true;
            }
        }
        return false;
    }
}
