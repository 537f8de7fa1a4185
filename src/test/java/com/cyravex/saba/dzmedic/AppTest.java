package com.cyravex.saba.dzmedic;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;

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
}
