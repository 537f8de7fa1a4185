/*
 * Hosts a five-tab medicine lookup screen with a navigation drawer, a banner ad and analytics
 * events, and opens the two SQLCipher databases that the tabs read. onCreate builds the pager,
 * whose adapter makes one PlaceholderFragment per tab index. The fragment switches on that index
 * to build a NOM_COMMERCIAL search, a NOM_DCI search, a therapeutic class list, a recents list and
 * a favorites list. The searches and the class list query mainDatabase, while recents and
 * favorites read medic ids from userDatabase and resolve each one through MedicQueries.findMedic.
 * Static fields carry shared state: the two databases are set by openDatabases, and instance and
 * analytics are set in onCreate and read later from list click handlers. onCreate also checks an
 * expiry and, once it has passed, shows a non-cancelable dialog whose button ends the process,
 * while the rest of onCreate still runs.
 */
package com.cyravex.saba.dzmedic;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.firebase.analytics.FirebaseAnalytics;

import com.cyravex.saba.dzmedic.model.Medic;
import com.cyravex.saba.dzmedic.model.NamedCode;

import java.io.IOException;
import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import net.sqlcipher.database.SQLiteDatabase;

/**
 * Acts as its own drawer listener, so onNavigationItemSelected below receives every drawer item
 * tap.
 */
