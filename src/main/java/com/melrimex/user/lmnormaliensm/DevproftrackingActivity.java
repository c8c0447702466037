/*
 * Shows the homework tasks (taskType "devoir") stored under the workTask database node that the
 * signed-in teacher sent to their class, and lets the user filter, delete, open or track each one.
 * onCreate binds views and listeners, then initializeLogic does one read to check that the node
 * exists and hands off to _load_more_data. _load_more_data reads every child, keeps the matching
 * ones in mp, reverses mp, serialises it into save as JSON and shows it through Listview1Adapter.
 * The search watcher rebuilds mp from save on each keystroke, and each row's buttons act on the
 * entry at its position in mp.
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
 * Both the search watcher and _load_more_data replace the list shown, and the row buttons delete,
 * open or track a task.
 */
public class DevproftrackingActivity extends AppCompatActivity {

	/**
	 * Shared by every row's dismissal task in getView; cancelled in onDestroy so no task runs
	 * after the activity is gone.
	 */
	private Timer _timer = new Timer();
	
	private LinearLayout linear3;
	private LinearLayout linear9;
	private LinearLayout linear10;
	private LinearLayout linear11WraperRecycler;
	private LinearLayout linear4;
	private TextView textview1TaskCounter;
	private ImageView imageview2;
	private EditText edittext1Search;
	private ImageView imageview3;
	private ListView listview1;
	private ProgressBar progressbar1;
	
	private FirebaseDatabase _firebase = FirebaseDatabase.getInstance();
	
	private ProgressDialog coreprog;
	private ProgressDialog prog;
	/**
	 * One builder is reused by the attachment-error and delete dialogs, so each use sets its
	 * message and buttons again before create().
	 */
	private AlertDialog.Builder dialog;
	private String key = "";
	private String str = "";
	/**
	 * One Intent object is reused for every navigation and view action, so each use overwrites
	 * only the fields it sets.
	 */
	private Intent intent = new Intent();
	private String taskTyp = "";
	private String path2 = "";
	private String file_pate = "";
	/**
	 * Both loads and deletes use this reference, and the child listener is added to it and removed
	 * from it.
	 */
	private DatabaseReference workTask = _firebase.getReference("workTask");
	private ChildEventListener _workTask_child_listener;
	private String bbbb = "";
	private String datelimit = "";
	private String checkThDat = "";
	private String choic = "";
	private String keyData = "";
	private HashMap<String, Object> map = new HashMap<>();
	private double limit = 0;
	private double getSearchDat = 0;
	private double number = 0;
	private double length = 0;
	/**
	 * One-based loop counter in _load_more_data; the current child is at index taskCounter - 1.
	 */
	private double taskCounter = 0;
	private Calendar calendar = Calendar.getInstance();
	private HashMap<String, Object> mapData = new HashMap<>();
	/**
	 * JSON snapshot of the full, reversed task list; search always filters a fresh copy of it.
	 */
	private String save = "";
	private String vakye = "";
	private TimerTask timer;
	private String value = "";
	private String value2 = "";
	private String value3 = "";
	/**
	 * Number of children that passed the filter, shown in textview1TaskCounter.
	 */
	private double counterTa = 0;
	
	private ArrayList<String> ListeClass = new ArrayList<>();
	/**
	 * Data behind the list; getView reads this field directly, so mp must always be the same list
	 * given to the adapter.
	 */
	private ArrayList<HashMap<String, Object>> mp = new ArrayList<>();
	private ArrayList<String> trackAnnounce = new ArrayList<>();
	private ArrayList<HashMap<String, Object>> notif = new ArrayList<>();
	private ArrayList<HashMap<String, Object>> loding_finish = new ArrayList<>();
	/**
	 * Raw children from the last read, in the order the database returned them.
	 */
	private ArrayList<HashMap<String, Object>> listmap = new ArrayList<>();
	
