/*
 * Shows one teacher's attendance records for a month and year, read from the Firebase node
 * "absence prof", and totals the minutes between entry (h1) and exit (h2) for that month and for
 * the year. On start, and each time the filter button is tapped, _attendance2 sums the matching
 * records. _setReportMonthResult then writes the totals and calls _load_more_data, which filters
 * records into mp, saves them as JSON in save and shows them reversed. The search box rebuilds mp
 * from save and keeps rows whose datetrack contains the typed text. The loading dialog opens
 * before this chain and closes at its end.
 */
package com.melrimex.user.lmnormaliensm;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.SparseBooleanArray;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.MobileAds;
import com.google.firebase.FirebaseApp;
import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.GenericTypeIndicator;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.Objects;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The month and year filters are kept as strings in monthFr and setYearFr, in the two-digit MM and
 * four-digit yyyy forms that the datetrack field is matched against as MM/yyyy.
 */
public class AbsenceprofActivity extends AppCompatActivity {
	
	private Timer _timer = new Timer();
	
	private LinearLayout linear1;
	private LinearLayout linear2;
	private ListView listview1;
	private LinearLayout linear71;
	private LinearLayout linear73;
	private LinearLayout linear4;
	private LinearLayout linear70;
	private CardView cardview4;
	private TextView textview9Nam;
	private CircleImageView circleimageview1;
	private ImageView imageview2;
	private EditText edittext1Search;
	private ImageView imageview3;
	private EditText edittext3Month;
	private EditText edittext2Day;
	private EditText edittext1Year;
	private TextView textview9Hour;
	private TextView textview8Minut;
	private Spinner spinner4SalleModif;
	private Spinner spinner3VacatiionModif;
	private LinearLayout linear67;
	private ImageView imageview20;
	private TextView textview7;
	private LinearLayout linear69DesignA;
	private LinearLayout linear70DesignB;
	private ImageView imageview21;
	private ImageView imageview22;
	private Spinner spinner1;
	private TextView edittext1Mois;
	private ImageView imageview23;
	private EditText edittext2YearFilter;
	private LinearLayout linear66;
	private LinearLayout linear72;
	
	private FirebaseDatabase _firebase = FirebaseDatabase.getInstance();
	
	/**
	 * Holds the copy of one matching record in _load_more_data; it is replaced by a new map for
	 * each match, so the entries in mp never share one map.
	 */
	private HashMap<String, Object> mapData = new HashMap<>();
	/**
	 * JSON copy of mp, taken before mp is reversed. The search watcher parses it again on each
	 * keystroke, so filtering always starts from the full list in read order.
	 */
	private String save = "";
	/**
	 * One-based walk position over listmap in _load_more_data; the record checked on each pass is
	 * at index counterTemporary - 1.
	 */
	private double counterTemporary = 0;
	private String monthFr = "";
	private String setYearFr = "";
	private String classeGet = "";
	/**
	 * Running sums of entry (h1) and exit (h2) minutes for the chosen month; h3Report and h4Report
	 * hold the same sums for the year.
	 */
	private double h1Report = 0;
	private double h2Report = 0;
	private double reportCounter = 0;
	private double h3Report = 0;
	private double h4Report = 0;
	/**
	 * Count of records added to the month sum and to the year sum.
	 */
	private double totalPresenceMonth = 0;
	private double totalPresenceYear = 0;
	/**
	 * Scratch values for _setReportMonthResult: the minute difference, then its split into whole
	 * hours and leftover minutes.
	 */
	private double substractH2H1Report = 0;
	private double getHourFromReportSubstract = 0;
	private double getMinutesFromReportSubstract = 0;
	private String dta = "";
	private String value = "";
	private String value3 = "";
	private String value2 = "";
	/**
	 * Index state for the search watcher's backward walk over mp.
	 */
	private double number = 0;
	private double length = 0;
	private ArrayList<HashMap<String, Object>> listmap = new ArrayList<>();
	/**
	 * Records shown in the list. Listview1Adapter.getView reads this field directly, not its own
	 * _data, so any list given to the adapter must be mp itself.
	 */
	private ArrayList<HashMap<String, Object>> mp = new ArrayList<>();
	private ArrayList<HashMap<String, Object>> monthlyReport = new ArrayList<>();
	/**
	 * Spinner labels; index 0 is the placeholder, so index n is month n.
	 */
	private ArrayList<String> Month = new ArrayList<>();
	
	private Intent intent = new Intent();
	/**
	 * Preferences read here under the keys id, cla, nom complet and photo for the signed-in
	 * teacher.
	 */
	private SharedPreferences professeur;
	private Calendar calendar = Calendar.getInstance();
	private TextView textview6;
	private TextView textview7TotalHour;
	private ImageView imageview19;
	private ImageView imageview24;
	private TextView textview8;
	private TextView textview9TotalHourYear;
	private SharedPreferences attendance;
	private ChildEventListener _absence_child_listener;
	/**
	 * Every database read in this class goes to this node. Each child is a flat record with ID,
	 * classe, datetrack, h1, h2 and display fields.
	 */
	private DatabaseReference absence = _firebase.getReference("absence prof");
	private TimerTask timer;
	/**
	 * Single loading dialog, created on first use and reused by _Custom_Loading.
	 */
	private ProgressDialog coreprog;
	