public class MainActivity extends AppCompatActivity
		implements NavigationView.OnNavigationItemSelectedListener {

	/**
	 * Provides a fragment for each of the sections.
	 */
	private SectionsPagerAdapter pagerAdapter;

	/**
	 * The {@link ViewPager} that will host the section contents.
	 */
	private ViewPager viewPager;

	/**
	 * Holds this activity as a Context from onCreate onward; the static loaders and fragment click
	 * handlers use it to build adapters and start activities, so they need onCreate to have run
	 * first.
	 */
	public static Context instance;

    private static String TAG="DZMEDIC_MAIN";

	//-------------------------------------------------------
	public static SQLiteDatabase mainDatabase, userDatabase;

	/**
	 * Opens each database only while its static field is still null, so repeated calls from
	 * onCreate, loadRecents and loadFavorites cost nothing once both are open. If copying fails,
	 * the open is still attempted. If opening throws, the field stays null and the next call tries
	 * again.
	 */
	public static void openDatabases(Context context)
	{
		// One A instance supplies both file names (b() and b2()) and the value passed as the
		// password to both the helper and SQLCipher.
		A jniLibs=new A();

		if(mainDatabase==null) {
			// SQLCipher's native libraries have to be loaded before any SQLiteDatabase call that
			// follows.
			SQLiteDatabase.loadLibs(context);
			// Resolves the file under the app's private databases directory, so the helper and
			// openDatabase below use the same path.
			String dbPath=context.getDatabasePath(jniLibs.b()).getAbsolutePath();

			DatabaseHelper dbHelper=new DatabaseHelper(context
					,dbPath
					,jniLibs.b()
					,jniLibs.a(context.getResources().getString(R.string.c1)+context.getResources().getString(R.string.c2), context.getApplicationContext().getPackageName())
			);
			// The helper's copy step runs before the open, so the file is in place when
			// openDatabase reads it.
			try {
				dbHelper.copyFromAssets();
			}
			catch (IOException ioe)
			{

			}

			try {
				// Opened read-write with no cursor factory, using the same password value that was
				// given to the helper.
				mainDatabase = SQLiteDatabase.openDatabase(dbPath
						, jniLibs.a(context.getResources().getString(R.string.c1)+context.getResources().getString(R.string.c2), context.getApplicationContext().getPackageName())
						, null,
						SQLiteDatabase.OPEN_READWRITE);

			}
			catch (Exception sqle)
			{

			}

		}

		// Repeats the same steps for the second database, which uses the name from b2() and the
		// same password expression.
		if(userDatabase==null) {
			SQLiteDatabase.loadLibs(context);

			String dbPath=context.getDatabasePath(jniLibs.b2()).getAbsolutePath();
			DatabaseHelper dbHelper=new DatabaseHelper(context
					,dbPath
					,jniLibs.b2()
					,jniLibs.a(context.getResources().getString(R.string.c1)+context.getResources().getString(R.string.c2), context.getApplicationContext().getPackageName())
			);
			try {
				dbHelper.copyFromAssets();
			}
			catch (IOException ioe)
			{

			}

			try {

				// Only this database is read by loadRecents and loadFavorites.
				userDatabase = SQLiteDatabase.openDatabase(dbPath
						, jniLibs.a(context.getResources().getString(R.string.c1)+context.getResources().getString(R.string.c2), context.getApplicationContext().getPackageName())
						, null,
						SQLiteDatabase.OPEN_READWRITE);

			}
			catch (Exception sqle)
			{

			}

		}
	}
    //-------------------------------------------------------
    private static boolean isExpired(Context context)
	{
		// "exp" and "ver" keep the result of an earlier expiry check across launches.
		SharedPreferences prefs = context.getSharedPreferences("MYPREFS", 0); // 0 - for private mode
		boolean expired=prefs.getBoolean("exp", false);
		int version=prefs.getInt("ver", 0);

		// The build's own number, compared with the stored "ver". A stored exp=true with ver 8 or
		// higher returns at once. A stored ver of 7 (below 8) ignores the flag and checks the date
		// again.
		int currentVersion=8;

		if(expired && currentVersion<=version)
			return true;

		// The expiry string comes from p() and must match dd-MM-yyyy. Otherwise the catch below
		// treats it as expired.
		A jniLibs=new A();

		String expiryDate=jniLibs.p();
		Calendar calendar=Calendar.getInstance();
		// The parsed date is midnight at the start of that day, so any later moment on that same
		// day already counts as after it.
		SimpleDateFormat dateFormat=new SimpleDateFormat("dd-MM-yyyy") ;
		java.util.Date today=calendar.getTime();
		boolean expires=true;
		try {
			java.util.Date expirationDate=dateFormat.parse(expiryDate);
			if(today.after(expirationDate))
				expires=true;
			else
				expires = false;
		}
		catch (ParseException pe)
		{
			// an unreadable expiry date counts as expired, without being stored
			return true;
		}

		// Only an expired result is written; a date still in the future leaves earlier stored
		// values unchanged.
		if(expires)
		{
			// We need an editor object to make changes
			SharedPreferences.Editor edit = prefs.edit();
			edit.putBoolean("exp", true);
			edit.putInt("ver", currentVersion);
			// commit writes synchronously, so the flag is on disk before the dialog in onCreate
			// appears.
			edit.commit(); // Apply the edits!
		}

		return expires;
	}
	//-------------------------------------------------------
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);

		// Set before the pager and fragments exist, because their adapters and click handlers read
		// instance.
		MainActivity.instance=this;
		// Create the adapter that will return a fragment for each of the
		// primary sections of the activity.
		pagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());

		// Set up the ViewPager with the sections adapter.
		viewPager = (ViewPager) findViewById(R.id.container);
		viewPager.setAdapter(pagerAdapter);

		TabLayout tabLayout = (TabLayout) findViewById(R.id.tabs);
		// setupWithViewPager creates one tab per page from SectionsPagerAdapter.getCount(), which
		// is 5, matching the five entries in each array below.
		tabLayout.setupWithViewPager(viewPager);

		String[] titles={"NOM", "DCI", "CLASSE", "HIST", "FAV"};
		int[] iconResources={R.mipmap.ic_compime_white, R.mipmap.ic_molecule_white, R.mipmap.baseline_format_list_bulleted_white_24,R.mipmap.ic_access_time_white_24dp,R.mipmap.ic_star_white_24dp};
		// Replaces each generated tab with a custom view carrying the same label plus an icon.
		// Index i must stay below 5 or the array reads fail.
		for(int i=0;i<tabLayout.getTabCount();i++)
		{
			TextView tv = (TextView) LayoutInflater.from(this).inflate(R.layout.custom_tab, null);
			tv.setText("  "+titles[i]);
			tv.setCompoundDrawablesWithIntrinsicBounds(iconResources[i], 0, 0, 0);
			tabLayout.getTabAt(i).setCustomView(tv);
		}

		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageScrollStateChanged(int position) {

			}

			// Tabs 0 and 1 keep the keyboard because their EditText fields are search boxes.
			@Override
			public void onPageSelected(int position) {
				// hide the keyboard outside the two search tabs
				if (position != 0 && position != 1) {
					// A focused view is required because hideSoftInputFromWindow needs its window
					// token.
					if (MainActivity.this.getCurrentFocus() != null) {
						InputMethodManager inputManager = (InputMethodManager) MainActivity.this
								.getSystemService(Context.INPUT_METHOD_SERVICE);
						inputManager.hideSoftInputFromWindow(MainActivity.this.getCurrentFocus().getWindowToken(),
								0);
					}
				}
			}
		});

		// The toggle syncs the toolbar's drawer icon with the drawer's open or closed state.
		DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
		ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
				this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
		drawer.addDrawerListener(toggle);
		toggle.syncState();

		NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
		navigationView.setNavigationItemSelectedListener(this);

		//-----------expiration--------------
		if(isExpired(this))
		{
			// Shown over the normal UI; onCreate continues past it and opens the databases and
			// loads the ad regardless.
			AlertDialog.Builder builder=new AlertDialog.Builder(this);
			builder.setIcon(android.R.drawable.ic_dialog_alert);
			builder.setTitle("Attention");
			builder.setMessage("L'application nécessite une mise à jour");
			DialogInterface.OnClickListener onClickListener=new DialogInterface.OnClickListener()
			{

				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Ends the whole process with status 1 rather than just finishing the
					// activity.
					System.exit(1);
				}
			};
			builder.setPositiveButton("OK", onClickListener);
			// Non-cancelable, so back or an outside tap cannot dismiss it; OK is the only way out.
			builder.setCancelable(false);
			builder.show();
		}

		//-----------end expiration--------------------

		openDatabases(this);

		//---------------Ads--------------------------
		AdView adView=(AdView)this.findViewById(R.id.adView_main);
        // A default request with no targeting, loaded into the adView_main banner.
        AdRequest adRequest=new AdRequest.Builder().build();
        adView.loadAd(adRequest);
		//---------------End Ads----------------------

		//------------FireBase Analytics-------------------
		analytics = FirebaseAnalytics.getInstance(this);

		// analytics is assigned just above; the drawer and list handlers that log events rely on
		// that assignment having happened.
		analytics.setMinimumSessionDuration(5000);
		//------------FireBase Analytics End----------------
	}

	@Override
	public void onBackPressed() {
		// Back first closes an open drawer and only leaves the activity when the drawer is already
		// closed.
		DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
		if (drawer.isDrawerOpen(GravityCompat.START))
		{
			drawer.closeDrawer(GravityCompat.START);
		} else
		{
			super.onBackPressed();
		}
	}

	@Override
	public boolean onNavigationItemSelected(MenuItem item) {

		// Ids matched by none of the branches below keep this default, so they log the event
		// "DRAWER_OPTION_OPTION_NAME".
		String menuItemName="OPTION_NAME";
		// Handle navigation view item clicks here.
		int id = item.getItemId();

		if (id == R.id.nav_our_apps)
		{
			menuItemName="OTHER_APPS";
			try {
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_VIEW);

				// Pinned to the Play Store package; the catch below ignores the tap when that app
				// is missing.
				intent.setData(Uri.parse("https://play.google.com/store/apps/developer?id=Sample%20Developer"));
				intent.setPackage("com.android.vending"); // GooglePlay application
				startActivity(intent);
			} catch (android.content.ActivityNotFoundException anfe) {
				// GooglePlay isn't installed on the device
			}
		} else if (id == R.id.nav_share)
		{
			// Shares a fixed store link as plain text, aimed at one specific app package first and
			// then at a second one.
			menuItemName="SHARE";
			String appUrl="https://play.google.com/store/apps/details?id=com.example.dzmedic&hl=fr";
			Intent sharingIntent = new Intent();
			sharingIntent.setAction(Intent.ACTION_SEND);
			sharingIntent.setType("text/plain");
			sharingIntent.putExtra(Intent.EXTRA_TEXT, appUrl);

			final PackageManager pm = getPackageManager();
			pm.queryIntentActivities(sharingIntent, 0);

			// resolveActivity returns null when no activity in that package accepts ACTION_SEND
			// text, which triggers the fallback to the second package and finally the toast.
			sharingIntent.setPackage("com.facebook.katana");
			ComponentName best = sharingIntent.resolveActivity(pm);
			if (best == null) {
				sharingIntent.setPackage("com.facebook.lite");
				best = sharingIntent.resolveActivity(pm);
				if (best == null) {
					// Facebook is not installed
					Toast.makeText(this,"facebook n'es pas installé !", Toast.LENGTH_LONG).show();
				} else {
					startActivity(sharingIntent);
				}

			} else {
				startActivity(sharingIntent);
			}

		} else if (id == R.id.nav_rate)
		{
			menuItemName="RATE";
			// Tries the market: scheme inside the Play Store app first. If no activity handles it,
			// the catch below opens the same details page as a web URL with no package set.
			Uri uri = Uri.parse("market://details?id=" + getPackageName());
			Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
			goToMarket.setPackage("com.android.vending");
			// These flags keep the store page out of this app's back stack and open it as its own
			// task.
			goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
					Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
			try {
				startActivity(goToMarket);
			} catch (ActivityNotFoundException e) {
				startActivity(new Intent(Intent.ACTION_VIEW,
						Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
			}
		}
		else if (id == R.id.nav_privacy) {
			menuItemName = "PRIVACY";
			Intent intent = new Intent(this, PrivacyActivity.class);
			startActivity(intent);
		}
		else if (id == R.id.nav_about) {
			menuItemName = "ABOUT";
			Intent intent = new Intent(this, AboutActivity.class);
			startActivity(intent);
		}

		// Every drawer tap logs one event whose name and OPTION_SELECTED value both carry
		// menuItemName.
		Bundle params = new Bundle();
		params.putString("OPTION_SELECTED", menuItemName);
		analytics.logEvent("DRAWER_OPTION_"+menuItemName, params);

		// The drawer closes after every item, including the ones that start another activity.
		DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
		drawer.closeDrawer(GravityCompat.START);
		return true;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returns true without inflating a menu, so this method adds no options items to the
		// toolbar.
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		// action_view is consumed here with no action; all other ids go to the default handling.
		if (id == R.id.action_view) {
			return true;
		}

		return super.onOptionsItemSelected(item);
	}
	//----------------------------------------------------------------------


	public void showSoftKeyboard(View view) {
		// Focus must be moved to the view first, because showSoftInput only acts on the focused
		// view.
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		view.requestFocus();
		imm.showSoftInput(view, 0);
	}

	/**
	 * Set in onCreate and read by the drawer handler and the search and class click handlers when
	 * they log events.
	 */
	static FirebaseAnalytics analytics;

	/**
	 * A placeholder fragment containing a simple view.
	 */
	public static final class PlaceholderFragment extends Fragment {
		/**
		 * The fragment argument representing the section number for a
		 * fragment.
		 */
		private static final String ARG_SECTION_NUMBER = "section_number";

		/**
		 * Returns a new instance of this fragment for the given section
		 * number.
		 */
		public static PlaceholderFragment newInstance(int sectionNumber) {
			// The section number is stored in the arguments bundle rather than a field, so a
			// fragment recreated by the system still knows which tab it builds.
			PlaceholderFragment fragment = new PlaceholderFragment();
			Bundle args = new Bundle();
			args.putInt(ARG_SECTION_NUMBER, sectionNumber);
			fragment.setArguments(args);
			return fragment;
		}

		public PlaceholderFragment() {
		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

			// Values 0 to 4 come from SectionsPagerAdapter.getItem. Any other value falls to
			// default, and onCreateView then returns null.
			int secNumb=getArguments().getInt(ARG_SECTION_NUMBER);

			switch(secNumb)
			{
				//--------Search By Name----------
				case 0:
				{
					View view = inflater.inflate(R.layout.fragment_rech_nom, container, false);
					final EditText txtName = (EditText) view.findViewById(R.id.et_name);
					// AllCaps uppercases all typed text, so the LIKE patterns below are always
					// built from uppercase input.
					txtName.setFilters(new InputFilter[] {new InputFilter.AllCaps()} );

					txtName.setOnTouchListener(new View.OnTouchListener() {
						public boolean onTouch(View v, MotionEvent event) {
							// Index 2 is the right drawable in the left, top, right, bottom array
							// returned by getCompoundDrawables.
							final int DRAWABLE_RIGHT = 2;

							if(event.getAction() == MotionEvent.ACTION_UP) {
								// The tap counts only when it lands within the icon's width from
								// the field's right edge.
								if(event.getRawX() >= (txtName.getRight() - txtName.getCompoundDrawables()[DRAWABLE_RIGHT].getBounds().width())) {
									// a tap on the right icon clears the field
									txtName.setText("");
									return true;
								}
							}
							return false;
						}
					});

					// Every edit reruns the query and replaces the list's adapter and click
					// listener, so the list always reflects the current text.
					txtName.addTextChangedListener(new TextWatcher() {
						@Override
						public void beforeTextChanged(CharSequence s, int start, int count, int after) {

						}

						@Override
						public void onTextChanged(CharSequence s, int start, int before, int count) {

						}

						@Override
						public void afterTextChanged(Editable s) {

							TextView tvResult=(TextView) view.findViewById(R.id.tv_result);
							tvResult.setText("");
							final String typedValue=txtName.getText().toString();

							// The right icon shows clear while the field has text and search while
							// it is empty; the touch listener above relies on one being present.
							if (typedValue.length() > 0)
								txtName.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_clear_black_24dp, 0);
							else
								txtName.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_search_black_24dp, 0);

							// Trimming means input made only of spaces runs no query and shows an
							// empty list.
							String searchValue=typedValue.trim();

							List<Medic> medicines = new ArrayList<Medic>();
							if (searchValue.length() != 0) {

									String strSQL = "SELECT * FROM medics LEFT JOIN FORME ON FORME=FORME_ID WHERE NOM_COMMERCIAL ";
									String[] selectionArgs;

									// '*' and '?' act as wildcards; a leading or trailing '/' anchors the search
									searchValue = searchValue.replace("*", "%");
									// Trace: "PARA*" becomes "PARA%", then gets a leading "%" and
									// a trailing "%", giving "%PARA%%". "/DOLI" loses its slash
									// and only gets the trailing "%", giving "DOLI%".
									searchValue = searchValue.replace("?", "_");

									if (searchValue.startsWith("/")) {
										searchValue = searchValue.substring(1);
									} else
										searchValue = '%' + searchValue;

									if (searchValue.endsWith("/")) {
										searchValue = searchValue.substring(0, searchValue.length() - 1);//enlever le slash de la fin
									} else
										searchValue = searchValue + '%';

									// A lone "/" becomes "" after the first strip and then "%"
									// here, so it is skipped instead of matching every row.
									if (!searchValue.equals("%")) {

										// Both the pattern and the row cap are bound as
										// parameters, and the cap for this tab is 100.
										strSQL += "LIKE ? ORDER BY NOM_COMMERCIAL, CODE_DCI, LIBELLE LIMIT ?";

										selectionArgs = new String[]{searchValue, Integer.toString(100)};

										// Relies on openDatabases having run in onCreate; this tab
										// does not call it itself.
										Cursor cursor = mainDatabase.rawQuery(strSQL, selectionArgs);
										medicines = MedicQueries.readMedics(cursor);
										cursor.close();
									}


							}

							// An empty result shows no count text. The single-result text is a
							// fixed "01" string, and larger counts are formatted.
							String result="";

							switch(medicines.size())
							{
								case 0:
									result=String.format("");
									break;
								case 1:
									result=String.format("01 médicament trouvé");
									break;
								default:
									result=String.format("%d médicaments trouvés",medicines.size());
									break;
							}

							tvResult.setText(result);

							// Final copies let the click listener see this query's list and text
							// rather than a later keystroke's.
							final List<Medic> medics=medicines;
							// The same mode number, 23, goes to both the adapter and the detail
							// screen's MODE extra; the trimmed text is passed to the adapter too.
							MedicListAdapter medicListAdapter = new MedicListAdapter(instance, medicines
									, 23, typedValue.trim());

							final ListView listView = (ListView) view.findViewById(R.id.lv_medics);
							listView.setAdapter(medicListAdapter);
							listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					  						@Override
					  						public void onItemClick(AdapterView<?> parent, final View view,
												  int position, long id)
					  						{
						  						// Both the clicked Medic and the whole list are
						  						// sent, so the detail screen gets the list together
						  						// with the starting POS.
						  						final Medic item = (Medic) parent.getItemAtPosition(position);
													Intent mIntent = new Intent(
														instance,
														MedicDetailSwipe.class);
					  							mIntent.putExtra("MODE",23);
												// The cast requires the list returned by readMedics
												// to be Serializable at runtime, or putExtra fails.
												mIntent.putExtra("MEDICS_LIST", (Serializable) medics);
					  							mIntent.putExtra("POS", position);
												instance.startActivity(mIntent);
							//---------Analytics----------------------
												String searchClicked="SEARCH_BY_NAME";
												// Two events per click: the raw typed text under the
												// search event, then the chosen Medic's toString
												// under MEDIC_SELECTED.
												Bundle params = new Bundle();
												params.putString("SEARCH_VALUE", typedValue);
												analytics.logEvent(searchClicked, params);

												String selected="MEDIC_SELECTED";
												params=new Bundle();
												params.putString("SELECTED_ITEM", item.toString());
												analytics.logEvent(selected, params);
												//-----------end analytics------------------
					  						}
					  					});
						}

					});

					return view;
				}
				//----------------End search by Name-----------------
				//---------Research by DCI-------------------------
				case 1:
				{
					// Mirrors the name tab except for the query: it matches NOM_DCI anywhere with
					// no wildcard or slash handling, caps rows at 200 and uses mode 24.
					View view = inflater.inflate(R.layout.fragment_rech_dci, container, false);
					final EditText txtDci = (EditText) view.findViewById(R.id.et_dci);

					txtDci.setFilters(new InputFilter[] {new InputFilter.AllCaps()} );

					txtDci.setOnTouchListener(new View.OnTouchListener() {
						public boolean onTouch(View v, MotionEvent event) {
							final int DRAWABLE_RIGHT = 2;

							if(event.getAction() == MotionEvent.ACTION_UP) {
								if(event.getRawX() >= (txtDci.getRight() - txtDci.getCompoundDrawables()[DRAWABLE_RIGHT].getBounds().width())) {
									// a tap on the right icon clears the field
									txtDci.setText("");
									return true;
								}
							}
							return false;
						}
					});

					txtDci.addTextChangedListener(new TextWatcher() {
						@Override
						public void beforeTextChanged(CharSequence s, int start, int count, int after) {
						}

						@Override
						public void onTextChanged(CharSequence s, int start, int before, int count) {

						}

						@Override
						public void afterTextChanged(Editable s) {
							TextView tvResult=(TextView) view.findViewById(R.id.tv_result);
							tvResult.setText("");
							final String typedValue=txtDci.getText().toString();

							if (typedValue.length() > 0)
								txtDci.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_clear_black_24dp, 0);
							else
								txtDci.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_search_black_24dp, 0);

							String searchValue=typedValue.trim();


							List<Medic> medicines = new ArrayList<Medic>();
							if (searchValue.length() != 0) {
									String strSQL = "SELECT * FROM medics LEFT JOIN FORME ON FORME=FORME_ID WHERE NOM_DCI ";
									// Input is always wrapped as "%text%", so "*", "?" and "/" are
									// not translated here; "*" and "/" match themselves, while any
									// "%" or "_" the user types still acts as a LIKE wildcard.
									searchValue = '%' + searchValue + '%';
									strSQL += "LIKE ? ORDER BY NOM_COMMERCIAL, CODE_DCI, LIBELLE LIMIT ?";

									String[] selectionArgs = new String[]{searchValue, Integer.toString(200)};

									Cursor cursor = mainDatabase.rawQuery(strSQL,selectionArgs);
									medicines = MedicQueries.readMedics(cursor);
									cursor.close();
							}
							String result="";

							switch(medicines.size())
							{
								case 0:
									result=String.format("");
									break;
								case 1:
									result=String.format("01 médicament trouvé");
									break;
								default:
									result=String.format("%d médicaments trouvés",medicines.size());
									break;
							}

							tvResult.setText(result);
							final List<Medic> medics=medicines;
							MedicListAdapter medicListAdapter = new MedicListAdapter(instance, medicines
																, 24, typedValue.trim());

							final ListView listView = (ListView) view.findViewById(R.id.lv_medics);
							listView.setAdapter(medicListAdapter);
							listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

									@Override
									public void onItemClick(AdapterView<?> parent, final View view,
											int position, long id)
									{
										final Medic item = (Medic) parent.getItemAtPosition(position);
										Intent mIntent = new Intent(
											instance,
											MedicDetailSwipe.class);
											// Mode 24 matches the number given to this tab's
											// adapter above.
											mIntent.putExtra("MODE",24);
											mIntent.putExtra("MEDICS_LIST", (Serializable) medics);
											mIntent.putExtra("POS", position);
											instance.startActivity(mIntent);
							//---------Analytics----------------------
											String searchClicked="SEARCH_BY_DCI";
											Bundle params = new Bundle();
											params.putString("SEARCH_VALUE", typedValue);
											analytics.logEvent(searchClicked, params);

											String selected="MEDIC_SELECTED";
											params=new Bundle();
											params.putString("SELECTED_ITEM", item.toString());
											analytics.logEvent(selected, params);
											//-----------end analytics------------------
									}
								});
						}

					});

					return view;
				}
				//-------------End Research by DCI-----------------
				//-------------classe the-------------------
				case 2:
				{
					// Built once when the view is created; no text watcher or refresh listener
					// reloads this list.
					View view = inflater.inflate(R.layout.fragment_classe_therap, container, false);
					TextView tvResult=(TextView) view.findViewById(R.id.tv_result);
					List<NamedCode> classes = new ArrayList<NamedCode>();
					// ORDER BY CODE keeps classes in code order; the list position on click maps
					// straight to this order.
					String strSQL = "SELECT * FROM c_therap ORDER BY CODE";
					Cursor cursor = mainDatabase.rawQuery(strSQL,null);

					// Column indexes are looked up by name for each row, so any column order in
					// c_therap works.
					while (cursor.moveToNext()) {
						int IDcolumnIndex = cursor.getColumnIndex("ID");
						int ID = cursor.getInt(IDcolumnIndex);
						int CODEcolumnIndex = cursor.getColumnIndex("CODE");
						String CODE = cursor.getString(CODEcolumnIndex);
						int NAMEcolumnIndex = cursor.getColumnIndex("NAME");
						String NAME = cursor.getString(NAMEcolumnIndex);

						classes.add(new NamedCode(ID, CODE, NAME));
					}
					cursor.close();

					TherapeuticAdapter clsTherapAdapter = new TherapeuticAdapter(instance
                            , classes);
					final ListView listView = (ListView) view.findViewById(R.id.lv_classe);
					listView.setAdapter(clsTherapAdapter);

					// Unlike the medicine lists, the count always shows, even when it is zero.
					tvResult.setText(String.format("%d classes thérapeutiques",classes.size()));
					listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                        @Override
                        public void onItemClick(AdapterView<?> parent, final View view,
                                                int position, long id) {

                            // recordId is what ListCPharmacoActivity reads as THERAP_ID.
                            final NamedCode therapClss = (NamedCode) parent.getItemAtPosition(position);
                            Intent mIntent = new Intent(instance, ListCPharmacoActivity.class);
                            // The next screen receives the record id, while analytics receives the
                            // name.
                            mIntent.putExtra("THERAP_ID", therapClss.recordId);
                            instance.startActivity(mIntent);
							//---------Analytics----------------------
							String selectedClicked="C_THERAP_SELECTED";
							Bundle params = new Bundle();
							params.putString("SELECTED_ITEM", therapClss.name);
							analytics.logEvent(selectedClicked, params);
							//---------end analytics------------------
                        }
                    });

					return view;
				}
				//-------------end classe the-------------------
				//----Histrique of recent searches----------
				case 3:
				{
					// Final so that the refresh listener can pass this same view to loadRecents.
					final View view = inflater.inflate(R.layout.fragment_hist, container, false);
					SwipeRefreshLayout mSwipeRefreshLayout=(SwipeRefreshLayout) view.findViewById(R.id.swiperefresh);

					// Pull-to-refresh reloads from the database; loadRecents ends by clearing the
					// refresh spinner.
					mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
						@Override
						public void onRefresh() {
							loadRecents(view);
						}
					});

					// The first load runs as the view is created, before any pull.
					loadRecents(view);

					return view;
				}
				//---------end histrique of recent searches------
				//-----------Histrique of favoris---------------
				case 4:
				{
					// Same setup as the recents tab, with loadFavorites on the fragment_fav
					// layout.
					final View view = inflater.inflate(R.layout.fragment_fav, container, false);
					SwipeRefreshLayout mSwipeRefreshLayout=(SwipeRefreshLayout) view.findViewById(R.id.swiperefresh);
					mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
						@Override
						public void onRefresh() {
							MainActivity.loadFavorites(view);
						}
					});

					loadFavorites(view);

					return view;
				}
				//------------end Histrique of favoris----------
				default:
					break;
			}

			// Reached only through default, which means no view for an unknown section.
			return null;
		}
	}

	/**
	 * Refills the given recents view from userDatabase. Runs both when the fragment's view is
	 * created and on each pull-to-refresh, and always ends by stopping the refresh spinner.
	 */
	static void loadRecents(final View view)
	{
		TextView tvResult=(TextView) view.findViewById(R.id.tv_result);

		SwipeRefreshLayout mSwipeRefreshLayout=(SwipeRefreshLayout) view.findViewById(R.id.swiperefresh);

		tvResult.setText("");
		List<Medic> medicines = new ArrayList<Medic>();

		// SQLite's datetime with 'localtime' turns the stored REC_TS into device local time for
		// display, while the ordering still uses the raw value, newest first, up to 500 rows.
		String strSQL="SELECT *, datetime(REC_TS, 'localtime') AS local_ts FROM recents"
                +" ORDER BY REC_TS DESC LIMIT ?";
		String[] selectionArgs=new String[]{Integer.toString(500)};
		// Uses the application context, so the databases can be opened even when this runs without
		// the activity's own onCreate call having opened them.
		openDatabases(MyApplication.getContext());
		Cursor cursor = userDatabase.rawQuery(strSQL,selectionArgs);
		String record=String.format("Recents Found : %d", cursor.getCount());

		while(cursor.moveToNext()) {
			int  idOfRecIndex = cursor.getColumnIndex("REC_ID");
			int  idOfRec = cursor.getInt(idOfRecIndex);

			int  idOfMedicIndex = cursor.getColumnIndex("REC_MEDIC_ID");
			int  idOfMedic = cursor.getInt(idOfMedicIndex);

			int  nameOfColIndex = cursor.getColumnIndex("REC_N_ENREG");
			String nameOfCol = cursor.getString(nameOfColIndex);

			int  codeOfItemIndex = cursor.getColumnIndex("REC_CODE_MEDIC");
			String codeOfItem = cursor.getString(codeOfItemIndex);

			int  rawTimestampIndex = cursor.getColumnIndex("REC_TS");
			String rawTimestamp = cursor.getString(rawTimestampIndex);

			int  timestampIndex = cursor.getColumnIndex("local_ts");
			String timestamp = cursor.getString(timestampIndex);

			// Each row is resolved to a full Medic by id. Rows whose medic is not found are
			// dropped, so the count shown can be lower than the number of rows.
			Medic medic=MedicQueries.findMedic(idOfMedic);
			if (medic!=null) {
				medicines.add(medic);
				medic.recentTimestamp = timestamp;
			}
		}

		cursor.close();

		String result="";

		// Here an empty list shows an explicit "none found" text, unlike the search tabs.
		switch(medicines.size())
		{
			case 0:
				result="Aucun médicament trouvé";
				break;
			case 1:
				result=String.format("01 médicament trouvé");
				break;
			default:
				result=String.format("%d médicaments trouvés",medicines.size());
				break;
		}

		tvResult.setText(result);
		final List<Medic> medics=medicines;

		// Mode 26 is shared by this adapter and the detail screen's MODE extra below; the empty
		// string gives the adapter no search text.
		MedicListAdapter medicListAdapter = new MedicListAdapter(instance, medicines
				, 26, "");

		final ListView listView = (ListView) view.findViewById(R.id.lv_medics);
		listView.setAdapter(medicListAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, final View view,
									int position, long id)
			{
				final Object item = parent.getItemAtPosition(position);
				final Intent mIntent = new Intent(
						instance,
						MedicDetailSwipe.class);
				mIntent.putExtra("MODE",26);
				mIntent.putExtra("MEDICS_LIST", (Serializable) medics);
				mIntent.putExtra("POS", position);
				instance.startActivity(mIntent);
			}
		});

		// Stops the spinner started by a pull; on the first load it has no visible effect.
		mSwipeRefreshLayout.setRefreshing(false);
	}

	/**
	 * Same flow as loadRecents against the favoris table and its FAV_ columns, marking each Medic
	 * with favoriteTimestamp and using mode 27.
	 */
	static void loadFavorites(final View view)
	{
		TextView tvResult=(TextView) view.findViewById(R.id.tv_result);
		SwipeRefreshLayout mSwipeRefreshLayout=(SwipeRefreshLayout) view.findViewById(R.id.swiperefresh);
		tvResult.setText("");
		List<Medic> medicines = new ArrayList<Medic>();

		// Newest favorites come first by raw FAV_TS, capped at 500, with a local-time copy
		// selected as local_ts.
		String strSQL="SELECT *, datetime(FAV_TS, 'localtime') AS local_ts FROM favoris"
                +" ORDER BY FAV_TS DESC LIMIT ?";
		String[] selectionArgs=new String[]{Integer.toString(500)};
		// Opens the databases through the application context, for the same reason as in
		// loadRecents.
		openDatabases(MyApplication.getContext());
		Cursor cursor = userDatabase.rawQuery(strSQL,selectionArgs);
		String record=String.format("Favoris Found : %d", cursor.getCount());

		while(cursor.moveToNext()) {
			int  idOfFavIndex = cursor.getColumnIndex("FAV_ID");
			int  idOfFav = cursor.getInt(idOfFavIndex);

			int  idOfMedicIndex = cursor.getColumnIndex("FAV_MEDIC_ID");
			int  idOfMedic = cursor.getInt(idOfMedicIndex);

			int  nameOfColIndex = cursor.getColumnIndex("FAV_N_ENREG");
			String nameOfCol = cursor.getString(nameOfColIndex);

			int  codeOfItemIndex = cursor.getColumnIndex("FAV_CODE_MEDIC");
			String codeOfItem = cursor.getString(codeOfItemIndex);

			int  rawTimestampIndex = cursor.getColumnIndex("FAV_TS");
			String rawTimestamp = cursor.getString(rawTimestampIndex);

			int  timestampIndex = cursor.getColumnIndex("local_ts");
			String timestamp = cursor.getString(timestampIndex);

			// Favorites whose medic cannot be found are left out of both the list and the count.
			Medic medic=MedicQueries.findMedic(idOfMedic);
			if (medic!=null) {
				medic.favoriteTimestamp = timestamp;
				medicines.add(medic);
			}
		}

		cursor.close();

		String result="";

		// Count text follows the same three cases as loadRecents.
		switch(medicines.size())
		{
			case 0:
				result="Aucun médicament trouvé";
				break;
			case 1:
				result=String.format("01 médicament trouvé");
				break;
			default:
				result=String.format("%d médicaments trouvés",medicines.size());
				break;
		}

		tvResult.setText(result);


		final List<Medic> medics=medicines;
		// Mode 27 here must match the MODE extra sent on click.
		MedicListAdapter medicListAdapter = new MedicListAdapter(instance, medicines
				, 27, "");

		final ListView listView = (ListView) view.findViewById(R.id.lv_medics);
		listView.setAdapter(medicListAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, final View view,
									int position, long id)
			{
				final Object item = parent.getItemAtPosition(position);
				Intent mIntent = new Intent(
						instance,
						MedicDetailSwipe.class);
				mIntent.putExtra("MODE",27);
				mIntent.putExtra("MEDICS_LIST", (Serializable) medics);
				mIntent.putExtra("POS", position);
				instance.startActivity(mIntent);
			}
		});

		// Ends the pull-to-refresh spinner once the list is rebuilt.
		mSwipeRefreshLayout.setRefreshing(false);
	}

	/**
	 * A pager adapter that returns a fragment corresponding to
	 * one of the sections/tabs/pages.
	 */
	public final class SectionsPagerAdapter extends FragmentPagerAdapter {

		/**
		 * Fragments come from the activity's support FragmentManager, which FragmentPagerAdapter
		 * uses to keep pages it has already created.
		 */
		public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

		/**
		 * Called only when the FragmentManager has no fragment for that position yet; the position
		 * becomes the section number used by onCreateView's switch.
		 */
		@Override
		public Fragment getItem(int position) {
			// Return a PlaceholderFragment (defined as a static inner class above).
			return PlaceholderFragment.newInstance(position);
		}

		@Override
		public int getCount() {
			// Must equal the number of cases in onCreateView and the length of the title and icon
			// arrays in onCreate.
			return 5;
		}

		/**
		 * These labels seed the tabs made by setupWithViewPager; onCreate then covers them with
		 * custom views showing the same text.
		 */
		@Override
		public CharSequence getPageTitle(int position) {
			switch (position) {
				case 0:
					return "NOM";
				case 1:
					return "DCI";
				case 2:
					return "CLASSE";
				case 3:
					return "HIST";
				case 4:
					return "FAV";
			}
			// Positions outside 0 to 4 get no title.
			return null;
		}
	}

}
