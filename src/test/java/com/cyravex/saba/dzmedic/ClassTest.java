/*
 * Drives the class browsing path end to end in a Robolectric sandbox. The third main page lists
 * therapeutic classes, and tapping one opens its pharmacological classes. Tapping one of those
 * opens the medicines in that class, then their detail pager. Each step taps a row, checks the
 * extras on the started intent, then builds the next activity from that intent, so the chain works
 * only in this order.
 */
package com.cyravex.saba.dzmedic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ClassTest extends AppTest {

    /**
     * Reads the result summary shown above a list, for activities that are built from an intent
     * rather than shown as a pager page.
     */
    private static String result(android.app.Activity activity) {
        return ((TextView) activity.findViewById(R.id.tv_result)).getText().toString();
    }

    /**
     * Builds the row view through the adapter instead of reading the ListView's children, so it
     * works without a layout pass.
     */
    private static String row(ListView list, int position, int textId) {
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(textId)).getText().toString();
    }

    @Test
    public void classesLeadToTheirMedicines() {
        View page = page(start(), 2);
        assertEquals("4 classes thérapeutiques", ((TextView) page.findViewById(R.id.tv_result)).getText().toString());
        ListView therap = page.findViewById(R.id.lv_classe);
        assertEquals("Antalgiques", row(therap, 0, R.id.tv_ct_name));

        Intent toPharmaco = tap(therap, 0);
        assertEquals(1, toPharmaco.getIntExtra("THERAP_ID", 0));
        assertTrue(logged("C_THERAP_SELECTED"));
        ListCPharmacoActivity pharmaco = open(ListCPharmacoActivity.class, toPharmaco);
        assertEquals("Classes Pharmacologiques", pharmaco.getTitle().toString());
        assertEquals("3 classes pharmacologiques", result(pharmaco));
        ListView pharmacoList = pharmaco.findViewById(R.id.lv_classe);
        assertEquals("Antalgiques non opioïdes", row(pharmacoList, 0, R.id.tv_cp_name));

        Intent toMedics = tap(pharmacoList, 0);
        // Mode 25 marks a list by pharmacological class, and the detail intent below carries it on
        // unchanged.
        assertEquals(25, toMedics.getIntExtra("MODE", 0));
        assertEquals("011", toMedics.getStringExtra("PHARMACO_CODE"));
        ListMedicActivity medics = open(ListMedicActivity.class, toMedics);
        assertEquals("Médicaments par Classe Pharmacologique", medics.getTitle().toString());
        assertEquals("4 médicaments dans cette classe", result(medics));

        Intent toDetail = tap((ListView) medics.findViewById(R.id.lv_medics), 3);
        assertEquals(25, toDetail.getIntExtra("MODE", 0));
        // POS is the tapped row index, so row 3 of four medicines gives the title 4/4.
        assertEquals(3, toDetail.getIntExtra("POS", 0));
        assertEquals("Détail médic. 4/4", open(MedicDetailSwipe.class, toDetail).getTitle().toString());
    }

    @Test
    public void emptyClasses() {
        ListView therap = page(start(), 2).findViewById(R.id.lv_classe);
        // Row 3 is a therapeutic class with no pharmacological classes, so the count reads 0.
        assertEquals("0 classes pharmacologiques", result(open(ListCPharmacoActivity.class, tap(therap, 3))));

        ListCPharmacoActivity pharmaco = open(ListCPharmacoActivity.class, tap(therap, 0));
        // Row 2, code 013, is a pharmacological class with no medicines.
        Intent toMedics = tap((ListView) pharmaco.findViewById(R.id.lv_classe), 2);
        assertEquals("013", toMedics.getStringExtra("PHARMACO_CODE"));
        assertEquals("0 médicaments dans cette classe", result(open(ListMedicActivity.class, toMedics)));
    }
}
