/*
 * Lets the user pick one of three option rows on a start screen, stores a role string for the
 * pick, and moves on to the next screen. On creation it greets by AM/PM, fades in an animation
 * panel and the three rows on a staggered Timer, and, if Firebase already has a signed-in user,
 * jumps straight to a home screen chosen from the "choice" preference. A tap on a row first
 * requires the privacy policy to have been accepted in the "ourprivacy" preferences; otherwise a
 * non-cancellable policy dialog is shown, and accepting it replays the same tap. An accepted tap
 * stores a role, hides the other rows and opens the next screen six seconds later. Every delayed
 * step shares one Timer whose tasks post their view work back to the UI thread, and that Timer is
 * cancelled in onDestroy.
 */
package com.melrimex.user.lmnormaliensm;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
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
import android.widget.RadioButton;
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

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class ChooserStatutActivity extends AppCompatActivity {
	
	/**
	 * Single background Timer shared by every delayed step on this screen. Its tasks run on one
	 * worker thread, so each task posts its view changes through runOnUiThread. Cancelling it in
	 * onDestroy discards any tasks that have not yet run.
	 */
	private Timer _timer = new Timer();
	
	private LinearLayout linear1;
	private ScrollView vscroll1;
	private LinearLayout linear2;
	private LinearLayout linearAnim;
	private LinearLayout linearA;
	private LinearLayout linearB;
	private LinearLayout linearC;
	private LottieAnimationView lottie1;
	private TextView textview2;
	private TextView textview1;
	private ImageView imageview1;
	private TextView textview3;
	private RadioButton radiobutton1;
	private ImageView imageview2;
	private TextView textview4;
	private RadioButton radiobutton2;
	private ImageView imageview3;
	private TextView textview5;
	private RadioButton radiobutton3;
	
	/**
	 * Preference file for the role picked on this screen.
	 */
	private SharedPreferences choice;
	/**
	 * Holds the privacy acceptance flag under "state2". Only the exact string "true" counts as
	 * accepted, so a missing key and the empty string written on Decline both send taps to the
	 * dialog.
	 */
	private SharedPreferences ourprivacy;
	private SharedPreferences iPrefs;
	/**
	 * One dialog builder reused by _ourPrivacy. Each call sets its title, message and buttons
	 * again before it creates a new dialog.
	 */
	private AlertDialog.Builder dia;
	private FirebaseAuth auth;
	private OnCompleteListener<Void> auth_updateEmailListener;
	private OnCompleteListener<Void> auth_updatePasswordListener;
	private OnCompleteListener<Void> auth_emailVerificationSentListener;
	private OnCompleteListener<Void> auth_deleteUserListener;
	private OnCompleteListener<AuthResult> auth_phoneAuthListener;
	private OnCompleteListener<Void> auth_updateProfileListener;
	private OnCompleteListener<AuthResult> auth_googleSignInListener;
	private OnCompleteListener<AuthResult> _auth_create_user_listener;
	private OnCompleteListener<AuthResult> _auth_sign_in_listener;
	private OnCompleteListener<Void> _auth_reset_password_listener;
	
	/**
	 * Holds the most recently scheduled task. It is reassigned before each schedule call, and
	 * reassigning it does not cancel tasks already handed to _timer.
	 */
	private TimerTask timer;
	
	/**
	 * Holds the random pick made in _animateActivity; the double is compared with the integer
	 * literals 1 to 9.
	 */
	private double randomAnim = 0;
	/**
	 * The option row tapped last ("a", "b" or "c"). It is set before the privacy check so the
	 * dialog's Accept button can replay that same tap.
	 */
	private String getClickedLinear = "";
	private Intent in_tent = new Intent();
	private Calendar calendar = Calendar.getInstance();
	
	@Override
	protected void onCreate(Bundle _savedInstanceState) {
		super.onCreate(_savedInstanceState);
		// The layout must be inflated before initialize looks up views by id.
		setContentView(R.layout.chooser_statut);
		initialize(_savedInstanceState);
		// Firebase and the ads SDK are set up before initializeLogic, which may query the current
		// Firebase user and leave the screen.
		FirebaseApp.initializeApp(this);
		MobileAds.initialize(this);
		initializeLogic();
	}
	
	private void initialize(Bundle _savedInstanceState) {
		linear1 = findViewById(R.id.linear1);
		vscroll1 = findViewById(R.id.vscroll1);
		linear2 = findViewById(R.id.linear2);
		linearAnim = findViewById(R.id.linearAnim);
		linearA = findViewById(R.id.linearA);
		linearB = findViewById(R.id.linearB);
		linearC = findViewById(R.id.linearC);
		lottie1 = findViewById(R.id.lottie1);
		textview2 = findViewById(R.id.textview2);
		textview1 = findViewById(R.id.textview1);
		imageview1 = findViewById(R.id.imageview1);
		textview3 = findViewById(R.id.textview3);
		radiobutton1 = findViewById(R.id.radiobutton1);
		imageview2 = findViewById(R.id.imageview2);
		textview4 = findViewById(R.id.textview4);
		radiobutton2 = findViewById(R.id.radiobutton2);
		imageview3 = findViewById(R.id.imageview3);
		textview5 = findViewById(R.id.textview5);
		radiobutton3 = findViewById(R.id.radiobutton3);
		choice = getSharedPreferences("choice", Activity.MODE_PRIVATE);
		ourprivacy = getSharedPreferences("ourprivacy", Activity.MODE_PRIVATE);
		iPrefs = getSharedPreferences("i", Activity.MODE_PRIVATE);
		dia = new AlertDialog.Builder(this);
		auth = FirebaseAuth.getInstance();
		
		linearA.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				getClickedLinear = "a";
				// The choice only proceeds once the privacy policy has been accepted
				if (ourprivacy.getString("state2", "").equals("true")) {
					// If loading or playing the animation fails, the exception is swallowed so the
					// choice still proceeds without the animation.
					try{
						lottie1.setAnimation("OPAyFZdy4e.json");
						lottie1.playAnimation();
					}catch(Exception e){}
					radiobutton1.setChecked(true);
					// commit() writes synchronously before the sequence continues. This row stores
					// "stud".
					choice.edit().putString("choice2", "stud").commit();
					// Starts a delayed transition on the root so the text change below is
					// animated.
					_TransitionManager(linear1, 111);
					textview2.setText("Patientez svp...");
					// Disabling all three rows stops a second tap from queuing another
					// hide-and-navigate sequence on the shared Timer.
					linearA.setEnabled(false);
					linearB.setEnabled(false);
					linearC.setEnabled(false);
					// Timeline from the tap: textview1 disappears at 111 ms, row C is hidden at
					// 222 ms and row B at 333 ms, leaving only row A, and the next screen opens at
					// 6000 ms.
					timer = new TimerTask() {
						@Override
						public void run() {
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									_TransitionManager(linear1, 111);
									textview1.setVisibility(View.GONE);
								}
							});
						}
					};
					_timer.schedule(timer, 111);
					timer = new TimerTask() {
						@Override
						public void run() {
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									_TransitionManager(linear1, 111);
									linearC.setVisibility(View.GONE);
								}
							});
						}
					};
					_timer.schedule(timer, 222);
					timer = new TimerTask() {
						@Override
						public void run() {
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									_TransitionManager(linear1, 111);
									linearB.setVisibility(View.GONE);
								}
							});
						}
					};
					_timer.schedule(timer, 333);
					timer = new TimerTask() {
						@Override
						public void run() {
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									// Opens the next screen with a random transition and finishes
									// this one.
									_animateActivity();
								}
							});
						}
					};
					// 6000 ms after the tap, which is about 5.7 s after the last row is hidden.
					_timer.schedule(timer, 6000);
				}
				else {
					// Without acceptance nothing is stored or hidden; the dialog decides whether
					// this tap is replayed.
					_ourPrivacy();
				}
			}
		});
		
		linearB.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				getClickedLinear = "b";
				if (ourprivacy.getString("state2", "").equals("true")) {
					try{
						lottie1.setAnimation("OPAyFZdy4e.json");
						lottie1.playAnimation();
					}catch(Exception e){}
					radiobutton2.setChecked(true);
					// Row B stores "prof", where rows A and C store "stud".
					choice.edit().putString("choice2", "prof").commit();
					_TransitionManager(linear1, 111);
					textview2.setText("Patientez svp...");
					linearA.setEnabled(false);
					linearB.setEnabled(false);
					linearC.setEnabled(false);
					// Same timeline as row A, except that rows C and then A are hidden, so only
					// row B stays visible.
					timer = new TimerTask() {
						@Override
						public void run() {
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									_TransitionManager(linear1, 111);
									textview1.setVisibility(View.GONE);
								}
							});
						}
					};
					_timer.schedule(timer, 111);
					timer = new TimerTask() {
						@Override
						public void run() {
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									_TransitionManager(linear1, 111);
									linearC.setVisibility(View.GONE);
								}
							});
						}
					};
					_timer.schedule(timer, 222);
					timer = new TimerTask() {
						@Override
						public void run() {
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									_TransitionManager(linear1, 111);
									linearA.setVisibility(View.GONE);
								}
							});
						}
					};
					_timer.schedule(timer, 333);
					timer = new TimerTask() {
						@Override
						public void run() {
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									// Unlike rows A and C, this row opens AutActivity directly
									// with a fade and does not call finish, so this screen stays
									// below it.
									startActivity(new Intent(ChooserStatutActivity.this, AutActivity.class));
									Animatoo.animateFade(ChooserStatutActivity.this);
								}
							});
						}
					};
					_timer.schedule(timer, 6000);
				}
				else {
					_ourPrivacy();
				}
			}
		});
		
		linearC.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				getClickedLinear = "c";
				if (ourprivacy.getString("state2", "").equals("true")) {
					try{
						lottie1.setAnimation("OPAyFZdy4e.json");
						lottie1.playAnimation();
					}catch(Exception e){}
					radiobutton3.setChecked(true);
					// Row C stores the same "stud" value as row A.
					choice.edit().putString("choice2", "stud").commit();
					_TransitionManager(linear1, 111);
					textview2.setText("Patientez svp...");
					linearA.setEnabled(false);
					linearB.setEnabled(false);
					linearC.setEnabled(false);
					// Hides textview1, then row A at 222 ms and row B at 333 ms, so only row C
					// remains before _animateActivity runs at 6000 ms.
					timer = new TimerTask() {
						@Override
						public void run() {
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									_TransitionManager(linear1, 111);
									textview1.setVisibility(View.GONE);
								}
							});
						}
					};
					_timer.schedule(timer, 111);
					timer = new TimerTask() {
						@Override
						public void run() {
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									_TransitionManager(linear1, 111);
									linearA.setVisibility(View.GONE);
								}
							});
						}
					};
					_timer.schedule(timer, 222);
					timer = new TimerTask() {
						@Override
						public void run() {
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									_TransitionManager(linear1, 111);
									linearB.setVisibility(View.GONE);
								}
							});
						}
					};
					_timer.schedule(timer, 333);
					timer = new TimerTask() {
						@Override
						public void run() {
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									_animateActivity();
								}
							});
						}
					};
					_timer.schedule(timer, 6000);
				}
				else {
					_ourPrivacy();
				}
			}
		});
		
		auth_updateEmailListener = new OnCompleteListener<Void>() {
			@Override
			public void onComplete(Task<Void> task) {
				final boolean _success = task.isSuccessful();
				// getException() is null for a successful task, so the message falls back to an
				// empty string.
				final String _errorMessage = task.getException() != null ? task.getException().getMessage() : "";
				
			}
		};
		
		auth_updatePasswordListener = new OnCompleteListener<Void>() {
			@Override
			public void onComplete(Task<Void> task) {
				final boolean _success = task.isSuccessful();
				final String _errorMessage = task.getException() != null ? task.getException().getMessage() : "";
				
			}
		};
		
		auth_emailVerificationSentListener = new OnCompleteListener<Void>() {
			@Override
			public void onComplete(Task<Void> task) {
				final boolean _success = task.isSuccessful();
				final String _errorMessage = task.getException() != null ? task.getException().getMessage() : "";
				
			}
		};
		
		auth_deleteUserListener = new OnCompleteListener<Void>() {
			@Override
			public void onComplete(Task<Void> task) {
				final boolean _success = task.isSuccessful();
				final String _errorMessage = task.getException() != null ? task.getException().getMessage() : "";
				
			}
		};
		
		auth_phoneAuthListener = new OnCompleteListener<AuthResult>() {
			@Override
			public void onComplete(Task<AuthResult> task) {
				final boolean _success = task.isSuccessful();
				final String _errorMessage = task.getException() != null ? task.getException().getMessage() : "";
				
			}
		};
		
		auth_updateProfileListener = new OnCompleteListener<Void>() {
			@Override
			public void onComplete(Task<Void> task) {
				final boolean _success = task.isSuccessful();
				final String _errorMessage = task.getException() != null ? task.getException().getMessage() : "";
				
			}
		};
		
		auth_googleSignInListener = new OnCompleteListener<AuthResult>() {
			@Override
			public void onComplete(Task<AuthResult> task) {
				final boolean _success = task.isSuccessful();
				final String _errorMessage = task.getException() != null ? task.getException().getMessage() : "";
				
			}
		};
		
		_auth_create_user_listener = new OnCompleteListener<AuthResult>() {
			@Override
			public void onComplete(Task<AuthResult> task) {
				final boolean _success = task.isSuccessful();
				final String _errorMessage = task.getException() != null ? task.getException().getMessage() : "";
				
			}
		};
		
		_auth_sign_in_listener = new OnCompleteListener<AuthResult>() {
			@Override
			public void onComplete(Task<AuthResult> task) {
				final boolean _success = task.isSuccessful();
				final String _errorMessage = task.getException() != null ? task.getException().getMessage() : "";
				
			}
		};
		
		_auth_reset_password_listener = new OnCompleteListener<Void>() {
			@Override
			public void onComplete(Task<Void> task) {
				final boolean _success = task.isSuccessful();
				
			}
		};
	}
	
	private void initializeLogic() {
		_setFullscreen();
		calendar = Calendar.getInstance();
		// Pattern "a" formats only the AM/PM marker in the default locale. After lowercasing it
		// must equal "am" or "pm"; otherwise neither case matches and textview2 keeps its layout
		// text. For example, 09:30 yields "AM", then "am", then "BONJOUR!".
		switch (new SimpleDateFormat("a").format(calendar.getTime()).toLowerCase()) {
			case "am":
			textview2.setText("BONJOUR!");
			break;
			case "pm":
			textview2.setText("BONSOIR");
			break;
		}
		// All four panels start hidden so the timed tasks below can reveal them with transitions.
		linearA.setVisibility(View.GONE);
		linearB.setVisibility(View.GONE);
		linearC.setVisibility(View.GONE);
		linearAnim.setVisibility(View.GONE);
		// The anonymous GradientDrawable subclass adds getIns, which sets a 12 px corner radius, a
		// 3 px stroke in an opaque colour and an opaque white fill. It returns itself so it can be
		// passed inline. Each row gets its own drawable instance.
		linearA.setBackground(new GradientDrawable() { public GradientDrawable getIns(int a, int b, int c, int d) { setCornerRadius(a); setStroke(b, c); setColor(d); return this; } }.getIns(12, 3, 0xFF242949, 0xFFFFFFFF));
		linearB.setBackground(new GradientDrawable() { public GradientDrawable getIns(int a, int b, int c, int d) { setCornerRadius(a); setStroke(b, c); setColor(d); return this; } }.getIns(12, 3, 0xFF242949, 0xFFFFFFFF));
		linearC.setBackground(new GradientDrawable() { public GradientDrawable getIns(int a, int b, int c, int d) { setCornerRadius(a); setStroke(b, c); setColor(d); return this; } }.getIns(12, 3, 0xFF242949, 0xFFFFFFFF));
		// Reveal schedule: the animation panel at 33 ms, then rows A, B and C at 1111, 2222 and
		// 3333 ms. Each reveal uses a 1111 ms auto transition, so each row's fade-in ends as the
		// next begins.
		timer = new TimerTask() {
			@Override
			public void run() {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						_TransitionManager(linear1, 1111);
						linearAnim.setVisibility(View.VISIBLE);
					}
				});
			}
		};
		_timer.schedule(timer, 33);
		timer = new TimerTask() {
			@Override
			public void run() {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						_TransitionManager(linear1, 1111);
						linearA.setVisibility(View.VISIBLE);
					}
				});
			}
		};
		_timer.schedule(timer, 1111);
		timer = new TimerTask() {
			@Override
			public void run() {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						_TransitionManager(linear1, 1111);
						linearB.setVisibility(View.VISIBLE);
					}
				});
			}
		};
		_timer.schedule(timer, 2222);
		timer = new TimerTask() {
			@Override
			public void run() {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						_TransitionManager(linear1, 1111);
						linearC.setVisibility(View.VISIBLE);
					}
				});
			}
		};
		_timer.schedule(timer, 3333);
		// Runs right after the reveal tasks are scheduled. A signed-in user is sent on at once,
		// and finish() leads to onDestroy, where the Timer cancel drops the pending reveal tasks.
		if (FirebaseAuth.getInstance().getCurrentUser() != null) {
			// Only "prof" under key "choice" leads to Homprof2Activity; any other value, or a
			// missing key, goes to the student home.
			if (choice.getString("choice", "").equals("prof")) {
				in_tent.setClass(getApplicationContext(), Homprof2Activity.class);
				// FLAG_ACTIVITY_CLEAR_TOP brings an existing instance of the target forward and
				// removes activities above it instead of stacking a duplicate.
				in_tent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(in_tent);
				finish();
			}
			else {
				in_tent.setClass(getApplicationContext(), Homestudent2Activity.class);
				in_tent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(in_tent);
				finish();
			}
		}
	}
	
	@Override
	public void onBackPressed() {
		// super is not called, so back opens MainActivity with a fade instead of finishing this
		// screen, which stays below it.
		startActivity(new Intent(this, MainActivity.class));
		Animatoo.animateFade(this);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Tasks not yet run are discarded, so they cannot touch views or start activities after
		// destruction.
		_timer.cancel();
	}
	
	@Deprecated
	public void showMessage(String _s) {
		Toast.makeText(getApplicationContext(), _s, Toast.LENGTH_SHORT).show();
	}
	
	@Deprecated
	public int getLocationX(View _v) {
		int _location[] = new int[2];
		// getLocationInWindow fills index 0 with x and index 1 with y, in pixels relative to the
		// window.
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
		// The range is inclusive: nextInt(max - min + 1) returns 0..max-min, which is then shifted
		// by min. For 1 and 9 that is nextInt(9), giving 0..8 and then 1..9. A max below min gives
		// a non-positive bound, which nextInt rejects with IllegalArgumentException.
		return random.nextInt(_max - _min + 1) + _min;
	}
	
	@Deprecated
	public ArrayList<Double> getCheckedItemPositionsToArray(ListView _list) {
		ArrayList<Double> _result = new ArrayList<Double>();
		// The array can hold false entries for unchecked positions. Each value is therefore
		// tested, and only keys whose value is true are added, converted to double.
		SparseBooleanArray _arr = _list.getCheckedItemPositions();
		for (int _iIdx = 0; _iIdx < _arr.size(); _iIdx++) {
			if (_arr.valueAt(_iIdx))
			_result.add((double)_arr.keyAt(_iIdx));
		}
		return _result;
	}
	
	@Deprecated
	public float getDip(int _input) {
		// Scales dp by the display density; for example, 16 dp at density 2.0 gives 32.0 px.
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
	
	/**
	 * Draws the layout behind a transparent status bar and a black navigation bar, and hides
	 * navigation in sticky immersive mode. Any exception from the window calls is ignored.
	 */
	public void _setFullscreen() {
		try{
			Window w = getWindow();
			View decor = w.getDecorView();
			// This first flag set is overwritten by the full setSystemUiVisibility call below,
			// which includes LAYOUT_FULLSCREEN again.
			decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
			// Translucent status must be cleared and system-bar background drawing enabled for
			// setStatusBarColor to take effect.
			w.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			w.setStatusBarColor(Color.TRANSPARENT);
			w.setNavigationBarColor(Color.parseColor("#000000"));
			// The layout flags keep content positioned as if the bars were shown while navigation
			// is hidden. IMMERSIVE_STICKY lets a swipe reveal the bars briefly before they hide
			// again.
			getWindow().getDecorView().setSystemUiVisibility(
			View.SYSTEM_UI_FLAG_LAYOUT_STABLE
			| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
			| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
			| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
			| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
		}catch(Exception e){}
	}
	
	
	public void _TransitionManager(final View _view, final double _duration) {
		// The root must be a LinearLayout; any other view type fails this cast with
		// ClassCastException.
		LinearLayout linear = (LinearLayout) _view;
		AutoTransition autoTransition = new AutoTransition ();
	    // The double duration is truncated to whole milliseconds; for example, 111.9 becomes 111.
	    autoTransition.setDuration((long)_duration);
	    // Only layout changes made in the root's subtree after this call, within the current
	    // frame, are animated, so callers change visibility right after it.
	    TransitionManager.beginDelayedTransition(linear, autoTransition);
	   
	}
	
	
	public void _animateActivity() {
		// The helper's result is matched against 1 through 9. Each match starts MeclassActivity
		// and applies a different Animatoo transition right after startActivity.
		randomAnim = SketchwareUtil.getRandom(1, 9);
		if (randomAnim == 1) {
			Intent intent_cop_act = new Intent();
			intent_cop_act.setClass(getApplicationContext(), MeclassActivity.class);
			startActivity(intent_cop_act);
			Animatoo.animateZoom(this);
		}
		if (randomAnim == 2) {
			Intent intent_cop_act = new Intent();
			intent_cop_act.setClass(getApplicationContext(), MeclassActivity.class);
			startActivity(intent_cop_act);
			Animatoo.animateCard(this);
		}
		if (randomAnim == 3) {
			Intent intent_cop_act = new Intent();
			intent_cop_act.setClass(getApplicationContext(), MeclassActivity.class);
			startActivity(intent_cop_act);
			Animatoo.animateFade(this);
		}
		if (randomAnim == 4) {
			Intent intent_cop_act = new Intent();
			intent_cop_act.setClass(getApplicationContext(), MeclassActivity.class);
			startActivity(intent_cop_act);
			Animatoo.animateInAndOut(this);
		}
		if (randomAnim == 5) {
			Intent intent_cop_act = new Intent();
			intent_cop_act.setClass(getApplicationContext(), MeclassActivity.class);
			startActivity(intent_cop_act);
			Animatoo.animateWindmill(this);
		}
		if (randomAnim == 6) {
			Intent intent_cop_act = new Intent();
			intent_cop_act.setClass(getApplicationContext(), MeclassActivity.class);
			startActivity(intent_cop_act);
			Animatoo.animateSlideUp(this);
		}
		if (randomAnim == 7) {
			Intent intent_cop_act = new Intent();
			intent_cop_act.setClass(getApplicationContext(), MeclassActivity.class);
			startActivity(intent_cop_act);
			Animatoo.animateDiagonal(this);
		}
		if (randomAnim == 8) {
			Intent intent_cop_act = new Intent();
			intent_cop_act.setClass(getApplicationContext(), MeclassActivity.class);
			startActivity(intent_cop_act);
			Animatoo.animateSplit(this);
		}
		if (randomAnim == 9) {
			Intent intent_cop_act = new Intent();
			intent_cop_act.setClass(getApplicationContext(), MeclassActivity.class);
			startActivity(intent_cop_act);
			Animatoo.animateShrink(this);
		}
		in_tent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// Finishing removes this screen, so back from MeclassActivity does not return here. If no
		// value matched, finish still runs without starting anything.
		finish();
	}
	
	
	public void _ourPrivacy() {
		// Title, icon and message are set on every call, so the reused builder always shows the
		// full policy text.
		dia.setTitle("MelriMex Privacy policy");
		dia.setIcon(R.drawable.cut);
		dia.setMessage("\n\n\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\n\nMelriMex POLICY\n\nPrivacy Policy for MelriMex - Educational App\n\nLast updated: October 31th 2023\n\nWelcome to MelriMex, the educational app designed to enhance your learning experience. MelriMex values your privacy and is committed to protecting your personal information. This Privacy Policy explains how we collect, use, share, and safeguard the data you provide while using our app. By using MelriMex, you agree to the terms outlined in this Privacy Policy. If you do not agree with these terms, please do not use our app.\n\n1. Information We Collect\nWe may collect the following types of information:\n\nPersonal Information:\n\nName:\u00a0We collect your name to personalize your educational experience on MelriMex.\u00a0\n\nEmail Address:\u00a0Your email address is used for communication, account recovery, and notifications.\u00a0\n\nUser IDs:\u00a0We generate unique user IDs for your account, which may be associated with your personal information.\u00a0\n\nAddress:\u00a0We may collect your address to provide\u00a0 content or services.\u00a0\n\nPhone Number:\u00a0Your phone number is used for account verification and recovery purposes.\u00a0\n\nRace and Ethnicity:\u00a0We may request information regarding your race and ethnicity for statistical and diversity analysis.\u00a0\n\nSexual Orientation:\u00a0We may ask about your sexual orientation to ensure inclusive educational content.\n\nOther Info:\u00a0Any additional information provided by you, such as your age, gender, or other demographics, helps us personalize your educational experience.\u00a0\n\n\nUser Images:\nMelriMex allows users to upload images for educational purposes. We collect these images solely for facilitating educational activities within the app. Your images remain private and are not shared without your consent.\n\nMessages:\nWe collect information related to messages you send or receive through MelriMex's messaging functionalities. This includes the content of messages, time stamps, and message participants. Your messages are private and not shared with third parties without your consent.\n\nPhotos and Videos:\nPhotos and videos you upload or create on MelriMex may be collected and stored for educational purposes. Your media content is private and is not shared without your permission.\n\nFiles and Documents:\nMelriMex may store files and documents you upload, such as assignments, presentations, or other educational materials. These files are kept private and are not shared without your consent.\n\nDevice or Other IDs:\nWe automatically collect device information, including unique device IDs and other identifiers. This information helps us improve the app's performance and functionality.\n\n2. How We Use Your Information\nWe use the collected information for the following purposes:\n\nPersonalization:\u00a0To personalize your educational experience on MelriMex based on your provided information.\u00a0\n\nCommunication:\u00a0To communicate with you, including notifications, updates, and support.\u00a0\n\nStatistical Analysis:\u00a0To analyze demographic data, including race, ethnicity, and sexual orientation, for statistical and diversity purposes. This information is anonymized and used for improving our services.\u00a0\n\nEducational Activities:\u00a0To facilitate educational activities within the app, such as sharing images, messages, photos, videos, and files.\u00a0\n\nAccount Verification:\u00a0To verify your identity and protect your account.\u00a0\n\nApp Improvement:\u00a0To enhance and develop the app's features and functionalities.\u00a0\n\nMessaging Services:\u00a0To provide a secure and private messaging service for communication with other users.\u00a0\n\nPerformance and Security:\u00a0To ensure the safety, security, and performance of the app.\u00a0\n\nContent Presentation:\u00a0To present educational content effectively to you on your device.\u00a0\n\n\n3. How We Share Your Information\nWe may share your information with the following parties:\n\nEducational Institutions:\u00a0If you are part of an educational institution, we may share your data with that institution to support your educational needs.\u00a0\n\nService Providers:\u00a0We share information with service providers who assist us in delivering our educational services, including cloud service providers and content moderation services.\u00a0\n\nResearch Purposes:\u00a0We may share anonymized data with independent researchers for educational research that meets specific criteria.\u00a0\n\nLegal Requirements:\u00a0We will share your information with law enforcement or other organizations when legally required to do so, or when necessary to protect our rights, users, or the public.\u00a0\n\nPublic Profiles:\u00a0Please note that certain information in your public profile may be visible to other users of the app.\u00a0\n\n\n4. Where We Store Your Information\nYour information may be stored on servers located outside the country in which you reside. We take steps to ensure your data is treated securely and in accordance with this policy.\n\n5. Data Retention\nWe retain your information as long as necessary to provide educational services and comply with legal obligations. The retention period varies depending on the type of data and its purpose. If you violate our terms or policies, we may remove specific content from public view while retaining necessary information for compliance and security.\n\n6. Information Relating to Children and Teens\nMelriMex is designed for educational purposes and is not directed at children under the age of 13. In certain cases, the minimum age for using MelriMex may be higher due to local regulatory requirements. Please review your local supplemental terms for more information.\n\n7. Transmission of Personal Data Off the Device\nWe value your privacy and want to be transparent about how your personal data is handled when it is transmitted off your device while using our app. Please read this section to understand how your data may be transmitted and the purposes for which it is done.\n\n8. Data Transmitted to Our Servers:\nWhen you use our app, certain personal data, as described in our Privacy Policy, may be transmitted from your device to our servers. This data transmission is essential for the functioning and enhancement of our services and to provide you with a personalized experience. The types of data that may be transmitted include but are not limited to:\n\nUser account information (such as your name and email address)\u00a0\n\nUser-generated content (such as messages, photos, videos, and files)\u00a0\n\nDevice identifiers and technical information\u00a0\n\n\u00a0\n9. Purposes of Data Transmission:\nThe transmission of your personal data off your device serves several key purposes, including:\n\nProviding and Enhancing Services:\u00a0Your data is transmitted to our servers to provide you with access to our app and its features, including the ability to communicate with other users, share content, and access personalized educational materials.\u00a0\n\nSecurity and Verification:\u00a0We use your data to verify your identity, secure your account, and protect you from fraudulent activity.\u00a0\n\nCustomization:\u00a0Data transmission enables us to customize your user experience, showing you content that is relevant to your educational needs and preferences.\u00a0\n\nPerformance and Analytics:\u00a0We collect data to analyze how our app performs on different devices, identify and resolve technical issues, and enhance the overall app experience.\u00a0\n\nCompliance and Legal Requirements:\u00a0Data transmission may be necessary to comply with legal obligations or requests from law enforcement or other relevant authorities.\u00a0\n\n\n10. Security measure:\nWe take security measure seriously and employ industry-standard security measures to protect your data during transmission and storage on our servers. While we strive to safeguard your information, it is essential to understand that no method of data transmission or storage can be entirely secure. Your use of our app acknowledges that you accept these inherent security risks.\nWe encourage you to review our comprehensive Privacy Policy to gain a better understanding of how we collect, use, and protect your personal data. If you have any concerns or questions about how your data is transmitted, please do not hesitate to contact us at\u00a0contact@support-mail.example.\n\n11. Privacy Policy Updates\nWe may update this Privacy Policy from time to time. When we do, we will notify you by updating the \"Last Updated\" date at the top of the policy and provide any necessary notices required by law. Your continued use of the app after the update constitutes your acceptance of the revised policy.\n\n12. Contact Us\nIf you have any questions, comments, complaints, or requests related to this Privacy Policy, please contact us at:\n\nEmail: contact@support-mail.example\u00a0\n\nPhone: +000 0000-0000/0000-0000\n\n\nThank you for choosing MelriMex as your educational platform. Your privacy is important to us, and we are committed to providing you with a secure and effective educational experience.\n\n");
		// Accept stores the flag before replaying the tap, so the replayed click passes the state2
		// check instead of reopening this dialog.
		dia.setPositiveButton("Accept & Continue", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface _dialog, int _which) {
				ourprivacy.edit().putString("state2", "true").commit();
				// Resume the choice that opened the policy dialog
				switch (getClickedLinear) {
					case "a":
					linearA.performClick();
					break;
					case "b":
					linearB.performClick();
					break;
					// default covers "c" and any other value.
					default:
					linearC.performClick();
					break;
				}
			}
		});
		dia.setNegativeButton("Decline", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface _dialog, int _which) {
				// Decline writes an empty string, which the click check treats as not accepted, so
				// the next tap shows this dialog again.
				ourprivacy.edit().putString("state2", "").commit();
			}
		});
		// Not cancellable: back or an outside touch cannot dismiss it, so one of the two buttons
		// must be pressed.
		dia.setCancelable(false);
		// create() builds a fresh dialog from the builder each time this method runs.
		dia.create().show();
	}
	
}
