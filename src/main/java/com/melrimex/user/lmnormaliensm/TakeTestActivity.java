/*
 * Shows the signed-in student the quizzes for their class that they have not taken yet and whose
 * deadline has not passed. It lets them filter that list by text and start one of the quizzes.
 * Startup shows a blocking loader and checks that the "quiz" node has data. It then reads
 * "quiztrack" into a list of taken-quiz keys, and _load_more_data filters "quiz" against those
 * keys, the student's class and today's date into mp. mp feeds the list adapter, and a JSON copy
 * in save feeds the search box. Starting a quiz writes its full content to the "student"
 * preferences and opens TestTakerActivity.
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

public class TakeTestActivity extends AppCompatActivity {
	
	/**
	 * A single Timer shared by every row the adapter binds; each bind schedules one delayed task
	 * on it.
	 */
	private Timer _timer = new Timer();
	
	private LinearLayout linear2;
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
	
	/**
	 * The "student" preferences file: "cla" and "id" are read to filter quizzes, and "quizTotal",
	 * "initializer" and "quiz" are written just before the test screen opens.
	 */
	private SharedPreferences student;
	private AlertDialog.Builder dialog;
	private SharedPreferences nativeAd;
	private TimerTask timer;
	
	private FirebaseDatabase _firebase = FirebaseDatabase.getInstance();
	
	private double limit = 0;
	private String key = "";
	private double hi = 0;
	/**
	 * Today's date as the number yyyyMMdd, so later days compare as larger numbers against each
	 * quiz's "date track limit".
	 */
	private double dteChk = 0;
	private String getCurrentTestKey = "";
	private HashMap<String, Object> quiTrack = new HashMap<>();
	private double questionTimTrack = 0;
	private String getQuiCurrentUserAnswer = "";
	private double userCorrectAnswer = 0;
	private double userIncorectAnswer = 0;
	private String incorrectAnswerTrack = "";
	private double userTotalScrores = 0;
	private HashMap<String, Object> mapQui = new HashMap<>();
	private double number = 0;
	private double length = 0;
	private String str = "";
	private double getSearchDta = 0;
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
	 * Index counters for the two read loops: keyTrackCounter walks getQuizTrack and taskCounter
	 * walks listmap. Each is reset to 0 before its loop starts.
	 */
	private double keyTrackCounter = 0;
	private double taskCounter = 0;
	/**
	 * JSON of the final filtered and reversed quiz list; every search keystroke re-parses it so
	 * filtering always starts from the full list.
	 */
	private String save = "";
	private String value2 = "";
	private String value = "";
	private String value3 = "";
	private HashMap<String, Object> mapData = new HashMap<>();
	
	/**
	 * Keys collected from every "quiztrack" child; a quiz is hidden when the student id followed
	 * by the quiz key appears here.
	 */
	private ArrayList<String> quizkeyTrack = new ArrayList<>();
	private ArrayList<HashMap<String, Object>> loding_finish = new ArrayList<>();
	/**
	 * The quiz rows currently shown; the adapter is always built on this same list, and getView
	 * reads rows from it by position.
	 */
	private ArrayList<HashMap<String, Object>> mp = new ArrayList<>();
	/**
	 * Raw child maps of "quiztrack", rebuilt on each refresh before their keys are copied into
	 * quizkeyTrack.
	 */
	private ArrayList<HashMap<String, Object>> getQuizTrack = new ArrayList<>();
	/**
	 * Raw child maps of "quiz" from the latest read, before the class, taken and date filters are
	 * applied.
	 */
	private ArrayList<HashMap<String, Object>> listmap = new ArrayList<>();
	
	private DatabaseReference quiz = _firebase.getReference("quiz");
	private ChildEventListener _quiz_child_listener;
	private DatabaseReference quiztrack = _firebase.getReference("quiztrack");
	private ChildEventListener _quiztrack_child_listener;
	private DatabaseReference quizdone = _firebase.getReference("quizdone");
	private ChildEventListener _quizdone_child_listener;
	
	private Intent intent = new Intent();
	private Calendar calendar = Calendar.getInstance();
	private Calendar datac = Calendar.getInstance();
	
	@Override
	protected void onCreate(Bundle _savedInstanceState) {
		// Views and preferences must be bound in initialize before initializeLogic, which shows
		// the loader and later hides progressbar1.
		super.onCreate(_savedInstanceState);
		setContentView(R.layout.take_test);
		initialize(_savedInstanceState);
		FirebaseApp.initializeApp(this);
		MobileAds.initialize(this);
		initializeLogic();
	}
	
	private void initialize(Bundle _savedInstanceState) {
		linear2 = findViewById(R.id.linear2);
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
		dialog = new AlertDialog.Builder(this);
		nativeAd = getSharedPreferences("nativeAd", Activity.MODE_PRIVATE);
		
		// The back arrow returns to Homestudent2Activity; onBackPressed reuses this same click.
		imageview2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				_Custom_Loading(true);
				intent.setClass(getApplicationContext(), Homestudent2Activity.class);
				// CLEAR_TOP reuses an existing home activity in the task instead of stacking a new
				// one, and finish() drops this screen.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				finish();
			}
		});
		
		// Live search over the loaded quizzes, matching the teacher name, the subject or the
		// description without regard to case.
		edittext1.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence _param1, int _param2, int _param3, int _param4) {
				final String _charSeq = _param1.toString();
				try{
					// Rebuild mp from the saved JSON on each change, so removing rows for one
					// query never loses rows a later, shorter query should show.
					mp = Objects.requireNonNull(new Gson().fromJson(save, new TypeToken<ArrayList<HashMap<String, Object>>>(){}.getType()));
					// An empty query skips the filter, so clearing the box shows the full list
					// again.
					if (_charSeq.length() > 0) {
						length = (double) mp.size();
						// Walk from the last index down to 0 so a removal only shifts rows already
						// checked. With 3 rows, number goes 2, 1, 0, and removing row 2 leaves
						// rows 0 and 1 in place for the next steps.
						number = length - 1;
						for(int _repeat18 = 0; _repeat18 < (int)(length); _repeat18++) {
							value = mp.get((int)number).get("nom complet").toString();
							value2 = mp.get((int)number).get("matiere").toString();
							value3 = mp.get((int)number).get("description").toString();
							if (!value.toLowerCase().contains(_charSeq.toLowerCase()) && !value2.toLowerCase().contains(_charSeq.toLowerCase()) && !value3.toLowerCase().contains(_charSeq.toLowerCase())) {
								// A row is removed only when none of its three fields contains the
								// query.
								mp.remove((int)(number));
							}
							number--;
						}
					}
					// A fresh adapter over the filtered mp replaces the old one, so the list shows
					// only the matches.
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
		
		// The refresh button shows the "Refreshing..." dialog and reruns the full track-then-quiz
		// load. The dialog is closed by the timer each bound row schedules.
		linear5.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				_showProgressDialog(true, "", "Refreshing...");
				_quizTrackDetail();
			}
		});
		
		// Child listeners stay attached to the three nodes for the life of the screen; their
		// callbacks only read the snapshot, and onDestroy detaches them.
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
		quiz.addChildEventListener(_quiz_child_listener);
		
		_quiztrack_child_listener = new ChildEventListener() {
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
		quiztrack.addChildEventListener(_quiztrack_child_listener);
		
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
		quizdone.addChildEventListener(_quizdone_child_listener);
	}
	
	private void initializeLogic() {
		_Custom_Loading(true);
		// Clearing the translucent flag and asking to draw system bar backgrounds lets the custom
		// status bar colour take effect.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
					Window _window = getWindow();
		_window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		_window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		_window.setStatusBarColor(0xff2d325a);
				}
		// A one-time read of "quiz" used only as an existence check; the loader stays up until a
		// later step ends it.
		FirebaseDatabase.getInstance().getReference("quiz").
		
		addListenerForSingleValueEvent(new ValueEventListener() {
					@Override
					public void onDataChange(DataSnapshot _ds) {
						// Data present: hide the inline spinner and start the chain
						// _quizTrackDetail then _load_more_data, which dismisses the blocking
						// loader when done.
						if (_ds.exists()) {
								progressbar1.setVisibility(View.GONE);
			_quizTrackDetail();
						}
						else {
							
								// No quizzes at all: report it and remove both loaders, since the
								// load chain will not run.
								SketchwareUtil.showMessage(getApplicationContext(), "Pas de données disponible");
								progressbar1.setVisibility(View.GONE);
			_Custom_Loading(false);
						}
					}
					@Override
					public void onCancelled(DatabaseError _databaseError) {
						// A failed read ends loading the same way as an empty node.
						_Custom_Loading(false);
						progressbar1.setVisibility(View.GONE);
						SketchwareUtil.showMessage(getApplicationContext(), "Pas de données disponible");
							}
		});
	}
	
	@Override
	public void onBackPressed() {
		imageview2.performClick();
	}
	@Override
	public void onLowMemory() {
		super.onLowMemory();
		try {
			SketchwareUtil.showMessage(getApplicationContext(), "Memoire saturé");
		}catch(Exception e){
			SketchwareUtil.showMessage(getApplicationContext(), "Memoire saturé");
		}
	}
	
	@Override
	public void onDestroy() {
		// Both dialogs are dismissed and all three child listeners removed so no callback reaches
		// this finished activity.
		super.onDestroy();
		_showProgressDialog(false, "", "");
		_Custom_Loading(false);
		quiz.removeEventListener(_quiz_child_listener);
		quiztrack.removeEventListener(_quiztrack_child_listener);
		quizdone.removeEventListener(_quizdone_child_listener);
	}
	
	/**
	 * Rebuilds the visible quiz list from a single read of "quiz". It uses quizkeyTrack, so it
	 * must run after _quizTrackDetail has filled it, and both of its callers do that.
	 */
	public void _load_more_data() {
		// Empty every list and the search copy first, so a refresh never mixes old rows with new
		// ones.
		listmap.clear();
		mp.clear();
		if (listview1.getAdapter() != null) {
			((BaseAdapter)listview1.getAdapter()).notifyDataSetChanged();
		}
		mapData.clear();
		save = "";
		taskCounter = 0;
		calendar = Calendar.getInstance();
		// Formatting as yyyyMMdd and parsing it as a number turns today into an eight-digit value
		// that grows from day to day, which is what the deadline checks below compare.
		dteChk = Double.parseDouble(new SimpleDateFormat("yyyyMMdd").format(calendar.getTime()));
		quiz.addListenerForSingleValueEvent(new ValueEventListener() {
					@Override
					public void onDataChange(DataSnapshot _ds) {
						// Each child of "quiz" becomes one map in read order. A parse failure is
						// printed and the loop below works with whatever was added.
						listmap = new ArrayList<>();
						try {GenericTypeIndicator<HashMap<String, Object>> _ind = new GenericTypeIndicator<HashMap<String, Object>>() {};
							for (DataSnapshot _data : _ds.getChildren()) {
								HashMap<String, Object> _map = _data.getValue(_ind);
								listmap.add(_map);
							}}
						catch (Exception _e) {
							_e.printStackTrace();
						}
						// taskCounter is raised before use, so index taskCounter - 1 visits 0, 1,
						// ... in order. A row is added to mp only when all four nested checks
						// pass.
						while (listmap.size() > taskCounter) {
							taskCounter++;
							// Only quizzes whose "classe" equals the student's stored class go on.
							if (listmap.get((int)taskCounter - 1).get("classe").toString().equals(student.getString("cla", ""))) {
								// Skip quizzes the student already has a track entry for; entries
								// are matched as the student id immediately followed by the quiz
								// key.
								if (!quizkeyTrack.contains(student.getString("id", "").concat(listmap.get((int)taskCounter - 1).get("key").toString()))) {
									// Together with the next check, this keeps a quiz only while
									// today is strictly before its "date track limit". A quiz
									// whose limit is today, or any earlier day, is left out.
									if (!(dteChk == Double.parseDouble(listmap.get((int)taskCounter - 1).get("date track limit").toString()))) {
										if (!(dteChk > Double.parseDouble(listmap.get((int)taskCounter - 1).get("date track limit").toString()))) {
											// A new map for each kept quiz, so rows already in mp
											// are not overwritten on later passes. Every field is
											// copied as a string; a missing field throws and stops
											// the loop.
											mapData = new HashMap<>();
											mapData.put("id", listmap.get((int)taskCounter - 1).get("id").toString());
											mapData.put("classe", listmap.get((int)taskCounter - 1).get("classe").toString());
											mapData.put("nom complet", listmap.get((int)taskCounter - 1).get("nom complet").toString());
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
											mapData.put("reponseQ1", listmap.get((int)taskCounter - 1).get("reponseQ1").toString());
											mapData.put("reponseQ2", listmap.get((int)taskCounter - 1).get("reponseQ2").toString());
											mapData.put("reponseQ3", listmap.get((int)taskCounter - 1).get("reponseQ3").toString());
											mapData.put("reponseQ4", listmap.get((int)taskCounter - 1).get("reponseQ4").toString());
											mapData.put("reponseQ5", listmap.get((int)taskCounter - 1).get("reponseQ5").toString());
											mapData.put("reponseQ6", listmap.get((int)taskCounter - 1).get("reponseQ6").toString());
											mapData.put("reponseQ7", listmap.get((int)taskCounter - 1).get("reponseQ7").toString());
											mapData.put("reponseQ8", listmap.get((int)taskCounter - 1).get("reponseQ8").toString());
											mapData.put("reponseQ9", listmap.get((int)taskCounter - 1).get("reponseQ9").toString());
											mapData.put("reponseQ10", listmap.get((int)taskCounter - 1).get("reponseQ10").toString());
											mapData.put("reponseQ11", listmap.get((int)taskCounter - 1).get("reponseQ11").toString());
											mapData.put("reponseQ12", listmap.get((int)taskCounter - 1).get("reponseQ12").toString());
											mapData.put("choix1Q1", listmap.get((int)taskCounter - 1).get("choix1Q1").toString());
											mapData.put("choix2Q1", listmap.get((int)taskCounter - 1).get("choix2Q1").toString());
											mapData.put("choix3Q1", listmap.get((int)taskCounter - 1).get("choix3Q1").toString());
											mapData.put("choix1Q2", listmap.get((int)taskCounter - 1).get("choix1Q2").toString());
											mapData.put("choix2Q2", listmap.get((int)taskCounter - 1).get("choix2Q2").toString());
											mapData.put("choix3Q2", listmap.get((int)taskCounter - 1).get("choix3Q2").toString());
											mapData.put("choix1Q3", listmap.get((int)taskCounter - 1).get("choix1Q3").toString());
											mapData.put("choix2Q3", listmap.get((int)taskCounter - 1).get("choix2Q3").toString());
											mapData.put("choix3Q3", listmap.get((int)taskCounter - 1).get("choix3Q3").toString());
											mapData.put("choix1Q4", listmap.get((int)taskCounter - 1).get("choix1Q4").toString());
											mapData.put("choix2Q4", listmap.get((int)taskCounter - 1).get("choix2Q4").toString());
											mapData.put("choix3Q4", listmap.get((int)taskCounter - 1).get("choix3Q4").toString());
											mapData.put("choix1Q5", listmap.get((int)taskCounter - 1).get("choix1Q5").toString());
											mapData.put("choix2Q5", listmap.get((int)taskCounter - 1).get("choix2Q5").toString());
											mapData.put("choix3Q5", listmap.get((int)taskCounter - 1).get("choix3Q5").toString());
											mapData.put("choix1Q6", listmap.get((int)taskCounter - 1).get("choix1Q6").toString());
											mapData.put("choix2Q6", listmap.get((int)taskCounter - 1).get("choix2Q6").toString());
											mapData.put("choix3Q6", listmap.get((int)taskCounter - 1).get("choix3Q6").toString());
											mapData.put("choix1Q7", listmap.get((int)taskCounter - 1).get("choix1Q7").toString());
											mapData.put("choix2Q7", listmap.get((int)taskCounter - 1).get("choix2Q7").toString());
											mapData.put("choix3Q7", listmap.get((int)taskCounter - 1).get("choix3Q7").toString());
											mapData.put("choix1Q8", listmap.get((int)taskCounter - 1).get("choix1Q8").toString());
											mapData.put("choix2Q8", listmap.get((int)taskCounter - 1).get("choix2Q8").toString());
											mapData.put("choix3Q8", listmap.get((int)taskCounter - 1).get("choix3Q8").toString());
											mapData.put("choix1Q9", listmap.get((int)taskCounter - 1).get("choix1Q9").toString());
											mapData.put("choix2Q9", listmap.get((int)taskCounter - 1).get("choix2Q9").toString());
											mapData.put("choix3Q9", listmap.get((int)taskCounter - 1).get("choix3Q9").toString());
											mapData.put("choix1Q10", listmap.get((int)taskCounter - 1).get("choix1Q10").toString());
											mapData.put("choix2Q10", listmap.get((int)taskCounter - 1).get("choix2Q10").toString());
											mapData.put("choix3Q10", listmap.get((int)taskCounter - 1).get("choix3Q10").toString());
											mapData.put("choix1Q11", listmap.get((int)taskCounter - 1).get("choix1Q11").toString());
											mapData.put("choix2Q11", listmap.get((int)taskCounter - 1).get("choix2Q11").toString());
											mapData.put("choix3Q11", listmap.get((int)taskCounter - 1).get("choix3Q11").toString());
											mapData.put("choix1Q12", listmap.get((int)taskCounter - 1).get("choix1Q12").toString());
											mapData.put("choix2Q12", listmap.get((int)taskCounter - 1).get("choix2Q12").toString());
											mapData.put("choix3Q12", listmap.get((int)taskCounter - 1).get("choix3Q12").toString());
											// mp collects the rows in the order they were read;
											// they are reversed once the loop reaches the last
											// row.
											mp.add(mapData);
										}
									}
								}
							}
							// On the last row, end loading and publish the list, then break, since
							// the loop's work is done.
							if (listmap.size() == taskCounter) {
								_Custom_Loading(false);
								// Saving the ListView state before swapping adapters and restoring
								// it after keeps the scroll position across a refresh.
								Parcelable state = listview1.onSaveInstanceState();
								// Reversing puts the last-read quizzes at the top of the list.
								Collections.reverse(mp);
								// The JSON snapshot is taken after reversing, so search results
								// keep the same order as the full list.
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
						_Custom_Loading(false);
						SketchwareUtil.showMessage(getApplicationContext(), "Pas de données disponible");
					}
		});
	}
	
	
	/**
	 * Animates the next layout change inside the given view for _duration milliseconds. The view
	 * must be a LinearLayout, because it is cast to one.
	 */
	public void _TransitionManager(final View _view, final double _duration) {
		AutoTransition autoTransition = new AutoTransition();
		autoTransition.setDuration((long)_duration);
		TransitionManager.beginDelayedTransition((LinearLayout) _view, autoTransition);
	}
	
	
	/**
	 * Shows or hides one reusable progress dialog. It is created lazily on first show and kept in
	 * prog, and only the title and message change on later calls.
	 */
	public void _showProgressDialog(final boolean _show, final String _title, final String _message) {
		if(_show){
			if (prog == null){
				prog = new ProgressDialog(TakeTestActivity.this);
				prog.setMax(100);
				prog.setIndeterminate(true);
				// The user may cancel it with back but not by touching outside it.
				prog.setCancelable(true);
				prog.setCanceledOnTouchOutside(false);
			}
			prog.setTitle(_title);
			prog.setMessage(_message);
			prog.show();
		}
		else {
			if(prog != null){
				prog.dismiss();
			}
		}
	}
	private ProgressDialog prog;
	
	
	/**
	 * Writes a French relative time for an epoch-millisecond timestamp into the text view. The
	 * thresholds are checked from smallest to largest, and the first one the difference falls
	 * under decides the text.
	 */
	public void _GetTimeAgo(final double _time, final TextView _textview) {
		datac = Calendar.getInstance();
		time = _time;
		now = datac.getTimeInMillis();
		SECOND_MILLIS = 1000;
		MINUTE_MILLIS = 60 * SECOND_MILLIS;
		HOUR_MILLIS = 60 * MINUTE_MILLIS;
		DAY_MILLIS = 24 * HOUR_MILLIS;
		// Milliseconds since the timestamp; any value under one minute, including a timestamp in
		// the future, reads as "Maintenant".
		diff = now - time;
		if (diff < MINUTE_MILLIS) {
			result = "Maintenant";
		}
		else {
			if (diff < 2 * MINUTE_MILLIS) {
				
				result = "Il y a une minute";
			}
			else {
				// Under 50 minutes the whole minutes are shown: 30 minutes gives "Il y a 30
				// minute(s)".
				if (diff < 50 * MINUTE_MILLIS) {
					
					result = "Il y a ".concat(String.valueOf((long)(diff / MINUTE_MILLIS)).concat(" minute(s)"));
				}
				else {
					// From 50 to just under 90 minutes the text is rounded to about one hour.
					if (diff < 90 * MINUTE_MILLIS) {
						
						result = "environ 1 heure";
					}
					else {
						// Whole hours, truncated: 3 h 40 min gives "Il y a 3 heure(s)".
						if (diff < 24 * HOUR_MILLIS) {
							
							result = "Il y a ".concat(String.valueOf((long)(diff / HOUR_MILLIS)).concat(" heure(s)"));
						}
						else {
							// Between 24 and 48 hours the text is "hier".
							if (diff < 48 * HOUR_MILLIS) {
								
								result = "hier";
							}
							else {
								// Whole days, truncated: 50 hours gives 2, so the text is "Il y a
								// 2 jour(s)".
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
	 * Loads the keys of every tracked quiz into quizkeyTrack, then calls _load_more_data. Both the
	 * failure path and the empty-node path still call _load_more_data, so the quiz list loads even
	 * without track data.
	 */
	public void _quizTrackDetail() {
		FirebaseDatabase.getInstance().getReference("quiztrack").
		
		addListenerForSingleValueEvent(new ValueEventListener() {
					@Override
					public void onDataChange(DataSnapshot _ds) {
						// The first read only checks whether "quiztrack" has data; the children
						// are read by a second single-value read.
						if (_ds.exists()) {
								
			// Reset the list and counter before the nested read so keys from an earlier refresh
			// are not kept.
			getQuizTrack.clear();
			quizkeyTrack.clear();
			keyTrackCounter = 0;
			quiztrack.addListenerForSingleValueEvent(new ValueEventListener() {
						@Override
						public void onDataChange(DataSnapshot _ds) {
							// Each "quiztrack" child becomes one map; a parse failure is printed
							// and reading continues with the maps already added.
							getQuizTrack = new ArrayList<>();
							try {GenericTypeIndicator<HashMap<String, Object>> _ind = new GenericTypeIndicator<HashMap<String, Object>>() {};
								for (DataSnapshot _data : _ds.getChildren()) {
									HashMap<String, Object> _map = _data.getValue(_ind);
									getQuizTrack.add(_map);
								}}
							catch (Exception _e) {
								_e.printStackTrace();
							}
							// keyTrackCounter is raised before use, so index keyTrackCounter - 1
							// walks 0 to size - 1. _load_more_data starts only after the last key
							// is added.
							while (getQuizTrack.size() > keyTrackCounter) {
								keyTrackCounter++;
								// Each track entry must have a "key" field; a missing one throws
								// and stops the loop before _load_more_data runs.
								quizkeyTrack.add(getQuizTrack.get((int)keyTrackCounter - 1).get("key").toString());
								if (getQuizTrack.size() == keyTrackCounter) {
									_load_more_data();
								}
							}
						}
						@Override
						public void onCancelled(DatabaseError _databaseError) {
							// A failed track read still loads the quiz list, with whatever
							// quizkeyTrack already holds.
							SketchwareUtil.showMessage(getApplicationContext(), "Pas de données disponible");
							_load_more_data();
										}
			});
						}
						else {
							// With no track data there are no taken quizzes to hide, so the list
							// is loaded straight away.
							_load_more_data();
						}
					}
					@Override
					public void onCancelled(DatabaseError _databaseError) {
						SketchwareUtil.showMessage(getApplicationContext(), "Pas de données disponible");
						_load_more_data();
							}
		});
	}
	
	
	/**
	 * Shows or hides the full-screen loader. It cannot be cancelled, has no title and has a
	 * transparent window, so only the inflated custom view is visible.
	 */
	public void _Custom_Loading(final boolean _show) {
		if(_show){
			if(coreprog == null){
				coreprog = new ProgressDialog(this);
				coreprog.setCancelable(false);
				coreprog.setCanceledOnTouchOutside(false);
				coreprog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				coreprog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			}
			coreprog.setMessage(null);
			// The dialog is shown before setContentView, and the custom layout is inflated again
			// on every show and replaces the previous content.
			coreprog.show();
			
			View _view = getLayoutInflater().inflate(R.layout.custom_dialog, null);
			LinearLayout linear_base = (LinearLayout) _view.findViewById(R.id.linear_base);
			GradientDrawable gd = new GradientDrawable();
			// A fully transparent rounded background, so the view's corner radius does not show a
			// visible box behind the content.
			gd.setColor(Color.parseColor("#00000000")); 
			gd.setCornerRadius(100);
			linear_base.setBackground(gd);
			
			coreprog.setContentView(_view);
		}
		else {
			if (coreprog != null){
				coreprog.dismiss();
			}
		}
	}
	private ProgressDialog coreprog;
	
	
	/**
	 * Shows a short toast using the application context.
	 */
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
	
	/**
	 * Returns a value from _min to _max, both included: for 1 and 6, nextInt(6) gives 0 to 5, and
	 * adding 1 gives 1 to 6. _max must not be less than _min.
	 */
	@Deprecated
	public int getRandom(int _min, int _max) {
		Random random = new Random();
		return random.nextInt(_max - _min + 1) + _min;
	}
	
	/**
	 * Collects the checked positions of a choice-mode ListView as doubles, keeping only entries
	 * whose value is true.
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
	 * Converts a dp value to pixels with the current display density.
	 */
	@Deprecated
	public float getDip(int _input){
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
	 * Binds each quiz map to a row card. Both callers pass mp itself, so the _data it counts and
	 * the mp that getView reads are one list.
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
			// A recycled row view is reused as is; every field is set again below so no value from
			// an earlier row stays on screen.
			if (_view == null) {
				_view = _inflater.inflate(R.layout.teststudent, null);
			}
			
			final LinearLayout linear8 = _view.findViewById(R.id.linear8);
			final LinearLayout linear1 = _view.findViewById(R.id.linear1);
			final LinearLayout linear2Tails = _view.findViewById(R.id.linear2Tails);
			final LinearLayout linear3 = _view.findViewById(R.id.linear3);
			final LinearLayout linear4 = _view.findViewById(R.id.linear4);
			final TextView textview5MS = _view.findViewById(R.id.textview5MS);
			final TextView matiere = _view.findViewById(R.id.matiere);
			final TextView description = _view.findViewById(R.id.descript);
			final LinearLayout linear5 = _view.findViewById(R.id.linear5);
			final LinearLayout linear6 = _view.findViewById(R.id.linear6);
			final LinearLayout linear7 = _view.findViewById(R.id.linear7);
			final CircleImageView circleimageview1 = _view.findViewById(R.id.circleimageview1);
			final TextView date = _view.findViewById(R.id.date);
			final TextView datelimit = _view.findViewById(R.id.datelimit);
			final TextView totalpoints = _view.findViewById(R.id.totalpoints);
			final TextView textview49ProfName = _view.findViewById(R.id.textview49ProfName);
			final TextView textview4 = _view.findViewById(R.id.textview4);
			final TextView textview3ButtonEffectuerTest = _view.findViewById(R.id.textview3ButtonEffectuerTest);
			final ImageView imageview2 = _view.findViewById(R.id.imageview2);
			
			// The status line is hidden on every bind.
			textview4.setVisibility(View.GONE);
			// Three seconds after a bind, the shared progress dialog is dismissed on the UI
			// thread; this is what closes the "Refreshing..." dialog after a refresh.
			_timer.schedule(timer = new TimerTask() {
				@Override
				public void run() {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							
							_showProgressDialog(false, "", "");
						}
					});
				}
			}, 3000);
			final Animation ani = AnimationUtils.loadAnimation(getApplicationContext(), android.R.anim.slide_in_left);
			ani.setDuration(700);
			linear1.startAnimation(ani);
			// A rounded dark card background with no stroke, built inline: the arguments are
			// corner radius, stroke width, stroke colour and fill.
			linear1.setBackground(new GradientDrawable() {
					public GradientDrawable getIns(int a, int b, int c, int d) {
							this.setCornerRadius(a);
							this.setStroke(b, c);
							this.setColor(d);
							return this;}}.getIns(21, 0, 0, 0xff2d325a));
			textview3ButtonEffectuerTest.setBackground(new GradientDrawable() {
					public GradientDrawable getIns(int a, int b, int c, int d) {
							this.setCornerRadius(a);
							this.setStroke(b, c);
							this.setColor(d);
							return this;}}.getIns(80, 0, 0, 0xFFFFFFFF));
			circleimageview1.setBorderColor(0xFFFFFFFF);circleimageview1.setBorderWidth(2);
			// Each label adds a French prefix to the stored field; a missing field throws while
			// the row is drawn.
			matiere.setText("Matière: ".concat(mp.get(_position).get("matiere").toString()));
			description.setText("Description\n".concat(mp.get(_position).get("description").toString()));
			date.setText("Date de mise en ligne: ".concat(mp.get(_position).get("date").toString()));
			datelimit.setText("Date d'éxpiration: ".concat(mp.get(_position).get("date limite").toString()));
			textview49ProfName.setText("Professeur : ".concat(mp.get(_position).get("nom complet").toString()));
			// Glide loads the teacher's photo from the stored URL into the round image.
			Glide.with(getApplicationContext()).load(Uri.parse(mp.get(_position).get("photo").toString())).into(circleimageview1);
			// The total is the sum of the twelve per-question points, truncated to a whole number:
			// twelve questions at 2.5 give "Total points: 30". A value that does not parse as a
			// number throws.
			totalpoints.setText("Total points: ".concat(String.valueOf((long)(Double.parseDouble(mp.get(_position).get("pointQ1").toString()) + Double.parseDouble(mp.get(_position).get("pointQ2").toString()) + Double.parseDouble(mp.get(_position).get("pointQ3").toString()) + Double.parseDouble(mp.get(_position).get("pointQ4").toString()) + Double.parseDouble(mp.get(_position).get("pointQ5").toString()) + Double.parseDouble(mp.get(_position).get("pointQ6").toString()) + Double.parseDouble(mp.get(_position).get("pointQ7").toString()) + Double.parseDouble(mp.get(_position).get("pointQ8").toString()) + Double.parseDouble(mp.get(_position).get("pointQ9").toString()) + Double.parseDouble(mp.get(_position).get("pointQ10").toString()) + Double.parseDouble(mp.get(_position).get("pointQ11").toString()) + Double.parseDouble(mp.get(_position).get("pointQ12").toString())))));
			textview5MS.setText("");
			// "ms" holds the publication time in epoch milliseconds, shown as a relative age.
			_GetTimeAgo(Double.parseDouble(mp.get(_position).get("ms").toString()), textview5MS);
			textview3ButtonEffectuerTest.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View _view) {
							calendar = Calendar.getInstance();
			dteChk = Double.parseDouble(new SimpleDateFormat("yyyyMMdd").format(calendar.getTime()));
			// When the status line reads the expired-time text, the test is refused with a message
			// and no dialog is shown.
			if (textview4.getText().toString().equals("Status: Temps ecoulé")) {
				SketchwareUtil.showMessage(getApplicationContext(), "Accès refusé!");
			}
			else {
				dialog.setTitle("Message important*");
				dialog.setMessage("Attention!  Une fois le test est commencé, si vous l\'annulez, il sera perdu définitivement, l\'administration ne pourra rien faire pour vous.\n❌Appel interdit\n❌Chat interdit\n❌Chrome interdit\n✅Bonne connexion internet\n❌Ouverture d\'autres apps interdit\n❌Défiler la barre de tâche interdit\n✅ Vous avez 30 secondes pour repondre chaque question.\n😇Bonne chance!\n\nPowered by Studio Alpha.");
				// Confirming copies the chosen quiz into preferences and opens the test screen.
				// Each preference is written with commit(), which writes at once, so
				// TestTakerActivity can read them when it starts.
				dialog.setPositiveButton("Oui continuer", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface _dialog, int _which) {
								_showProgressDialog(true, "", "Préparation de votre test...");
								// Stores the quiz's maximum score with the same twelve-point sum
								// shown on the card.
								student.edit().putString("quizTotal", String.valueOf((long)(Double.parseDouble(mp.get(_position).get("pointQ1").toString()) + Double.parseDouble(mp.get(_position).get("pointQ2").toString()) + Double.parseDouble(mp.get(_position).get("pointQ3").toString()) + Double.parseDouble(mp.get(_position).get("pointQ4").toString()) + Double.parseDouble(mp.get(_position).get("pointQ5").toString()) + Double.parseDouble(mp.get(_position).get("pointQ6").toString()) + Double.parseDouble(mp.get(_position).get("pointQ7").toString()) + Double.parseDouble(mp.get(_position).get("pointQ8").toString()) + Double.parseDouble(mp.get(_position).get("pointQ9").toString()) + Double.parseDouble(mp.get(_position).get("pointQ10").toString()) + Double.parseDouble(mp.get(_position).get("pointQ11").toString()) + Double.parseDouble(mp.get(_position).get("pointQ12").toString())))).commit();
								// The chosen quiz's key is kept in getCurrentTestKey and copied
								// into mapQui with every field the test screen may need.
								getCurrentTestKey = mp.get(_position).get("key").toString();
								mapQui = new HashMap<>();
								mapQui.put("key", getCurrentTestKey);
								mapQui.put("nom complet", mp.get(_position).get("nom complet").toString());
								mapQui.put("id", mp.get(_position).get("id").toString());
								mapQui.put("classe", mp.get(_position).get("classe").toString());
								mapQui.put("date limite", mp.get(_position).get("date limite").toString());
								// Flags in the preferences that a test is being started.
								student.edit().putString("initializer", "true").commit();
								mapQui.put("description", mp.get(_position).get("description").toString());
								mapQui.put("matiere", mp.get(_position).get("matiere").toString());
								mapQui.put("date", mp.get(_position).get("date").toString());
								mapQui.put("date track limit", mp.get(_position).get("date track limit").toString());
								mapQui.put("photo", mp.get(_position).get("photo").toString());
								mapQui.put("question1", mp.get(_position).get("question1").toString());
								mapQui.put("choix1Q1", mp.get(_position).get("choix1Q1").toString());
								mapQui.put("choix2Q1", mp.get(_position).get("choix2Q1").toString());
								mapQui.put("choix3Q1", mp.get(_position).get("choix3Q1").toString());
								mapQui.put("reponseQ1", mp.get(_position).get("reponseQ1").toString());
								mapQui.put("pointQ1", mp.get(_position).get("pointQ1").toString());
								mapQui.put("question2", mp.get(_position).get("question2").toString());
								mapQui.put("choix1Q2", mp.get(_position).get("choix1Q2").toString());
								mapQui.put("choix2Q2", mp.get(_position).get("choix2Q2").toString());
								mapQui.put("choix3Q2", mp.get(_position).get("choix3Q2").toString());
								mapQui.put("reponseQ2", mp.get(_position).get("reponseQ2").toString());
								mapQui.put("pointQ2", mp.get(_position).get("pointQ2").toString());
								mapQui.put("question3", mp.get(_position).get("question3").toString());
								mapQui.put("choix1Q3", mp.get(_position).get("choix1Q3").toString());
								mapQui.put("choix2Q3", mp.get(_position).get("choix2Q3").toString());
								mapQui.put("choix3Q3", mp.get(_position).get("choix3Q3").toString());
								mapQui.put("reponseQ3", mp.get(_position).get("reponseQ3").toString());
								mapQui.put("pointQ3", mp.get(_position).get("pointQ3").toString());
								mapQui.put("question4", mp.get(_position).get("question4").toString());
								mapQui.put("choix1Q4", mp.get(_position).get("choix1Q4").toString());
								mapQui.put("choix2Q4", mp.get(_position).get("choix2Q4").toString());
								mapQui.put("choix3Q4", mp.get(_position).get("choix3Q4").toString());
								mapQui.put("reponseQ4", mp.get(_position).get("reponseQ4").toString());
								mapQui.put("pointQ4", mp.get(_position).get("pointQ4").toString());
								mapQui.put("question5", mp.get(_position).get("question5").toString());
								mapQui.put("choix1Q5", mp.get(_position).get("choix1Q5").toString());
								mapQui.put("choix2Q5", mp.get(_position).get("choix2Q5").toString());
								mapQui.put("choix3Q5", mp.get(_position).get("choix3Q5").toString());
								mapQui.put("reponseQ5", mp.get(_position).get("reponseQ5").toString());
								mapQui.put("pointQ5", mp.get(_position).get("pointQ5").toString());
								mapQui.put("question6", mp.get(_position).get("question6").toString());
								mapQui.put("choix1Q6", mp.get(_position).get("choix1Q6").toString());
								mapQui.put("choix2Q6", mp.get(_position).get("choix2Q6").toString());
								mapQui.put("choix3Q6", mp.get(_position).get("choix3Q6").toString());
								mapQui.put("reponseQ6", mp.get(_position).get("reponseQ6").toString());
								mapQui.put("pointQ6", mp.get(_position).get("pointQ6").toString());
								mapQui.put("question7", mp.get(_position).get("question7").toString());
								mapQui.put("choix1Q7", mp.get(_position).get("choix1Q7").toString());
								mapQui.put("choix2Q7", mp.get(_position).get("choix2Q7").toString());
								mapQui.put("choix3Q7", mp.get(_position).get("choix3Q7").toString());
								mapQui.put("reponseQ7", mp.get(_position).get("reponseQ7").toString());
								mapQui.put("pointQ7", mp.get(_position).get("pointQ7").toString());
								mapQui.put("question8", mp.get(_position).get("question8").toString());
								mapQui.put("choix1Q8", mp.get(_position).get("choix1Q8").toString());
								mapQui.put("choix2Q8", mp.get(_position).get("choix2Q8").toString());
								mapQui.put("choix3Q8", mp.get(_position).get("choix3Q8").toString());
								mapQui.put("reponseQ8", mp.get(_position).get("reponseQ8").toString());
								mapQui.put("pointQ8", mp.get(_position).get("pointQ8").toString());
								mapQui.put("question9", mp.get(_position).get("question9").toString());
								mapQui.put("choix1Q9", mp.get(_position).get("choix1Q9").toString());
								mapQui.put("choix2Q9", mp.get(_position).get("choix2Q9").toString());
								mapQui.put("choix3Q9", mp.get(_position).get("choix3Q9").toString());
								mapQui.put("reponseQ9", mp.get(_position).get("reponseQ9").toString());
								mapQui.put("pointQ9", mp.get(_position).get("pointQ9").toString());
								mapQui.put("question10", mp.get(_position).get("question10").toString());
								mapQui.put("choix1Q10", mp.get(_position).get("choix1Q10").toString());
								mapQui.put("choix2Q10", mp.get(_position).get("choix2Q10").toString());
								mapQui.put("choix3Q10", mp.get(_position).get("choix3Q10").toString());
								mapQui.put("reponseQ10", mp.get(_position).get("reponseQ10").toString());
								mapQui.put("pointQ10", mp.get(_position).get("pointQ10").toString());
								mapQui.put("question11", mp.get(_position).get("question11").toString());
								mapQui.put("choix1Q11", mp.get(_position).get("choix1Q11").toString());
								mapQui.put("choix2Q11", mp.get(_position).get("choix2Q11").toString());
								mapQui.put("choix3Q11", mp.get(_position).get("choix3Q11").toString());
								mapQui.put("reponseQ11", mp.get(_position).get("reponseQ11").toString());
								mapQui.put("pointQ11", mp.get(_position).get("pointQ11").toString());
								mapQui.put("question12", mp.get(_position).get("question12").toString());
								mapQui.put("choix1Q12", mp.get(_position).get("choix1Q12").toString());
								mapQui.put("choix2Q12", mp.get(_position).get("choix2Q12").toString());
								mapQui.put("choix3Q12", mp.get(_position).get("choix3Q12").toString());
								mapQui.put("reponseQ12", mp.get(_position).get("reponseQ12").toString());
								mapQui.put("pointQ12", mp.get(_position).get("pointQ12").toString());
								// Resets the stored "violation" value before a new test begins.
								nativeAd.edit().putString("violation", "").commit();
								// The whole quiz is passed on as JSON under "quiz" in the student
								// preferences, not in the intent.
								student.edit().putString("quiz", new Gson().toJson(mapQui)).commit();
								// CLEAR_TOP plus finish() means going back from the test does not
								// return to this list.
								intent.setClass(getApplicationContext(), TestTakerActivity.class);
								intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								startActivity(intent);
								finish();
							}
						});
				// "Plus tard" only closes the dialog; nothing is saved.
				dialog.setNegativeButton("Plus tard", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface _dialog, int _which) {
								
							}
						});
				// Only the two buttons can close the warning, so the start of a test always goes
				// through an explicit choice.
				dialog.setCancelable(false);
				dialog.create().show();
			}
						}
			});
			
			return _view;
		}
	}
}
