/*
 * Lists entries read from the Firebase node "pendingTask" that belong to the account in the
 * "professeur" preferences (its "id" and "cla"), in one of two modes chosen by the "task" value in
 * the "info" preferences. In "sent" mode it shows entries whose statut is "done" and a
 * "done/total" count; in "receive" mode it shows "pending" entries and their count. onCreate runs
 * initialize (views, preferences, listeners), then initializeLogic, which checks that the node has
 * data and calls _load_more_data. _load_more_data fills mp, saves it as JSON in save for the
 * search box, and binds Listview1Adapter. Row buttons either hand an entry to CorrectdevActivity
 * through preferences or reset a done entry to pending and reload.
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
import android.text.Editable;
import android.text.TextWatcher;
import android.util.SparseBooleanArray;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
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

import com.blogspot.atifsoftwares.animatoolib.Animatoo;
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

/**
 * Holds all list, count and dialog state in fields shared by the listeners, the load callback and
 * the adapter, so these must all run on the main thread.
 */
public class TaskpendingprofActivity extends AppCompatActivity {

	/**
	 * One Timer for the whole screen: getView schedules a new task on it for every bound row, and
	 * onDestroy cancels it so no queued task runs after the screen is gone.
	 */
	private Timer _timer = new Timer();

	private LinearLayout linear3;
	private LinearLayout linear9;
	private LinearLayout linear10;
	private LinearLayout linear11WraperRecycler;
	private LinearLayout linear4;
	private TextView textview1Coun;
	private ImageView imageview2;
	private EditText edittext1Search;
	private ImageView imageview3;
	private ListView listview1;
	private ProgressBar progressbar1;

	private AlertDialog.Builder dialog;
	private SharedPreferences info;
	private SharedPreferences professeur;
	private SharedPreferences devdetail;
	private SharedPreferences keynotif;
	private SharedPreferences nativeAd;
	private SharedPreferences cle;
	private ProgressDialog prog;
	private ProgressDialog coreprog;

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

	/**
	 * Reused by the button2 confirm handler to build the update written back to Firebase.
	 */
	private HashMap<String, Object> map = new HashMap<>();

	private double limit = 0;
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
	private double randomAnim = 0;

	private HashMap<String, Object> mapData = new HashMap<>();
	/**
	 * 1-based cursor into litsData for the do-while loops in _load_more_data; the current entry is
	 * always litsData.get(listDataCounter - 1).
	 */
	private double listDataCounter = 0;
	/**
	 * JSON of the full filtered list after the last load; the search watcher rebuilds mp from it
	 * on each keystroke, so the filter always starts from the unfiltered list.
	 */
	private String save = "";
	private String value2 = "";
	private String value3 = "";
	private String value = "";
	/**
	 * Number of entries shown: done entries in "sent" mode, pending entries in "receive" mode.
	 */
	private double counter1 = 0;
	/**
	 * Only counted in "sent" mode: every entry for this id and class, whatever its statut, giving
	 * the total after the slash.
	 */
	private double counter2 = 0;
	private ArrayList<String> ListeClass = new ArrayList<>();
	/**
	 * The rows the adapter shows; getView and both button handlers index into this same list by
	 * position, so it must stay in step with the adapter that is bound.
	 */
	private ArrayList<HashMap<String, Object>> mp = new ArrayList<>();
	private ArrayList<String> keyRead = new ArrayList<>();
	private ArrayList<String> keyboom = new ArrayList<>();
	private ArrayList<HashMap<String, Object>> loding_finish = new ArrayList<>();
	/**
	 * Raw children of "pendingTask" from the last read, in the order the snapshot returns them.
	 */
	private ArrayList<HashMap<String, Object>> litsData = new ArrayList<>();
	private TimerTask timer;

	/**
	 * Shared reference used for the child listener, the list reads and the update made by button2.
	 */
	private DatabaseReference pendingTask = _firebase.getReference("pendingTask");
	private ChildEventListener _pendingTask_child_listener;
	private Calendar calendar = Calendar.getInstance();
	private Intent intent = new Intent();
	private Calendar datac = Calendar.getInstance();
	private Intent in_tent = new Intent();

	@Override
	protected void onCreate(Bundle _savedInstanceState) {
		super.onCreate(_savedInstanceState);
		setContentView(R.layout.taskpendingprof);
		initialize(_savedInstanceState);
		// Runs after initialize, which has already attached the child listener to the database
		// reference.
		FirebaseApp.initializeApp(this);
		MobileAds.initialize(this);
		initializeLogic();
	}

