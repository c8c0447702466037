/*
 * Decides whether a student may enter the home screen by checking if the student's stored id
 * appears as a child key under the "l5" database node. A child listener sets statu to "true" when
 * it sees a matching key. A one-shot timer waits 12 seconds, then reads statu and the connection
 * state on the UI thread. A match swaps the checking panel for one whose button clears the saved
 * credentials and opens Homestudent2Activity; no match signs the user out and shows a dialog that
 * leads to AutActivity; no connection goes to AutActivity at once. onDestroy cancels the timer and
 * detaches the listener.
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
import android.transition.AutoTransition;
import android.transition.TransitionManager;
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

public class L5checkActivity extends AppCompatActivity {
	
	
	
	
	private ScrollView vscroll1;
	private LinearLayout linear1;
	private LinearLayout linear2check;
	private LinearLayout linear3back;
	private LottieAnimationView lottie1;
	private TextView textview1;
	private LottieAnimationView lottie2;
	private TextView textview2;
	private Button button1;
	
	private RequestNetwork net;
	private RequestNetwork.RequestListener _net_request_listener;
	private FirebaseAuth myAuth;
	private OnCompleteListener<AuthResult> _myAuth_create_user_listener;
	private OnCompleteListener<AuthResult> _myAuth_sign_in_listener;
	private OnCompleteListener<Void> _myAuth_reset_password_listener;
	private OnCompleteListener<Void> myAuth_updateEmailListener;
	private OnCompleteListener<Void> myAuth_updatePasswordListener;
	private OnCompleteListener<Void> myAuth_emailVerificationSentListener;
	private OnCompleteListener<Void> myAuth_deleteUserListener;
	private OnCompleteListener<AuthResult> myAuth_phoneAuthListener;
	private OnCompleteListener<Void> myAuth_updateProfileListener;
	private OnCompleteListener<AuthResult> myAuth_googleSignInListener;
	
	/**
	 * One Timer runs the single delayed check; onDestroy cancels it, and a cancelled Timer accepts
	 * no further tasks.
	 */
	private Timer _timer = new Timer();
	private FirebaseDatabase _firebase = FirebaseDatabase.getInstance();
	private HashMap<String, Object> map = new HashMap<>();
	private ProgressDialog coreprog;
	private ProgressDialog prog;
	/**
	 * Holds the "id" string that the child listener compares against each child key under "l5".
	 */
	private SharedPreferences student;
	private AlertDialog.Builder dialog;
	/**
	 * Holds the "mail" and "pass" entries that the continue button blanks before leaving.
	 */
	private SharedPreferences getData;
	/**
	 * Stays empty until a child key matches the stored id, then becomes "true". Nothing in this
	 * activity resets it, so one match is enough for the timer to grant entry.
	 */
	private String statu = "";
	/**
	 * Kept as a double and compared with whole numbers 1 to 9 in _animateActivity; any other value
	 * starts no activity.
	 */
	private double randomAnim = 0;
	private ArrayList<String> k5 = new ArrayList<>();
	/**
	 * Shared by every path back to AutActivity; each path sets the class and flags again before
	 * starting it.
	 */
	private Intent intent = new Intent();
	
	private DatabaseReference l5 = _firebase.getReference("l5");
	private ChildEventListener _l5_child_listener;
	private Intent in_tent = new Intent();
	private TimerTask timer;
	
	@Override
	protected void onCreate(Bundle _savedInstanceState) {
		super.onCreate(_savedInstanceState);
		setContentView(R.layout.l5check);
		// Must run before initializeLogic, which uses the views, preferences, dialog builder and
		// child listener created here.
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
		student = getSharedPreferences("student", Activity.MODE_PRIVATE);
		dialog = new AlertDialog.Builder(this);
		net = new RequestNetwork(this);
		myAuth = FirebaseAuth.getInstance();
		getData = getSharedPreferences("getData", Activity.MODE_PRIVATE);
		
		// The database calls onChildAdded once for each child already present when the listener
		// attaches, and again for each child added later. This makes it the only place a match can
		// be detected.
		_l5_child_listener = new ChildEventListener() {
			@Override
			public void onChildAdded(DataSnapshot _snapshot, String _previousChildName) {
				GenericTypeIndicator<HashMap<String, Object>> _ind = new GenericTypeIndicator<HashMap<String, Object>>() {};
				final String _childKey = _snapshot.getKey();
				final HashMap<String, Object> _childValue = _snapshot.getValue(_ind);
				// Compares only the key, not the child's value, so a child whose key equals the
				// stored id counts as a match whatever it contains.
				if (student.getString("id", "").equals(_childKey)) {
					statu = "true";
				}
			}
			
			@Override
			public void onChildChanged(DataSnapshot _snapshot, String _previousChildName) {
				GenericTypeIndicator<HashMap<String, Object>> _ind = new GenericTypeIndicator<HashMap<String, Object>>() {};
				final String _childKey = _snapshot.getKey();
				final HashMap<String, Object> _childValue = _snapshot.getValue(_ind);
			}
			
			@Override
			public void onChildMoved(DataSnapshot _snapshot, String _previousChildName) {
				
			}
			
			@Override
			public void onChildRemoved(DataSnapshot _snapshot) {
				GenericTypeIndicator<HashMap<String, Object>> _ind = new GenericTypeIndicator<HashMap<String, Object>>() {};
				final String _childKey = _snapshot.getKey();
				final HashMap<String, Object> _childValue = _snapshot.getValue(_ind);
			}
			
			@Override
			public void onCancelled(DatabaseError _databaseError) {
				final int _errorCode = _databaseError.getCode();
				final String _errorMessage = _databaseError.getMessage();
			}
		};
		// This first registration is undone and redone at the start of initializeLogic.
		l5.addChildEventListener(_l5_child_listener);
		
		_net_request_listener = new RequestNetwork.RequestListener() {
			@Override
			public void onResponse(String _tag, String _response, HashMap<String, Object> _responseHeaders) {
				
			}
			
			@Override
			public void onErrorResponse(String _tag, String _message) {
				
			}
		};
		
		myAuth_updateEmailListener = new OnCompleteListener<Void>() {
			@Override
			public void onComplete(Task<Void> _task) {
				final boolean _success = _task.isSuccessful();
				final String _errorMessage = _task.getException() != null ? _task.getException().getMessage() : "";
			}
		};
		
		myAuth_updatePasswordListener = new OnCompleteListener<Void>() {
			@Override
			public void onComplete(Task<Void> _task) {
				final boolean _success = _task.isSuccessful();
				final String _errorMessage = _task.getException() != null ? _task.getException().getMessage() : "";
			}
		};
		
		myAuth_emailVerificationSentListener = new OnCompleteListener<Void>() {
			@Override
			public void onComplete(Task<Void> _task) {
				final boolean _success = _task.isSuccessful();
				final String _errorMessage = _task.getException() != null ? _task.getException().getMessage() : "";
			}
		};
		
		myAuth_deleteUserListener = new OnCompleteListener<Void>() {
			@Override
			public void onComplete(Task<Void> _task) {
				final boolean _success = _task.isSuccessful();
				final String _errorMessage = _task.getException() != null ? _task.getException().getMessage() : "";
			}
		};
		
		myAuth_phoneAuthListener = new OnCompleteListener<AuthResult>() {
			@Override
			public void onComplete(Task<AuthResult> _task) {
				final boolean _success = _task.isSuccessful();
				final String _errorMessage = _task.getException() != null ? _task.getException().getMessage() : "";
			}
		};
		
		myAuth_updateProfileListener = new OnCompleteListener<Void>() {
			@Override
			public void onComplete(Task<Void> _task) {
				final boolean _success = _task.isSuccessful();
				final String _errorMessage = _task.getException() != null ? _task.getException().getMessage() : "";
			}
		};
		
		myAuth_googleSignInListener = new OnCompleteListener<AuthResult>() {
			@Override
			public void onComplete(Task<AuthResult> _task) {
				final boolean _success = _task.isSuccessful();
				final String _errorMessage = _task.getException() != null ? _task.getException().getMessage() : "";
			}
		};
		
		_myAuth_create_user_listener = new OnCompleteListener<AuthResult>() {
			@Override
			public void onComplete(Task<AuthResult> _task) {
				final boolean _success = _task.isSuccessful();
				final String _errorMessage = _task.getException() != null ? _task.getException().getMessage() : "";
				
			}
		};
		
		_myAuth_sign_in_listener = new OnCompleteListener<AuthResult>() {
			@Override
			public void onComplete(Task<AuthResult> _task) {
				final boolean _success = _task.isSuccessful();
				final String _errorMessage = _task.getException() != null ? _task.getException().getMessage() : "";
				
			}
		};
		
		_myAuth_reset_password_listener = new OnCompleteListener<Void>() {
			@Override
			public void onComplete(Task<Void> _task) {
				final boolean _success = _task.isSuccessful();
				
			}
		};
	}
	
	private void initializeLogic() {
		// Removing before adding leaves one registration of this listener. Two registrations would
		// deliver every child twice.
		l5.removeEventListener(_l5_child_listener);
		l5.addChildEventListener(_l5_child_listener);
		// Clearing translucent status and allowing system bar backgrounds are both needed for
		// setStatusBarColor to show the given colour.
		if (Build.VERSION.SDK_INT > 19) {
			Window w = this.getWindow();
			w.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			w.setStatusBarColor(0xFF24294A);
		}
		// beginDelayedTransition must come before the visibility changes so that the next layout
		// pass, which shows the checking panel and hides the back panel, is animated over 100 ms.
		_TransitionManager(linear1, 100);
		linear2check.setVisibility(View.VISIBLE);
		linear3back.setVisibility(View.GONE);
		// Runs on the Timer's own thread. The work is therefore posted with runOnUiThread, because
		// views, dialogs and activity starts belong on the main thread.
		timer = new TimerTask() {
			@Override
			public void run() {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// Connectivity is tested first, so an offline device never reaches the
						// statu check. It leaves with a toast, even if a match arrived earlier.
						if (SketchwareUtil.isConnected(getApplicationContext())) {
							// statu is read once, 12 seconds after start. A matching child
							// delivered later than that is not seen, and the denial dialog
							// appears.
							if (statu.equals("true")) {
								_TransitionManager(linear1, 100);
								linear2check.setVisibility(View.GONE);
								linear3back.setVisibility(View.VISIBLE);
								// The continue button gets its listener only on this branch, so it
								// does nothing before a match is found.
								button1.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View _view) {
										// Each commit writes to disk synchronously before the next
										// line runs. Both entries are blank before
										// _animateActivity finishes this activity.
										getData.edit().putString("mail", "").commit();
										getData.edit().putString("pass", "").commit();
										_animateActivity();
									}
								});
							}
							else {
								// Sign-out happens before the dialog appears, so the user is
								// already signed out whether or not they press Ok.
								FirebaseAuth.getInstance().signOut();
								dialog.setTitle("Access Denied");
								dialog.setMessage("Svp Veuillez vérifier votre connexion internet ce problème est dû à votre débit internet ou vous n'êtes pas encore inscrit sur notre plateforme humblement merci de votre compréhension. Pour toute assistance requise, veuillez nous envoyer un e-mail à support@mail.example ou veuillez consulter votre établissement scolaire merci!".concat(""));
								dialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface _dialog, int _which) {
										intent.setClass(getApplicationContext(), AutActivity.class);
										// With CLEAR_TOP, an AutActivity already in the task is
										// brought forward and the activities above it are closed,
										// rather than a new copy being stacked on top.
										intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
										startActivity(intent);
										finish();
									}
								});
								// A non-cancelable dialog ignores back and outside taps, so Ok is
								// the only way out, and it always leads to AutActivity.
								dialog.setCancelable(false);
								dialog.create().show();
							}
						}
						else {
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
		// schedule with a delay and no period runs the task exactly once, 12000 ms (12 seconds)
		// after initializeLogic.
		_timer.schedule(timer, 12000);
	}
	
	@Override
	public void onBackPressed() {
		// super.onBackPressed is not called. Back always goes to AutActivity with CLEAR_TOP and
		// closes this screen, including while the check is still pending.
		intent.setClass(getApplicationContext(), AutActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		finish();
	}
	
	@Override
	public void onLowMemory() {
		super.onLowMemory();
		try {
			// Both the try and the catch show the same toast, so the message is attempted a second
			// time if the first call throws.
			SketchwareUtil.showMessage(getApplicationContext(), "Memoire saturée");
		}catch(Exception e) {
			SketchwareUtil.showMessage(getApplicationContext(), "Memoire saturée");
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Passing false only dismisses prog, and only if it was ever created; it is safe to call
		// when no dialog exists.
		_showProgressDialog(false, "", "");
		// Cancelling stops a pending check from running after the activity is gone. Otherwise it
		// could try to show a dialog or start an activity from a destroyed screen.
		_timer.cancel();
		l5.removeEventListener(_l5_child_listener);
	}
	/**
	 * Creates prog lazily on the first show and reuses that same dialog afterwards, updating only
	 * its title and message. The max of 100 has no visible effect because the dialog is
	 * indeterminate.
	 */
	public void _showProgressDialog(final boolean _show, final String _title, final String _message) {
		if(_show) {
			if(prog ==null) {
				prog = new ProgressDialog(L5checkActivity.this);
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
			if(prog!=null) {
				prog.dismiss();
			}
		}
	}
	
	/**
	 * The view must be a LinearLayout, or the cast throws ClassCastException. The transition
	 * covers layout changes made to that container and its children on the next frame.
	 */
	public void _TransitionManager(final View _view, final double _duration) {
		LinearLayout linear = (LinearLayout)_view;
		AutoTransition autoTransition = new AutoTransition();
		autoTransition.setDuration((long) _duration);
		TransitionManager.beginDelayedTransition(linear, autoTransition);
	}
	
	
	/**
	 * Shows the loader, starts Homestudent2Activity with one of nine transitions chosen by
	 * randomAnim, then dismisses the loader and finishes. Finishing means back from the home
	 * screen does not return here.
	 */
	public void _animateActivity() {
		_Custom_Loading(true);
		// For example, a value of 3 reaches only the third branch: it starts the home screen and
		// applies the fade transition.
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
		// The loader is dismissed before finish. A dialog still showing when its activity is
		// destroyed would leak its window.
		_Custom_Loading(false);
		finish();
	}
	
	
	/**
	 * Builds coreprog once with a transparent window and no title. Each show then inflates a fresh
	 * custom_dialog view and sets it as the dialog content.
	 */
	public void _Custom_Loading(final boolean _show) {
		if (_show) {
			if (coreprog == null){
				coreprog = new ProgressDialog(this);
				coreprog.setCancelable(false);
				coreprog.setCanceledOnTouchOutside(false);
				// requestWindowFeature must be called before the dialog's content is added, so
				// this runs only at creation time, before the first show.
				coreprog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				coreprog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			}
			// Content is replaced after show(), so the inflated custom_dialog layout takes the
			// place of the default progress layout.
			coreprog.setMessage(null);
			coreprog.show();
			View _view = getLayoutInflater().inflate(R.layout.custom_dialog, null);
			LinearLayout linear_base = (LinearLayout) _view.findViewById(R.id.linear_base);
			GradientDrawable gd = new GradientDrawable();
			// The fill colour is fully transparent, so the corner radius of 100 shapes no visible
			// background. Only the inflated layout's own children appear.
			gd.setColor(Color.parseColor("#00000000"));gd.setCornerRadius((float) 100);
			linear_base.setBackground(gd);
			coreprog.setContentView(_view);
		}
		else {
			if (coreprog != null) {coreprog.dismiss();}
		}
	}
	
	@Deprecated
	public void showMessage(String _s) {
		Toast.makeText(getApplicationContext(), _s, Toast.LENGTH_SHORT).show();
	}
	
	@Deprecated
	public int getLocationX(View _v) {
		int _location[] = new int[2];
		// getLocationInWindow gives coordinates relative to the activity's window, not the
		// physical screen. Index 0 holds x.
		_v.getLocationInWindow(_location);
		return _location[0];
	}
	
	@Deprecated
	public int getLocationY(View _v) {
		int _location[] = new int[2];
		// Index 1 of the same array holds y, also relative to the window.
		_v.getLocationInWindow(_location);
		return _location[1];
	}
	
	@Deprecated
	public int getRandom(int _min, int _max) {
		Random random = new Random();
		// nextInt(bound) returns 0 to bound-1, so adding _min gives an inclusive range. For
		// example, min 1 and max 9 gives nextInt(9) in 0..8, then 1..9. When _max is less than
		// _min the bound is not positive, and nextInt throws IllegalArgumentException.
		return random.nextInt(_max - _min + 1) + _min;
	}
	
	@Deprecated
	public ArrayList<Double> getCheckedItemPositionsToArray(ListView _list) {
		ArrayList<Double> _result = new ArrayList<Double>();
		SparseBooleanArray _arr = _list.getCheckedItemPositions();
		// The sparse array can keep entries whose value is false for positions that were
		// unchecked. Only true entries are copied, and each position is stored as a double.
		for (int _iIdx = 0; _iIdx < _arr.size(); _iIdx++) {
			if (_arr.valueAt(_iIdx))
			_result.add((double)_arr.keyAt(_iIdx));
		}
		return _result;
	}
	
	@Deprecated
	public float getDip(int _input){
		// Converts density-independent pixels to raw pixels with the current display density. For
		// example, 16 on a display with density 2.0 gives 32.0.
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
}
