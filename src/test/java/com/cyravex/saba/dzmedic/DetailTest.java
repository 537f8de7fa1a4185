/*
 * Tests the medicine detail pager, the recents and favourites stored in the user database, and the
 * history and favourites pages. Most tests start from the name search with "*", so the pager gets
 * every medicine in trade name order. They then open MedicDetailSwipe with the tapped row's intent
 * and inspect one page. Database checks read MainActivity.userDatabase directly, which AppTest
 * closes and clears around every test.
 */
package com.cyravex.saba.dzmedic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Vibrator;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.cyravex.saba.dzmedic.model.Medic;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DetailTest extends AppTest {

    /** Every medicine by trade name, from the NOM tab: AMOXIL, AMOXYPEN, BRUFEN, DOLIPRANE, ENOXA, ... */
    private static Intent detailFromSearch(int position) {
        // Section 0 is the name search page, and the "*" wildcard matches every medicine, so
        // position is an index into the full list in the order the javadoc gives.
        View search = page(start(), 0);
        ((EditText) search.findViewById(R.id.et_name)).setText("*");
        return tap((ListView) search.findViewById(R.id.lv_medics), position);
    }

    private static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    private static int visibility(View page, int id) {
        return page.findViewById(id).getVisibility();
    }

    /**
     * Counts the rows a query returns against the user database. It closes the cursor, so no
     * cursor is left open when AppTest closes the database.
     */
    private static int count(String sql) {
        Cursor cursor = MainActivity.userDatabase.rawQuery(sql, null);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    /**
     * Reaches the private mListener field by reflection, so the page's own refresh code runs
     * without a swipe gesture.
     */
    private static void refresh(View page) throws Exception {
        java.lang.reflect.Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(page.findViewById(R.id.swiperefresh))).onRefresh();
    }

    @Test
    public void pagerShowsEachMedicineAndRecordsRecents() {
        // Position 3 is DOLIPRANE, medicine id 1, so the title reads 4/10 and opening the pager
        // records one recent row for id 1.
        MedicDetailSwipe detail = open(MedicDetailSwipe.class, detailFromSearch(3));
        assertEquals("Détail médic. 4/10", detail.getTitle().toString());
        assertEquals(1, count("SELECT * FROM recents WHERE REC_MEDIC_ID = 1"));
        assertTrue(logged("MEDIC_SELECTED_BY_SWIPE"));

        View doliprane = page(detail, 3);
        assertEquals("DOLIPRANE", text(doliprane, R.id.tv_nom_commercial));
        assertEquals("500MG", text(doliprane, R.id.tv_dosage));
        assertEquals("Comprimé", text(doliprane, R.id.tv_forme));
        assertEquals("Princeps", text(doliprane, R.id.tv_type));
        assertEquals("OUI", text(doliprane, R.id.tv_rembours));
        // A reimbursed medicine shows OUI in dark green, and the non reimbursed one on page 9
        // shows NON in red.
        assertEquals(detail.getResources().getColor(R.color.darkGreen),
                ((TextView) doliprane.findViewById(R.id.tv_rembours)).getCurrentTextColor());
        // The tariff shows two decimals and the DA suffix, while a medicine with no tariff shows
        // an empty string, as on page 9.
        assertEquals("123.46 DA", text(doliprane, R.id.tv_tarif));
        assertEquals("SANOFI", text(doliprane, R.id.tv_labo));
        assertEquals("Antalgiques", text(doliprane, R.id.tv_c_therap));
        assertEquals("Antalgiques non opioïdes", text(doliprane, R.id.tv_c_pharmaco));
        assertEquals(View.GONE, visibility(doliprane, R.id.tv_observ));
        assertEquals(View.GONE, visibility(doliprane, R.id.tv_date_ret));
        assertEquals(View.INVISIBLE, visibility(doliprane, R.id.iv_retire));
        assertEquals(View.GONE, visibility(doliprane, R.id.rl_debug_info));

        // Moving to page 4 changes the title and records a second recent, so each page shown adds
        // its own medicine.
        assertEquals("Biosimilaire", text(page(detail, 4), R.id.tv_type));
        assertEquals("Détail médic. 5/10", detail.getTitle().toString());
        assertEquals(2, count("SELECT * FROM recents"));

        View paralgan = page(detail, 9);
        assertEquals("Générique", text(paralgan, R.id.tv_type));
        assertEquals("NON", text(paralgan, R.id.tv_rembours));
        assertEquals(detail.getResources().getColor(R.color.red),
                ((TextView) paralgan.findViewById(R.id.tv_rembours)).getCurrentTextColor());
        assertEquals("", text(paralgan, R.id.tv_tarif));
        assertEquals(View.VISIBLE, visibility(paralgan, R.id.tv_observ));
        assertEquals("Ne pas dépasser 4 g par jour.", text(paralgan, R.id.tv_observ));
    }

    @Test
    public void secondVisitMovesTheRecentInsteadOfAddingOne() {
        Intent intent = detailFromSearch(3);
        open(MedicDetailSwipe.class, intent);
        // Backdates the stored timestamp so the second open can be told apart from the first.
        MainActivity.userDatabase.execSQL("UPDATE recents SET REC_TS = ?", new Object[]{"2000-01-01 00:00:00"});
        open(MedicDetailSwipe.class, intent);
        // There is still one row, but no row keeps the old timestamp, so the second visit updated
        // the existing row instead of inserting a new one.
        assertEquals(1, count("SELECT * FROM recents"));
        assertEquals(0, count("SELECT * FROM recents WHERE REC_TS = '2000-01-01 00:00:00'"));
    }

    @Test
    public void withdrawnMedicineShowsItsWithdrawal() {
        // Position and page 8 are PARADOL, the withdrawn medicine, which shows the withdrawal
        // icon, date and reason.
        View paradol = page(open(MedicDetailSwipe.class, detailFromSearch(8)), 8);
        assertEquals("PARADOL", text(paradol, R.id.tv_nom_commercial));
        assertEquals(View.VISIBLE, visibility(paradol, R.id.iv_retire));
        assertEquals(View.VISIBLE, visibility(paradol, R.id.tv_date_ret));
        assertEquals("15/03/2019", text(paradol, R.id.tv_date_ret));
        assertEquals("Arrêt de commercialisation", text(paradol, R.id.tv_motif_ret));
    }

    @Test
    public void starTogglesTheFavourite() {
        View doliprane = page(open(MedicDetailSwipe.class, detailFromSearch(3)), 3);
        ImageButton star = doliprane.findViewById(R.id.ib_add_to_fav);
        // The empty star drawable means the medicine is not yet a favourite.
        assertEquals(R.mipmap.ic_star_border_black_24dp, shadowOf(star.getDrawable()).getCreatedFromResId());
        Vibrator vibrator = (Vibrator) RuntimeEnvironment.getApplication().getSystemService(Context.VIBRATOR_SERVICE);

        star.performClick();
        assertEquals(1, count("SELECT * FROM favoris WHERE FAV_MEDIC_ID = 1"));
        assertEquals("Ajouté a vos favoris", ShadowToast.getTextOfLatestToast());
        assertEquals(R.mipmap.ic_star_black_24dp, shadowOf(star.getDrawable()).getCreatedFromResId());
        // Adding a favourite also vibrates for 50 ms.
        assertEquals(50, shadowOf(vibrator).getMilliseconds());

        // A second click deletes the row and restores the empty star, so the button toggles.
        star.performClick();
        assertEquals(0, count("SELECT * FROM favoris"));
        assertEquals("Supprimé de vos favoris", ShadowToast.getTextOfLatestToast());
        assertEquals(R.mipmap.ic_star_border_black_24dp, shadowOf(star.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void longPressCopiesTheTradeName() {
        View doliprane = page(open(MedicDetailSwipe.class, detailFromSearch(3)), 3);
        assertTrue(doliprane.findViewById(R.id.tv_nom_commercial).performLongClick());
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("DOLIPRANE", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Le nom commercial a été copié dans le presse-papier", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void equivalentsListTheSameDciWithoutTheMedicineAndTheFirstPagerStillShowsItsOwn() {
        // Keeps the controller so this first pager can be stopped and restarted later in the test.
        ActivityController<MedicDetailSwipe> first = Robolectric.buildActivity(MedicDetailSwipe.class, detailFromSearch(3)).setup();
        MedicDetailSwipe detail = first.get();
        shadowOf(detail).clickMenuItem(R.id.action_medic_equiv);
        Intent intent = shadowOf(detail).getNextStartedActivity();
        // Mode 28 is the equivalents list: medicines with the same DCI code, 011001, leaving out
        // the one shown, medicine id 1.
        assertEquals(28, intent.getIntExtra("MODE", 0));
        ListMedicActivity list = open(ListMedicActivity.class, intent);
        assertEquals("3 médicaments équivalents", ((TextView) list.findViewById(R.id.tv_result)).getText().toString());
        for (Medic medic : list.medics) {
            assertEquals("011001", medic.dciCode);
            assertNotEquals(1, medic.medicId);
        }

        // Stops the first pager, opens a second pager from the equivalents list, then restarts the
        // first one. Page 8 of the first pager must still show PARADOL from its own full list, so
        // opening the second pager must not replace the first one's data.
        first.pause().stop();
        open(MedicDetailSwipe.class, tap((ListView) list.findViewById(R.id.lv_medics), 0));
        first.restart().start().resume();
        assertEquals("PARADOL", text(page(detail, 8), R.id.tv_nom_commercial));
    }

    @Test
    public void historyAndFavouritesListNewestFirstAndRefresh() throws Exception {
        MainActivity main = start();
        View hist = page(main, 3);
        View fav = page(main, 4);
        assertEquals("Aucun médicament trouvé", text(hist, R.id.tv_result));
        assertEquals("Aucun médicament trouvé", text(fav, R.id.tv_result));

        // Inserts rows straight through the query helpers, then sets fixed timestamps so id 5,
        // BRUFEN, is the newest and sorts first.
        MedicQueries.insertRecent(5, "01/14 B 005/14", "14B005");
        MedicQueries.insertRecent(1, "01/13 A 001/14", "13A001");
        MainActivity.userDatabase.execSQL("UPDATE recents SET REC_TS = ? WHERE REC_MEDIC_ID = ?", new Object[]{"2026-01-02 10:00:00", 5});
        MainActivity.userDatabase.execSQL("UPDATE recents SET REC_TS = ? WHERE REC_MEDIC_ID = ?", new Object[]{"2026-01-01 10:00:00", 1});
        MedicQueries.insertFavorite(7, "02/03 C 007/12", "03C007");
        // Both lists were loaded when their pages were created, so they need a refresh to show the
        // new rows.
        refresh(hist);
        refresh(fav);

        assertEquals("2 médicaments trouvés", text(hist, R.id.tv_result));
        ListView recents = hist.findViewById(R.id.lv_medics);
        assertEquals("BRUFEN", ((Medic) recents.getItemAtPosition(0)).tradeName);
        View row = recents.getAdapter().getView(0, null, recents);
        assertEquals(View.VISIBLE, visibility(row, R.id.tv_rec_ts));
        // The recents row shows its timestamp with a French short month name, and the favourite
        // timestamp view is hidden on this row.
        assertTrue(text(row, R.id.tv_rec_ts).contains(" janv. 2026 "));
        assertEquals(View.GONE, visibility(row, R.id.tv_fav_ts));
        // Mode 26 opens the pager from history, and mode 27 below opens it from favourites.
        assertEquals(26, tap(recents, 1).getIntExtra("MODE", 0));

        // A single result reads with a leading zero and singular words, unlike the plural form
        // used for two results.
        assertEquals("01 médicament trouvé", text(fav, R.id.tv_result));
        ListView favorites = fav.findViewById(R.id.lv_medics);
        assertFalse(text(favorites.getAdapter().getView(0, null, favorites), R.id.tv_fav_ts).isEmpty());
        assertEquals(27, tap(favorites, 0).getIntExtra("MODE", 0));
    }
}
