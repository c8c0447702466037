/*
 * Builds a twelve-question multiple-choice test one question at a time, then publishes it to a
 * Firebase Realtime Database along with a notification record. A counter held as the text of
 * sizeOfQuiz marks the question being edited. The next button checks the six question fields,
 * stores them in mapQuiz under keys numbered with that counter and clears them, while the previous
 * button loads the earlier question back into the fields. After question 12 a dialog triggers the
 * hidden save handler, which adds header values, writes the map under a new key in "quiz", writes
 * a message under "notification center", and after a fixed five seconds offers another test or a
 * return home. A child listener on "Liste prof" keeps the current profile's photo value in a field
 * for that save.
 */
package com.melrimex.user.lmnormaliensm;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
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
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.MobileAds;
import com.google.firebase.FirebaseApp;
import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.GenericTypeIndicator;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

/**
 * All working state lives in fields and in the text of the views. The _savedInstanceState bundle
 * is passed to initialize but never read, so the counter and the stored questions exist only in
 * this instance.
 */
public class CreatEvaluationActivity extends AppCompatActivity {
	
	/**
	 * One Timer serves both the 300 ms field refresh in _startLinearAnin and the five-second task
	 * after a save. Its single background thread runs tasks one after another, and onDestroy
	 * cancels it.
	 */
	private Timer _timer = new Timer();
	/**
	 * The field initializers below run when the object is constructed, before onCreate. That means
	 * the three database references are obtained before FirebaseApp.initializeApp is called.
	 */
	private FirebaseDatabase _firebase = FirebaseDatabase.getInstance();
	
	private LinearLayout linear3;
	private LinearLayout linear4;
	private ScrollView vscroll2;
	private LinearLayout linear5;
	private LinearLayout linear159;
	private LinearLayout linear148;
	private ImageView imageview2Back;
	private TextView textview38;
	/**
	 * This TextView's text is the question counter, from "1" to "12". Every branch of the next and
	 * previous handlers parses it with Double.parseDouble, and the save handler compares it as the
	 * string "12".
	 */
	private TextView sizeOfQuiz;
	private TextView textview40;
	private TextView textview41;
	private TextView btnPrecedent;
	private LinearLayout linear149;
	private TextView btnNxt;
	private LinearLayout linear6;
	private LinearLayout resA;
	private LinearLayout linear115;
	private LinearLayout linear153;
	private TextView textview42;
	private LinearLayout linear127A;
	private LinearLayout linear133B;
	private LinearLayout linear139C;
	private LinearLayout linear142D;
	private LinearLayout linear150E;
	private LinearLayout linear145E;
	private LinearLayout linear105;
	private LinearLayout linear106;
	private LinearLayout linear107;
	private LinearLayout linear114;
	private LinearLayout linear108;
	private ImageView imageview35;
	private EditText qDescrip;
	private ImageView imageview15;
	private LinearLayout linear116;
	private LinearLayout linear117;
	private LinearLayout linear118;
	private LinearLayout linear119;
	private LinearLayout linear120;
	private ImageView imageview36;
	private EditText qMatiere;
	private ImageView imageview37;
	private LinearLayout linear154;
	private LinearLayout linear155;
	private LinearLayout linear156;
	private LinearLayout linear157;
	private LinearLayout linear158;
	private ImageView imageview50;
	/**
	 * The label's text is also the deadline state. The save handler refuses to write while it
	 * still reads "Date limite?", and the reset after a save puts that text back.
	 */
	private TextView date;
	private ImageView imageview52;
	private LinearLayout linear128;
	private LinearLayout linear129;
	private LinearLayout linear130;
	private LinearLayout linear131;
	private LinearLayout linear132;
	private ImageView imageview40;
	private EditText qQuestion;
	private ImageView imageview41;
	private LinearLayout linear136;
	private LinearLayout linear137;
	private TextView textview43;
	private EditText qCh1;
	private ImageView imageview43;
	private LinearLayout linear140;
	private LinearLayout linear141;
	private TextView textview44;
	private EditText qCh2;
	private ImageView imageview44;
	private LinearLayout linear143;
	private LinearLayout linear144;
	private TextView textview45;
	private EditText qCh3;
	private ImageView imageview45;
	private ImageView imageview49;
	private LinearLayout linear151;
	private LinearLayout linear152;
	/**
	 * The points value is stored as entered text under the pointQ keys. Nothing here checks it
	 * beyond being non-empty.
	 */
	private EditText points;
	private ImageView imageview48;
	private LinearLayout linear146;
	private LinearLayout linear147;
	private ImageView imageview47;
	/**
	 * This field takes the number of the correct choice (1 to 3). The next handler parses it
	 * before storing it as text under the reponseQ keys.
	 */
	private EditText qAnswer;
	private ImageView imageview46;
	private TextView saveAndReg;
	private LinearLayout linear160;
	
	/**
	 * One builder is shared by every dialog in the activity. Each use overwrites the message and
	 * both buttons, but a title or cancelable flag set by one use stays on the builder for the
	 * later ones.
	 */
	private AlertDialog.Builder dia;
	/**
	 * These preferences supply "nom complet", "id" and "cla" at save time. "id" is also matched
	 * against profile keys to pick the photo value, and a missing key reads as "".
	 */
	private SharedPreferences professeur;
	private SharedPreferences net;
	private RequestNetwork netu;
	private RequestNetwork.RequestListener _netu_request_listener;
	private RequestNetwork nett;
	private RequestNetwork.RequestListener _nett_request_listener;
	private ProgressDialog prog;
	/**
	 * This loader is created once on first show and then reused. Each show replaces its content
	 * view with a newly inflated custom_dialog layout.
	 */
	private ProgressDialog coreprog;
	private SharedPreferences nativeAd;
	
	/**
	 * This map collects up to 72 question entries (six keys for each of questions 1 to 12) and, at
	 * save time, the header values. It is written as a single child of "quiz".
	 */
	private HashMap<String, Object> mapQuiz = new HashMap<>();
	private TimerTask timer;
	/**
	 * Start delay in milliseconds for _startViewAnimator. It grows by 100 on each call and is
	 * never reset.
	 */
	private double delay = 0;
	private String quizKey = "";
	private HashMap<String, Object> prof = new HashMap<>();
	private String keyMsg = "";
	/**
	 * The photo value of the profile whose key equals the stored id. It stays "" until the profile
	 * listener delivers that child, and whatever it holds at save time is written under "photo".
	 */
	private String phot = "";
	/**
	 * The sortable deadline key built by _DateDialog, written under "date track limit".
	 */
	private String datelimit = "";
	private ArrayList<HashMap<String, Object>> quizlet = new ArrayList<>();
	
