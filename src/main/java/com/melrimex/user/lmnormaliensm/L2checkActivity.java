/*
 * Gates a student's entry after login: it listens to the "l2" node of Firebase Realtime Database
 * and marks access as granted when a child key equals the id saved in the "student" preferences.
 * Twelve seconds after start, a one-shot timer checks connectivity and that mark on the UI thread.
 * If access is granted, it swaps the checking panel for a panel whose button empties the saved
 * "mail" and "pass" entries and opens Homestudent2Activity. Otherwise the user is signed out and
 * sent back to AutActivity, as also happens with no connection or on Back. The listener and timer
 * are released in onDestroy.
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
import android.os.Build;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.airbnb.lottie.LottieAnimationView;
import com.blogspot.atifsoftwares.animatoolib.Animatoo;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.GenericTypeIndicator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class L2checkActivity extends AppCompatActivity {
	/**
	 * One Timer whose single background thread runs the delayed access check; once cancelled in
	 * onDestroy it cannot schedule anything again.
	 */
	private Timer _timer = new Timer();
	
	private ScrollView vscroll1;
	private LinearLayout linear1;
	private LinearLayout linear2check;
	private LinearLayout linear3back;
	private LottieAnimationView lottie1;
	private TextView textview1;
	private LottieAnimationView lottie2;
	private TextView textview2;
	private Button button1;
	
	private ProgressDialog coreprog;
	private SharedPreferences getData;
	private FirebaseDatabase _firebase = FirebaseDatabase.getInstance();
	private AlertDialog.Builder dialog;
	private SharedPreferences student;
	/**
	 * Set to "true" by the l2 listener when a matching key arrives; nothing here resets it, and it
	 * is read once, by the timer task.
	 */
	private String statu = "";
	
	private RequestNetwork net;
	private RequestNetwork.RequestListener _net_request_listener;
	private FirebaseAuth myAuth;
	private OnCompleteListener<AuthResult> _myAuth_create_user_listener;
	private OnCompleteListener<AuthResult> _myAuth_sign_in_listener;
	private OnCompleteListener<Void> _myAuth_reset_password_listener;
	private OnCompleteListener<AuthResult> myAuth_googleSignInListener;
	private OnCompleteListener<Void> myAuth_updateEmailListener;
	private OnCompleteListener<Void> myAuth_updatePasswordListener;
	private OnCompleteListener<Void> myAuth_emailVerificationSentListener;
	private OnCompleteListener<Void> myAuth_deleteUserListener;
	private OnCompleteListener<AuthResult> myAuth_phoneAuthListener;
	private OnCompleteListener<Void> myAuth_updateProfileListener;
	
	private HashMap<String, Object> map = new HashMap<>();
	private ArrayList<String> k2 = new ArrayList<>();
	
	private Intent intent = new Intent();
	
	private DatabaseReference l2 = _firebase.getReference("l2");
	private ChildEventListener _l2_child_listener;
	private Intent in_tent = new Intent();
	
	
	@Override
	protected void onCreate(Bundle _savedInstanceState) {
		super.onCreate(_savedInstanceState);
		setContentView(R.layout.l2check);
		// initialize must run before initializeLogic, which uses the views, preferences, dialog
		// builder and l2 listener that initialize creates.
		initialize(_savedInstanceState);
		FirebaseApp.initializeApp(this);
		MobileAds.initialize(this);
		initializeLogic();
	}
	
	private void initialize(Bundle _savedInstanceState) {
		vscroll1 = (ScrollView) findViewById(R.id.vscroll1);
		linear1 = (LinearLayout) findViewById(R.id.linear1);
		linear2check = (LinearLayout) findViewById(R.id.linear2check);
		linear3back = (LinearLayout) findViewById(R.id.linear3back);
		lottie1 = (LottieAnimationView) findViewById(R.id.lottie1);
		textview1 = (TextView) findViewById(R.id.textview1);
		lottie2 = (LottieAnimationView) findViewById(R.id.lottie2);
		textview2 = (TextView) findViewById(R.id.textview2);
		button1 = (Button) findViewById(R.id.button1);
		dialog = new AlertDialog.Builder(this);
		net = new RequestNetwork(this);
		student = getSharedPreferences("student", Activity.MODE_PRIVATE);
		myAuth = FirebaseAuth.getInstance();
		getData = getSharedPreferences("getData", Activity.MODE_PRIVATE);
		
		// Firebase calls onChildAdded once for every child already under "l2" and then for each
		// later addition, so a key stored long before this screen opened still sets statu.
		_l2_child_listener = new ChildEventListener() {
			@Override
			public void onChildAdded(DataSnapshot _param1, String _param2) {
				GenericTypeIndicator<HashMap<String, Object>> _ind = new GenericTypeIndicator<HashMap<String, Object>>() {};
				final String _childKey = _param1.getKey();
				final HashMap<String, Object> _childValue = _param1.getValue(_ind);
				// The child key is compared with the id held in the "student" preferences. Keys under
				// "l2" must be written in exactly the same form for the match to succeed.
				if (student.getString("id", "").equals(_childKey)) {
					statu = "true";
				}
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
		l2.addChildEventListener(_l2_child_listener);
		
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
		
		myAuth_updateEmailListener = new OnCompleteListener<Void>() {
			@Override
			public void onComplete(Task<Void> task) {
				String _errorMsg = "";
				boolean _success = task.isSuccessful();
				if (task.getException() != null) _errorMsg = task.getException().getMessage();
			}
		};
		
		myAuth_updatePasswordListener = new OnCompleteListener<Void>() {
			@Override
			public void onComplete(Task<Void> task) {
				String _errorMsg = "";
				boolean _success = task.isSuccessful();
				if (task.getException() != null) _errorMsg = task.getException().getMessage();
			}
		};
		
		myAuth_emailVerificationSentListener = new OnCompleteListener<Void>() {
			@Override
			public void onComplete(Task<Void> task) {
				String _errorMsg = "";
				boolean _success = task.isSuccessful();
				if (task.getException() != null) _errorMsg = task.getException().getMessage();
			}
		};
		
		myAuth_deleteUserListener = new OnCompleteListener<Void>() {
			@Override
			public void onComplete(Task<Void> task) {
				String _errorMsg = "";
				boolean _success = task.isSuccessful();
				if (task.getException() != null) _errorMsg = task.getException().getMessage();
			}
		};
		
		myAuth_phoneAuthListener = new OnCompleteListener<AuthResult>() {
			@Override
			public void onComplete(Task<AuthResult> task) {
				String _errorMsg = "";
				boolean _success = task.isSuccessful();
				if (task.getException() != null) _errorMsg = task.getException().getMessage();
			}
		};
		
		myAuth_updateProfileListener = new OnCompleteListener<Void>() {
			@Override
			public void onComplete(Task<Void> task) {
				String _errorMsg = "";
				boolean _success = task.isSuccessful();
				if (task.getException() != null) _errorMsg = task.getException().getMessage();
			}
		};
		
		myAuth_googleSignInListener = new OnCompleteListener<AuthResult>() {
			@Override
			public void onComplete(Task<AuthResult> task) {
				String _errorMsg = "";
				boolean _success = task.isSuccessful();
				if (task.getException() != null) _errorMsg = task.getException().getMessage();
			}
		};
		
		_myAuth_create_user_listener = new OnCompleteListener<AuthResult>() {
			@Override
			public void onComplete(Task<AuthResult> _param1) {
				String _errorMsg = "";
				boolean _success = _param1.isSuccessful();
				if (_param1.getException() != null) _errorMsg = _param1.getException().getMessage();
			}
		};
		
		_myAuth_sign_in_listener = new OnCompleteListener<AuthResult>() {
			@Override
			public void onComplete(Task<AuthResult> _param1) {
				String _errorMsg = "";
				boolean _success = _param1.isSuccessful();
				if (_param1.getException() != null) _errorMsg = _param1.getException().getMessage();
			}
		};
		
		_myAuth_reset_password_listener = new OnCompleteListener<Void>() {
			@Override
			public void onComplete(Task<Void> _param1) {
				String _errorMsg = "";
				boolean _success = _param1.isSuccessful();
				
			}
		};
	}
	
	private void initializeLogic() {
		// Removing the listener before adding it again leaves it registered once, after it was
		// already attached in initialize, so children are not reported twice.
		l2.removeEventListener(_l2_child_listener);
		l2.addChildEventListener(_l2_child_listener);
		// On API levels above 19 the translucent status flag is cleared and system bar background
		// drawing is enabled, which setStatusBarColor needs before its color shows.
		if (Build.VERSION.SDK_INT > 19) {
			Window w = getWindow();
			w.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS); w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS); w.setStatusBarColor(0xFF24294A);
		}
		// beginDelayedTransition must come before the visibility changes so the resulting layout
		// change is animated over 100 ms instead of jumping.
		_TransitionManager(linear1, 100);
		linear2check.setVisibility(View.VISIBLE);
		linear3back.setVisibility(View.GONE);
		timer = new TimerTask() {
			@Override
			public void run() {
				// Timer threads may not touch views, so the whole check is posted to the UI
				// thread.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (SketchwareUtil.isConnected(getApplicationContext())) {
							// This is a single check made 12 000 ms after start: if the l2 child
							// with the matching key has not been delivered by then, statu is still
							// empty and the denial branch runs even for a registered student.
							if (statu.equals("true")) {
								_TransitionManager(linear1, 100);
								linear2check.setVisibility(View.GONE);
								linear3back.setVisibility(View.VISIBLE);
								// The click listener is attached only after access is granted, so
								// button1 does nothing while the check is pending.
								button1.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View _view) {
										// commit writes synchronously, so the emptied "mail" and
										// "pass" values are stored before the next screen starts.
										getData.edit().putString("mail", "").commit();
										getData.edit().putString("pass", "").commit();
										_animateActivity();
									}
								});
							}
							else {
								FirebaseAuth.getInstance().signOut();
								dialog.setTitle("Access Denied");
								dialog.setMessage("Svp Veuillez vérifier votre connexion internet ce problème est dû à votre débit internet ou vous n'êtes pas encore inscrit sur notre plateforme humblement merci de votre compréhension. Pour toute assistance requise, veuillez nous envoyer un e-mail à support@assistance.example ou veuillez consulter votre établissement scolaire merci!");
								dialog.setPositiveButton("Ok", new DialogInterface.OnClickListener(){
									@Override
									public void onClick(DialogInterface _dialog, int _which) {
										// FLAG_ACTIVITY_CLEAR_TOP removes activities above an
										// existing AutActivity in the task, and finish removes
										// this one, so the user cannot return here.
										intent.setClass(getApplicationContext(), AutActivity.class);
												intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
												startActivity(intent);
												finish();
									}
								});
								// The dialog cannot be closed by Back or an outside touch, so Ok
								// is the only way out, and it leads to AutActivity.
								dialog.setCancelable(false);
								dialog.create().show();
							}
						}
						else {
							// Without a connection no access decision is made at all; the user is
							// told and sent back to AutActivity.
							SketchwareUtil.showMessage(getApplicationContext(), "No internet");
							intent.setClass(getApplicationContext(), AutActivity.class);
										intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
										startActivity(intent);
										finish();
						}
					}
				});
			}
		};
		// With only a delay given, the task runs once, 12 000 ms after this call.
		_timer.schedule(timer, 12000);
	}
	@Override
	public void onBackPressed() {
		// Back never returns to the previous stack entry; it always goes to AutActivity with the
		// same flags and closes this screen.
		intent.setClass(getApplicationContext(), AutActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				finish();
	}
	
	@Override
	public void onLowMemory() {
		super.onLowMemory();
		try {
			SketchwareUtil.showMessage(getApplicationContext(), "Memoire saturée");
		}catch (Exception e) {
			SketchwareUtil.showMessage(getApplicationContext(), "Memoire saturée");
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Hiding the progress dialog is harmless when it was never created; cancelling _timer
		// drops the check if it has not yet run, and removing the listener stops further l2
		// callbacks into a destroyed activity.
		_showProgressDialog(false, "", "");
		_timer.cancel();
		l2.removeEventListener(_l2_child_listener);
	}
	private TimerTask timer;
	
	
	/**
	 * prog is created on the first show and reused afterwards; a hide request while prog is still
	 * null does nothing, which lets onDestroy call this unconditionally.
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
	private ProgressDialog prog;
	
	
	/**
	 * The view must be a LinearLayout or the cast throws ClassCastException; the double duration
	 * is truncated to whole milliseconds, so 100.0 becomes 100.
	 */
	public void _TransitionManager(final View _view, final double _duration) {
		android.widget.LinearLayout linear = (LinearLayout) _view;
		android.transition.AutoTransition autoTransition = new android.transition.AutoTransition();
		autoTransition.setDuration((long)_duration);
		android.transition.TransitionManager.beginDelayedTransition(linear, autoTransition);
	}
	
	
	/**
	 * Shows the loading dialog, starts Homestudent2Activity with one of nine Animatoo transitions
	 * picked by randomAnim, then hides the dialog and finishes this activity. Each value from 1 to
	 * 9 maps to exactly one transition, and the Animatoo call comes right after startActivity so
	 * that its transition applies to that switch.
	 */
	public void _animateActivity() {
		_Custom_Loading(true);
		randomAnim = SketchwareUtil.getRandom(1, 9);
		if (randomAnim == 1) {
			Intent intent = new Intent();
			intent.setClass(getApplicationContext(), Homestudent2Activity.class);
			startActivity(intent);
			Animatoo.animateZoom(this);
		}
		if (randomAnim == 2) {
			Intent intent = new Intent();
			intent.setClass(getApplicationContext(), Homestudent2Activity.class);
			startActivity(intent);
			Animatoo.animateCard(this);
		}
		if (randomAnim == 3) {
			Intent intent = new Intent();
			intent.setClass(getApplicationContext(), Homestudent2Activity.class);
			startActivity(intent);
			Animatoo.animateFade(this);
		}
		if (randomAnim == 4) {
			Intent intent = new Intent();
			intent.setClass(getApplicationContext(), Homestudent2Activity.class);
			startActivity(intent);
			Animatoo.animateInAndOut(this);
		}
		if (randomAnim == 5) {
			Intent intent = new Intent();
			intent.setClass(getApplicationContext(), Homestudent2Activity.class);
			startActivity(intent);
			Animatoo.animateWindmill(this);
		}
		if (randomAnim == 6) {
			Intent intent = new Intent();
			intent.setClass(getApplicationContext(), Homestudent2Activity.class);
			startActivity(intent);
			Animatoo.animateSlideUp(this);
		}
		if (randomAnim == 7) {
			Intent intent = new Intent();
			intent.setClass(getApplicationContext(), Homestudent2Activity.class);
			startActivity(intent);
			Animatoo.animateDiagonal(this);
		}
		if (randomAnim == 8) {
			Intent intent = new Intent();
			intent.setClass(getApplicationContext(), Homestudent2Activity.class);
			startActivity(intent);
			Animatoo.animateSplit(this);
		}
		if (randomAnim == 9) {
			Intent intent = new Intent();
			intent.setClass(getApplicationContext(), Homestudent2Activity.class);
			startActivity(intent);
			Animatoo.animateShrink(this);
		}
		in_tent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// The dialog is dismissed before finish so its window is closed while the activity still
		// exists.
		_Custom_Loading(false);
		finish();
	}
	private double randomAnim = 0;
	
	
	/**
	 * The dialog is built once, with the no-title feature requested before any content is set and
	 * a transparent window background. On every show the custom_dialog layout is inflated anew and
	 * set after show(), replacing the standard progress content; its linear_base gets a
	 * transparent fill with a 100 px corner radius.
	 */
	public void _Custom_Loading(final boolean _show) {
		if (_show){
			if (coreprog == null){
				coreprog = new ProgressDialog(this);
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
			gd.setColor(Color.parseColor("#00000000"));
			gd.setCornerRadius(100);
			linear_base.setBackground(gd);
			coreprog.setContentView(_view);
		}
		else {
			if (coreprog != null){
				coreprog.dismiss();}
		}
		}
	
	
	@Deprecated
	public void showMessage(String _s) {
		Toast.makeText(getApplicationContext(), _s, Toast.LENGTH_SHORT).show();
	}
	
	@Deprecated
	public int getLocationX(View _v) {
		// getLocationInWindow fills index 0 with x and index 1 with y, both relative to the window
		// rather than the screen.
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
	 * Both ends are inclusive: min 1 and max 9 give nextInt(9), which returns 0 to 8, plus 1, so 1
	 * to 9. A max below min makes the bound zero or negative, and nextInt throws
	 * IllegalArgumentException.
	 */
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
		// Width and height come from the current display metrics, so the values follow the
		// orientation in use when called.
		return getResources().getDisplayMetrics().widthPixels;
	}
	
	@Deprecated
	public int getDisplayHeightPixels(){
		return getResources().getDisplayMetrics().heightPixels;
	}
	
}
