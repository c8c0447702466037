/*
 * Shows a teacher the quizzes stored under the Firebase "quiz" node that carry the teacher's own
 * "id" and "cla" values from the "professeur" preferences. On startup initializeLogic checks that
 * the node has data, then _load_more_data reads every child, keeps the matching ones in mp,
 * reverses them, stores a JSON copy in save and binds them to the list. Typing in the search box
 * rebuilds mp from save and drops entries whose date, subject or description lack the query. Each
 * row, drawn by Listview1Adapter from mp, can expand a text report, store the quiz key and open
 * another screen, or delete the quiz and reload. The full-screen loader from _Custom_Loading is
 * shown at start and hidden when a load ends or fails.
 */
package com.melrimex.user.lmnormaliensm;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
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
import android.text.TextWatcher;
import android.transition.AutoTransition;
import android.transition.TransitionManager;
import android.util.SparseBooleanArray;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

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
 * Binds views in initialize, starts the first load in initializeLogic, and keeps the mp, save and
 * counter state that the loader, the search and the adapter all share.
 */
public class ManagetestActivity extends AppCompatActivity {

	/**
	 * One Timer runs every delayed task scheduled by getView, each of which closes the refresh
	 * dialog.
	 */
	private Timer _timer = new Timer();

	private LinearLayout linear1;
	private LinearLayout linear2;
	private LinearLayout linear4;
	private LinearLayout linear11WraperRecycler;
	private ImageView imageview2;
	private EditText edittext1;
	private ImageView imageview3;
	private ListView listview1;
	private ProgressBar progressbar1;
	private TextView textview1;
	private ImageView imageview4;
	private LinearLayout linear5;
	
	/**
	 * Created lazily by _showProgressDialog and reused; it is the cancelable "Refreshing..." and
	 * "Chargement..." dialog.
	 */
	private ProgressDialog prog;
	/**
	 * Created lazily by _Custom_Loading and reused; it is the non-cancelable full-screen loader
	 * with a custom layout.
	 */
	private ProgressDialog coreprog;
	private AlertDialog.Builder dialog;
	private SharedPreferences nativeAd;
	/**
	 * Supplies the "id" and "cla" values that filter quizzes and rows, and receives "quizTrack"
	 * before the tracking screen opens.
	 */
	private SharedPreferences professeur;
	
	private FirebaseDatabase _firebase = FirebaseDatabase.getInstance();
	private double limit = 0;
	private String key = "";
	private double dteChk = 0;
	private double number = 0;
	private double getSearchDat = 0;
	private double length = 0;
	private String str = "";
	private double time = 0;
	private double now = 0;
	private double SECOND_MILLIS = 0;
	private double MINUTE_MILLIS = 0;
	private double HOUR_MILLIS = 0;
	private double DAY_MILLIS = 0;
	private double diff = 0;
	private String result = "";
	private String daysLimit = "";
	/**
	 * Replaced with a new map for each matching child, so each entry added to mp is a separate
	 * object.
	 */
	private HashMap<String, Object> mapData = new HashMap<>();
	/**
	 * JSON copy of mp taken after a load finishes; the search rebuilds from it on every keystroke.
	 */
	private String save = "";
	private String value = "";
	private String value2 = "";
	private String value3 = "";
	/**
	 * Counts how many children of the current read have been examined; reset to 0 before each
	 * read.
	 */
	private double taskCounter = 0;
	private ArrayList<HashMap<String, Object>> loding_finish = new ArrayList<>();
	/**
	 * The displayed list; the loader fills it, the search replaces it and the adapter's rows read
	 * from it.
	 */
	private ArrayList<HashMap<String, Object>> mp = new ArrayList<>();
	/**
	 * Raw children of the last read, in the order Firebase returned them.
	 */
	private ArrayList<HashMap<String, Object>> listmap = new ArrayList<>();
	
	/**
	 * Shared by the child listener, every single-value read and row deletion.
	 */
	private DatabaseReference quiz = _firebase.getReference("quiz");
	private ChildEventListener _quiz_child_listener;
	private TimerTask timer;
	private Calendar calendar = Calendar.getInstance();
	/**
	 * One Intent reused for every screen change, so its class and flags are set again before each
	 * launch.
	 */
	private Intent intent = new Intent();
	private Calendar  datac = Calendar.getInstance();
	
