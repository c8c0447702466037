/*
 * Runs a timed test of twelve questions, each with three choices, for a student. The quiz comes
 * from a JSON string in the student preferences, and progress, results and notices go to the
 * Firebase Realtime Database. The current question number is kept as text in the quizLevel view. A
 * tap on an answer row scores it, then one-shot tasks on a shared Timer hide the question, load
 * the next one from mapQui by keys such as question3 or choix2Q3, and reveal it. A countdown that
 * ticks once a second counts an unanswered question as wrong when it reaches 30. Leaving the
 * screen sets a violation flag that onResume turns into an ended test, and after question 12
 * _sendQuizReport stores the result, sends two notices and opens TakeTestActivity.
 */
package com.melrimex.user.lmnormaliensm;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.transition.AutoTransition;
import android.transition.TransitionManager;
import android.util.SparseBooleanArray;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.Glide;
import com.google.android.gms.ads.MobileAds;
import com.google.firebase.FirebaseApp;
import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.GenericTypeIndicator;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The lifecycle order matters here. onCreate binds views and registers listeners, onPostCreate
 * parses the quiz and starts the countdown, and onResume runs after both. So by the time onResume
 * or onStop reads mapQui, it has been parsed.
 */
public class TestTakerActivity extends AppCompatActivity {
	
	/**
	 * One java.util.Timer runs every delayed and repeating task in this screen, one at a time, on
	 * its own background thread. Each task therefore posts its view work to the main thread with
	 * runOnUiThread. onDestroy cancels this Timer, which drops any task still waiting to run.
	 */
	private Timer _timer = new Timer();
	/**
	 * The database reference fields below are built from this instance while the activity object
	 * is being constructed, before onCreate runs.
	 */
	private FirebaseDatabase _firebase = FirebaseDatabase.getInstance();
	
	private LinearLayout linear1;
	private LinearLayout vscroll2;
	private LinearLayout linear2;
	private LinearLayout linear7;
	private TextView textview5;
	/**
	 * Holds the current question number, "1" to "12", as text. The answer handlers and the
	 * countdown read it to choose which reponseQ and question keys apply, then write the next
	 * number into it. This view is therefore the test's only record of position.
	 */
	private TextView quizLevel;
	private TextView textview7;
	private TextView textview8;
	/**
	 * Shows the point value of the question on screen. A correct answer adds Double.parseDouble of
	 * this text to the score, so it must always be loaded together with quizLevel.
	 */
	private TextView textview9Points;
	private TextView textview49;
	private ImageView imageview40;
	/**
	 * Shows the seconds spent on the current question. It is copied from questionTimTrack on every
	 * countdown tick and set back to 0 when the next question is loaded.
	 */
	private TextView textview46Timing;
	private LinearLayout linear3;
	/**
	 * Round image that the profil listener fills with the Photo URL of the database child whose
	 * key matches mapQui's id.
	 */
	private CircleImageView circleimageview1;
	private LinearLayout linear4;
	private LinearLayout linear146;
	private ImageView imageview1;
	private TextView textview48;
	private LinearLayout linear5Quiz;
	private LinearLayout linear10;
	private TextView textview47Header;
	/**
	 * Card that onPostCreate styles with a gradient and a white stroke.
	 * _startAnimAndMkeWidgetVisible shows it again with each new question.
	 */
	private LinearLayout linear8;
	/**
	 * The three answer rows. Their enabled state also marks whether the question is still open,
	 * because the countdown times a question out only while linearR1 is enabled.
	 */
	private LinearLayout linearR1;
	private LinearLayout linearR2;
	private LinearLayout linearR3;
	private LinearLayout linear145;
	/**
	 * Question text. It turns INVISIBLE rather than GONE while hidden, so it keeps its space in
	 * the layout.
	 */
	private TextView textview48QuiQuest;
	private LottieAnimationView lottie1;
	private LinearLayout linear136;
	private LinearLayout linear137;
	private TextView textview43;
	/**
	 * Choice texts. A wrong answer records the text of the tapped row in incorrectAnswerTrack, not
	 * the row number.
	 */
	private TextView qCh1;
	private ImageView imageview43;
	private LinearLayout linear140;
	private LinearLayout linear141;
	private TextView textview44;
	private TextView qCh2;
	private ImageView imageview44;
	private LinearLayout linear143;
	private LinearLayout linear144;
	private TextView textview45;
	private TextView qCh3;
	private ImageView imageview45;
	private LinearLayout linear5;
	private LinearLayout linear13;
	
	/**
	 * Student preferences read here: id, nom, cla, photo, the quiz JSON under quiz, the expected
	 * total under quizTotal, and the initializer flag that decides whether the countdown starts.
	 */
	private SharedPreferences student;
	private AlertDialog.Builder dialog;
	private RequestNetwork net;
	private RequestNetwork.RequestListener _net_request_listener;
	private ProgressDialog prog;
	private ProgressDialog coreprog;
	/**
	 * Holds the violation flag ("true" or "false") and keySet. onStop writes them and onResume
	 * reads them, so the flag survives the activity being stopped and resumed.
	 */
	private SharedPreferences nativeAd;
	
	/**
	 * The quiz as parsed by Gson in onPostCreate. It holds question1 to question12, choix1Q1 to
	 * choix3Q12, reponseQ1 to reponseQ12 and pointQ1 to pointQ12, plus key, id, nom complet,
	 * photo, matiere, description and date. Every read calls toString on the value, so each key
	 * the test reaches must be present.
	 */
	private HashMap<String, Object> mapQui = new HashMap<>();
	/**
	 * Map reused for several writes: the quiztrack marker on exit or completion, then the full
	 * result record in _sendQuizReport.
	 */
	private HashMap<String, Object> quiTrack = new HashMap<>();
	private String key = "";
	private String getCurrentTestKey = "";
	/**
	 * Set to "1", "2" or "3" by the tapped row and compared as text with the reponseQ value of the
	 * current level.
	 */
	private String getQuiCurrentUserAnswer = "";
	/**
	 * Report of missed questions, built newest first. Each miss or timeout is put in front as a
	 * Question / Réponse incorrecte block, joined to the older text by one newline. After misses
	 * on questions 2 and 5, for example, the question-5 block comes first.
	 */
	private String incorrectAnswerTrack = "";
	private double limit = 0;
	private double dteChk = 0;
	/**
	 * Seconds on the current question. The countdown adds one per tick, and the counter goes back
	 * to 0 either 800 ms after an answer or when a timeout occurs.
	 */
	private double questionTimTrack = 0;
	/**
	 * The tallies are doubles and are written in the report through a long cast. userTotalScrores
	 * sums the points text of every correctly answered question.
	 */
	private double userCorrectAnswer = 0;
	private double userIncorectAnswer = 0;
	private double userTotalScrores = 0;
	/**
	 * Child key of the result record under quizdone. It is also stored inside the record as key.
	 */
	private String keyQuizDone = "";
	/**
	 * Map reused for the two notification records sent by _sendQuizReport.
	 */
	private HashMap<String, Object> prof = new HashMap<>();
	/**
	 * Child key of the notification being written; a fresh one is taken for each of the two
	 * notices.
	 */
	private String keyMsg = "";
	/**
	 * Presence record written once in onPostCreate under onlinetrack, keyed by the student id.
	 */
	private HashMap<String, Object> onlinTrck = new HashMap<>();
	private ArrayList<HashMap<String, Object>> listMatiere = new ArrayList<>();
	private ArrayList<String> matier = new ArrayList<>();
	
	/**
	 * Database nodes used here: quizdone receives the result, quiztrack a marker per student and
	 * quiz, notification center the two notices, Liste prof the photo source, and onlinetrack the
	 * presence record.
	 */
	private DatabaseReference quiz = _firebase.getReference("quiz");
	private ChildEventListener _quiz_child_listener;
	private DatabaseReference quizdone = _firebase.getReference("quizdone");
	private ChildEventListener _quizdone_child_listener;
	private DatabaseReference quiztrack = _firebase.getReference("quiztrack");
	private ChildEventListener _quiztrack_child_listener;
	private Calendar calendar = Calendar.getInstance();
	private Intent intent = new Intent();
	/**
	 * Field reused for every one-shot task. Assigning a new task does not cancel the earlier one,
	 * because the Timer keeps its own reference to each scheduled task.
	 */
	private TimerTask timer;
	/**
	 * Repeating one-second task created by _test_Initializer. A cancelled TimerTask cannot be
	 * scheduled again, so once onStop, onBackPressed, onResume or the last question cancels it,
	 * timing is over for this activity instance.
	 */
	private TimerTask countdown;
	private DatabaseReference notification = _firebase.getReference("notification center");
	private ChildEventListener _notification_child_listener;
	private DatabaseReference profil = _firebase.getReference("Liste prof");
	private ChildEventListener _profil_child_listener;
	private DatabaseReference onlinetrack = _firebase.getReference("onlinetrack");
	private ChildEventListener _onlinetrack_child_listener;
	
	@Override
	protected void onCreate(Bundle _savedInstanceState) {
		super.onCreate(_savedInstanceState);
		setContentView(R.layout.test_taker);
		initialize(_savedInstanceState);
		// By the time this line runs, the field initializers above have already called
		// FirebaseDatabase.getInstance.
		FirebaseApp.initializeApp(this);
		MobileAds.initialize(this);
		// initializeLogic has an empty body. The quiz is loaded and started in onPostCreate, which
		// Android calls after onStart.
		initializeLogic();
	}
	
