/*
 * Shows the signed-in student's quiz results, read from the "quizdone" node of Firebase Realtime
 * Database, in a list with a text filter and a refresh control. onCreate binds views and listeners
 * in initialize, then initializeLogic checks that the node exists and calls _load_more_data.
 * _load_more_data reads every child, keeps the rows whose "id" matches the one stored in the
 * "student" preferences, reverses them, stores them as JSON in save and binds a Listview1Adapter.
 * The search watcher parses save again on each keystroke and removes the rows that don't match.
 * Two lazily created ProgressDialogs are used: a full-screen loader (coreprog) and a
 * "Refreshing..." dialog (prog), which timer tasks scheduled while rows bind close.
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

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.Objects;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class TestresultStudentActivity extends AppCompatActivity {
	
	/**
	 * One Timer, and so one background thread, runs every delayed dialog-dismiss task scheduled
	 * from getView.
	 */
	private Timer _timer = new Timer();
	private FirebaseDatabase _firebase = FirebaseDatabase.getInstance();
	
	private double limit = 0;
	private String key = "";
	private String text = "";
	private double number = 0;
	private double length = 0;
	private double getSearchDat = 0;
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
	 * Holds the row being copied in _load_more_data; a new map is assigned for each match.
	 */
	private HashMap<String, Object> mapData = new HashMap<>();
	private String value = "";
	private String value2 = "";
	private String value3 = "";
	/**
	 * JSON text of the last loaded, reversed result list, written only when a load finishes. The
	 * search filter parses a fresh copy from it on each keystroke, so removing rows while
	 * filtering never loses data.
	 */
	private String save = "";
	/**
	 * Number of rows of listmap examined so far in the current read; it is reset to 0 before each
	 * read.
	 */
	private double taskCounter = 0;
	
	private ArrayList<HashMap<String, Object>> loding_finish = new ArrayList<>();
	/**
	 * Rows currently shown. The adapter is built on this same list object and getView indexes it
	 * directly, so each reassignment is followed by a new adapter.
	 */
	private ArrayList<HashMap<String, Object>> resultList = new ArrayList<>();
	private ArrayList<HashMap<String, Object>> listmap = new ArrayList<>();
	
	private LinearLayout linear1;
	private LinearLayout linear4;
	private LinearLayout linear11WraperRecycler;
	private ImageView imageview2;
	private EditText edittext1;
	private ImageView imageview3;
	private LinearLayout linear5;
	private ListView listview1;
	private ProgressBar progressbar1;
	private TextView textview1;
	private ImageView imageview4;
	
	private DatabaseReference quizdone = _firebase.getReference("quizdone");
	private ChildEventListener _quizdone_child_listener;
	private Intent intent = new Intent();
	private Calendar datac = Calendar.getInstance();
	/**
	 * Its "id" entry decides which quiz rows belong to this student.
	 */
	private SharedPreferences student;
	private SharedPreferences nativeAd;
	private ProgressDialog prog;
	private ProgressDialog coreprog;
	private TimerTask timer;
	
	@Override
	protected void onCreate(Bundle _savedInstanceState) {
		super.onCreate(_savedInstanceState);
		setContentView(R.layout.testresult_student);
		initialize(_savedInstanceState);
		FirebaseApp.initializeApp(this);
		MobileAds.initialize(this);
		initializeLogic();
	}
	
	@Override
	public void onBackPressed() {
		// Back is routed through the home icon, so both paths show the loader, relaunch the home
		// screen and finish this activity.
		imageview2.performClick();
	}
	private void initialize(Bundle _savedInstanceState) {
		
		linear1 = findViewById(R.id.linear1);
		linear4 = findViewById(R.id.linear4);
		linear11WraperRecycler = findViewById(R.id.linear11WraperRecycler);
		imageview2 = findViewById(R.id.imageview2);
		edittext1 = findViewById(R.id.edittext1);
		imageview3 = findViewById(R.id.imageview3);
		linear5 = findViewById(R.id.linear5);
		listview1 = findViewById(R.id.listview1);
		progressbar1 = findViewById(R.id.progressbar1);
		textview1 = findViewById(R.id.textview1);
		imageview4 = findViewById(R.id.imageview4);
		student = getSharedPreferences("student", Activity.MODE_PRIVATE);
		nativeAd = getSharedPreferences("nativeAd", Activity.MODE_PRIVATE);
		
		imageview2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				// The loader is shown before leaving; onDestroy dismisses it when this activity is
				// torn down.
				_Custom_Loading(true);
				intent.setClass(getApplicationContext(), Homestudent2Activity.class);
				// The flag is set before startActivity, so it applies to the launch below.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				finish();
			}
		});
		
		edittext1.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence _charSeq, int _start, int _before, int _count) {
				final String _charSeq2 = _charSeq.toString();
				
				try {
					// resultList is replaced with a new copy parsed from save, so rows removed
					// below do not change the stored data. If save is still empty, Gson returns
					// null, requireNonNull throws, the catch shows "No data" and resultList keeps
					// its list.
					resultList = Objects.requireNonNull(new Gson().fromJson(save, new TypeToken<ArrayList<HashMap<String, Object>>>(){}.getType()));
					// An empty query skips the filtering, so clearing the box restores the full
					// list parsed from save.
					if (_charSeq2.length() > 0) {
						length = resultList.size();
						// number walks from the last index down. A removal at number only shifts
						// rows above it, which are already checked, so no row is skipped. Example:
						// with 3 rows where only row 1 matches, row 2 is removed, row 1 kept and
						// row 0 removed, which leaves one row.
						number = length-1;
						for(int _repeat17 = 0; _repeat17 < (int)(length); _repeat17++) {
							value = resultList.get((int)number).get("nom professeur").toString();
							value2 = resultList.get((int)number).get("matiere").toString();
							value3 = resultList.get((int)number).get("scores").toString();
							if (value.toLowerCase().contains(_charSeq2.toLowerCase())||value2.toLowerCase().contains(_charSeq2.toLowerCase())||value3.toLowerCase().contains(_charSeq2.toLowerCase())) {
								
							}
							else {
								resultList.remove((int)(number));
							}
							number = number - 1;
						}
					}
					// The new adapter is built on the new resultList, so getView reads the same
					// list that getCount measures.
					listview1.setAdapter(new Listview1Adapter(resultList));
					((BaseAdapter)listview1.getAdapter()).notifyDataSetChanged();
				}catch (Exception e) {
					SketchwareUtil.showMessage(getApplicationContext(), "No data");
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence _charSeq, int _start, int _count, int _after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable _param1) {
				
			}
		});
		
		linear5.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				// The dialog stays up until a row bind's timer task or the empty-result branch of
				// _load_more_data dismisses it.
				_showProgressDialog(true, "", "Refreshing...");
				_load_more_data();
			}
		});
		
		_quizdone_child_listener = new ChildEventListener() {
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
		// Registered here and removed in onDestroy, so the listener does not outlive the activity.
		quizdone.addChildEventListener(_quizdone_child_listener);
	}
	
	private void initializeLogic() {
		// The loader stays up through both reads; _load_more_data dismisses it once it has handled
		// the last row, or on a cancelled read.
		_Custom_Loading(true);
		if (Build.VERSION.SDK_INT > 19) {
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			getWindow().setStatusBarColor(0xFF242949);
		}
		FirebaseDatabase.getInstance().getReference("quizdone").addListenerForSingleValueEvent(new ValueEventListener() {
			@Override
			public void onDataChange(DataSnapshot _dataSnapshot) {
				if (_dataSnapshot.exists()) {
					// When the node exists, its rows are read a second time by _load_more_data,
					// which fills the list.
					_load_more_data();
					progressbar1.setVisibility(View.GONE);
				}
				else {
					SketchwareUtil.showMessage(getApplicationContext(), "Pas de données disponible");
					_Custom_Loading(false);
					progressbar1.setVisibility(View.GONE);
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
	
	@Override
	public void onLowMemory() {
		super.onLowMemory();
		try{
			SketchwareUtil.showMessage(getApplicationContext(), "Memoire saturé");
		}catch(Exception e){
			SketchwareUtil.showMessage(getApplicationContext(), "Memoire saturé");
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Both dialogs are dismissed before the window goes away; each call does nothing for a
		// dialog that was never created.
		_showProgressDialog(false, "", "");
		_Custom_Loading(false);
		quizdone.removeEventListener(_quizdone_child_listener);
	}
	
	/**
	 * Clears the current state and reads "quizdone" once. Before the read finishes, resultList is
	 * already empty; the adapter that may still hold a reference to it is told at once.
	 */
	public void _load_more_data() {
		listmap.clear();
		resultList.clear();
		if (listview1.getAdapter() != null) {
			((BaseAdapter)listview1.getAdapter()).notifyDataSetChanged();
		}
		mapData.clear();
		save = "";
		taskCounter = 0;
		quizdone.addListenerForSingleValueEvent(new ValueEventListener() {
			@Override
			public void onDataChange(DataSnapshot dataSnapshot) {
				// listmap is replaced with a new list. If decoding a child throws, the rows
				// decoded before it stay and the catch only prints the trace.
				listmap = new ArrayList<HashMap<String, Object>>();
				try {
					GenericTypeIndicator<HashMap<String, Object>> _ind = new GenericTypeIndicator<HashMap<String, Object>>() {};
					for (DataSnapshot _data : dataSnapshot.getChildren()) {
						HashMap<String, Object> _map = _data.getValue(_ind);
						listmap.add(_map);
					}
				}
				catch (Exception _e) {
					_e.printStackTrace();
				}
				// Each pass advances taskCounter first, so taskCounter - 1 is the index of the row
				// being checked; when the counter reaches the list size, the last row has been
				// handled and the adapter is set up once.
				while (listmap.size() > taskCounter) {
					taskCounter++;
					// Only rows whose "id" equals the id stored in the "student" preferences are
					// kept.
					if (listmap.get((int)taskCounter - 1).get("id").toString().equals(student.getString("id", ""))) {
						// A fresh map per match is needed; reusing one object would make every
						// entry in resultList the same row.
						mapData = new HashMap<>();
						// Every key copied below must be present in the matching row, since
						// toString is called on each value.
						mapData.put("id", listmap.get((int)taskCounter - 1).get("id").toString());
						mapData.put("nom professeur", listmap.get((int)taskCounter - 1).get("nom professeur").toString());
						mapData.put("matiere", listmap.get((int)taskCounter - 1).get("matiere").toString());
						mapData.put("scores", listmap.get((int)taskCounter - 1).get("scores").toString());
						mapData.put("rapport2", listmap.get((int)taskCounter - 1).get("rapport2").toString());
						mapData.put("date submission", listmap.get((int)taskCounter - 1).get("date submission").toString());
						mapData.put("ms", listmap.get((int)taskCounter - 1).get("ms").toString());
						mapData.put("prof photo", listmap.get((int)taskCounter - 1).get("prof photo").toString());
						resultList.add(mapData);
					}
					if (listmap.size() == taskCounter) {
						_Custom_Loading(false);
						// The scroll position is saved before the adapter is replaced and restored
						// after, so a refresh keeps the user's place in the list.
						Parcelable state;
						state = listview1.onSaveInstanceState();
						// The reversal flips the order in which rows came from the database. save
						// is written after it, so filtered lists keep the same order.
						Collections.reverse(resultList);
						save = new com.google.gson.Gson().toJson(resultList);
						listview1.setAdapter(new Listview1Adapter(resultList));
						((BaseAdapter)listview1.getAdapter()).notifyDataSetChanged();
						listview1.onRestoreInstanceState(state);
						break;
					}
				}
				// Without any row drawn, no row closes the "Refreshing..." dialog.
				if (resultList.isEmpty()) {
					_showProgressDialog(false, "", "");
				}
			}
			@Override
			public void onCancelled(DatabaseError databaseError) {
				_Custom_Loading(false);
				_showProgressDialog(false, "", "");
				SketchwareUtil.showMessage(getApplicationContext(), "Pas de données disponible");
			}
		});
	}
	
	
	/**
	 * The view passed in must be a LinearLayout, or the cast throws; _duration is the animation
	 * duration in milliseconds.
	 */
	public void _TransitionManager(final View _view, final double _duration) {
		LinearLayout linear = (LinearLayout) _view;
		
		AutoTransition autoTransition = new AutoTransition();
		// The duration is cast from double, so fractional milliseconds are dropped.
		autoTransition.setDuration((long)_duration);
		// beginDelayedTransition records the current layout. The caller must change the views
		// after this call, as the row toggle does with linearRapport.
		TransitionManager.beginDelayedTransition(linear, autoTransition);
	}
	
	
	public void _textMarquee(final TextView _textview) {
		// A marquee scrolls only on a single-line, selected TextView; a repeat limit of -1 makes
		// it loop forever.
		_textview.setEllipsize(TextUtils.TruncateAt.MARQUEE);
		_textview.setMarqueeRepeatLimit(-1);
		_textview.setSingleLine(true);
		_textview.setSelected(true);
	}
	
	
	public void _showProgressDialog(final boolean _show, final String _title, final String _message) {
		if (_show) {
			// One dialog is created on the first show and reused; later calls only change its
			// title and message.
			if (prog == null) {
				prog = new ProgressDialog(TestresultStudentActivity.this);
				prog.setMax(100);
				prog.setIndeterminate(true);
				prog.setCancelable(false);
				prog.setCanceledOnTouchOutside(false);
			}
			prog.setTitle(_title);
			prog.setMessage(_message);
			prog.show();
		} else {
			// Hiding before any show does nothing.
			if (prog != null) {
				prog.dismiss();
			}
		}
	}
	
	
	public void _GetTimeAgo(final double _time, final TextView _textview) {
		datac = Calendar.getInstance();
		time = _time;
		now = datac.getTimeInMillis();
		SECOND_MILLIS = 1000;
		MINUTE_MILLIS = 60 * SECOND_MILLIS;
		HOUR_MILLIS = 60 * MINUTE_MILLIS;
		DAY_MILLIS = 24 * HOUR_MILLIS;
		// diff is now minus the given time in milliseconds. A timestamp in the future gives a
		// negative diff, which falls into the first branch.
		diff = now - time;
		if (diff < MINUTE_MILLIS) {
			result = "Maintenant";
		}
		else { if (diff < 2 * MINUTE_MILLIS) { result = "Il y a une minute"; }
			else { if (diff < 50 * MINUTE_MILLIS) { result = "Il y a ".concat(String.valueOf((long)(diff / MINUTE_MILLIS)).concat(" minute(s)")); }
			else { if (diff < 90 * MINUTE_MILLIS) { result = "environ 1 heure"; }
			else { if (diff < 24 * HOUR_MILLIS) { result = "Il y a ".concat(String.valueOf((long)(diff / HOUR_MILLIS)).concat(" heure(s)")); }
			else { if (diff < 48 * HOUR_MILLIS) { result = "hier"; }
			else {
				// Days are truncated, so 100 hours gives 4.17 days, shown as 4.
				daysLimit = String.valueOf((long)(diff / DAY_MILLIS));
				result = "Il y a ".concat(String.valueOf((long)(diff / DAY_MILLIS)).concat(" jour(s)"));
			} } }

			} }

		}
		_textview.setText(result);
	}
	
	
	public void _Custom_Loading(final boolean _show) {
		if (_show) {
			// requestWindowFeature must come before the dialog's content is added, which is why it
			// sits in the creation block ahead of show and setContentView.
			if (coreprog==null) {
				coreprog=new ProgressDialog(TestresultStudentActivity.this);
				coreprog.setCancelable(false);
				coreprog.setCanceledOnTouchOutside(false);
				coreprog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				coreprog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT)); }
			coreprog.setMessage(null);
			coreprog.show();
			// A fresh custom_dialog view is inflated on every show and replaces the dialog's
			// content.
			View _view = getLayoutInflater().inflate(R.layout.custom_dialog,null);
			
			LinearLayout linear_base = (LinearLayout) _view.findViewById(R.id.linear_base);
			
			
			GradientDrawable gd = new GradientDrawable();
			// A transparent fill with rounded corners, so over the clear window background only
			// the inflated layout's own content shows.
			gd.setColor(Color.parseColor("#00000000"));
			gd.setCornerRadius(100);
			linear_base.setBackground(gd);
			
			coreprog.setContentView(_view);
		} else {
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
		// The position is relative to the window, not the screen.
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
		// Both ends are inclusive: getRandom(3, 5) calls nextInt(3), which yields 0..2, and adding
		// 3 gives 3..5. A _max below _min makes the bound non-positive, and nextInt throws
		// IllegalArgumentException.
		return random.nextInt(_max - _min + 1) + _min;
	}
	@Deprecated
	public ArrayList<Double> getCheckedItemPositionsToArray(ListView _list) {
		ArrayList<Double> _result = new ArrayList<Double>();
		SparseBooleanArray _arr = _list.getCheckedItemPositions();
		// The checked-position array can hold positions whose value is false; only the true ones
		// are returned, as doubles.
		for (int _iIdx = 0; _iIdx < _arr.size(); _iIdx++) {
			if (_arr.valueAt(_iIdx))
			_result.add((double)_arr.keyAt(_iIdx));
		}
		return _result;
	}
	@Deprecated
	public float getDip(int _input){
		// Multiplies dp by the display density; for example, 8 dp at density 2.0 gives 16 px.
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, _input, getResources().getDisplayMetrics());
	}
	@Deprecated
	public int getDisplayWidthPixels(){
		return getResources().getDisplayMetrics().widthPixels;
	}
	@Deprecated
	public int getDisplayHeightPixels(){
		return getResources().getDisplayMetrics().heightPixels;
	}
	
	/**
	 * getCount uses _data, but getView reads the activity's resultList by position. Both must be
	 * the same list, as every setAdapter call in this class passes resultList.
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
			// A recycled row view is reused; otherwise the layout is inflated without a parent.
			if (_view == null) {
				_view = _inflater.inflate(R.layout.student_test_result_custom, null);
			}
			
			final LinearLayout linear22 = (LinearLayout) _view.findViewById(R.id.linear22);
			final LinearLayout linear1 = (LinearLayout) _view.findViewById(R.id.linear1);
			final TextView textview4 = (TextView) _view.findViewById(R.id.textview4);
			final LinearLayout linear3 = (LinearLayout) _view.findViewById(R.id.linear3);
			final LinearLayout linear2SeeMore = (LinearLayout) _view.findViewById(R.id.linear2SeeMore);
			final LinearLayout linearRapport = (LinearLayout) _view.findViewById(R.id.linearRapport);
			final LinearLayout linear4 = (LinearLayout) _view.findViewById(R.id.linear4);
			final LinearLayout linear5 = (LinearLayout) _view.findViewById(R.id.linear5);
			final CircleImageView circleimageview1 = (CircleImageView) _view.findViewById(R.id.circleimageview1);
			final LinearLayout linear6 = (LinearLayout) _view.findViewById(R.id.linear6);
			final LinearLayout linear9 = (LinearLayout) _view.findViewById(R.id.linear9);
			final LinearLayout linear10 = (LinearLayout) _view.findViewById(R.id.linear10);
			final LinearLayout linear21 = (LinearLayout) _view.findViewById(R.id.linear21);
			final TextView textview1 = (TextView) _view.findViewById(R.id.textview1);
			final TextView textviewProf = (TextView) _view.findViewById(R.id.textviewProf);
			final TextView textview5 = (TextView) _view.findViewById(R.id.textview5);
			final TextView textview6Matiere = (TextView) _view.findViewById(R.id.textview6Matiere);
			final TextView textview7 = (TextView) _view.findViewById(R.id.textview7);
			final TextView textview8Notes = (TextView) _view.findViewById(R.id.textview8Notes);
			final TextView textview14 = (TextView) _view.findViewById(R.id.textview14);
			final TextView textview4Date = (TextView) _view.findViewById(R.id.textview4Date);
			final TextView textview9BtnSeemor = (TextView) _view.findViewById(R.id.textview9BtnSeemor);
			final ImageView imageview2 = (ImageView) _view.findViewById(R.id.imageview2);
			final TextView textview10Rapport = (TextView) _view.findViewById(R.id.textview10Rapport);
			
			// Each bind schedules a task that closes the "Refreshing..." dialog 3000 ms later.
			// Timer runs tasks on its own thread, so the dismissal is posted to the UI thread. The
			// timer field holds only the latest task.
			timer = new TimerTask() {
				@Override
				public void run() {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							_showProgressDialog(false, "", "");
						}
					});
				}
			};
			_timer.schedule(timer, 3000);
			Animation animation = AnimationUtils.loadAnimation(getApplicationContext(),
			android.R.anim.slide_in_left);
			animation.setDuration(700);
			// The slide-in animation runs on every bind, including when a recycled view is bound
			// again while scrolling.
			linear1.startAnimation(animation);
			linear1.setBackground(new GradientDrawable() { public GradientDrawable getIns(int a, int b, int c, int d) { setCornerRadius(a); setStroke(b, c); setColor(d); return this; } }.getIns(21, 2, 0xffffffff, 0xfff5f5f5));
			linear1.setElevation((float)21);
			_textMarquee(textviewProf);
			_textMarquee(textview4Date);
			circleimageview1.setBorderColor(0);
			circleimageview1.setBorderWidth(0);
			// The report section is hidden again at every bind, so each bound row starts
			// collapsed.
			linearRapport.setVisibility(View.GONE);
			textviewProf.setText(resultList.get(_position).get("nom professeur").toString());
			textview6Matiere.setText(resultList.get(_position).get("matiere").toString());
			textview8Notes.setText(resultList.get(_position).get("scores").toString());
			textview10Rapport.setText(resultList.get(_position).get("rapport2").toString());
			textview4Date.setText(resultList.get(_position).get("date submission").toString());
			Glide.with(getApplicationContext()).load(Uri.parse(resultList.get(_position).get("prof photo").toString())).into(circleimageview1);
			// "ms" must be a numeric string of epoch milliseconds, or parseDouble throws. The
			// relative-time text goes to textview4, and the raw date goes to textview4Date.
			_GetTimeAgo(Double.parseDouble(resultList.get(_position).get("ms").toString()), textview4);
			linear2SeeMore.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View _view) {
					// The expanded state is held in the button text itself, so this comparison
					// must match the label exactly.
					if (textview9BtnSeemor.getText().toString().equals("Voir plus de données")) {
						textview9BtnSeemor.setText("Voir moins de données");
						imageview2.setRotation((float)90);
						// The transition starts before the visibility change, so the change
						// animates over 400 ms.
						_TransitionManager(linear1, 400);
						linearRapport.setVisibility(View.VISIBLE);
					}
					else {
						textview9BtnSeemor.setText("Voir plus de données");
						imageview2.setRotation((float)270);
						_TransitionManager(linear1, 400);
						linearRapport.setVisibility(View.GONE);
					}
				}
			});
			
			return _view;
		}
	}
}
