/*
 * Shows the signed-in teacher's attendance rows from the Firebase "employee presence" node for a
 * chosen month and year, with total hours worked for that month and for the current year. The
 * teacher comes from the "professeur" preferences: its "id", "cla" (class), name and photo.
 * initializeLogic defaults the month and year to today and checks that the node has data, then
 * calls _attendance2. _attendance2 reads every record, sums entry and exit minutes for matching
 * rows, and on the last row hands off to _setReportMonthResult. That method writes both totals and
 * then calls _load_more_data, which rebuilds the shared list mp, stores it as JSON in save and
 * binds it to the ListView. The search box filters a fresh copy parsed from save, and a loading
 * dialog stays up from startup until that chain finishes or a read is cancelled.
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

public class EmployeepresenceActivity extends AppCompatActivity {
	
	private Timer _timer = new Timer();
	private FirebaseDatabase _firebase = FirebaseDatabase.getInstance();
	
	private String key = "";
	private String str = "";
	private String taskTyp = "";
	private String path2 = "";
	private String file_pate = "";
	private String bbbb = "";
	private String datelimit = "";
	private String checkThDat = "";
	private String choic = "";
	private String keyData = "";
	
	private HashMap<String, Object> map = new HashMap<>();
	private double limit = 0;
	private double number = 0;
	private double length = 0;
	private double getSearchdt = 0;
	private double counterAttendance = 0;
	private double getH1 = 0;
	private double getH2 = 0;
	private String getRenderH1 = "";
	private String getRenderH2 = "";
	private double h1Report = 0;
	private double h2Report = 0;
	private double reportCounter = 0;
	/**
	 * Two-digit month ("05"), or empty when the spinner is on its header. It is joined as month +
	 * "/" + year and compared with each row's "datetrack".
	 */
	private String monthFr = "";
	private double substractH2H1Report = 0;
	private double getHourFromReportSubstract = 0;
	private double getMinutesFromReportSubstract = 0;
	private double dtaProfCounter = 0;
	private String keyc1 = "";
	private String nomCompletClass1 = "";
	private String keyc2 = "";
	private String nomCompletClass2 = "";
	private String keyc3 = "";
	private String nomCompletClass3 = "";
	private String keyc4 = "";
	private String nomCompletClass4 = "";
	private String keyc5 = "";
	private String nomCompletClass5 = "";
	private String keyc6 = "";
	private String nomCompletClass6 = "";
	private String keyc7 = "";
	private String nomCompletClass7 = "";
	private double getSearchDat = 0;
	private HashMap<String, Object> mapData = new HashMap<>();
	/**
	 * JSON of mp taken before the list is reversed for display. The search box re-parses it on
	 * each keystroke, so filtering always starts from the full month list.
	 */
	private String save = "";
	private String value = "";
	private String value2 = "";
	private String value3 = "";
	/**
	 * Counts from 1 while _load_more_data walks the snapshot; the current row is read at
	 * counterTemporary - 1.
	 */
	private double counterTemporary = 0;
	private String setYearFr = "";
	private String classeGet = "";
	private String dta = "";
	private double h3Report = 0;
	private double h4Report = 0;
	private double totalPresenceMonth = 0;
	private double totalPresenceYear = 0;
	
	private ArrayList<String> ListeClass = new ArrayList<>();
	/**
	 * Rows currently on screen. Listview1Adapter.getView indexes this field directly, so every
	 * adapter set here is built from mp itself.
	 */
	private ArrayList<HashMap<String, Object>> mp = new ArrayList<>();
	private ArrayList<String> trackAnnounce = new ArrayList<>();
	private ArrayList<HashMap<String, Object>> notif = new ArrayList<>();
	private ArrayList<HashMap<String, Object>> loding_finish = new ArrayList<>();
	private ArrayList<HashMap<String, Object>> curentProfData = new ArrayList<>();
	private ArrayList<HashMap<String, Object>> monthlyReport = new ArrayList<>();
	private ArrayList<HashMap<String, Object>> dtaProf = new ArrayList<>();
	private ArrayList<String> lClasse = new ArrayList<>();
	private ArrayList<HashMap<String, Object>> listmap = new ArrayList<>();
	private ArrayList<String> Month = new ArrayList<>();
	
	private Intent intent = new Intent();
	private ProgressDialog prog;
	/**
	 * One reference serves the attached child listener and all the single-value reads in
	 * _attendance2 and _load_more_data.
	 */
	private DatabaseReference em = _firebase.getReference("employee presence");
	private ChildEventListener _em_child_listener;
	private Calendar calendar = Calendar.getInstance();
	private RequestNetwork net;
	private RequestNetwork.RequestListener _net_request_listener;
	private SharedPreferences attendance;
	private SharedPreferences professeur;
	private ProgressDialog coreprog;
	private SharedPreferences anonce1;
	private SharedPreferences choice;
	private SharedPreferences nativeAd;
	private TimerTask timer;
	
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
	private ImageView imageview19;
	private TextView textview6;
	private TextView textview7TotalHour;
	private ImageView imageview24;
	private TextView textview8;
	private TextView textview9TotalHourYear;
	
	@Override
	protected void onCreate(Bundle _savedInstanceState) {
		super.onCreate(_savedInstanceState);
		setContentView(R.layout.employeepresence);
		// initialize must run first: it binds the views and opens the preference files that
		// initializeLogic reads right away.
		initialize(_savedInstanceState);
		FirebaseApp.initializeApp(this);
		MobileAds.initialize(this);
		initializeLogic();
	}
	
	private void initialize(Bundle _savedInstanceState) {
		linear1 = findViewById(R.id.linear1);
		linear2 = findViewById(R.id.linear2);
		listview1 = findViewById(R.id.listview1);
		linear71 = findViewById(R.id.linear71);
		linear73 = findViewById(R.id.linear73);
		linear4 = findViewById(R.id.linear4);
		linear70 = findViewById(R.id.linear70);
		cardview4 = findViewById(R.id.cardview4);
		textview9Nam = findViewById(R.id.textview9Nam);
		circleimageview1 = findViewById(R.id.circleimageview1);
		imageview2 = findViewById(R.id.imageview2);
		edittext1Search = findViewById(R.id.edittext1Search);
		imageview3 = findViewById(R.id.imageview3);
		edittext3Month = findViewById(R.id.edittext3Month);
		edittext2Day = findViewById(R.id.edittext2Day);
		edittext1Year = findViewById(R.id.edittext1Year);
		textview9Hour = findViewById(R.id.textview9Hour);
		textview8Minut = findViewById(R.id.textview8Minut);
		spinner4SalleModif = findViewById(R.id.spinner4SalleModif);
		spinner3VacatiionModif = findViewById(R.id.spinner3VacatiionModif);
		linear67 = findViewById(R.id.linear67);
		imageview20 = findViewById(R.id.imageview20);
		textview7 = findViewById(R.id.textview7);
		linear69DesignA = findViewById(R.id.linear69DesignA);
		linear70DesignB = findViewById(R.id.linear70DesignB);
		imageview21 = findViewById(R.id.imageview21);
		imageview22 = findViewById(R.id.imageview22);
		spinner1 = findViewById(R.id.spinner1);
		edittext1Mois = findViewById(R.id.edittext1Mois);
		imageview23 = findViewById(R.id.imageview23);
		edittext2YearFilter = findViewById(R.id.edittext2YearFilter);
		linear66 = findViewById(R.id.linear66);
		linear72 = findViewById(R.id.linear72);
		imageview19 = findViewById(R.id.imageview19);
		textview6 = findViewById(R.id.textview6);
		textview7TotalHour = findViewById(R.id.textview7TotalHour);
		imageview24 = findViewById(R.id.imageview24);
		textview8 = findViewById(R.id.textview8);
		textview9TotalHourYear = findViewById(R.id.textview9TotalHourYear);
		attendance = getSharedPreferences("attendance", Activity.MODE_PRIVATE);
		professeur = getSharedPreferences("professeur", Activity.MODE_PRIVATE);
		anonce1 = getSharedPreferences("anonce1", Activity.MODE_PRIVATE);
		choice = getSharedPreferences("choice", Activity.MODE_PRIVATE);
		net = new RequestNetwork(this);
		nativeAd = getSharedPreferences("nativeAd", Activity.MODE_PRIVATE);
		
		// The round back icon does the same as the system back key: it shows the loader, returns
		// to Homprof2Activity with CLEAR_TOP and finishes this screen.
		imageview2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				_Custom_Loading(true);
				intent.setClass(getApplicationContext(), Homprof2Activity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				finish();
			}
		});
		
		edittext1Search.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(final CharSequence _param1, int _param2, int _param3, int _param4) {
				final String _charSeq = _param1.toString();
				
				try{
					// Parsing save again throws away the previous filter, so deleting characters
					// brings rows back. If save holds no list, the null result fails
					// requireNonNull and the catch shows "No data".
					mp = Objects.requireNonNull(new Gson().fromJson(save, new TypeToken<ArrayList<HashMap<String, Object>>>(){}.getType()));
					if (_charSeq.length() > 0) {
						length = mp.size();
						// Walks from the last index down to 0, so removing a row never shifts rows
						// still to be visited. With 3 rows, number takes 2, 1, 0, and removing
						// index 2 leaves indices 1 and 0 unchanged.
						number = length - 1;
						for(int _repeat12 = 0; _repeat12 < (int)(length); _repeat12++) {
							// A row survives when its "datetrack" contains the typed text,
							// ignoring case. Every other row is removed from mp.
							value = mp.get((int)number).get("datetrack").toString();
							value2 = mp.get((int)number).get("datetrack").toString();
							value3 = mp.get((int)number).get("datetrack").toString();
							if (value.toLowerCase().contains(_charSeq.toLowerCase()) || value2.toLowerCase().contains(_charSeq.toLowerCase()) || value3.toLowerCase().contains(_charSeq.toLowerCase())) {
								
							}
							else {
								mp.remove((int)(number));
							}
							number--;
						}
					}
					// When the text is empty, the loop is skipped and the whole parsed list is
					// shown in saved order, which is the reverse of the order right after loading.
					listview1.setAdapter(new Listview1Adapter(mp));
					((BaseAdapter)listview1.getAdapter()).notifyDataSetChanged();
				}catch(Exception e){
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
				// The filter runs only when online and when a year is typed; with an empty year, a
				// click does nothing and shows no message. An empty month is allowed: month "" and
				// year "2024" make the pattern "/2024".
				if (SketchwareUtil.isConnected(getApplicationContext())) {
					if (!edittext2YearFilter.getText().toString().equals("")) {
						_Custom_Loading(true);
						attendance.edit().putString("search", "true").commit();
						// These two fields drive both reads that follow: _attendance2 uses them
						// for the monthly total and _load_more_data uses them for the list.
						monthFr = edittext1Mois.getText().toString();
						setYearFr = edittext2YearFilter.getText().toString();
						listview1.setAdapter(new Listview1Adapter(mp));
						((BaseAdapter)listview1.getAdapter()).notifyDataSetChanged();
						// The same chain as at startup: totals first, then the list reload, which
						// also closes the loader started above.
						_attendance2();
					}
				}
				else {
					SketchwareUtil.showMessage(getApplicationContext(), "No internet...");
				}
			}
		});
		
		spinner1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> _param1, View _param2, int _param3, long _param4) {
				final int _position = _param3;
				// Spinner index n maps to month "0n" or "n", so index 3 ("Mars") gives "03". Index
				// 0 is the "Mois" header and clears the field.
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
		
		// Both callbacks only copy their arguments into locals, so responses and errors from net
		// have no effect here.
		_net_request_listener = new RequestNetwork.RequestListener() {
			@Override
			public void onResponse(String _param1, String _param2, HashMap<String, Object> _param3) {
				final String _tag = _param1;
				final String _response = _param2;
				final HashMap<String, Object> _responseHeaders = _param3;
				
			}
			
			@Override
			public void onErrorResponse(String _param1, String _param2) {
				final String _tag = _param1;
				final String _message = _param2;
				
			}
		};
		
		// Each callback only decodes the snapshot into locals; nothing on screen changes when
		// children are added, changed or removed.
		_em_child_listener = new ChildEventListener() {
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
		// Registered here and again in initializeLogic after a removal, so a single registration
		// remains. onDestroy removes it.
		em.addChildEventListener(_em_child_listener);
	}
	
	private void initializeLogic() {
		// This loader stays up until _load_more_data binds the list, or until a read reports no
		// data or is cancelled.
		_Custom_Loading(true);
		textview9Nam.setText(professeur.getString("nom complet", ""));
		Glide.with(getApplicationContext()).load(Uri.parse(professeur.getString("photo", ""))).into(circleimageview1);
		// The date and time inputs and the hour/minute labels are hidden from the start; nothing
		// in this class makes them visible again.
		edittext2Day.setVisibility(View.GONE);
		edittext3Month.setVisibility(View.GONE);
		edittext1Year.setVisibility(View.GONE);
		textview8Minut.setVisibility(View.GONE);
		textview9Hour.setVisibility(View.GONE);
		// On API 20 and above, the status bar is drawn by the window and tinted to match the
		// header.
		if (Build.VERSION.SDK_INT > 19) {
			
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			
			getWindow().setStatusBarColor(0xFF2D325A);
			
		}
		calendar = Calendar.getInstance();
		em.removeEventListener(_em_child_listener);
		em.addChildEventListener(_em_child_listener);
		// Defaults to the current month and year, so the first load shows this month without any
		// user input.
		monthFr = new SimpleDateFormat("MM").format(calendar.getTime());
		setYearFr = new SimpleDateFormat("yyyy").format(calendar.getTime());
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
		spinner1.setAdapter(new ArrayAdapter<String>(getBaseContext(), android.R.layout.simple_spinner_dropdown_item, Month));
		// The list's index 0 is the "Mois" header, so month "05" parses to 5 and selects "Mai".
		// The selection listener then writes "05" into edittext1Mois.
		spinner1.setSelection((int)(Double.parseDouble(monthFr)));
		cardview4.setRadius(12);
		cardview4.setCardElevation(9);
		cardview4.setPreventCornerOverlap(true);
		linear4.setBackground(new GradientDrawable() {
			public GradientDrawable getIns(int a, int b) {
				this.setCornerRadius(a);
				this.setColor(b);
				return this;
			}
		}.getIns(80, 0xFFFFFFFF));
		imageview2.setBackground(new GradientDrawable() {
			public GradientDrawable getIns(int a, int b) {
				this.setCornerRadius(a);
				this.setColor(b);
				return this;
			}
		}.getIns(360, 0xFF242949));
		classeGet = professeur.getString("cla", "");
		// Builds id + "_" + formatted date + class and removes every space from the result,
		// including spaces inside the id or class.
		dta = professeur.getString("id", "").concat("_".concat(new SimpleDateFormat("YYYY_MM_dd_").format(calendar.getTime()).concat(professeur.getString("cla", "")))).replace(" ", "");
		// The existence check runs first so that an empty node shows a message and closes the
		// loader, instead of leaving it up with nothing to load.
		FirebaseDatabase.getInstance().getReference("employee presence").addListenerForSingleValueEvent(new ValueEventListener() {
			@Override
			public void onDataChange(DataSnapshot _dataSnapshot) {
				if (_dataSnapshot.exists()) {
					_attendance2();
				}
				else {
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
		// The loader is shown again so it covers the switch back to Homprof2Activity. onDestroy
		// dismisses it when this activity goes away.
		_Custom_Loading(true);
		intent.setClass(getApplicationContext(), Homprof2Activity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		finish();
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Both dialogs are dismissed here because they are bound to this activity's window. Each
		// call does nothing if its dialog was never created.
		_showProgressDialog(false, "", "");
		_Custom_Loading(false);
		em.removeEventListener(_em_child_listener);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// Leaving the foreground ends the activity, so every visit rebuilds the screen from
		// onCreate and reloads the data.
		finish();
	}
	@Override
	public void onStop() {
		super.onStop();
		finish();
	}
	
	/**
	 * The dialog is created on first show and reused afterwards. Hiding it before it exists does
	 * nothing.
	 */
	public void _showProgressDialog(final boolean _show, final String _title, final String _message) {
		if (_show) {
			if (prog == null) {
				prog = new ProgressDialog(this);
				prog.setMax(100);
				prog.setIndeterminate(true);
				prog.setCancelable(false);
				prog.setCanceledOnTouchOutside(false);
			}
			
			prog.setTitle(_title);
			prog.setMessage(_message);
			prog.show();
		}
		else {
			if (prog != null) {
				prog.dismiss();
			}
		}
	}
	
	
	public void _load_more_data() {
		// All list state is reset before the read, so a repeated filter never keeps rows from the
		// previous month.
		listmap.clear();
		mapData.clear();
		save = "";
		counterTemporary = 0;
		mp.clear();
		// Notifies the current adapter so the emptied mp shows as an empty list while the read is
		// pending.
		if (listview1.getAdapter() != null) ((BaseAdapter)listview1.getAdapter()).notifyDataSetChanged();
		em.addListenerForSingleValueEvent(new ValueEventListener() {
			@Override
			public void onDataChange(DataSnapshot _dataSnapshot) {
				listmap = new ArrayList<>();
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
				// Keeps a row only when three tests pass: its ID is the teacher's, its datetrack
				// contains month/year, and its classe equals classeGet. The substring test here
				// differs from the exact match used for the monthly total.
				while (listmap.size() > counterTemporary) {
					counterTemporary++;
					if (listmap.get((int)counterTemporary - 1).get("ID").toString().equals(professeur.getString("id", ""))) {
						if (listmap.get((int)counterTemporary - 1).get("datetrack").toString().contains(monthFr.concat("/".concat(setYearFr)))) {
							if (listmap.get((int)counterTemporary - 1).get("classe").toString().equals(classeGet)) {
								// A new map per row keeps each list entry separate. toString is
								// called on all twelve values, so each key must be present on a
								// matching row.
								mapData = new HashMap<>();
								mapData.put("h1", listmap.get((int)counterTemporary - 1).get("h1").toString());
								mapData.put("h2", listmap.get((int)counterTemporary - 1).get("h2").toString());
								mapData.put("render h1", listmap.get((int)counterTemporary - 1).get("render h1").toString());
								mapData.put("render h2", listmap.get((int)counterTemporary - 1).get("render h2").toString());
								mapData.put("key", listmap.get((int)counterTemporary - 1).get("key").toString());
								mapData.put("name", listmap.get((int)counterTemporary - 1).get("name").toString());
								mapData.put("ID", listmap.get((int)counterTemporary - 1).get("ID").toString());
								mapData.put("classe", listmap.get((int)counterTemporary - 1).get("classe").toString());
								mapData.put("photo", listmap.get((int)counterTemporary - 1).get("photo").toString());
								mapData.put("month", listmap.get((int)counterTemporary - 1).get("month").toString());
								mapData.put("date", listmap.get((int)counterTemporary - 1).get("date").toString());
								mapData.put("datetrack", listmap.get((int)counterTemporary - 1).get("datetrack").toString());
								mp.add(mapData);
							}
						}
					}
					// Runs once, on the last row. save is written before the reversal, and the
					// list state is captured and restored around the adapter swap to keep the
					// scroll position.
					if (listmap.size() == counterTemporary) {
						save = new Gson().toJson(mp);
						final Parcelable _state = listview1.onSaveInstanceState();
						Collections.reverse(mp);
						listview1.setAdapter(new Listview1Adapter(mp));
						((BaseAdapter)listview1.getAdapter()).notifyDataSetChanged();
						listview1.onRestoreInstanceState(_state);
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
	
	public class Listview1Adapter extends BaseAdapter {
		
		/**
		 * Held for getCount and getItem only. getView reads the activity's mp, so the two match
		 * only because every instance is built from mp.
		 */
		ArrayList<HashMap<String, Object>> _data;
		
		public Listview1Adapter(ArrayList<HashMap<String, Object>> _arr) {
			_data = _arr;
		}
		
		@Override
		public int getCount()  {
			return _data.size();
		}
		
		@Override
		public HashMap<String, Object> getItem(int _index)  {
			return _data.get(_index);
		}
		
		@Override
		public long getItemId(int _index)  {
			return _index;
		}
		
		@Override
		public View getView(final int _position, View _v, ViewGroup _container) {
			LayoutInflater _inflater = getLayoutInflater();
			View _view = _v;
			// A recycled row view is reused as it is. Every field below is set again on each bind,
			// so no value carries over from an earlier row.
			if (_view == null) {
				_view = _inflater.inflate(R.layout.attendnce_prof, null);
			}
			
			final LinearLayout linearMainWraper = _view.findViewById(R.id.linearMainWraper);
			final LinearLayout linear1 = _view.findViewById(R.id.linear1);
			final TextView textview10Hour = _view.findViewById(R.id.textview10Hour);
			final TextView textview11Minutes = _view.findViewById(R.id.textview11Minutes);
			final TextView textview9Substract = _view.findViewById(R.id.textview9Substract);
			final LinearLayout linear2 = _view.findViewById(R.id.linear2);
			final LinearLayout linear13 = _view.findViewById(R.id.linear13);
			final LinearLayout linear4 = _view.findViewById(R.id.linear4);
			final ImageView imageview5 = _view.findViewById(R.id.imageview5);
			final TextView textview7 = _view.findViewById(R.id.textview7);
			final CircleImageView circleimageview2 = _view.findViewById(R.id.circleimageview2);
			final LinearLayout linear21 = _view.findViewById(R.id.linear21);
			final LinearLayout linear14 = _view.findViewById(R.id.linear14);
			final LinearLayout linear16 = _view.findViewById(R.id.linear16);
			final LinearLayout linear18 = _view.findViewById(R.id.linear18);
			final LinearLayout linear20 = _view.findViewById(R.id.linear20);
			final TextView textview9 = _view.findViewById(R.id.textview9);
			final LinearLayout linear22WraperName = _view.findViewById(R.id.linear22WraperName);
			final ImageView imageview7 = _view.findViewById(R.id.imageview7);
			final TextView textview10Name = _view.findViewById(R.id.textview10Name);
			final TextView textview1 = _view.findViewById(R.id.textview1);
			final LinearLayout linearA = _view.findViewById(R.id.linearA);
			final ImageView imageview2 = _view.findViewById(R.id.imageview2);
			final TextView heureDeRentree = _view.findViewById(R.id.heureDeRentree);
			final TextView textview8 = _view.findViewById(R.id.textview8);
			final LinearLayout linearB = _view.findViewById(R.id.linearB);
			final ImageView imageview6 = _view.findViewById(R.id.imageview6);
			final TextView heureDeSortie = _view.findViewById(R.id.heureDeSortie);
			final TextView textview3 = _view.findViewById(R.id.textview3);
			final LinearLayout linearC = _view.findViewById(R.id.linearC);
			final ImageView imageview3 = _view.findViewById(R.id.imageview3);
			final TextView totalHeure = _view.findViewById(R.id.totalHeure);
			final TextView textview5 = _view.findViewById(R.id.textview5);
			final LinearLayout linearD = _view.findViewById(R.id.linearD);
			final ImageView imageview4 = _view.findViewById(R.id.imageview4);
			final TextView t_Full_Date = _view.findViewById(R.id.t_Full_Date);
			
			android.view.animation.Animation animation;
			// The slide-in runs on every bind, including recycled views, so rows animate again
			// while scrolling.
			animation=android.view.animation.AnimationUtils.loadAnimation(getApplicationContext(),android.R.anim.slide_in_left);
			animation.setDuration(700);
			linearMainWraper.startAnimation(animation);
			linearA.setBackground(new GradientDrawable() {
				public GradientDrawable getIns(int a, int b) {
					this.setCornerRadius(a);
					this.setColor(b);
					return this;
				}
			}.getIns(80, 0xFFFFFFFF));
			linearB.setBackground(new GradientDrawable() {
				public GradientDrawable getIns(int a, int b) {
					this.setCornerRadius(a);
					this.setColor(b);
					return this;
				}
			}.getIns(80, 0xFFFFFFFF));
			linearC.setBackground(new GradientDrawable() {
				public GradientDrawable getIns(int a, int b) {
					this.setCornerRadius(a);
					this.setColor(b);
					return this;
				}
			}.getIns(80, 0xFFFFFFFF));
			linearD.setBackground(new GradientDrawable() {
				public GradientDrawable getIns(int a, int b) {
					this.setCornerRadius(a);
					this.setColor(b);
					return this;
				}
			}.getIns(80, 0xFFFFFFFF));
			linear1.setElevation((float)9);
			_textMarquee(heureDeRentree);
			_textMarquee(heureDeSortie);
			textview9Substract.setVisibility(View.GONE);
			textview10Hour.setVisibility(View.GONE);
			textview11Minutes.setVisibility(View.GONE);
			if ((Double.parseDouble(mp.get(_position).get("h1").toString()) != 0) && (Double.parseDouble(mp.get(_position).get("h2").toString()) != 0)) {
				// Only h2 >= h1 produces a duration, and otherwise totalHeure is emptied.
				// The hidden textviews hold the intermediate values. For example, h1=480 and
				// h2=615 give 135, which becomes 2 and 15, shown as "2h : 15mn".
				if ((Double.parseDouble(mp.get(_position).get("h2").toString()) > Double.parseDouble(mp.get(_position).get("h1").toString())) || (Double.parseDouble(mp.get(_position).get("h1").toString()) == Double.parseDouble(mp.get(_position).get("h2").toString()))) {
					textview9Substract.setText(String.valueOf((long)(Double.parseDouble(mp.get(_position).get("h2").toString()) - Double.parseDouble(mp.get(_position).get("h1").toString()))));
					textview10Hour.setText(String.valueOf((long)(Double.parseDouble(textview9Substract.getText().toString()) / Double.parseDouble("60"))));
					textview11Minutes.setText(String.valueOf((long)(Double.parseDouble(textview9Substract.getText().toString()) % Double.parseDouble("60"))));
					totalHeure.setText(textview10Hour.getText().toString().concat("h : ".concat(textview11Minutes.getText().toString().concat("mn"))));
				}
				else {
					totalHeure.setText("");
				}
			}
			else {
				// A row whose entry or exit is still 0 shows a waiting text instead of a duration.
				totalHeure.setText("En attente...");
			}
			// The name comes from the teacher's preferences rather than the row's own "name"
			// field.
			textview10Name.setText(professeur.getString("nom complet", ""));
			heureDeRentree.setText(mp.get(_position).get("render h1").toString());
			heureDeSortie.setText(mp.get(_position).get("render h2").toString());
			t_Full_Date.setText(mp.get(_position).get("date").toString());
			
			return _view;
		}
	}
	
	public void _attendance2() {
		// Resets every running total so that a second filter starts from zero rather than adding
		// to the last run.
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
		
		em.addListenerForSingleValueEvent(new ValueEventListener() {
			@Override
			public void onDataChange(DataSnapshot _dataSnapshot) {
				// Replaced by a fresh list each time, so totals never count rows from an earlier
				// read.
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
				// reportCounter is 1-based while it walks the list, so each row is read at
				// reportCounter - 1. The totals are published only once reportCounter reaches the
				// list size. If the snapshot is empty, the loop never runs, neither total is set
				// and the loading dialog is closed below.
				while (monthlyReport.size() > reportCounter) {
					reportCounter++;
					if (monthlyReport.get((int)reportCounter - 1).get("ID").toString().equals(professeur.getString("id", ""))) {
						// The monthly total needs an exact match, so a datetrack of "05/2024"
						// counts only for month "05" and year "2024". An empty month matches only
						// rows whose datetrack is "/2024".
						if (monthlyReport.get((int)reportCounter - 1).get("datetrack").toString().equals(monthFr.concat("/".concat(setYearFr)))) {
							if (monthlyReport.get((int)reportCounter - 1).get("classe").toString().equals(professeur.getString("cla", "")) && Double.parseDouble(monthlyReport.get((int)reportCounter - 1).get("h2").toString()) != 0) {
								// h1 and h2 are summed separately and subtracted only at the end.
								// For example, rows with (h1=480, h2=600) and (h1=840, h2=915)
								// give 1320 and 1515, a 195 minute difference. A row whose exit
								// (h2) is still 0 is left out of both sums until it is recorded.
								h1Report = h1Report + Double.parseDouble(monthlyReport.get((int)reportCounter - 1).get("h1").toString());
								h2Report = h2Report + Double.parseDouble(monthlyReport.get((int)reportCounter - 1).get("h2").toString());
								totalPresenceMonth++;
							}
						}
					}
					if (monthlyReport.get((int)reportCounter - 1).get("ID").toString().equals(professeur.getString("id", ""))) {
						// The yearly total uses the current calendar year and a substring test,
						// not setYearFr. Filtering 05/2023 during 2024 shows 2023's May total
						// beside 2024's yearly total.
						if (monthlyReport.get((int)reportCounter - 1).get("datetrack").toString().contains(new SimpleDateFormat("yyyy").format(calendar.getTime()))) {
							if (monthlyReport.get((int)reportCounter - 1).get("classe").toString().equals(professeur.getString("cla", "")) && Double.parseDouble(monthlyReport.get((int)reportCounter - 1).get("h2").toString()) != 0) {
								h3Report = h3Report + Double.parseDouble(monthlyReport.get((int)reportCounter - 1).get("h1").toString());
								h4Report = h4Report + Double.parseDouble(monthlyReport.get((int)reportCounter - 1).get("h2").toString());
								totalPresenceYear++;
							}
						}
					}
					if (monthlyReport.size() == reportCounter) {
						// Reached only when reportCounter equals the size, so the totals are shown
						// and the list is loaded exactly once per non-empty read.
						_setReportMonthResult();
					}
				}
				if (monthlyReport.size() == 0) {
					// With an empty snapshot, _setReportMonthResult and _load_more_data never run,
					// so the loader is closed here instead.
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
	 * Turns the summed minutes into "Xh : Ymn" text for the month and for the year. Neither value
	 * goes negative on screen, because a total whose exit sum is below its entry sum gets a
	 * waiting message instead.
	 */
	public void _setReportMonthResult() {
		substractH2H1Report = 0;
		getHourFromReportSubstract = 0;
		getMinutesFromReportSubstract = 0;
		// Example: h1Report 1000 and h2Report 1250 give 250 minutes, which is 4 hours and 10
		// minutes, shown as "4h : 10mn". With no matching rows both sums are 0, which shows "0h :
		// 0mn".
		if ((h2Report > h1Report) || (h2Report == h1Report)) {
			substractH2H1Report = h2Report - h1Report;
			getHourFromReportSubstract = substractH2H1Report / 60;
			getMinutesFromReportSubstract = substractH2H1Report % 60;
			textview7TotalHour.setText(String.valueOf((long)(getHourFromReportSubstract)).concat("h : ".concat(String.valueOf((long)(getMinutesFromReportSubstract)).concat("mn"))));
			// Both branches start the list reload, so the ListView is filled even when the monthly
			// total cannot be shown.
			_load_more_data();
		}
		else {
			textview7TotalHour.setText("En attente d'autres données...");
			_load_more_data();
		}
		// The scratch fields from the monthly step are reused here, so they are zeroed again
		// before the yearly figures are computed.
		if ((h4Report > h3Report) || (h4Report == h3Report)) {
			substractH2H1Report = 0;
			getHourFromReportSubstract = 0;
			getMinutesFromReportSubstract = 0;
			substractH2H1Report = h4Report - h3Report;
			getHourFromReportSubstract = substractH2H1Report / 60;
			getMinutesFromReportSubstract = substractH2H1Report % 60;
			textview9TotalHourYear.setText(String.valueOf((long)(getHourFromReportSubstract)).concat("h : ".concat(String.valueOf((long)(getMinutesFromReportSubstract)).concat("mn"))));
		}
		else {
			textview9TotalHourYear.setText("En attente d'autres données...");
		}
	}
	
	
	/**
	 * Appends a LengthFilter to the filters already on the view rather than replacing them. For
	 * example, a view with 2 filters ends with 3, and the new one caps the length at _length.
	 */
	public void _LengthOfEditText(final TextView _textview, final double _length) {
		// The original array is copied into a longer one so that filters already on the view keep
		// working.
		InputFilter[] FilterArray= _textview.getFilters();
		InputFilter[] newFilterArray = new InputFilter[FilterArray.length + 1];
		System.arraycopy(FilterArray, 0, newFilterArray, 0, FilterArray.length);
		newFilterArray[FilterArray.length] = new InputFilter.LengthFilter((int)_length);
		_textview.setFilters(newFilterArray);
	}
	
	
	/**
	 * A marquee only scrolls while the view is selected, so setSelected is required. A repeat
	 * limit of -1 makes it scroll forever.
	 */
	public void _textMarquee(final TextView _textview) {
		_textview.setEllipsize(TextUtils.TruncateAt.MARQUEE);
		_textview.setMarqueeRepeatLimit(-1);
		_textview.setSingleLine(true);
		_textview.setSelected(true);
	}
	
	
	/**
	 * The dialog is built once and reused. Each show inflates a fresh custom_dialog layout and
	 * sets it as the content after show().
	 */
	public void _Custom_Loading(final boolean _show) {
		if (_show) {
			if (coreprog == null) {
				coreprog = new ProgressDialog(this);
				coreprog.setCancelable(false);
				coreprog.setCanceledOnTouchOutside(false);
				// requestWindowFeature has to run before any content view is set, which is why it
				// sits in the creation branch ahead of the first setContentView.
				coreprog.requestWindowFeature(Window.FEATURE_NO_TITLE);coreprog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			}coreprog.setMessage(null);
			coreprog.show();
			View _view = getLayoutInflater().inflate(R.layout.custom_dialog, null);
			LinearLayout linear_base = (LinearLayout) _view.findViewById(R.id.linear_base);
			GradientDrawable gd = new GradientDrawable();
			// Fully transparent fill with rounded corners, so only the inflated layout's own
			// content is visible over the screen.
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
		// Returns the view's left edge in window coordinates, which counts the status bar area,
		// not screen coordinates.
		int _location[] = new int[2];
		_v.getLocationInWindow(_location);
		return _location[0];
	}
	
	@Deprecated
	public int getLocationY(View _v) {
		// Returns the view's top edge in the same window coordinates as getLocationX.
		int _location[] = new int[2];
		_v.getLocationInWindow(_location);
		return _location[1];
	}
	
	@Deprecated
	public int getRandom(int _min, int _max) {
		Random random = new Random();
		// Both bounds are inclusive: min 1 and max 6 give nextInt(6), so 0..5, plus 1, which is
		// 1..6. max below min makes the bound non-positive and nextInt throws.
		return random.nextInt(_max - _min + 1) + _min;
	}
	
	@Deprecated
	public ArrayList<Double> getCheckedItemPositionsToArray(ListView _list) {
		ArrayList<Double> _result = new ArrayList<Double>();
		// The sparse array can hold positions that were checked and then unchecked, so only
		// entries whose value is true are copied, as doubles.
		SparseBooleanArray _arr = _list.getCheckedItemPositions() ;
		for (int _iIdx = 0; _iIdx < _arr.size(); _iIdx++) {
			if (_arr.valueAt(_iIdx))
			_result.add((double)_arr.keyAt(_iIdx));
		}
		return _result;
	}
	
	@Deprecated
	public float getDip(int _input){
		// Converts dp to pixels with the current density; on a 2.0 density screen, 16 becomes
		// 32.0.
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, _input, getResources().getDisplayMetrics());
	}
	
	@Deprecated
	public int getDisplayWidthPixels(){
		// Width in pixels of the current display metrics, which follow the present orientation.
		return getResources().getDisplayMetrics().widthPixels;
	}
	
	@Deprecated
	public int getDisplayHeightPixels(){
		// Height in pixels from the same metrics, so it swaps with the width when the device
		// rotates.
		return getResources().getDisplayMetrics().heightPixels;
	}
	
}
