/*
 * Tests the name and DCI search pages of MainActivity. Typing into a field runs the search at
 * once, so search sets the text and reads the result summary straight after. Results are checked
 * by the list items, by the yellow highlight span on the matched text in a row, and by the intent
 * a tapped row starts.
 */
package com.cyravex.saba.dzmedic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Color;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cyravex.saba.dzmedic.model.Medic;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SearchTest extends AppTest {

    /**
     * Setting the text is enough to run the search, and the result line is read right after with
     * no idle step.
     */
    private static String search(View page, int field, String typed) {
        ((EditText) page.findViewById(field)).setText(typed);
        return ((TextView) page.findViewById(R.id.tv_result)).getText().toString();
    }

    private static String name(ListView list, int position) {
        return ((Medic) list.getItemAtPosition(position)).tradeName;
    }

    /** The row's text has one yellow highlight, from start to end. */
    private static void assertHighlight(ListView list, int position, int textId, int start, int end) {
        Spanned text = (Spanned) ((TextView) list.getAdapter().getView(position, null, list).findViewById(textId)).getText();
        BackgroundColorSpan[] spans = text.getSpans(0, text.length(), BackgroundColorSpan.class);
        assertEquals(1, spans.length);
        assertEquals(start, text.getSpanStart(spans[0]));
        assertEquals(end, text.getSpanEnd(spans[0]));
        assertEquals(Color.YELLOW, spans[0].getBackgroundColor());
    }

    @Test
    public void nameTabFindsHighlightsOpensAndClears() {
        View page = page(start(), 0);
        EditText field = page.findViewById(R.id.et_name);
        ListView list = page.findViewById(R.id.lv_medics);

        assertEquals("2 médicaments trouvés", search(page, R.id.et_name, "dol"));
        // The typed text is turned to upper case, and a clear icon appears at the field's right
        // end.
        assertEquals("DOL", field.getText().toString());
        assertEquals("DOLIPRANE", name(list, 0));
        assertEquals("PARADOL", name(list, 1));
        assertNotNull(field.getCompoundDrawables()[2]);

        // In PARADOL the match DOL runs from character 4 up to, but not including, character 7.
        assertHighlight(list, 1, R.id.tv_nom_commercial, 4, 7);

        Intent intent = tap(list, 1);
        assertEquals(MedicDetailSwipe.class.getName(), intent.getComponent().getClassName());
        assertEquals(23, intent.getIntExtra("MODE", 0));
        assertEquals(1, intent.getIntExtra("POS", -1));
        // The whole result list goes in the intent, with mode 23 for name search and the tapped
        // position.
        assertEquals(2, ((List<?>) intent.getSerializableExtra("MEDICS_LIST")).size());
        assertTrue(logged("SEARCH_BY_NAME"));

        long now = SystemClock.uptimeMillis();
        // An ACTION_UP at the field's right edge hits the clear icon, which empties the field, the
        // summary and the list.
        field.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, field.getRight(), 1, 0));
        assertEquals("", field.getText().toString());
        assertEquals("", ((TextView) page.findViewById(R.id.tv_result)).getText().toString());
        assertEquals(0, list.getCount());

        // No match leaves the summary empty rather than showing a zero count.
        assertEquals("", search(page, R.id.et_name, "zzz"));
        assertEquals(0, list.getCount());
    }

    @Test
    public void wildcardsAndAnchors() {
        View page = page(start(), 0);
        ListView list = page.findViewById(R.id.lv_medics);
        // A leading slash anchors the match at the start of the name and a trailing slash at its
        // end, while * and ? act as wildcards. A lone slash finds nothing.
        assertEquals("3 médicaments trouvés", search(page, R.id.et_name, "/para"));
        assertEquals("01 médicament trouvé", search(page, R.id.et_name, "dol/"));
        assertEquals("PARADOL", name(list, 0));
        assertEquals("01 médicament trouvé", search(page, R.id.et_name, "/a*n/"));
        assertEquals("AMOXYPEN", name(list, 0));
        assertEquals("2 médicaments trouvés", search(page, R.id.et_name, "/?mox"));
        assertEquals("", search(page, R.id.et_name, "/"));
        assertEquals(0, list.getCount());
    }

    @Test
    public void dciTabFindsAnywhereHighlightsTheDciAndOpens() {
        View page = page(start(), 1);
        ListView list = page.findViewById(R.id.lv_medics);
        // The DCI tab matches anywhere in the DCI, not only at its start, and highlights
        // characters 5 to 12 of it.
        assertEquals("2 médicaments trouvés", search(page, R.id.et_dci, "cilline"));
        assertEquals("AMOXIL", name(list, 0));

        assertHighlight(list, 0, R.id.tv_dci, 5, 12);

        Intent intent = tap(list, 0);
        // Mode 24 marks a pager opened from the DCI search.
        assertEquals(24, intent.getIntExtra("MODE", 0));
        assertTrue(logged("SEARCH_BY_DCI"));
    }
}