	/**
	 * Quizzes are stored as children of "quiz", each keyed by a push key that is also saved inside
	 * it under "key".
	 */
	private DatabaseReference quiz = _firebase.getReference("quiz");
	private ChildEventListener _quiz_child_listener;
	/**
	 * Profile records are children of "Liste prof", keyed by the same id that is kept in the
	 * "professeur" preferences.
	 */
	private DatabaseReference profil = _firebase.getReference("Liste prof");
	private ChildEventListener _profil_child_listener;
	private Calendar calendar = Calendar.getInstance();
	/**
	 * One Intent is reused by both paths that go to Homprof2Activity, and each sets its class and
	 * flags again before starting it.
	 */
	private Intent intent = new Intent();
	/**
	 * Each published test also adds one message child here, addressed to the class value from
	 * preferences.
	 */
	private DatabaseReference notification = _firebase.getReference("notification center");
	private ChildEventListener _notification_child_listener;
	
	/**
	 * initialize wires the views, dialogs and listeners first, and initializeLogic then styles
	 * them and re-registers the profile listener. That is why the order of the two calls matters.
	 */
	@Override
	protected void onCreate(Bundle _savedInstanceState) {
		super.onCreate(_savedInstanceState);
		setContentView(R.layout.creat_evaluation);
		initialize(_savedInstanceState);
		FirebaseApp.initializeApp(this);
		MobileAds.initialize(this);
		initializeLogic();
	}
	
