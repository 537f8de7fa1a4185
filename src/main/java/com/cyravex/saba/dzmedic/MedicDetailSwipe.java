/*
 * Shows medicine records in a swipeable pager, one page for each entry of the list passed by the
 * launching intent, starting at the page the user tapped. Selecting a page adds or refreshes that
 * medic in the recents table, logs an analytics event and asks for a new interstitial ad, which
 * the ad listener shows as soon as it loads. Each page is a static fragment that builds its views
 * from the medic in its arguments. It reuses the activity's statics: the activity as Context for
 * toasts, clipboard and vibration, and the shared analytics instance. The menu's home item goes
 * back, and its equivalents item opens the list screen for the current medic.
 */
package com.cyravex.saba.dzmedic;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.cyravex.saba.dzmedic.model.Medic;

import java.util.List;

public class MedicDetailSwipe extends AppCompatActivity {

    /**********
     * STATICS
     ************/
    public static Context activity;
    /**
     * These statics are shared with the static fragment class, which reads medics and analytics
     * from here. Each new onCreate overwrites them with its own values, and onResume sets medics
     * back to this screen's list.
     */
    private static int mode;

    //This list is sent by the parent activity.
    static List<Medic> medics;

    private static Menu menu;
    private static FirebaseAnalytics analytics;

    /**
     * One interstitial instance is reused for the whole screen. It is loaded once in onCreate and
     * again on every page selection, always with adRequest.
     */
    InterstitialAd interstitialAd;
    private AdRequest adRequest;


    /*******
     * FIELDS
     *********/


    private ViewPager viewPager;
    private SectionsPagerAdapter pagerAdapter;



    /**
     * The order of steps matters here. medics must be read from the intent before the adapter is
     * attached, because getCount and newInstance read that static list.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_medic_detail_swipe);
        this.setTitle("Détail du médicament");
        activity = this;

        //Permet d'afficher le caret (^) en haut à gauche. En cliquant sur cette icone on retourne à l'écran précédent.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        Intent intent = getIntent();
        // The launching intent must carry extras with "MODE" and "MEDICS_LIST". If "POS" is
        // missing, getInt returns 0 and the pager starts at the first page.
        mode = intent.getExtras().getInt("MODE");
        medics = (List<Medic>) intent.getExtras().getSerializable("MEDICS_LIST");
        final int currentPos = intent.getExtras().getInt("POS");

        //Setup analytics
        analytics = FirebaseAnalytics.getInstance(this);
        // The value is in milliseconds, so 5000 means five seconds.
        analytics.setMinimumSessionDuration(5000); //5 secs;

        //Setup interstitial ad.
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getResources().getString(R.string.interstitial_medic_swipe));
        adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);

        // This listener shows the ad whenever a load finishes. So every loadAd call, here or on a
        // page change, leads to an interstitial once the ad arrives.
        interstitialAd.setAdListener(new AdListener(){
            @Override
            public void onAdClosed() {
            }

            @Override
            public void onAdLoaded() {
                interstitialAd.show();
            }
        });

        /*************
         *  ADS
         ***************/

        AdRequest bannerRequest = new AdRequest.Builder().build();
        // The banner gets its own request, separate from the interstitial's adRequest.
        AdView mAdView = (AdView) findViewById(R.id.adView_swipe);
        mAdView.loadAd(bannerRequest);


