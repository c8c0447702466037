/*
 * Shows the announcements from the "notification center" database node that concern the current
 * user, and lets the user filter them with a search field. _load_more_data reads the node once and
 * keeps entries whose receiver matches the student or professor data in shared preferences. It
 * stores the kept list in mp and, as JSON, in save, then binds mp to Listview1Adapter. Each
 * keystroke rebuilds mp from save and keeps only entries whose date, message or sender contain the
 * query. Rows show a relative time through _GetTimeAgo, and both the back key and the back image
 * open the role's home screen.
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
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Editable;
import android.text.InputFilter;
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
import androidx.core.app.NotificationCompat;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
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

public class AnonceActivity extends AppCompatActivity {
	
	
	private Timer _timer = new Timer();
	
	private LinearLayout linear9;
	private LinearLayout linear10;
	private LinearLayout linear11WraperRecycler;
	private LinearLayout linear4;
	private ImageView imageview2;
	private EditText edittext1Search;
	private ImageView imageview3;
	private ListView listview1;
	private ProgressBar progressbar1;
	private LinearLayout linear11;
	private AdView adview1;
	
	private AlertDialog.Builder dialog;
	private RequestNetwork net;
	/**
	 * Its "choice" key picks the role. "stud" selects the student filter and student home screen,
	 * and "prof" selects the professor filter. Any other value opens the professor home screen but
	 * keeps no entries.
	 */
	private SharedPreferences choice;
	/**
	 * Only its "id" key is read, and only by the professor filter in _load_more_data.
	 */
	private SharedPreferences professeur;
	/**
	 * The student filter reads the "cla", "cla2" and "id" keys from this file.
	 */
	private SharedPreferences student;
	private SharedPreferences annonce1;
	private SharedPreferences anonce1;
	private SharedPreferences anonce2;
	private SharedPreferences nativeAd;
	private SharedPreferences ads;
	private SharedPreferences trinity;
	
	private TimerTask timer;
	private FirebaseDatabase _firebase = FirebaseDatabase.getInstance();
	
	private ProgressDialog prog;
	private double fabChek = 0;
	private HashMap<String, Object> prof = new HashMap<>();
	private String keyMsg = "";
	private double limit = 0;
	private String key = "";
	private String str = "";
	private double getSearchDat = 0;
	private double number = 0;
	private double length = 0;
	private double time = 0;
	private double now = 0;
	private double SECOND_MILLIS = 0;
	private double MINUTE_MILLIS = 0;
	private double HOUR_MILLIS = 0;
	private double DAY_MILLIS = 0;
	private double diff = 0;
	private String result = "";
	private String daysLimit = "";
	private double announceCounter = 0;
	/**
	 * A new map is made for each kept entry, so every element of mp is a separate map rather than
	 * one shared instance.
	 */
	private HashMap<String, Object> mapData = new HashMap<>();
	/**
	 * JSON of the full kept list, already reversed, written once a read finishes. The search
	 * filter parses it on every keystroke, so filtering always starts from the full list and not
	 * from the previous result.
	 */
	private String save = "";
	/**
	 * One-based count of children handled in the current read, so the child being handled is at
	 * index counterTemporary - 1. It also signals the last child when it equals listmap.size().
	 */
	private double counterTemporary = 0;
	private String value = "";
	private String value2 = "";
	private String value3 = "";
	private ArrayList<String> desti = new ArrayList<>();
	private ArrayList<HashMap<String, Object>> allMessag = new ArrayList<>();
	/**
	 * Raw children of the most recent read, in the order the database returned them.
	 */
	private ArrayList<HashMap<String, Object>> listmap = new ArrayList<>();
	/**
	 * The list the adapter shows. _load_more_data fills it and the search listener replaces it
	 * with a filtered copy.
	 */
	private ArrayList<HashMap<String, Object>> mp = new ArrayList<>();
	private ArrayList<HashMap<String, Object>> annoncv = new ArrayList<>();
	private ArrayList<String> trackAnnounce = new ArrayList<>();
	private ArrayList<HashMap<String, Object>> notif = new ArrayList<>();
	private ArrayList<HashMap<String, Object>> notif2 = new ArrayList<>();
	private ArrayList<String> trackAnnounce2 = new ArrayList<>();
	private ArrayList<String> listePrim = new ArrayList<>();
	private ArrayList<String> listSec = new ArrayList<>();
	private ArrayList<HashMap<String, Object>> loding_finish = new ArrayList<>();
	private ArrayList<HashMap<String, Object>> mp2 = new ArrayList<>();
	
	private Intent intent = new Intent();
	private Calendar calendar = Calendar.getInstance();
	private Intent inten = new Intent();
	private Calendar datac = Calendar.getInstance();
	/**
	 * The same node serves the one-time read in _load_more_data and the child listener attached in
	 * initialize.
	 */
	private DatabaseReference notification = _firebase.getReference("notification center");
	private ChildEventListener _notification_child_listener;
	private RequestNetwork.RequestListener _net_request_listener;
	private ProgressDialog coreprog;
	
	@Override
	protected void onCreate(Bundle _savedInstanceState) {
		super.onCreate(_savedInstanceState);
		setContentView(R.layout.anonce);
		// initialize must run before initializeLogic, because initializeLogic uses the views and
		// preferences that initialize looks up.
		initialize(_savedInstanceState);
		FirebaseApp.initializeApp(this);
		MobileAds.initialize(this);
		initializeLogic();
	}
	
	private void initialize(Bundle _savedInstanceState) {
		linear9 = findViewById(R.id.linear9);
		linear10 = findViewById(R.id.linear10);
		linear11WraperRecycler = findViewById(R.id.linear11WraperRecycler);
		linear4 = findViewById(R.id.linear4);
		imageview2 = findViewById(R.id.imageview2);
		edittext1Search = findViewById(R.id.edittext1Search);
		imageview3 = findViewById(R.id.imageview3);
		listview1 = findViewById(R.id.listview1);
		progressbar1 = findViewById(R.id.progressbar1);
		linear11 = findViewById(R.id.linear11);
		adview1 = findViewById(R.id.adview1);
		dialog = new AlertDialog.Builder(this);
		net = new RequestNetwork(this);
		choice = getSharedPreferences("choice", Activity.MODE_PRIVATE);
		professeur = getSharedPreferences("professeur", Activity.MODE_PRIVATE);
		student = getSharedPreferences("student", Activity.MODE_PRIVATE);
		annonce1 = getSharedPreferences("annonce1", Activity.MODE_PRIVATE);
		anonce1 = getSharedPreferences("anonce1", Activity.MODE_PRIVATE);
		anonce2 = getSharedPreferences("anonce2", Activity.MODE_PRIVATE);
		nativeAd = getSharedPreferences("nativeAd", Activity.MODE_PRIVATE);
		ads = getSharedPreferences("ads", Activity.MODE_PRIVATE);
		trinity = getSharedPreferences("Trinity", Activity.MODE_PRIVATE);
		
		imageview2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				// The role stored in "choice" decides which home screen opens. onBackPressed
				// reuses this handler, so the back key follows the same rule.
				if (choice.getString("choice", "").equals("stud")) {
					intent.setClass(getApplicationContext(), Homestudent2Activity.class);
					// CLEAR_TOP removes activities above the target if it is already in the task,
					// and finish closes this screen, so it does not stay behind the home screen.
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
					finish();
				}
				else {
					intent.setClass(getApplicationContext(), Homprof2Activity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
					finish();
				}
			}
		});
		
		edittext1Search.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence _charSeq, int _start, int _before, int _count) {
				final String _charSeq2 =  _charSeq.toString();
				try {
					// Parsing save afresh gives an independent copy, so removing entries here
					// never touches the stored full list. If save cannot be parsed into a list,
					// the exception reaches the catch below.
					mp = Objects.requireNonNull(new Gson().fromJson(save, new TypeToken<ArrayList<HashMap<String, Object>>>(){}.getType()));
					// An empty query skips the loop, so clearing the field shows the whole list
					// again.
					if (_charSeq2.length() > 0) {
						length = mp.size();
						number = length - 1;
						// Walk backwards so removals do not shift the entries still to check
						for(int _repeat11 = 0; _repeat11 < (int)(length); _repeat11++) {
							value = mp.get((int)number).get("date").toString();
							value2 = mp.get((int)number).get("msg").toString();
							value3 = mp.get((int)number).get("sender").toString();
							// Matching ignores case and checks only date, message and sender, not
							// the receiver. For example, the query "Math" keeps an entry whose msg
							// is "Devoir de math", and drops one where none of the three fields
							// contain "math".
							if ((value.toLowerCase().contains(_charSeq2.toLowerCase()) || (value2.toLowerCase().contains(_charSeq2.toLowerCase()) || value3.toLowerCase().contains(_charSeq2.toLowerCase())))) {
								
							}
							else {
								mp.remove((int)(number));
							}
							number = number - 1;
						}
					}
					// A new adapter is built because mp now refers to a different list object than
					// the one the old adapter held.
					listview1.setAdapter(new Listview1Adapter(mp));
					((BaseAdapter)listview1.getAdapter()).notifyDataSetChanged();
				}catch (Exception e){
					// This catch also covers an entry with no "date", "msg" or "sender" key, since
					// toString on the missing value throws. In that case the list is left
					// unchanged.
					SketchwareUtil.showMessage(getApplicationContext(),"No data");
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence _charSeq, int _start, int _count, int _after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable _param1) {
				
			}
		});
		
		_net_request_listener = new RequestNetwork.RequestListener() {
			@Override
			public void onResponse(String _param1, String _param2, HashMap<String, Object> _param3) {
				
			}
			
			@Override
			public void onErrorResponse(String _param1, String _param2) {
				
			}
		};
		
		_notification_child_listener = new ChildEventListener() {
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
		// A child listener stays attached to the same node that _load_more_data reads, until
		// onDestroy removes it. Its callbacks read each child but do not update the list.
		notification.addChildEventListener(_notification_child_listener);
	}
	
	private void initializeLogic() {
		// The ad request is sent once per creation. onResume resumes the ad view afterwards.
		adview1.loadAd(new AdRequest.Builder().build());
		getSearchDat = 1;
		edittext1Search.performClick();
		// The anonymous subclass adds getIns, which sets the corner radius and colour and returns
		// the drawable itself, so it can be built inline. A radius of 360 rounds the small back
		// image into a circle.
		imageview2.setBackground(new GradientDrawable() { 
			public GradientDrawable getIns(int a, int b) { 
				this.setCornerRadius(a); 
				this.setColor(b); 
				return this; 
			} 
		}.getIns(360, 0xFF242949));
		linear4.setBackground(new GradientDrawable() { 
			public GradientDrawable getIns(int a, int b) { 
				this.setCornerRadius(a); 
				this.setColor(b); 
				return this;
			} 
		}.getIns(81, 0xFFFFFFFF));
		// Clearing the translucent flag and drawing system bar backgrounds are both needed before
		// the status bar colour below takes effect.
		if (Build.VERSION.SDK_INT > 19) { 
			Window _window = getWindow(); 
			_window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS); 
			_window.addFlags(android.view.WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			_window.setStatusBarColor(0xFF24294A);
		}
		
		// This is a fixed list of class labels, from 1ère AF to NS4, in order.
		listePrim.add("1ère AF");
		listePrim.add("2ème AF");
		listePrim.add("3ème AF");
		listePrim.add("4ème AF");
		listePrim.add("5ème AF");
		listePrim.add("6ème AF");
		listePrim.add("7ème AF");
		listePrim.add("8ème AF");
		listePrim.add("9ème AF");
		listePrim.add("NS1");
		listePrim.add("NS2");
		listePrim.add("NS3");
		listePrim.add("NS4");
		
		
		// The bar is hidden before the read starts. The list becomes visible through _stopLod once
		// the read completes or a row is bound.
		progressbar1.setVisibility(View.GONE);
		_load_more_data();
	}


	@Override
	public void onDestroy() {
		super.onDestroy();
		// The progress dialog is dismissed before the activity goes away. The child listener is
		// removed so the database stops calling back into this destroyed activity.
		_showProgressDialog(false, "", "");
		notification.removeEventListener(_notification_child_listener);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// Finishing on pause means that leaving the screen ends it. Returning later creates a new
		// instance, which reads the node again.
		finish();
	}
	@Override
	public void onStop() {
		super.onStop();
		finish();
	}
	@Override
	public void onBackPressed() {
		// The back key performs the same navigation as the back image instead of simply closing
		// the screen.
		imageview2.performClick();
	}
	@Override
	public void onResume() {
		super.onResume();
		if(adview1 != null){adview1.resume(); }
	}

	public void _showProgressDialog (final boolean _show, final String _title, final String _message) {
		if (_show) {
			// The dialog is created once and reused, so repeated calls only change its title and
			// message. Calling with false before any show does nothing.
			if (prog == null) {
				prog = new ProgressDialog(AnonceActivity.this);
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
			if (prog != null) {
				prog.dismiss();
			}
		}
	}
	
	
	public void _TransitionManager(final View _view, final double _duration) {
		// The view must be a LinearLayout, or the cast throws ClassCastException. Layout changes
		// made to it right after this call are animated over _duration milliseconds.
		LinearLayout linear = (LinearLayout) _view;
		AutoTransition autoTransition = new AutoTransition();
		autoTransition.setDuration((long)_duration);
		TransitionManager.beginDelayedTransition(linear, autoTransition);
	}
	
	
	public void _CapitalCase(final TextView _textview) {
		// This replaces any filters the view already had with a single all-caps filter.
		_textview.setFilters(new InputFilter[]  { new InputFilter.AllCaps() });
	}
	
	
	/**
	 * Hiding the bar and showing the list is harmless to repeat, which is why both the read
	 * callback and every row bind call it.
	 */
	public void _stopLod() {
		progressbar1.setVisibility(View.GONE);
		listview1.setVisibility(View.VISIBLE);
	}
	
	
	public void _set_Notification(final String _title, final String _message) {
		Context context = getApplicationContext();
		NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		Intent intent = new Intent(this, AnonceActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		PendingIntent pIntent = PendingIntent.getActivity(this, 0, intent, 0);
		String CHANNEL_ID = "channel-01";
		// A channel must exist on Android O and later or the notification is not shown. Creating
		// it again with the same id leaves the existing channel in place.
		if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
			CharSequence name = "Channel Name";
			int importance = NotificationManager.IMPORTANCE_HIGH;
			NotificationChannel mChannel = new NotificationChannel(CHANNEL_ID, name, importance); notificationManager.createNotificationChannel(mChannel);
		}
		
		NotificationCompat.Builder mNotifyBuilder = new NotificationCompat.Builder(context, CHANNEL_ID) 
		.setSmallIcon(R.drawable.cut)
		.setContentTitle(_title)
		.setContentText(_message)
		.setAutoCancel(true)
		.setOngoing(false)
		.setContentIntent(pIntent);
		TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
		stackBuilder.addNextIntent(intent);
		// This task-stack intent replaces pIntent as the content intent, so tapping the
		// notification uses it. Posting with the fixed id 1 makes each new notification replace
		// the previous one.
		PendingIntent pendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);
		mNotifyBuilder.setContentIntent(pendingIntent);
		notificationManager.notify(1, mNotifyBuilder.build());
	}
	
	
	public void _getsearchDat() {
		getSearchDat = 1;
	}
	
	
	/**
	 * The gap between now and _time in milliseconds picks a French label. Under 1 minute gives
	 * "Maintenant", including future times where the gap is negative, and under 2 minutes gives
	 * "Il y a une minute". Under 50 minutes gives whole minutes, 50 to 89 minutes gives "environ 1
	 * heure", and under 24 hours gives whole hours. For example, 3 h 20 min is 12,000,000 ms,
	 * which shows "Il y a 3 heure(s)".
	 */
	public void _GetTimeAgo(final double _time, final TextView _textview) {
		datac = Calendar.getInstance();
		time = _time;
		now = datac.getTimeInMillis();
		SECOND_MILLIS = 1000;
		MINUTE_MILLIS = 60 * SECOND_MILLIS;
		HOUR_MILLIS = 60 * MINUTE_MILLIS;
		DAY_MILLIS = 24 * HOUR_MILLIS;
		
		diff = now - time;
		if (diff < MINUTE_MILLIS) {
			result = "Maintenant";
		}
		else {
			if (diff < 2 * MINUTE_MILLIS) {
				result = "Il y a une minute";
			}
			else {
				if (diff < 50 * MINUTE_MILLIS) {
					result = "Il y a ".concat(String.valueOf((long)(diff / MINUTE_MILLIS)).concat(" minute(s)"));
				}
				else {
					if (diff < 90 * MINUTE_MILLIS) {
						result = "environ 1 heure";
					}
					else {
						if (diff < 24 * HOUR_MILLIS) {
							result = "Il y a ".concat(String.valueOf((long)(diff / HOUR_MILLIS)).concat(" heure(s)"));
						}
						else {
							// From 24 to 47 hours the label is "hier". From 48 hours on it shows
							// whole days, so 100 hours gives 4 days.
							if (diff < 48 * HOUR_MILLIS) {
								result = "hier";
							}
							else {
								// daysLimit keeps the day count as text, but result computes the
								// same value again rather than reading it.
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
	
	
	public void _load_more_data() {
		// The shared state is reset before the asynchronous read, so a reload never appends to the
		// entries of an earlier read.
		listmap.clear();
		mapData.clear();
		save = "";
		counterTemporary = 0;
		mp.clear();
		notification.addListenerForSingleValueEvent(new ValueEventListener() {
			@Override
			public void onDataChange(DataSnapshot _dataSnapshot) {
				listmap = new ArrayList<>();
				try {
					GenericTypeIndicator<HashMap<String, Object>> _ind = new GenericTypeIndicator<HashMap<String, Object>>() {};
					// If one child cannot be converted to a map, the catch ends the loop. The
					// children read before it stay in listmap and are still filtered.
					for (DataSnapshot _data : _dataSnapshot.getChildren()) {
						HashMap<String, Object> _map = _data.getValue(_ind);
						listmap.add(_map);
					}
				}catch (Exception e) {
					e.printStackTrace();
				}
				// With no children the loop never runs, so the adapter and the saved JSON keep
				// whatever they held before the read.
				for(int _repeat19 = 0; _repeat19 < listmap.size(); _repeat19++) {
					counterTemporary++;
					// Any choice value other than "stud" or "prof" adds nothing, so that user is
					// shown an empty list.
					switch (choice.getString("choice", "")) {
						case "stud":
						// A student sees an entry when the receiver contains either class value, or
						// equals the student id, "EVERYONE" or "Toutes les classes". An empty
						// second class is skipped, since contains("") is always true; an empty
						// first class would still match every entry.
						if (listmap.get((int)counterTemporary - 1).get("receiver").toString().contains(student.getString("cla", "")) || (listmap.get((int)counterTemporary - 1).get("receiver").toString().equals(student.getString("id", "")) || (listmap.get((int)counterTemporary - 1).get("receiver").toString().equals("EVERYONE") || ((!student.getString("cla2", "").equals("") && listmap.get((int)counterTemporary - 1).get("receiver").toString().contains(student.getString("cla2", ""))) || listmap.get((int)counterTemporary - 1).get("receiver").toString().equals("Toutes les classes"))))) {
							mapData = new HashMap<>();
							try {
								// "ms" is optional. When it is missing, the entry is still kept
								// without a time, and the adapter hides its relative-time label.
								mapData.put("ms", listmap.get((int)counterTemporary - 1).get("ms").toString());
							} catch (Exception e) {
								SketchwareUtil.showMessage(getApplicationContext(), "ms");
							}
							mapData.put("msg", listmap.get((int)counterTemporary - 1).get("msg").toString());
							mapData.put("receiver", listmap.get((int)counterTemporary - 1).get("receiver").toString());
							mapData.put("date", listmap.get((int)counterTemporary - 1).get("date").toString());
							mapData.put("sender", listmap.get((int)counterTemporary - 1).get("sender").toString());
							mp.add(mapData);
						}
						break;
						case "prof":
						// A professor sees an entry when the receiver contains "À tous les
						// professeurs", "EVERYONE" or the professor id.
						if (listmap.get((int)counterTemporary - 1).get("receiver").toString().contains("À tous les professeurs") || (listmap.get((int)counterTemporary - 1).get("receiver").toString().contains("EVERYONE") || listmap.get((int)counterTemporary - 1).get("receiver").toString().contains(professeur.getString("id", "")))) {
							mapData = new HashMap<>();
							try {
								mapData.put("ms", listmap.get((int)counterTemporary - 1).get("ms").toString());
							} catch (Exception e) {
								
							}
							mapData.put("msg", listmap.get((int)counterTemporary - 1).get("msg").toString());
							mapData.put("receiver", listmap.get((int)counterTemporary - 1).get("receiver").toString());
							mapData.put("date", listmap.get((int)counterTemporary - 1).get("date").toString());
							mapData.put("sender", listmap.get((int)counterTemporary - 1).get("sender").toString());
							mp.add(mapData);
						}
						break;
						default:
						break;
					}
					// This runs only after the last child, so the list is bound once, after all
					// children are filtered.
					if (listmap.size() == counterTemporary) {
						// Saving and restoring the list view's state keeps the scroll position
						// when the adapter is replaced.
						Parcelable state = listview1.onSaveInstanceState();
						// Reversing puts the last child read at the top of the list. save is
						// written after the reversal, so search results keep the same order.
						Collections.reverse(mp);
						save = new Gson().toJson(mp);
						listview1.setAdapter(new Listview1Adapter(mp));
						((BaseAdapter)listview1.getAdapter()).notifyDataSetChanged();
						listview1.onRestoreInstanceState(state);
						// This dismisses the loading dialog only if it was ever shown, because the
						// dialog is created lazily.
						_Custom_Loading(false);
						_stopLod();
					}
				}
			}
			
			@Override
			public void onCancelled(DatabaseError _databaseError) {
			}
		});
	}
	
	
	/**
	 * The dialog is created once and cannot be cancelled by the user, so it stays until this
	 * method is called with false.
	 */
	public void _Custom_Loading(final boolean _show) {
		if (_show) {
			if (coreprog == null) {
				coreprog = new ProgressDialog(this);
				coreprog.setCancelable(false);
				coreprog.setCanceledOnTouchOutside(false);
				// Removing the title must happen before the dialog is first shown, which is why it
				// sits inside the creation branch.
				coreprog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				coreprog.getWindow().setBackgroundDrawable(new android.graphics.drawable.ColorDrawable(Color.TRANSPARENT));
			}
			coreprog.setMessage(null);
			coreprog.show();
			
			
			// XML layout
			View _view = getLayoutInflater().inflate(R.layout.custom_dialog, null);
			
			// Design
			LinearLayout linear_base = _view.findViewById(R.id.linear_base);
			GradientDrawable gd = new GradientDrawable();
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
		// Both bounds are included, so 1 and 6 give nextInt(6) + 1, which is 1 to 6. If _max is
		// less than _min, nextInt gets a bound of zero or less and throws.
		return random.nextInt(_max - _min + 1) + _min;
	}
	
	@Deprecated
	public ArrayList<Double> getCheckedItemPositionsToArray(ListView _list) {
		ArrayList<Double> _result = new ArrayList<Double>();
		SparseBooleanArray _arr = _list.getCheckedItemPositions();
		// The sparse array can hold unchecked positions with the value false, so only entries
		// whose value is true are copied.
		for (int _iIdx = 0; _iIdx < _arr.size(); _iIdx++) {
			if (_arr.valueAt(_iIdx))
			_result.add((double)_arr.keyAt(_iIdx));
		}
		return _result;
	}
	
	@Deprecated
	public float getDip(int _input){
		// Converts density-independent pixels to pixels for the current screen, so 16 at a density
		// of 2.0 gives 32.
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
	 * Both places that set an adapter pass mp, so getCount matches the list that getView reads
	 * from.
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
			// A recycled row view is reused as is. Every child view is looked up and set again
			// below, so nothing from the previous position stays visible.
			if (_view == null) {
				_view = _inflater.inflate(R.layout.notifcustom, null);
			}
			
			final LinearLayout linear1 = _view.findViewById(R.id.linear1);
			final LinearLayout linear2 = _view.findViewById(R.id.linear2);
			final LinearLayout linear3 = _view.findViewById(R.id.linear3);
			final LinearLayout linear5 = _view.findViewById(R.id.linear5);
			final LinearLayout linear6 = _view.findViewById(R.id.linear6);
			final LinearLayout linear4 = _view.findViewById(R.id.linear4);
			final CircleImageView circleimageview1 = _view.findViewById(R.id.circleimageview1);
			final TextView textview1GetTim2Ago = _view.findViewById(R.id.textview1GetTim2Ago);
			final TextView textview1Msg = _view.findViewById(R.id.textview1Msg);
			final TextView senderText = _view.findViewById(R.id.senderText);
			final TextView senderTo = _view.findViewById(R.id.senderTo);
			final TextView textview3Date = _view.findViewById(R.id.textview3Date);
			
			// The slide-in runs on every bind, so rows also animate when they scroll back into
			// view.
			Animation slideIn = AnimationUtils.loadAnimation(getApplicationContext(), android.R.anim.slide_in_left);
			slideIn.setDuration(700);
			linear1.startAnimation(slideIn);
			_stopLod();
			circleimageview1.setBorderColor(android.graphics.Color.WHITE);
			circleimageview1.setBorderWidth(1);
			linear1.setVisibility(View.VISIBLE);
			
			linear1.setBackground(new GradientDrawable() {
				public GradientDrawable getIns(int a, int b, int c, int d) {
					this.setCornerRadius(a);
					this.setStroke(b, c);
					this.setColor(d);
					return this;
				}
			}.getIns(12, 0,0, 0xFF2D325A));
			linear1.setElevation(24);
			
			// Row text is read from the field mp at this position, which is the same list passed
			// to the adapter.
			textview1Msg.setText(mp.get(_position).get("msg").toString());
			textview3Date.setText(mp.get(_position).get("date").toString());
			senderText.setText(mp.get(_position).get("sender").toString());
			senderTo.setText("Sent to: ".concat(mp.get(_position).get("receiver").toString()));
			// A missing or non-numeric "ms" throws here, and the row then hides its relative-time
			// label instead of failing.
			try{
				_GetTimeAgo(Double.parseDouble(mp.get(_position).get("ms").toString()), textview1GetTim2Ago);
			}catch (Exception e){
				textview1GetTim2Ago.setVisibility(View.GONE);
			}
			
			return _view;
		}
	}
}
