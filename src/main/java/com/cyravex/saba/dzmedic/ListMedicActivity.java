/*
 * Shows medicines chosen by the MODE extra. Mode 28 lists up to 100 medicines that share a given
 * medicine's DCI code, excluding that medicine by id. Mode 25 lists every medicine whose DCI code
 * starts with a given class code. Rows come from MainActivity's shared database through
 * MedicQueries.readMedics and are shown with MedicListAdapter. A tap opens MedicDetailSwipe with
 * the whole list and the tapped position. A banner ad and an interstitial are loaded at start, and
 * the interstitial is shown once loaded.
 */
package com.cyravex.saba.dzmedic;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.cyravex.saba.dzmedic.model.Medic;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ListMedicActivity extends AppCompatActivity {
    private String TAG = "DZMEDIC_LIST_MEDIC";
    /**
     * Each list keeps its own mode, which the click listener sends to the detail screen.
     */
    public int mode = 0;
    /**
     * Only the two mode branches in onCreate fill this. Any other mode leaves it null when it
     * reaches the adapter.
     */
    List<Medic> medics;
    private InterstitialAd interstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_medic);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        Intent intent = getIntent();
        // getInt returns 0 when MODE is absent, and 0 matches neither branch below.
        mode = intent.getExtras().getInt("MODE");

        TextView tvResult = (TextView)findViewById(R.id.tv_result);

        ListView medicListView = (ListView)findViewById(R.id.lv_medics);

        if (mode == 28) {
            setTitle("Médicaments équivalents");
            // The cast assumes the sender stored a Medic under MEDIC.
            Medic medic = (Medic) intent.getExtras().getSerializable("MEDIC");
            String code_dci = medic.dciCode;
            int _id = medic.medicId;

            List<Medic> equiv = new ArrayList<>();

            // With an empty DCI code the query would match every other medicine with an empty
            // code. The list is left empty instead, and the count shows 0.
            if (code_dci.length() != 0) {
                // The LEFT JOIN keeps medicines that have no matching FORME row. "_ID != ?" drops
                // the source medicine, and LIMIT 100 caps the result.
                Cursor cursor = MainActivity.mainDatabase.rawQuery("SELECT * FROM medics LEFT JOIN FORME ON FORME=FORME_ID WHERE CODE_DCI = ? AND _ID != ? ORDER BY NOM_COMMERCIAL, CODE_DCI, LIBELLE LIMIT 100", new String[]{code_dci, Integer.toString(_id)});
                equiv = MedicQueries.readMedics(cursor);
                cursor.close();
            }
            medics = equiv;
            tvResult.setText(String.format("%d médicaments équivalents", medics.size()));
        } else if (mode == 25) {
            setTitle("Médicaments par Classe Pharmacologique");
            String pharmaco_code = intent.getExtras().getString("PHARMACO_CODE");

            List<Medic> medics_in_pharmaco = new ArrayList<>();

            // SQLite's SUBSTR is 1-based, so (1, 3) takes the first three characters. A class code
            // of any other length never matches.
            Cursor c = MainActivity.mainDatabase.rawQuery("SELECT * FROM medics LEFT JOIN FORME ON FORME=FORME_ID WHERE SUBSTR(CODE_DCI, 1, 3) = ? ORDER BY NOM_COMMERCIAL, CODE_DCI, LIBELLE", new String[]{pharmaco_code});
            medics_in_pharmaco = MedicQueries.readMedics(c);
            c.close();
            medics = medics_in_pharmaco;
            tvResult.setText(String.format("%d médicaments dans cette classe", medics_in_pharmaco.size()));
        }

        medicListView.setAdapter(new MedicListAdapter(ListMedicActivity.this, medics, mode, ""));

        medicListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                Intent intent = new Intent(ListMedicActivity.this, MedicDetailSwipe.class);

                intent.putExtra("MODE", mode);
                // Sending the full list together with POS lets the detail screen page through
                // neighbouring entries, starting from the tapped row.
                intent.putExtra("MEDICS_LIST",(Serializable)medics);
                intent.putExtra("POS", position);

                startActivity(intent);
            }
        });

        // Ads

        interstitialAd = new InterstitialAd(ListMedicActivity.this);
// set the ad unit ID
        interstitialAd.setAdUnitId(getResources().getString(R.string.interstitial_medic_list));

        AdRequest adRequestFull = new AdRequest.Builder().build();

        interstitialAd.loadAd(adRequestFull);
        // Show the interstitial as soon as it is loaded.
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                interstitialAd.show();

            }

            @Override
            public void onAdClosed() {
            }
        });
        // The banner declared in the layout gets its own request, separate from the interstitial.
        AdView adView = (AdView) this.findViewById(R.id.adView_medics);

        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        // End Ads


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
