/*
 * Tests the navigation drawer of MainActivity: back handling, store links, sharing, the privacy
 * page and the about screen. choose triggers a menu item and returns the next started intent,
 * which is null when the item started nothing. install registers a fake activity with an intent
 * filter in the shadow package manager. Tests use it to change which intents resolve, then watch
 * the app pick another target or show a toast.
 */
package com.cyravex.saba.dzmedic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.util.Scanner;

@RunWith(RobolectricTestRunner.class)
public class DrawerTest extends AppTest {

    /** Chooses the drawer's item and returns the intent it started, if any. */
    private static Intent choose(MainActivity main, int item) {
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(item, 0);
        // Takes the next started intent from the shadow application and consumes it, so each call
        // sees only what the last choice started.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Installs an app whose activity takes the action (and the type or scheme). */
    private static void install(String packageName, String action, String type, String scheme) throws Exception {
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        ComponentName component = new ComponentName(packageName, packageName + ".Main");
        // The activity is registered first, then the filter is added to it for that component.
        pm.addActivityIfNotPresent(component);
        IntentFilter filter = new IntentFilter(action);
        // The default category lets implicit intents match this filter.
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        if (type != null) {
            filter.addDataType(type);
        }
        if (scheme != null) {
            filter.addDataScheme(scheme);
        }
        pm.addIntentFilterForActivity(component, filter);
    }

    @Test
    public void backClosesAnOpenDrawerElseLeaves() {
        MainActivity main = start();
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        drawer.openDrawer(GravityCompat.START, false);
        // With the drawer open, back only closes it, and once the drawer is closed, back finishes
        // the activity.
        main.onBackPressed();
        assertFalse(main.isFinishing());
        drawer.closeDrawer(GravityCompat.START, false);
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void otherAppsAndRateAimAtTheStore() throws Exception {
        MainActivity main = start();
        Intent apps = choose(main, R.id.nav_our_apps);
        assertEquals(Intent.ACTION_VIEW, apps.getAction());
        // Until activity checks are turned on, every start goes through, so both items here start
        // their store app intents.
        assertEquals("com.android.vending", apps.getPackage());
        assertTrue(logged("DRAWER_OPTION_OTHER_APPS"));

        assertEquals("market://details?id=com.cyravex.saba.dzmedic", choose(main, R.id.nav_rate).getDataString());

        // From here a start goes through only if some installed activity resolves it. With only a
        // browser for http installed, the other apps item starts nothing and rate falls back to an
        // http store link.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        install("org.example.browser", Intent.ACTION_VIEW, null, "http");
        assertNull(choose(main, R.id.nav_our_apps));
        assertEquals("http://play.google.com/store/apps/details?id=com.cyravex.saba.dzmedic",
                choose(main, R.id.nav_rate).getDataString());
        assertTrue(logged("DRAWER_OPTION_RATE"));
    }

    @Test
    public void shareGoesToFacebookThenLiteElseToasts() throws Exception {
        MainActivity main = start();
        // With no share app installed, share starts nothing and shows a toast instead.
        assertNull(choose(main, R.id.nav_share));
        assertEquals("facebook n'es pas installé !", ShadowToast.getTextOfLatestToast());

        // Only the lite package is installed here, so it gets the share intent with a store link
        // as text. Once the other package is installed too, that one is chosen instead.
        install("com.facebook.lite", Intent.ACTION_SEND, "text/plain", null);
        Intent lite = choose(main, R.id.nav_share);
        assertEquals("com.facebook.lite", lite.getPackage());
        assertEquals(Intent.ACTION_SEND, lite.getAction());
        assertTrue(lite.getStringExtra(Intent.EXTRA_TEXT).startsWith("https://play.google.com/store/apps/details?id="));

        install("com.facebook.katana", Intent.ACTION_SEND, "text/plain", null);
        assertEquals("com.facebook.katana", choose(main, R.id.nav_share).getPackage());
        assertTrue(logged("DRAWER_OPTION_SHARE"));
    }

    @Test
    public void privacyShowsTheBundledPage() throws Exception {
        Intent intent = choose(start(), R.id.nav_privacy);
        PrivacyActivity privacy = open(PrivacyActivity.class, intent);
        assertEquals("Politique de confidentialité", privacy.getTitle().toString());
        // The page loads from the bundled asset, and the asset itself is checked to hold the same
        // title.
        assertEquals("file:///android_asset/privacy.html",
                shadowOf((android.webkit.WebView) privacy.findViewById(R.id.wv_browser)).getLastLoadedUrl());
        try (InputStream page = privacy.getAssets().open("privacy.html")) {
            // The \A delimiter makes the scanner return the whole stream as one token.
            assertTrue(new Scanner(page, "UTF-8").useDelimiter("\\A").next().contains("Politique de confidentialité"));
        }
        assertTrue(logged("DRAWER_OPTION_PRIVACY"));
    }

    @Test
    public void aboutShowsTheVersionAndMailsWhenAnAppTakesIt() throws Exception {
        AboutActivity about = open(AboutActivity.class, choose(start(), R.id.nav_about));
        assertEquals("À-propos", about.getTitle().toString());
        // The about text holds the version at the start of its own line.
        assertTrue(((TextView) about.findViewById(R.id.tv_about)).getText().toString().contains("\nVersion 4.2"));

        // No app takes the mail intent, so the click starts nothing.
        about.findViewById(R.id.img_bt_email).performClick();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        // Once an app takes SENDTO with the mailto scheme, the click starts a mail intent whose
        // subject names the app and its version.
        install("org.example.mail", Intent.ACTION_SENDTO, null, "mailto");
        about.findViewById(R.id.img_bt_email).performClick();
        Intent mail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:", mail.getDataString());
        assertEquals("devteam@mail.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertEquals("À-propos de l'application Médicaments en Algérie (4.2)", mail.getStringExtra(Intent.EXTRA_SUBJECT));
    }
}
