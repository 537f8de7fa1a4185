/*
 * Lists the pharmacological classes of one therapeutic class, whose id comes in the THERAP_ID
 * extra, by reading c_pharmaco rows from MainActivity's shared database into CodedLabel items for
 * PharmacoAdapter. A count line sits above the list. Tapping a class opens ListMedicActivity in
 * mode 25 with that class's code and logs the choice to Firebase Analytics. An interstitial ad is
 * requested at start and shown as soon as it loads.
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
import com.google.android.gms.ads.InterstitialAd;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.cyravex.saba.dzmedic.model.CodedLabel;

import java.util.ArrayList;
import java.util.List;

public class ListCPharmacoActivity extends AppCompatActivity {
    private String TAG = "DZMEDIC_LIST_PHARMACO";
    /**
     * The field is static, so all instances share it, and each onCreate reassigns it.
     */
    private static FirebaseAnalytics mFirebaseAnalytics;
    private InterstitialAd interstitialAd;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_cpharmaco);
        setTitle("Classes Pharmacologiques");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        Intent intent = getIntent();
        // getExtras() is null when the activity starts with no extras, which would throw here.
        // getInt returns 0 if THERAP_ID is absent.
        int therap_id = intent.getExtras().getInt("THERAP_ID");

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        // Sessions shorter than 5000 ms are not counted by Analytics.
        mFirebaseAnalytics.setMinimumSessionDuration(5000L);

        interstitialAd = new InterstitialAd(ListCPharmacoActivity.this);
        // set the ad unit ID
        interstitialAd.setAdUnitId(getResources().getString(R.string.interstitial_c_pharmaco));

        AdRequest adRequestFull = new AdRequest.Builder().build();

        interstitialAd.loadAd(adRequestFull);
        // Show the interstitial as soon as it is loaded.
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                interstitialAd.show();

            }

            // Closing the ad does nothing extra; the list stays loaded underneath it.
            @Override
            public void onAdClosed() {
            }
        });
        TextView tvResult = (TextView)findViewById(R.id.tv_result);
        List<CodedLabel> classe = new ArrayList<>();
        // Binding the id through ? keeps it out of the SQL text. ORDER BY CODE fixes the row
        // order, so list positions stay stable.
        final String req = "SELECT * FROM c_pharmaco WHERE THER_ID = ? ORDER BY CODE";
        final String[] cond = new String[]{Integer.toString(therap_id)};
        // MainActivity.mainDatabase is static and must already be open before this screen starts.
        Cursor cursor = MainActivity.mainDatabase.rawQuery(req, cond);
        while (cursor.moveToNext()) {
            // Columns are looked up by name on every row, so the query's column order does not
            // matter.
            int _id = cursor.getInt(cursor.getColumnIndex("ID"));
            int ther_id = cursor.getInt(cursor.getColumnIndex("THER_ID"));
            String code = cursor.getString(cursor.getColumnIndex("CODE"));
            String item_name = cursor.getString(cursor.getColumnIndex("NAME"));

            classe.add(new CodedLabel(_id, ther_id, code, item_name));
        }
        // All rows are copied into the list first, so the cursor can be closed before the adapter
        // uses the data.
        cursor.close();

        PharmacoAdapter pharmacoAdapter = new PharmacoAdapter(this,classe);
        ListView lvPharmacoListview = (ListView)findViewById(R.id.lv_classe);
        lvPharmacoListview.setAdapter(pharmacoAdapter);

        // For example, 12 matching rows display "12 classes pharmacologiques"; no rows display 0.
        tvResult.setText(String.format("%d classes pharmacologiques", classe.size()));


        lvPharmacoListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long rowId) {
                // The cast assumes PharmacoAdapter returns CodedLabel objects from getItem.
                CodedLabel item = (CodedLabel)adapterView.getItemAtPosition(position);

                Intent showListMedicIntent = new Intent(ListCPharmacoActivity.this, ListMedicActivity.class);

                // Mode 25 makes ListMedicActivity match medicines whose DCI code starts with this
                // code's first three characters. For example, a class code "X12" matches DCI
                // "X12345".
                showListMedicIntent.putExtra("MODE", 25);
                showListMedicIntent.putExtra("PHARMACO_CODE", item.code);
                startActivity(showListMedicIntent);

                // Log Analytique
                Bundle bundle = new Bundle();
                bundle.putString("SELECTED_ITEM", item.description);
                mFirebaseAnalytics.logEvent("C_PHARMACO_SELECTED", bundle);
            }
        });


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