	private void initialize(Bundle _savedInstanceState) {
		
		linear3 = findViewById(R.id.linear3);
		linear4 = findViewById(R.id.linear4);
		vscroll2 = findViewById(R.id.vscroll2);
		linear5 = findViewById(R.id.linear5);
		linear159 = findViewById(R.id.linear159);
		linear148 = findViewById(R.id.linear148);
		imageview2Back = findViewById(R.id.imageview2Back);
		textview38 = findViewById(R.id.textview38);
		sizeOfQuiz = findViewById(R.id.sizeOfQuiz);
		textview40 = findViewById(R.id.textview40);
		textview41 = findViewById(R.id.textview41);
		btnPrecedent = findViewById(R.id.btnPrecedent);
		linear149 = findViewById(R.id.linear149);
		btnNxt = findViewById(R.id.btnNxt);
		linear6 = findViewById(R.id.linear6);
		resA = findViewById(R.id.resA);
		linear115 = findViewById(R.id.linear115);
		linear153 = findViewById(R.id.linear153);
		textview42 = findViewById(R.id.textview42);
		linear127A = findViewById(R.id.linear127A);
		linear133B = findViewById(R.id.linear133B);
		linear139C = findViewById(R.id.linear139C);
		linear142D = findViewById(R.id.linear142D);
		linear150E = findViewById(R.id.linear150E);
		linear145E = findViewById(R.id.linear145E);
		linear105 = findViewById(R.id.linear105);
		linear106 = findViewById(R.id.linear106);
		linear107 = findViewById(R.id.linear107);
		linear114 = findViewById(R.id.linear114);
		linear108 = findViewById(R.id.linear108);
		imageview35 = findViewById(R.id.imageview35);
		qDescrip = findViewById(R.id.qDescrip);
		imageview15 = findViewById(R.id.imageview15);
		linear116 = findViewById(R.id.linear116);
		linear117 = findViewById(R.id.linear117);
		linear118 = findViewById(R.id.linear118);
		linear119 = findViewById(R.id.linear119);
		linear120 = findViewById(R.id.linear120);
		imageview36 = findViewById(R.id.imageview36);
		qMatiere = findViewById(R.id.qMatiere);
		imageview37 = findViewById(R.id.imageview37);
		linear154 = findViewById(R.id.linear154);
		linear155 = findViewById(R.id.linear155);
		linear156 = findViewById(R.id.linear156);
		linear157 = findViewById(R.id.linear157);
		linear158 = findViewById(R.id.linear158);
		imageview50 = findViewById(R.id.imageview50);
		date = findViewById(R.id.date);
		imageview52 = findViewById(R.id.imageview52);
		linear128 = findViewById(R.id.linear128);
		linear129 = findViewById(R.id.linear129);
		linear130 = findViewById(R.id.linear130);
		linear131 = findViewById(R.id.linear131);
		linear132 = findViewById(R.id.linear132);
		imageview40 = findViewById(R.id.imageview40);
		qQuestion = findViewById(R.id.qQuestion);
		imageview41 = findViewById(R.id.imageview41);
		linear136 = findViewById(R.id.linear136);
		linear137 = findViewById(R.id.linear137);
		textview43 = findViewById(R.id.textview43);
		qCh1 = findViewById(R.id.qCh1);
		imageview43 = findViewById(R.id.imageview43);
		linear140 = findViewById(R.id.linear140);
		linear141 = findViewById(R.id.linear141);
		textview44 = findViewById(R.id.textview44);
		qCh2 = findViewById(R.id.qCh2);
		imageview44 = findViewById(R.id.imageview44);
		linear143 = findViewById(R.id.linear143);
		linear144 = findViewById(R.id.linear144);
		textview45 = findViewById(R.id.textview45);
		qCh3 = findViewById(R.id.qCh3);
		imageview45 = findViewById(R.id.imageview45);
		imageview49 = findViewById(R.id.imageview49);
		linear151 = findViewById(R.id.linear151);
		linear152 = findViewById(R.id.linear152);
		points = findViewById(R.id.points);
		imageview48 = findViewById(R.id.imageview48);
		linear146 = findViewById(R.id.linear146);
		linear147 = findViewById(R.id.linear147);
		imageview47 = findViewById(R.id.imageview47);
		qAnswer = findViewById(R.id.qAnswer);
		imageview46 = findViewById(R.id.imageview46);
		saveAndReg = findViewById(R.id.saveAndReg);
		linear160 = findViewById(R.id.linear160);
		// These helpers are created once here and shared by every handler below.
		dia = new AlertDialog.Builder(this);
		professeur = getSharedPreferences("professeur", Activity.MODE_PRIVATE);
		net = getSharedPreferences("net", Activity.MODE_PRIVATE);
		netu = new RequestNetwork(this);
		nett = new RequestNetwork(this);
		nativeAd = getSharedPreferences("nativeAd", Activity.MODE_PRIVATE);
		
		// This path is also taken on the system back key, through onBackPressed. Only "Oui"
		// leaves; "Non" keeps everything as it is.
		imageview2Back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				dia.setMessage("Toutes les données seront supprimées\nÊtes-vous sûre de vouloir sortir?");
				dia.setPositiveButton("Oui", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface _dialog, int _which) {
						_Custom_Loading(true);
						intent.setClass(getApplicationContext(), Homprof2Activity.class);
						// FLAG_ACTIVITY_CLEAR_TOP brings an existing Homprof2Activity in the back
						// stack to the top and finishes the activities above it. finish() then
						// also closes this one.
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);
						finish();
					}
				});
				dia.setNegativeButton("Non", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface _dialog, int _which) {
						
					}
				});
				dia.create().show();
			}
		});
		
		sizeOfQuiz.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				
			}
		});
		
		// Going back discards whatever is in the fields now and loads the previous question's
		// stored values. Nothing typed on the current question is saved first.
		btnPrecedent.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				dia.setTitle("Attention!");
				dia.setMessage("En precedant les données recentes seront supprimées.");
				dia.setPositiveButton("J'accepte", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface _dialog, int _which) {
						// At question 1 there is nothing earlier to load, so the whole map is
						// cleared. That drops every question stored so far, and the fields are
						// emptied.
						if (Double.parseDouble(sizeOfQuiz.getText().toString()) == 1) {
							mapQuiz.clear();
							_TransitionManager(linear6, 1000);
							sizeOfQuiz.setText("1");
							qQuestion.setText("");
							qCh1.setText("");
							qCh2.setText("");
							qCh3.setText("");
							qAnswer.setText("");
							points.setText("");
							SketchwareUtil.showMessage(getApplicationContext(), "Success");
							btnNxt.setVisibility(View.VISIBLE);
						}
						else {
							_startLinearAnin();
							// From here on each branch handles one counter value n from 2 to 12.
							// It lowers the counter to n-1 and loads the keys numbered n-1 back
							// into the fields. The next button is shown again because question 12
							// may have hidden it.
							if (Double.parseDouble(sizeOfQuiz.getText().toString()) == 2) {
								btnNxt.setVisibility(View.VISIBLE);
								_TransitionManager(linear6, 1000);
								// The counter is parsed, lowered and cast to long so the text
								// stays whole. For example, "3" parses to 3.0, becomes 2.0, then
								// (long) 2, and is written as "2" instead of "2.0".
								sizeOfQuiz.setText(String.valueOf((long)(Double.parseDouble(sizeOfQuiz.getText().toString()) - 1)));
								// These lookups assume question n-1 was stored. That holds because
								// the counter only rises past a number after the next handler has
								// stored that question.
								qQuestion.setText(mapQuiz.get("question1").toString());
								qCh1.setText(mapQuiz.get("choix1Q1").toString());
								qCh2.setText(mapQuiz.get("choix2Q1").toString());
								qCh3.setText(mapQuiz.get("choix3Q1").toString());
								qAnswer.setText(mapQuiz.get("reponseQ1").toString());
								points.setText(mapQuiz.get("pointQ1").toString());
								SketchwareUtil.showMessage(getApplicationContext(), "Success");
							}
							else {
								if (Double.parseDouble(sizeOfQuiz.getText().toString()) == 3) {
									btnNxt.setVisibility(View.VISIBLE);
									_TransitionManager(linear6, 1000);
									sizeOfQuiz.setText(String.valueOf((long)(Double.parseDouble(sizeOfQuiz.getText().toString()) - 1)));
									// At counter 3, the values stored for question 2 (question2,
									// choix1Q2 ... pointQ2) come back into the fields, and the
									// counter becomes "2".
									qQuestion.setText(mapQuiz.get("question2").toString());
									qCh1.setText(mapQuiz.get("choix1Q2").toString());
									qCh2.setText(mapQuiz.get("choix2Q2").toString());
									qCh3.setText(mapQuiz.get("choix3Q2").toString());
									qAnswer.setText(mapQuiz.get("reponseQ2").toString());
									points.setText(mapQuiz.get("pointQ2").toString());
									SketchwareUtil.showMessage(getApplicationContext(), "Success");
								}
								else {
									if (Double.parseDouble(sizeOfQuiz.getText().toString()) == 4) {
										btnNxt.setVisibility(View.VISIBLE);
										_TransitionManager(linear6, 1000);
										sizeOfQuiz.setText(String.valueOf((long)(Double.parseDouble(sizeOfQuiz.getText().toString()) - 1)));
										qQuestion.setText(mapQuiz.get("question3").toString());
										qCh1.setText(mapQuiz.get("choix1Q3").toString());
										qCh2.setText(mapQuiz.get("choix2Q3").toString());
										qCh3.setText(mapQuiz.get("choix3Q3").toString());
										qAnswer.setText(mapQuiz.get("reponseQ3").toString());
										points.setText(mapQuiz.get("pointQ3").toString());
										SketchwareUtil.showMessage(getApplicationContext(), "Success");
									}
									else {
										if (Double.parseDouble(sizeOfQuiz.getText().toString()) == 5) {
											btnNxt.setVisibility(View.VISIBLE);
											_TransitionManager(linear6, 1000);
											sizeOfQuiz.setText(String.valueOf((long)(Double.parseDouble(sizeOfQuiz.getText().toString()) - 1)));
											qQuestion.setText(mapQuiz.get("question4").toString());
											qCh1.setText(mapQuiz.get("choix1Q4").toString());
											qCh2.setText(mapQuiz.get("choix2Q4").toString());
											qCh3.setText(mapQuiz.get("choix3Q4").toString());
											qAnswer.setText(mapQuiz.get("reponseQ4").toString());
											points.setText(mapQuiz.get("pointQ4").toString());
											SketchwareUtil.showMessage(getApplicationContext(), "Success");
										}
										else {
											if (Double.parseDouble(sizeOfQuiz.getText().toString()) == 6) {
												btnNxt.setVisibility(View.VISIBLE);
												_TransitionManager(linear6, 1000);
												sizeOfQuiz.setText(String.valueOf((long)(Double.parseDouble(sizeOfQuiz.getText().toString()) - 1)));
												qQuestion.setText(mapQuiz.get("question5").toString());
												qCh1.setText(mapQuiz.get("choix1Q5").toString());
												qCh2.setText(mapQuiz.get("choix2Q5").toString());
												qCh3.setText(mapQuiz.get("choix3Q5").toString());
												qAnswer.setText(mapQuiz.get("reponseQ5").toString());
												points.setText(mapQuiz.get("pointQ5").toString());
												SketchwareUtil.showMessage(getApplicationContext(), "Success");
											}
											else {
												if (Double.parseDouble(sizeOfQuiz.getText().toString()) == 7) {
													btnNxt.setVisibility(View.VISIBLE);
													_TransitionManager(linear6, 1000);
													sizeOfQuiz.setText(String.valueOf((long)(Double.parseDouble(sizeOfQuiz.getText().toString()) - 1)));
													qQuestion.setText(mapQuiz.get("question6").toString());
													qCh1.setText(mapQuiz.get("choix1Q6").toString());
													qCh2.setText(mapQuiz.get("choix2Q6").toString());
													qCh3.setText(mapQuiz.get("choix3Q6").toString());
													qAnswer.setText(mapQuiz.get("reponseQ6").toString());
													points.setText(mapQuiz.get("pointQ6").toString());
													SketchwareUtil.showMessage(getApplicationContext(), "Success");
												}
												else {
													if (Double.parseDouble(sizeOfQuiz.getText().toString()) == 8) {
														btnNxt.setVisibility(View.VISIBLE);
														_TransitionManager(linear6, 1000);
														sizeOfQuiz.setText(String.valueOf((long)(Double.parseDouble(sizeOfQuiz.getText().toString()) - 1)));
														qQuestion.setText(mapQuiz.get("question7").toString());
														qCh1.setText(mapQuiz.get("choix1Q7").toString());
														qCh2.setText(mapQuiz.get("choix2Q7").toString());
														qCh3.setText(mapQuiz.get("choix3Q7").toString());
														qAnswer.setText(mapQuiz.get("reponseQ7").toString());
														points.setText(mapQuiz.get("pointQ7").toString());
														SketchwareUtil.showMessage(getApplicationContext(), "Success");
													}
													else {
														if (Double.parseDouble(sizeOfQuiz.getText().toString()) == 9) {
															btnNxt.setVisibility(View.VISIBLE);
															_TransitionManager(linear6, 1000);
															sizeOfQuiz.setText(String.valueOf((long)(Double.parseDouble(sizeOfQuiz.getText().toString()) - 1)));
															qQuestion.setText(mapQuiz.get("question8").toString());
															qCh1.setText(mapQuiz.get("choix1Q8").toString());
															qCh2.setText(mapQuiz.get("choix2Q8").toString());
															qCh3.setText(mapQuiz.get("choix3Q8").toString());
															qAnswer.setText(mapQuiz.get("reponseQ8").toString());
															points.setText(mapQuiz.get("pointQ8").toString());
															SketchwareUtil.showMessage(getApplicationContext(), "Success");
														}
														else {
															if (Double.parseDouble(sizeOfQuiz.getText().toString()) == 10) {
																btnNxt.setVisibility(View.VISIBLE);
																_TransitionManager(linear6, 1000);
																sizeOfQuiz.setText(String.valueOf((long)(Double.parseDouble(sizeOfQuiz.getText().toString()) - 1)));
																qQuestion.setText(mapQuiz.get("question9").toString());
																qCh1.setText(mapQuiz.get("choix1Q9").toString());
																qCh2.setText(mapQuiz.get("choix2Q9").toString());
																qCh3.setText(mapQuiz.get("choix3Q9").toString());
																qAnswer.setText(mapQuiz.get("reponseQ9").toString());
																points.setText(mapQuiz.get("pointQ9").toString());
																SketchwareUtil.showMessage(getApplicationContext(), "Success");
															}
															else {
																if (Double.parseDouble(sizeOfQuiz.getText().toString()) == 11) {
																	btnNxt.setVisibility(View.VISIBLE);
																	_TransitionManager(linear6, 1000);
																	sizeOfQuiz.setText(String.valueOf((long)(Double.parseDouble(sizeOfQuiz.getText().toString()) - 1)));
																	qQuestion.setText(mapQuiz.get("question10").toString());
																	qCh1.setText(mapQuiz.get("choix1Q10").toString());
																	qCh2.setText(mapQuiz.get("choix2Q10").toString());
																	qCh3.setText(mapQuiz.get("choix3Q10").toString());
																	qAnswer.setText(mapQuiz.get("reponseQ10").toString());
																	points.setText(mapQuiz.get("pointQ10").toString());
																	SketchwareUtil.showMessage(getApplicationContext(), "Success");
																}
																else {
																	// At counter 12, question 11 is reloaded. Any
																	// question12 keys already in the map stay there
																	// until question 12 is stored again.
																	if (Double.parseDouble(sizeOfQuiz.getText().toString()) == 12) {
																		btnNxt.setVisibility(View.VISIBLE);
																		_TransitionManager(linear6, 1000);
																		sizeOfQuiz.setText(String.valueOf((long)(Double.parseDouble(sizeOfQuiz.getText().toString()) - 1)));
																		qQuestion.setText(mapQuiz.get("question11").toString());
																		qCh1.setText(mapQuiz.get("choix1Q11").toString());
																		qCh2.setText(mapQuiz.get("choix2Q11").toString());
																		qCh3.setText(mapQuiz.get("choix3Q11").toString());
																		qAnswer.setText(mapQuiz.get("reponseQ11").toString());
																		points.setText(mapQuiz.get("pointQ11").toString());
																		SketchwareUtil.showMessage(getApplicationContext(), "Success");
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
				dia.setNegativeButton("Annuler", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface _dialog, int _which) {
						
					}
				});
				dia.create().show();
			}
		});
		
		btnNxt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				// Every one of the six fields must be non-empty. The check compares against ""
				// only, so a single space counts as filled in.
				if ((!qQuestion.getText().toString().equals("") && !qCh1.getText().toString().equals("") && !qCh2.getText().toString().equals("") && !qCh3.getText().toString().equals("") && !points.getText().toString().equals("") && !qAnswer.getText().toString().equals(""))) {
					// The answer is meant to be a choice number from 1 to 3, matching the three
					// choice fields, but only zero and anything above 3 are refused. Text that
					// is not a number makes parseDouble throw.
					if (!(Double.parseDouble(qAnswer.getText().toString()) > 3) && Double.parseDouble(qAnswer.getText().toString()) != 0) {
						SketchwareUtil.hideKeyboard(getApplicationContext());
						_startLinearAnin();
						// The counter text in sizeOfQuiz is the number of the question being
						// edited, from 1 to 12. Each branch stores the fields under keys numbered
						// with that question (question3, choix1Q3 ... pointQ3), then moves the
						// counter up by one, except at 12.
						if (Double.parseDouble(sizeOfQuiz.getText().toString()) == 1) {
							_TransitionManager(linear6, 1000);
							// Same arithmetic as in the previous handler, going up: "1" parses to
							// 1.0, becomes 2.0, and is written back as "2".
							sizeOfQuiz.setText(String.valueOf((long)(Double.parseDouble(sizeOfQuiz.getText().toString()) + 1)));
							mapQuiz.put("question1", qQuestion.getText().toString());
							mapQuiz.put("choix1Q1", qCh1.getText().toString());
							mapQuiz.put("choix2Q1", qCh2.getText().toString());
							mapQuiz.put("choix3Q1", qCh3.getText().toString());
							mapQuiz.put("reponseQ1", qAnswer.getText().toString());
							mapQuiz.put("pointQ1", points.getText().toString());
							SketchwareUtil.showMessage(getApplicationContext(), "Success");
							// Clearing the fields after each store makes the form empty for the
							// next question. To see a stored question again, the user has to go
							// back.
							qQuestion.setText("");
							qCh1.setText("");
							qCh2.setText("");
							qCh3.setText("");
							qAnswer.setText("");
							points.setText("");
						}
						else {
							if (Double.parseDouble(sizeOfQuiz.getText().toString()) == 2) {
								_TransitionManager(linear6, 1000);
								sizeOfQuiz.setText(String.valueOf((long)(Double.parseDouble(sizeOfQuiz.getText().toString()) + 1)));
								mapQuiz.put("question2", qQuestion.getText().toString());
								mapQuiz.put("choix1Q2", qCh1.getText().toString());
								mapQuiz.put("choix2Q2", qCh2.getText().toString());
								mapQuiz.put("choix3Q2", qCh3.getText().toString());
								mapQuiz.put("reponseQ2", qAnswer.getText().toString());
								mapQuiz.put("pointQ2", points.getText().toString());
								SketchwareUtil.showMessage(getApplicationContext(), "Success");
								qQuestion.setText("");
								qCh1.setText("");
								qCh2.setText("");
								qCh3.setText("");
								qAnswer.setText("");
								points.setText("");
							}
							else {
								if (Double.parseDouble(sizeOfQuiz.getText().toString()) == 3) {
									_TransitionManager(linear6, 1000);
									sizeOfQuiz.setText(String.valueOf((long)(Double.parseDouble(sizeOfQuiz.getText().toString()) + 1)));
									// For counter 3 the keys end in Q3, for example choix2Q3. The
									// numbering inside each branch must match its counter, or the
									// previous handler would load the wrong question.
									mapQuiz.put("question3", qQuestion.getText().toString());
									mapQuiz.put("choix1Q3", qCh1.getText().toString());
									mapQuiz.put("choix2Q3", qCh2.getText().toString());
									mapQuiz.put("choix3Q3", qCh3.getText().toString());
									mapQuiz.put("reponseQ3", qAnswer.getText().toString());
									mapQuiz.put("pointQ3", points.getText().toString());
									SketchwareUtil.showMessage(getApplicationContext(), "Success");
									qQuestion.setText("");
									qCh1.setText("");
									qCh2.setText("");
									qCh3.setText("");
									qAnswer.setText("");
									points.setText("");
								}
								else {
									if (Double.parseDouble(sizeOfQuiz.getText().toString()) == 4) {
										_TransitionManager(linear6, 1000);
										sizeOfQuiz.setText(String.valueOf((long)(Double.parseDouble(sizeOfQuiz.getText().toString()) + 1)));
										mapQuiz.put("question4", qQuestion.getText().toString());
										mapQuiz.put("choix1Q4", qCh1.getText().toString());
										mapQuiz.put("choix2Q4", qCh2.getText().toString());
										mapQuiz.put("choix3Q4", qCh3.getText().toString());
										mapQuiz.put("reponseQ4", qAnswer.getText().toString());
										mapQuiz.put("pointQ4", points.getText().toString());
										SketchwareUtil.showMessage(getApplicationContext(), "Success");
										qQuestion.setText("");
										qCh1.setText("");
										qCh2.setText("");
										qCh3.setText("");
										qAnswer.setText("");
										points.setText("");
									}
									else {
										if (Double.parseDouble(sizeOfQuiz.getText().toString()) == 5) {
											_TransitionManager(linear6, 1000);
											sizeOfQuiz.setText(String.valueOf((long)(Double.parseDouble(sizeOfQuiz.getText().toString()) + 1)));
											mapQuiz.put("question5", qQuestion.getText().toString());
											mapQuiz.put("choix1Q5", qCh1.getText().toString());
											mapQuiz.put("choix2Q5", qCh2.getText().toString());
											mapQuiz.put("choix3Q5", qCh3.getText().toString());
											mapQuiz.put("reponseQ5", qAnswer.getText().toString());
											mapQuiz.put("pointQ5", points.getText().toString());
											SketchwareUtil.showMessage(getApplicationContext(), "Success");
											qQuestion.setText("");
											qCh1.setText("");
											qCh2.setText("");
											qCh3.setText("");
											qAnswer.setText("");
											points.setText("");
										}
										else {
											if (Double.parseDouble(sizeOfQuiz.getText().toString()) == 6) {
												_TransitionManager(linear6, 1000);
												sizeOfQuiz.setText(String.valueOf((long)(Double.parseDouble(sizeOfQuiz.getText().toString()) + 1)));
												mapQuiz.put("question6", qQuestion.getText().toString());
												mapQuiz.put("choix1Q6", qCh1.getText().toString());
												mapQuiz.put("choix2Q6", qCh2.getText().toString());
												mapQuiz.put("choix3Q6", qCh3.getText().toString());
												mapQuiz.put("reponseQ6", qAnswer.getText().toString());
												mapQuiz.put("pointQ6", points.getText().toString());
												SketchwareUtil.showMessage(getApplicationContext(), "Success");
												qQuestion.setText("");
												qCh1.setText("");
												qCh2.setText("");
												qCh3.setText("");
												qAnswer.setText("");
												points.setText("");
											}
											else {
												if (Double.parseDouble(sizeOfQuiz.getText().toString()) == 7) {
													_TransitionManager(linear6, 1000);
													sizeOfQuiz.setText(String.valueOf((long)(Double.parseDouble(sizeOfQuiz.getText().toString()) + 1)));
													mapQuiz.put("question7", qQuestion.getText().toString());
													mapQuiz.put("choix1Q7", qCh1.getText().toString());
													mapQuiz.put("choix2Q7", qCh2.getText().toString());
													mapQuiz.put("choix3Q7", qCh3.getText().toString());
													mapQuiz.put("reponseQ7", qAnswer.getText().toString());
													mapQuiz.put("pointQ7", points.getText().toString());
													SketchwareUtil.showMessage(getApplicationContext(), "Success");
													qQuestion.setText("");
													qCh1.setText("");
													qCh2.setText("");
													qCh3.setText("");
													qAnswer.setText("");
													points.setText("");
												}
												else {
													if (Double.parseDouble(sizeOfQuiz.getText().toString()) == 8) {
														_TransitionManager(linear6, 1000);
														sizeOfQuiz.setText(String.valueOf((long)(Double.parseDouble(sizeOfQuiz.getText().toString()) + 1)));
														mapQuiz.put("question8", qQuestion.getText().toString());
														mapQuiz.put("choix1Q8", qCh1.getText().toString());
														mapQuiz.put("choix2Q8", qCh2.getText().toString());
														mapQuiz.put("choix3Q8", qCh3.getText().toString());
														mapQuiz.put("reponseQ8", qAnswer.getText().toString());
														mapQuiz.put("pointQ8", points.getText().toString());
														SketchwareUtil.showMessage(getApplicationContext(), "Success");
														qQuestion.setText("");
														qCh1.setText("");
														qCh2.setText("");
														qCh3.setText("");
														qAnswer.setText("");
														points.setText("");
													}
													else {
														if (Double.parseDouble(sizeOfQuiz.getText().toString()) == 9) {
															_TransitionManager(linear6, 1000);
															sizeOfQuiz.setText(String.valueOf((long)(Double.parseDouble(sizeOfQuiz.getText().toString()) + 1)));
															mapQuiz.put("question9", qQuestion.getText().toString());
															mapQuiz.put("choix1Q9", qCh1.getText().toString());
															mapQuiz.put("choix2Q9", qCh2.getText().toString());
															mapQuiz.put("choix3Q9", qCh3.getText().toString());
															mapQuiz.put("reponseQ9", qAnswer.getText().toString());
															mapQuiz.put("pointQ9", points.getText().toString());
															SketchwareUtil.showMessage(getApplicationContext(), "Success");
															qQuestion.setText("");
															qCh1.setText("");
															qCh2.setText("");
															qCh3.setText("");
															qAnswer.setText("");
															points.setText("");
														}
														else {
															if (Double.parseDouble(sizeOfQuiz.getText().toString()) == 10) {
																_TransitionManager(linear6, 1000);
																sizeOfQuiz.setText(String.valueOf((long)(Double.parseDouble(sizeOfQuiz.getText().toString()) + 1)));
																mapQuiz.put("question10", qQuestion.getText().toString());
																mapQuiz.put("choix1Q10", qCh1.getText().toString());
																mapQuiz.put("choix2Q10", qCh2.getText().toString());
																mapQuiz.put("choix3Q10", qCh3.getText().toString());
																mapQuiz.put("reponseQ10", qAnswer.getText().toString());
																mapQuiz.put("pointQ10", points.getText().toString());
																SketchwareUtil.showMessage(getApplicationContext(), "Success");
																qQuestion.setText("");
																qCh1.setText("");
																qCh2.setText("");
																qCh3.setText("");
																qAnswer.setText("");
																points.setText("");
															}
															else {
																if (Double.parseDouble(sizeOfQuiz.getText().toString()) == 11) {
																	_TransitionManager(linear6, 1000);
																	sizeOfQuiz.setText(String.valueOf((long)(Double.parseDouble(sizeOfQuiz.getText().toString()) + 1)));
																	mapQuiz.put("question11", qQuestion.getText().toString());
																	mapQuiz.put("choix1Q11", qCh1.getText().toString());
																	mapQuiz.put("choix2Q11", qCh2.getText().toString());
																	mapQuiz.put("choix3Q11", qCh3.getText().toString());
																	mapQuiz.put("reponseQ11", qAnswer.getText().toString());
																	mapQuiz.put("pointQ11", points.getText().toString());
																	SketchwareUtil.showMessage(getApplicationContext(), "Success");
																	qQuestion.setText("");
																	qCh1.setText("");
																	qCh2.setText("");
																	qCh3.setText("");
																	qAnswer.setText("");
																	points.setText("");
																}
																else {
																	// At question 12 the counter is not raised, so it
																	// stays "12" and the next button is hidden. If the
																	// user chooses "Faire une modification", the button
																	// comes back, and pressing it again overwrites the
																	// question12 keys.
																	if (Double.parseDouble(sizeOfQuiz.getText().toString()) == 12) {
																		_TransitionManager(linear6, 1000);
																		btnNxt.setVisibility(View.INVISIBLE);
																		mapQuiz.put("question12", qQuestion.getText().toString());
																		mapQuiz.put("choix1Q12", qCh1.getText().toString());
																		mapQuiz.put("choix2Q12", qCh2.getText().toString());
																		mapQuiz.put("choix3Q12", qCh3.getText().toString());
																		mapQuiz.put("reponseQ12", qAnswer.getText().toString());
																		mapQuiz.put("pointQ12", points.getText().toString());
																		SketchwareUtil.showMessage(getApplicationContext(), "Success");
																		dia.setMessage("Votre test est prêt!");
																		// saveAndReg is set to GONE in initializeLogic, and
																		// performClick still runs its listener. Apart from
																		// what the layout may do, this button is the way the
																		// save handler is reached.
																		dia.setPositiveButton("Envoyer maintenant", new DialogInterface.OnClickListener() {
																			@Override
																			public void onClick(DialogInterface _dialog, int _which) {
																				saveAndReg.performClick();
																			}
																		});
																		dia.setNegativeButton("Faire une modification", new DialogInterface.OnClickListener() {
																			@Override
																			public void onClick(DialogInterface _dialog, int _which) {
																				btnNxt.setVisibility(View.VISIBLE);
																			}
																		});
																		// The builder stays non-cancelable after this, so
																		// later dialogs made from dia can't be dismissed by
																		// back or an outside touch either.
																		dia.setCancelable(false);
																		dia.create().show();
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
					else {
						// This message covers an answer of 0 or above 3.
						SketchwareUtil.showMessage(getApplicationContext(), "Réponse incorrecte");
					}
				}
				else {
					SketchwareUtil.showMessage(getApplicationContext(), "Veuillez completer toutes les infos");
				}
			}
		});
		
		// Tapping this row opens the date picker, and the chosen date goes both into the date
		// label and into datelimit.
		linear157.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				_DateDialog(date);
			}
		});
		
		saveAndReg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				// The checks run in this order: connection, then description, subject and
				// deadline, then the counter. Each failure shows its own message, and nothing is
				// written.
				if (SketchwareUtil.isConnected(getApplicationContext())) {
					if ((!qDescrip.getText().toString().equals("") && !qMatiere.getText().toString().equals("") && !date.getText().toString().equals("Date limite?"))) {
						if (sizeOfQuiz.getText().toString().equals("12")) {
							calendar = Calendar.getInstance();
							// push() creates a new unique child key on the client without a
							// network round trip. The same key then names the quiz node and is
							// also stored inside it.
							quizKey = quiz.push().getKey();
							_Custom_Loading(true);
							mapQuiz.put("key", quizKey);
							// Header values share the map with the question keys, so the written
							// node holds both the questions and the quiz metadata.
							mapQuiz.put("nom complet", professeur.getString("nom complet", ""));
							mapQuiz.put("id", professeur.getString("id", ""));
							mapQuiz.put("classe", professeur.getString("cla", ""));
							mapQuiz.put("photo", phot);
							mapQuiz.put("date limite", date.getText().toString());
							mapQuiz.put("description", qDescrip.getText().toString());
							mapQuiz.put("matiere", qMatiere.getText().toString());
							// The pattern "dd/MMM/yyyy" uses the default locale for the month
							// abbreviation, and "ms" holds the same instant as epoch milliseconds
							// in text.
							mapQuiz.put("date", new java.text.SimpleDateFormat("dd/MMM/yyyy").format(calendar.getTime()));
							mapQuiz.put("ms", String.valueOf(calendar.getTimeInMillis()));
							// "date track limit" takes the yyyyMMdd-style key built by the date
							// picker. It stays empty if the date has not been picked in this
							// session.
							mapQuiz.put("date track limit", datelimit);
							// The map is cleared right after the write call. The write is
							// asynchronous, and this code does not wait for it to complete.
							quiz.child(quizKey).updateChildren(mapQuiz);
							mapQuiz.clear();
							// The notification gets its own push key under "notification center"
							// and stores that key inside itself as "key".
							keyMsg = notification.push().getKey();
							prof = new HashMap<>();
							calendar = Calendar.getInstance();
							// This format adds the weekday name and ends with a trailing space, so
							// the "date" of a notification differs in shape from the quiz "date".
							prof.put("date", new java.text.SimpleDateFormat("E, dd MMM yyyy ").format(calendar.getTime()));
							prof.put("sender", professeur.getString("id", ""));
							prof.put("ms", String.valueOf(calendar.getTimeInMillis()));
							prof.put("msg", qDescrip.getText().toString());
							// The receiver is the class value from preferences, so the message is
							// addressed to the class and not to a single person.
							prof.put("receiver", professeur.getString("cla", ""));
							prof.put("key", keyMsg);
							SketchwareUtil.showMessage(getApplicationContext(), "Sent..");
							notification.child(keyMsg).updateChildren(prof);
							prof.clear();
							// The follow-up dialog waits a fixed 5000 ms on the shared timer. The
							// loader stays on screen until then.
							timer = new TimerTask() {
								@Override
								public void run() {
									// TimerTask runs on the timer's background thread, and views
									// and dialogs must be touched on the main thread. That is why
									// the body is posted with runOnUiThread.
									runOnUiThread(new Runnable() {
										@Override
										public void run() {
											SketchwareUtil.showMessage(getApplicationContext(), "Success votre test est en ligne");
											_showProgressDialog(false, "", "");
											_Custom_Loading(false);
											dia.setMessage("Voulez-vous ajouter un autre test?");
											dia.setPositiveButton("Oui", new DialogInterface.OnClickListener() {
												@Override
												public void onClick(DialogInterface _dialog, int _which) {
													// This resets the screen for a new test. The counter
													// goes back to "1", the next button hidden at question
													// 12 is shown again, and the date label goes back to
													// the placeholder text that the save check looks for.
													_startLinearAnin();
													mapQuiz.clear();
													quizKey = "";
													sizeOfQuiz.setText("1");
													qDescrip.setText("");
													qMatiere.setText("");
													qQuestion.setText("");
													qCh1.setText("");
													qCh2.setText("");
													qCh3.setText("");
													points.setText("");
													qAnswer.setText("");
													date.setText("Date limite?");
													btnNxt.setVisibility(View.VISIBLE);
												}
											});
											// "Non" leaves the same way as the back confirmation
											// does: it clears the top of the stack to
											// Homprof2Activity and finishes this activity.
											dia.setNegativeButton("Non", new DialogInterface.OnClickListener() {
												@Override
												public void onClick(DialogInterface _dialog, int _which) {
													SketchwareUtil.showMessage(getApplicationContext(), "Chargement...");
													intent.setClass(getApplicationContext(), Homprof2Activity.class);
													intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
													startActivity(intent);
													finish();
												}
											});
											dia.setCancelable(false);
											dia.create().show();
										}
									});
								}
							};
							_timer.schedule(timer, 5000);
						}
						else {
							SketchwareUtil.showMessage(getApplicationContext(), "\nLes 12 Questions sont obligatoires!");
						}
					}
					else {
						SketchwareUtil.showMessage(getApplicationContext(), "Veuillez remplir toutes les espaces");
					}
				}
				else {
					SketchwareUtil.showMessage(getApplicationContext(), "No internet");
				}
			}
		});
		
		// Attaching this listener subscribes to every child of "quiz" while the activity lives.
		// The callbacks decode each snapshot into a key and a map, and onDestroy detaches the
		// listener.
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
		
		_netu_request_listener = new RequestNetwork.RequestListener() {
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
		
		// The same kind of subscription, on "notification center", detached in onDestroy.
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
		notification.addChildEventListener(_notification_child_listener);
		
		_nett_request_listener = new RequestNetwork.RequestListener() {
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
		
		_profil_child_listener = new ChildEventListener() {
			@Override
			public void onChildAdded(DataSnapshot _param1, String _param2) {
				GenericTypeIndicator<HashMap<String, Object>> _ind = new GenericTypeIndicator<HashMap<String, Object>>() {};
				final String _childKey = _param1.getKey();
				final HashMap<String, Object> _childValue = _param1.getValue(_ind);
				// Only the child whose key equals the stored id updates phot. The child is
				// expected to have a "Photo" field; a missing one makes get return null, and
				// toString then throws NullPointerException.
				if (_childKey.equals(professeur.getString("id", ""))) {
					phot = _childValue.get("Photo").toString();
				}
			}
			
			@Override
			public void onChildChanged(DataSnapshot _param1, String _param2) {
				GenericTypeIndicator<HashMap<String, Object>> _ind = new GenericTypeIndicator<HashMap<String, Object>>() {};
				final String _childKey = _param1.getKey();
				final HashMap<String, Object> _childValue = _param1.getValue(_ind);
				// Runs again when that profile changes, so phot follows the latest photo value
				// until the save reads it.
				if (_childKey.equals(professeur.getString("id", ""))) {
					phot = _childValue.get("Photo").toString();
				}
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
		profil.addChildEventListener(_profil_child_listener);
	}
	
	private void initializeLogic() {
		// The status bar gets a solid color in place of the translucent one, which needs the
		// window to draw system bar backgrounds.
		if (Build.VERSION.SDK_INT > 19) {
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			getWindow().setStatusBarColor(0xFF242949);
		}
		// The save button starts hidden, and in this class the save handler is reached through
		// performClick from the question 12 dialog.
		saveAndReg.setVisibility(View.GONE);
		// Each button gets a rounded background with a 60 px corner radius and no stroke: white
		// for next, yellow for previous.
		btnNxt.setBackground(new GradientDrawable() { public GradientDrawable getIns(int radius, int strokeWidth, int strokeColor, int fillColor) { this.setCornerRadius(radius); this.setStroke(strokeWidth, strokeColor); this.setColor(fillColor); return this; } }.getIns(60, 0, 0x00000000, 0xFFFFFFFF));
		btnPrecedent.setBackground(new GradientDrawable() { public GradientDrawable getIns(int radius, int strokeWidth, int strokeColor, int fillColor) { this.setCornerRadius(radius); this.setStroke(strokeWidth, strokeColor); this.setColor(fillColor); return this; } }.getIns(60, 0, 0x00000000, 0xFFFFFF00));
		// With fill viewport set, the scroll view stretches its child to at least the visible
		// height when the content is short.
		vscroll2.setFillViewport(true);
		// The listener was already added in initialize. Removing it first leaves exactly one
		// registration, and adding it again makes the database report every existing profile
		// through onChildAdded once more.
		profil.removeEventListener(_profil_child_listener);
		profil.addChildEventListener(_profil_child_listener);
	}
	
	@Override
	public void onBackPressed() {
		// The back key goes through the same confirmation dialog as the back image, so leaving
		// always asks first.
		imageview2Back.performClick();
	}
	
	/**
	 * The progress dialog and the loader are dismissed when the activity ends, so they are not left
	 * attached to a destroyed window; pending tasks and the listeners go with it.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		_showProgressDialog(false, "", "");
		_Custom_Loading(false);
		_timer.cancel();
		quiz.removeEventListener(_quiz_child_listener);
		notification.removeEventListener(_notification_child_listener);
		profil.removeEventListener(_profil_child_listener);
	}
	/**
	 * Makes the next layout changes inside the given LinearLayout animate with an AutoTransition
	 * over _duration milliseconds (the value is cast to long). Any view that is not a LinearLayout
	 * makes the cast throw ClassCastException.
	 */
	public void _TransitionManager(final View _view, final double _duration) {
		LinearLayout linear = (LinearLayout)_view;
		android.transition.AutoTransition autoTransition = new android.transition.AutoTransition();
		autoTransition.setDuration((long)_duration);
		android.transition.TransitionManager.beginDelayedTransition(linear, autoTransition);
	}
	
	
	/**
	 * Animates alpha and both scales to 1 when _onLeave is true and to 0 otherwise, over 500 ms.
	 * Calls are staggered by the growing delay field: the first starts at 0 ms, the next at 100
	 * ms, then 200 ms.
	 */
	public void _startViewAnimator(final View _view, final boolean _onLeave) {
		float i = _onLeave ? 1 : 0;
		_view.animate().alpha(i).scaleX(i).scaleY(i).setDuration(500).setStartDelay((int)delay).start();
		delay += 100;
	}
	
	
	/**
	 * This hides the six question-field rows at once, then shows them again after 300 ms with a 400 ms
	 * transition, so the fields appear to refresh between questions.
	 */
	public void _startLinearAnin() {
		_TransitionManager(linear6, 400);
		linear127A.setVisibility(View.GONE);
		linear133B.setVisibility(View.GONE);
		linear139C.setVisibility(View.GONE);
		linear142D.setVisibility(View.GONE);
		linear150E.setVisibility(View.GONE);
		linear145E.setVisibility(View.GONE);
		// This assigns the shared timer field, which the post-save task also uses. The field only
		// ever refers to the latest task scheduled.
		timer = new TimerTask() {
			@Override
			public void run() {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						_TransitionManager(linear6, 400);
						linear127A.setVisibility(View.VISIBLE);
						linear133B.setVisibility(View.VISIBLE);
						linear139C.setVisibility(View.VISIBLE);
						linear142D.setVisibility(View.VISIBLE);
						linear150E.setVisibility(View.VISIBLE);
						linear145E.setVisibility(View.VISIBLE);
					}
				});
			}
		};
		_timer.schedule(timer, 300);
	}
	
	
	/**
	 * Opens a date picker, and on confirmation writes the day/month/year label and rebuilds
	 * datelimit from the same values.
	 */
	public void _DateDialog(final TextView _textview) {
		showDatePicker(new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker _d, int _y, int _m, int _dd) {
				// The label is not padded and the month is shifted to one-based. Day 9 with month
				// index 0 shows "9/1/" followed by the year.
				_textview.setText(new StringBuilder(String.valueOf(_dd)).append("/").append(_m + 1).append("/").append(_y).toString());
				if (String.valueOf(_dd).length() == 1 && String.valueOf(_m + 1).length() == 1) {
					// The key is built as year, then two-digit month, then two-digit day. Day 5
					// with month index 2 (March, since the picker's month is zero-based) in year Y
					// gives Y followed by "0305". Each branch pads only the parts that have one
					// digit.
					datelimit = String.valueOf(_y).concat("0".concat(String.valueOf(_m + 1).concat("0".concat(String.valueOf(_dd)))));
				}
				else {
					// Two-digit day with one-digit month: only the month gets a zero. Day 25 with
					// month index 4 gives the year followed by "0525".
					if (String.valueOf(_dd).length() == 2 && String.valueOf(_m + 1).length() == 1) {
						datelimit = String.valueOf(_y).concat("0".concat(String.valueOf(_m + 1).concat("".concat(String.valueOf(_dd)))));
					}
					else {
						// One-digit day with two-digit month: only the day gets a zero. Day 7 with
						// month index 11 gives the year followed by "1207".
						if (String.valueOf(_dd).length() == 1 && String.valueOf(_m + 1).length() == 2) {
							datelimit = String.valueOf(_y).concat("".concat(String.valueOf(_m + 1).concat("0".concat(String.valueOf(_dd)))));
						}
						else {
							// Reached only when day and month both have two digits, so no padding
							// is needed. Day 15 with month index 10 gives the year followed by
							// "1115".
							datelimit = String.valueOf(_y).concat(String.valueOf(_m + 1).concat(String.valueOf(_dd)));
						}
					}
				}
			}
		});
	}
	/**
	 * A new DatePickerDialog is made on each call. Built with only a context, it opens on the
	 * current date, and the listener fires only when the user confirms.
	 */
	public void showDatePicker(final DatePickerDialog.OnDateSetListener listener) {
		DatePickerDialog dd = new DatePickerDialog(this);
		dd.setOnDateSetListener(listener);
		dd.show();
	}
	
	
	/**
	 * Creates the progress dialog once and reuses it: showing updates its title and message, and
	 * hiding dismisses it only if it exists.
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
	
	
	/**
	 * With _show true this displays a borderless loader that can't be cancelled, on a transparent
	 * window. With false it dismisses the loader if one was ever made.
	 */
	public void _Custom_Loading(final boolean _show) {
		if (_show) {
			if (coreprog == null) {
				coreprog = new ProgressDialog(this);
				coreprog.setCancelable(false);
				coreprog.setCanceledOnTouchOutside(false);
				// The no-title feature has to be requested before the dialog is first shown, which
				// is why it is set only when the dialog is created.
				coreprog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				coreprog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			}
			coreprog.setMessage(null);
			coreprog.show();
			// A new custom_dialog view is inflated on every show and set after show(). Its base
			// layout gets a transparent background with a 100 px corner radius.
			View _view = getLayoutInflater().inflate(R.layout.custom_dialog, null);
			LinearLayout linear_base = (LinearLayout) _view.findViewById(R.id.linear_base);
			GradientDrawable gd = new GradientDrawable();
			gd.setColor(Color.parseColor("#00000000"));
			gd.setCornerRadius((float)100);
			linear_base.setBackground(gd);
			coreprog.setContentView(_view);
		}
		else {
			if (coreprog != null) {
				coreprog.dismiss();
			}
		}
	}
	
	
	@Deprecated
	public void showMessage(String _s) {
		// Shows _s as a short Toast using the application context.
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
	
}
