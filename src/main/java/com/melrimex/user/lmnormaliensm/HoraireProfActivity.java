/*
 * Shows a teacher's timetable for one chosen day. The rows come from the Firebase "horaire" node
 * and are kept only when their class matches the one stored under "cla" in the "professeur"
 * preferences. On start the spinner is set to today's weekday, and its selection listener checks
 * that the node exists before calling _load_more_data. That method reads every child once, keeps
 * the rows whose classe and day match, reverses them, stores them as JSON in save and shows them
 * through Listview1Adapter. Typing in the search field rebuilds the list from save each time, so a
 * search always starts from the full day. mp is shared: the loader and the search both replace it,
 * and the adapter draws rows from it by position.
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

public class HoraireProfActivity extends AppCompatActivity {
	
	private ProgressDialog prog;
	/**
	 * Full-screen loading dialog used by _Custom_Loading; one instance is made and then reused for
	 * every show and dismiss.
	 */
	private ProgressDialog coreprog;
	
	private double limit = 0;
	private String key = "";
	/**
	 * French day name taken from FRdays for the chosen spinner position; a row must carry exactly
	 * this day value to be kept.
	 */
	private String getDay = "";
	private String dayFrench = "";
	private String dayEnglish = "";
	private String daySpanish = "";
	private double number = 0;
	private double length = 0;
	private double getSearchDat = 0;
	private String str = "";
	private HashMap<String, Object> mapData = new HashMap<>();
	/**
	 * Counts the children handled in _load_more_data. It is incremented before use, so taskCounter
	 * - 1 is the current child, and reaching listmap.size() marks the last one.
	 */
	private double taskCounter = 0;
	/**
	 * JSON copy of the filtered, reversed rows for the day; the search watcher parses a fresh list
	 * from it on each change.
	 */
	private String save = "";
	private String value = "";
	private String value2 = "";
	private String value3 = "";
	private String getDayNow = "";
	
	private ArrayList<String> ENdays = new ArrayList<>();
	/**
	 * Spinner items filled in initializeLogic: position 0 is the placeholder Jour?, and positions
	 * 1 to 7 run from Lundi to Dimanche.
	 */
	private ArrayList<String> FRdays = new ArrayList<>();
	private ArrayList<String> ESdays = new ArrayList<>();
	private ArrayList<HashMap<String, Object>> loding_finish = new ArrayList<>();
	/**
	 * Rows currently shown; both the loader and the search replace this list.
	 */
	private ArrayList<HashMap<String, Object>> mp = new ArrayList<>();
	/**
	 * Every child of horaire from the last read, before any filtering.
	 */
	private ArrayList<HashMap<String, Object>> listmap = new ArrayList<>();
	
	private FirebaseDatabase _firebase = FirebaseDatabase.getInstance();
	
	private LinearLayout linear1;
	private LinearLayout linear2;
	private ListView listview1;
	private LinearLayout linear4;
	private LinearLayout WraperAdd;
	private ImageView imageview2;
	private EditText edittext1Search;
	private ImageView imageview3;
	private LinearLayout linear54;
	private CardView cardview3;
	private CardView cardview2;
	private LinearLayout linear61;
	private LinearLayout linear74;
	private LinearLayout linear64;
	private LinearLayout linear72;
	private ImageView imageview25;
	private LinearLayout linear71;
	private LinearLayout linear73;
	private ImageView imageview16;
	private TextView textview3;
	private TextView textview7Class;
	private TextView textview5;
	private EditText daysDisplay;
	private Spinner spinner4Days;
	
	/**
	 * Holds the teacher's class under the key cla, which is shown in the header and used as the
	 * row filter.
	 */
	private SharedPreferences professeur;

	/**
	 * The node read by the loader and watched by the child listener; the listener is removed in
	 * onDestroy.
	 */
	private DatabaseReference horaire = _firebase.getReference("horaire");
	private ChildEventListener _horaire_child_listener;
	private Intent intent = new Intent();
	private Calendar calendar = Calendar.getInstance();
	
	@Override
	protected void onCreate(Bundle _savedInstanceState) {
		super.onCreate(_savedInstanceState);
		setContentView(R.layout.horaire_prof);
		// initialize binds the views and attaches the spinner listener before initializeLogic sets
		// the spinner selection, so the selection made there reaches that listener.
		initialize(_savedInstanceState);
		FirebaseApp.initializeApp(this);
		MobileAds.initialize(this);
		initializeLogic();
	}
	
	private void initialize(Bundle _savedInstanceState) {
		
		linear1 = (LinearLayout) findViewById(R.id.linear1);
		linear2 = (LinearLayout) findViewById(R.id.linear2);
		listview1 = (ListView) findViewById(R.id.listview1);
		linear4 = (LinearLayout) findViewById(R.id.linear4);
		WraperAdd = (LinearLayout) findViewById(R.id.WraperAdd);
		imageview2 = (ImageView) findViewById(R.id.imageview2);
		edittext1Search = (EditText) findViewById(R.id.edittext1Search);
		imageview3 = (ImageView) findViewById(R.id.imageview3);
		linear54 = (LinearLayout) findViewById(R.id.linear54);
		cardview3 = (CardView) findViewById(R.id.cardview3);
		cardview2 = (CardView) findViewById(R.id.cardview2);
		linear61 = (LinearLayout) findViewById(R.id.linear61);
		linear74 = (LinearLayout) findViewById(R.id.linear74);
		imageview16 = (ImageView) findViewById(R.id.imageview16);
		textview3 = (TextView) findViewById(R.id.textview3);
		linear73 = (LinearLayout) findViewById(R.id.linear73);
		textview7Class = (TextView) findViewById(R.id.textview7Class);
		linear64 = (LinearLayout) findViewById(R.id.linear64);
		linear72 = (LinearLayout) findViewById(R.id.linear72);
		imageview25 = (ImageView) findViewById(R.id.imageview25);
		textview5 = (TextView) findViewById(R.id.textview5);
		linear71 = (LinearLayout) findViewById(R.id.linear71);
		daysDisplay = (EditText) findViewById(R.id.daysDisplay);
		spinner4Days = (Spinner) findViewById(R.id.spinner4Days);
		professeur = getSharedPreferences("professeur", Activity.MODE_PRIVATE);
		
		// Back action, also used by onBackPressed. It shows the loading dialog and starts
		// Homprof2Activity with CLEAR_TOP, which drops activities stacked above it if it is
		// already running. finish then closes this screen, and onDestroy dismisses the dialog
		// shown here.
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
			public void onTextChanged(CharSequence _charSeq, int _start, int _before, int _count) {
				String str = _charSeq.toString();
				try{
					// A new list is parsed from save on each change, so the removals below never
					// touch the stored copy. If save is still empty, Gson returns null,
					// requireNonNull throws, and the catch shows No data.
					mp =  Objects.requireNonNull(new Gson().fromJson(save, new TypeToken<ArrayList<HashMap<String, Object>>>(){}.getType()));
					// An empty query skips the filter and shows the whole day again.
					if (str.length() > 0) {
						length = mp.size();
						// Walks from the last index down, so removing a row does not shift the
						// rows still to check. Example with three rows and the query ma: indexes
						// 2, 1 and 0 are checked in turn. A row is dropped unless its nom, horaire
						// or matiere contains ma, with both sides compared in lower case.
						number = length - 1;
						for(int _repeat51 = 0; _repeat51 < (int)(length); _repeat51++) {
							value = mp.get((int)number).get("nom").toString();
							value2 = mp.get((int)number).get("horaire").toString();
							value3 = mp.get((int)number).get("matiere").toString();
							if (value.toLowerCase().contains(str.toLowerCase()) || value2.toLowerCase().contains(str.toLowerCase()) || value3.toLowerCase().contains(str.toLowerCase())) {
								
							}
							else {
								mp.remove((int)(number));
							}
							number = number - 1;
						}
					}
					// A new adapter over the filtered mp. The adapter draws from mp itself, so mp
					// must be the list passed here.
					listview1.setAdapter(new Listview1Adapter(mp));
					((BaseAdapter)listview1.getAdapter()).notifyDataSetChanged();
				}catch(Exception e){
					SketchwareUtil.showMessage(getApplicationContext(), "No data");
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence _charSeq, int _start, int _count, int _after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable editable) {
				
			}
		});
		
		// The whole day row opens the spinner's picker.
		linear64.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				spinner4Days.performClick();
			}
		});
		
		spinner4Days.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
			public void onItemSelected(AdapterView<?> _parent, View _view, final int _position, long _id) {
				// The loading dialog is shown at once, before the existence check answers.
				_Custom_Loading(true);
				// FRdays is used both as the spinner items and as the day value matched in
				// _load_more_data, so a position always names the same day in both uses.
				daysDisplay.setText(FRdays.get(_position));
				// One read of the whole horaire node, done only to test that it exists; the rows
				// are read again inside _load_more_data.
				FirebaseDatabase.getInstance().getReference("horaire").addListenerForSingleValueEvent(new ValueEventListener() {
					@Override
					public void onDataChange(DataSnapshot _dataSnapshot) {
						if (_dataSnapshot.exists()) {
							// Position 0 is the Jour? placeholder, so it only hides the loading
							// dialog and leaves the list as it is.
							if (_position != 0) {
								_Custom_Loading(true);
								getDay = FRdays.get(_position);
								_load_more_data();
							}
							else {
								_Custom_Loading(false);
							}
						}
						else {
							_Custom_Loading(false);
							SketchwareUtil.showMessage(getApplicationContext(), "Pas de données disponible");
						}
					}
					@Override
					public void onCancelled(DatabaseError _databaseError) {
						_Custom_Loading(false);
						SketchwareUtil.showMessage(getApplicationContext(), "Pas de données disponible");
					}
				});
			}
			
			public void onNothingSelected(AdapterView<?> _parent) {
				
			}
		});
		
		// The callbacks only read each child's key and value; the list on screen is built from the
		// single-value reads in _load_more_data, not from this listener.
		_horaire_child_listener = new ChildEventListener() {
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
		horaire.addChildEventListener(_horaire_child_listener);
	}
	
	private void initializeLogic() {
		// The status bar is tinted only above API level 19.
		if (Build.VERSION.SDK_INT > 19) {
			 Window window = this.getWindow();
			 window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			 window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			 window.setStatusBarColor(0xFF242949);
		}
		// An anonymous GradientDrawable subclass whose getIns sets the corner radius and fill and
		// returns itself, giving a rounded background in one expression: a white pill for linear4
		// and, with the large radius, a round dark button behind imageview2.
		linear4.setBackground(new GradientDrawable() { public GradientDrawable getIns(int radius, int color) { setCornerRadius(radius); setColor(color); return this; } }.getIns(80, 0xFFFFFFFF));
		imageview2.setBackground(new GradientDrawable() { public GradientDrawable getIns(int radius, int color) { setCornerRadius(radius); setColor(color); return this; } }.getIns(360, 0xFF242949));
		
		cardview3.setRadius((float) 12);
		cardview3.setCardElevation((float) 9);
		cardview3.setPreventCornerOverlap(true);
		
		cardview2.setRadius((float) 12);
		cardview2.setCardElevation((float) 9);
		cardview2.setPreventCornerOverlap(true);
		// The same stored class filters rows in _load_more_data; with the empty default, only rows
		// whose classe is empty are kept.
		textview7Class.setText(professeur.getString("cla", ""));
		FRdays.add("Jour?");
		FRdays.add("Lundi");
		FRdays.add("Mardi");
		FRdays.add("Mercredi");
		FRdays.add("Jeudi");
		FRdays.add("Vendredi");
		FRdays.add("Samedi");
		FRdays.add("Dimanche");
		// The adapter shares FRdays, so a spinner position indexes straight into that list.
		spinner4Days.setAdapter(new ArrayAdapter<String>(getBaseContext(), android.R.layout.simple_spinner_dropdown_item, FRdays));
		calendar = Calendar.getInstance();
		// Today's weekday name in the device's default locale, lower-cased so the fragment checks
		// below can match French, English or Spanish names.
		getDayNow = new SimpleDateFormat("EEEE").format(calendar.getTime()).toLowerCase();
		// The checks run in order and each match calls setSelection, so when a name matches more
		// than one block, the last one wins. Example: jeudi matches only the jeu fragment and
		// selects position 4, Jeudi. The new selection is handed to the spinner listener, which
		// loads that day's rows.
		if (getDayNow.contains("lun") || getDayNow.contains("mon") || getDayNow.contains("lun")) {
			spinner4Days.setSelection(1);
		}
		if (getDayNow.contains("mar") || getDayNow.contains("tue") || getDayNow.contains("mar")) {
			spinner4Days.setSelection(2);
		}
		if (getDayNow.contains("mer") || getDayNow.contains("mi") || getDayNow.contains("wed")) {
			spinner4Days.setSelection(3);
		}
		if (getDayNow.contains("thu") || getDayNow.contains("jue") || getDayNow.contains("jeu")) {
			spinner4Days.setSelection(4);
		}
		if (getDayNow.contains("fri") || getDayNow.contains("ven") || getDayNow.contains("vie")) {
			spinner4Days.setSelection(5);
		}
		if (getDayNow.contains("sat") || getDayNow.contains("sa") || getDayNow.contains("sam")) {
			spinner4Days.setSelection(6);
		}
		if (getDayNow.contains("dim") || getDayNow.contains("sun") || getDayNow.contains("dom")) {
			spinner4Days.setSelection(7);
		}
	}
	
	@Override
	public void onBackPressed() {
		// Back goes through the same path as the back button: loading dialog, Homprof2Activity,
		// finish.
		imageview2.performClick();
	}
	
	@Override
	public void onLowMemory() {
		// Only shows a toast, and the catch shows the same text.
		super.onLowMemory();
		try{
			SketchwareUtil.showMessage(getApplicationContext(), "Memoire saturée");
		}catch(Exception e){
			SketchwareUtil.showMessage(getApplicationContext(), "Memoire saturée");
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Dismisses the dialogs if they were made, so they do not outlive the activity window.
		_showProgressDialog(false, "", "");
		_Custom_Loading(false);
		// Stops horaire events from reaching the listener added in initialize once the activity is
		// gone.
		horaire.removeEventListener(_horaire_child_listener);
	}
	
	
	/**
	 * Turns a TextView into a single-line scrolling marquee. A repeat limit of -1 repeats forever,
	 * and setSelected starts the scroll, since a marquee only runs on a selected or focused view.
	 */
	public void _textMarquee(final TextView _textview) {
		_textview.setEllipsize(TextUtils.TruncateAt.MARQUEE);
		_textview.setMarqueeRepeatLimit(-1);
		_textview.setSingleLine(true);
		_textview.setSelected(true);
	}
	
	
	/**
	 * Rebuilds mp for the current getDay from one read of horaire. The shared lists, counter, save
	 * and mapData are reset first, so a reload never mixes in rows from an earlier day. Notifying
	 * the old adapter at once shows the emptied list while the read is pending.
	 */
	public void _load_more_data() {
		listmap.clear();
		mp.clear();
		if (listview1.getAdapter() != null) ((BaseAdapter)listview1.getAdapter()).notifyDataSetChanged();
		taskCounter = 0;
		save = "";
		mapData.clear();
		horaire.addListenerForSingleValueEvent(new ValueEventListener() {
			@Override
			public void onDataChange(DataSnapshot _dataSnapshot) {
				listmap = new ArrayList<>();
				// If a child fails to convert, the copy stops there and the stack trace is
				// printed; the rows already copied are still filtered below.
				try{
					GenericTypeIndicator<HashMap<String, Object>> _ind = new GenericTypeIndicator<HashMap<String, Object>>() {};
					for (DataSnapshot _data : _dataSnapshot.getChildren()) {
						HashMap<String, Object> _map = _data.getValue(_ind);
						listmap.add(_map);
					}
				}catch (Exception _e) {
					_e.printStackTrace();
				}
				// When the node has no children, this loop never runs, so neither the list nor the
				// loading dialog is updated here. The spinner path reaches this method only after
				// seeing that the node exists.
				for(int _repeat24 = 0; _repeat24 < listmap.size(); _repeat24++) {
					taskCounter++;
					// A row is kept only when classe equals the stored class and day equals getDay
					// exactly, with no case folding. For instance, with getDay Mardi, a row whose
					// day is Mardi matches and one whose day is mardi does not.
					if (listmap.get((int)taskCounter - 1).get("classe").toString().equals(professeur.getString("cla", "")) && listmap.get((int)taskCounter - 1).get("day").toString().equals(getDay)) {
						// A fresh map for each kept row, because mp stores references and reusing
						// one map would make every entry the same row.
						mapData = new HashMap<>();
						// Each field has its own try, so a missing field only drops that key and
						// shows its name. The adapter later reads every key but photo with toString,
						// so a row without one of them fails when it is drawn.
						try{
							mapData.put("nom", listmap.get((int)taskCounter - 1).get("nom").toString());
						}catch(Exception e){SketchwareUtil.showMessage(getApplicationContext(), "Nom");}
						try{
							mapData.put("matiere", listmap.get((int)taskCounter - 1).get("matiere").toString());
						}catch(Exception e){SketchwareUtil.showMessage(getApplicationContext(), "Matiere");}
						try{
							mapData.put("classe", listmap.get((int)taskCounter - 1).get("classe").toString());
						}catch(Exception e){SketchwareUtil.showMessage(getApplicationContext(), "Classe");}
						try{
							mapData.put("salle", listmap.get((int)taskCounter - 1).get("salle").toString());
						}catch(Exception e){SketchwareUtil.showMessage(getApplicationContext(), "Salle");}
						try{
							mapData.put("day", listmap.get((int)taskCounter - 1).get("day").toString());
						}catch(Exception e){SketchwareUtil.showMessage(getApplicationContext(), "Day");}
						try{
							mapData.put("horaire", listmap.get((int)taskCounter - 1).get("horaire").toString());
						}catch(Exception e){SketchwareUtil.showMessage(getApplicationContext(), "Horaire");}
						try{
							mapData.put("photo", listmap.get((int)taskCounter - 1).get("photo").toString());
						}catch(Exception e){SketchwareUtil.showMessage(getApplicationContext(), "Photo");}
						mp.add(mapData);
					}
					// True only on the last child, so the list is published once, after every
					// child has been checked. Example: with five children, taskCounter reaches 5
					// on the fifth pass, which publishes mp and breaks.
					if (listmap.size() == taskCounter) {
						_showProgressDialog(false, "", "");
						// The old list's scroll state is saved here and restored after the new
						// adapter is set, so a reload keeps the scroll position.
						Parcelable state = listview1.onSaveInstanceState();
						_Custom_Loading(false);
						// mp is reversed before save is written, so search results keep the same
						// order as the full list.
						Collections.reverse(mp);
						save = new Gson().toJson(mp);
						listview1.setAdapter(new Listview1Adapter(mp));
						((BaseAdapter)listview1.getAdapter()).notifyDataSetChanged();
						listview1.onRestoreInstanceState(state);
						break;
					}
				}
			}
			@Override
			public void onCancelled(DatabaseError _databaseError) {
				// A failed read only hides the loading dialog, and the list stays cleared.
				_Custom_Loading(false);
			}
		});
	}
	
	
	/**
	 * The dialog is created on the first show call and reused after that; a hide call before any
	 * show does nothing, because prog is still null.
	 */
	public void _showProgressDialog(final boolean _show, final String _title, final String _message) {
		if (_show) {
			if (prog == null) {
				prog = new ProgressDialog(HoraireProfActivity.this);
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
	
	/**
	 * Shows or hides the shared loading dialog. The no-title feature and the transparent window
	 * background are set only when the dialog is first made, before its first show, since a window
	 * feature has to be requested before content is added. Each show inflates custom_dialog again
	 * and sets it as content after show() is called. Hiding before any show does nothing.
	 */
	public void _Custom_Loading(final boolean _show) {
		if (_show) {
			if (coreprog == null) {
				coreprog = new ProgressDialog(HoraireProfActivity.this);
				coreprog.setCancelable(false);
				coreprog.setCanceledOnTouchOutside(false);
				coreprog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				coreprog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			}
			coreprog.setMessage(null);
			coreprog.show();
			View _view = getLayoutInflater().inflate(R.layout.custom_dialog, null);
			LinearLayout linear_base = _view.findViewById(R.id.linear_base);
			GradientDrawable gd = new GradientDrawable();
			// A fully transparent fill, so only the inflated dialog content is visible over the
			// screen.
			gd.setColor(Color.parseColor("#00000000"));
			gd.setCornerRadius((float) 100);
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
		// Position of the view in its window; X is index 0 and Y is index 1 of the array.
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
		// The array also holds positions that were unchecked, so only entries with a true value
		// are added, each as a double.
		SparseBooleanArray _arr = _list.getCheckedItemPositions();
		for (int _iIdx = 0; _iIdx < _arr.size(); _iIdx++) {
			if (_arr.valueAt(_iIdx))
			_result.add((double)_arr.keyAt(_iIdx));
		}
		return _result;
	}
	
	
	@Deprecated
	public float getDip(int _input) {
		// Converts dp to pixels using the screen density; for example, 10 dp at density 2 gives 20
		// px.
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
	 * Draws the timetable rows. getCount and getItem use _data, while getView reads the activity's
	 * mp by position, so the two agree only while _data is the same list as mp, as in every
	 * setAdapter call here.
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
				_view = _inflater.inflate(R.layout.horair, null);
			}
			
			final LinearLayout linear12 = (LinearLayout) _view.findViewById(R.id.linear12);
			final CardView cardview1 = (CardView) _view.findViewById(R.id.cardview1);
			final LinearLayout linear1 = (LinearLayout) _view.findViewById(R.id.linear1);
			final LinearLayout linear9 = (LinearLayout) _view.findViewById(R.id.linear9);
			final LinearLayout linear2 = (LinearLayout) _view.findViewById(R.id.linear2);
			final LinearLayout linear10 = (LinearLayout) _view.findViewById(R.id.linear10);
			final CircleImageView circleimageview1 = (CircleImageView) _view.findViewById(R.id.circleimageview1);
			final LinearLayout linear11 = (LinearLayout) _view.findViewById(R.id.linear11);
			final ImageView imageview8 = (ImageView) _view.findViewById(R.id.imageview8);
			final TextView textview7Posi = (TextView) _view.findViewById(R.id.textview7Posi);
			final LinearLayout linear3 = (LinearLayout) _view.findViewById(R.id.linear3);
			final LinearLayout linear4 = (LinearLayout) _view.findViewById(R.id.linear4);
			final LinearLayout linear5 = (LinearLayout) _view.findViewById(R.id.linear5);
			final LinearLayout linear6 = (LinearLayout) _view.findViewById(R.id.linear6);
			final LinearLayout linear7 = (LinearLayout) _view.findViewById(R.id.linear7);
			final LinearLayout linear8 = (LinearLayout) _view.findViewById(R.id.linear8);
			final ImageView imageview2 = (ImageView) _view.findViewById(R.id.imageview2);
			final TextView textview1 = (TextView) _view.findViewById(R.id.textview1);
			final TextView textview7Name = (TextView) _view.findViewById(R.id.textview7Name);
			final ImageView imageview3 = (ImageView) _view.findViewById(R.id.imageview3);
			final TextView textview2 = (TextView) _view.findViewById(R.id.textview2);
			final TextView textview8Matiere = (TextView) _view.findViewById(R.id.textview8Matiere);
			final ImageView imageview4 = (ImageView) _view.findViewById(R.id.imageview4);
			final TextView textview3 = (TextView) _view.findViewById(R.id.textview3);
			final TextView textview9Classe = (TextView) _view.findViewById(R.id.textview9Classe);
			final ImageView imageview5 = (ImageView) _view.findViewById(R.id.imageview5);
			final TextView textview4 = (TextView) _view.findViewById(R.id.textview4);
			final TextView textview10Salle = (TextView) _view.findViewById(R.id.textview10Salle);
			final ImageView imageview6 = (ImageView) _view.findViewById(R.id.imageview6);
			final TextView textview5 = (TextView) _view.findViewById(R.id.textview5);
			final TextView textview11Jour = (TextView) _view.findViewById(R.id.textview11Jour);
			final ImageView imageview7 = (ImageView) _view.findViewById(R.id.imageview7);
			final TextView textview6 = (TextView) _view.findViewById(R.id.textview6);
			final TextView textview12Heure = (TextView) _view.findViewById(R.id.textview12Heure);
			
			Animation enter_anim = AnimationUtils.loadAnimation(getApplicationContext(), android.R.anim.slide_in_left);
			enter_anim.setDuration(700);
			cardview1.startAnimation(enter_anim);
			circleimageview1.setBorderColor(0xFFFFFFFF);
			circleimageview1.setBorderWidth(2);
			_textMarquee(textview7Name);
			_textMarquee(textview8Matiere);
			_textMarquee(textview9Classe);
			_textMarquee(textview10Salle);
			_textMarquee(textview11Jour);
			_textMarquee(textview12Heure);
			
			cardview1.setRadius((float) 12);
			cardview1.setCardElevation((float) 9);
			cardview1.setPreventCornerOverlap(true);
			textview7Name.setBackground(new GradientDrawable() { public GradientDrawable getIns(int radius, int color) { setCornerRadius(radius); setColor(color); return this; } }.getIns(80, 0xFFECF0F3));
			textview8Matiere.setBackground(new GradientDrawable() { public GradientDrawable getIns(int radius, int color) { setCornerRadius(radius); setColor(color); return this; } }.getIns(80, 0xFFECF0F3));
			textview9Classe.setBackground(new GradientDrawable() { public GradientDrawable getIns(int radius, int color) { setCornerRadius(radius); setColor(color); return this; } }.getIns(80, 0xFFECF0F3));
			textview10Salle.setBackground(new GradientDrawable() { public GradientDrawable getIns(int radius, int color) { setCornerRadius(radius); setColor(color); return this; } }.getIns(80, 0xFFECF0F3));
			textview11Jour.setBackground(new GradientDrawable() { public GradientDrawable getIns(int radius, int color) { setCornerRadius(radius); setColor(color); return this; } }.getIns(80, 0xFFECF0F3));
			textview12Heure.setBackground(new GradientDrawable() { public GradientDrawable getIns(int radius, int color) { setCornerRadius(radius); setColor(color); return this; } }.getIns(80, 0xFFECF0F3));
			textview7Posi.setBackground(new GradientDrawable() { public GradientDrawable getIns(int radius, int color) { setCornerRadius(radius); setColor(color); return this; } }.getIns(360, 0xFFFFFFFF));
			// Row numbers are shown from 1, so position 0 shows 1.
			textview7Posi.setText(String.valueOf((long)(_position + 1)));
			cardview1.setVisibility(View.VISIBLE);
			textview7Name.setText(mp.get(_position).get("nom").toString());
			textview8Matiere.setText(mp.get(_position).get("matiere").toString());
			textview9Classe.setText(mp.get(_position).get("classe").toString());
			textview10Salle.setText(mp.get(_position).get("salle").toString());
			textview11Jour.setText(mp.get(_position).get("day").toString());
			textview12Heure.setText(mp.get(_position).get("horaire").toString());
			// An empty or missing photo shows the bundled default image. Otherwise the string is
			// loaded through Glide as a URI.
			if (!mp.get(_position).containsKey("photo") || mp.get(_position).get("photo").toString().equals("")) {
				circleimageview1.setImageResource(R.drawable.ty8);
			}
			else {
				Glide.with(getApplicationContext()).load(Uri.parse(mp.get(_position).get("photo").toString())).into(circleimageview1);
			}
			
			return _view;
		}
	}
}
