/*
 * Binds each Medic in the list to a medic_list_item row, filling in trade name, DCI, form, dosage
 * and the recent and favorite dates. For each row it first asks MedicQueries for both timestamps
 * and stores them on the Medic. It then shows or hides the label and date views based on those
 * timestamps. When matchField selects the trade name or the DCI, every case-insensitive occurrence
 * of the query in that field gets a yellow background span.
 */
package com.cyravex.saba.dzmedic;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyravex.saba.dzmedic.model.Medic;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class MedicListAdapter
extends ArrayAdapter<Medic>
{
    private Context context;
    /**
     * Same list handed to the ArrayAdapter superclass; getView reads rows from it by position.
     */
    private List<Medic> medics;
    private String tag = "DZMEDIC_MEDIC_ADAPTER";
    /**
     * Text searched for in the highlighted field. It must be non-null, because getView passes it
     * to Pattern.quote on every row, even when matchField selects no highlighting.
     */
    private String query;
    /**
     * Selects which field, if any, is highlighted; any value other than 23 or 24 falls to the
     * plain-text default.
     */
    private int matchField;

    public MedicListAdapter(Context context, List<Medic> medics, int matchField, String query) {
        super(context, R.layout.medic_list_item, medics);
        this.context = context;
        this.medics = medics;
        this.query = query;
        this.matchField = matchField;
    }

    @Override
    public final View getView(int n, View convertView, ViewGroup viewGroup) {
        Medic medic;
        View view = convertView;
        // A recycled row is reused when one is given. That is why every visibility and background
        // below is set on both branches, so a row never keeps state from the medic it showed
        // before.
        if (view == null) {
            view = LayoutInflater.from(this.getContext()).inflate(R.layout.medic_list_item, viewGroup, false);
        }
        medic = medics.get(n);

        TextView tvNomCommercial = (TextView) view.findViewById(R.id.tv_nom_commercial);
        TextView tvDci = (TextView) view.findViewById(R.id.tv_dci);
        TextView tvForme = (TextView) view.findViewById(R.id.tv_forme);
        TextView tvDosage = (TextView) view.findViewById(R.id.tv_dosage);
        TextView tvCodeDci = (TextView) view.findViewById(R.id.tv_code_dci);
        ImageView ivFavorite = (ImageView) view.findViewById(R.id.iv_is_fav);
        ImageView ivRecLabel = (ImageView) view.findViewById(R.id.iv_rec_lbl);
        TextView tvRecTs = (TextView) view.findViewById(R.id.tv_rec_ts);
        ImageView ivFavLabel = (ImageView) view.findViewById(R.id.iv_fav_lbl);
        TextView tvFavTs = (TextView) view.findViewById(R.id.tv_fav_ts);

        // Timestamps are reloaded from the user database on every bind, so a medic just added to
        // recents or favorites shows its date the next time its row is drawn; this costs two
        // queries per row.
        medic.recentTimestamp = MedicQueries.getRecentTimestamp(medic.medicId);
        medic.favoriteTimestamp = MedicQueries.getFavoriteTimestamp(medic.medicId);

        // Pattern.quote makes characters such as "." or "(" match literally. CASE_INSENSITIVE lets
        // query "para" match "Paracetamol" from index 0 to 4.
        Pattern patttern = Pattern.compile(Pattern.quote(this.query), Pattern.CASE_INSENSITIVE);
        String fieldValue;

        // 23: highlight the query in the commercial name, 24: highlight it in the DCI
        switch (this.matchField) {
            case 23:
                fieldValue = medic.tradeName;
                Spannable highligtedString;
                Matcher matcher = patttern.matcher(fieldValue);
                highligtedString = new SpannableString(fieldValue);
                // Each find resumes after the previous match, so query "an" in "Banana" gives
                // spans 1-3 and 3-5. The span end is exclusive, as is Matcher.end().
                while (matcher.find()) {
                    String info = String.format("Found match at index %d - %d", matcher.start(), matcher.end()-1);
                    BackgroundColorSpan highlightSpan = new BackgroundColorSpan(Color.YELLOW);
                    highligtedString.setSpan(highlightSpan, matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                tvNomCommercial.setText(highligtedString);
                tvDci.setText(medic.dciName);
                break;
            case 24:
                fieldValue = medic.dciName;
                matcher = patttern.matcher(fieldValue);
                highligtedString = new SpannableString(fieldValue);
                while (matcher.find()) {
                    String info = String.format("Found match at index %d - %d", matcher.start(), matcher.end()-1);
                    BackgroundColorSpan highlightSpan = new BackgroundColorSpan(Color.YELLOW);
                    highligtedString.setSpan(highlightSpan, matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                tvNomCommercial.setText(medic.tradeName);
                tvDci.setText(highligtedString);
                break;
            default:
                tvNomCommercial.setText(medic.tradeName);
                tvDci.setText(medic.dciName);
        }

        tvForme.setText(medic.formDisplay);
        tvDosage.setText(medic.dosageDisplay);
        tvCodeDci.setText(medic.dciCode);

        // A null timestamp means the medic has no row in that table; the label icon and the date
        // are then removed from the layout, not just made blank.
        if (medic.recentTimestamp != null) {
            ivRecLabel.setVisibility(View.VISIBLE);
            tvRecTs.setVisibility(View.VISIBLE);
            tvRecTs.setText(MedicUtils.formatDate(medic.recentTimestamp));
        }
        else {
            ivRecLabel.setVisibility(View.GONE);
            tvRecTs.setVisibility(View.GONE);
        }

        if (medic.favoriteTimestamp != null) {
            ivFavLabel.setVisibility(View.VISIBLE);
            tvFavTs.setVisibility(View.VISIBLE);
            tvFavTs.setText(MedicUtils.formatDate(medic.favoriteTimestamp));
        }
        else {
            ivFavLabel.setVisibility(View.GONE);
            tvFavTs.setVisibility(View.GONE);
        }

        // The DCI code is written into its view above, but the view is hidden here on every row.
        tvCodeDci.setVisibility(View.GONE);
        // red background for medics whose ORG is "R"
        if (medic.organization.equals("R")) {
            view.setBackgroundResource(R.drawable.list_item_background_activated_red);
        } else {
            view.setBackgroundResource(R.drawable.list_item_background_activated);
        }

        ivFavorite.setVisibility(View.GONE);

        return view;
    }


}
