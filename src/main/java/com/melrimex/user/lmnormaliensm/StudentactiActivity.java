/*
 * Lists the signed-in student's task entries from the "pendingTask" database node, in one of two
 * modes kept in choic: "sent" shows entries whose statut is "pending" and "receive" shows entries
 * whose statut is "done". Tapping a tab sets choic and calls _load_more_data. That method reads
 * the whole node once, keeps rows whose sender and classe match the "id" and "cla" values in the
 * "student" preferences, copies their fields into mp, reverses mp, stores it as JSON in save and
 * binds a new Listview1Adapter. The search box rebuilds mp from save on every keystroke and
 * removes rows that do not contain the typed text. The adapter reads choic and mp to fill each row
 * and turns the "ms" timestamp into relative French text through _GetTimeAgo.
 */
package com.melrimex.user.lmnormaliensm;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.app.TaskStackBuilder;
import android.content.Context;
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.NotificationCompat;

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

public class StudentactiActivity extends AppCompatActivity {
	
	/**
	 * One Timer shared by every list row: each getView schedules a task on it, and onDestroy
	 * cancels it.
	 */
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
	/**
	 * Display mode, "sent" or "receive". It is set by the tab listeners and read when data arrives
	 * in _load_more_data and on every getView call.
	 */
	private String choic = "";
	private String keyData = "";
	
	private HashMap<String, Object> map = new HashMap<>();
	private double limit = 0;
	private double chkDevCorrig = 0;
	private double totalDevCorrig = 0;
	private double chkDevReceive = 0;
	private double totalDevReceiv = 0;
	/**
	 * Working fields for _GetTimeAgo. They are overwritten on each call, so their values only mean
	 * something during that call.
	 */
	private double time = 0;
	private double now = 0;
	private double SECOND_MILLIS = 0;
	private double MINUTE_MILLIS = 0;
	private double HOUR_MILLIS = 0;
	private double DAY_MILLIS = 0;
	private double diff = 0;
	private String result = "";
	private String daysLimit = "";
	private double getSearchDat = 0;
	private double number = 0;
	private double length = 0;
	/**
	 * One-based read cursor into litsData. _load_more_data resets it to 0, and each step reads the
	 * element at listDataCounter - 1.
	 */
	private double listDataCounter = 0;
	/**
	 * JSON snapshot of the last full filtered list. The search box parses it again on every
	 * keystroke, so deleting characters brings back rows removed by an earlier term. It is ""
	 * until a load finishes with at least one child.
	 */
	private String save = "";
	private String value2 = "";
	private String value3 = "";
	
	/**
	 * Row map being built in _load_more_data. A fresh instance is created for every matching row,
	 * so entries in mp never share one map.
	 */
	private HashMap<String, Object> mapData = new HashMap<>();
	private String value = "";
	private ArrayList<String> ListeClass = new ArrayList<>();
	/**
	 * Rows currently bound to listview1. Listview1Adapter is always built around this same list,
	 * and getView reads mp directly by position, so mp and the adapter's data have to stay the
	 * same object.
	 */
	private ArrayList<HashMap<String, Object>> mp = new ArrayList<>();
	private ArrayList<HashMap<String, Object>> DevCorrige = new ArrayList<>();
	private ArrayList<HashMap<String, Object>> lessonSent = new ArrayList<>();
	private ArrayList<HashMap<String, Object>> DevReceiv = new ArrayList<>();
	private ArrayList<String> trackAnnounce = new ArrayList<>();
	private ArrayList<HashMap<String, Object>> notif = new ArrayList<>();
	private ArrayList<HashMap<String, Object>> loding_finish = new ArrayList<>();
	private ArrayList<HashMap<String, Object>> litsData = new ArrayList<>();
	
	private LinearLayout linear2;
	private LinearLayout linear3;
	private LinearLayout linear1;
	private LinearLayout linear5;
	private ImageView imageview3;
	private LinearLayout linear8Dev;
	private LinearLayout linear7Lessn;
	private ImageView imageview2;
	private TextView textview2;
	private ImageView PointDev;
	private ImageView imageview1;
	private TextView textview1;
	private ImageView pountLsson;
	private LinearLayout linear6;
	private LinearLayout linear11WraperRecycler;
	private EditText edittext1;
	private ImageView imageview12;
	private ListView listview1;
	private ProgressBar progressbar1;
	