        // The adapter takes its page count from medics.size() and builds each page from
        // medics.get(position).
        pagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());
        viewPager = (ViewPager) findViewById(R.id.container);
        viewPager.setAdapter(pagerAdapter);

        // Only onPageSelected does any work. The scroll callbacks are left empty.
        final ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position,
                          float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                //Add the selected medic to recents.

                String newTitle = String.format("Détail médic. %d/%d", position+1, medics.size());
                MedicDetailSwipe.this.setTitle(newTitle);

                Medic medic = medics.get(position);
                int medicId = medic.medicId;
                String ar = medic.registrationNumber;
                String cpc = medic.medicCode;

                // A null timestamp means the medic is not in recents yet, so a row is inserted.
                // Otherwise the existing row's REC_TS is set to the current time, so the medic
                // counts as recent again.
                if(MedicQueries.getRecentTimestamp(medicId) == null) {
                    //insert into recents
                    MedicQueries.insertRecent(medicId, ar, cpc);
                } else {
                    //update recents
                    String sql = "UPDATE recents SET REC_TS = CURRENT_TIMESTAMP WHERE REC_MEDIC_ID = ? ";
                    // The databases are opened through MainActivity before its static userDatabase
                    // is used directly.
                    MainActivity.openDatabases(MyApplication.getContext());
                    // Any exception from the update is caught here, so a failed recents update
                    // does not stop the rest of the page-change work.
                    try {
                        MainActivity.userDatabase.execSQL(sql, new String[]{Integer.toString(medicId)});
                    } catch (Exception e) {
                        String s = e.getMessage();
                    }
                }


                //Analytics event.
                Bundle bundle = new Bundle();
                // The analytics payload is the medic's toString() value, stored under
                // "SELECTED_ITEM". The same payload is used for the swipe, favorite, long-press
                // and equivalents events.
                bundle.putString("SELECTED_ITEM", medic.toString());
                analytics.logEvent("MEDIC_SELECTED_BY_SWIPE", bundle);

                //Load interstitial; it is shown once loaded.
                interstitialAd.loadAd(MedicDetailSwipe.this.adRequest);


            }
        };

        //Seek to the position that user tapped on.
        viewPager.setCurrentItem(currentPos);

        // The listener is attached after seeking, so the seek raises no callback and the handler
        // is called by hand once for the starting page.
        viewPager.addOnPageChangeListener(pageListener);

        //Manually update!
        pageListener.onPageSelected(viewPager.getCurrentItem());

    }

    @Override
    protected void onResume() {
        super.onResume();
        // A pager opened later may have replaced medics; its pages must match this adapter again.
        medics = (List<Medic>) getIntent().getExtras().getSerializable("MEDICS_LIST");
    }



    /**
     * Returning true makes the inflated menu appear in the action bar. The menu is also stored in
     * the static field.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu. this adds items to the action bar if it is present.

        getMenuInflater().inflate(R.menu.medic_detail_swipe_menu, menu);

        //Set the menu
        MedicDetailSwipe.menu = menu;

        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        int id = item.getItemId();
        // The home item returns at once. The equivalents item uses break, so control still reaches
        // super.onOptionsItemSelected, and its result is returned.
        switch (id) {
            case android.R.id.home:
                this.onBackPressed();
                return true;

            case R.id.action_medic_equiv:
                //Configurer un nouveau MODE et rafraichir la liste.
                int position = viewPager.getCurrentItem();
                // The medic comes from the page showing now, so the equivalents list is for what
                // the user is looking at.
                Medic medic = medics.get(position);

                Intent detailsEquiIntent = new Intent(MedicDetailSwipe.this, ListMedicActivity.class);
                // The list screen gets MODE 28 and the whole medic, so it can choose its query.
                detailsEquiIntent.putExtra("MODE", 28);
                detailsEquiIntent.putExtra("MEDIC", medic);
                // FLAG_ACTIVITY_NO_HISTORY keeps the list activity out of the back stack once the
                // user leaves it.
                detailsEquiIntent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                startActivity(detailsEquiIntent);

                //Analytics event
                Bundle bundle1 = new Bundle();
                bundle1.putString("SELECTED_ITEM", medic.toString());
                analytics.logEvent("OPTION_MEDIC_EQUIV", bundle1);
                break;

        }
        return super.onOptionsItemSelected(item);
    }



    /******
     * Classes
     *******/

    public final class SectionsPagerAdapter extends FragmentPagerAdapter {

        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * FragmentPagerAdapter calls getItem only when no fragment exists for that position yet.
         * After that the fragment is kept, so a page shows the medic it was created with.
         */
        @Override
        public Fragment getItem(int position) {
            // Called to instantiate the fragment for the given page.
            return MedicDetailFragment.newInstance(position);
        }

        /**
         * This reads the static list. onResume puts back this screen's list, so the count matches
         * the pages already built.
         */
        @Override
        public int getCount() {
            // One page per medic.
            return medics.size();
        }

        /**
         * Only the first three positions get a label ("SECTION 1" to "SECTION 3"). Every other
         * position returns null.
         */
        @Override
        public CharSequence getPageTitle(int position) {
            switch (position) {
                case 0:
                    return "SECTION 1";
                case 1:
                    return "SECTION 2";
                case 2:
                    return "SECTION 3";
            }
            return null;
        }
    }

    /**
     * Fragment showing the details of one medic.
     */
    public static final class MedicDetailFragment extends Fragment {

        /**
         * The framework re-creates fragments through this public no-argument constructor. Their
         * data therefore comes from arguments, not from constructor parameters.
         */
        public MedicDetailFragment() {
        }

        /**
         * sectionNumber is the pager position and indexes the static medics list. It must be in
         * the range 0 to size-1, or get throws.
         */
        public static MedicDetailFragment newInstance(int sectionNumber) {
            MedicDetailFragment fragment = new MedicDetailFragment();
            Bundle args = new Bundle();
            args.putInt("section_number", sectionNumber);
            // The medic is stored in the arguments, which a re-created fragment keeps.
            // onCreateView then reads it from there and not from the shared list.
            args.putSerializable("MEDIC", medics.get(sectionNumber));
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public View onCreateView(LayoutInflater inflater,
                      ViewGroup container, Bundle savedInstanceState) {

            View rootView = inflater.inflate(R.layout.fragment_medic_detail_swipe, container, false);

            Medic medic = (Medic) getArguments().getSerializable("MEDIC");
            final TextView tradeNameView = (TextView) rootView.findViewById(R.id.tv_nom_commercial);
            final RelativeLayout debugInfoLayout = (RelativeLayout) rootView.findViewById(R.id.rl_debug_info);
            final TextView idView = (TextView) rootView.findViewById(R.id.tv_id);
            final TextView medicCodeView = (TextView) rootView.findViewById(R.id.tv_code_medic);
            final TextView dciView = (TextView) rootView.findViewById(R.id.tv_dci);
            final TextView dciCodeView = (TextView) rootView.findViewById(R.id.tv_code_dci);
            final TextView dosageView = (TextView) rootView.findViewById(R.id.tv_dosage);
            final TextView formView = (TextView) rootView.findViewById(R.id.tv_forme);

            final TextView packagingView = (TextView) rootView.findViewById(R.id.tv_condit);

            final TextView genericView = (TextView) rootView.findViewById(R.id.tv_type);
            final TextView reimbursementView = (TextView) rootView.findViewById(R.id.tv_rembours);
            final TextView tariffView = (TextView) rootView.findViewById(R.id.tv_tarif);
            final TextView laboratoryView = (TextView) rootView.findViewById(R.id.tv_labo);
            final TextView countryView = (TextView) rootView.findViewById(R.id.tv_pays);
            final TextView therapeuticView = (TextView) rootView.findViewById(R.id.tv_c_therap);
            final TextView pharmacoView = (TextView) rootView.findViewById(R.id.tv_c_pharmaco);
            final ImageView retiredIcon = (ImageView) rootView.findViewById(R.id.iv_retire);

            final TextView observLabelView = (TextView) rootView.findViewById(R.id.tv_observ_label);
            final TextView observView = (TextView) rootView.findViewById(R.id.tv_observ);
            final View v2 = rootView.findViewById(R.id.v_2);
            final TextView withdrawalDateLabel = (TextView) rootView.findViewById(R.id.tv_date_ret_label);
            final TextView withdrawalDateView = (TextView) rootView.findViewById(R.id.tv_date_ret);
            final TextView withdrawalReasonLabel = (TextView) rootView.findViewById(R.id.tv_motif_ret_label);
            final TextView withdrawalReasonView = (TextView) rootView.findViewById(R.id.tv_motif_ret);
            final View v3 = rootView.findViewById(R.id.v_3);

            final ImageButton favButton = (ImageButton) rootView.findViewById(R.id.ib_add_to_fav);

            tradeNameView.setText(medic.tradeName);

            dciView.setText(medic.dciName);
            idView.setText(Integer.toString(medic.medicId));
            medicCodeView.setText(medic.medicCode);
            dciCodeView.setText(medic.dciCode);

            dosageView.setText(medic.dosageDisplay);
            formView.setText(medic.formDisplay);

            packagingView.setText(medic.packaging);

            //Show retirement icon.
            retiredIcon.setVisibility(medic.organization.equals("R") ? View.VISIBLE : View.INVISIBLE);

            // Codes map to labels: "G" gives "Générique", "P" gives "Princeps", "B" gives
            // "Biosimilaire". Any other value gives empty text. generic must not be null, or
            // equals throws.
            genericView.setText(medic.generic.equals("G")?"Générique":
                    medic.generic.equals("P")?"Princeps":
                            medic.generic.equals("B")?"Biosimilaire":
                                    "");


            // "OUI" is shown in dark green and "NON" in red. Any other value clears the text and
            // leaves the color as it was.
            if(medic.reimbursement.equals("OUI")) {
                reimbursementView.setText("OUI");
                reimbursementView.setTextColor(ContextCompat.getColor(container.getContext(), R.color.darkGreen));
            } else if(medic.reimbursement.equals("NON")) {
                reimbursementView.setText("NON");
                reimbursementView.setTextColor(ContextCompat.getColor(container.getContext(), R.color.red));
            } else {
                reimbursementView.setText("");
            }
            // A tariff of exactly 0 shows nothing. Otherwise it is rounded to two decimals in the
            // default locale, so 123.456 shows as "123.46 DA", or with a comma on French locales.
            tariffView.setText(medic.referenceTariff==0?"":
                    String.format("%.2f", medic.referenceTariff) + " DA");
            laboratoryView.setText(medic.laboratory);
            countryView.setText(medic.country);
            therapeuticView.setText(medic.therapeuticClass);
            pharmacoView.setText(medic.pharmacologicalClass);

            // Only null hides the observation label, its text and the divider v2. An empty string
            // still shows them.
            if(medic.observation == null) {
                observLabelView.setVisibility(View.GONE);
                observView.setVisibility(View.GONE);
                v2.setVisibility(View.GONE);
            } else {
                observLabelView.setVisibility(View.VISIBLE);
                observView.setVisibility(View.VISIBLE);
                v2.setVisibility(View.VISIBLE);
                observView.setText(medic.observation);
            }

            // organization "R" also controls the retired icon above. For "R", the withdrawal date,
            // reason and divider v3 are shown, and for any other value they are hidden.
            // organization must not be null.
            if(medic.organization.equals("R")) { //Withdrawal data
                withdrawalDateLabel.setVisibility(View.VISIBLE);
                withdrawalDateView.setVisibility(View.VISIBLE);
                withdrawalReasonLabel.setVisibility(View.VISIBLE);
                withdrawalReasonView.setVisibility(View.VISIBLE);
                v3.setVisibility(View.VISIBLE);

                withdrawalDateView.setText(medic.withdrawalDate);
                withdrawalReasonView.setText(medic.withdrawalReason);
            } else {
                withdrawalDateLabel.setVisibility(View.GONE);
                withdrawalDateView.setVisibility(View.GONE);
                withdrawalReasonLabel.setVisibility(View.GONE);
                withdrawalReasonView.setVisibility(View.GONE);
                v3.setVisibility(View.GONE);
            }

            //The debugging info is always hidden.
            debugInfoLayout.setVisibility(View.GONE);

            // The star icon starts out showing whether the favorites table has a timestamp for
            // this medic.
            boolean isFav = (MedicQueries.getFavoriteTimestamp(medic.medicId) != null);
            favButton.setImageResource(isFav ? R.mipmap.ic_star_black_24dp : R.mipmap.ic_star_border_black_24dp);

            //Toggle favorite on/off
            favButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The favorite state is read again on each click rather than reusing the value
                    // from view creation, so repeated taps switch between add and remove.
                    boolean isFav = (MedicQueries.getFavoriteTimestamp(medic.medicId) != null);
                    String eventName = "";
                    if(!isFav) {
                        //Add to favorites
                        MedicQueries.insertFavorite(medic.medicId, medic.registrationNumber, medic.medicCode);
                        // The static activity is the Context for the toast and for the vibration
                        // after it.
                        Toast.makeText(activity, "Ajouté a vos favoris", Toast.LENGTH_SHORT).show();
                        favButton.setImageResource(R.mipmap.ic_star_black_24dp);
                        eventName = "MEDIC_ADD_TO_FAV";
                    } else {
                        //Remove from favorites.
                        String sql = "DELETE FROM favoris WHERE FAV_MEDIC_ID = ?";
                        // Removal deletes every favoris row with this medic's id, through the same
                        // direct-database path as the recents update.
                        MainActivity.openDatabases(MyApplication.getContext());
                        MainActivity.userDatabase.execSQL(sql, new String[]{Integer.toString(medic.medicId)});
                        Toast.makeText(activity, "Supprimé de vos favoris", Toast.LENGTH_SHORT).show();
                        favButton.setImageResource(R.mipmap.ic_star_border_black_24dp);
                        eventName = "MEDIC_REMOVE_FROM_FAV";
                    }

                    //Vibrate
                    MedicUtils.vibrate2(activity);

                    //Analytics
                    Bundle bundle = new Bundle();
                    bundle.putString("SELECTED_ITEM", medic.toString());
                    // eventName is set in both branches before it is logged.
                    analytics.logEvent(eventName, bundle);
                }
            });

            // A long press copies the trade name as shown to the clipboard, with a toast, a
            // vibration and an analytics event.
            tradeNameView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    ClipboardManager clipboard =
                            (ClipboardManager) MedicDetailSwipe.activity.getSystemService(
                                    CLIPBOARD_SERVICE);

                    ClipData clip = ClipData.newPlainText("Médicament", tradeNameView.getText());
                    clipboard.setPrimaryClip(clip);
                    Toast.makeText(MedicDetailSwipe.activity, "Le nom commercial a été copié dans le presse-papier", Toast.LENGTH_SHORT).show();

                    //Vibrate
                    MedicUtils.vibrate2(MedicDetailSwipe.activity);

                    //Analytics
                    Bundle bundle = new Bundle();
                    bundle.putString("SELECTED_ITEM", medic.toString());
                    analytics.logEvent("NOM_COMMERCIAL_LONG_CLICK", bundle);
                    // Returning true consumes the long press, so no normal click follows it.
                    return true;
                }
            });

            return rootView;
        }
    }





}