	/**
	 * Finds the views, opens the six preference files, and sets up the back arrow, the search
	 * watcher and the child listener.
	 */
	private void initialize(Bundle _savedInstanceState) {

		linear3 = (LinearLayout) findViewById(R.id.linear3);

		linear9 = (LinearLayout) findViewById(R.id.linear9);
		linear10 = (LinearLayout) findViewById(R.id.linear10);
		linear11WraperRecycler = (LinearLayout) findViewById(R.id.linear11WraperRecycler);
		linear4 = (LinearLayout) findViewById(R.id.linear4);
		textview1Coun = (TextView) findViewById(R.id.textview1Coun);
		imageview2 = (ImageView) findViewById(R.id.imageview2);
		edittext1Search = (EditText) findViewById(R.id.edittext1Search);
		imageview3 = (ImageView) findViewById(R.id.imageview3);
		listview1 = (ListView) findViewById(R.id.listview1);
		progressbar1 = (ProgressBar) findViewById(R.id.progressbar1);
		dialog = new AlertDialog.Builder(this);
		info = getSharedPreferences("info", Activity.MODE_PRIVATE);
		professeur = getSharedPreferences("professeur", Activity.MODE_PRIVATE);
		devdetail = getSharedPreferences("devdetail", Activity.MODE_PRIVATE);
		keynotif = getSharedPreferences("keynotif", Activity.MODE_PRIVATE);
		nativeAd = getSharedPreferences("nativeAd", Activity.MODE_PRIVATE);
		cle = getSharedPreferences("cle", Activity.MODE_PRIVATE);

		// The back arrow does the same as onBackPressed: it shows the loading overlay, opens
		// ProfactivitydetailActivity with CLEAR_TOP and finishes this screen; onDestroy dismisses
		// the overlay.
		imageview2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				_Custom_Loading(true);
				intent.setClass(getApplicationContext(), ProfactivitydetailActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				finish();
			}
		});

		// Filters the list on every change, working from the saved JSON instead of the current mp,
		// so deleting characters widens the result again.
		edittext1Search.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence _charSeq, int _start, int _before, int _count) {
				final String _charSeq2 = _charSeq.toString();
				try {
					// Before the first load save is empty; if parsing then yields null,
					// requireNonNull throws and the catch shows "No data" without touching the
					// list.
					mp = Objects.requireNonNull((new Gson()).fromJson(save, new TypeToken<ArrayList<HashMap<String, Object>>>() {
					}.getType()));
					// An empty query skips the loop, so the full saved list is bound again.
					if (_charSeq2.length() > 0) {
						length = mp.size();
						// Walks from the last index down to 0, so removing an entry never shifts
						// the positions still to be visited; with 3 entries it checks 2, 1, 0 and
						// a removal at 2 leaves 0 and 1 in place.
						number = length - 1;
						for (int cc = 0; cc < (int) (length); cc++) {
							value = mp.get((int) number).get("task").toString();
							value2 = mp.get((int) number).get("nom complet").toString();
							value3 = mp.get((int) number).get("date").toString();
							// A row stays when the query, ignoring case, is a substring of its
							// task, its "nom complet" or its date; e.g. "mat" keeps a task
							// "Maths". A missing field throws here and the catch leaves the old
							// list bound.
							if (value.toLowerCase().contains(_charSeq2.toLowerCase())
									|| value2.toLowerCase().contains(_charSeq2.toLowerCase())
									|| value3.toLowerCase().contains(_charSeq2.toLowerCase())) {

							} else {
								mp.remove((int) (number));
							}
							number--;
						}
					}
					// A new adapter over the filtered mp replaces the old one; the row buttons
					// then index into this filtered list.
					listview1.setAdapter(new Listview1Adapter(mp));
					((BaseAdapter) listview1.getAdapter()).notifyDataSetChanged();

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

		// None of these callbacks updates the list or the count; the screen changes only when
		// _load_more_data reads the node again.
		_pendingTask_child_listener = new ChildEventListener() {
			@Override
			public void onChildAdded(DataSnapshot _param1, String _param2) {
				GenericTypeIndicator<HashMap<String, Object>> _ind = new GenericTypeIndicator<HashMap<String, Object>>() {
				};
				final String _childKey = _param1.getKey();
				final HashMap<String, Object> _childValue = _param1.getValue(_ind);
			}

			@Override
			public void onChildChanged(DataSnapshot _param1, String _param2) {
				GenericTypeIndicator<HashMap<String, Object>> _ind = new GenericTypeIndicator<HashMap<String, Object>>() {
				};
				final String _childKey = _param1.getKey();
				final HashMap<String, Object> _childValue = _param1.getValue(_ind);
			}

			@Override
			public void onChildMoved(DataSnapshot _param1, String _param2) {

			}

			@Override
			public void onChildRemoved(DataSnapshot _param1) {
				GenericTypeIndicator<HashMap<String, Object>> _ind = new GenericTypeIndicator<HashMap<String, Object>>() {
				};
				final String _childKey = _param1.getKey();
				final HashMap<String, Object> _childValue = _param1.getValue(_ind);
			}

			@Override
			public void onCancelled(DatabaseError _param1) {
				final int _errorCode = _param1.getCode();
				final String _errorMessage = _param1.getMessage();
			}
		};
		// Attached for the life of the screen and removed in onDestroy with the same listener
		// object.
		pendingTask.addChildEventListener(_pendingTask_child_listener);
	}

	/**
	 * Shows the loading overlay, colours the status bar, rounds two backgrounds, then does one
	 * read of "pendingTask" to decide whether to load.
	 */
	private void initializeLogic() {
		_Custom_Loading(true);
		getSearchDat = 1;
		if (Build.VERSION.SDK_INT > 19) {
			Window _window = getWindow();
			_window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			_window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			_window.setStatusBarColor(0xFF24294A);
		}
		SketchwareUtil.showMessage(getApplicationContext(), "Loading...");
		// The anonymous GradientDrawable subclass adds getIns so the radius and colour can be set
		// inline; a radius of 360 rounds the back arrow's background, 81 rounds the search bar.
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
		// This read only tests whether the node has children; _load_more_data reads it again to
		// build the list.
		FirebaseDatabase.getInstance().getReference("pendingTask").addListenerForSingleValueEvent(new ValueEventListener() {
			@Override
			public void onDataChange(DataSnapshot _dataSnapshot) {
				// With data the overlay stays up, and _load_more_data takes it down once the list
				// is bound; without data or on error it is dismissed here.
				if (_dataSnapshot.exists()) {
					progressbar1.setVisibility(View.GONE);
					_load_more_data();
				} else {
					SketchwareUtil.showMessage(getApplicationContext(), "Pas de données disponible");
					progressbar1.setVisibility(View.GONE);
					_Custom_Loading(false);
				}
			}

			@Override
			public void onCancelled(DatabaseError _databaseError) {
				progressbar1.setVisibility(View.GONE);
				_Custom_Loading(false);
				SketchwareUtil.showMessage(getApplicationContext(), "Pas de données disponible");
			}
		});
	}

	/**
	 * Does not call super: back always goes to ProfactivitydetailActivity with CLEAR_TOP and
	 * finishes this screen.
	 */
	@Override
	public void onBackPressed() {
		_Custom_Loading(true);
		intent.setClass(getApplicationContext(), ProfactivitydetailActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		finish();
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
		try {
			SketchwareUtil.showMessage(getApplicationContext(), "Memoire saturée");
		} catch (Exception e) {
			SketchwareUtil.showMessage(getApplicationContext(), "Memoire saturée");
		}
	}

	/**
	 * Dismisses both dialogs so they are not left attached to a finished window, detaches the
	 * child listener and cancels the Timer with its pending tasks.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		_showProgressDialog(false, "", "");
		_Custom_Loading(false);
		pendingTask.removeEventListener(_pendingTask_child_listener);
		_timer.cancel();
	}

	/**
	 * Creates one ProgressDialog on first show and reuses it afterwards, changing only title and
	 * message; hiding before it was ever created does nothing.
	 */
	public void _showProgressDialog(final boolean _show, final String _title, final String _message) {
		if (_show) {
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
		} else {
			if (prog != null) {
				prog.dismiss();
			}
		}
	}

	/**
	 * Turns an epoch time in milliseconds into a French "time ago" label and writes it to the
	 * given TextView, using the shared fields for the working values.
	 */
	public void _GetTimeAgo(final double _time, final TextView _textview) {
		datac = Calendar.getInstance();
		time = _time;
		now = datac.getTimeInMillis();
		SECOND_MILLIS = 1000;
		MINUTE_MILLIS = 60 * SECOND_MILLIS;
		HOUR_MILLIS = 60 * MINUTE_MILLIS;
		DAY_MILLIS = 24 * HOUR_MILLIS;
		// A time in the future gives a negative diff and so falls into the first branch,
		// "Maintenant".
		diff = now - time;
		if (diff < MINUTE_MILLIS) {
			result = "Maintenant";
		} else if (diff < 2 * MINUTE_MILLIS) {
			result = "Il y a une minute";
		} else if (diff < 50 * MINUTE_MILLIS) {
			// Whole minutes, truncated: 30 min = 1,800,000 ms gives "Il y a 30 minute(s)"; from 50
			// to 89 minutes the label is "environ 1 heure".
			result = "Il y a ".concat(String.valueOf((long) (diff / MINUTE_MILLIS)).concat(" minute(s)"));
		} else if (diff < 90 * MINUTE_MILLIS) {
			result = "environ 1 heure";
		} else if (diff < 24 * HOUR_MILLIS) {
			// Truncated hours: 3.7 h gives "Il y a 3 heure(s)"; from 24 h to under 48 h the label
			// is "hier".
			result = "Il y a ".concat(String.valueOf((long) (diff / HOUR_MILLIS)).concat(" heure(s)"));
		} else if (diff < 48 * HOUR_MILLIS) {
			result = "hier";
		} else {
			// Truncated days: 60 h is 2.5 days and gives "Il y a 2 jour(s)"; daysLimit is set only
			// in this branch.
			daysLimit = String.valueOf((long) (diff / DAY_MILLIS));
			result = "Il y a ".concat(String.valueOf((long) (diff / DAY_MILLIS)).concat(" jour(s)"));
		}
		_textview.setText(result);
	}

	public void _getsearchDat() {
		getSearchDat = 1;
	}

	/**
	 * Resets every list, counter and the saved JSON, then reads "pendingTask" once and rebuilds mp
	 * for the current mode; button2 also calls it after its update.
	 */
	public void _load_more_data() {
		litsData.clear();
		mp.clear();
		// Tells the bound adapter that mp was just cleared, before the asynchronous read refills
		// it.
		if (listview1.getAdapter() != null) ((BaseAdapter) listview1.getAdapter()).notifyDataSetChanged();
		mapData.clear();
		listDataCounter = 0;
		save = "";
		counter1 = 0;
		counter2 = 0;
		pendingTask.addListenerForSingleValueEvent(new ValueEventListener() {
			@Override
			public void onDataChange(DataSnapshot _dataSnapshot) {
				// Replaces litsData with a fresh list, so entries read before a failure in the
				// loop below are the ones kept.
				litsData = new ArrayList<>();
				try {
					GenericTypeIndicator<HashMap<String, Object>> _ind = new GenericTypeIndicator<HashMap<String, Object>>() {
					};
					for (DataSnapshot _data : _dataSnapshot.getChildren()) {
						HashMap<String, Object> _map = _data.getValue(_ind);
						litsData.add(_map);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// The mode is read from the "info" preferences at load time; a value other than
				// "sent" or "receive" binds nothing.
				if (info.getString("task", "").equals("sent")) {
					// With no children, the first check fails and the method returns at once, so
					// nothing after the loop runs.
					do {
						if ((litsData.size() > listDataCounter)) {
							listDataCounter++;
							// An entry is listed only if receiver and classe match this account's
							// "id" and "cla" and its statut is "done"; these three reads are
							// outside any try, so each child needs all three fields.
							if (litsData.get((int) listDataCounter - 1).get("receiver").toString().equals(professeur.getString("id", "")) && litsData.get((int) listDataCounter - 1).get("classe").toString().equals(professeur.getString("cla", "")) && litsData.get((int) listDataCounter - 1).get("statut").toString().equals("done")) {
								counter1++;
								mapData = new HashMap<>();
								// Each field is copied in its own try: a missing one shows a
								// message naming it and is left out of the row, while the other
								// fields are still copied.
								try {
									mapData.put("statut", litsData.get((int) listDataCounter - 1).get("statut").toString());
								} catch (Exception e) {
									SketchwareUtil.showMessage(getApplicationContext(), "Statut");
								}
								try {
									mapData.put("task", litsData.get((int) listDataCounter - 1).get("task").toString());
								} catch (Exception e) {
									SketchwareUtil.showMessage(getApplicationContext(), "Task");
								}
								try {
									mapData.put("sender", litsData.get((int) listDataCounter - 1).get("sender").toString());
								} catch (Exception e) {
									SketchwareUtil.showMessage(getApplicationContext(), "Sender");
								}
								try {
									mapData.put("receiver", litsData.get((int) listDataCounter - 1).get("receiver").toString());
								} catch (Exception e) {
									SketchwareUtil.showMessage(getApplicationContext(), "Receiver");
								}
								try {
									mapData.put("attachement", litsData.get((int) listDataCounter - 1).get("attachement").toString());
								} catch (Exception e) {
									SketchwareUtil.showMessage(getApplicationContext(), "Attachement");
								}
								try {
									mapData.put("photo", litsData.get((int) listDataCounter - 1).get("photo").toString());
								} catch (Exception e) {
									SketchwareUtil.showMessage(getApplicationContext(), "Photo");
								}
								try {
									mapData.put("salle", litsData.get((int) listDataCounter - 1).get("salle").toString());
								} catch (Exception e) {
									SketchwareUtil.showMessage(getApplicationContext(), "Salle");
								}
								try {
									mapData.put("vacation", litsData.get((int) listDataCounter - 1).get("vacation").toString());
								} catch (Exception e) {
									SketchwareUtil.showMessage(getApplicationContext(), "Vacation");
								}
								// A missing "photo student" is stored as "" with no message, so
								// the row can still try to load an image.
								try {
									mapData.put("photo student", litsData.get((int) listDataCounter - 1).get("photo student").toString());
								} catch (Exception e) {
									mapData.put("photo student", "");
								}
								try {
									mapData.put("nom complet", litsData.get((int) listDataCounter - 1).get("nom complet").toString());
								} catch (Exception e) {
									SketchwareUtil.showMessage(getApplicationContext(), "Nom complet");
								}
								try {
									mapData.put("ms", litsData.get((int) listDataCounter - 1).get("ms").toString());
								} catch (Exception e) {
									SketchwareUtil.showMessage(getApplicationContext(), "Ms");
								}
								try {
									mapData.put("date", litsData.get((int) listDataCounter - 1).get("date").toString());
								} catch (Exception e) {
									SketchwareUtil.showMessage(getApplicationContext(), "Date");
								}
								try {
									mapData.put("note", litsData.get((int) listDataCounter - 1).get("note").toString());
								} catch (Exception e) {
									SketchwareUtil.showMessage(getApplicationContext(), "Note");
								}
								try {
									mapData.put("classe", litsData.get((int) listDataCounter - 1).get("classe").toString());
								} catch (Exception e) {
									SketchwareUtil.showMessage(getApplicationContext(), "Classe");
								}
								try {
									mapData.put("key", litsData.get((int) listDataCounter - 1).get("key").toString());
								} catch (Exception e) {
									SketchwareUtil.showMessage(getApplicationContext(), "key");
								}
								try {
									mapData.put("devkey", litsData.get((int) listDataCounter - 1).get("devkey").toString());
								} catch (Exception e) {
									SketchwareUtil.showMessage(getApplicationContext(), "key");
								}
								// Every row gets its own new HashMap, so later rows never
								// overwrite earlier ones.
								mp.add(mapData);
							}

							// Counts every entry for this id and class whatever its statut; with 5
							// such entries of which 2 are done the label reads "2/5".
							if (litsData.get((int) listDataCounter - 1).get("receiver").toString().equals(professeur.getString("id", "")) && litsData.get((int) listDataCounter - 1).get("classe").toString().equals(professeur.getString("cla", ""))) {
								counter2++;
							}
						} else {
							return;
						}
					} while (!(litsData.size() == listDataCounter));
					_Custom_Loading(false);
					// The scroll position is saved before the adapter is replaced and restored
					// after, so a reload does not jump back to the top.
					final android.os.Parcelable state = listview1.onSaveInstanceState();
					// Reversing puts the last child of the snapshot first.
					Collections.reverse(mp);
					// Saved after the reverse, so search results keep the same order as the full
					// list.
					save = new Gson().toJson(mp);
					listview1.setAdapter(new Listview1Adapter(mp));
					((BaseAdapter) listview1.getAdapter()).notifyDataSetChanged();
					listview1.onRestoreInstanceState(state);
					_showProgressDialog(false, "", "");
					progressbar1.setVisibility(View.GONE);
					textview1Coun.setText(String.valueOf((long) (counter1)).concat("/".concat(String.valueOf((long) (counter2)))));
				} else {
					// Same walk as "sent" mode, but the filter is statut "pending" and there is no
					// total counter.
					if (info.getString("task", "").equals("receive")) {
						do {
							if ((litsData.size() > listDataCounter)) {
								listDataCounter++;
								if (litsData.get((int) listDataCounter - 1).get("receiver").toString().equals(professeur.getString("id", "")) && litsData.get((int) listDataCounter - 1).get("classe").toString().equals(professeur.getString("cla", "")) && litsData.get((int) listDataCounter - 1).get("statut").toString().equals("pending")) {
									mapData = new HashMap<>();
									counter1++;
									try {
										mapData.put("statut", litsData.get((int) listDataCounter - 1).get("statut").toString());
									} catch (Exception e) {
										SketchwareUtil.showMessage(getApplicationContext(), "Statut");
									}
									try {
										mapData.put("task", litsData.get((int) listDataCounter - 1).get("task").toString());
									} catch (Exception e) {
										SketchwareUtil.showMessage(getApplicationContext(), "Task");
									}
									try {
										mapData.put("sender", litsData.get((int) listDataCounter - 1).get("sender").toString());
									} catch (Exception e) {
										SketchwareUtil.showMessage(getApplicationContext(), "Sender");
									}
									try {
										mapData.put("receiver", litsData.get((int) listDataCounter - 1).get("receiver").toString());
									} catch (Exception e) {
										SketchwareUtil.showMessage(getApplicationContext(), "Receiver");
									}
									try {
										mapData.put("attachement", litsData.get((int) listDataCounter - 1).get("attachement").toString());
									} catch (Exception e) {
										SketchwareUtil.showMessage(getApplicationContext(), "Attachement");
									}
									try {
										mapData.put("photo", litsData.get((int) listDataCounter - 1).get("photo").toString());
									} catch (Exception e) {
										SketchwareUtil.showMessage(getApplicationContext(), "Photo");
									}
									try {
										mapData.put("salle", litsData.get((int) listDataCounter - 1).get("salle").toString());
									} catch (Exception e) {
										SketchwareUtil.showMessage(getApplicationContext(), "Salle");
									}
									try {
										mapData.put("vacation", litsData.get((int) listDataCounter - 1).get("vacation").toString());
									} catch (Exception e) {
										SketchwareUtil.showMessage(getApplicationContext(), "Vacation");
									}
									try {
										mapData.put("photo student", litsData.get((int) listDataCounter - 1).get("photo student").toString());
									} catch (Exception e) {
										mapData.put("photo student", "");
									}
									try {
										mapData.put("nom complet", litsData.get((int) listDataCounter - 1).get("nom complet").toString());
									} catch (Exception e) {
										SketchwareUtil.showMessage(getApplicationContext(), "Nom complet");
									}
									try {
										mapData.put("ms", litsData.get((int) listDataCounter - 1).get("ms").toString());
									} catch (Exception e) {
										SketchwareUtil.showMessage(getApplicationContext(), "Ms");
									}
									try {
										mapData.put("date", litsData.get((int) listDataCounter - 1).get("date").toString());
									} catch (Exception e) {
										SketchwareUtil.showMessage(getApplicationContext(), "Date");
									}
									try {
										mapData.put("note", litsData.get((int) listDataCounter - 1).get("note").toString());
									} catch (Exception e) {
										SketchwareUtil.showMessage(getApplicationContext(), "Note");
									}
									try {
										mapData.put("classe", litsData.get((int) listDataCounter - 1).get("classe").toString());
									} catch (Exception e) {
										SketchwareUtil.showMessage(getApplicationContext(), "Classe");
									}
									try {
										mapData.put("key", litsData.get((int) listDataCounter - 1).get("key").toString());
									} catch (Exception e) {
										SketchwareUtil.showMessage(getApplicationContext(), "key");
									}
									try {
										mapData.put("devkey", litsData.get((int) listDataCounter - 1).get("devkey").toString());
									} catch (Exception e) {
										SketchwareUtil.showMessage(getApplicationContext(), "key");
									}
									mp.add(mapData);
								}

							} else {
								return;
							}
						} while (!(litsData.size() == listDataCounter));
						_Custom_Loading(false);
						final android.os.Parcelable state = listview1.onSaveInstanceState();
						Collections.reverse(mp);
						save = new Gson().toJson(mp);
						listview1.setAdapter(new Listview1Adapter(mp));
						((BaseAdapter) listview1.getAdapter()).notifyDataSetChanged();
						listview1.onRestoreInstanceState(state);
						_showProgressDialog(false, "", "");
						progressbar1.setVisibility(View.GONE);
						// Only the count of pending entries is shown here, with no slash.
						textview1Coun.setText(String.valueOf((long) (counter1)));
					}
				}
			}

			@Override
			public void onCancelled(DatabaseError _databaseError) {
			}
		});
	}

	/**
	 * Makes the label scroll endlessly on one line; setSelected(true) is what starts the marquee.
	 */
	public void _textMarquee(final TextView _textview) {
		_textview.setEllipsize(android.text.TextUtils.TruncateAt.MARQUEE);
		_textview.setMarqueeRepeatLimit(-1);
		_textview.setSingleLine(true);
		_textview.setSelected(true);
	}

	/**
	 * Shows or hides a full-screen overlay that cannot be cancelled; the dialog is created once
	 * and reused.
	 */
	public void _Custom_Loading(final boolean _show) {

		if (_show) {
			if (coreprog == null) {
				coreprog = new ProgressDialog(TaskpendingprofActivity.this);
				coreprog.setCancelable(false);
				coreprog.setCanceledOnTouchOutside(false);
				coreprog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				coreprog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
			}
			// A fresh custom_dialog layout is inflated and set on each show; setting it after
			// show() replaces the layout the dialog puts in place when first shown.
			coreprog.setMessage(null);
			coreprog.show();
			View _view = getLayoutInflater().inflate(R.layout.custom_dialog, null);
			LinearLayout linear_base = (LinearLayout) _view.findViewById(R.id.linear_base);
			android.graphics.drawable.GradientDrawable gd = new android.graphics.drawable.GradientDrawable();
			gd.setColor(Color.parseColor("#00000000"));
			gd.setCornerRadius((float) 100);
			linear_base.setBackground(gd);
			coreprog.setContentView(_view);
		} else {
			if (coreprog != null) {
				coreprog.dismiss();
			}
		}
	}

	/**
	 * Binds rows straight from the list passed in, but getView and the button handlers read the
	 * field mp, so the adapter is always bound to mp.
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
				// Recycled views are reused as they are, so every branch below sets the visibility
				// of each part it uses.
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

			// Each bind queues a task that hides the progress dialog 3 seconds later; it goes
			// through runOnUiThread because Timer tasks run on the Timer's own thread.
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
			_textMarquee(textview2);
			linear1.setElevation((float) 24);
			// The slide-in animation restarts on every bind, including when a recycled row scrolls
			// back into view.
			final Animation animation = android.view.animation.AnimationUtils.loadAnimation(getApplicationContext(), android.R.anim.slide_in_left);
			animation.setDuration(700);
			linear7.startAnimation(animation);
			circleimageview1.setBorderColor(0);
			circleimageview1.setBorderWidth(2);
			if (info.getString("task", "").equals("receive")) {
				// Rows are checked again against the same rules the load used; a row that fails is
				// hidden by making linear7 GONE.
				if (mp.get(_position).get("receiver").toString().equals(professeur.getString("id", "")) && mp.get(_position).get("statut").toString().equals("pending") && mp.get(_position).get("classe").toString().equals(professeur.getString("cla", ""))) {
					_GetTimeAgo(Double.parseDouble(mp.get(_position).get("ms").toString()), textview2);
					button1.setText("Corriger");

					linear7.setVisibility(View.VISIBLE);
					textview1Note.setVisibility(View.VISIBLE);
					button2.setVisibility(View.GONE);
					textview1Dev.setText(mp.get(_position).get("task").toString());
					senderText.setText(mp.get(_position).get("sender").toString());
					try {
						textview3Salle.setText(mp.get(_position).get("salle").toString().concat("/vacation: ".concat(mp.get(_position).get("vacation").toString())));
					} catch (Exception e) {
						textview3Salle.setText("");
					}
					textview3Date.setText(mp.get(_position).get("date").toString());
					textview1Note.setText("Correction en attente...");
					soumissionDat.setText("Powered by Example Studio");
					try {
						// Glide is given the "photo student" URI; an exception here, for example
						// from a missing field, falls back to the bundled drawable.
						Glide.with(getApplicationContext()).load(Uri.parse(mp.get(_position).get("photo student").toString())).into(circleimageview1);
					} catch (Exception e) {
						circleimageview1.setImageResource(R.drawable.tribest);
					}
					textview1.setText(mp.get(_position).get("nom complet").toString());
					// When an attachment exists, the task text is replaced by "Attachement";
					// button1 stays visible either way.
					if (!mp.get(_position).get("attachement").toString().equals("")) {
						button1.setVisibility(View.VISIBLE);
						textview1Dev.setText("Attachement");
					} else {
						button1.setVisibility(View.VISIBLE);
					}
				} else {
					linear7.setVisibility(View.GONE);
				}
			} else {
				if (info.getString("task", "").equals("sent")) {
					if (mp.get(_position).get("receiver").toString().equals(professeur.getString("id", "")) && mp.get(_position).get("statut").toString().equals("done") && mp.get(_position).get("classe").toString().equals(professeur.getString("cla", ""))) {
						button2.setVisibility(View.VISIBLE);
						linear7.setVisibility(View.VISIBLE);
						textview1Note.setVisibility(View.VISIBLE);
						button2.setVisibility(View.VISIBLE);
						_GetTimeAgo(Double.parseDouble(mp.get(_position).get("ms").toString()), textview2);
						textview1Dev.setText(mp.get(_position).get("task").toString());
						// In this mode the name line shows the receiver, not the sender.
						senderText.setText(mp.get(_position).get("receiver").toString());
						textview3Date.setText(mp.get(_position).get("date").toString());
						try {
							Glide.with(getApplicationContext()).load(Uri.parse(mp.get(_position).get("photo student").toString())).into(circleimageview1);
						} catch (Exception e) {
							circleimageview1.setImageResource(R.drawable.tribest);
						}
						textview1Note.setText("Note : ".concat(mp.get(_position).get("note").toString()));
						soumissionDat.setText("Powered by Example Studio");
						textview1.setText(mp.get(_position).get("nom complet").toString());
						// In "sent" mode button1 is offered only when the entry has an attachment.
						if (!mp.get(_position).get("attachement").toString().equals("")) {
							button1.setVisibility(View.VISIBLE);
							button1.setText("Voir le devoir");
							textview1Dev.setText("Attachement");
						} else {
							button1.setVisibility(View.GONE);
						}
					} else {
						linear7.setVisibility(View.GONE);
					}
				}
			}

			button1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View _view) {
					// In "sent" mode button1 opens the attachment URL, limited to the Chrome
					// package; if no app handles it, startActivity throws and the dialog offers to
					// open Chrome's Play Store page.
					if (info.getString("task", "").equals("sent")) {
						try {
							SketchwareUtil.showMessage(getApplicationContext(), "Please wait");
							intent.setAction(Intent.ACTION_VIEW);
							intent.setData(Uri.parse(mp.get(_position).get("attachement").toString()));
							intent.setPackage("com.android.chrome");
							startActivity(intent);
						} catch (Exception e) {
							dialog.setMessage("Erreur\nVeuillez telecharger Google chrome sur playstore pour ouvrir ce fichier merci!");
							dialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface _dialog, int _which) {
									try {
										intent.setAction(Intent.ACTION_VIEW);
										// The shared intent still carries the Chrome package set
										// above, so it is cleared here before the store link is
										// opened.
										intent.setPackage(null);
										intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.android.chrome"));
										startActivity(intent);
										finish();
									} catch (Exception e) {
										SketchwareUtil.showMessage(getApplicationContext(), "Veuillez la telecharger manuelment");
									}
								}
							});
							dialog.setNegativeButton("Plus tard", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface _dialog, int _which) {

								}
							});
							dialog.create().show();

						}
					} else {
						// In receive mode every field of the chosen row but ms is saved to devdetail,
						// and devkey to cle, for the correction screen to read. Each write is in its
						// own try, so a missing field is skipped and the rest still save.
						if (info.getString("task", "").equals("receive")) {
							try {
								devdetail.edit().putString("statut", mp.get(_position).get("statut").toString()).commit();
							} catch (Exception e) {
							}
							try {
								devdetail.edit().putString("task", mp.get(_position).get("task").toString()).commit();
							} catch (Exception e) {
							}
							try {
								devdetail.edit().putString("sender", mp.get(_position).get("sender").toString()).commit();
							} catch (Exception e) {
							}
							try {
								devdetail.edit().putString("receiver", mp.get(_position).get("receiver").toString()).commit();
							} catch (Exception e) {
							}
							try {
								devdetail.edit().putString("note", mp.get(_position).get("note").toString()).commit();
							} catch (Exception e) {
							}
							try {
								devdetail.edit().putString("classe", mp.get(_position).get("classe").toString()).commit();
							} catch (Exception e) {
							}
							try {
								devdetail.edit().putString("nom complet", mp.get(_position).get("nom complet").toString()).commit();
							} catch (Exception e) {
							}
							try {
								devdetail.edit().putString("attachement", mp.get(_position).get("attachement").toString()).commit();
							} catch (Exception e) {
							}
							try {
								devdetail.edit().putString("photo", mp.get(_position).get("photo").toString()).commit();
							} catch (Exception e) {
							}
							try {
								devdetail.edit().putString("photo student", mp.get(_position).get("photo student").toString()).commit();
							} catch (Exception e) {
							}
							try {
								devdetail.edit().putString("date", mp.get(_position).get("date").toString()).commit();
							} catch (Exception e) {
							}
							try {
								devdetail.edit().putString("key", mp.get(_position).get("key").toString()).commit();
							} catch (Exception e) {
							}
							try {
								devdetail.edit().putString("salle", mp.get(_position).get("salle").toString()).commit();
							} catch (Exception e) {
							}
							try {
								devdetail.edit().putString("vacation", mp.get(_position).get("vacation").toString()).commit();
							} catch (Exception e) {
							}
							try {
								cle.edit().putString("cle", mp.get(_position).get("devkey").toString()).commit();
							} catch (Exception e) {
							}
							// Picks one of three transitions; SketchwareUtil.getRandom gives 1 to 3
							// inclusive, like getRandom below, so exactly one branch
							// starts the correction screen.
							randomAnim = SketchwareUtil.getRandom(1, 3);
							if (randomAnim == 1) {
								Intent intent = new Intent();
								intent.setClass(getApplicationContext(), CorrectdevActivity.class);
								startActivity(intent);
								Animatoo.animateZoom(TaskpendingprofActivity.this);
							}
							if (randomAnim == 2) {
								Intent intent = new Intent();
								intent.setClass(getApplicationContext(), CorrectdevActivity.class);
								startActivity(intent);
								Animatoo.animateCard(TaskpendingprofActivity.this);
							}
							if (randomAnim == 3) {
								Intent intent = new Intent();
								intent.setClass(getApplicationContext(), CorrectdevActivity.class);
								startActivity(intent);
								Animatoo.animateFade(TaskpendingprofActivity.this);
							}
							in_tent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							finish();
						}
					}
				}
			});

			// Asks for confirmation, then writes the entry back with statut "pending" and an empty
			// note, switches the mode to "receive" and reloads.
			button2.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View _view) {
					dialog.setTitle("Confirmation");
					dialog.setMessage("Veuillez confirmer svp!");
					dialog.setPositiveButton("Oui", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface _dialog, int _which) {
							// The update is rebuilt from the row's stored fields; ms and the rest
							// are copied, so only statut and note change on the server.
							map = new HashMap<>();
							map.put("statut", "pending");
							map.put("task", mp.get(_position).get("task").toString());
							map.put("sender", mp.get(_position).get("sender").toString());
							map.put("ms", mp.get(_position).get("ms").toString());
							map.put("receiver", mp.get(_position).get("receiver").toString());
							map.put("note", "");
							map.put("classe", mp.get(_position).get("classe").toString());
							map.put("nom complet", mp.get(_position).get("nom complet").toString());
							map.put("attachement", mp.get(_position).get("attachement").toString());
							map.put("date", mp.get(_position).get("date").toString());
							map.put("photo", mp.get(_position).get("photo").toString());
							map.put("photo student", mp.get(_position).get("photo student").toString());
							// A missing salle falls back to the classe value; a missing vacation
							// is simply left out of the update.
							try {
								map.put("salle", mp.get(_position).get("salle").toString());
							} catch (Exception e) {
								map.put("salle", mp.get(_position).get("classe").toString());
							}
							try {
								map.put("vacation", mp.get(_position).get("vacation").toString());
							} catch (Exception e) {
							}
							map.put("key", mp.get(_position).get("key").toString());
							// The child is addressed by the row's "key" field, so each entry must
							// store its own node key.
							pendingTask.child(mp.get(_position).get("key").toString()).updateChildren(map);
							map.clear();
							// Switching the mode before reloading makes _load_more_data list
							// pending entries, where the entry just reset will appear.
							info.edit().putString("task", "receive").commit();
							SketchwareUtil.showMessage(getApplicationContext(), "Success");
							_load_more_data();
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
	 * Inclusive on both ends: getRandom(1, 3) calls nextInt(3), giving 0 to 2, and returns 1 to 3.
	 */
	@Deprecated
	public int getRandom(int _min, int _max) {
		Random random = new Random();
		return random.nextInt(_max - _min + 1) + _min;
	}

	/**
	 * Returns only the positions whose checked flag is true, as doubles, in the order the
	 * SparseBooleanArray holds them.
	 */
	@Deprecated
	public ArrayList<Double> getCheckedItemPositionsToArray(ListView _list) {
		ArrayList<Double> _result = new ArrayList<Double>();
		SparseBooleanArray _arr = _list.getCheckedItemPositions();
		for (int _iIdx = 0; _iIdx < _arr.size(); _iIdx++) {
			if (_arr.valueAt(_iIdx))
				_result.add((double) _arr.keyAt(_iIdx));
		}
		return _result;
	}

	/**
	 * Converts dp to pixels for the current display; 16 at a density of 2.0 gives 32.
	 */
	@Deprecated
	public float getDip(int _input) {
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
}