	private SharedPreferences student;
	private SharedPreferences anonce1;
	/**
	 * Root node for every read on this screen. The child listener attaches here, and both
	 * single-value reads query it.
	 */
	private DatabaseReference pendingTask = _firebase.getReference("pendingTask");
	private ChildEventListener _pendingTask_child_listener;
	private AlertDialog.Builder dialog;
	private Intent intent = new Intent();
	private ProgressDialog prog;
	private Calendar datac = Calendar.getInstance();
	private SharedPreferences choice;
	private SharedPreferences nativeAd;
	private ProgressDialog coreprog;
	private TimerTask timer;
	
	@Override
	protected void onCreate(Bundle _savedInstanceState) {
		super.onCreate(_savedInstanceState);
		// initialize must run before initializeLogic, because initializeLogic calls performClick
		// on linear8Dev, whose listener is only set in initialize.
		setContentView(R.layout.studentacti);
		initialize(_savedInstanceState);
		FirebaseApp.initializeApp(this);
		MobileAds.initialize(this);
		initializeLogic();
	}
	
	private void initialize(Bundle _savedInstanceState) {
		linear2 = (LinearLayout) findViewById(R.id.linear2);
		linear3 = (LinearLayout) findViewById(R.id.linear3);
		linear1 = (LinearLayout) findViewById(R.id.linear1);
		linear5 = (LinearLayout) findViewById(R.id.linear5);
		imageview3 = (ImageView) findViewById(R.id.imageview3);
		linear8Dev = (LinearLayout) findViewById(R.id.linear8Dev);
		linear7Lessn = (LinearLayout) findViewById(R.id.linear7Lessn);
		imageview2 = (ImageView) findViewById(R.id.imageview2);
		textview2 = (TextView) findViewById(R.id.textview2);
		PointDev = (ImageView) findViewById(R.id.PointDev);
		imageview1 = (ImageView) findViewById(R.id.imageview1);
		textview1 = (TextView) findViewById(R.id.textview1);
		pountLsson = (ImageView) findViewById(R.id.pountLsson);
		linear6 = (LinearLayout) findViewById(R.id.linear6);
		linear11WraperRecycler = (LinearLayout) findViewById(R.id.linear11WraperRecycler);
		edittext1 = (EditText) findViewById(R.id.edittext1);
		imageview12 = (ImageView) findViewById(R.id.imageview12);
		listview1 = (ListView) findViewById(R.id.listview1);
		progressbar1 = (ProgressBar) findViewById(R.id.progressbar1);
		// "student" supplies the "id" and "cla" values used to filter rows. "choice" decides which
		// home screen the home icon opens.
		student = getSharedPreferences("student", Activity.MODE_PRIVATE);
		anonce1 = getSharedPreferences("anonce1", Activity.MODE_PRIVATE);
		dialog = new AlertDialog.Builder(this);
		choice = getSharedPreferences("choice", Activity.MODE_PRIVATE);
		nativeAd = getSharedPreferences("nativeAd", Activity.MODE_PRIVATE);
		
		// Home icon: when the "choice" preference equals "stud" it opens Homestudent2Activity,
		// otherwise Homprof2Activity. Both branches show "Chargement...", clear the activities
		// above the target and finish this one.
		imageview3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				if (choice.getString("choice", "").equals("stud")) {
					_showProgressDialog(true, "", "Chargement...");
					intent.setClass(getApplicationContext(), Homestudent2Activity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
					finish();
				}
				else {
					_showProgressDialog(true, "", "Chargement...");
					intent.setClass(getApplicationContext(), Homprof2Activity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
					finish();
				}
			}
		});
		