	@Override
	protected void onCreate(Bundle _savedInstanceState) {
		super.onCreate(_savedInstanceState);
		setContentView(R.layout.managetest);
		initialize(_savedInstanceState);
		FirebaseApp.initializeApp(this);
		MobileAds.initialize(this);
		initializeLogic();
	}
	
	private void initialize(Bundle _savedInstanceState) {
		linear1 = (LinearLayout) findViewById(R.id.linear1);
		linear2 = (LinearLayout) findViewById(R.id.linear2);
		linear4 = (LinearLayout) findViewById(R.id.linear4);
		linear11WraperRecycler = (LinearLayout) findViewById(R.id.linear11WraperRecycler);
		imageview2 = (ImageView) findViewById(R.id.imageview2);
		edittext1 = (EditText) findViewById(R.id.edittext1);
		imageview3 = (ImageView) findViewById(R.id.imageview3);
		linear5 = (LinearLayout) findViewById(R.id.linear5);
		listview1 = (ListView) findViewById(R.id.listview1);
		progressbar1 = (ProgressBar) findViewById(R.id.progressbar1);
		textview1 = (TextView) findViewById(R.id.textview1);
		imageview4 = (ImageView) findViewById(R.id.imageview4);
		// Private preferences file read by the filter and the row visibility check.
		professeur = getSharedPreferences("professeur", Activity.MODE_PRIVATE);
		dialog = new AlertDialog.Builder(this);
		nativeAd = getSharedPreferences("nativeAd", Activity.MODE_PRIVATE);
		
		imageview2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				// Shows the loader while the next screen starts; onDestroy dismisses it when this
				// activity finishes.
				_Custom_Loading(true);
				intent.setClass(getApplicationContext(), Homprof2Activity.class);
				// The flag is set before startActivity, so it applies to this launch and to later
				// launches that reuse this shared intent.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				finish();
			}
		});
		
		edittext1.addTextChangedListener(new TextWatcher() {
			// Filtering runs from onTextChanged, so the list follows each edit without waiting for
			// afterTextChanged.
			@Override
			public void onTextChanged(CharSequence _charSeq, int _start, int _before, int _count) {
				final String _charSeqStr = _charSeq.toString();
				
				try {
					// Each keystroke rebuilds mp from the JSON snapshot in save, so filtering
					// always starts from the full list and a shorter query can bring entries back.
					// If save is empty or not valid JSON, the catch shows "No data" and mp keeps
					// its list.
					mp = Objects.requireNonNull(new Gson().fromJson(save, new TypeToken<ArrayList<HashMap<String, Object>>>(){}.getType()));
					
					// An empty query skips the loop, so clearing the box shows the full list
					// again.
					if (_charSeqStr.length() > 0) {
						length = mp.size();
						// Starts at the last index and walks down, so removing an entry never
						// shifts the ones still to be checked.
						number = length - 1;
						/////// Searching
						for(int _i = 0; _i < (int)(length); _i++) {
							// Each entry must have "date", "matiere" and "description"; a missing
							// one makes toString throw, and the catch shows "No data".
							value = mp.get((int)number).get("date").toString();
							value2 = mp.get((int)number).get("matiere").toString();
							value3 = mp.get((int)number).get("description").toString();
							// A case-insensitive substring match on any one of the three fields
							// keeps the entry.
							if (!value.toLowerCase().contains(_charSeqStr.toLowerCase()) && !value2.toLowerCase().contains(_charSeqStr.toLowerCase()) && !value3.toLowerCase().contains(_charSeqStr.toLowerCase())) {
								mp.remove((int)(number));
							}
							number--;
						}
					}
					// A new adapter wraps the new mp, since the old adapter still points at the
					// previous list.
					listview1.setAdapter(new Listview1Adapter(mp));
					((BaseAdapter)listview1.getAdapter()).notifyDataSetChanged();
					
				} catch (Exception e) {
					SketchwareUtil.showMessage(getApplicationContext(), "No data");
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence _charSeq, int _start, int _count, int _after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable _charSeq) {
				
			}
		});
		
		linear5.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				// The dialog is closed by the timer task in getView, about three seconds after a
				// row is drawn.
				_showProgressDialog(true, "", "Refreshing...");
				_load_more_data();
			}
		});
		
		// Each callback reads the key or value and discards it; the list is refreshed only by the
		// single-value reads.
		_quiz_child_listener = new ChildEventListener() {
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
		// Stays registered until onDestroy removes it.
		quiz.addChildEventListener(_quiz_child_listener);
	}
	
	private void initializeLogic() {
		// Stays visible until _load_more_data finishes, or until either failure branch below hides
		// it.
		_Custom_Loading(true);
		getSearchDat = 1;
		// Above API 19 the window can tint the status bar; setStatusBarColor exists only from API
		// 21, which this check covers.
		if (Build.VERSION.SDK_INT > 19) {
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			getWindow().setStatusBarColor(0xFF242949);
		}
		linear4.setElevation(12);
		// This read only tests whether the node has data; _load_more_data then reads it again to
		// build the list.
		FirebaseDatabase.getInstance().getReference("quiz").addListenerForSingleValueEvent(new ValueEventListener() {
			@Override
			public void onDataChange(DataSnapshot _dataSnapshot) {
				if (_dataSnapshot.exists()) {
					progressbar1.setVisibility(View.GONE);
					_load_more_data();
				}
				else {
					progressbar1.setVisibility(View.GONE);
					_Custom_Loading(false);
					SketchwareUtil.showMessage(getApplicationContext(), "Pas de données disponible");
				}
			}
			@Override
			public void onCancelled(DatabaseError _databaseError) {
				_Custom_Loading(false);
				progressbar1.setVisibility(View.GONE);
				SketchwareUtil.showMessage(getApplicationContext(), "Pas de données disponible");
			}
		});
	}
	
	/**
	 * Back behaves like the top-left button: it opens the home screen with the shared intent and
	 * finishes.
	 */
	@Override
	public void onBackPressed() {
		imageview2.performClick();
	}
	@Override
	public void onLowMemory() {
		super.onLowMemory();
		// Both the try and the catch show the same message.
		try {
			SketchwareUtil.showMessage(getApplicationContext(), "Memoire saturé");
		}
		catch(Exception e) {
			SketchwareUtil.showMessage(getApplicationContext(), "Memoire saturé");
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Dismisses the refresh dialog and the loader if they exist so they are not left attached
		// to a destroyed activity.
		_showProgressDialog(false, "", "");
		_Custom_Loading(false);
		quiz.removeEventListener(_quiz_child_listener);
	}
	
	
	public void _load_more_data() {
		// Clears lists and notifies first, so old rows vanish while the read is pending.
		listmap.clear();
		mp.clear();
		if (listview1.getAdapter() != null) {
			((BaseAdapter)listview1.getAdapter()).notifyDataSetChanged();
		}
		mapData.clear();
		// With save empty, a search typed before the read ends gives "No data", since Gson returns
		// null for an empty string and requireNonNull throws.
		save = "";
		taskCounter = 0;
		quiz.addListenerForSingleValueEvent(new ValueEventListener() {
			@Override
			public void onDataChange(DataSnapshot _dataSnapshot) {
				// A fresh list, so children from an earlier read cannot mix in.
				listmap = new ArrayList<>();
				// A child that cannot be read as a map throws here and ends the loop; children
				// already added stay.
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
				
				// Keep only this teacher's quizzes for their class
				for(int _i = 0; _i < listmap.size() + 1; _i++) {
					if (taskCounter < listmap.size()) {
						taskCounter++;
						// A child must match both the stored class and the stored teacher id to be
						// kept.
						if (listmap.get((int)taskCounter - 1).get("classe").toString().equals(professeur.getString("cla", ""))) {
							if (listmap.get((int)taskCounter - 1).get("id").toString().equals(professeur.getString("id", ""))) {
								// Every field copied below must exist on a matching child, or
								// toString throws outside the try.
								mapData = new HashMap<>();
								mapData.put("id", listmap.get((int)taskCounter - 1).get("id").toString());
								mapData.put("classe", listmap.get((int)taskCounter - 1).get("classe").toString());
								mapData.put("matiere", listmap.get((int)taskCounter - 1).get("matiere").toString());
								mapData.put("key", listmap.get((int)taskCounter - 1).get("key").toString());
								mapData.put("description", listmap.get((int)taskCounter - 1).get("description").toString());
								mapData.put("date limite", listmap.get((int)taskCounter - 1).get("date limite").toString());
								mapData.put("date", listmap.get((int)taskCounter - 1).get("date").toString());
								mapData.put("ms", listmap.get((int)taskCounter - 1).get("ms").toString());
								mapData.put("photo", listmap.get((int)taskCounter - 1).get("photo").toString());
								mapData.put("date track limit", listmap.get((int)taskCounter - 1).get("date track limit").toString());
								mapData.put("question1", listmap.get((int)taskCounter - 1).get("question1").toString());
								mapData.put("question2", listmap.get((int)taskCounter - 1).get("question2").toString());
								mapData.put("question3", listmap.get((int)taskCounter - 1).get("question3").toString());
								mapData.put("question4", listmap.get((int)taskCounter - 1).get("question4").toString());
								mapData.put("question5", listmap.get((int)taskCounter - 1).get("question5").toString());
								mapData.put("question6", listmap.get((int)taskCounter - 1).get("question6").toString());
								mapData.put("question7", listmap.get((int)taskCounter - 1).get("question7").toString());
								mapData.put("question8", listmap.get((int)taskCounter - 1).get("question8").toString());
								mapData.put("question9", listmap.get((int)taskCounter - 1).get("question9").toString());
								mapData.put("question10", listmap.get((int)taskCounter - 1).get("question10").toString());
								mapData.put("question11", listmap.get((int)taskCounter - 1).get("question11").toString());
								mapData.put("question12", listmap.get((int)taskCounter - 1).get("question12").toString());
								
								mapData.put("pointQ1", listmap.get((int)taskCounter - 1).get("pointQ1").toString());
								mapData.put("pointQ2", listmap.get((int)taskCounter - 1).get("pointQ2").toString());
								mapData.put("pointQ3", listmap.get((int)taskCounter - 1).get("pointQ3").toString());
								mapData.put("pointQ4", listmap.get((int)taskCounter - 1).get("pointQ4").toString());
								mapData.put("pointQ5", listmap.get((int)taskCounter - 1).get("pointQ5").toString());
								mapData.put("pointQ6", listmap.get((int)taskCounter - 1).get("pointQ6").toString());
								mapData.put("pointQ7", listmap.get((int)taskCounter - 1).get("pointQ7").toString());
								mapData.put("pointQ8", listmap.get((int)taskCounter - 1).get("pointQ8").toString());
								mapData.put("pointQ9", listmap.get((int)taskCounter - 1).get("pointQ9").toString());
								mapData.put("pointQ10", listmap.get((int)taskCounter - 1).get("pointQ10").toString());
								mapData.put("pointQ11", listmap.get((int)taskCounter - 1).get("pointQ11").toString());
								mapData.put("pointQ12", listmap.get((int)taskCounter - 1).get("pointQ12").toString());
								mp.add(mapData);
							}
						}
						// Runs once, when the last child has been examined.
						if (listmap.size() == taskCounter) {
							_Custom_Loading(false);
							// Saves the scroll position so it can be put back after the adapter is
							// replaced.
							Parcelable state = listview1.onSaveInstanceState();
							// Reverses read order, so the last child read is shown first.
							Collections.reverse(mp);
							// Taken after the reverse, so search results keep the displayed order.
							save = new Gson().toJson(mp);
							listview1.setAdapter(new Listview1Adapter(mp));
							((BaseAdapter)listview1.getAdapter()).notifyDataSetChanged();
							listview1.onRestoreInstanceState(state);
							break;
						}
					}
				}
			}
			// A failed read only hides the loader; lists cleared at the start stay empty.
			@Override
			public void onCancelled(DatabaseError _databaseError) {
				_Custom_Loading(false);
				SketchwareUtil.showMessage(getApplicationContext(), "Pas de données disponible");
			}
		});
	}
	
	
	/**
	 * Showing reuses one dialog and only updates title and message; hiding does nothing if the
	 * dialog was never created.
	 */
	public void _showProgressDialog(final boolean _show, final String _title, final String _message) {
		if(_show){
			if (prog == null) {
				prog = new ProgressDialog(this);
				prog.setMax(100);
				prog.setIndeterminate(true);
				prog.setCancelable(true);
				prog.setCanceledOnTouchOutside(false);
			}
			prog.setTitle(_title);
			prog.setMessage(_message);
			prog.show();
		}else {
			if (prog != null) {
				prog.dismiss();
			}
		}
	}
	
	
	/**
	 * Writes a French relative time into the view for a millisecond timestamp, using diff = now -
	 * _time.
	 */
	public void _GetTimeAgo (final double _time, final TextView _textview) {
		datac = Calendar.getInstance();
		time = _time;
		now = datac.getTimeInMillis();
		SECOND_MILLIS = 1000.0;
		MINUTE_MILLIS = SECOND_MILLIS * 60.0;
		HOUR_MILLIS = MINUTE_MILLIS * 60.0;
		DAY_MILLIS = HOUR_MILLIS * 24.0;
		diff = now - time;
		// Ladder: under 1 minute, under 2, under 50, under 90 minutes, under 24 hours, under 48
		// hours, then days. With diff 60 minutes, 50 fails and 90 passes, giving "environ 1
		// heure"; 5 hours gives "Il y a 5 heure(s)".
		if (diff < MINUTE_MILLIS) {
			result = "Maintenant";
		}
		else {
			if (diff < 2.0 * MINUTE_MILLIS) {
				result = "Il y a une minute";
			}
			else {
				if (diff < 50.0 * MINUTE_MILLIS) {
					// Casting to long truncates, so 12.9 minutes shows as 12.
					result = "Il y a ".concat(String.valueOf((long)(diff / MINUTE_MILLIS)).concat(" minute(s)"));
				}
				else {
					if (diff < 90.0 * MINUTE_MILLIS) {
						result = "environ 1 heure";
					}
					else {
						if (diff < 24.0 * HOUR_MILLIS) {
							result = "Il y a ".concat(String.valueOf((long)(diff / HOUR_MILLIS)).concat(" heure(s)"));
						}
						else {
							if (diff < 48.0 * HOUR_MILLIS) {
								result = "hier";
							}
							else {
								// The whole-day count is also kept in daysLimit; 3.5 days gives
								// "3".
								daysLimit = String.valueOf((long)(diff / DAY_MILLIS));
								result = "Il y a ".concat(String.valueOf((long)(diff / DAY_MILLIS)).concat(" jour(s)"));
							}
						}
					}
				}
			}
		}
		_textview.setText(result);
	}
	
	
	/**
	 * Must be called before the layout change so the change is animated over _duration ms; _view
	 * has to be a LinearLayout or the cast throws.
	 */
	public void _TransitionManager(final View _view, final double _duration) {
		android.transition.Transition autoTransition = new AutoTransition();
		autoTransition.setDuration((long)_duration);
		TransitionManager.beginDelayedTransition((LinearLayout)_view, autoTransition);
	}
	
	
	/**
	 * Showing reuses one dialog; hiding does nothing if it was never created.
	 */
	public void _Custom_Loading(final boolean _show) {
		if(_show){
			if (coreprog == null) {
				coreprog = new ProgressDialog(this);
				coreprog.setCancelable(false);
				coreprog.setCanceledOnTouchOutside(false);
				coreprog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				coreprog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			}
			// The message is cleared and the dialog shown before setContentView, so the custom
			// layout replaces the one the dialog builds when it is first shown.
			coreprog.setMessage(null);
			coreprog.show();
			// The layout is inflated again on every show; its base gets a fully transparent,
			// rounded background.
			View _view = getLayoutInflater().inflate(R.layout.custom_dialog, null);
			LinearLayout linear_base = _view.findViewById(R.id.linear_base);
			GradientDrawable gd = new GradientDrawable();
			gd.setColor(Color.parseColor("#00000000"));
			gd.setCornerRadius(100);
			linear_base.setBackground(gd);
			coreprog.setContentView(_view);
		}else {
			if (coreprog != null) {
				coreprog.dismiss();
			}
		}
	}
	
	
	/**
	 * Short toast from the application context.
	 */
	@Deprecated
	public void showMessage(String _s) {
		Toast.makeText(getApplicationContext(), _s, Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * X coordinate of the view in its window.
	 */
	@Deprecated
	public int getLocationX(View _v) {
		int _location[] = new int[2];
		_v.getLocationInWindow(_location);
		return _location[0];
	}
	
	/**
	 * Y coordinate of the view in its window.
	 */
	@Deprecated
	public int getLocationY(View _v) {
		int _location[] = new int[2];
		_v.getLocationInWindow(_location);
		return _location[1];
	}
	
	/**
	 * Both bounds are included: min 1 and max 6 gives nextInt(6) + 1, so 1 to 6; max below min
	 * makes nextInt throw.
	 */
	@Deprecated
	public int getRandom(int _min, int _max) {
		Random random = new Random();
		return random.nextInt(_max - _min + 1) + _min;
	}
	
	/**
	 * Returns only positions whose checked flag is true, as doubles, in the order of the sparse
	 * array.
	 */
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
	
	/**
	 * Converts dp to pixels with the current density; 10 dp at density 2.0 gives 20.0.
	 */
	@Deprecated
	public float getDip(int _input){
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, _input, getResources().getDisplayMetrics());
	}
	
	/**
	 * Screen width in pixels from the current display metrics.
	 */
	@Deprecated
	public int getDisplayWidthPixels(){
		return getResources().getDisplayMetrics().widthPixels;
	}
	
	/**
	 * Screen height in pixels from the current display metrics.
	 */
	@Deprecated
	public int getDisplayHeightPixels(){
		return getResources().getDisplayMetrics().heightPixels;
	}
	
	/**
	 * Built with mp in both places that set it, so _data and the activity's mp are the same list
	 * and rows can read mp directly.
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
		
		/**
		 * The position serves as the id, so ids change when the list is filtered or reloaded.
		 */
		@Override
		public long getItemId(int _index) {
			return _index;
		}
		
		/**
		 * Rebinds every view and listener on each call, because a recycled row still holds the
		 * previous item's values.
		 */
		@Override
		public View getView(final int _position, View _v, ViewGroup _container) {
			LayoutInflater _inflater = getLayoutInflater();
			View _view = _v;
			// Inflates a new row only when no recycled view is passed in.
			if (_view == null) {
				_view = _inflater.inflate(R.layout.testeval_manage, null);
			}
			
			final LinearLayout linear9 = (LinearLayout) _view.findViewById(R.id.linear9);
			final LinearLayout linear1 = (LinearLayout) _view.findViewById(R.id.linear1);
			final LinearLayout linear2 = (LinearLayout) _view.findViewById(R.id.linear2);
			final LinearLayout linear3 = (LinearLayout) _view.findViewById(R.id.linear3);
			final LinearLayout linear2SeeMore = (LinearLayout) _view.findViewById(R.id.linear2SeeMore);
			final LinearLayout linearRapport = (LinearLayout) _view.findViewById(R.id.linearRapport);
			final LinearLayout linear4 = (LinearLayout) _view.findViewById(R.id.linear4);
			final LinearLayout linear10 = (LinearLayout) _view.findViewById(R.id.linear10);
			final TextView textview6Ms = (TextView) _view.findViewById(R.id.textview6Ms);
			final TextView matiere = (TextView) _view.findViewById(R.id.matiere);
			final TextView descript = (TextView) _view.findViewById(R.id.descript);
			final LinearLayout linear6 = (LinearLayout) _view.findViewById(R.id.linear6);
			final ImageView imageview3Delete = (ImageView) _view.findViewById(R.id.imageview3Delete);
			final LinearLayout linear7 = (LinearLayout) _view.findViewById(R.id.linear7);
			final LinearLayout linear8 = (LinearLayout) _view.findViewById(R.id.linear8);
			final CircleImageView circleimageview1 = (CircleImageView) _view.findViewById(R.id.circleimageview1);
			final TextView date = (TextView) _view.findViewById(R.id.date);
			final LinearLayout linear5 = (LinearLayout) _view.findViewById(R.id.linear5);
			final TextView datelimit = (TextView) _view.findViewById(R.id.datelimit);
			final TextView textview4 = (TextView) _view.findViewById(R.id.textview4);
			final TextView textview5 = (TextView) _view.findViewById(R.id.textview5);
			final TextView totalpoints = (TextView) _view.findViewById(R.id.totalpoints);
			final TextView textview3TrakThisTest = (TextView) _view.findViewById(R.id.textview3TrakThisTest);
			final ImageView imageview2 = (ImageView) _view.findViewById(R.id.imageview2);
			final TextView textview9BtnSeemor = (TextView) _view.findViewById(R.id.textview9BtnSeemor);
			final ImageView imageview4 = (ImageView) _view.findViewById(R.id.imageview4);
			final TextView textview10Rapport = (TextView) _view.findViewById(R.id.textview10Rapport);
			
			// Each drawn row schedules another task; the field keeps only the latest, while the
			// shared Timer runs them all.
			timer = new TimerTask() {
				@Override
				public void run() {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// Runs on the UI thread because dialogs must be touched there; if the
							// dialog is already hidden this does nothing.
							_showProgressDialog(false, "", "");
						}
					});
				}
			};
			_timer.schedule(timer, 3000);
			// Slides each row in from the left over 700 ms every time it is drawn, including when
			// it scrolls back into view.
			Animation anim = AnimationUtils.loadAnimation(getApplicationContext(), android.R.anim.slide_in_left);
			anim.setDuration(700);
			linear1.startAnimation(anim);
			// The anonymous subclass sets radius, stroke and fill and returns itself, so the shape
			// is built in one expression; a stroke width of 0 draws no border.
			linear1.setBackground(new GradientDrawable()  {
				public GradientDrawable getIns(int a, int b, int c, int d) {
					this.setCornerRadius(a);
					this.setStroke(b, c);
					this.setColor(d);
					return this;
				}
			}.getIns(21, 0, 0, 0xFF2D325A)); 
			textview3TrakThisTest.setBackground(new GradientDrawable()  {
				public GradientDrawable getIns(int a, int b, int c, int d) {
					this.setCornerRadius(a);
					this.setStroke(b, c);
					this.setColor(d);
					return this;
				}
			}.getIns(21, 0, 0, 0xFFFFFFFF)); 
			// The report starts collapsed on every draw; the see-more button expands it.
			linearRapport.setVisibility(View.GONE);
			circleimageview1.setBorderColor(0xFFFFFFFF);
			circleimageview1.setBorderWidth(2);
			matiere.setText("Matière: ".concat(mp.get(_position).get("matiere").toString()));
			descript.setText("Description\n".concat(mp.get(_position).get("description").toString()));
			// Builds the report from subject, description, both dates and all 12 questions, each
			// followed by its points in parentheses; every one of these fields must be present.
			textview10Rapport.setText("Matière : ".concat(mp.get(_position).get("matiere").toString().concat("\nDescription : ".concat(mp.get(_position).get("description").toString().concat("\nDate limite : ".concat(mp.get(_position).get("date limite").toString().concat("Date mise en ligne : ".concat(mp.get(_position).get("date").toString().concat("\n*Quéstions 1\n".concat(mp.get(_position).get("question1").toString().concat(" (".concat(mp.get(_position).get("pointQ1").toString().concat(")\n*Quéstion 2\n".concat(mp.get(_position).get("question2").toString().concat(" (".concat(mp.get(_position).get("pointQ2").toString().concat(")\n*Quéstion 3\n".concat(mp.get(_position).get("question3").toString().concat("(".concat(mp.get(_position).get("pointQ3").toString().concat(")\n*Quéstion 4\n".concat(mp.get(_position).get("question4").toString().concat(" (".concat(mp.get(_position).get("pointQ4").toString().concat(")\n*Question 5\n".concat(mp.get(_position).get("question5").toString().concat("(".concat(mp.get(_position).get("pointQ5").toString().concat(")\n*Quéstion 6\n".concat(mp.get(_position).get("question6").toString().concat(" (".concat(mp.get(_position).get("pointQ6").toString().concat(")\n*Quéstion 7\n".concat(mp.get(_position).get("question7").toString().concat(" (".concat(mp.get(_position).get("pointQ7").toString().concat(")\n*Quéstion 8\n".concat(mp.get(_position).get("question8").toString().concat(" (".concat(mp.get(_position).get("pointQ8").toString().concat(")\n*Quéstion 9\n".concat(mp.get(_position).get("question9").toString().concat(" (".concat(mp.get(_position).get("pointQ9").toString().concat(")\n*Quéstion 10\n".concat(mp.get(_position).get("question10").toString().concat(" (".concat(mp.get(_position).get("pointQ10").toString().concat(")\n*Quéstion 11\n".concat(mp.get(_position).get("question11").toString().concat(" (".concat(mp.get(_position).get("pointQ11").toString().concat(")\n*Quéstion 12\n".concat(mp.get(_position).get("question12").toString().concat(" (".concat(mp.get(_position).get("pointQ12").toString().concat(")\nData powered by BRIGHTWORKS\nWE THINK IT, WE BUILD IT!")))))))))))))))))))))))))))))))))))))))))))))))))))))))));
			date.setText("Date de mise en ligne: ".concat(mp.get(_position).get("date").toString()));
			datelimit.setText("Date d'éxpiration: ".concat(mp.get(_position).get("date limite").toString()));
			// The creator photo is loaded from the stored "photo" URL into the round image.
			Glide.with(getApplicationContext()).load(Uri.parse(mp.get(_position).get("photo").toString())).into(circleimageview1);
			// Adds the twelve point values and drops the fraction: 2.5 + 2.5 + 10 zeros shows 5,
			// and 1.5 + 10 zeros + 0 shows 1; any non-numeric value makes parseDouble throw.
			totalpoints.setText(String.valueOf((long)(Double.parseDouble(mp.get(_position).get("pointQ1").toString()) + (Double.parseDouble(mp.get(_position).get("pointQ2").toString()) + (Double.parseDouble(mp.get(_position).get("pointQ3").toString()) + (Double.parseDouble(mp.get(_position).get("pointQ4").toString()) + (Double.parseDouble(mp.get(_position).get("pointQ5").toString()) + (Double.parseDouble(mp.get(_position).get("pointQ6").toString()) + (Double.parseDouble(mp.get(_position).get("pointQ7").toString()) + (Double.parseDouble(mp.get(_position).get("pointQ8").toString()) + (Double.parseDouble(mp.get(_position).get("pointQ9").toString()) + (Double.parseDouble(mp.get(_position).get("pointQ10").toString()) + (Double.parseDouble(mp.get(_position).get("pointQ11").toString()) + Double.parseDouble(mp.get(_position).get("pointQ12").toString()))))))))))))));
			// "ms" is read as a millisecond timestamp for the relative time label.
			_GetTimeAgo(Double.parseDouble(mp.get(_position).get("ms").toString()), textview6Ms);
			calendar = Calendar.getInstance();
			// Today is formatted as year, month, then day, for example the 3rd of November 2024
			// gives 20241103, and compared as a number with "date track limit". The comparison is
			// only meaningful if that field is written in the same order.
			dteChk = Double.parseDouble(new SimpleDateFormat("yyyyMMdd").format(calendar.getTime()));
			// Later than the stored date shows the time-up status; the same day or earlier shows
			// online.
			if (dteChk > Double.parseDouble(mp.get(_position).get("date track limit").toString())) {
				textview4.setText("Status: Temps ecoulé");
			}
			else {
				textview4.setText("Status: En ligne");
			}
			// The action bar shows only when both the teacher id and the class match the
			// preferences.
			if (mp.get(_position).get("id").toString().equals(professeur.getString("id", ""))) {
				if (mp.get(_position).get("classe").toString().equals(professeur.getString("cla", ""))) {
					linear9.setVisibility(View.VISIBLE);
				}
				else {
					linear9.setVisibility(View.GONE);
				}
			}
			else {
				linear9.setVisibility(View.GONE);
			}
			textview3TrakThisTest.setOnClickListener(new View.OnClickListener() {
						// Asks for confirmation before storing the key and leaving this screen.
						@Override
						public void onClick(View _view) {
							dialog.setTitle("Message");
							dialog.setMessage("Êtes-vous sure de vouloir voir les données?");
							dialog.setPositiveButton("Oui", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface _dialog, int _which) {
									_showProgressDialog(true, "", "Chargement...");
									// commit writes synchronously, so the key is stored before the
									// next activity starts and reads it.
									professeur.edit().putString("quizTrack", mp.get(_position).get("key").toString()).commit();
									intent.setClass(getApplicationContext(), TestManagerViewActivity.class);
									intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
									startActivity(intent);
									finish();
								}
							});
							dialog.setNegativeButton("Non", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface _dialog, int _which) {
									
								}
							});
							dialog.create().show();
						}
					});
			linear2SeeMore.setOnClickListener(new View.OnClickListener() {
						// The current label picks the branch, so the label text doubles as the
						// expanded or collapsed state.
						@Override
						public void onClick(View _view) {
							if (textview9BtnSeemor.getText().toString().equals("Voir plus de données")) {
								textview9BtnSeemor.setText("Voir moins de données");
								imageview2.setRotation(90);
								// Begins the transition before changing visibility, so the
								// report's appearance is animated over 400 ms.
								_TransitionManager(linear1, 400);
								linearRapport.setVisibility(View.VISIBLE);
							}
							else {
								textview9BtnSeemor.setText("Voir plus de données");
								imageview2.setRotation(270);
								_TransitionManager(linear1, 400);
								linearRapport.setVisibility(View.GONE);
							}
						}
					});
			imageview3Delete.setOnClickListener(new View.OnClickListener() {
						// Asks for confirmation before removing the quiz.
						@Override
						public void onClick(View _view) {
							dialog.setTitle("Message");
							dialog.setMessage("Êtes-vous sure de vouloir supprimer ces données?");
							dialog.setPositiveButton("Oui", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface _dialog, int _which) {
									// Deletes the node named by the row's "key" field, then
									// reloads the whole list from Firebase.
									quiz.child(mp.get(_position).get("key").toString()).removeValue();
									_load_more_data();
									SketchwareUtil.showMessage(getApplicationContext(), "Succès");
								}
							});
							dialog.setNegativeButton("Non", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface _dialog, int _which) {
									
								}
							});
							dialog.create().show();
						}
					});
			
			return _view;
		}
	}
	
}