	@Override
	protected void onCreate(Bundle _savedInstanceState) {
		super.onCreate(_savedInstanceState);
		setContentView(R.layout.absenceprof);
		initialize(_savedInstanceState);
		FirebaseApp.initializeApp(this);
		MobileAds.initialize(this);
		initializeLogic();
	}
	
	/**
	 * Binds the views and opens both preference files. It wires the back button, search box, month
	 * spinner and filter button, and registers the child listener on the absence node.
	 */
	private void initialize(Bundle _savedInstanceState) {
		linear1 = (LinearLayout) findViewById(R.id.linear1);
		linear2 = (LinearLayout) findViewById(R.id.linear2);
		listview1 = (ListView) findViewById(R.id.listview1);
		linear71 = (LinearLayout) findViewById(R.id.linear71);
		linear73 = (LinearLayout) findViewById(R.id.linear73);
		linear4 = (LinearLayout) findViewById(R.id.linear4);
		linear70 = (LinearLayout) findViewById(R.id.linear70);
		cardview4 = (CardView) findViewById(R.id.cardview4);
		textview9Nam = (TextView) findViewById(R.id.textview9Nam);
		circleimageview1 = (CircleImageView) findViewById(R.id.circleimageview1);
		imageview2 = (ImageView) findViewById(R.id.imageview2);
		edittext1Search = (EditText) findViewById(R.id.edittext1Search);
		imageview3 = (ImageView) findViewById(R.id.imageview3);
		edittext3Month = (EditText) findViewById(R.id.edittext3Month);
		edittext2Day = (EditText) findViewById(R.id.edittext2Day);
		edittext1Year = (EditText) findViewById(R.id.edittext1Year);
		textview9Hour = (TextView) findViewById(R.id.textview9Hour);
		textview8Minut = (TextView) findViewById(R.id.textview8Minut);
		spinner4SalleModif = (Spinner) findViewById(R.id.spinner4SalleModif);
		spinner3VacatiionModif = (Spinner) findViewById(R.id.spinner3VacatiionModif);
		linear67 = (LinearLayout) findViewById(R.id.linear67);
		imageview20 = (ImageView) findViewById(R.id.imageview20);
		textview7 = (TextView) findViewById(R.id.textview7);
		linear69DesignA = (LinearLayout) findViewById(R.id.linear69DesignA);
		linear70DesignB = (LinearLayout) findViewById(R.id.linear70DesignB);
		imageview21 = (ImageView) findViewById(R.id.imageview21);
		imageview22 = (ImageView) findViewById(R.id.imageview22);
		spinner1 = (Spinner) findViewById(R.id.spinner1);
		edittext1Mois = (TextView) findViewById(R.id.edittext1Mois);
		imageview23 = (ImageView) findViewById(R.id.imageview23);
		edittext2YearFilter = (EditText) findViewById(R.id.edittext2YearFilter);
		linear66 = (LinearLayout) findViewById(R.id.linear66);
		linear72 = (LinearLayout) findViewById(R.id.linear72);
		imageview19 = (ImageView) findViewById(R.id.imageview19);
		textview6 = (TextView) findViewById(R.id.textview6);
		textview7TotalHour = (TextView) findViewById(R.id.textview7TotalHour);
		imageview24 = (ImageView) findViewById(R.id.imageview24);
		textview8 = (TextView) findViewById(R.id.textview8);
		textview9TotalHourYear = (TextView) findViewById(R.id.textview9TotalHourYear);
		professeur = getSharedPreferences("professeur", Activity.MODE_PRIVATE);
		attendance = getSharedPreferences("attendance", Activity.MODE_PRIVATE);
		
		imageview2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				// Shows the loading dialog, then goes back to Homprof2Activity. CLEAR_TOP drops
				// the activities above it, and finish removes this one.
				_Custom_Loading(true);
				intent.setClass(getApplicationContext(), Homprof2Activity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				finish();
			}
		});
		
		edittext1Search.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence _param1, int _param2, int _param3, int _param4) {
				final String _charSeq = _param1.toString();
				try {
					// Rebuilds mp from save, so each keystroke filters the full list rather than
					// the last result. requireNonNull turns a null parse result into the exception
					// caught below, which shows No data.
					mp = Objects.requireNonNull(new Gson().fromJson(save, new TypeToken<ArrayList<HashMap<String, Object>>>(){}.getType()));
					// With an empty query the full list parsed from save is shown unchanged.
					if (_charSeq.length() > 0) {
						length = mp.size();
						number = length - 1;
						// Walks backwards from the last index, so a removal never shifts the items
						// still to visit; with 3 items, number goes 2, 1, 0.
						for(int _repeat = 0; _repeat < (int)(length); _repeat++) {
							value = mp.get((int)number).get("datetrack").toString();
							value2 = mp.get((int)number).get("datetrack").toString();
							value3 = mp.get((int)number).get("datetrack").toString();
							// Keeps a row only when its datetrack contains the query, comparing
							// both in lower case.
							if (!(value.toLowerCase().contains(_charSeq.toLowerCase()) || (value2.toLowerCase().contains(_charSeq.toLowerCase()) || value3.toLowerCase().contains(_charSeq.toLowerCase())))) {
								mp.remove((int)(number));
							}
							number--;
						}
					}
					// A new adapter over the filtered mp, the same list that getView reads.
					listview1.setAdapter(new Listview1Adapter(mp));
					((BaseAdapter)listview1.getAdapter()).notifyDataSetChanged();
				} catch (Exception e) {
					SketchwareUtil.showMessage(getApplicationContext(), "No data");
				}
			}
			@Override
			public void beforeTextChanged(CharSequence _param1, int _param2, int _param3, int _param4) {
				
			}
			@Override
			public void afterTextChanged(Editable _param1) {
				
			}
		});
		
		imageview21.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				// Needs a connection and a non-empty year; with an empty year the tap does nothing
				// and shows no message.
				if (SketchwareUtil.isConnected(getApplicationContext())) {
					if (!edittext2YearFilter.getText().toString().equals("")) {
						_Custom_Loading(true);
						// Records in the attendance preferences that a filtered search was run.
						attendance.edit().putString("search", "true").commit();
						// The month is the two-digit text set by the spinner. With Mois selected
						// it is empty, so the match text becomes / followed by the year: contains
						// in _load_more_data then matches every month, while equals in
						// _attendance2 matches none.
						monthFr = edittext1Mois.getText().toString();
						setYearFr = edittext2YearFilter.getText().toString();
						listview1.setAdapter(new Listview1Adapter(mp));
						((BaseAdapter)listview1.getAdapter()).notifyDataSetChanged();
						// Starts the sum-then-list chain again with the new month and year.
						_attendance2();
					}
				}
				else {
					SketchwareUtil.showMessage(getApplicationContext(), "No internet...");
				}
			}
		});
		
		spinner1.setOnItemSelectedListener(new android.widget.AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> _param1, View _param2, int _param3, long _param4) {
				final int _position = _param3;
				if (_position == 1) {
					edittext1Mois.setText("01");
				}
				if (_position == 2) {
					edittext1Mois.setText("02");
				}
				if (_position == 3) {
					edittext1Mois.setText("03");
				}
				if (_position == 4) {
					edittext1Mois.setText("04");
				}
				if (_position == 5) {
					edittext1Mois.setText("05");
				}
				if (_position == 6) {
					edittext1Mois.setText("06");
				}
				if (_position == 7) {
					edittext1Mois.setText("07");
				}
				if (_position == 8) {
					edittext1Mois.setText("08");
				}
				if (_position == 9) {
					edittext1Mois.setText("09");
				}
				if (_position == 10) {
					edittext1Mois.setText("10");
				}
				if (_position == 11) {
					edittext1Mois.setText("11");
				}
				if (_position == 12) {
					edittext1Mois.setText("12");
				}
				if (_position == 0) {
					edittext1Mois.setText("");
				}
			}
			@Override
			public void onNothingSelected(AdapterView<?> _param1) {
				
			}
		});
		
		// Each callback only reads the child's key and value into locals. The records on screen
		// come from the single-value reads in _attendance2 and _load_more_data.
		_absence_child_listener = new ChildEventListener() {
			@Override
			public void onChildAdded(DataSnapshot _param1, String _param2) {
				GenericTypeIndicator<HashMap<String, Object>> _ind = new GenericTypeIndicator<HashMap<String, Object>>() {};
				final String _childKey = _param1.getKey();
				final HashMap<String, Object> _childValue = _param1.getValue(_ind);
				
			}
			
			@Override
			public void onChildChanged(DataSnapshot _param1, String _param2) {
				GenericTypeIndicator<HashMap<String, Object>> _ind = new GenericTypeIndicator<HashMap<String, Object>>() {};
				final String _childKey = _param1.getKey();
				final HashMap<String, Object> _childValue = _param1.getValue(_ind);
				
			}
			
			@Override
			public void onChildMoved(DataSnapshot _param1, String _param2) {
				
			}
			
			@Override
			public void onChildRemoved(DataSnapshot _param1) {
				GenericTypeIndicator<HashMap<String, Object>> _ind = new GenericTypeIndicator<HashMap<String, Object>>() {};
				final String _childKey = _param1.getKey();
				final HashMap<String, Object> _childValue = _param1.getValue(_ind);
				
			}
			
			@Override
			public void onCancelled(DatabaseError _param1) {
				final int _errorCode = _param1.getCode();
				final String _errorMessage = _param1.getMessage();
				
			}
		};
		// Registered here, then removed and added again in initializeLogic, which leaves one
		// registration; onDestroy removes it.
		absence.addChildEventListener(_absence_child_listener);
	}
	
	private void initializeLogic() {
		// Opens the loading dialog. It is closed at the end of _attendance2 or _load_more_data, or
		// in the failure branches of the read below.
		_Custom_Loading(true);
		textview9Nam.setText(professeur.getString("nom complet", ""));
		// The photo address stored in the preferences is loaded into the round avatar by Glide.
		Glide.with(getApplicationContext()).load(Uri.parse(professeur.getString("photo", ""))).into(circleimageview1);
		// The fields for editing a single record are not used on this screen and are hidden.
		edittext2Day.setVisibility(View.GONE);
		edittext3Month.setVisibility(View.GONE);
		edittext1Year.setVisibility(View.GONE);
		textview8Minut.setVisibility(View.GONE);
		textview9Hour.setVisibility(View.GONE);
		// On API levels above 19, clears translucency and lets the window draw the status bar in
		// the dark header colour.
		if (Build.VERSION.SDK_INT > 19) {
			Window w = getWindow();
			w.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			w.setStatusBarColor(0xFF2D325A);
		}
		calendar = Calendar.getInstance();
		absence.removeEventListener(_absence_child_listener);
		absence.addChildEventListener(_absence_child_listener);
		// Sets the default filter to the device clock's month and year, as MM and yyyy.
		monthFr = new SimpleDateFormat("MM").format(calendar.getTime());
		setYearFr = new SimpleDateFormat("yyyy").format(calendar.getTime());
		// The order matters: the placeholder comes first, so the spinner position equals the month
		// number.
		Month.add("Mois");
		Month.add("Janvier");
		Month.add("Février");
		Month.add("Mars");
		Month.add("Avril");
		Month.add("Mai");
		Month.add("Juin");
		Month.add("Juillet");
		Month.add("Août");
		Month.add("Septembre");
		Month.add("Octobre");
		Month.add("Novembre");
		Month.add("Décembre");
		spinner1.setAdapter(new ArrayAdapter(getBaseContext(), android.R.layout.simple_spinner_dropdown_item, Month));
		// Selects the current month (monthFr 03 parses to 3, the Mars entry). The spinner listener
		// then puts the matching two-digit text into edittext1Mois.
		spinner1.setSelection((int)(Double.parseDouble(monthFr)));
		cardview4.setRadius(12);
		cardview4.setCardElevation(9);
		cardview4.setPreventCornerOverlap(true);
		// The anonymous GradientDrawable's getIns sets the corner radius and colour and returns
		// itself, so the shape can be built inline.
		linear4.setBackground(new GradientDrawable() { public GradientDrawable getIns(int a, int b) { setCornerRadius(a); setColor(b); return this; } }.getIns(80, 0xFFFFFFFF));
		imageview2.setBackground(new GradientDrawable() { public GradientDrawable getIns(int a, int b) { setCornerRadius(a); setColor(b); return this; } }.getIns(360, 0xFF242949));
		// The class used by _load_more_data; _attendance2 reads cla from the preferences on each
		// pass instead.
		classeGet = professeur.getString("cla", "");
		// Joins the teacher id, an underscore, the date formatted with the YYYY_MM_dd_ pattern and
		// the class, then removes every space.
		dta = professeur.getString("id", "").concat("_".concat(new SimpleDateFormat("YYYY_MM_dd_").format(calendar.getTime()).concat(professeur.getString("cla", "")))).replace(" ", "");
		// One read checks that the node holds any data before the chain starts; if it is empty or
		// the read fails, the dialog closes and Pas de données disponible is shown.
		FirebaseDatabase.getInstance().getReference("absence prof").addListenerForSingleValueEvent(new ValueEventListener() {
			@Override
			public void onDataChange(DataSnapshot _dataSnapshot) {
				if (_dataSnapshot.exists()) {
					// Data exists
					_attendance2();
				}
				else {
					// Data does not exist
					_Custom_Loading(false);
					SketchwareUtil.showMessage(getApplicationContext(), "Pas de données disponible");
				}
			}
			@Override
			public void onCancelled(DatabaseError _databaseError) {
				SketchwareUtil.showMessage(getApplicationContext(), "Pas de données disponible");
				_Custom_Loading(false);
			}
		});
	}
	
	@Override
	public void onBackPressed() {
		// Same path as the header back button: loading dialog, then Homprof2Activity with
		// CLEAR_TOP, then finish.
		_Custom_Loading(true);
		intent.setClass(getApplicationContext(), Homprof2Activity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		finish();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Stops the child listener and closes the dialog, so neither outlives the activity.
		absence.removeEventListener(_absence_child_listener);
		_Custom_Loading(false);
	}
	
	/**
	 * Clears all list state, then reads the whole node once. It keeps this teacher's records whose
	 * datetrack contains MM/yyyy and whose classe equals classeGet, and shows them newest-read
	 * first.
	 */
	public void _load_more_data() {
		listmap.clear();
		mapData.clear();
		save = "";
		counterTemporary = 0;
		mp.clear();
		// Tells the current adapter that its list (mp) is now empty, before the asynchronous read
		// returns.
		if (listview1.getAdapter() != null) ((BaseAdapter)listview1.getAdapter()).notifyDataSetChanged();
		absence.addListenerForSingleValueEvent(new ValueEventListener() {
			@Override
			public void onDataChange(DataSnapshot _dataSnapshot) {
				listmap = new ArrayList<>();
				// If a child fails to convert, the catch ends the read loop, and the children
				// already added stay in listmap.
				try {
					GenericTypeIndicator<HashMap<String, Object>> _ind = new GenericTypeIndicator<HashMap<String, Object>>() {};
					for (DataSnapshot _data : _dataSnapshot.getChildren()) {
						HashMap<String, Object> _map = _data.getValue(_ind);
						listmap.add(_map);
					}
				}
				catch (Exception _e) {
					_e.printStackTrace();
				}
				// counterTemporary equals listmap.size exactly on the last record, which is when
				// the list is published. With an empty listmap the body never runs, and mp and
				// save stay empty.
				while (listmap.size() > counterTemporary) {
					counterTemporary++;
					// All three tests must pass: ID equals the stored id, datetrack contains the
					// month, a slash and the year (for example 03/ followed by the year), and
					// classe equals classeGet. Any of these fields that is missing makes toString
					// throw.
					if (listmap.get((int)(counterTemporary - 1)).get("ID").toString().equals(professeur.getString("id", "")) && listmap.get((int)(counterTemporary - 1)).get("datetrack").toString().contains(monthFr.concat("/".concat(setYearFr))) && listmap.get((int)(counterTemporary - 1)).get("classe").toString().equals(classeGet)) {
						mapData = new HashMap<>();
						mapData.put("h1", listmap.get((int)(counterTemporary - 1)).get("h1").toString());
						mapData.put("h2", listmap.get((int)(counterTemporary - 1)).get("h2").toString());
						mapData.put("render h1", listmap.get((int)(counterTemporary - 1)).get("render h1").toString());
						mapData.put("render h2", listmap.get((int)(counterTemporary - 1)).get("render h2").toString());
						mapData.put("key", listmap.get((int)(counterTemporary - 1)).get("key").toString());
						mapData.put("name", listmap.get((int)(counterTemporary - 1)).get("name").toString());
						mapData.put("ID", listmap.get((int)(counterTemporary - 1)).get("ID").toString());
						mapData.put("classe", listmap.get((int)(counterTemporary - 1)).get("classe").toString());
						mapData.put("photo", listmap.get((int)(counterTemporary - 1)).get("photo").toString());
						mapData.put("month", listmap.get((int)(counterTemporary - 1)).get("month").toString());
						mapData.put("date", listmap.get((int)(counterTemporary - 1)).get("date").toString());
						mapData.put("datetrack", listmap.get((int)(counterTemporary - 1)).get("datetrack").toString());
						// Only the twelve copied fields go into mp; every one of them is read
						// through toString, so each must be present on a matching record.
						mp.add(mapData);
					}
					if (listmap.size() == counterTemporary) {
						// save is written before the reverse, so search results come back in read
						// order while the full list is shown reversed.
						save = new Gson().toJson(mp);
						// The scroll position is taken before the adapter is swapped and restored
						// after it, so the list does not jump back to the top.
						Parcelable state = listview1.onSaveInstanceState();
						// The reverse puts the last-read child first; children arrive in key
						// order.
						Collections.reverse(mp);
						listview1.setAdapter(new Listview1Adapter(mp));
						((BaseAdapter)listview1.getAdapter()).notifyDataSetChanged();
						listview1.onRestoreInstanceState(state);
						_Custom_Loading(false);
					}
				}
			}
			@Override
			public void onCancelled(DatabaseError _databaseError) {
				_Custom_Loading(false);
			}
		});
	}
	
	
	/**
	 * Resets the sums and counters and reads the node once. It totals the minutes of this
	 * teacher's records that have an exit time, for the month and for the year, then hands off to
	 * _setReportMonthResult.
	 */
	public void _attendance2() {
		calendar = Calendar.getInstance();
		monthlyReport.clear();
		h1Report = 0;
		h2Report = 0;
		reportCounter = 0;
		h3Report = 0;
		h4Report = 0;
		totalPresenceMonth = 0;
		totalPresenceYear = 0;
		calendar = Calendar.getInstance();
		absence.addListenerForSingleValueEvent(new ValueEventListener() {
			@Override
			public void onDataChange(DataSnapshot _dataSnapshot) {
				monthlyReport = new ArrayList<>();
				try {
					GenericTypeIndicator<HashMap<String, Object>> _ind = new GenericTypeIndicator<HashMap<String, Object>>() {};
					for (DataSnapshot _data : _dataSnapshot.getChildren()) {
						HashMap<String, Object> _map = _data.getValue(_ind);
						monthlyReport.add(_map);
					}
				}
				catch (Exception _e) {
					_e.printStackTrace();
				}
				// The same one-based walk as _load_more_data, so _setReportMonthResult runs once,
				// on the last record.
				while (monthlyReport.size() > reportCounter) {
					reportCounter++;
					// The monthly total needs "datetrack" to equal "MM/yyyy" exactly, while the
					// record list uses contains. A datetrack carrying extra text shows in the list
					// but is left out of this sum. A record whose exit (h2) is still 0 is left out of
					// both sums until its exit is recorded.
					if (monthlyReport.get((int)(reportCounter - 1)).get("ID").toString().equals(professeur.getString("id", "")) && monthlyReport.get((int)(reportCounter - 1)).get("datetrack").toString().equals(monthFr.concat("/".concat(setYearFr))) && monthlyReport.get((int)(reportCounter - 1)).get("classe").toString().equals(professeur.getString("cla", "")) && Double.parseDouble(monthlyReport.get((int)(reportCounter - 1)).get("h2").toString()) != 0) {
						h1Report = h1Report + Double.parseDouble(monthlyReport.get((int)(reportCounter - 1)).get("h1").toString());
						h2Report = h2Report + Double.parseDouble(monthlyReport.get((int)(reportCounter - 1)).get("h2").toString());
						totalPresenceMonth++;
					}
					// The year test checks that datetrack contains the year taken from the device
					// clock, not setYearFr, so the year total always covers the current year
					// whatever year the filter holds.
					if (monthlyReport.get((int)(reportCounter - 1)).get("ID").toString().equals(professeur.getString("id", "")) && monthlyReport.get((int)(reportCounter - 1)).get("datetrack").toString().contains(new SimpleDateFormat("yyyy").format(calendar.getTime())) && monthlyReport.get((int)(reportCounter - 1)).get("classe").toString().equals(professeur.getString("cla", "")) && Double.parseDouble(monthlyReport.get((int)(reportCounter - 1)).get("h2").toString()) != 0) {
						h3Report = h3Report + Double.parseDouble(monthlyReport.get((int)(reportCounter - 1)).get("h1").toString());
						h4Report = h4Report + Double.parseDouble(monthlyReport.get((int)(reportCounter - 1)).get("h2").toString());
						totalPresenceYear++;
					}
					if (monthlyReport.size() == reportCounter) {
						_setReportMonthResult();
					}
				}
				// With no children the loop never runs, so the dialog is closed here. Otherwise
				// _load_more_data closes it after the list is built.
				if (monthlyReport.size() == 0) {
					_Custom_Loading(false);
				}
			}
			@Override
			public void onCancelled(DatabaseError _databaseError) {
				_Custom_Loading(false);
			}
		});
	}
	
	
	/**
	 * Turns the summed minutes into hours and minutes; both month branches go on to
	 * _load_more_data. Example: h1Report 960 and h2Report 1500 give 540, so 540 / 60 = 9 and 540 %
	 * 60 = 0, shown as 9h : 0mn. When exits sum below entries, a waiting message is shown instead.
	 */
	public void _setReportMonthResult() {
		substractH2H1Report = 0;
		getHourFromReportSubstract = 0;
		getMinutesFromReportSubstract = 0;
		if ((h2Report > h1Report) || h2Report == h1Report) {
			substractH2H1Report = h2Report - h1Report;
			// The long casts truncate: for a difference of 290, 290 / 60 = 4.83 shows as 4 and 290
			// % 60 = 50, giving 4h : 50mn.
			getHourFromReportSubstract = substractH2H1Report / 60;
			getMinutesFromReportSubstract = substractH2H1Report % 60;
			textview7TotalHour.setText(String.valueOf((long)getHourFromReportSubstract).concat("h : ".concat(String.valueOf((long)getMinutesFromReportSubstract).concat("mn"))));
			_load_more_data();
		}
		else {
			textview7TotalHour.setText("En attente d'autres données...");
			_load_more_data();
		}
		// The year total uses the same difference, split and waiting rule as the month total, with
		// h3Report and h4Report.
		if ((h4Report > h3Report) || h4Report == h3Report) {
			substractH2H1Report = 0;
			getHourFromReportSubstract = 0;
			getMinutesFromReportSubstract = 0;
			substractH2H1Report = h4Report - h3Report;
			getHourFromReportSubstract = substractH2H1Report / 60;
			getMinutesFromReportSubstract = substractH2H1Report % 60;
			textview9TotalHourYear.setText(String.valueOf((long)getHourFromReportSubstract).concat("h : ".concat(String.valueOf((long)getMinutesFromReportSubstract).concat("mn"))));
		}
		else {
			textview9TotalHourYear.setText("En attente d'autres données...");
		}
	}
	
	
	/**
	 * Appends a LengthFilter to the view's existing filters instead of replacing them, so earlier
	 * filters still apply. _length is truncated to an int, for example 10.9 becomes 10.
	 */
	public void _LengthOfEditText(final TextView _textview, final double _length) {
		InputFilter[] FArray = _textview.getFilters();
		InputFilter[]FNewArray = new InputFilter[FArray.length + 1];
		System.arraycopy(FArray, 0, FNewArray, 0, FArray.length);
		FNewArray[FArray.length] = new InputFilter.LengthFilter((int)_length);
		_textview.setFilters(FNewArray);
	}
	
	
	/**
	 * Marquee text scrolls only on a single line while the view is selected; a repeat limit of -1
	 * makes it scroll without end.
	 */
	public void _textMarquee(final TextView _textview) {
		_textview.setEllipsize(TextUtils.TruncateAt.MARQUEE);
		_textview.setMarqueeRepeatLimit(-1);
		_textview.setSingleLine(true);
		_textview.setSelected(true);
	}
	
	
	/**
	 * With true, creates the dialog once, then on each call shows it and sets the custom_dialog
	 * layout. setContentView comes after show because ProgressDialog builds its own layout when
	 * first shown, and this replaces it. With false, dismisses the dialog if it exists.
	 */
	public void _Custom_Loading(final boolean _show) {
		if (_show) {
			if (coreprog == null)  {
				coreprog = new ProgressDialog(this);
				coreprog.setCancelable(false);
				coreprog.setCanceledOnTouchOutside(false);
				coreprog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				// The transparent window background leaves only the custom layout visible.
				coreprog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			}
			coreprog.setMessage(null);
			coreprog.show();
			
			View _view = getLayoutInflater().inflate(R.layout.custom_dialog, null);
			LinearLayout linear_base = _view.findViewById(R.id.linear_base);
			
			GradientDrawable gd = new GradientDrawable();
			gd.setColor(Color.parseColor("#00000000"));
			gd.setCornerRadius(100);
			linear_base.setBackground(gd);
			
			coreprog.setContentView(_view);
		}
		else {
			
			if (coreprog != null) {
				coreprog.dismiss();
			}
		}
	}
	
	
	@Deprecated
	public void showMessage(String _s) {
		Toast.makeText(getApplicationContext(), _s, Toast.LENGTH_SHORT).show();
	}
	
	@Deprecated
	public int getLocationX(View _v) {
		int _location[] = new int[2];
		_v.getLocationInWindow(_location);
		return _location[0];
	}
	
	@Deprecated
	public int getLocationY(View _v) {
		int _location[] = new int[2];
		_v.getLocationInWindow(_location);
		return _location[1];
	}
	
	@Deprecated
	public int getRandom(int _min, int _max) {
		Random random = new Random();
		return random.nextInt(_max - _min + 1) + _min;
	}
	
	@Deprecated
	public ArrayList<Double> getCheckedItemPositionsToArray(ListView _list) {
		ArrayList<Double> _result = new ArrayList<Double>();
		SparseBooleanArray _arr = _list.getCheckedItemPositions();
		for (int _iIdx = 0; _iIdx < _arr.size(); _iIdx++) {
			if (_arr.valueAt(_iIdx))
			_result.add((double)_arr.keyAt(_iIdx));
		}
		return _result;
	}
	
	@Deprecated
	public float getDip(int _input) {
		// Converts dp to pixels with the screen density; at density 2, an input of 10 returns 20.
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, _input, getResources().getDisplayMetrics());
	}
	
	@Deprecated
	public int getDisplayWidthPixels() {
		return getResources().getDisplayMetrics().widthPixels;
	}
	
	@Deprecated
	public int getDisplayHeightPixels() {
		return getResources().getDisplayMetrics().heightPixels;
	}
	
	/**
	 * List adapter for the attendance rows. It counts and indexes _data, but getView takes each
	 * row's values from the activity's mp field.
	 */
	public class Listview1Adapter extends BaseAdapter {
		ArrayList<HashMap<String, Object>> _data;
		
		public Listview1Adapter(ArrayList<HashMap<String, Object>> _arr) {
			_data = _arr;
		}
		
		@Override
		public int getCount() {
			return _data.size();
		}
		
		@Override
		public HashMap<String, Object> getItem(int _index) {
			return _data.get(_index);
		}
		
		@Override
		public long getItemId(int _index) {
			return _index;
		}
		
		@Override
		public View getView(final int _position, View _v, ViewGroup _container) {
			LayoutInflater _inflater = getLayoutInflater();
			View _view = _v;
			if (_view == null) {
				_view = _inflater.inflate(R.layout.attendnce_prof, null);
			}
			
			final LinearLayout linearMainWraper = (LinearLayout) _view.findViewById(R.id.linearMainWraper);
			final LinearLayout linear1 = (LinearLayout) _view.findViewById(R.id.linear1);
			final TextView textview10Hour = (TextView) _view.findViewById(R.id.textview10Hour);
			final TextView textview11Minutes = (TextView) _view.findViewById(R.id.textview11Minutes);
			final TextView textview9Substract = (TextView) _view.findViewById(R.id.textview9Substract);
			final LinearLayout linear2 = (LinearLayout) _view.findViewById(R.id.linear2);
			final LinearLayout linear13 = (LinearLayout) _view.findViewById(R.id.linear13);
			final LinearLayout linear4 = (LinearLayout) _view.findViewById(R.id.linear4);
			final ImageView imageview5 = (ImageView) _view.findViewById(R.id.imageview5);
			final TextView textview7 = (TextView) _view.findViewById(R.id.textview7);
			final CircleImageView circleimageview2 = (CircleImageView) _view.findViewById(R.id.circleimageview2);
			final LinearLayout linear21 = (LinearLayout) _view.findViewById(R.id.linear21);
			final LinearLayout linear14 = (LinearLayout) _view.findViewById(R.id.linear14);
			final LinearLayout linear16 = (LinearLayout) _view.findViewById(R.id.linear16);
			final LinearLayout linear18 = (LinearLayout) _view.findViewById(R.id.linear18);
			final LinearLayout linear20 = (LinearLayout) _view.findViewById(R.id.linear20);
			final TextView textview9 = (TextView) _view.findViewById(R.id.textview9);
			final LinearLayout linear22_wraperName = (LinearLayout) _view.findViewById(R.id.linear22WraperName);
			final ImageView imageview7 = (ImageView) _view.findViewById(R.id.imageview7);
			final TextView textview10Name = (TextView) _view.findViewById(R.id.textview10Name);
			final TextView textview1 = (TextView) _view.findViewById(R.id.textview1);
			final LinearLayout linearA = (LinearLayout) _view.findViewById(R.id.linearA);
			final ImageView imageview2 = (ImageView) _view.findViewById(R.id.imageview2);
			final TextView heure_de_rentree = (TextView) _view.findViewById(R.id.heureDeRentree);
			final TextView textview8 = (TextView) _view.findViewById(R.id.textview8);
			final LinearLayout linearB = (LinearLayout) _view.findViewById(R.id.linearB);
			final ImageView imageview6 = (ImageView) _view.findViewById(R.id.imageview6);
			final TextView heure_de_sortie = (TextView) _view.findViewById(R.id.heureDeSortie);
			final TextView textview3 = (TextView) _view.findViewById(R.id.textview3);
			final LinearLayout linearC = (LinearLayout) _view.findViewById(R.id.linearC);
			final ImageView imageview3 = (ImageView) _view.findViewById(R.id.imageview3);
			final TextView totalHeure = (TextView) _view.findViewById(R.id.totalHeure);
			final TextView textview5 = (TextView) _view.findViewById(R.id.textview5);
			final LinearLayout linearD = (LinearLayout) _view.findViewById(R.id.linearD);
			final ImageView imageview4 = (ImageView) _view.findViewById(R.id.imageview4);
			final TextView t_full_date = (TextView) _view.findViewById(R.id.t_Full_Date);
			
			Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), android.R.anim.slide_in_left);
			animation.setDuration(700);
			linearMainWraper.startAnimation(animation);
			
			linearA.setBackground(new GradientDrawable() { public GradientDrawable getIns(int a, int b) { 
				this.setCornerRadius(a); 
				this.setColor(b); 
				return this; } 
			}.getIns(80, 0xFFFFFFFF));
			
			linearB.setBackground(new GradientDrawable() { public GradientDrawable getIns(int a, int b) { 
				this.setCornerRadius(a); 
				this.setColor(b); 
				return this; } 
			}.getIns(80, 0xFFFFFFFF));
			
			linearC.setBackground(new GradientDrawable() { public GradientDrawable getIns(int a, int b) { 
				this.setCornerRadius(a); 
				this.setColor(b); 
				return this; } 
			}.getIns(80, 0xFFFFFFFF));
			
			linearD.setBackground(new GradientDrawable() { public GradientDrawable getIns(int a, int b) { 
				this.setCornerRadius(a); 
				this.setColor(b); 
				return this; } 
			}.getIns(80, 0xFFFFFFFF));
			
			linear1.setElevation(9);
			linear2.setBackgroundColor(0xFFF50057);
			_textMarquee(heure_de_rentree);
			_textMarquee(heure_de_sortie);
			textview9Substract.setVisibility(View.GONE);
			textview10Hour.setVisibility(View.GONE);
			textview11Minutes.setVisibility(View.GONE);
			// A 0 in h1 or h2 marks a record that is not yet complete; it shows En attente...
			// instead of a total.
			if (Double.parseDouble(mp.get(_position).get("h1").toString()) == 0 || Double.parseDouble(mp.get(_position).get("h2").toString()) == 0) {
				totalHeure.setText("En attente...");
			}
			else {
				if ((Double.parseDouble(mp.get(_position).get("h2").toString()) > Double.parseDouble(mp.get(_position).get("h1").toString())) || Double.parseDouble(mp.get(_position).get("h1").toString()) == Double.parseDouble(mp.get(_position).get("h2").toString())) {
					// The difference goes through the hidden textview9Substract and is parsed
					// back, so hours and minutes come from its whole-minute text. Example: h1 500
					// and h2 615 give 115, shown as 1h : 55mn; when h2 is less than h1 the total
					// is left blank.
					textview9Substract.setText(String.valueOf((long)(Double.parseDouble(mp.get(_position).get("h2").toString()) - Double.parseDouble(mp.get(_position).get("h1").toString()))));
					textview10Hour.setText(String.valueOf((long)(Double.parseDouble(textview9Substract.getText().toString()) / 60)));
					textview11Minutes.setText(String.valueOf((long)(Double.parseDouble(textview9Substract.getText().toString()) % 60)));
					totalHeure.setText(textview10Hour.getText().toString().concat("h : ".concat(textview11Minutes.getText().toString().concat("mn"))));
				}
				else {
					totalHeure.setText("");
				}
			}
			// The name comes from the preferences, not from the record, so every row shows the
			// signed-in teacher.
			textview10Name.setText(professeur.getString("nom complet", ""));
			// render h1 and render h2 hold the display text for the entry and exit times, shown as
			// stored.
			heure_de_rentree.setText(mp.get(_position).get("render h1").toString());
			heure_de_sortie.setText(mp.get(_position).get("render h2").toString());
			t_full_date.setText(mp.get(_position).get("date").toString());
			
			return _view;
		}
	}
}