	/**
	 * Binds views, opens the two preference files and registers six database child listeners. Only
	 * the profil listener acts on its data; the others decode each snapshot into locals and drop
	 * them.
	 */
	private void initialize(Bundle _savedInstanceState) {
		linear1 = (LinearLayout) findViewById(R.id.linear1);
		vscroll2 = (LinearLayout) findViewById(R.id.vscroll2);
		linear2 = (LinearLayout) findViewById(R.id.linear2);
		linear7 = (LinearLayout) findViewById(R.id.linear7);
		textview5 = (TextView) findViewById(R.id.textview5);
		quizLevel = (TextView) findViewById(R.id.quizLevel);
		textview7 = (TextView) findViewById(R.id.textview7);
		textview8 = (TextView) findViewById(R.id.textview8);
		textview9Points = (TextView) findViewById(R.id.textview9Points);
		textview49 = (TextView) findViewById(R.id.textview49);
		imageview40 = (ImageView) findViewById(R.id.imageview40);
		textview46Timing = (TextView) findViewById(R.id.textview46Timing);
		linear3 = (LinearLayout) findViewById(R.id.linear3);
		circleimageview1 = (CircleImageView) findViewById(R.id.circleimageview1);
		linear4 = (LinearLayout) findViewById(R.id.linear4);
		linear146 = (LinearLayout) findViewById(R.id.linear146);
		imageview1 = (ImageView) findViewById(R.id.imageview1);
		textview48 = (TextView) findViewById(R.id.textview48);
		linear5Quiz = (LinearLayout) findViewById(R.id.linear5Quiz);
		linear10 = (LinearLayout) findViewById(R.id.linear10);
		textview47Header = (TextView) findViewById(R.id.textview47Header);
		linear8 = (LinearLayout) findViewById(R.id.linear8);
		linearR1 = (LinearLayout) findViewById(R.id.linearR1);
		linearR2 = (LinearLayout) findViewById(R.id.linearR2);
		linearR3 = (LinearLayout) findViewById(R.id.linearR3);
		linear145 = (LinearLayout) findViewById(R.id.linear145);
		textview48QuiQuest = (TextView) findViewById(R.id.textview48QuiQuest);
		lottie1 = (LottieAnimationView) findViewById(R.id.lottie1);
		linear136 = (LinearLayout) findViewById(R.id.linear136);
		linear137 = (LinearLayout) findViewById(R.id.linear137);
		textview43 = (TextView) findViewById(R.id.textview43);
		qCh1 = (TextView) findViewById(R.id.qCh1);
		imageview43 = (ImageView) findViewById(R.id.imageview43);
		linear140 = (LinearLayout) findViewById(R.id.linear140);
		linear141 = (LinearLayout) findViewById(R.id.linear141);
		textview44 = (TextView) findViewById(R.id.textview44);
		qCh2 = (TextView) findViewById(R.id.qCh2);
		imageview44 = (ImageView) findViewById(R.id.imageview44);
		linear143 = (LinearLayout) findViewById(R.id.linear143);
		linear144 = (LinearLayout) findViewById(R.id.linear144);
		textview45 = (TextView) findViewById(R.id.textview45);
		qCh3 = (TextView) findViewById(R.id.qCh3);
		imageview45 = (ImageView) findViewById(R.id.imageview45);
		linear5 = (LinearLayout) findViewById(R.id.linear5);
		linear13 = (LinearLayout) findViewById(R.id.linear13);
		// Both preference files are opened by name in MODE_PRIVATE, so any screen in the app that
		// uses the same name reads and writes the same values.
		student = getSharedPreferences("student", Activity.MODE_PRIVATE);
		dialog = new AlertDialog.Builder(this);
		net = new RequestNetwork(this);
		nativeAd = getSharedPreferences("nativeAd", Activity.MODE_PRIVATE);
		
		// Each row forwards to the handler for its own choice number: row 1 to _choic1, row 2 to
		// _choic2, row 3 to _choic3.
		linearR1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				_choic1();
			}
		});
		
		linearR2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				_choic2();
			}
		});
		
		linearR3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				_choic3();
			}
		});
		
		// Listener on quiz that decodes each child but keeps nothing. The listeners on quizdone,
		// quiztrack, notification center and onlinetrack have the same shape.
		_quiz_child_listener = new ChildEventListener() {
			@Override
			public void onChildAdded(DataSnapshot _param1, String _param2) {
				// The anonymous GenericTypeIndicator subclass keeps the HashMap<String, Object>
				// type at runtime, which getValue needs to build a typed map despite erasure.
				GenericTypeIndicator<HashMap<String, Object>> _ind = new GenericTypeIndicator<HashMap<String, Object>>() {};
				String _childKey = _param1.getKey();
				HashMap<String, Object> _childValue = _param1.getValue(_ind);
				
			}
			
			@Override
			public void onChildChanged(DataSnapshot _param1, String _param2) {
				GenericTypeIndicator<HashMap<String, Object>> _ind = new GenericTypeIndicator<HashMap<String, Object>>() {};
				String _childKey = _param1.getKey();
				HashMap<String, Object> _childValue = _param1.getValue(_ind);
				
			}
			
			@Override
			public void onChildMoved(DataSnapshot _param1, String _param2) {
				
			}
			
			@Override
			public void onChildRemoved(DataSnapshot _param1) {
				GenericTypeIndicator<HashMap<String, Object>> _ind = new GenericTypeIndicator<HashMap<String, Object>>() {};
				String _childKey = _param1.getKey();
				HashMap<String, Object> _childValue = _param1.getValue(_ind);
				
			}
			
			@Override
			public void onCancelled(DatabaseError _param1) {
				final int _errorCode = _param1.getCode();
				final String _errorMessage = _param1.getMessage();
				
			}
		};
		// Adding a child listener makes Firebase deliver every existing child through
		// onChildAdded, then report later changes until onDestroy calls removeEventListener.
		quiz.addChildEventListener(_quiz_child_listener);
		
		_quizdone_child_listener = new ChildEventListener() {
			@Override
			public void onChildAdded(DataSnapshot _param1, String _param2) {
				GenericTypeIndicator<HashMap<String, Object>> _ind = new GenericTypeIndicator<HashMap<String, Object>>() {};
				String _childKey = _param1.getKey();
				HashMap<String, Object> _childValue = _param1.getValue(_ind);
				
			}
			
			@Override
			public void onChildChanged(DataSnapshot _param1, String _param2) {
				GenericTypeIndicator<HashMap<String, Object>> _ind = new GenericTypeIndicator<HashMap<String, Object>>() {};
				String _childKey = _param1.getKey();
				HashMap<String, Object> _childValue = _param1.getValue(_ind);
				
			}
			
			@Override
			public void onChildMoved(DataSnapshot _param1, String _param2) {
				
			}
			
			@Override
			public void onChildRemoved(DataSnapshot _param1) {
				GenericTypeIndicator<HashMap<String, Object>> _ind = new GenericTypeIndicator<HashMap<String, Object>>() {};
				String _childKey = _param1.getKey();
				HashMap<String, Object> _childValue = _param1.getValue(_ind);
				
			}
			
			@Override
			public void onCancelled(DatabaseError _param1) {
				final int _errorCode = _param1.getCode();
				final String _errorMessage = _param1.getMessage();
				
			}
		};
		quizdone.addChildEventListener(_quizdone_child_listener);
		
		_quiztrack_child_listener = new ChildEventListener() {
			@Override
			public void onChildAdded(DataSnapshot _param1, String _param2) {
				GenericTypeIndicator<HashMap<String, Object>> _ind = new GenericTypeIndicator<HashMap<String, Object>>() {};
				String _childKey = _param1.getKey();
				HashMap<String, Object> _childValue = _param1.getValue(_ind);
				
			}
			
			@Override
			public void onChildChanged(DataSnapshot _param1, String _param2) {
				GenericTypeIndicator<HashMap<String, Object>> _ind = new GenericTypeIndicator<HashMap<String, Object>>() {};
				String _childKey = _param1.getKey();
				HashMap<String, Object> _childValue = _param1.getValue(_ind);
				
			}
			
			@Override
			public void onChildMoved(DataSnapshot _param1, String _param2) {
				
			}
			
			@Override
			public void onChildRemoved(DataSnapshot _param1) {
				GenericTypeIndicator<HashMap<String, Object>> _ind = new GenericTypeIndicator<HashMap<String, Object>>() {};
				String _childKey = _param1.getKey();
				HashMap<String, Object> _childValue = _param1.getValue(_ind);
				
			}
			
			@Override
			public void onCancelled(DatabaseError _param1) {
				final int _errorCode = _param1.getCode();
				final String _errorMessage = _param1.getMessage();
				
			}
		};
		quiztrack.addChildEventListener(_quiztrack_child_listener);
		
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
		
		_notification_child_listener = new ChildEventListener() {
			@Override
			public void onChildAdded(DataSnapshot _param1, String _param2) {
				GenericTypeIndicator<HashMap<String, Object>> _ind = new GenericTypeIndicator<HashMap<String, Object>>() {};
				String _childKey = _param1.getKey();
				HashMap<String, Object> _childValue = _param1.getValue(_ind);
				
			}
			
			@Override
			public void onChildChanged(DataSnapshot _param1, String _param2) {
				GenericTypeIndicator<HashMap<String, Object>> _ind = new GenericTypeIndicator<HashMap<String, Object>>() {};
				String _childKey = _param1.getKey();
				HashMap<String, Object> _childValue = _param1.getValue(_ind);
				
			}
			
			@Override
			public void onChildMoved(DataSnapshot _param1, String _param2) {
				
			}
			
			@Override
			public void onChildRemoved(DataSnapshot _param1) {
				GenericTypeIndicator<HashMap<String, Object>> _ind = new GenericTypeIndicator<HashMap<String, Object>>() {};
				String _childKey = _param1.getKey();
				HashMap<String, Object> _childValue = _param1.getValue(_ind);
				
			}
			
			@Override
			public void onCancelled(DatabaseError _param1) {
				final int _errorCode = _param1.getCode();
				final String _errorMessage = _param1.getMessage();
				
			}
		};
		notification.addChildEventListener(_notification_child_listener);
		
		// Looks for the child of Liste prof whose key equals mapQui's id, the same value the
		// report later stores as id professeur, and loads its photo.
		_profil_child_listener = new ChildEventListener() {
			@Override
			public void onChildAdded(DataSnapshot _param1, String _param2) {
				GenericTypeIndicator<HashMap<String, Object>> _ind = new GenericTypeIndicator<HashMap<String, Object>>() {};
				String _childKey = _param1.getKey();
				HashMap<String, Object> _childValue = _param1.getValue(_ind);
				// While mapQui is still empty or has been cleared, get returns null and
				// String.equals(null) is false, so no image is loaded.
				if (_childKey.equals(mapQui.get("id"))) {
					// Glide gets the application context, so the load follows the application's
					// lifetime rather than this activity's. The matching child must carry a Photo
					// field, because toString is called on it.
					Glide.with(getApplicationContext()).load(Uri.parse(_childValue.get("Photo").toString())).into(circleimageview1);
				}
				
			}
			
			// A changed Photo on the matching node reloads the image, so the round view follows
			// later edits.
			@Override
			public void onChildChanged(DataSnapshot _param1, String _param2) {
				GenericTypeIndicator<HashMap<String, Object>> _ind = new GenericTypeIndicator<HashMap<String, Object>>() {};
				String _childKey = _param1.getKey();
				HashMap<String, Object> _childValue = _param1.getValue(_ind);
				if (_childKey.equals(mapQui.get("id"))) {
					Glide.with(getApplicationContext()).load(Uri.parse(_childValue.get("Photo").toString())).into(circleimageview1);
				}
				
			}
			
			@Override
			public void onChildMoved(DataSnapshot _param1, String _param2) {
				
			}
			
			@Override
			public void onChildRemoved(DataSnapshot _param1) {
				GenericTypeIndicator<HashMap<String, Object>> _ind = new GenericTypeIndicator<HashMap<String, Object>>() {};
				String _childKey = _param1.getKey();
				HashMap<String, Object> _childValue = _param1.getValue(_ind);
				
			}
			
			@Override
			public void onCancelled(DatabaseError _param1) {
				final int _errorCode = _param1.getCode();
				final String _errorMessage = _param1.getMessage();
				
			}
		};
		profil.addChildEventListener(_profil_child_listener);
		
		_onlinetrack_child_listener = new ChildEventListener() {
			@Override
			public void onChildAdded(DataSnapshot _param1, String _param2) {
				GenericTypeIndicator<HashMap<String, Object>> _ind = new GenericTypeIndicator<HashMap<String, Object>>() {};
				String _childKey = _param1.getKey();
				HashMap<String, Object> _childValue = _param1.getValue(_ind);
				
			}
			
			@Override
			public void onChildChanged(DataSnapshot _param1, String _param2) {
				GenericTypeIndicator<HashMap<String, Object>> _ind = new GenericTypeIndicator<HashMap<String, Object>>() {};
				String _childKey = _param1.getKey();
				HashMap<String, Object> _childValue = _param1.getValue(_ind);
				
			}
			
			@Override
			public void onChildMoved(DataSnapshot _param1, String _param2) {
				
			}
			
			@Override
			public void onChildRemoved(DataSnapshot _param1) {
				GenericTypeIndicator<HashMap<String, Object>> _ind = new GenericTypeIndicator<HashMap<String, Object>>() {};
				String _childKey = _param1.getKey();
				HashMap<String, Object> _childValue = _param1.getValue(_ind);
				
			}
			
			@Override
			public void onCancelled(DatabaseError _param1) {
				final int _errorCode = _param1.getCode();
				final String _errorMessage = _param1.getMessage();
				
			}
		};
		// Listener on onlinetrack, the same node where onPostCreate writes the presence record and
		// onStop, onResume and _sendQuizReport remove it.
		onlinetrack.addChildEventListener(_onlinetrack_child_listener);
	}
	
	private void initializeLogic() {
		
	}
	
	/**
	 * Replaces the normal back action with a confirmation dialog. The builder field is reused, so
	 * every press sets the title, message and buttons again before a new dialog is created.
	 */
	@Override
	public void onBackPressed() {
		dialog.setTitle("Attention");
		dialog.setMessage("Si vous quittez le test, vous le perdriez définitivement.\nÊtes-vous sûre?");
		dialog.setPositiveButton("Oui", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface _dialog, int _which) {
				// "Oui" ends the test as abandoned: it shows the loading dialog, stops the
				// countdown and writes the quiztrack marker.
				_Custom_Loading(true);
				countdown.cancel();
				quiTrack = new HashMap<>();
				// The marker id is the student id followed by the quiz key, so id "s12" and key
				// "q7" give the node quiztrack/s12q7 with key "s12q7". _sendQuizReport writes the
				// same marker on completion.
				quiTrack.put("key", student.getString("id", "").concat(mapQui.get("key").toString()));
				quiztrack.child(student.getString("id", "").concat(mapQui.get("key").toString())).updateChildren(quiTrack);
				intent.setClass(getApplicationContext(), TakeTestActivity.class);
				// FLAG_ACTIVITY_CLEAR_TOP removes the activities above an existing
				// TakeTestActivity in the task, instead of stacking a new one on top.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				SketchwareUtil.showMessage(getApplicationContext(), "Succès");
				// Presence is not removed here. onStop runs after finish and removes it when the
				// violation flag is not "false".
				finish();
			}
		});
		// "Non" only closes the dialog. The countdown kept running while the dialog was open.
		dialog.setNegativeButton("Non", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface _dialog, int _which) {
				
			}
		});
		// Not cancelable, so the dialog closes only through one of its two buttons.
		dialog.setCancelable(false);
		dialog.create().show();
	}
	
	/**
	 * Ends the test when the flag left by onStop reads "true". It resets the flag, writes the
	 * quiztrack marker, removes the presence node, shows a toast and opens Homestudent2Activity 3
	 * s later.
	 */
	@Override
	public void onResume() {
		super.onResume();
		if (nativeAd.getString("violation", "").equals("true")) {
			// The flag is reset before anything else, so a later onResume does not run the
			// ejection again. commit writes synchronously, before the steps below run.
			nativeAd.edit().putString("violation", "false").commit();
			_Custom_Loading(true);
			// onStop has already cancelled countdown, and a second cancel on a TimerTask has no
			// further effect.
			countdown.cancel();
			quiTrack = new HashMap<>();
			quiTrack.put("key", student.getString("id", "").concat(mapQui.get("key").toString()));
			quiztrack.child(student.getString("id", "").concat(mapQui.get("key").toString())).updateChildren(quiTrack);
			onlinetrack.child(student.getString("id", "")).removeValue();
			quiTrack.clear();
			SketchwareUtil.showMessage(getApplicationContext(), "Violation des règles");
			timer = new TimerTask() {
				@Override
				public void run() {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							intent.setClass(getApplicationContext(), Homestudent2Activity.class);
							intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(intent);
							finish();
						}
					});
				}
			};
			// Navigation runs 3000 ms later on the main thread. If onDestroy cancels _timer before
			// then, the task is dropped.
			_timer.schedule(timer, 3000);
		}
	}
	
	/**
	 * Any flag value other than "false" marks a violation, including an unset key read as "".
	 * _sendQuizReport stores "false" when the test is complete, so finishing the test does not
	 * trigger this.
	 */
	@Override
	public void onStop() {
		super.onStop();
		if (!nativeAd.getString("violation", "").equals("false")) {
			nativeAd.edit().putString("violation", "true").commit();
			// keySet holds the same student id plus quiz key used for the quiztrack marker. mapQui
			// must still hold key at this point; _sendQuizReport clears it only after storing
			// "false", so this branch is skipped then.
			nativeAd.edit().putString("keySet", student.getString("id", "").concat(mapQui.get("key").toString())).commit();
			// Stopping the countdown here means the question cannot time out while the app is in
			// the background. Together with the cancelled task, this leaves onResume as the only
			// way forward.
			countdown.cancel();
			onlinetrack.child(student.getString("id", "")).removeValue();
		}
	}
	
	/**
	 * Tears the screen down: hides the loading dialog, cancels the shared Timer with all its
	 * pending tasks, and detaches the six listeners.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		_Custom_Loading(false);
		_timer.cancel();
		quiz.removeEventListener(_quiz_child_listener);
		quizdone.removeEventListener(_quizdone_child_listener);
		quiztrack.removeEventListener(_quiztrack_child_listener);
		notification.removeEventListener(_notification_child_listener);
		profil.removeEventListener(_profil_child_listener);
		onlinetrack.removeEventListener(_onlinetrack_child_listener);
		// The try block covers the case where countdown was never created and is null. Any
		// exception is ignored, so onDestroy still returns normally.
		try {
			countdown.cancel();
			intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			finish();
		}catch(Exception e){
		}
	}
	
	/**
	 * Shows the same short toast whether or not the first attempt throws.
	 */
	@Override
	public void onLowMemory() {
		super.onLowMemory();
		try {
			SketchwareUtil.showMessage(getApplicationContext(), "Memoire saturé");
		} catch(Exception e) {
			SketchwareUtil.showMessage(getApplicationContext(), "Memoire saturé");
		}
	}
	
	/**
	 * Starts the test once the content view exists. It secures the window, styles the card and
	 * avatar, parses the quiz, starts the countdown through _test_Initializer and publishes the
	 * presence record.
	 */
	@Override
	protected void onPostCreate(Bundle _savedInstanceState) {
		super.onPostCreate(_savedInstanceState);
		// KEEP_SCREEN_ON stops the display from sleeping mid-question. FLAG_SECURE blocks
		// screenshots and hides the window content in the recent-apps preview.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
		WindowManager.LayoutParams.FLAG_SECURE);
		// Removing before adding keeps exactly one registration. The new registration makes
		// Firebase deliver existing children again on the main thread after this method returns,
		// when mapQui below has been parsed, so the photo match can succeed.
		profil.removeEventListener(_profil_child_listener);
		profil.addChildEventListener(_profil_child_listener);
		// Both gradient stops are the same color, so the card shows a flat fill. The radii array
		// holds four x/y pairs in the order top-left, top-right, bottom-right, bottom-left.
		int[] colors = new int[]{Color.parseColor("#3B9BFB"), Color.parseColor("#3B9BFB")};
		GradientDrawable gd = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);
		gd.setCornerRadii(new float[]{
			151, 151, 
			7, 7, 
			336, 336, 
			0, 0});
		gd.setStroke(2, Color.parseColor("#FFFFFF"));
		linear8.setElevation((float)5);
		linear8.setBackground(gd);
		circleimageview1.setBorderColor(0xFFFFFFFF);
		circleimageview1.setBorderWidth(1);
		// Gson turns JSON numbers into Double. An answer stored as the number 2 would read back as
		// "2.0" and never equal the "2" set by _choic2, so reponseQ values must be JSON strings.
		// Points parse either way.
		mapQui = new Gson().fromJson(student.getString("quiz", ""), new TypeToken<HashMap<String, Object>>(){}.getType());
		// Must come after the parse, because it reads pointQ1, question1 and the question-1
		// choices at once.
		_test_Initializer();
		// Presence record under onlinetrack/<student id>, with key also set to the id. Every exit
		// path removes this same node.
		onlinTrck = new HashMap<>();
		onlinTrck.put("nom complet", student.getString("nom", ""));
		onlinTrck.put("classe", student.getString("cla", ""));
		onlinTrck.put("id", student.getString("id", ""));
		onlinTrck.put("key", student.getString("id", ""));
		onlinTrck.put("photo", student.getString("photo", ""));
		onlinetrack.child(student.getString("id", "")).updateChildren(onlinTrck);
		onlinTrck.clear();
	}
	
	/**
	 * Handles a tap on row 1. It disables all rows, so a second tap cannot score the question
	 * again. It compares "1" with reponseQ<n> for the level in quizLevel, then schedules the hide
	 * at 300 ms and the advance at 800 ms. A quizLevel outside "1" to "12" matches no branch and
	 * scores nothing.
	 */
	public void _choic1() {
		getQuiCurrentUserAnswer = "1";
		linearR1.setEnabled(false);
		linearR2.setEnabled(false);
		linearR3.setEnabled(false);
		// Worked example: quizLevel "4", reponseQ4 "1", points text "2.5". userTotalScrores goes
		// from 5 to 7.5 and userCorrectAnswer from 2 to 3. If reponseQ4 were "3" instead,
		// userIncorectAnswer rises and a question4 block with qCh1's text goes in front of
		// incorrectAnswerTrack.
		if (quizLevel.getText().toString().equals("1")) {
			if (getQuiCurrentUserAnswer.equals(mapQui.get("reponseQ1").toString())) {
				userTotalScrores += Double.parseDouble(textview9Points.getText().toString());
				userCorrectAnswer++;
			}
			else {
				userIncorectAnswer++;
				// The empty check avoids a stray newline on the first entry. Later entries go in
				// front of the old text, separated by one newline.
				if (incorrectAnswerTrack.equals("")) {
					incorrectAnswerTrack = "Question:\n".concat(mapQui.get("question1").toString().concat("\nRéponse incorrecte:\n".concat(qCh1.getText().toString())));
				}
				else {
					incorrectAnswerTrack = "Question:\n".concat(mapQui.get("question1").toString().concat("\nRéponse incorrecte:\n".concat(qCh1.getText().toString()))).concat("\n".concat(incorrectAnswerTrack));
				}
			}
		}
		else {
			if (quizLevel.getText().toString().equals("2")) {
				if (getQuiCurrentUserAnswer.equals(mapQui.get("reponseQ2").toString())) {
					userTotalScrores += Double.parseDouble(textview9Points.getText().toString());
					userCorrectAnswer++;
				}
				else {
					userIncorectAnswer++;
					if (incorrectAnswerTrack.equals("")) {
						incorrectAnswerTrack = "Question:\n".concat(mapQui.get("question2").toString().concat("\nRéponse incorrecte:\n".concat(qCh1.getText().toString())));
					}
					else {
						incorrectAnswerTrack = "Question:\n".concat(mapQui.get("question2").toString().concat("\nRéponse incorrecte:\n".concat(qCh1.getText().toString()))).concat("\n".concat(incorrectAnswerTrack));
					}
				}
			}
			else {
				if (quizLevel.getText().toString().equals("3")) {
					if (getQuiCurrentUserAnswer.equals(mapQui.get("reponseQ3").toString())) {
						userTotalScrores += Double.parseDouble(textview9Points.getText().toString());
						userCorrectAnswer++;
					}
					else {
						userIncorectAnswer++;
						if (incorrectAnswerTrack.equals("")) {
							incorrectAnswerTrack = "Question:\n".concat(mapQui.get("question3").toString().concat("\nRéponse incorrecte:\n".concat(qCh1.getText().toString())));
						}
						else {
							incorrectAnswerTrack = "Question:\n".concat(mapQui.get("question3").toString().concat("\nRéponse incorrecte:\n".concat(qCh1.getText().toString()))).concat("\n".concat(incorrectAnswerTrack));
						}
					}
				}
				else {
					if (quizLevel.getText().toString().equals("4")) {
						if (getQuiCurrentUserAnswer.equals(mapQui.get("reponseQ4").toString())) {
							userTotalScrores += Double.parseDouble(textview9Points.getText().toString());
							userCorrectAnswer++;
						}
						else {
							userIncorectAnswer++;
							if (incorrectAnswerTrack.equals("")) {
								incorrectAnswerTrack = "Question:\n".concat(mapQui.get("question4").toString().concat("\nRéponse incorrecte:\n".concat(qCh1.getText().toString())));
							}
							else {
								incorrectAnswerTrack = "Question:\n".concat(mapQui.get("question4").toString().concat("\nRéponse incorrecte:\n".concat(qCh1.getText().toString()))).concat("\n".concat(incorrectAnswerTrack));
							}
						}
					}
					else {
						if (quizLevel.getText().toString().equals("5")) {
							if (getQuiCurrentUserAnswer.equals(mapQui.get("reponseQ5").toString())) {
								userTotalScrores += Double.parseDouble(textview9Points.getText().toString());
								userCorrectAnswer++;
							}
							else {
								userIncorectAnswer++;
								if (incorrectAnswerTrack.equals("")) {
									incorrectAnswerTrack = "Question:\n".concat(mapQui.get("question5").toString().concat("\nRéponse incorrecte:\n".concat(qCh1.getText().toString())));
								}
								else {
									incorrectAnswerTrack = "Question:\n".concat(mapQui.get("question5").toString().concat("\nRéponse incorrecte:\n".concat(qCh1.getText().toString()))).concat("\n".concat(incorrectAnswerTrack));
								}
							}
						}
						else {
							if (quizLevel.getText().toString().equals("6")) {
								if (getQuiCurrentUserAnswer.equals(mapQui.get("reponseQ6").toString())) {
									userTotalScrores += Double.parseDouble(textview9Points.getText().toString());
									userCorrectAnswer++;
								}
								else {
									userIncorectAnswer++;
									if (incorrectAnswerTrack.equals("")) {
										incorrectAnswerTrack = "Question:\n".concat(mapQui.get("question6").toString().concat("\nRéponse incorrecte:\n".concat(qCh1.getText().toString())));
									}
									else {
										incorrectAnswerTrack = "Question:\n".concat(mapQui.get("question6").toString().concat("\nRéponse incorrecte:\n".concat(qCh1.getText().toString()))).concat("\n".concat(incorrectAnswerTrack));
									}
								}
							}
							else {
								if (quizLevel.getText().toString().equals("7")) {
									if (getQuiCurrentUserAnswer.equals(mapQui.get("reponseQ7").toString())) {
										userTotalScrores += Double.parseDouble(textview9Points.getText().toString());
										userCorrectAnswer++;
									}
									else {
										userIncorectAnswer++;
										if (incorrectAnswerTrack.equals("")) {
											incorrectAnswerTrack = "Question:\n".concat(mapQui.get("question7").toString().concat("\nRéponse incorrecte:\n".concat(qCh1.getText().toString())));
										}
										else {
											incorrectAnswerTrack = "Question:\n".concat(mapQui.get("question7").toString().concat("\nRéponse incorrecte:\n".concat(qCh1.getText().toString()))).concat("\n".concat(incorrectAnswerTrack));
										}
									}
								}
								else {
									if (quizLevel.getText().toString().equals("8")) {
										if (getQuiCurrentUserAnswer.equals(mapQui.get("reponseQ8").toString())) {
											userTotalScrores += Double.parseDouble(textview9Points.getText().toString());
											userCorrectAnswer++;
										}
										else {
											userIncorectAnswer++;
											if (incorrectAnswerTrack.equals("")) {
												incorrectAnswerTrack = "Question:\n".concat(mapQui.get("question8").toString().concat("\nRéponse incorrecte:\n".concat(qCh1.getText().toString())));
											}
											else {
												incorrectAnswerTrack = "Question:\n".concat(mapQui.get("question8").toString().concat("\nRéponse incorrecte:\n".concat(qCh1.getText().toString()))).concat("\n".concat(incorrectAnswerTrack));
											}
										}
									}
									else {
										if (quizLevel.getText().toString().equals("9")) {
											if (getQuiCurrentUserAnswer.equals(mapQui.get("reponseQ9").toString())) {
												userTotalScrores += Double.parseDouble(textview9Points.getText().toString());
												userCorrectAnswer++;
											}
											else {
												userIncorectAnswer++;
												if (incorrectAnswerTrack.equals("")) {
													incorrectAnswerTrack = "Question:\n".concat(mapQui.get("question9").toString().concat("\nRéponse incorrecte:\n".concat(qCh1.getText().toString())));
												}
												else {
													incorrectAnswerTrack = "Question:\n".concat(mapQui.get("question9").toString().concat("\nRéponse incorrecte:\n".concat(qCh1.getText().toString()))).concat("\n".concat(incorrectAnswerTrack));
												}
											}
										}
										else {
											if (quizLevel.getText().toString().equals("10")) {
												if (getQuiCurrentUserAnswer.equals(mapQui.get("reponseQ10").toString())) {
													userTotalScrores += Double.parseDouble(textview9Points.getText().toString());
													userCorrectAnswer++;
												}
												else {
													userIncorectAnswer++;
													if (incorrectAnswerTrack.equals("")) {
														incorrectAnswerTrack = "Question:\n".concat(mapQui.get("question10").toString().concat("\nRéponse incorrecte:\n".concat(qCh1.getText().toString())));
													}
													else {
														incorrectAnswerTrack = "Question:\n".concat(mapQui.get("question10").toString().concat("\nRéponse incorrecte:\n".concat(qCh1.getText().toString()))).concat("\n".concat(incorrectAnswerTrack));
													}
												}
											}
											else {
												if (quizLevel.getText().toString().equals("11")) {
													if (getQuiCurrentUserAnswer.equals(mapQui.get("reponseQ11").toString())) {
														userTotalScrores += Double.parseDouble(textview9Points.getText().toString());
														userCorrectAnswer++;
													}
													else {
														userIncorectAnswer++;
														if (incorrectAnswerTrack.equals("")) {
															incorrectAnswerTrack = "Question:\n".concat(mapQui.get("question11").toString().concat("\nRéponse incorrecte:\n".concat(qCh1.getText().toString())));
														}
														else {
															incorrectAnswerTrack = "Question:\n".concat(mapQui.get("question11").toString().concat("\nRéponse incorrecte:\n".concat(qCh1.getText().toString()))).concat("\n".concat(incorrectAnswerTrack));
														}
													}
												}
												else {
													if (quizLevel.getText().toString().equals("12")) {
														if (getQuiCurrentUserAnswer.equals(mapQui.get("reponseQ12").toString())) {
															userTotalScrores += Double.parseDouble(textview9Points.getText().toString());
															userCorrectAnswer++;
														}
														else {
															userIncorectAnswer++;
															if (incorrectAnswerTrack.equals("")) {
																incorrectAnswerTrack = "Question:\n".concat(mapQui.get("question12").toString().concat("\nRéponse incorrecte:\n".concat(qCh1.getText().toString())));
															}
															else {
																incorrectAnswerTrack = "Question:\n".concat(mapQui.get("question12").toString().concat("\nRéponse incorrecte:\n".concat(qCh1.getText().toString()))).concat("\n".concat(incorrectAnswerTrack));
															}
														}
													}
												}
											}
										}
									}
								}
							}
						}
					}
				}
			}
		}
		// 300 ms after the tap, the question, the rows and, in this handler, linear8 are hidden.
		// _startAnimAndMkeWidgetVisible brings them back with the next question.
		timer = new TimerTask() {
			@Override
			public void run() {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						textview48QuiQuest.setVisibility(View.INVISIBLE);
						linearR1.setVisibility(View.GONE);
						linearR2.setVisibility(View.GONE);
						linearR3.setVisibility(View.GONE);
						linear8.setVisibility(View.GONE);
						}
				});
			}
		};
		// Both tasks run on _timer's single thread and are ordered by their delays: the hide at
		// 300 ms always runs before the advance at 800 ms.
		_timer.schedule(timer, 300);
		// The 800 ms step starts the next question's 30 s. At most one countdown tick can fall
		// while the rows are disabled, and the timeout check skips that tick because linearR1 is
		// off.
		timer = new TimerTask() {
			@Override
			public void run() {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						questionTimTrack = 0;
						textview46Timing.setText(String.valueOf((long)(questionTimTrack)));
						linearR1.setEnabled(true);
						linearR2.setEnabled(true);
						linearR3.setEnabled(true);
						// Moves up one level: "n" becomes "n+1" and the texts are filled from the
						// keys with suffix n+1. For example, "5" loads pointQ6, question6 and
						// choix1Q6 to choix3Q6.
						if (quizLevel.getText().toString().equals("1")) {
							quizLevel.setText("2");
							textview9Points.setText(mapQui.get("pointQ2").toString());
							textview48QuiQuest.setText(mapQui.get("question2").toString());
							qCh1.setText(mapQui.get("choix1Q2").toString());
							qCh2.setText(mapQui.get("choix2Q2").toString());
							qCh3.setText(mapQui.get("choix3Q2").toString());
							// The texts change while the widgets are still hidden; they reappear
							// 800 ms later.
							_startAnimAndMkeWidgetVisible();
						}
						else {
							if (quizLevel.getText().toString().equals("2")) {
								quizLevel.setText("3");
								textview9Points.setText(mapQui.get("pointQ3").toString());
								textview48QuiQuest.setText(mapQui.get("question3").toString());
								qCh1.setText(mapQui.get("choix1Q3").toString());
								qCh2.setText(mapQui.get("choix2Q3").toString());
								qCh3.setText(mapQui.get("choix3Q3").toString());
								_startAnimAndMkeWidgetVisible();
							}
							else {
								if (quizLevel.getText().toString().equals("3")) {
									quizLevel.setText("4");
									textview9Points.setText(mapQui.get("pointQ4").toString());
									textview48QuiQuest.setText(mapQui.get("question4").toString());
									qCh1.setText(mapQui.get("choix1Q4").toString());
									qCh2.setText(mapQui.get("choix2Q4").toString());
									qCh3.setText(mapQui.get("choix3Q4").toString());
									_startAnimAndMkeWidgetVisible();
								}
								else {
									if (quizLevel.getText().toString().equals("4")) {
										quizLevel.setText("5");
										textview9Points.setText(mapQui.get("pointQ5").toString());
										textview48QuiQuest.setText(mapQui.get("question5").toString());
										qCh1.setText(mapQui.get("choix1Q5").toString());
										qCh2.setText(mapQui.get("choix2Q5").toString());
										qCh3.setText(mapQui.get("choix3Q5").toString());
										_startAnimAndMkeWidgetVisible();
									}
									else {
										if (quizLevel.getText().toString().equals("5")) {
											quizLevel.setText("6");
											textview9Points.setText(mapQui.get("pointQ6").toString());
											textview48QuiQuest.setText(mapQui.get("question6").toString());
											qCh1.setText(mapQui.get("choix1Q6").toString());
											qCh2.setText(mapQui.get("choix2Q6").toString());
											qCh3.setText(mapQui.get("choix3Q6").toString());
											_startAnimAndMkeWidgetVisible();
										}
										else {
											if (quizLevel.getText().toString().equals("6")) {
												quizLevel.setText("7");
												textview9Points.setText(mapQui.get("pointQ7").toString());
												textview48QuiQuest.setText(mapQui.get("question7").toString());
												qCh1.setText(mapQui.get("choix1Q7").toString());
												qCh2.setText(mapQui.get("choix2Q7").toString());
												qCh3.setText(mapQui.get("choix3Q7").toString());
												_startAnimAndMkeWidgetVisible();
											}
											else {
												if (quizLevel.getText().toString().equals("7")) {
													quizLevel.setText("8");
													textview9Points.setText(mapQui.get("pointQ8").toString());
													textview48QuiQuest.setText(mapQui.get("question8").toString());
													qCh1.setText(mapQui.get("choix1Q8").toString());
													qCh2.setText(mapQui.get("choix2Q8").toString());
													qCh3.setText(mapQui.get("choix3Q8").toString());
													_startAnimAndMkeWidgetVisible();
												}
												else {
													if (quizLevel.getText().toString().equals("8")) {
														quizLevel.setText("9");
														textview9Points.setText(mapQui.get("pointQ9").toString());
														textview48QuiQuest.setText(mapQui.get("question9").toString());
														qCh1.setText(mapQui.get("choix1Q9").toString());
														qCh2.setText(mapQui.get("choix2Q9").toString());
														qCh3.setText(mapQui.get("choix3Q9").toString());
														_startAnimAndMkeWidgetVisible();
													}
													else {
														if (quizLevel.getText().toString().equals("9")) {
															quizLevel.setText("10");
															textview9Points.setText(mapQui.get("pointQ10").toString());
															textview48QuiQuest.setText(mapQui.get("question10").toString());
															qCh1.setText(mapQui.get("choix1Q10").toString());
															qCh2.setText(mapQui.get("choix2Q10").toString());
															qCh3.setText(mapQui.get("choix3Q10").toString());
															_startAnimAndMkeWidgetVisible();
														}
														else {
															if (quizLevel.getText().toString().equals("10")) {
																quizLevel.setText("11");
																textview9Points.setText(mapQui.get("pointQ11").toString());
																textview48QuiQuest.setText(mapQui.get("question11").toString());
																qCh1.setText(mapQui.get("choix1Q11").toString());
																qCh2.setText(mapQui.get("choix2Q11").toString());
																qCh3.setText(mapQui.get("choix3Q11").toString());
																_startAnimAndMkeWidgetVisible();
															}
															else {
																if (quizLevel.getText().toString().equals("11")) {
																	quizLevel.setText("12");
																	textview9Points.setText(mapQui.get("pointQ12").toString());
																	textview48QuiQuest.setText(mapQui.get("question12").toString());
																	qCh1.setText(mapQui.get("choix1Q12").toString());
																	qCh2.setText(mapQui.get("choix2Q12").toString());
																	qCh3.setText(mapQui.get("choix3Q12").toString());
																	_startAnimAndMkeWidgetVisible();
																}
																else {
																	// The twelfth answer loads no further question. It
																	// stops the countdown and sends the report.
																	if (quizLevel.getText().toString().equals("12")) {
																		countdown.cancel();
																		_sendQuizReport();
																	}
																}
															}
														}
													}
												}
											}
										}
									}
								}
							}
						}
					}
				});
			}
		};
		_timer.schedule(timer, 800);
	}
	
	
	/**
	 * Same flow as _choic1, but for row 2: the answer string is "2" and a miss records qCh2's
	 * text. Its 300 ms task hides the question and rows but leaves linear8 as it is.
	 */
	public void _choic2() {
		getQuiCurrentUserAnswer = "2";
		linearR1.setEnabled(false);
		linearR2.setEnabled(false);
		linearR3.setEnabled(false);
		// The level ladder matches _choic1; each branch reads reponseQ and question for the level
		// shown in quizLevel.
		if (quizLevel.getText().toString().equals("1")) {
			if (getQuiCurrentUserAnswer.equals(mapQui.get("reponseQ1").toString())) {
				userTotalScrores += Double.parseDouble(textview9Points.getText().toString());
				userCorrectAnswer++;
			}
			else {
				userIncorectAnswer++;
				if (incorrectAnswerTrack.equals("")) {
					incorrectAnswerTrack = "Question:\n".concat(mapQui.get("question1").toString().concat("\nRéponse incorrecte:\n".concat(qCh2.getText().toString())));
				}
				else {
					incorrectAnswerTrack = "Question:\n".concat(mapQui.get("question1").toString().concat("\nRéponse incorrecte:\n".concat(qCh2.getText().toString()))).concat("\n".concat(incorrectAnswerTrack));
				}
			}
		}
		else {
			if (quizLevel.getText().toString().equals("2")) {
				// Example: at level 2 with reponseQ2 "2" and points text "1", this tap adds 1 to
				// the total; with reponseQ2 "1", it adds a question2 block holding qCh2's text
				// instead.
				if (getQuiCurrentUserAnswer.equals(mapQui.get("reponseQ2").toString())) {
					userTotalScrores += Double.parseDouble(textview9Points.getText().toString());
					userCorrectAnswer++;
				}
				else {
					userIncorectAnswer++;
					if (incorrectAnswerTrack.equals("")) {
						incorrectAnswerTrack = "Question:\n".concat(mapQui.get("question2").toString().concat("\nRéponse incorrecte:\n".concat(qCh2.getText().toString())));
					}
					else {
						incorrectAnswerTrack = "Question:\n".concat(mapQui.get("question2").toString().concat("\nRéponse incorrecte:\n".concat(qCh2.getText().toString()))).concat("\n".concat(incorrectAnswerTrack));
					}
				}
			}
			else {
				if (quizLevel.getText().toString().equals("3")) {
					if (getQuiCurrentUserAnswer.equals(mapQui.get("reponseQ3").toString())) {
						userTotalScrores += Double.parseDouble(textview9Points.getText().toString());
						userCorrectAnswer++;
					}
					else {
						userIncorectAnswer++;
						if (incorrectAnswerTrack.equals("")) {
							incorrectAnswerTrack = "Question:\n".concat(mapQui.get("question3").toString().concat("\nRéponse incorrecte:\n".concat(qCh2.getText().toString())));
						}
						else {
							incorrectAnswerTrack = "Question:\n".concat(mapQui.get("question3").toString().concat("\nRéponse incorrecte:\n".concat(qCh2.getText().toString()))).concat("\n".concat(incorrectAnswerTrack));
						}
					}
				}
				else {
					if (quizLevel.getText().toString().equals("4")) {
						if (getQuiCurrentUserAnswer.equals(mapQui.get("reponseQ4").toString())) {
							userTotalScrores += Double.parseDouble(textview9Points.getText().toString());
							userCorrectAnswer++;
						}
						else {
							userIncorectAnswer++;
							if (incorrectAnswerTrack.equals("")) {
								incorrectAnswerTrack = "Question:\n".concat(mapQui.get("question4").toString().concat("\nRéponse incorrecte:\n".concat(qCh2.getText().toString())));
							}
							else {
								incorrectAnswerTrack = "Question:\n".concat(mapQui.get("question4").toString().concat("\nRéponse incorrecte:\n".concat(qCh2.getText().toString()))).concat("\n".concat(incorrectAnswerTrack));
							}
						}
					}
					else {
						if (quizLevel.getText().toString().equals("5")) {
							if (getQuiCurrentUserAnswer.equals(mapQui.get("reponseQ5").toString())) {
								userTotalScrores += Double.parseDouble(textview9Points.getText().toString());
								userCorrectAnswer++;
							}
							else {
								userIncorectAnswer++;
								if (incorrectAnswerTrack.equals("")) {
									incorrectAnswerTrack = "Question:\n".concat(mapQui.get("question5").toString().concat("\nRéponse incorrecte:\n".concat(qCh2.getText().toString())));
								}
								else {
									incorrectAnswerTrack = "Question:\n".concat(mapQui.get("question5").toString().concat("\nRéponse incorrecte:\n".concat(qCh2.getText().toString()))).concat("\n".concat(incorrectAnswerTrack));
								}
							}
						}
						else {
							if (quizLevel.getText().toString().equals("6")) {
								if (getQuiCurrentUserAnswer.equals(mapQui.get("reponseQ6").toString())) {
									userTotalScrores += Double.parseDouble(textview9Points.getText().toString());
									userCorrectAnswer++;
								}
								else {
									userIncorectAnswer++;
									if (incorrectAnswerTrack.equals("")) {
										incorrectAnswerTrack = "Question:\n".concat(mapQui.get("question6").toString().concat("\nRéponse incorrecte:\n".concat(qCh2.getText().toString())));
									}
									else {
										incorrectAnswerTrack = "Question:\n".concat(mapQui.get("question6").toString().concat("\nRéponse incorrecte:\n".concat(qCh2.getText().toString()))).concat("\n".concat(incorrectAnswerTrack));
									}
								}
							}
							else {
								if (quizLevel.getText().toString().equals("7")) {
									if (getQuiCurrentUserAnswer.equals(mapQui.get("reponseQ7").toString())) {
										userTotalScrores += Double.parseDouble(textview9Points.getText().toString());
										userCorrectAnswer++;
									}
									else {
										userIncorectAnswer++;
										if (incorrectAnswerTrack.equals("")) {
											incorrectAnswerTrack = "Question:\n".concat(mapQui.get("question7").toString().concat("\nRéponse incorrecte:\n".concat(qCh2.getText().toString())));
										}
										else {
											incorrectAnswerTrack = "Question:\n".concat(mapQui.get("question7").toString().concat("\nRéponse incorrecte:\n".concat(qCh2.getText().toString()))).concat("\n".concat(incorrectAnswerTrack));
										}
									}
								}
								else {
									if (quizLevel.getText().toString().equals("8")) {
										if (getQuiCurrentUserAnswer.equals(mapQui.get("reponseQ8").toString())) {
											userTotalScrores += Double.parseDouble(textview9Points.getText().toString());
											userCorrectAnswer++;
										}
										else {
											userIncorectAnswer++;
											if (incorrectAnswerTrack.equals("")) {
												incorrectAnswerTrack = "Question:\n".concat(mapQui.get("question8").toString().concat("\nRéponse incorrecte:\n".concat(qCh2.getText().toString())));
											}
											else {
												incorrectAnswerTrack = "Question:\n".concat(mapQui.get("question8").toString().concat("\nRéponse incorrecte:\n".concat(qCh2.getText().toString()))).concat("\n".concat(incorrectAnswerTrack));
											}
										}
									}
									else {
										if (quizLevel.getText().toString().equals("9")) {
											if (getQuiCurrentUserAnswer.equals(mapQui.get("reponseQ9").toString())) {
												userTotalScrores += Double.parseDouble(textview9Points.getText().toString());
												userCorrectAnswer++;
											}
											else {
												userIncorectAnswer++;
												if (incorrectAnswerTrack.equals("")) {
													incorrectAnswerTrack = "Question:\n".concat(mapQui.get("question9").toString().concat("\nRéponse incorrecte:\n".concat(qCh2.getText().toString())));
												}
												else {
													incorrectAnswerTrack = "Question:\n".concat(mapQui.get("question9").toString().concat("\nRéponse incorrecte:\n".concat(qCh2.getText().toString()))).concat("\n".concat(incorrectAnswerTrack));
												}
											}
										}
										else {
											if (quizLevel.getText().toString().equals("10")) {
												if (getQuiCurrentUserAnswer.equals(mapQui.get("reponseQ10").toString())) {
													userTotalScrores += Double.parseDouble(textview9Points.getText().toString());
													userCorrectAnswer++;
												}
												else {
													userIncorectAnswer++;
													if (incorrectAnswerTrack.equals("")) {
														incorrectAnswerTrack = "Question:\n".concat(mapQui.get("question10").toString().concat("\nRéponse incorrecte:\n".concat(qCh2.getText().toString())));
													}
													else {
														incorrectAnswerTrack = "Question:\n".concat(mapQui.get("question10").toString().concat("\nRéponse incorrecte:\n".concat(qCh2.getText().toString()))).concat("\n".concat(incorrectAnswerTrack));
													}
												}
											}
											else {
												if (quizLevel.getText().toString().equals("11")) {
													if (getQuiCurrentUserAnswer.equals(mapQui.get("reponseQ11").toString())) {
														userTotalScrores += Double.parseDouble(textview9Points.getText().toString());
														userCorrectAnswer++;
													}
													else {
														userIncorectAnswer++;
														if (incorrectAnswerTrack.equals("")) {
															incorrectAnswerTrack = "Question:\n".concat(mapQui.get("question11").toString().concat("\nRéponse incorrecte:\n".concat(qCh2.getText().toString())));
														}
														else {
															incorrectAnswerTrack = "Question:\n".concat(mapQui.get("question11").toString().concat("\nRéponse incorrecte:\n".concat(qCh2.getText().toString()))).concat("\n".concat(incorrectAnswerTrack));
														}
													}
												}
												else {
													if (quizLevel.getText().toString().equals("12")) {
														if (getQuiCurrentUserAnswer.equals(mapQui.get("reponseQ12").toString())) {
															userTotalScrores += Double.parseDouble(textview9Points.getText().toString());
															userCorrectAnswer++;
														}
														else {
															userIncorectAnswer++;
															if (incorrectAnswerTrack.equals("")) {
																incorrectAnswerTrack = "Question:\n".concat(mapQui.get("question12").toString().concat("\nRéponse incorrecte:\n".concat(qCh2.getText().toString())));
															}
															else {
																incorrectAnswerTrack = "Question:\n".concat(mapQui.get("question12").toString().concat("\nRéponse incorrecte:\n".concat(qCh2.getText().toString()))).concat("\n".concat(incorrectAnswerTrack));
															}
														}
													}
												}
											}
										}
									}
								}
							}
						}
					}
				}
			}
		}
		// The hide task for row 2 changes the question and the three rows only.
		timer = new TimerTask() {
			@Override
			public void run() {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						textview48QuiQuest.setVisibility(View.INVISIBLE);
						linearR1.setVisibility(View.GONE);
						linearR2.setVisibility(View.GONE);
						linearR3.setVisibility(View.GONE);
						
					}
				});
			}
		};
		_timer.schedule(timer, 300);
		// The advance step is the same as in _choic1: reset the counter, re-enable the rows, load
		// level n+1 or finish at 12.
		timer = new TimerTask() {
			@Override
			public void run() {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						questionTimTrack = 0;
						textview46Timing.setText(String.valueOf((long)(questionTimTrack)));
						linearR1.setEnabled(true);
						linearR2.setEnabled(true);
						linearR3.setEnabled(true);
						if (quizLevel.getText().toString().equals("1")) {
							quizLevel.setText("2");
							textview9Points.setText(mapQui.get("pointQ2").toString());
							textview48QuiQuest.setText(mapQui.get("question2").toString());
							qCh1.setText(mapQui.get("choix1Q2").toString());
							qCh2.setText(mapQui.get("choix2Q2").toString());
							qCh3.setText(mapQui.get("choix3Q2").toString());
							_startAnimAndMkeWidgetVisible();
						}
						else {
							if (quizLevel.getText().toString().equals("2")) {
								quizLevel.setText("3");
								textview9Points.setText(mapQui.get("pointQ3").toString());
								textview48QuiQuest.setText(mapQui.get("question3").toString());
								qCh1.setText(mapQui.get("choix1Q3").toString());
								qCh2.setText(mapQui.get("choix2Q3").toString());
								qCh3.setText(mapQui.get("choix3Q3").toString());
								_startAnimAndMkeWidgetVisible();
							}
							else {
								if (quizLevel.getText().toString().equals("3")) {
									quizLevel.setText("4");
									textview9Points.setText(mapQui.get("pointQ4").toString());
									textview48QuiQuest.setText(mapQui.get("question4").toString());
									qCh1.setText(mapQui.get("choix1Q4").toString());
									qCh2.setText(mapQui.get("choix2Q4").toString());
									qCh3.setText(mapQui.get("choix3Q4").toString());
									_startAnimAndMkeWidgetVisible();
								}
								else {
									if (quizLevel.getText().toString().equals("4")) {
										quizLevel.setText("5");
										textview9Points.setText(mapQui.get("pointQ5").toString());
										textview48QuiQuest.setText(mapQui.get("question5").toString());
										qCh1.setText(mapQui.get("choix1Q5").toString());
										qCh2.setText(mapQui.get("choix2Q5").toString());
										qCh3.setText(mapQui.get("choix3Q5").toString());
										_startAnimAndMkeWidgetVisible();
									}
									else {
										if (quizLevel.getText().toString().equals("5")) {
											quizLevel.setText("6");
											textview9Points.setText(mapQui.get("pointQ6").toString());
											textview48QuiQuest.setText(mapQui.get("question6").toString());
											qCh1.setText(mapQui.get("choix1Q6").toString());
											qCh2.setText(mapQui.get("choix2Q6").toString());
											qCh3.setText(mapQui.get("choix3Q6").toString());
											_startAnimAndMkeWidgetVisible();
										}
										else {
											if (quizLevel.getText().toString().equals("6")) {
												quizLevel.setText("7");
												textview9Points.setText(mapQui.get("pointQ7").toString());
												textview48QuiQuest.setText(mapQui.get("question7").toString());
												qCh1.setText(mapQui.get("choix1Q7").toString());
												qCh2.setText(mapQui.get("choix2Q7").toString());
												qCh3.setText(mapQui.get("choix3Q7").toString());
												_startAnimAndMkeWidgetVisible();
											}
											else {
												if (quizLevel.getText().toString().equals("7")) {
													quizLevel.setText("8");
													textview9Points.setText(mapQui.get("pointQ8").toString());
													textview48QuiQuest.setText(mapQui.get("question8").toString());
													qCh1.setText(mapQui.get("choix1Q8").toString());
													qCh2.setText(mapQui.get("choix2Q8").toString());
													qCh3.setText(mapQui.get("choix3Q8").toString());
													_startAnimAndMkeWidgetVisible();
												}
												else {
													if (quizLevel.getText().toString().equals("8")) {
														quizLevel.setText("9");
														textview9Points.setText(mapQui.get("pointQ9").toString());
														textview48QuiQuest.setText(mapQui.get("question9").toString());
														qCh1.setText(mapQui.get("choix1Q9").toString());
														qCh2.setText(mapQui.get("choix2Q9").toString());
														qCh3.setText(mapQui.get("choix3Q9").toString());
														_startAnimAndMkeWidgetVisible();
													}
													else {
														if (quizLevel.getText().toString().equals("9")) {
															quizLevel.setText("10");
															textview9Points.setText(mapQui.get("pointQ10").toString());
															textview48QuiQuest.setText(mapQui.get("question10").toString());
															qCh1.setText(mapQui.get("choix1Q10").toString());
															qCh2.setText(mapQui.get("choix2Q10").toString());
															qCh3.setText(mapQui.get("choix3Q10").toString());
															_startAnimAndMkeWidgetVisible();
														}
														else {
															if (quizLevel.getText().toString().equals("10")) {
																quizLevel.setText("11");
																textview9Points.setText(mapQui.get("pointQ11").toString());
																textview48QuiQuest.setText(mapQui.get("question11").toString());
																qCh1.setText(mapQui.get("choix1Q11").toString());
																qCh2.setText(mapQui.get("choix2Q11").toString());
																qCh3.setText(mapQui.get("choix3Q11").toString());
																_startAnimAndMkeWidgetVisible();
															}
															else {
																if (quizLevel.getText().toString().equals("11")) {
																	quizLevel.setText("12");
																	textview9Points.setText(mapQui.get("pointQ12").toString());
																	textview48QuiQuest.setText(mapQui.get("question12").toString());
																	qCh1.setText(mapQui.get("choix1Q12").toString());
																	qCh2.setText(mapQui.get("choix2Q12").toString());
																	qCh3.setText(mapQui.get("choix3Q12").toString());
																	_startAnimAndMkeWidgetVisible();
																}
																else {
																	// At level 12, the countdown stops and the report is
																	// sent instead of loading another question.
																	if (quizLevel.getText().toString().equals("12")) {
																		countdown.cancel();
																		_sendQuizReport();
																	}
																}
															}
														}
													}
												}
											}
										}
									}
								}
							}
						}
					}
				});
			}
		};
		_timer.schedule(timer, 800);
	}
	
	
	/**
	 * Same flow for row 3: the answer string is "3" and a miss records qCh3's text. Its 300 ms
	 * hide task leaves linear8 visible, as in _choic2.
	 */
	public void _choic3() {
		getQuiCurrentUserAnswer = "3";
		linearR1.setEnabled(false);
		linearR2.setEnabled(false);
		linearR3.setEnabled(false);
		// Scoring uses the points text shown for the current level, so a correct answer at level 7
		// adds the value loaded from pointQ7.
		if (quizLevel.getText().toString().equals("1")) {
			if (getQuiCurrentUserAnswer.equals(mapQui.get("reponseQ1").toString())) {
				userTotalScrores += Double.parseDouble(textview9Points.getText().toString());
				userCorrectAnswer++;
			}
			else {
				userIncorectAnswer++;
				if (incorrectAnswerTrack.equals("")) {
					// The first recorded miss becomes the whole report text; later misses are put
					// in front of it.
					incorrectAnswerTrack = "Question:\n".concat(mapQui.get("question1").toString().concat("\nRéponse incorrecte:\n".concat(qCh3.getText().toString())));
				}
				else {
					incorrectAnswerTrack = "Question:\n".concat(mapQui.get("question1").toString().concat("\nRéponse incorrecte:\n".concat(qCh3.getText().toString()))).concat("\n".concat(incorrectAnswerTrack));
				}
			}
		}
		else {
			if (quizLevel.getText().toString().equals("2")) {
				if (getQuiCurrentUserAnswer.equals(mapQui.get("reponseQ2").toString())) {
					userTotalScrores += Double.parseDouble(textview9Points.getText().toString());
					userCorrectAnswer++;
				}
				else {
					userIncorectAnswer++;
					if (incorrectAnswerTrack.equals("")) {
						incorrectAnswerTrack = "Question:\n".concat(mapQui.get("question2").toString().concat("\nRéponse incorrecte:\n".concat(qCh3.getText().toString())));
					}
					else {
						incorrectAnswerTrack = "Question:\n".concat(mapQui.get("question2").toString().concat("\nRéponse incorrecte:\n".concat(qCh3.getText().toString()))).concat("\n".concat(incorrectAnswerTrack));
					}
				}
			}
			else {
				if (quizLevel.getText().toString().equals("3")) {
					if (getQuiCurrentUserAnswer.equals(mapQui.get("reponseQ3").toString())) {
						userTotalScrores += Double.parseDouble(textview9Points.getText().toString());
						userCorrectAnswer++;
					}
					else {
						userIncorectAnswer++;
						if (incorrectAnswerTrack.equals("")) {
							incorrectAnswerTrack = "Question:\n".concat(mapQui.get("question3").toString().concat("\nRéponse incorrecte:\n".concat(qCh3.getText().toString())));
						}
						else {
							incorrectAnswerTrack = "Question:\n".concat(mapQui.get("question3").toString().concat("\nRéponse incorrecte:\n".concat(qCh3.getText().toString()))).concat("\n".concat(incorrectAnswerTrack));
						}
					}
				}
				else {
					if (quizLevel.getText().toString().equals("4")) {
						if (getQuiCurrentUserAnswer.equals(mapQui.get("reponseQ4").toString())) {
							userTotalScrores += Double.parseDouble(textview9Points.getText().toString());
							userCorrectAnswer++;
						}
						else {
							userIncorectAnswer++;
							if (incorrectAnswerTrack.equals("")) {
								incorrectAnswerTrack = "Question:\n".concat(mapQui.get("question4").toString().concat("\nRéponse incorrecte:\n".concat(qCh3.getText().toString())));
							}
							else {
								incorrectAnswerTrack = "Question:\n".concat(mapQui.get("question4").toString().concat("\nRéponse incorrecte:\n".concat(qCh3.getText().toString()))).concat("\n".concat(incorrectAnswerTrack));
							}
						}
					}
					else {
						if (quizLevel.getText().toString().equals("5")) {
							if (getQuiCurrentUserAnswer.equals(mapQui.get("reponseQ5").toString())) {
								userTotalScrores += Double.parseDouble(textview9Points.getText().toString());
								userCorrectAnswer++;
							}
							else {
								userIncorectAnswer++;
								if (incorrectAnswerTrack.equals("")) {
									incorrectAnswerTrack = "Question:\n".concat(mapQui.get("question5").toString().concat("\nRéponse incorrecte:\n".concat(qCh3.getText().toString())));
								}
								else {
									incorrectAnswerTrack = "Question:\n".concat(mapQui.get("question5").toString().concat("\nRéponse incorrecte:\n".concat(qCh3.getText().toString()))).concat("\n".concat(incorrectAnswerTrack));
								}
							}
						}
						else {
							if (quizLevel.getText().toString().equals("6")) {
								if (getQuiCurrentUserAnswer.equals(mapQui.get("reponseQ6").toString())) {
									userTotalScrores += Double.parseDouble(textview9Points.getText().toString());
									userCorrectAnswer++;
								}
								else {
									userIncorectAnswer++;
									if (incorrectAnswerTrack.equals("")) {
										incorrectAnswerTrack = "Question:\n".concat(mapQui.get("question6").toString().concat("\nRéponse incorrecte:\n".concat(qCh3.getText().toString())));
									}
									else {
										incorrectAnswerTrack = "Question:\n".concat(mapQui.get("question6").toString().concat("\nRéponse incorrecte:\n".concat(qCh3.getText().toString()))).concat("\n".concat(incorrectAnswerTrack));
									}
								}
							}
							else {
								if (quizLevel.getText().toString().equals("7")) {
									if (getQuiCurrentUserAnswer.equals(mapQui.get("reponseQ7").toString())) {
										userTotalScrores += Double.parseDouble(textview9Points.getText().toString());
										userCorrectAnswer++;
									}
									else {
										userIncorectAnswer++;
										if (incorrectAnswerTrack.equals("")) {
											incorrectAnswerTrack = "Question:\n".concat(mapQui.get("question7").toString().concat("\nRéponse incorrecte:\n".concat(qCh3.getText().toString())));
										}
										else {
											incorrectAnswerTrack = "Question:\n".concat(mapQui.get("question7").toString().concat("\nRéponse incorrecte:\n".concat(qCh3.getText().toString()))).concat("\n".concat(incorrectAnswerTrack));
										}
									}
								}
								else {
									if (quizLevel.getText().toString().equals("8")) {
										if (getQuiCurrentUserAnswer.equals(mapQui.get("reponseQ8").toString())) {
											userTotalScrores += Double.parseDouble(textview9Points.getText().toString());
											userCorrectAnswer++;
										}
										else {
											userIncorectAnswer++;
											if (incorrectAnswerTrack.equals("")) {
												incorrectAnswerTrack = "Question:\n".concat(mapQui.get("question8").toString().concat("\nRéponse incorrecte:\n".concat(qCh3.getText().toString())));
											}
											else {
												incorrectAnswerTrack = "Question:\n".concat(mapQui.get("question8").toString().concat("\nRéponse incorrecte:\n".concat(qCh3.getText().toString()))).concat("\n".concat(incorrectAnswerTrack));
											}
										}
									}
									else {
										if (quizLevel.getText().toString().equals("9")) {
											if (getQuiCurrentUserAnswer.equals(mapQui.get("reponseQ9").toString())) {
												userTotalScrores += Double.parseDouble(textview9Points.getText().toString());
												userCorrectAnswer++;
											}
											else {
												userIncorectAnswer++;
												if (incorrectAnswerTrack.equals("")) {
													incorrectAnswerTrack = "Question:\n".concat(mapQui.get("question9").toString().concat("\nRéponse incorrecte:\n".concat(qCh3.getText().toString())));
												}
												else {
													incorrectAnswerTrack = "Question:\n".concat(mapQui.get("question9").toString().concat("\nRéponse incorrecte:\n".concat(qCh3.getText().toString()))).concat("\n".concat(incorrectAnswerTrack));
												}
											}
										}
										else {
											if (quizLevel.getText().toString().equals("10")) {
												if (getQuiCurrentUserAnswer.equals(mapQui.get("reponseQ10").toString())) {
													userTotalScrores += Double.parseDouble(textview9Points.getText().toString());
													userCorrectAnswer++;
												}
												else {
													userIncorectAnswer++;
													if (incorrectAnswerTrack.equals("")) {
														incorrectAnswerTrack = "Question:\n".concat(mapQui.get("question10").toString().concat("\nRéponse incorrecte:\n".concat(qCh3.getText().toString())));
													}
													else {
														incorrectAnswerTrack = "Question:\n".concat(mapQui.get("question10").toString().concat("\nRéponse incorrecte:\n".concat(qCh3.getText().toString()))).concat("\n".concat(incorrectAnswerTrack));
													}
												}
											}
											else {
												if (quizLevel.getText().toString().equals("11")) {
													if (getQuiCurrentUserAnswer.equals(mapQui.get("reponseQ11").toString())) {
														userTotalScrores += Double.parseDouble(textview9Points.getText().toString());
														userCorrectAnswer++;
													}
													else {
														userIncorectAnswer++;
														if (incorrectAnswerTrack.equals("")) {
															incorrectAnswerTrack = "Question:\n".concat(mapQui.get("question11").toString().concat("\nRéponse incorrecte:\n".concat(qCh3.getText().toString())));
														}
														else {
															incorrectAnswerTrack = "Question:\n".concat(mapQui.get("question11").toString().concat("\nRéponse incorrecte:\n".concat(qCh3.getText().toString()))).concat("\n".concat(incorrectAnswerTrack));
														}
													}
												}
												else {
													if (quizLevel.getText().toString().equals("12")) {
														if (getQuiCurrentUserAnswer.equals(mapQui.get("reponseQ12").toString())) {
															userTotalScrores += Double.parseDouble(textview9Points.getText().toString());
															userCorrectAnswer++;
														}
														else {
															userIncorectAnswer++;
															if (incorrectAnswerTrack.equals("")) {
																incorrectAnswerTrack = "Question:\n".concat(mapQui.get("question12").toString().concat("\nRéponse incorrecte:\n".concat(qCh3.getText().toString())));
															}
															else {
																incorrectAnswerTrack = "Question:\n".concat(mapQui.get("question12").toString().concat("\nRéponse incorrecte:\n".concat(qCh3.getText().toString()))).concat("\n".concat(incorrectAnswerTrack));
															}
														}
													}
												}
											}
										}
									}
								}
							}
						}
					}
				}
			}
		}
		// Hides the question and rows 300 ms after the tap, while the score has already been
		// updated.
		timer = new TimerTask() {
			@Override
			public void run() {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						textview48QuiQuest.setVisibility(View.INVISIBLE);
						linearR1.setVisibility(View.GONE);
						linearR2.setVisibility(View.GONE);
						linearR3.setVisibility(View.GONE);

						
					}
				});
			}
		};
		_timer.schedule(timer, 300);
		// 800 ms after the tap, the next level loads and the rows are enabled again for the new
		// question.
		timer = new TimerTask() {
			@Override
			public void run() {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						questionTimTrack = 0;
						textview46Timing.setText(String.valueOf((long)(questionTimTrack)));
						linearR1.setEnabled(true);
						linearR2.setEnabled(true);
						linearR3.setEnabled(true);
						if (quizLevel.getText().toString().equals("1")) {
							quizLevel.setText("2");
							textview9Points.setText(mapQui.get("pointQ2").toString());
							textview48QuiQuest.setText(mapQui.get("question2").toString());
							qCh1.setText(mapQui.get("choix1Q2").toString());
							qCh2.setText(mapQui.get("choix2Q2").toString());
							qCh3.setText(mapQui.get("choix3Q2").toString());
							_startAnimAndMkeWidgetVisible();
						}
						else {
							if (quizLevel.getText().toString().equals("2")) {
								quizLevel.setText("3");
								textview9Points.setText(mapQui.get("pointQ3").toString());
								textview48QuiQuest.setText(mapQui.get("question3").toString());
								qCh1.setText(mapQui.get("choix1Q3").toString());
								qCh2.setText(mapQui.get("choix2Q3").toString());
								qCh3.setText(mapQui.get("choix3Q3").toString());
								_startAnimAndMkeWidgetVisible();
							}
							else {
								if (quizLevel.getText().toString().equals("3")) {
									quizLevel.setText("4");
									textview9Points.setText(mapQui.get("pointQ4").toString());
									textview48QuiQuest.setText(mapQui.get("question4").toString());
									qCh1.setText(mapQui.get("choix1Q4").toString());
									qCh2.setText(mapQui.get("choix2Q4").toString());
									qCh3.setText(mapQui.get("choix3Q4").toString());
									_startAnimAndMkeWidgetVisible();
								}
								else {
									if (quizLevel.getText().toString().equals("4")) {
										quizLevel.setText("5");
										textview9Points.setText(mapQui.get("pointQ5").toString());
										textview48QuiQuest.setText(mapQui.get("question5").toString());
										qCh1.setText(mapQui.get("choix1Q5").toString());
										qCh2.setText(mapQui.get("choix2Q5").toString());
										qCh3.setText(mapQui.get("choix3Q5").toString());
										_startAnimAndMkeWidgetVisible();
									}
									else {
										if (quizLevel.getText().toString().equals("5")) {
											quizLevel.setText("6");
											textview9Points.setText(mapQui.get("pointQ6").toString());
											textview48QuiQuest.setText(mapQui.get("question6").toString());
											qCh1.setText(mapQui.get("choix1Q6").toString());
											qCh2.setText(mapQui.get("choix2Q6").toString());
											qCh3.setText(mapQui.get("choix3Q6").toString());
											_startAnimAndMkeWidgetVisible();
										}
										else {
											if (quizLevel.getText().toString().equals("6")) {
												quizLevel.setText("7");
												textview9Points.setText(mapQui.get("pointQ7").toString());
												textview48QuiQuest.setText(mapQui.get("question7").toString());
												qCh1.setText(mapQui.get("choix1Q7").toString());
												qCh2.setText(mapQui.get("choix2Q7").toString());
												qCh3.setText(mapQui.get("choix3Q7").toString());
												_startAnimAndMkeWidgetVisible();
											}
											else {
												if (quizLevel.getText().toString().equals("7")) {
													quizLevel.setText("8");
													textview9Points.setText(mapQui.get("pointQ8").toString());
													textview48QuiQuest.setText(mapQui.get("question8").toString());
													qCh1.setText(mapQui.get("choix1Q8").toString());
													qCh2.setText(mapQui.get("choix2Q8").toString());
													qCh3.setText(mapQui.get("choix3Q8").toString());
													_startAnimAndMkeWidgetVisible();
												}
												else {
													if (quizLevel.getText().toString().equals("8")) {
														quizLevel.setText("9");
														textview9Points.setText(mapQui.get("pointQ9").toString());
														textview48QuiQuest.setText(mapQui.get("question9").toString());
														qCh1.setText(mapQui.get("choix1Q9").toString());
														qCh2.setText(mapQui.get("choix2Q9").toString());
														qCh3.setText(mapQui.get("choix3Q9").toString());
														_startAnimAndMkeWidgetVisible();
													}
													else {
														if (quizLevel.getText().toString().equals("9")) {
															quizLevel.setText("10");
															textview9Points.setText(mapQui.get("pointQ10").toString());
															textview48QuiQuest.setText(mapQui.get("question10").toString());
															qCh1.setText(mapQui.get("choix1Q10").toString());
															qCh2.setText(mapQui.get("choix2Q10").toString());
															qCh3.setText(mapQui.get("choix3Q10").toString());
															_startAnimAndMkeWidgetVisible();
														}
														else {
															if (quizLevel.getText().toString().equals("10")) {
																quizLevel.setText("11");
																textview9Points.setText(mapQui.get("pointQ11").toString());
																textview48QuiQuest.setText(mapQui.get("question11").toString());
																qCh1.setText(mapQui.get("choix1Q11").toString());
																qCh2.setText(mapQui.get("choix2Q11").toString());
																qCh3.setText(mapQui.get("choix3Q11").toString());
																_startAnimAndMkeWidgetVisible();
															}
															else {
																if (quizLevel.getText().toString().equals("11")) {
																	quizLevel.setText("12");
																	textview9Points.setText(mapQui.get("pointQ12").toString());
																	textview48QuiQuest.setText(mapQui.get("question12").toString());
																	qCh1.setText(mapQui.get("choix1Q12").toString());
																	qCh2.setText(mapQui.get("choix2Q12").toString());
																	qCh3.setText(mapQui.get("choix3Q12").toString());
																	_startAnimAndMkeWidgetVisible();
																}
																else {
																	// Reached only when quizLevel already reads "12";
																	// the countdown stops before the report is built.
																	if (quizLevel.getText().toString().equals("12")) {
																	countdown.cancel();
																	_sendQuizReport();
																	}
																}
															}
														}
													}
												}
											}
										}
									}
								}
							}
						}
					}
				});
			}
		};
		_timer.schedule(timer, 800);
	}
	
	
	/**
	 * Starts the test only when the initializer preference is "true". It loads question 1 and
	 * schedules the countdown. With any other value, the views keep their layout texts and
	 * countdown stays null.
	 */
	public void _test_Initializer() {
		if (student.getString("initializer", "").equals("true")) {
			quizLevel.setText("1");
			// Question 1 is the only one loaded here. Later questions are loaded by the advance
			// steps in the answer handlers or by the timeout path below.
			textview9Points.setText(mapQui.get("pointQ1").toString());
			textview48QuiQuest.setText(mapQui.get("question1").toString());
			qCh1.setText(mapQui.get("choix1Q1").toString());
			qCh2.setText(mapQui.get("choix2Q1").toString());
			qCh3.setText(mapQui.get("choix3Q1").toString());
			// A new task is built each time this runs, because a TimerTask can be scheduled only
			// once.
			countdown = new TimerTask() {
				@Override
				public void run() {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// Ticks keep the fixed rhythm set at the start, not the moment of a
							// reset, so a question reset between ticks times out after 29 to 30 s.
							// Example: a reset 0.8 s after a tick means the next tick, 0.2 s
							// later, counts 1, so 30 is reached 29.2 s after the reset.
							questionTimTrack++;
							textview46Timing.setText(String.valueOf((long)(questionTimTrack)));
							// an answered question (rows disabled until the next one) does not time out
							if (questionTimTrack == 30 && linearR1.isEnabled()) {
								// A timeout counts as a wrong answer and adds no points. Unlike a
								// tap, it hides the views and loads the next question within the
								// same tick, with no 300 ms or 800 ms delays.
								questionTimTrack = 0;
								userIncorectAnswer++;
								 textview48QuiQuest.setVisibility(View.INVISIBLE);
								 linearR1.setVisibility(View.GONE);
								 linearR2.setVisibility(View.GONE);
								 linearR3.setVisibility(View.GONE);
								if (quizLevel.getText().toString().equals("1")) {
									if (incorrectAnswerTrack.equals("")) {
										// A timeout entry records the fixed text "(aucune) temps
										// ecoulé*" where a tap would record a choice text.
										incorrectAnswerTrack = "Question:\n".concat(mapQui.get("question1").toString().concat("\nRéponse incorrecte:\n(aucune) temps ecoulé*"));
									}
									else {
										incorrectAnswerTrack = "Question:\n".concat(mapQui.get("question1").toString().concat("\nRéponse incorrecte:\n(aucune) temps ecoulé*")).concat("\n".concat(incorrectAnswerTrack));
									}
									quizLevel.setText("2");
									textview9Points.setText(mapQui.get("pointQ2").toString());
									textview48QuiQuest.setText(mapQui.get("question2").toString());
									qCh1.setText(mapQui.get("choix1Q2").toString());
									qCh2.setText(mapQui.get("choix2Q2").toString());
									qCh3.setText(mapQui.get("choix3Q2").toString());
									_startAnimAndMkeWidgetVisible();
								}
								else {
									if (quizLevel.getText().toString().equals("2")) {
										if (incorrectAnswerTrack.equals("")) {
											incorrectAnswerTrack = "Question:\n".concat(mapQui.get("question2").toString().concat("\nRéponse incorrecte:\n(aucune) temps ecoulé*"));
										}
										else {
											incorrectAnswerTrack = "Question:\n".concat(mapQui.get("question2").toString().concat("\nRéponse incorrecte:\n(aucune) temps ecoulé*")).concat("\n".concat(incorrectAnswerTrack));
										}
										quizLevel.setText("3");
										textview9Points.setText(mapQui.get("pointQ3").toString());
										textview48QuiQuest.setText(mapQui.get("question3").toString());
										qCh1.setText(mapQui.get("choix1Q3").toString());
										qCh2.setText(mapQui.get("choix2Q3").toString());
										qCh3.setText(mapQui.get("choix3Q3").toString());
										_startAnimAndMkeWidgetVisible();
									}
									else {
										if (quizLevel.getText().toString().equals("3")) {
											if (incorrectAnswerTrack.equals("")) {
												incorrectAnswerTrack = "Question:\n".concat(mapQui.get("question3").toString().concat("\nRéponse incorrecte:\n(aucune) temps ecoulé*"));
											}
											else {
												incorrectAnswerTrack = "Question:\n".concat(mapQui.get("question3").toString().concat("\nRéponse incorrecte:\n(aucune) temps ecoulé*")).concat("\n".concat(incorrectAnswerTrack));
											}
											quizLevel.setText("4");
											textview9Points.setText(mapQui.get("pointQ4").toString());
											textview48QuiQuest.setText(mapQui.get("question4").toString());
											qCh1.setText(mapQui.get("choix1Q4").toString());
											qCh2.setText(mapQui.get("choix2Q4").toString());
											qCh3.setText(mapQui.get("choix3Q4").toString());
											_startAnimAndMkeWidgetVisible();
										}
										else {
											if (quizLevel.getText().toString().equals("4")) {
												if (incorrectAnswerTrack.equals("")) {
													incorrectAnswerTrack = "Question:\n".concat(mapQui.get("question4").toString().concat("\nRéponse incorrecte:\n(aucune) temps ecoulé*"));
												}
												else {
													incorrectAnswerTrack = "Question:\n".concat(mapQui.get("question4").toString().concat("\nRéponse incorrecte:\n(aucune) temps ecoulé*")).concat("\n".concat(incorrectAnswerTrack));
												}
												quizLevel.setText("5");
												textview9Points.setText(mapQui.get("pointQ5").toString());
												textview48QuiQuest.setText(mapQui.get("question5").toString());
												qCh1.setText(mapQui.get("choix1Q5").toString());
												qCh2.setText(mapQui.get("choix2Q5").toString());
												qCh3.setText(mapQui.get("choix3Q5").toString());
												_startAnimAndMkeWidgetVisible();
											}
											else {
												if (quizLevel.getText().toString().equals("5")) {
													if (incorrectAnswerTrack.equals("")) {
														incorrectAnswerTrack = "Question:\n".concat(mapQui.get("question5").toString().concat("\nRéponse incorrecte:\n(aucune) temps ecoulé*"));
													}
													else {
														incorrectAnswerTrack = "Question:\n".concat(mapQui.get("question5").toString().concat("\nRéponse incorrecte:\n(aucune) temps ecoulé*")).concat("\n".concat(incorrectAnswerTrack));
													}
													quizLevel.setText("6");
													textview9Points.setText(mapQui.get("pointQ6").toString());
													textview48QuiQuest.setText(mapQui.get("question6").toString());
													qCh1.setText(mapQui.get("choix1Q6").toString());
													qCh2.setText(mapQui.get("choix2Q6").toString());
													qCh3.setText(mapQui.get("choix3Q6").toString());
													_startAnimAndMkeWidgetVisible();
												}
												else {
													if (quizLevel.getText().toString().equals("6")) {
														if (incorrectAnswerTrack.equals("")) {
															incorrectAnswerTrack = "Question:\n".concat(mapQui.get("question6").toString().concat("\nRéponse incorrecte:\n(aucune) temps ecoulé*"));
														}
														else {
															incorrectAnswerTrack = "Question:\n".concat(mapQui.get("question6").toString().concat("\nRéponse incorrecte:\n(aucune) temps ecoulé*")).concat("\n".concat(incorrectAnswerTrack));
														}
														quizLevel.setText("7");
														textview9Points.setText(mapQui.get("pointQ7").toString());
														textview48QuiQuest.setText(mapQui.get("question7").toString());
														qCh1.setText(mapQui.get("choix1Q7").toString());
														qCh2.setText(mapQui.get("choix2Q7").toString());
														qCh3.setText(mapQui.get("choix3Q7").toString());
														_startAnimAndMkeWidgetVisible();
													}
													else {
														if (quizLevel.getText().toString().equals("7")) {
															if (incorrectAnswerTrack.equals("")) {
																incorrectAnswerTrack = "Question:\n".concat(mapQui.get("question7").toString().concat("\nRéponse incorrecte:\n(aucune) temps ecoulé*"));
															}
															else {
																incorrectAnswerTrack = "Question:\n".concat(mapQui.get("question7").toString().concat("\nRéponse incorrecte:\n(aucune) temps ecoulé*")).concat("\n".concat(incorrectAnswerTrack));
															}
															quizLevel.setText("8");
															textview9Points.setText(mapQui.get("pointQ8").toString());
															textview48QuiQuest.setText(mapQui.get("question8").toString());
															qCh1.setText(mapQui.get("choix1Q8").toString());
															qCh2.setText(mapQui.get("choix2Q8").toString());
															qCh3.setText(mapQui.get("choix3Q8").toString());
															_startAnimAndMkeWidgetVisible();
														}
														else {
															if (quizLevel.getText().toString().equals("8")) {
																if (incorrectAnswerTrack.equals("")) {
																	incorrectAnswerTrack = "Question:\n".concat(mapQui.get("question8").toString().concat("\nRéponse incorrecte:\n(aucune) temps ecoulé*"));
																}
																else {
																	incorrectAnswerTrack = "Question:\n".concat(mapQui.get("question8").toString().concat("\nRéponse incorrecte:\n(aucune) temps ecoulé*")).concat("\n".concat(incorrectAnswerTrack));
																}
																quizLevel.setText("9");
																textview9Points.setText(mapQui.get("pointQ9").toString());
																textview48QuiQuest.setText(mapQui.get("question9").toString());
																qCh1.setText(mapQui.get("choix1Q9").toString());
																qCh2.setText(mapQui.get("choix2Q9").toString());
																qCh3.setText(mapQui.get("choix3Q9").toString());
																_startAnimAndMkeWidgetVisible();
															}
															else {
																if (quizLevel.getText().toString().equals("9")) {
																	if (incorrectAnswerTrack.equals("")) {
																		incorrectAnswerTrack = "Question:\n".concat(mapQui.get("question9").toString().concat("\nRéponse incorrecte:\n(aucune) temps ecoulé*"));
																	}
																	else {
																		incorrectAnswerTrack = "Question:\n".concat(mapQui.get("question9").toString().concat("\nRéponse incorrecte:\n(aucune) temps ecoulé*")).concat("\n".concat(incorrectAnswerTrack));
																	}
																	quizLevel.setText("10");
																	textview9Points.setText(mapQui.get("pointQ10").toString());
																	textview48QuiQuest.setText(mapQui.get("question10").toString());
																	qCh1.setText(mapQui.get("choix1Q10").toString());
																	qCh2.setText(mapQui.get("choix2Q10").toString());
																	qCh3.setText(mapQui.get("choix3Q10").toString());
																	_startAnimAndMkeWidgetVisible();
																}
																else {
																	if (quizLevel.getText().toString().equals("10")) {
																		if (incorrectAnswerTrack.equals("")) {
																			incorrectAnswerTrack = "Question:\n".concat(mapQui.get("question10").toString().concat("\nRéponse incorrecte:\n(aucune) temps ecoulé*"));
																		}
																		else {
																			incorrectAnswerTrack = "Question:\n".concat(mapQui.get("question10").toString().concat("\nRéponse incorrecte:\n(aucune) temps ecoulé*")).concat("\n".concat(incorrectAnswerTrack));
																		}
																		quizLevel.setText("11");
																		textview9Points.setText(mapQui.get("pointQ11").toString());
																		textview48QuiQuest.setText(mapQui.get("question11").toString());
																		qCh1.setText(mapQui.get("choix1Q11").toString());
																		qCh2.setText(mapQui.get("choix2Q11").toString());
																		qCh3.setText(mapQui.get("choix3Q11").toString());
																		_startAnimAndMkeWidgetVisible();
																	}
																	else {
																		if (quizLevel.getText().toString().equals("11")) {
																			if (incorrectAnswerTrack.equals("")) {
																				incorrectAnswerTrack = "Question:\n".concat(mapQui.get("question11").toString().concat("\nRéponse incorrecte:\n(aucune) temps ecoulé*"));
																			}
																			else {
																				incorrectAnswerTrack = "Question:\n".concat(mapQui.get("question11").toString().concat("\nRéponse incorrecte:\n(aucune) temps ecoulé*")).concat("\n".concat(incorrectAnswerTrack));
																			}
																			quizLevel.setText("12");
																			textview9Points.setText(mapQui.get("pointQ12").toString());
																			textview48QuiQuest.setText(mapQui.get("question12").toString());
																			qCh1.setText(mapQui.get("choix1Q12").toString());
																			qCh2.setText(mapQui.get("choix2Q12").toString());
																			qCh3.setText(mapQui.get("choix3Q12").toString());
																			_startAnimAndMkeWidgetVisible();
																		}
																		else {
																			// At level 12 the task cancels itself, which stops
																			// later runs. _timeOutLastQuestion then records
																			// question 12 and sends the report.
																			if (quizLevel.getText().toString().equals("12")) {
																				countdown.cancel();
																				_timeOutLastQuestion();
																			}
																		}
																	}
																}
															}
														}
													}
												}
											}
										}
									}
								}
							}
						}
					});
				}
			};
			// The first tick comes 1000 ms after scheduling and then every 1000 ms. With
			// scheduleAtFixedRate, runs missed because the Timer thread was busy are executed back
			// to back to catch up.
			_timer.scheduleAtFixedRate(countdown, 1000, 1000);
		}
	}
	
	
	/**
	 * Sets a RippleDrawable as the view's background, with no content or mask layer. The
	 * ColorStateList's single empty state set matches every state, so the ripple uses one color
	 * throughout.
	 */
	public void _ripple(final String _c, final View _v) {
		// _c must be a color string that Color.parseColor accepts, such as "#RRGGBB"; otherwise it
		// throws IllegalArgumentException.
		ColorStateList clr = new ColorStateList(new int[][] {new int[]{}}, new int[]{Color.parseColor(_c)});
		android.graphics.drawable.RippleDrawable ripdr = new android.graphics.drawable.RippleDrawable(clr,null,null); _v.setBackground(ripdr);
	}
	
	
	/**
	 * Animates the layout changes made inside _view right after this call. _view must be a
	 * LinearLayout, or the cast throws ClassCastException.
	 */
	public void _TransitionManager(final View _view, final double _duration) {
		LinearLayout linear = (LinearLayout) _view;
		
		AutoTransition autoTransition = new AutoTransition();
		
		// The duration in milliseconds is truncated from double to long, so 400.9 becomes 400.
		autoTransition.setDuration((long)_duration);
		
		// beginDelayedTransition captures the current layout and animates toward the state after
		// the next layout pass. The visibility changes must therefore follow in the same
		// main-thread run.
		TransitionManager.beginDelayedTransition(linear, autoTransition);
	}
	
	
	/**
	 * Reveals the newly loaded question 800 ms after being called. With the 800 ms advance in the
	 * answer handlers, a new question appears about 1.6 s after a tap, and 0.8 s after a timeout.
	 */
	public void _startAnimAndMkeWidgetVisible() {
		timer = new TimerTask() {
			@Override
			public void run() {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// The transitions on linear3 and linear1 begin before the visibility
						// changes, so the reappearing views animate in over 400 ms.
						_TransitionManager(linear3, 400);
						_TransitionManager(linear1, 400);
						textview48QuiQuest.setVisibility(View.VISIBLE);
						linearR1.setVisibility(View.VISIBLE);
						linearR2.setVisibility(View.VISIBLE);
						linearR3.setVisibility(View.VISIBLE);
						linear8.setVisibility(View.VISIBLE);

					}
				});
			}
		};
		_timer.schedule(timer, 800);
	}
	
	
	/**
	 * Finishes the test when a connection is reported. It writes the quiztrack marker, stores the
	 * result under a new quizdone key, sends a full report to the quiz's id and a short one to the
	 * student, then opens TakeTestActivity after 3 s. Offline, it only shows a toast: nothing is
	 * written and quizLevel stays at "12".
	 */
	public void _sendQuizReport() {
		if (SketchwareUtil.isConnected(getApplicationContext())) {
			// Both flags are stored first. initializer "" keeps _test_Initializer from starting
			// again, and violation "false" makes onStop skip its branch after mapQui is cleared
			// below.
			student.edit().putString("initializer", "").commit();
			nativeAd.edit().putString("violation", "false").commit();
			// push().getKey() creates a unique, time-ordered child key on the client, without a
			// round trip to the database.
			keyQuizDone = quizdone.push().getKey();
			SketchwareUtil.showMessage(getApplicationContext(), "Test complète");
			_Custom_Loading(true);
			quiTrack = new HashMap<>();
			// Writes the same student id plus quiz key marker that onBackPressed and onResume
			// write.
			quiTrack.put("key", student.getString("id", "").concat(mapQui.get("key").toString()));
			quiztrack.child(student.getString("id", "").concat(mapQui.get("key").toString())).updateChildren(quiTrack);
			quiTrack.clear();
			quiTrack = new HashMap<>();
			quiTrack.put("nom complet", student.getString("nom", ""));
			quiTrack.put("key", keyQuizDone);
			quiTrack.put("keyTrack", mapQui.get("key").toString());
			quiTrack.put("id", student.getString("id", ""));
			quiTrack.put("classe", student.getString("cla", ""));
			quiTrack.put("photo", student.getString("photo", ""));
			// Quiz fields copied into the result. Each of photo, nom complet, id, matiere,
			// description and date must exist in mapQui, because toString is called on every one.
			quiTrack.put("prof photo", mapQui.get("photo").toString());
			quiTrack.put("nom professeur", mapQui.get("nom complet").toString());
			quiTrack.put("id professeur", mapQui.get("id").toString());
			quiTrack.put("matiere", mapQui.get("matiere").toString());
			quiTrack.put("description", mapQui.get("description").toString());
			quiTrack.put("date mise ligne", mapQui.get("date").toString());
			calendar = Calendar.getInstance();
			// The date text uses the pattern E, dd-MMMM-yyyy in the device's default locale. The
			// ms field below keeps the exact instant in milliseconds as text.
			quiTrack.put("date submission", new SimpleDateFormat("E, dd-MMMM-yyyy").format(calendar.getTime()));
			// The score text is the total truncated to a whole number, then " Sur " and the stored
			// quizTotal. For example, a total of 17.5 with quizTotal "20" gives "17 Sur 20".
			quiTrack.put("scores", String.valueOf((long)(userTotalScrores)).concat(" Sur ".concat(student.getString("quizTotal", ""))));
			// Status rule: a total below half of quizTotal is Echoué, and anything from half
			// upward is Réussi. With quizTotal "24", 11 gives Echoué while 12 and 24 give Réussi.
			// quizTotal must parse as a number.
			if (userTotalScrores == Double.parseDouble(student.getString("quizTotal", ""))) {
				quiTrack.put("test statut", "Réussi");
			}
			else {
				if (userTotalScrores < Double.parseDouble(student.getString("quizTotal", "")) / 2) {
					quiTrack.put("test statut", "Echoué");
				}
				else {
					if (userTotalScrores == Double.parseDouble(student.getString("quizTotal", ""))) {
						quiTrack.put("test statut", "Réussi");
					}
					else {
						if (userTotalScrores >= Double.parseDouble(student.getString("quizTotal", "")) / 2) {
							quiTrack.put("test statut", "Réussi");
						}
					}
				}
			}
			// rapport is the full version: name, class, score, status, correct and incorrect
			// counts, then a line of asterisks and incorrectAnswerTrack.
			quiTrack.put("rapport", "Nom complet: ".concat(student.getString("nom", "").concat("\nClasse: ".concat(student.getString("cla", "").concat("\nTest notes: ".concat(quiTrack.get("scores").toString().concat("\nTest statut: ".concat(quiTrack.get("test statut").toString().concat("\n")))))))).concat("Réponses correcte: ".concat(String.valueOf((long)(userCorrectAnswer)).concat("\nRéponses incorrecte: ".concat(String.valueOf((long)(userIncorectAnswer)).concat("\n****************************************************************************\n".concat(incorrectAnswerTrack)))))));
			// rapport2 is the same summary without the asterisk line and the list of misses; it
			// goes to the student.
			quiTrack.put("rapport2", "Nom complet: ".concat(student.getString("nom", "").concat("\nClasse: ".concat(student.getString("cla", "").concat("\nTest notes: ".concat(quiTrack.get("scores").toString().concat("\nTest statut: ".concat(quiTrack.get("test statut").toString().concat("\n")))))))).concat("Réponses correcte: ".concat(String.valueOf((long)(userCorrectAnswer)).concat("\nRéponses incorrecte: ".concat(String.valueOf((long)(userIncorectAnswer)))))));
			quiTrack.put("ms", String.valueOf(calendar.getTimeInMillis()));
			// The result lands under quizdone/<keyQuizDone>. updateChildren sets only the listed
			// fields of that node.
			quizdone.child(keyQuizDone).updateChildren(quiTrack);
			// First notice: sender "Direction", receiver the quiz's id, message the full rapport
			// followed by a fixed footer line.
			keyMsg = notification.push().getKey();
			prof = new HashMap<>();
			calendar = Calendar.getInstance();
			prof.put("date", new SimpleDateFormat("E, dd MMM yyyy ").format(calendar.getTime()));
			prof.put("sender", "Direction");
			prof.put("ms", String.valueOf(calendar.getTimeInMillis()));
			prof.put("msg", quiTrack.get("rapport").toString().concat("\n".concat("Powered by Northwind Labs")));
			prof.put("receiver", mapQui.get("id").toString());
			prof.put("key", keyMsg);
			SketchwareUtil.showMessage(getApplicationContext(), "Succès");
			notification.child(keyMsg).updateChildren(prof);
			prof.clear();
			// Second notice, under a fresh key: the quiz's nom complet as sender, the student's id
			// as receiver, and rapport2 as the message.
			keyMsg = notification.push().getKey();
			prof = new HashMap<>();
			calendar = Calendar.getInstance();
			prof.put("date", new SimpleDateFormat("E, dd MMM yyyy ").format(calendar.getTime()));
			prof.put("sender", mapQui.get("nom complet").toString());
			prof.put("msg", quiTrack.get("rapport2").toString().concat("\n".concat("Powered by Northwind Labs")));
			prof.put("ms", String.valueOf(calendar.getTimeInMillis()));
			prof.put("receiver", student.getString("id", ""));
			prof.put("key", keyMsg);
			SketchwareUtil.showMessage(getApplicationContext(), "Succès");
			notification.child(keyMsg).updateChildren(prof);
			prof.clear();
			// mapQui is empty from here on, so nothing that runs later in this activity may read
			// it. The flags stored at the top keep onStop from doing so.
			mapQui.clear();
			quiTrack.clear();
			// After 3000 ms, on the main thread: hide the loading dialog, store "false" again,
			// remove presence, open TakeTestActivity and finish.
			timer = new TimerTask() {
				@Override
				public void run() {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							_Custom_Loading(false);
							nativeAd.edit().putString("violation", "false").commit();
							SketchwareUtil.showMessage(getApplicationContext(), "Finalisation complète consulter vos annonces");
							onlinetrack.child(student.getString("id", "")).removeValue();
							intent.setClass(getApplicationContext(), TakeTestActivity.class);
							intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(intent);
							// Setting quizTotal to "0" leaves no total from this test behind for
							// the next one.
							student.edit().putString("quizTotal", "0").commit();
							finish();
						}
					});
				}
			};
			_timer.schedule(timer, 3000);
		}
		else {
			// Offline branch: the caller has already cancelled the countdown, and no record is
			// written.
			SketchwareUtil.showMessage(getApplicationContext(), "No internet");
		}
	}
	
	
	/**
	 * Creates one indeterminate, non-cancelable ProgressDialog on first use and reuses it after
	 * that, updating title and message on each show. A hide request before the first show does
	 * nothing, because prog is still null.
	 */
	public void _showProgressDialog(final boolean _show, final String _title, final String _message) {
		if (_show) {
			// setMax has no visible effect while the dialog is indeterminate.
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
		} else if (prog != null){
			prog.dismiss();
		}
	}
	
	
	/**
	 * Puts the timeout entry for question 12 in front of incorrectAnswerTrack, or makes it the
	 * only entry, then sends the report. Either value these flags end with, "" or "false", keeps
	 * _test_Initializer from starting.
	 */
	public void _timeOutLastQuestion() {
		if (incorrectAnswerTrack.equals("")) {
			try{
				incorrectAnswerTrack = "Question:\n".concat(mapQui.get("question12").toString().concat("\nRéponse incorrecte:\n(aucune) temps ecoulé*"));
				_sendQuizReport();
				// This overwrites the "" that _sendQuizReport stored with "false". In the second
				// branch, the catch stores "false" too when the report throws.
				student.edit().putString("initializer", "false").commit();
			}catch(Exception e) {
				SketchwareUtil.showMessage(getApplicationContext(), "Great one");
			}
		}
		else {
			try{
				incorrectAnswerTrack = "Question:\n".concat(mapQui.get("question12").toString().concat("\nRéponse incorrecte:\n(aucune) temps ecoulé*")).concat("\n".concat(incorrectAnswerTrack));
				_sendQuizReport();
				student.edit().putString("initializer", "false").commit();
			}catch(Exception e) {
				student.edit().putString("initializer", "false").commit();
			}
		}
	}
	
	
	/**
	 * Shows or hides one borderless loading dialog that has no title and a transparent window.
	 */
	public void _Custom_Loading(final boolean _show) {
		if (_show) {
			if (coreprog == null) {
				coreprog = new ProgressDialog(this);
				
				coreprog.setCancelable(false);
				coreprog.setCanceledOnTouchOutside(false);
				// requestWindowFeature must run before the dialog first gets content, which is why
				// it sits in the one-time creation block.
				coreprog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				coreprog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			}
			coreprog.setMessage(null);
			coreprog.show();
			// The custom_dialog layout is inflated again on every show, and its base gets a
			// transparent rounded background.
			View _view = getLayoutInflater().inflate(R.layout.custom_dialog, null);
			LinearLayout linear_base = (LinearLayout) _view.findViewById(R.id.linear_base);
			android.graphics.drawable.GradientDrawable gd = new android.graphics.drawable.GradientDrawable();
			gd.setColor(Color.parseColor("#00000000"));
			gd.setCornerRadius(100);
			linear_base.setBackground(gd);
			// setContentView after show replaces the ProgressDialog's own layout with the inflated
			// view.
			coreprog.setContentView(_view);
		} else if (coreprog != null){
			coreprog.dismiss();
		}
	}

	
	/**
	 * Shows a short toast through the application context, so it does not depend on this activity
	 * staying alive.
	 */
	@Deprecated
	public void showMessage(String _s) {
		Toast.makeText(getApplicationContext(), _s, Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * Returns the x of the view's top-left corner in window coordinates, from the two-element
	 * array that getLocationInWindow fills; getLocationY returns the second element.
	 */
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
	 * Returns a random whole number between _min and _max, both included.
	 */
	@Deprecated
	public int getRandom(int _min, int _max) {
		Random random = new Random();
		// nextInt(bound) returns 0 to bound-1, so adding _min makes both ends inclusive. For
		// example, _min 1 and _max 6 give nextInt(6) in 0 to 5, shifted to 1 to 6. A bound of zero
		// or less, such as _max below _min, makes nextInt throw IllegalArgumentException.
		return random.nextInt(_max - _min + 1) + _min;
	}
	
	/**
	 * Returns the checked positions of the list as doubles, in ascending order of position.
	 */
	@Deprecated
	public ArrayList<Double> getCheckedItemPositionsToArray(ListView _list) {
		ArrayList<Double> _result = new ArrayList<Double>();
		SparseBooleanArray _arr = _list.getCheckedItemPositions();
		for (int _iIdx = 0; _iIdx < _arr.size(); _iIdx++) {
			// The array can keep positions that were unchecked, stored as false, so only entries
			// whose value is true are copied.
			if (_arr.valueAt(_iIdx))
			_result.add((double)_arr.keyAt(_iIdx));
		}
		return _result;
	}
	
	/**
	 * Converts dp to pixels with the current display density. For example, 16 dp at density 2.0
	 * gives 32 px.
	 */
	@Deprecated
	public float getDip(int _input){
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, _input, getResources().getDisplayMetrics());
	}
	
	/**
	 * Width and height in pixels from the resources' display metrics, not the size of any view.
	 */
	@Deprecated
	public int getDisplayWidthPixels(){
		return getResources().getDisplayMetrics().widthPixels;
	}
	
	@Deprecated
	public int getDisplayHeightPixels(){
		return getResources().getDisplayMetrics().heightPixels;
	}
}