		// Pending tab: animates the layout change inside linear5 over 100 ms, moves the indicator
		// under this tab, switches to "sent" and reloads the list from the database.
		linear8Dev.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				_TransitionManager(linear5, 100);
				PointDev.setVisibility(View.VISIBLE);
				pountLsson.setVisibility(View.GONE);
				choic = "sent";
				_load_more_data();
			}
		});
		
		// Done tab: same steps as the pending tab, but it shows the other indicator and selects
		// the "receive" mode.
		linear7Lessn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				_TransitionManager(linear5, 100);
				PointDev.setVisibility(View.GONE);
				pountLsson.setVisibility(View.VISIBLE);
				choic = "receive";
				_load_more_data();
			}
		});
		
		edittext1.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence _charSeq, int _start, int _before, int _count) {
				// Filtering always starts from save, not from the current mp. Typing "ma" and then
				// "mat" therefore filters the full list both times. An empty term rebinds the
				// unfiltered list.
				String term = _charSeq.toString();
				try {
					mp = Objects.requireNonNull(new Gson().fromJson(save, new TypeToken<ArrayList<HashMap<String, Object>>>(){}.getType()));
					
					if(term.length() > 0) {
						// The loop walks from the last index down to 0, so removing a row never
						// shifts rows that have not been checked yet. With 3 rows it checks
						// indexes 2, 1 and 0, and removing index 2 leaves 0 and 1 where they were.
						length = mp.size();
						number = length-1;
						for(int _repeat40 = 0; _repeat40 < (int)(length); _repeat40++) {
							value = mp.get((int)number).get("date").toString();
							value2 = mp.get((int)number).get("receiver").toString();
							value3 = mp.get((int)number).get("task").toString();
							// A row survives if its date, receiver or task contains the term,
							// ignoring case. For example, the term "MATH" keeps a row whose task
							// is "math ex 3".
							if (!value.toLowerCase().contains(term.toLowerCase()) && !value2.toLowerCase().contains(term.toLowerCase()) && !value3.toLowerCase().contains(term.toLowerCase())) {
								mp.remove((int)(number));
							}
							number = number - 1;
						}
					}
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
			public void afterTextChanged(Editable _editable) {
				
			}
		});
		
		// Each callback only unpacks the key and value of the snapshot. The list content comes
		// from the single-value reads in _load_more_data, so child changes on the node do not
		// refresh the list by themselves.
		_pendingTask_child_listener = new ChildEventListener() {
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
		// Attached here and removed in onDestroy. Both steps must stay paired so the listener does
		// not outlive the activity.
		pendingTask.addChildEventListener(_pendingTask_child_listener);
	}
	
	private void initializeLogic() {
		// The loading dialog stays up until one of the reads below dismisses it.
		_Custom_Loading(true);
		getSearchDat = 1;
		// On versions newer than KitKat, clearing the translucent status flag and enabling system
		// bar backgrounds lets the window's own status bar color apply.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
			
			Window window = this.getWindow();
			
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			
			window.setStatusBarColor(0xFF24294A);
		}
		// Runs the pending tab's listener, so the screen opens in "sent" mode and starts the first
		// load.
		linear8Dev.performClick();
		// A separate single read that only checks whether the node has any data. It hides both
		// loading indicators in every outcome and shows a message when the node is empty or the
		// read is cancelled.
		FirebaseDatabase.getInstance().getReference("pendingTask").addListenerForSingleValueEvent(new ValueEventListener() {
			@Override
			public void onDataChange(DataSnapshot _dataSnapshot) {
				if (_dataSnapshot.exists()) {
					_Custom_Loading(false);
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
	public void onBackPressed() {
		// Back always opens Homestudent2Activity, whatever the "choice" preference holds, unlike
		// the home icon.
		_Custom_Loading(true);
		intent.setClass(getApplicationContext(), Homestudent2Activity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		finish();
	}
	
	@Override
	public void onDestroy() {
		// Dismisses both dialogs before the window goes away, and detaches the database listener
		// and the timer this screen started.
		super.onDestroy();
		_showProgressDialog(false, "", "");
		_Custom_Loading(false);
		pendingTask.removeEventListener(_pendingTask_child_listener);
		_timer.cancel();
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// Any pause finishes the activity. This includes the viewer that button1 opens for an
		// attachment, so returning from that viewer does not bring this screen back.
		finish();
	}
	
	@Override
	public void onStop() {
		super.onStop();
		finish();
	}
	
	
	/**
	 * A single dialog is created on first show and reused afterwards, with only its title and
	 * message changing. Hiding before any show does nothing.
	 */
	public void _showProgressDialog(final boolean _show, final String _title, final String _message) {
		if (_show) {
			if (prog==null) {
				prog = new ProgressDialog(StudentactiActivity.this);
				prog.setMax(100);
				prog.setIndeterminate(true);
				prog.setCancelable(true);
				prog.setCanceledOnTouchOutside(false);
			}
			prog.setTitle(_title);
			prog.setMessage(_message);
			prog.show();
		}
		else {
			if (prog!=null) {
				prog.dismiss();
			}
		}
	}
	
	
	public void _TransitionManager(final View _view, final double _duration) {
		// The caller must pass a LinearLayout, otherwise the cast throws. The duration is in
		// milliseconds and truncated to a long, so 100.9 becomes 100.
		LinearLayout linear = (LinearLayout) _view;
		AutoTransition autoTransition = new AutoTransition();
		autoTransition.setDuration((long)_duration);
		TransitionManager.beginDelayedTransition(linear, autoTransition);
	}
	
	
	/**
	 * Chooses a French label from the time elapsed since _time, an epoch value in milliseconds.
	 * The first threshold that diff falls under decides the label: 1 min, 2 min, 50 min, 90 min,
	 * 24 h, then 48 h, with days after that. For example, a diff of 9,000,000 ms is 150 minutes:
	 * that is past 90 min but under 24 h, and 9,000,000 / 3,600,000 = 2.5 truncates to "Il y a 2
	 * heure(s)".
	 */
	public void _GetTimeAgo(final double _time, final TextView _textview) {
		datac = Calendar.getInstance();
		
		time = _time;
		now = datac.getTimeInMillis();
		SECOND_MILLIS = 1000;
		MINUTE_MILLIS = 60 * (SECOND_MILLIS);
		HOUR_MILLIS = 60 * (MINUTE_MILLIS);
		DAY_MILLIS = 24 * (HOUR_MILLIS);
		diff = now - time;
		// A timestamp in the future gives a negative diff, which falls into this first branch.
		if (diff < MINUTE_MILLIS) {
			result = "Maintenant";
		}
		else {
			if (diff < 2 * (MINUTE_MILLIS)) {
				result = "Il y a une minute";
			}
			else {
				if (diff < 50 * (MINUTE_MILLIS)) {
					result = "Il y a ".concat(String.valueOf((long)(diff / MINUTE_MILLIS)).concat(" minute(s)"));
				}
				else {
					if (diff < 90 * (MINUTE_MILLIS)) {
						result = "environ 1 heure";
					}
					else {
						if (diff < 24 * (HOUR_MILLIS)) {
							result = "Il y a ".concat(String.valueOf((long)(diff / HOUR_MILLIS)).concat(" heure(s)"));
						}
						else {
							if (diff < 48 * (HOUR_MILLIS)) {
								result = "hier";
							}
							else {
								// Keeps the whole number of days as text. For example, 3.5 days
								// gives "3", matching the "Il y a 3 jour(s)" label.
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
	 * Posts a notification whose tap opens AnonceActivity. On Android O and later the channel is
	 * created first, because posting on a channel that does not exist has no effect there.
	 */
	public void _set_Notification(final String _title, final String _text) {
		Context context = getApplicationContext();
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE); //Récupérer le gestionnaire de notifications
		
		Intent notifIntent = new Intent(this, AnonceActivity.class); //Explicit intent pour l'interface de votre activité
		notifIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		
		PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, notifIntent, 0);
		
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
			NotificationChannel notif_channel = new NotificationChannel("channel-01", "Channel Name", NotificationManager.IMPORTANCE_HIGH); //HIGH correspond à un son et une "boîte flottante"
			manager.createNotificationChannel(notif_channel);
		}
		NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "channel-01")
		.setSmallIcon(R.drawable.cut) //Icône Small de notification
		.setContentTitle(_title) //Choisissez le titre de notification
		.setContentText(_text) //Choisissez le texte du corps de la notification
		
		.setAutoCancel(true) //La notification disparaît au clic
		
		.setOngoing(false) //Notification non permanente
		
		.setContentIntent(pendingIntent); //Définir le PendingIntent ouvert au clic
		
		// The PendingIntent built from the task stack replaces the one set on the builder above.
		// Only this one is used when the notification is tapped.
		TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
		stackBuilder.addNextIntent(notifIntent);
		PendingIntent pi = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);
		builder.setContentIntent(pi);
		// Every call uses id 1, so each notification replaces the previous one instead of adding a
		// new one.
		manager.notify(1, builder.build()); //Afficher la notification
	}
	
	
	public void _getsearchDat() {
		getSearchDat = 1;
	}
	
	
	public void _load_more_data() {
		// Clears everything before the asynchronous read. Notifying the current adapter, which
		// wraps this same mp, makes the list go empty right away.
		litsData.clear();
		mp.clear();
		if (listview1.getAdapter() != null) ((BaseAdapter)listview1.getAdapter()).notifyDataSetChanged();
		mapData.clear();
		listDataCounter = 0;
		save = "";
		pendingTask.addListenerForSingleValueEvent(new ValueEventListener() {
			@Override
			public void onDataChange(DataSnapshot _dataSnapshot) {
				// A child that cannot be converted stops the loop. The children added before it
				// are kept, and the stack trace is printed.
				litsData = new ArrayList<>();
				try {
					GenericTypeIndicator<HashMap<String, Object>> _ind = new GenericTypeIndicator<HashMap<String, Object>>() {};
					for (DataSnapshot _data : _dataSnapshot.getChildren()) {
						HashMap<String, Object> _map = _data.getValue(_ind);
						litsData.add(_map);
					}
				}
				catch (Exception e) {
					e.printStackTrace();
				}
				// choic is read when the data arrives, not when the read was started.
				if (choic.equals("sent")) {
					do {
						// Nothing left to read: the list is left as it is
						if (!(litsData.size() > listDataCounter)) {
							return;
						}
						// The counter is increased before it is used, so rows are read at counter
						// - 1, and the loop ends once counter equals size. The early return above
						// can therefore only happen on the first pass, when the node is empty. It
						// also skips the reverse, the snapshot and the loading dismissal below,
						// which leaves save as "".
						listDataCounter++;
						// Matching rule for "sent": the sender is this student's stored id, the
						// classe is the student's stored cla, and statut is "pending".
						if (litsData.get((int)listDataCounter-1).get("sender").toString().equals(student.getString("id", "")) && litsData.get((int)listDataCounter-1).get("classe").toString().equals(student.getString("cla", "")) && litsData.get((int)listDataCounter-1).get("statut").toString().equals("pending")) {
							mapData = new HashMap<>();
							// Each field is copied in its own try, so a missing field only drops
							// that key and shows its name as a message. "photo student" is the
							// exception: it silently defaults to "".
							try {
								mapData.put("statut", litsData.get((int)listDataCounter-1).get("statut").toString());
								
							} catch (Exception e) {
								SketchwareUtil.showMessage(getApplicationContext(), "Statut");
							}
							try {
								mapData.put("task", litsData.get((int)listDataCounter-1).get("task").toString());
								
							} catch (Exception e) {
								SketchwareUtil.showMessage(getApplicationContext(), "Task");
							}
							try {
								mapData.put("sender", litsData.get((int)listDataCounter-1).get("sender").toString());
								
							} catch (Exception e) {
								SketchwareUtil.showMessage(getApplicationContext(), "Sender");
							}
							try {
								mapData.put("receiver", litsData.get((int)listDataCounter-1).get("receiver").toString());
								
							} catch (Exception e) {
								SketchwareUtil.showMessage(getApplicationContext(), "Receiver");
							}
							try {
								mapData.put("attachement", litsData.get((int)listDataCounter-1).get("attachement").toString());
								
							} catch (Exception e) {
								SketchwareUtil.showMessage(getApplicationContext(), "Attachement");
							}
							try {
								mapData.put("photo", litsData.get((int)listDataCounter-1).get("photo").toString());
								
							} catch (Exception e) {
								SketchwareUtil.showMessage(getApplicationContext(), "Photo");
							}
							try {
								mapData.put("salle", litsData.get((int)listDataCounter-1).get("salle").toString());
								
							} catch (Exception e) {
								SketchwareUtil.showMessage(getApplicationContext(), "Salle");
							}
							try {
								mapData.put("vacation", litsData.get((int)listDataCounter-1).get("vacation").toString());
								
							} catch (Exception e) {
								SketchwareUtil.showMessage(getApplicationContext(), "Vacation");
							}
							try {
								mapData.put("photo student", litsData.get((int)listDataCounter-1).get("photo student").toString());
								
							} catch (Exception e) {
								mapData.put("photo student", "");
							}
							try {
								mapData.put("nom complet", litsData.get((int)listDataCounter-1).get("nom complet").toString());
								
							} catch (Exception e) {
								SketchwareUtil.showMessage(getApplicationContext(), "Nom complet");
							}
							try {
								mapData.put("ms", litsData.get((int)listDataCounter-1).get("ms").toString());
								
							} catch (Exception e) {
								SketchwareUtil.showMessage(getApplicationContext(), "Ms");
							}
							try {
								mapData.put("date", litsData.get((int)listDataCounter-1).get("date").toString());
								
							} catch (Exception e) {
								SketchwareUtil.showMessage(getApplicationContext(), "Date");
							}
							try {
								mapData.put("note", litsData.get((int)listDataCounter-1).get("note").toString());
								
							} catch (Exception e) {
								SketchwareUtil.showMessage(getApplicationContext(), "Note");
							}
							try {
								mapData.put("classe", litsData.get((int)listDataCounter-1).get("classe").toString());
								
							} catch (Exception e) {
								SketchwareUtil.showMessage(getApplicationContext(), "Classe");
							}
							try {
								mapData.put("key", litsData.get((int)listDataCounter-1).get("key").toString());
								
							} catch (Exception e) {
								SketchwareUtil.showMessage(getApplicationContext(), "key");
							}
							mp.add(mapData);
						}
					} while (litsData.size() != listDataCounter);
					// The scroll state is saved before the adapter is replaced and restored
					// afterwards, so reloading keeps the user's place in the list.
					Parcelable state = listview1.onSaveInstanceState();
					// Rows are shown in the reverse of the order the node returned them. The
					// snapshot is taken after reversing, so search results keep the displayed
					// order.
					Collections.reverse(mp);
					save = new Gson().toJson(mp);
					listview1.setAdapter(new Listview1Adapter(mp));
					((BaseAdapter)listview1.getAdapter()).notifyDataSetChanged();
					listview1.onRestoreInstanceState(state);
					_Custom_Loading(false);
				}
				else {
					if (choic.equals("receive")) {
						do {
							// Nothing left to read: the list is left as it is
							if (!(litsData.size() > listDataCounter)) {
								return;
							}
							listDataCounter++;
							// Same rule as in "sent" mode but with statut "done". The fields are
							// copied the same way.
							if (litsData.get((int)listDataCounter-1).get("sender").toString().equals(student.getString("id", "")) && litsData.get((int)listDataCounter-1).get("classe").toString().equals(student.getString("cla", "")) && litsData.get((int)listDataCounter-1).get("statut").toString().equals("done")) {
								mapData = new HashMap<>();
								try {
									mapData.put("statut", litsData.get((int)listDataCounter-1).get("statut").toString());
									
								} catch (Exception e) {
									SketchwareUtil.showMessage(getApplicationContext(), "Statut");
								}
								try {
									mapData.put("task", litsData.get((int)listDataCounter-1).get("task").toString());
									
								} catch (Exception e) {
									SketchwareUtil.showMessage(getApplicationContext(), "Task");
								}
								try {
									mapData.put("sender", litsData.get((int)listDataCounter-1).get("sender").toString());
									
								} catch (Exception e) {
									SketchwareUtil.showMessage(getApplicationContext(), "Sender");
								}
								try {
									mapData.put("receiver", litsData.get((int)listDataCounter-1).get("receiver").toString());
									
								} catch (Exception e) {
									SketchwareUtil.showMessage(getApplicationContext(), "Receiver");
								}
								try {
									mapData.put("attachement", litsData.get((int)listDataCounter-1).get("attachement").toString());
									
								} catch (Exception e) {
									SketchwareUtil.showMessage(getApplicationContext(), "Attachement");
								}
								try {
									mapData.put("photo", litsData.get((int)listDataCounter-1).get("photo").toString());
									
								} catch (Exception e) {
									SketchwareUtil.showMessage(getApplicationContext(), "Photo");
								}
								try {
									mapData.put("salle", litsData.get((int)listDataCounter-1).get("salle").toString());
									
								} catch (Exception e) {
									SketchwareUtil.showMessage(getApplicationContext(), "Salle");
								}
								try {
									mapData.put("vacation", litsData.get((int)listDataCounter-1).get("vacation").toString());
									
								} catch (Exception e) {
									SketchwareUtil.showMessage(getApplicationContext(), "Vacation");
								}
								try {
									mapData.put("photo student", litsData.get((int)listDataCounter-1).get("photo student").toString());
									
								} catch (Exception e) {
									mapData.put("photo student", "");
								}
								try {
									mapData.put("nom complet", litsData.get((int)listDataCounter-1).get("nom complet").toString());
									
								} catch (Exception e) {
									SketchwareUtil.showMessage(getApplicationContext(), "Nom complet");
								}
								try {
									mapData.put("ms", litsData.get((int)listDataCounter-1).get("ms").toString());
									
								} catch (Exception e) {
									SketchwareUtil.showMessage(getApplicationContext(), "Ms");
								}
								try {
									mapData.put("date", litsData.get((int)listDataCounter-1).get("date").toString());
									
								} catch (Exception e) {
									SketchwareUtil.showMessage(getApplicationContext(), "Date");
								}
								try {
									mapData.put("note", litsData.get((int)listDataCounter-1).get("note").toString());
									
								} catch (Exception e) {
									SketchwareUtil.showMessage(getApplicationContext(), "Note");
								}
								try {
									mapData.put("classe", litsData.get((int)listDataCounter-1).get("classe").toString());
									
								} catch (Exception e) {
									SketchwareUtil.showMessage(getApplicationContext(), "Classe");
								}
								try {
									mapData.put("key", litsData.get((int)listDataCounter-1).get("key").toString());
									
								} catch (Exception e) {
									SketchwareUtil.showMessage(getApplicationContext(), "key");
								}
								mp.add(mapData);
							}
						} while (litsData.size() != listDataCounter);
						// Same save, reverse, snapshot, bind and restore sequence as in "sent"
						// mode.
						Parcelable state = listview1.onSaveInstanceState();
						Collections.reverse(mp);
						save = new Gson().toJson(mp);
						listview1.setAdapter(new Listview1Adapter(mp));
						((BaseAdapter)listview1.getAdapter()).notifyDataSetChanged();
						listview1.onRestoreInstanceState(state);
						_Custom_Loading(false);
					}
				}
			}
			// A cancelled read changes nothing on screen, and the loading dialog is not dismissed
			// here.
			@Override
			public void onCancelled(DatabaseError _databaseError) {
			}
		});
	}
	
	
	/**
	 * The dialog is created once, without a title and with a transparent window background. Each
	 * show inflates custom_dialog again and installs it as the content.
	 */
	public void _Custom_Loading(final boolean _show) {
		if (_show) {
			if (coreprog==null) {
				
				coreprog = new ProgressDialog(StudentactiActivity.this);
				coreprog.setCancelable(true);
				coreprog.setCanceledOnTouchOutside(false);
				coreprog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				coreprog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			}
			// The message is cleared before show, so no message text from the dialog's own layout
			// appears.
			coreprog.setMessage(null);
			coreprog.show();
			View _view = getLayoutInflater().inflate(R.layout.custom_dialog,null);
			LinearLayout linear_base = (LinearLayout) _view.findViewById(R.id.linear_base);
			GradientDrawable gd = new GradientDrawable();
			// The base layout gets a fully transparent fill with a 100-pixel corner radius, so
			// only the inflated layout's own children are visible.
			gd.setColor(Color.parseColor("#00000000")); gd.setCornerRadius(100); linear_base.setBackground(gd);
			
			// Set after show so that the inflated layout replaces the content the dialog built on
			// showing.
			coreprog.setContentView(_view);
		}
		else {
			if (coreprog!=null) {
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
		// Both bounds are inclusive. With min 2 and max 5, nextInt(4) yields 0 to 3, which shifts
		// to 2 to 5. A max below min gives nextInt a non-positive bound, which throws.
		return random.nextInt(_max - _min + 1) + _min;
	}
	
	@Deprecated
	public ArrayList<Double> getCheckedItemPositionsToArray(ListView _list) {
		// Collects only the positions whose checked flag is true, converted to Double.
		ArrayList<Double> _result = new ArrayList<Double>();
		SparseBooleanArray _arr = _list.getCheckedItemPositions();
		for (int _iIdx = 0; _iIdx < _arr.size(); _iIdx++) {
			if (_arr.valueAt(_iIdx))
			_result.add((double)_arr.keyAt(_iIdx));
		}
		return _result;
	}
	
	@Deprecated
	public float getDip(int _input){
		// Converts density-independent pixels to pixels using the current display metrics.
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
	 * Each row's item id is simply its position. The fields are read from mp rather than from
	 * _data, and the two are the same list wherever this adapter is built.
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
			// Recycled rows are reused. Every row field is set again in the branch for the current
			// mode, so values from an earlier row do not linger.
			if (_view == null) {
				_view = _inflater.inflate(R.layout.tasg, null);
			}
			
			final LinearLayout linear7 = (LinearLayout) _view.findViewById(R.id.linear7);
			final LinearLayout linear8 = (LinearLayout) _view.findViewById(R.id.linear8);
			final LinearLayout linear1 = (LinearLayout) _view.findViewById(R.id.linear1);
			final CircleImageView circleimageview1 = (CircleImageView) _view.findViewById(R.id.circleimageview1);
			final LinearLayout linear2 = (LinearLayout) _view.findViewById(R.id.linear2);
			final LinearLayout linear3 = (LinearLayout) _view.findViewById(R.id.linear3);
			final LinearLayout linear6 = (LinearLayout) _view.findViewById(R.id.linear6);
			final LinearLayout linear5 = (LinearLayout) _view.findViewById(R.id.linear5);
			final ImageView imageview15 = (ImageView) _view.findViewById(R.id.imageview15);
			final TextView textview2 = (TextView) _view.findViewById(R.id.textview2);
			final Button button1 = (Button) _view.findViewById(R.id.button1);
			final Button button2 = (Button) _view.findViewById(R.id.button2);
			final ImageView imageview1 = (ImageView) _view.findViewById(R.id.imageview1);
			final LinearLayout linear4 = (LinearLayout) _view.findViewById(R.id.linear4);
			final TextView textview1Note = (TextView) _view.findViewById(R.id.textview1Note);
			final TextView textview3Salle = (TextView) _view.findViewById(R.id.textview3Salle);
			final TextView Matiere = (TextView) _view.findViewById(R.id.Matiere);
			final TextView textview1Dev = (TextView) _view.findViewById(R.id.textview1Dev);
			final TextView senderText = (TextView) _view.findViewById(R.id.senderText);
			final TextView textview1 = (TextView) _view.findViewById(R.id.textview1);
			final TextView textview3Date = (TextView) _view.findViewById(R.id.textview3Date);
			final TextView soumissionDat = (TextView) _view.findViewById(R.id.soumissionDat);
			
			// Every bind schedules a new task on the shared timer. After 3000 ms it hides the
			// dialog from _showProgressDialog through runOnUiThread, since the timer thread may
			// not touch views. The field only keeps the latest task.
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
			button2.setVisibility(View.GONE);
			// Every bind, including rebinds while scrolling, plays a 700 ms slide-in from the left
			// on the row.
			Animation ani = AnimationUtils.loadAnimation(getApplicationContext(),android.R.anim.slide_in_left); 
			ani.setDuration(700); linear7.startAnimation(ani);
			linear1.setElevation((float)24);
			circleimageview1.setBorderColor(0x00000000);
			circleimageview1.setBorderWidth(2);
			if (choic.equals("sent")) {
				textview1Note.setVisibility(View.VISIBLE);
				// "ms" must parse as a number, otherwise NumberFormatException is thrown from
				// getView.
				_GetTimeAgo(Double.parseDouble(mp.get(_position).get("ms").toString()), textview2);
				textview1Dev.setText(mp.get(_position).get("task").toString());
				textview1.setText(mp.get(_position).get("nom complet").toString());
				senderText.setText(mp.get(_position).get("sender").toString());
				textview3Date.setText(mp.get(_position).get("date").toString());
				try {
					// Shows the salle value followed by "/vacation: " and the vacation value. If
					// either key is missing, the label is left blank.
					textview3Salle.setText(mp.get(_position).get("salle").toString().concat("/vacation: ".concat(mp.get(_position).get("vacation").toString())));
				} catch (Exception e) {
					textview3Salle.setText("");
				}
				// An empty note means the entry has not been corrected yet. Any other value shows
				// the corrected status.
				if (mp.get(_position).get("note").toString().equals("")) {
					textview1Note.setText("Correction en attente...");
				}
				else {
					textview1Note.setText("Statut: Corrigé");
				}
				soumissionDat.setText("Powered by Sample Studio");
				try {
					// The fallback image is only used if this call throws right away. Failures
					// that happen later while loading are not caught here.
					Glide.with(getApplicationContext()).load(Uri.parse(mp.get(_position).get("photo").toString())).into(circleimageview1);
				} catch (Exception e) {
					circleimageview1.setImageResource(R.drawable.tribest);
				}
				// When there is an attachment, the task text is replaced by "Attachement" and the
				// open button appears.
				if (!mp.get(_position).get("attachement").toString().equals("")) {
					button1.setVisibility(View.VISIBLE);
					textview1Dev.setText("Attachement");
				}
				else {
					button1.setVisibility(View.GONE);
				}
			}
			else {
				if (choic.equals("receive")) {
					textview1Dev.setText(mp.get(_position).get("task").toString());
					senderText.setText(mp.get(_position).get("sender").toString());
					textview3Date.setText(mp.get(_position).get("date").toString());
					// In "receive" mode the note value itself is shown after the "Note : " prefix.
					textview1Note.setText("Note : ".concat(mp.get(_position).get("note").toString()));
					textview1.setText(mp.get(_position).get("nom complet").toString());
					if (!mp.get(_position).get("attachement").toString().equals("")) {
						button1.setVisibility(View.VISIBLE);
						textview1Dev.setText("Attachement");
					}
					else {
						button1.setVisibility(View.GONE);
					}
					try {
						textview3Salle.setText(mp.get(_position).get("salle").toString().concat("/vacation: ".concat(mp.get(_position).get("vacation").toString())));
					} catch (Exception e) {
						textview3Salle.setText("");
					}
					soumissionDat.setText("Powered by Sample Studio");
					try {
						Glide.with(getApplicationContext()).load(Uri.parse(mp.get(_position).get("photo").toString())).into(circleimageview1);
					} catch (Exception e) {
						circleimageview1.setImageResource(R.drawable.tribest);
					}
					textview1Note.setVisibility(View.VISIBLE);
					_GetTimeAgo(Double.parseDouble(mp.get(_position).get("ms").toString()), textview2);
				}
			}
			
			// Opens the row's attachment URI with ACTION_VIEW, reusing the activity's shared
			// intent object. Starting it pauses this activity, and onPause finishes it.
			button1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View _view) {
					SketchwareUtil.showMessage(getApplicationContext(), "Please wait");
					intent.setAction(Intent.ACTION_VIEW);
					intent.setData(Uri.parse(mp.get(_position).get("attachement").toString()));
					startActivity(intent);
				}
			});
			
			return _view;
		}
	}
}