	private SharedPreferences info;
	/**
	 * Its "cla" and "id" values are the receiver and sender a task must match to be listed.
	 */
	private SharedPreferences professeur;
	private SharedPreferences anonce1;
	private SharedPreferences nativeAd;
	/**
	 * Receives the chosen task key under "devkey" before the tracking screen opens.
	 */
	private SharedPreferences detaildev;
	private SharedPreferences devdetail;
	
	@Override
	protected void onCreate(Bundle _savedInstanceState) {
		super.onCreate(_savedInstanceState);
		setContentView(R.layout.devproftracking);
		// Views must be bound here before initializeLogic touches progressbar1 and listview1.
		initialize(_savedInstanceState);
		FirebaseApp.initializeApp(this);
		MobileAds.initialize(this);
		initializeLogic();
	}
	
	/**
	 * Binds views, opens the preference files and attaches the click, text and database listeners.
	 */
	private void initialize(Bundle _savedInstanceState) {
		
		linear3 = (LinearLayout) findViewById(R.id.linear3);
		linear9 = (LinearLayout) findViewById(R.id.linear9);
		linear10 = (LinearLayout) findViewById(R.id.linear10);
		linear11WraperRecycler = (LinearLayout) findViewById(R.id.linear11WraperRecycler);
		linear4 = (LinearLayout) findViewById(R.id.linear4);
		textview1TaskCounter = (TextView) findViewById(R.id.textview1TaskCounter);
		imageview2 = (ImageView) findViewById(R.id.imageview2);
		edittext1Search = (EditText) findViewById(R.id.edittext1Search);
		imageview3 = (ImageView) findViewById(R.id.imageview3);
		listview1 = (ListView) findViewById(R.id.listview1);
		progressbar1 = (ProgressBar) findViewById(R.id.progressbar1);
		info = getSharedPreferences("info", Activity.MODE_PRIVATE);
		dialog = new AlertDialog.Builder(this);
		professeur = getSharedPreferences("professeur", Activity.MODE_PRIVATE);
		anonce1 = getSharedPreferences("anonce1", Activity.MODE_PRIVATE);
		nativeAd = getSharedPreferences("nativeAd", Activity.MODE_PRIVATE);
		detaildev = getSharedPreferences("detaildev", Activity.MODE_PRIVATE);
		devdetail = getSharedPreferences("devdetail", Activity.MODE_PRIVATE);
		
		// Shows the blocking loader, then returns to ProfactivitydetailActivity; CLEAR_TOP reuses
		// that screen if it is already in the stack, and finish drops this one.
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
		
		// Filters the list live while the user types in the search box.
		edittext1Search.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence _charSeq, int _start, int _before, int _count) {
				String setsearch = _charSeq.toString();
				try {
					// Starting from save on every change means deleting characters widens the
					// result again; if save is empty Gson yields null, requireNonNull throws and
					// the catch shows "No data".
					mp = Objects.requireNonNull(new Gson().fromJson(save, new TypeToken<ArrayList<HashMap<String, Object>>>(){}.getType()));
					if (setsearch.length() > 0) {
						length = mp.size();
						// Walks from the last index down so removing an entry never shifts the
						// ones still to be checked: for [A, B, C] where only B matches, index 2
						// removes C, 1 keeps B, 0 removes A, leaving [B].
						number = length - 1;
						for(int _repeat14 = 0; _repeat14 < (int)(length); _repeat14++) {
							value = mp.get((int)number).get("task").toString();
							value2 = mp.get((int)number).get("date").toString();
							value3 = mp.get((int)number).get("matiere").toString();
							// A task is kept when the query appears, ignoring case, in its task
							// text, date or subject.
							if (value.toLowerCase().contains(setsearch.toLowerCase()) || (value2.toLowerCase().contains(setsearch.toLowerCase()) || value3.toLowerCase().contains(setsearch.toLowerCase()))) {
								
							}
							else {
								mp.remove((int)(number));
							}
							number = number - 1;
						}
					}
					// An empty query skips the loop, so the full unfiltered copy is shown.
					listview1.setAdapter(new Listview1Adapter(mp));
					((BaseAdapter)listview1.getAdapter()).notifyDataSetChanged();
				}catch(Exception e) {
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
		
		_workTask_child_listener = new ChildEventListener() {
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
		// Registered here and removed in onDestroy, matching the activity's lifetime.
		workTask.addChildEventListener(_workTask_child_listener);
	}
	
	/**
	 * Shows the loader and sets the status bar colour, then starts the existence check that
	 * triggers the real load.
	 */
	private void initializeLogic() {
		_Custom_Loading(true);
		getSearchDat = 1;
		if (android.os.Build.VERSION.SDK_INT > 19) {
			Window w = getWindow();
			// Clearing the translucent flag and enabling system-bar backgrounds is needed for
			// setStatusBarColor to take effect.
			w.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			w.setStatusBarColor(0xFF24294A);
		}
		SketchwareUtil.showMessage(getApplicationContext(), "Loading...");
		// One-time read only to learn whether the node has any children; the loader is dismissed
		// here on the empty and error paths, and by _load_more_data otherwise.
		FirebaseDatabase.getInstance().getReference("workTask").addListenerForSingleValueEvent(new ValueEventListener() {
			@Override
			public void onDataChange(DataSnapshot _dataSnapshot) {
				if (_dataSnapshot.exists()) {
					progressbar1.setVisibility(View.GONE);
					_load_more_data();
				}
				else {
					SketchwareUtil.showMessage(getApplicationContext(), "Pas de données disponible");
					progressbar1.setVisibility(View.GONE);
					_Custom_Loading(false);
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
		_Custom_Loading(true);
		intent.setClass(getApplicationContext(), ProfactivitydetailActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		finish();
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		_showProgressDialog(false, "", "");
		_Custom_Loading(false);
		workTask.removeEventListener(_workTask_child_listener);
		_timer.cancel();
	}
	/**
	 * Shows or hides the titled, cancelable progress dialog used while leaving for the tracking
	 * screen.
	 */
	public void _showProgressDialog(final boolean _show, final String _title, final String _message) {
		if (_show) {
			// Built once and reused, so repeated calls only change its title and message.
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
		}
		else {
			// Hiding before it was ever shown does nothing.
			if (prog != null )
			prog.dismiss();
		}
	}
	
	public void _removeScollBar(final View _view) {
		_view.setVerticalScrollBarEnabled(false);
		_view.setHorizontalScrollBarEnabled(false);
	}
	
	
	public void _getsearchDat() {
		getSearchDat = 1;
	}
	
	
	/**
	 * Clears all list state and counters, then reads the whole workTask node once and rebuilds the
	 * filtered list from it; also called after a delete to refresh.
	 */
	public void _load_more_data() {
		mapData.clear();
		taskCounter = 0;
		save = "";
		counterTa = 0;
		listmap.clear();
		mp.clear();
		// Tells any current adapter that mp is now empty so it does not draw stale rows while the
		// read is pending.
		if (listview1.getAdapter() != null) ((BaseAdapter)listview1.getAdapter()).notifyDataSetChanged();
		workTask.addListenerForSingleValueEvent(new ValueEventListener() {
			@Override
			public void onDataChange(DataSnapshot _dataSnapshot) {
				
				listmap = new ArrayList<>();
				try {
					GenericTypeIndicator<HashMap<String, Object>> _ind = new GenericTypeIndicator<HashMap<String, Object>>() {};
					// Each child is converted to a map in read order; a conversion error stops the
					// loop and the children read so far are still used.
					for (DataSnapshot _data : _dataSnapshot.getChildren()) {
						HashMap<String, Object> _map = _data.getValue(_ind);
						listmap.add(_map);
					}
				}
				catch (Exception _e) {
					_e.printStackTrace();
				}
				// Runs once per child; the check at the end of the body finishes the list after
				// the last one.
				while (listmap.size() > taskCounter) {
					taskCounter++;
					// A task is kept only if its receiver equals the stored class, its sender
					// equals the stored teacher id and its type is "devoir".
					if (listmap.get((int)taskCounter - 1).get("receiver").toString().equals(professeur.getString("cla", "")) && (listmap.get((int)taskCounter - 1).get("sender").toString().equals(professeur.getString("id", "")) && listmap.get((int)taskCounter - 1).get("taskType").toString().equals("devoir"))) {
						counterTa++;
						// A fresh map per task, so each entry in mp is a separate object.
						mapData = new HashMap<>();
						try {
							mapData.put("receiver", listmap.get((int)taskCounter - 1).get("receiver").toString());
						}catch(Exception e) {
							//Pass here if error for the current key
						}try {
							mapData.put("taskType", listmap.get((int)taskCounter - 1).get("taskType").toString());
						}catch(Exception e) {
							//Pass here if error for the current key
						}try {
							mapData.put("matiere", listmap.get((int)taskCounter - 1).get("matiere").toString());
						}catch(Exception e) {
							//Pass here if error for the current key
						}try {
							mapData.put("task", listmap.get((int)taskCounter - 1).get("task").toString());
						}catch(Exception e) {
							//Pass here if error for the current key
						}try {
							mapData.put("sender", listmap.get((int)taskCounter - 1).get("sender").toString());
						}catch(Exception e) {
							//Pass here if error for the current key
						}try {
							mapData.put("date", listmap.get((int)taskCounter - 1).get("date").toString());
						}catch(Exception e) {
							//Pass here if error for the current key
						}
						try {
							// Missing submission date and attachment become "" because getView
							// calls toString on them and tests the attachment for emptiness.
							mapData.put("date soumission", listmap.get((int)taskCounter - 1).get("date soumission").toString());
						}catch(Exception e) {
							//Pass here if error for the current key
							mapData.put("date soumission", "");
						}try {
							mapData.put("photo", listmap.get((int)taskCounter - 1).get("photo").toString());
						}catch(Exception e) {
							//Pass here if error for the current key
						}try {
							mapData.put("attachement", listmap.get((int)taskCounter - 1).get("attachement").toString());
						}catch(Exception e) {
							//Pass here if error for the current key
							mapData.put("attachement", "");
						}try {
							mapData.put("key", listmap.get((int)taskCounter - 1).get("key").toString());
						}catch(Exception e) {
							//Pass here if error for the current key
						}try {
							mapData.put("vacation", listmap.get((int)taskCounter - 1).get("vacation").toString());
						}catch(Exception e) {
							//Pass here if error for the current key
						}try {
							// With no room value the receiver is shown instead, and with no full
							// name the sender id; other missing keys are left out of the map.
							mapData.put("salle", listmap.get((int)taskCounter - 1).get("salle").toString());
						}catch(Exception e) {
							
							mapData.put("salle", listmap.get((int)taskCounter - 1).get("receiver").toString());
						}try {
							mapData.put("nom complet", listmap.get((int)taskCounter - 1).get("nom complet").toString());
						}catch(Exception e) {
							mapData.put("nom complet", listmap.get((int)taskCounter - 1).get("sender").toString());
						}
						mp.add(mapData);
					}
					// After the last child (for three children, when taskCounter reaches 3) the
					// list is finished and shown.
					if (listmap.size() == taskCounter) {
						_Custom_Loading(false);
						textview1TaskCounter.setText(String.valueOf((long)(counterTa)));
						// The scroll state is saved before the adapter is replaced and restored
						// after, so a refresh keeps the user's place.
						Parcelable state = listview1.onSaveInstanceState(); 
						// Reversed so the last child returned by the read appears at the top.
						Collections.reverse(mp);
						// Saved after reversing, so search results keep the same order as the full
						// list.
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
				
			}
		});
	}
	
	
	/**
	 * Shows or hides a non-cancelable loader drawn from the custom_dialog layout on a transparent
	 * window.
	 */
	public void _Custom_Loading(final boolean _show) {
		if (_show) {
			if (coreprog == null) {
				coreprog = new ProgressDialog(this);
				coreprog.setCancelable(false);
				coreprog.setCanceledOnTouchOutside(false);
				// The dialog is created only once, and this title feature must be requested before
				// it is first shown.
				coreprog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				coreprog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			}
			// The content view is replaced after show() on every call, so the custom layout takes
			// the place of the default message view.
			coreprog.setMessage(null);
			coreprog.show();
			View _view = getLayoutInflater().inflate(R.layout.custom_dialog, null);
			LinearLayout linear_base = (LinearLayout) _view.findViewById(R.id.linear_base);
			GradientDrawable gd = new GradientDrawable();
			gd.setColor(Color.parseColor("#00000000"));
			gd.setCornerRadius(100);
			linear_base.setBackground(gd);
			coreprog.setContentView(_view);
		}
		else {
			// Safe to call on any path, including when the loader was never created.
			if (coreprog != null )
			coreprog.dismiss();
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
	 * Binds each task map to the task row layout with its open, delete and track buttons.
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
			// The position doubles as the id, so ids change whenever the list is filtered or
			// reloaded.
			return _index;
		}
		
		@Override
		public View getView(final int _position, View _v, ViewGroup _container) {
			LayoutInflater _inflater = getLayoutInflater();
			View _view = _v;
			// A recycled row keeps its old views, so every field below is set again to avoid
			// showing another task's data.
			if (_view == null) {
				_view = _inflater.inflate(R.layout.task, null);
			}
			
			final LinearLayout linear7 = (LinearLayout) _view.findViewById(R.id.linear7);
			final LinearLayout linear8 = (LinearLayout) _view.findViewById(R.id.linear8);
			final LinearLayout linear1 = (LinearLayout) _view.findViewById(R.id.linear1);
			final CircleImageView circleimageview1 = (CircleImageView) _view.findViewById(R.id.circleimageview1);
			final LinearLayout linear2 = (LinearLayout) _view.findViewById(R.id.linear2);
			final LinearLayout linear3 = (LinearLayout) _view.findViewById(R.id.linear3);
			final LinearLayout linear4 = (LinearLayout) _view.findViewById(R.id.linear4);
			final LinearLayout linear6 = (LinearLayout) _view.findViewById(R.id.linear6);
			final TextView text_SalleInfo = (TextView) _view.findViewById(R.id.text_SalleInfo);
			final TextView Matiere = (TextView) _view.findViewById(R.id.Matiere);
			final TextView textview1Msg = (TextView) _view.findViewById(R.id.textview1Msg);
			final LinearLayout linear5 = (LinearLayout) _view.findViewById(R.id.linear5);
			final LinearLayout linear9 = (LinearLayout) _view.findViewById(R.id.linear9);
			final TextView senderText = (TextView) _view.findViewById(R.id.senderText);
			final TextView textview1 = (TextView) _view.findViewById(R.id.textview1);
			final TextView textview3Date = (TextView) _view.findViewById(R.id.textview3Date);
			final TextView soumissionDat = (TextView) _view.findViewById(R.id.soumissionDat);
			final TextView textview2TimAgo = (TextView) _view.findViewById(R.id.textview2TimAgo);
			final TextView textview2TrckngNmber = (TextView) _view.findViewById(R.id.textview2TrckngNmber);
			final ImageView imageview16 = (ImageView) _view.findViewById(R.id.imageview16);
			final Button button2Opn = (Button) _view.findViewById(R.id.button2Opn);
			final Button button3Delet = (Button) _view.findViewById(R.id.button3Delet);
			final Button button1Modifier = (Button) _view.findViewById(R.id.button1Modifier);
			final Button button1Rap = (Button) _view.findViewById(R.id.button1Rap);
			
			// Each bound row schedules a dismissal of the progress dialog three seconds later.
			timer = new TimerTask() {
				@Override
				public void run() {
					// Timer tasks run on a background thread, so the dialog is touched on the UI
					// thread.
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							_showProgressDialog(false, "", "");
						}
					});
				}
			};
			_timer.schedule(timer, 3000);
			final android.view.animation.Animation a;
			
			// Each time a row is bound it slides in from the left over 700 ms.
			a = android.view.animation.AnimationUtils.loadAnimation(getApplicationContext(),
			android.R.anim.slide_in_left);
			a.setDuration(700);
			linear7.startAnimation(a);
			linear1.setElevation((float)24);
			
			button1Modifier.setVisibility(View.GONE);
			circleimageview1.setBorderColor(0);
			Matiere.setText(mp.get(_position).get("matiere").toString());
			textview1Msg.setText(mp.get(_position).get("task").toString());
			senderText.setText(mp.get(_position).get("sender").toString());
			textview3Date.setText(mp.get(_position).get("date").toString());
			try {
				// Shown as room followed by "/vacation: " and the session; if either value is
				// missing the line is left blank.
				text_SalleInfo.setText(mp.get(_position).get("salle").toString().concat("/vacation: ".concat(mp.get(_position).get("vacation").toString())));
			}catch(Exception e){
				
				text_SalleInfo.setText("");
			}
			soumissionDat.setText(" Date de remise: ".concat(mp.get(_position).get("date soumission").toString()));
			textview1.setText(mp.get(_position).get("nom complet").toString());
			// The open button appears only when the task has a non-empty attachment link.
			if (!mp.get(_position).get("attachement").toString().equals("")) {
				button2Opn.setVisibility(View.VISIBLE);
			}
			else {
				button2Opn.setVisibility(View.GONE);
			}
			// Loads the sender photo into the round image; if the photo value is missing, toString
			// throws and the default drawable is used.
			try {
				Glide.with(getApplicationContext()).load(Uri.parse(mp.get(_position).get("photo").toString())).into(circleimageview1);
			}catch(Exception e){
				circleimageview1.setImageResource(R.drawable.tribest);
			}
			
			button2Opn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View _view) {
					try {
						SketchwareUtil.showMessage(getApplicationContext(), "Please wait");
						intent.setAction(Intent.ACTION_VIEW);
						intent.setData(Uri.parse(mp.get(_position).get("attachement").toString()));
						// The attachment is sent to one specific browser package; if that cannot
						// start, the dialog offers its store page.
						intent.setPackage("com.android.chrome");
						startActivity(intent);
					}catch(Exception e) {
						dialog.setMessage("Erreur\nVeuillez telecharger Google chrome sur playstore pour ouvrir ce fichier merci!");
						dialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								try{
								intent.setAction(Intent.ACTION_VIEW);
								// The package restriction from the earlier attempt is cleared so
								// the store link can open in any handler.
								intent.setPackage(null);
								intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.android.chrome"));
								startActivity(intent);
								finish();
								}catch(Exception e2){
									SketchwareUtil.showMessage(getApplicationContext(), "Veuillez la telecharger manuelment");
								}
							}
						});
						dialog.setNegativeButton("Plus tard", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								
							}
						});
						dialog.create().show();
					}
				}
			});
			circleimageview1.setBorderWidth(2);
			
			// Asks for confirmation, then deletes the task by its stored key and reloads the list.
			button3Delet.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View _view) {
					dialog.setTitle("Attention!");
					dialog.setMessage("Vous êtes sur le point de supprimer ce fichier?");
					dialog.setPositiveButton("Oui", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							SketchwareUtil.showMessage(getApplicationContext(), "Success");
							// Removes the whole database child whose key is stored in the row's
							// "key" field.
							workTask.child(mp.get(_position).get("key").toString()).removeValue();
							_load_more_data();
						}
					});
					dialog.setNegativeButton("Annuler", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							
						}
					});
					dialog.create().show();
				}
			});
			
			button1Rap.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View _view) {
					// The progress dialog stays up until a row's three-second timer dismisses it
					// or the activity is destroyed.
					_showProgressDialog(true, "", "Chargement...");
					// commit writes synchronously, so the key is stored before the next screen
					// starts.
					detaildev.edit().putString("devkey", mp.get(_position).get("key").toString()).commit();
					intent.setClass(getApplicationContext(), StudenttrackActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
					// finishAffinity closes this activity and the ones below it in the task,
					// leaving only the tracking screen.
					finishAffinity();
				}
			});
			
			return _view;
		}
	}
}
