package com.melrimex.user.lmnormaliensm;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Editable;
import android.text.TextUtils;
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
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.airbnb.lottie.LottieAnimationView;
import com.blogspot.atifsoftwares.animatoolib.Animatoo;
import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;
import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.GenericTypeIndicator;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.storage.FileDownloadTask;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.OnProgressListener;
import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.UploadTask;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.Objects;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.commons.codec.binary.Base64;

/**
 * All view fields are bound in initialize from R.layout.secondaireclass, but no data is loaded
 * until initializeLogic runs, which onCreate reaches directly or through the permission result.
 */
public class SecondaireclassActivity extends AppCompatActivity {
	
	/**
	 * One Timer serves every delayed form reset and dialog dismissal; its tasks run on the timer's
	 * own thread, so each one posts its UI work through runOnUiThread. onDestroy cancels it, and a
	 * cancelled java.util.Timer throws IllegalStateException on any later schedule call.
	 */
	private Timer _timer = new Timer();
	
	private LinearLayout linear84;
	private LinearLayout linear3;
	private LinearLayout linear93;
	private TextView textview30;
	private TextView classChoper;
	private LinearLayout linear4;
	private LinearLayout vscroll2;
	private LinearLayout linear5;
	private ImageView imageview16;
	private LinearLayout linear8Dev;
	private LinearLayout linear7Lessn;
	private ImageView imageview2;
	private TextView textview2;
	private ImageView PointDev;
	private ImageView imageview1;
	private TextView textview1;
	private ImageView pountLsson;
	private LinearLayout linear6;
	private LinearLayout linear1;
	private LinearLayout listAnnonce;
	private ScrollView vscroll1;
	private LinearLayout linear85;
	private LottieAnimationView lottie2;
	private ListView listview1;
	private EditText edittext1;
	private ImageView imageview12;
	private LinearLayout linear73;
	private LinearLayout linear2SendNotif;
	private Button button2;
	private LinearLayout linear_upload_bar;
	private TextView textTitle;
	private LinearLayout linear64;
	private LinearLayout linear49;
	private LinearLayout linear86;
	private LinearLayout linear70;
	private LinearLayout linear67;
	private LinearLayout linear77;
	private LinearLayout linear80;
	private LinearLayout linear83;
	private LinearLayout linear75;
	private LinearLayout linear76;
	private LottieAnimationView lottie3;
	private TextView textview27;
	private TextView textview28;
	private TextView textview29;
	private LinearLayout linear65;
	private LinearLayout linear66;
	private ImageView imageview8;
	private TextView textview21;
	private EditText edittextExpedi;
	private LinearLayout linear50;
	private LinearLayout linear51;
	private ImageView imageview5;
	private TextView textview16;
	private EditText edittext3Desti;
	private LinearLayout linear87;
	private LinearLayout linear90;
	private LinearLayout linear88;
	private LinearLayout linear89;
	private ImageView imageview17;
	private TextView textview31;
	private Spinner spinner2;
	private EditText edittext2Vacation;
	private LinearLayout linear91;
	private LinearLayout linear92;
	private ImageView imageview18;
	private TextView textview32;
	private Spinner spinner1;
	private EditText edittext3SalleNumber;
	private LinearLayout linear71;
	private LinearLayout linear72;
	private ImageView imageview10;
	private TextView textview23;
	private Button button1;
	private ImageView imageview11;
	private TextView edittext2Path;
	private LinearLayout linear68;
	private LinearLayout linear69;
	private ImageView imageview9;
	private TextView textview22;
	private EditText editMatiere;
	private LinearLayout linear78;
	private LinearLayout linear79;
	private ImageView imageview13;
	private TextView textview25;
	private EditText edittextDescrip;
	private LinearLayout linear81;
	private LinearLayout linear82;
	private ImageView imageview14;
	private TextView textview26;
	private ImageView imageview15;
	private EditText edittextDateSoumission;
	private LinearLayout linear9;
	private LinearLayout addDev;
	private LinearLayout addLesson;
	private ImageView imageview4;
	private TextView textview4;
	private ImageView imageview3;
	private TextView textview3;
	private AdView adview1;
	
	private SharedPreferences sec1;
	private RequestNetwork add;
	private AlertDialog.Builder dialog;
	/**
	 * Picker intent for any MIME type; initialize allows multiple selection and initializeLogic
	 * turns that off again, and onActivityResult keeps only the first returned path in any case.
	 */
	private Intent fp = new Intent(Intent.ACTION_GET_CONTENT);
	private Intent intent = new Intent();
	/**
	 * Teacher profile: the code reads "id", "photo", "nom complet" and "cla" from it when filling
	 * the form, writing entries and filtering the list.
	 */
	private SharedPreferences professeur;
	/**
	 * Student profile: "cla" chooses which class's entries are listed and "id" is prefixed to
	 * entry keys when they are matched against trackKey.
	 */
	private SharedPreferences student;
	/**
	 * The "choice" key holds the role; the code compares it with "stud" and "prof", and an empty
	 * or other value falls through most role branches without action.
	 */
	private SharedPreferences choice;
	private SharedPreferences nativeAd;
	/**
	 * Receives the selected task's fields just before DohomeworkActivity is started from a list
	 * row.
	 */
	private SharedPreferences tache;
	private TimerTask timer;
	
	/**
	 * Request code passed to startActivityForResult with fp and matched again in onActivityResult.
	 */
	public final int REQ_CD_FP = 101;
	private FirebaseDatabase _firebase = FirebaseDatabase.getInstance();
	private FirebaseStorage _firebase_storage = FirebaseStorage.getInstance();
	
	private Calendar calendar = Calendar.getInstance();
	private StorageReference storage = _firebase_storage.getReference("sketchware/care/files");
	private DatabaseReference notification = _firebase.getReference("notification center");
	private DatabaseReference devtrack = _firebase.getReference("devtrack");
	/**
	 * Each child of workTask is one devoir or lesson, keyed by its push key, which is also stored
	 * in the child's own "key" field.
	 */
	private DatabaseReference workTask = _firebase.getReference("workTask");
	private String key = "";
	private String str = "";
	private UploadTask uploadTask1;
	/**
	 * "dev" or "les", set by the two tabs; _load_more_data reads it to pick which filter applies,
	 * while choic below picks the taskType written on send.
	 */
	private String taskTyp = "";
	private String path2 = "";
	private String file_pate = "";
	private String bbbb = "";
	/**
	 * Due date as a yyyyMMdd string set by _DateDialog; it is written as "expiration" and later
	 * compared as a number with today's date in the same layout.
	 */
	private String datelimit = "";
	private String checkThDat = "";
	/**
	 * Set to "dev" or "les" when the teacher confirms opening the form; it decides the "taskType"
	 * and notification message of the next send, and neither key is written when it holds anything
	 * else.
	 */
	private String choic = "";
	private String keyData = "";
	private Calendar datac = Calendar.getInstance();
	private double limit = 0;
	private HashMap<String, Object> map = new HashMap<>();
	private boolean uploading = false;
	private boolean error = false;
	private double r = 0;
	private String path = "";
	private String returnSize = "";
	private String keyMsg = "";
	private HashMap<String, Object> prof = new HashMap<>();
	private Intent in_tent = new Intent();
	private String tasktype2 = "";
	private String sender2 = "";
	private String receiver2 = "";
	private String matiere2 = "";
	private String task2 = "";
	private String dateSoumission2 = "";
	private String keyTask2 = "";
	/**
	 * Holds "true" while an existing entry is being edited, so the send paths reuse keyTask2 as
	 * the child key instead of a new push key; the send timers and the new-entry branch of addDev
	 * and addLesson clear it.
	 */
	private String modifier54 = "";
	private String date2 = "";
	private String path22 = "";
	private double randomAnim;
	private double  counterTemporary = 0;
	private double time = 0;
	private double now = 0;
	private double SECOND_MILLIS = 0;
	private double MINUTE_MILLIS = 0;
	private double HOUR_MILLIS = 0;
	private double DAY_MILLIS = 0;
	private double diff = 0;
	private String result = "";
	/**
	 * Loop counter kept as a double; _load_more_data increments it before each use, so the current
	 * element is always at index taskCounter - 1.
	 */
	private double taskCounter = 0;
	/**
	 * JSON of the last filtered and reversed mp; the search box re-parses it on every keystroke,
	 * so each search starts from the full list rather than from the previous search's result.
	 */
	private String save = "";
	private String value = "";
	private String value2 = "";
	private String value3 = "";
	private InterstitialAd inter;
	private String _ad_unit_id = "";
	private double number = 0;
	private double length = 0;
	private ProgressDialog prog;
	private String daysLimit = "";
	private HashMap<String,Object> mapData =  new HashMap<>();
	private double getSearchDat = 0;
	private ArrayList<String> ListeClass = new ArrayList<String>();
	/**
	 * Rows bound to listview1; getView in Listview1Adapter reads rows from this field by position,
	 * so it must stay the same list the adapter was built with.
	 */
	private ArrayList<HashMap<String, Object>> mp = new ArrayList<>();
	/**
	 * Filled by _devTrack with each devtrack child's "key"; a student row is hidden when this list
	 * contains the student's id followed by the workTask key, for example "s1" and "k9" give
	 * "s1k9".
	 */
	private ArrayList<String> trackKey = new ArrayList<>();
	private ArrayList<HashMap<String, Object>> loding_finish = new ArrayList<>();
	/**
	 * Spinner items for the room and shift choices; in both lists index 0 is a placeholder that
	 * the send validation is built to reject.
	 */
	private ArrayList<String> sallClass = new ArrayList<>();
	private ArrayList<String> vacationList = new ArrayList<>();
	/**
	 * Raw workTask children as read by _load_more_data, before any filtering.
	 */
	private ArrayList<HashMap<String, Object>> listmap = new ArrayList<>();
	private ArrayList<HashMap<String, Object>> dataTracker = new ArrayList<>();
	/**
	 * Transparent full-screen loader shown while leaving the activity, separate from prog.
	 */
	private ProgressDialog coreprog;
	
	private ChildEventListener _workTask_child_listener;
	private RequestNetwork.RequestListener _add_request_listener;
	private OnProgressListener<UploadTask.TaskSnapshot> _storage_upload_progress_listener;
	private OnProgressListener<FileDownloadTask.TaskSnapshot> _storage_download_progress_listener;
	private OnCompleteListener<Uri> _storage_upload_success_listener;
	private OnSuccessListener<FileDownloadTask.TaskSnapshot> _storage_download_success_listener;
	private OnSuccessListener _storage_delete_success_listener;
	private OnFailureListener _storage_failure_listener;
	private ChildEventListener _notification_child_listener;
	private ChildEventListener _devtrack_child_listener;
	private InterstitialAdLoadCallback _inter_interstitial_ad_load_callback;
	private FullScreenContentCallback _inter_full_screen_content_callback;
	private OnCompleteListener _storage_custom_upload_success_listener;
	
	@Override
	protected void onCreate(Bundle _savedInstanceState) {
		super.onCreate(_savedInstanceState);
		// The layout must be inflated before initialize, since every findViewById there depends on
		// it.
		setContentView(R.layout.secondaireclass);
		initialize(_savedInstanceState);
		FirebaseApp.initializeApp(this);
		MobileAds.initialize(SecondaireclassActivity.this);
		// Ad unit used by _load_more_data when it requests an interstitial on each list reload.
		_ad_unit_id = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
		// If either storage permission is missing, both are requested with code 1000 and
		// initializeLogic waits for the result callback; otherwise it runs at once.
		if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
			ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1000);
		}
		else {
			initializeLogic();
		}
	}
	
	@Override
	public void onRequestPermissionsResult(int _requestCode, String[] _permissions, int[] _grantResults) {
		super.onRequestPermissionsResult(_requestCode, _permissions, _grantResults);
		switch (_requestCode) {
			case 1000:
			// initializeLogic runs on any result for code 1000, whatever the grant results
			// contain.
			initializeLogic();
			break;
			default:
			break;
		}
	}
	
	private void initialize(Bundle _savedInstanceState) {
		linear84 = (LinearLayout) findViewById(R.id.linear84);
		linear3 = (LinearLayout) findViewById(R.id.linear3);
		linear93 = (LinearLayout) findViewById(R.id.linear93);
		textview30 = (TextView) findViewById(R.id.textview30);
		classChoper = (TextView) findViewById(R.id.classChoper);
		linear4 = (LinearLayout) findViewById(R.id.linear4);
		vscroll2 = (LinearLayout) findViewById(R.id.vscroll2);
		linear5 = (LinearLayout) findViewById(R.id.linear5);
		imageview16 = (ImageView) findViewById(R.id.imageview16);
		linear8Dev = (LinearLayout) findViewById(R.id.linear8Dev);
		linear7Lessn = (LinearLayout) findViewById(R.id.linear7Lessn);
		imageview2 = (ImageView) findViewById(R.id.imageview2);
		textview2 = (TextView) findViewById(R.id.textview2);
		PointDev = (ImageView) findViewById(R.id.PointDev);
		imageview1 = (ImageView) findViewById(R.id.imageview1);
		textview1 = (TextView) findViewById(R.id.textview1);
		pountLsson = (ImageView) findViewById(R.id.pountLsson);
		linear6 = (LinearLayout) findViewById(R.id.linear6);
		linear1 = (LinearLayout) findViewById(R.id.linear1);
		listAnnonce = (LinearLayout) findViewById(R.id.listAnnonce);
		vscroll1 = (ScrollView) findViewById(R.id.vscroll1);
		linear85 = (LinearLayout) findViewById(R.id.linear85);
		lottie2 = (LottieAnimationView) findViewById(R.id.lottie2);
		listview1 = (ListView) findViewById(R.id.listview1);
		edittext1 = (EditText) findViewById(R.id.edittext1);
		imageview12 = (ImageView) findViewById(R.id.imageview12);
		linear73 = (LinearLayout) findViewById(R.id.linear73);
		linear2SendNotif = (LinearLayout) findViewById(R.id.linear2SendNotif);
		button2 = (Button) findViewById(R.id.button2);
		linear_upload_bar = (LinearLayout) findViewById(R.id.linear_upload_bar);
		textTitle = (TextView) findViewById(R.id.textTitle);
		linear64 = (LinearLayout) findViewById(R.id.linear64);
		linear49 = (LinearLayout) findViewById(R.id.linear49);
		linear86 = (LinearLayout) findViewById(R.id.linear86);
		linear70 = (LinearLayout) findViewById(R.id.linear70);
		linear67 = (LinearLayout) findViewById(R.id.linear67);
		linear77 = (LinearLayout) findViewById(R.id.linear77);
		linear80 = (LinearLayout) findViewById(R.id.linear80);
		linear83 = (LinearLayout) findViewById(R.id.linear83);
		linear75 = (LinearLayout) findViewById(R.id.linear75);
		linear76 = (LinearLayout) findViewById(R.id.linear76);
		lottie3 = (LottieAnimationView) findViewById(R.id.lottie3);
		textview27 = (TextView) findViewById(R.id.textview27);
		textview28 = (TextView) findViewById(R.id.textview28);
		textview29 = (TextView) findViewById(R.id.textview29);
		linear65 = (LinearLayout) findViewById(R.id.linear65);
		linear66 = (LinearLayout) findViewById(R.id.linear66);
		imageview8 = (ImageView) findViewById(R.id.imageview8);
		textview21 = (TextView) findViewById(R.id.textview21);
		edittextExpedi = (EditText) findViewById(R.id.edittextExpedi);
		linear50 = (LinearLayout) findViewById(R.id.linear50);
		linear51 = (LinearLayout) findViewById(R.id.linear51);
		imageview5 = (ImageView) findViewById(R.id.imageview5);
		textview16 = (TextView) findViewById(R.id.textview16);
		edittext3Desti = (EditText) findViewById(R.id.edittext3Desti);
		linear87 = (LinearLayout) findViewById(R.id.linear87);
		linear90 = (LinearLayout) findViewById(R.id.linear90);
		linear88 = (LinearLayout) findViewById(R.id.linear88);
		linear89 = (LinearLayout) findViewById(R.id.linear89);
		imageview17 = (ImageView) findViewById(R.id.imageview17);
		textview31 = (TextView) findViewById(R.id.textview31);
		spinner2 = (Spinner) findViewById(R.id.spinner2);
		edittext2Vacation = (EditText) findViewById(R.id.edittext2Vacation);
		linear91 = (LinearLayout) findViewById(R.id.linear91);
		linear92 = (LinearLayout) findViewById(R.id.linear92);
		imageview18 = (ImageView) findViewById(R.id.imageview18);
		textview32 = (TextView) findViewById(R.id.textview32);
		spinner1 = (Spinner) findViewById(R.id.spinner1);
		edittext3SalleNumber = (EditText) findViewById(R.id.edittext3SalleNumber);
		linear71 = (LinearLayout) findViewById(R.id.linear71);
		linear72 = (LinearLayout) findViewById(R.id.linear72);
		imageview10 = (ImageView) findViewById(R.id.imageview10);
		textview23 = (TextView) findViewById(R.id.textview23);
		button1 = (Button) findViewById(R.id.button1);
		imageview11 = (ImageView) findViewById(R.id.imageview11);
		edittext2Path = (TextView) findViewById(R.id.edittext2Path);
		linear68 = (LinearLayout) findViewById(R.id.linear68);
		linear69 = (LinearLayout) findViewById(R.id.linear69);
		imageview9 = (ImageView) findViewById(R.id.imageview9);
		textview22 = (TextView) findViewById(R.id.textview22);
		editMatiere = (EditText) findViewById(R.id.editMatiere);
		linear78 = (LinearLayout) findViewById(R.id.linear78);
		linear79 = (LinearLayout) findViewById(R.id.linear79);
		imageview13 = (ImageView) findViewById(R.id.imageview13);
		textview25 = (TextView) findViewById(R.id.textview25);
		edittextDescrip = (EditText) findViewById(R.id.edittextDescrip);
		linear81 = (LinearLayout) findViewById(R.id.linear81);
		linear82 = (LinearLayout) findViewById(R.id.linear82);
		imageview14 = (ImageView) findViewById(R.id.imageview14);
		textview26 = (TextView) findViewById(R.id.textview26);
		imageview15 = (ImageView) findViewById(R.id.imageview15);
		edittextDateSoumission = (EditText) findViewById(R.id.edittextDateSoumission);
		linear9 = (LinearLayout) findViewById(R.id.linear9);
		addDev = (LinearLayout) findViewById(R.id.addDev);
		addLesson = (LinearLayout) findViewById(R.id.addLesson);
		imageview4 = (ImageView) findViewById(R.id.imageview4);
		textview4 = (TextView) findViewById(R.id.textview4);
		imageview3 = (ImageView) findViewById(R.id.imageview3);
		textview3 = (TextView) findViewById(R.id.textview3);
		adview1 = (AdView) findViewById(R.id.adview1);
		sec1 = getSharedPreferences("sec1", Activity.MODE_PRIVATE);
		add = new RequestNetwork(this);
		dialog = new AlertDialog.Builder(this);
		fp.setType("*/*");
		fp.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
		professeur = getSharedPreferences("professeur", Activity.MODE_PRIVATE);
		student = getSharedPreferences("student", Activity.MODE_PRIVATE);
		choice = getSharedPreferences("choice", Activity.MODE_PRIVATE);
		nativeAd = getSharedPreferences("nativeAd", Activity.MODE_PRIVATE);
		tache = getSharedPreferences("tache", Activity.MODE_PRIVATE);
		
		// Back arrow: shows the non-cancelable loader, then opens the student home when the role
		// is "stud" and the teacher home for any other value, clearing the activities above it and
		// finishing this one.
		imageview16.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				_Custom_Loading(true);
				if (choice.getString("choice", "").equals("stud")) {
					intent.setClass(getApplicationContext(), Homestudent2Activity.class);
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
		
		// Devoir tab. taskTyp must be set before _devTrack because the filtering reads it later
		// from an asynchronous callback; the send timers and initializeLogic also call
		// performClick on this tab to reload the list.
		linear8Dev.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				_TransitionManager(linear3, 500);
				taskTyp = "dev";
				vscroll1.setVisibility(View.GONE);
				listAnnonce.setVisibility(View.VISIBLE);
				pountLsson.setVisibility(View.GONE);
				PointDev.setVisibility(View.VISIBLE);
				_devTrack();
			}
		});
		
		// Lesson tab, the mirror of the devoir tab with taskTyp "les".
		linear7Lessn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				taskTyp = "les";
				_TransitionManager(linear3, 500);
				pountLsson.setVisibility(View.VISIBLE);
				PointDev.setVisibility(View.GONE);
				vscroll1.setVisibility(View.GONE);
				listAnnonce.setVisibility(View.VISIBLE);
				_devTrack();
			}
		});
		
		listview1.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> _param1, View _param2, int _param3, long _param4) {
				final int _position = _param3;
				
				
				// Returning true consumes the long press so no click is delivered after it;
				// nothing else is done with the row.
				return true;
			}
		});
		
		edittext1.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence _param1, int _param2, int _param3, int _param4) {
				final String _charSeq = _param1.toString();
				try {
					// Starts from the full list saved in save. When save does not parse to a list,
					// requireNonNull or the parse throws and the catch shows "No data".
					mp = Objects.requireNonNull(new Gson().fromJson(save, new TypeToken<ArrayList<HashMap<String, Object>>>(){}.getType()));
					// An empty query skips the loop, so the full saved list is bound again.
					if (_charSeq.length() > 0) {
						length = mp.size();
						// Walks from the last index down to 0 so that removing an item never
						// shifts an index still to be visited. Example: with 3 rows the indexes
						// are 2, 1, 0, and removing 2 leaves 1 and 0 where they were.
						number = length - 1;
						for(int _repeat33 = 0; _repeat33 < (int)(length); _repeat33++) {
							value = mp.get((int)number).get("date").toString();
							value2 = mp.get((int)number).get("nom complet").toString();
							value3 = mp.get((int)number).get("task").toString();
							// Case-insensitive substring match against the row's date, author name
							// and task text; a row missing any of these keys throws, which lands
							// in the catch.
							if (value.toLowerCase().contains(_charSeq.toLowerCase()) || value2.toLowerCase().contains(_charSeq.toLowerCase()) || value3.toLowerCase().contains(_charSeq.toLowerCase())) {
								
							}
							else {
								mp.remove((int)(number));
							}
							number--;
						}
					}
					// A new adapter is built around the filtered mp; since getView reads mp, the
					// field must now point to this filtered list.
					listview1.setAdapter(new Listview1Adapter(mp));
					((BaseAdapter)listview1.getAdapter()).notifyDataSetChanged();
				} catch (Exception e) {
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
		
		button2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				calendar = Calendar.getInstance();
				// Today's date as ddMMyyyy, shown only as a toast.
				checkThDat = new SimpleDateFormat("ddMMyyyy").format(calendar.getTime());
				SketchwareUtil.showMessage(getApplicationContext(), checkThDat);
				// Subject, description and due date must be non-empty, the room spinner must not
				// be on its placeholder at index 0, and the shift field must be non-empty; shift
				// index 0 copies "" into that field, so leaving spinner2 at its first item fails
				// the check.
				if ((!(editMatiere.getText().toString().equals("")) && !(edittextDescrip.getText().toString().equals("")) && !(edittextDateSoumission.getText().toString().equals(""))) && (!(edittextDateSoumission.getText().toString().equals("")) && ((!(spinner1.getSelectedItemPosition() == 0))) && ((!(edittext2Vacation.getText().toString().equals("")))))) {
					// A non-empty path label means a file passed the checks in onActivityResult,
					// so the upload path is taken and the entry is written later by
					// _onUploadComplete; _upload receives the path field, not the label text.
					if (!(edittext2Path.getText().toString().equals(""))) {
						if (SketchwareUtil.isConnected(getApplicationContext())) {
							_showProgressDialog(true, "", "Envoie en cours...");
							_upload(path);
						}
						else {
							SketchwareUtil.showMessage(getApplicationContext(), "Check your internet");
						}
					}
					else {
						if (SketchwareUtil.isConnected(getApplicationContext())) {
							// The push key is taken before the map is built so the child can carry
							// its own key in the "key" field.
							keyData = workTask.push().getKey();
							_showProgressDialog(true, "", "Envoie en cours...");
							map = new HashMap<>();
							map.put("sender", professeur.getString("id", ""));
							map.put("receiver", edittext3Desti.getText().toString());
							map.put("id", professeur.getString("id", ""));
							map.put("photo", professeur.getString("photo", ""));
							map.put("vacation", edittext2Vacation.getText().toString());
							map.put("salle", edittext3SalleNumber.getText().toString());
							map.put("date soumission", edittextDateSoumission.getText().toString());
							map.put("date", new SimpleDateFormat("E, dd MMM yyyy ").format(calendar.getTime()));
							map.put("ms", String.valueOf(calendar.getTimeInMillis()));
							// In edit mode the existing key is stored in the row and used as the
							// child key below, so the old entry is updated in place.
							if (modifier54.equals("true")) {
								map.put("key", keyTask2);
							}
							else {
								map.put("key", keyData);
							}
							map.put("nom complet", professeur.getString("nom complet", ""));
							map.put("attachement", "");
							map.put("task", edittextDescrip.getText().toString());
							map.put("matiere", editMatiere.getText().toString());
							map.put("expiration", datelimit);
							if (choic.equals("dev")) {
								map.put("taskType", "devoir");
							}
							else {
								if (choic.equals("les")) {
									map.put("taskType", "lesson");
								}
							}
							if (modifier54.equals("true")) {
								// updateChildren replaces only the keys present in map, so fields
								// of an edited entry not set here remain as they were.
								workTask.child(keyTask2).updateChildren(map);
								keyTask2 = "";
							}
							else {
								workTask.child(keyData).updateChildren(map);
							}
							map.clear();
							// The notification record goes to its own push key under the
							// notification node, addressed to the class text in edittext3Desti.
							keyMsg = notification.push().getKey();
							prof = new HashMap<>();
							calendar = Calendar.getInstance();
							prof.put("date", new SimpleDateFormat("E, dd MMM yyyy ").format(calendar.getTime()));
							// The sender of the notification is the teacher's displayed name,
							// while the workTask entry itself stores the teacher's id as sender.
							prof.put("sender", edittextExpedi.getText().toString());
							prof.put("ms", String.valueOf(calendar.getTimeInMillis()));
							prof.put("receiver", edittext3Desti.getText().toString());
							if (choic.equals("dev")) {
								prof.put("msg", "Vous avez un nouveau devoir");
							}
							else {
								if (choic.equals("les")) {
									prof.put("msg", "Vous avez une nouvelle leçon");
								}
							}
							prof.put("key", keyMsg);
							SketchwareUtil.showMessage(getApplicationContext(), "Sent..");
							notification.child(keyMsg).updateChildren(prof);
							prof.clear();
							// After six seconds the progress dialog is closed, the edit state and
							// form fields are cleared, and the matching tab is clicked so the list
							// reloads with the new entry; the visibility changes here repeat what
							// that click handler does.
							timer = new TimerTask() {
								@Override
								public void run() {
									runOnUiThread(new Runnable() {
										@Override
										public void run() {
											_showProgressDialog(false, "", "");
											sender2 = "";
											receiver2 = "";
											matiere2 = "";
											task2 = "";
											dateSoumission2 = "";
											keyTask2 = "";
											modifier54 = "";
											edittext2Path.setText("");
											editMatiere.setText("");
											edittextDescrip.setText("");
											edittextDateSoumission.setText("");
											if (choic.equals("dev")) {
												_TransitionManager(linear3, 500);
												taskTyp = "dev";
												vscroll1.setVisibility(View.GONE);
												listAnnonce.setVisibility(View.VISIBLE);
												pountLsson.setVisibility(View.GONE);
												PointDev.setVisibility(View.VISIBLE);
												linear8Dev.performClick();
											}
											else {
												if (choic.equals("les")) {
													taskTyp = "les";
													_TransitionManager(linear3, 500);
													pountLsson.setVisibility(View.VISIBLE);
													PointDev.setVisibility(View.GONE);
													vscroll1.setVisibility(View.GONE);
													listAnnonce.setVisibility(View.VISIBLE);
													linear7Lessn.performClick();
												}
											}
										}
									});
								}
							};
							_timer.schedule(timer, 6000);
						}
						else {
							SketchwareUtil.showMessage(getApplicationContext(), "Check your internet");
						}
					}
				}
				else {
					SketchwareUtil.showMessage(getApplicationContext(), "Veuillez remplir toutes les champs");
				}
			}
		});
		
		linear88.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				// The whole row opens the spinner, so tapping the label also works.
				spinner2.performClick();
			}
		});
		
		spinner2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> _param1, View _param2, int _param3, long _param4) {
				final int _position = _param3;
				// Copies the chosen shift text into edittext2Vacation, which is what the
				// validation and the saved entry read.
				edittext2Vacation.setText(vacationList.get(_position));
			}
			
			@Override
			public void onNothingSelected(AdapterView<?> _param1) {
				
			}
		});
		
		linear91.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				spinner1.performClick();
			}
		});
		
		spinner1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> _param1, View _param2, int _param3, long _param4) {
				final int _position = _param3;
				// Copies the chosen room into edittext3SalleNumber; the placeholder text is copied
				// too at index 0, which is why validation checks the spinner position rather than
				// this text.
				edittext3SalleNumber.setText(sallClass.get(_position));
			}
			
			@Override
			public void onNothingSelected(AdapterView<?> _param1) {
				
			}
		});
		
		// Opening the file picker is gated behind a consent dialog: the positive button starts fp
		// for REQ_CD_FP, the negative one opens the privacy page in a viewer through the shared
		// intent, and the neutral one only dismisses.
		button1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				dialog.setMessage("En cliquant sur le bouton \"continuer & accepter\" vous avez lu et accepter notre politique de confidentialité pour utiliser cette fonctionalité merci.");
				dialog.setPositiveButton("Continuer & accepter", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface _dialog, int _which) {
						startActivityForResult(fp, REQ_CD_FP);
					}
				});
				dialog.setNegativeButton("Voir notre Politique de confidentialité (Voir section 11).", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface _dialog, int _which) {
						intent.setAction(Intent.ACTION_VIEW);
						intent.setData(Uri.parse("https://privacy.example/home"));
						startActivity(intent);
					}
				});
				dialog.setNeutralButton("Annuler", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface _dialog, int _which) {
					}
				});
				dialog.create().show();
			}
		});
		
		imageview11.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				// Clearing the label makes the next send take the branch without an attachment,
				// because button2 tests the label text.
				edittext2Path.setText("");
			}
		});
		
		linear81.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				// Forwards taps on the row to the calendar icon so both open the same date dialog.
				imageview15.performClick();
			}
		});
		
		imageview15.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				// The dialog writes the readable date into edittextDateSoumission and the yyyyMMdd
				// form into datelimit.
				_DateDialog(edittextDateSoumission);
			}
		});
		
		// Confirmation before opening the devoir form. In edit mode the fields pre-filled by
		// _modifie are kept; otherwise the edit state, form fields and chosen path are cleared
		// first.
		addDev.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				dialog.setTitle("Confirmation");
				dialog.setMessage("Êtes-vous sûre de vouloir ajouter ou modifier un devoir?");
				dialog.setPositiveButton("Oui", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface _dialog, int _which) {
						if (modifier54.equals("true")) {
							choic = "dev";
							_TransitionManager(linear3, 300);
							textTitle.setText("Ajouter un devoir");
							listAnnonce.setVisibility(View.GONE);
							vscroll1.setVisibility(View.VISIBLE);
							PointDev.setVisibility(View.VISIBLE);
							pountLsson.setVisibility(View.GONE);
							// A fresh calendar gives the "date" and "ms" of the send that follows.
							calendar = Calendar.getInstance();
						}
						else {
							choic = "dev";
							_TransitionManager(linear3, 300);
							textTitle.setText("Ajouter un devoir");
							listAnnonce.setVisibility(View.GONE);
							vscroll1.setVisibility(View.VISIBLE);
							PointDev.setVisibility(View.VISIBLE);
							pountLsson.setVisibility(View.GONE);
							sender2 = "";
							receiver2 = "";
							matiere2 = "";
							task2 = "";
							dateSoumission2 = "";
							keyTask2 = "";
							modifier54 = "";
							editMatiere.setText("");
							edittextDescrip.setText("");
							edittextDateSoumission.setText("");
							edittext2Path.setText("");
							path = "";
							calendar = Calendar.getInstance();
						}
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
		
		// Lesson counterpart of addDev, setting choic to "les" and showing the lesson marker.
		addLesson.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				dialog.setTitle("Confirmation");
				dialog.setMessage("Êtes-vous sûre de vouloir ajouter ou modifier une leçon?");
				dialog.setPositiveButton("Oui", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface _dialog, int _which) {
						if (modifier54.equals("true")) {
							choic = "les";
							_TransitionManager(linear3, 300);
							textTitle.setText("Ajouter une leçon");
							listAnnonce.setVisibility(View.GONE);
							vscroll1.setVisibility(View.VISIBLE);
							PointDev.setVisibility(View.GONE);
							pountLsson.setVisibility(View.VISIBLE);
							calendar = Calendar.getInstance();
						}
						else {
							choic = "les";
							_TransitionManager(linear3, 300);
							textTitle.setText("Ajouter une leçon");
							listAnnonce.setVisibility(View.GONE);
							vscroll1.setVisibility(View.VISIBLE);
							PointDev.setVisibility(View.GONE);
							pountLsson.setVisibility(View.VISIBLE);
							calendar = Calendar.getInstance();
							sender2 = "";
							receiver2 = "";
							matiere2 = "";
							task2 = "";
							dateSoumission2 = "";
							keyTask2 = "";
							modifier54 = "";
							editMatiere.setText("");
							edittextDescrip.setText("");
							edittextDateSoumission.setText("");
							edittext2Path.setText("");
							path = "";
						}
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
		
		// Live listener kept attached to workTask until onDestroy; its callbacks only read each
		// snapshot into locals and change nothing on screen.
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
		workTask.addChildEventListener(_workTask_child_listener);
		
		// When a request made through add answers, its response text is appended to a fixed
		// file-link prefix and stored as the attachment of a new workTask entry. This entry
		// carries no photo, shift, room or ms fields, unlike the entries written by button2 and
		// _onUploadComplete.
		_add_request_listener = new RequestNetwork.RequestListener() {
			@Override
			public void onResponse(String _param1, String _param2, HashMap<String, Object> _param3) {
				final String _tag = _param1;
				final String _response = _param2;
				final HashMap<String, Object> _responseHeaders = _param3;
				keyData = workTask.push().getKey();
				map = new HashMap<>();
				map.put("sender", professeur.getString("id", ""));
				map.put("receiver", edittext3Desti.getText().toString());
				map.put("id", professeur.getString("id", ""));
				map.put("date soumission", edittextDateSoumission.getText().toString());
				map.put("date", new SimpleDateFormat("E, dd MMM yyyy ").format(calendar.getTime()));
				map.put("key", keyData);
				map.put("attachement", "https://drive.google.com/uc?id=".concat(_response));
				map.put("task", edittextDescrip.getText().toString());
				map.put("matiere", editMatiere.getText().toString());
				map.put("expiration", datelimit);
				map.put("nom complet", professeur.getString("nom complet", ""));
				if (choic.equals("dev")) {
					map.put("taskType", "devoir");
				}
				else {
					if (choic.equals("les")) {
						map.put("taskType", "lesson");
					}
				}
				workTask.child(keyData).updateChildren(map);
				map.clear();
				timer = new TimerTask() {
					@Override
					public void run() {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								_showProgressDialog(false, "", "");
								edittext2Path.setText("");
								editMatiere.setText("");
								edittextDescrip.setText("");
								edittextDateSoumission.setText("");
								if (choic.equals("dev")) {
									linear8Dev.performClick();
								}
								else {
									if (choic.equals("les")) {
										linear7Lessn.performClick();
									}
								}
							}
						});
					}
				};
				// After three seconds the form is cleared and the matching tab is clicked so the
				// list reloads.
				_timer.schedule(timer, 3000);
			}
			
			@Override
			public void onErrorResponse(String _param1, String _param2) {
				final String _tag = _param1;
				final String _message = _param2;
				// Closes the progress dialog and shows the error text in the shared dialog; the
				// catch repeats the same steps.
				try {
					_showProgressDialog(false, "", "");
					dialog.setTitle("Erreur");
					dialog.setMessage(_message);
					dialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface _dialog, int _which) {
						}
					});
					dialog.create().show();
				} catch (Exception e) {
					_showProgressDialog(false, "", "");
					dialog.setTitle("Erreur");
					dialog.setMessage(_message);
					dialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface _dialog, int _which) {
						}
					});
					dialog.create().show();
				}
			}
		};
		
		// Reads byte counts only; the visible upload bar shows the file size and name set in
		// _upload, not progress.
		_storage_upload_progress_listener = new OnProgressListener<UploadTask.TaskSnapshot>() {
			@Override
			public void onProgress(UploadTask.TaskSnapshot _param1) {
				double _progress = _param1.getBytesTransferred();
				double _max = _param1.getTotalByteCount();
			}
		};
		
		_storage_download_progress_listener = new OnProgressListener<FileDownloadTask.TaskSnapshot>() {
			@Override
			public void onProgress(FileDownloadTask.TaskSnapshot _param1) {
				double _progress = _param1.getBytesTransferred();
				double _max = _param1.getTotalByteCount();
			}
		};
		
		_storage_upload_success_listener = new OnCompleteListener<Uri>() {
			@Override
			public void onComplete(Task<Uri> _param1) {
				final String _filePath = _param1.getResult().toString();
			}
		};
		
		_storage_download_success_listener = new OnSuccessListener<FileDownloadTask.TaskSnapshot>() {
			@Override
			public void onSuccess(FileDownloadTask.TaskSnapshot _param1) {
				final long _totalByteCount = _param1.getTotalByteCount();
			}
		};
		
		_storage_delete_success_listener = new OnSuccessListener<Object>() {
			@Override
			public void onSuccess(Object _param1) {
			}
		};
		
		// Reads the failure message and shows nothing itself.
		_storage_failure_listener = new OnFailureListener() {
			@Override
			public void onFailure(Exception _param1) {
				final String _message = _param1.getMessage();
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
		notification.addChildEventListener(_notification_child_listener);
		
		_devtrack_child_listener = new ChildEventListener() {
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
		devtrack.addChildEventListener(_devtrack_child_listener);
		
		// Each interstitial that loads is shown at once, and _load_more_data requests one on every
		// list reload, so any reload can show an ad.
		_inter_interstitial_ad_load_callback = new InterstitialAdLoadCallback() {
			@Override
			public void onAdLoaded(InterstitialAd loadedAd) {
				inter = loadedAd;
				if (inter != null) {
					inter.show(SecondaireclassActivity.this);
				} else {
					SketchwareUtil.showMessage(getApplicationContext(), "Error: InterstitialAd inter hasn't been loaded yet!");
				}
			}
			
			@Override
			public void onAdFailedToLoad(LoadAdError loadAdError) {
				int errorCode = loadAdError.getCode();
				String error = loadAdError.getMessage();
			}
		};
		
		_inter_full_screen_content_callback = new FullScreenContentCallback() {
			@Override
			public void onAdShowedFullScreenContent() {
			}
			
			@Override
			public void onAdDismissedFullScreenContent() {
			}
			
			@Override
			public void onAdFailedToShowFullScreenContent(AdError adError) {
				int errorCode = adError.getCode();
				String error = adError.getMessage();
			}
		};
	}
	
	private void initializeLogic() {
		// The banner ad is requested only once permissions have been handled, as this runs inside
		// initializeLogic.
		AdRequest adRequest1 = new AdRequest.Builder().build();
		adview1.loadAd(adRequest1);
		// Stays up until the list finishes loading, the no-data branch runs, or a row's getView
		// timer dismisses it.
		_showProgressDialog(true, "", "Loading...");
		// Above KitKat the status bar gets a solid colour instead of a translucent one.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
			Window w = getWindow();
			w.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			w.setStatusBarColor(0xFF24294A);
		}
		// Anonymous GradientDrawable subclass whose getIns sets radius and colour and returns
		// itself, so the rounded white background can be built in one expression.
		linear85.setBackground(new GradientDrawable() {
			public GradientDrawable getIns(int a, int b) {
				this.setCornerRadius(a);
				this.setColor(b);
				return this;
			}
		}.getIns(81, 0xFFFFFFFF));
		_removeScollBar(vscroll2);
		_removeScollBar(vscroll1);
		_getsearchDat();
		_textMarquee(edittext2Path);
		vscroll1.setVisibility(View.GONE);
		listAnnonce.setVisibility(View.VISIBLE);
		// _sallCla only appends to sallClass, so each call adds the same twenty items again.
		_sallCla();
		PointDev.setVisibility(View.VISIBLE);
		pountLsson.setVisibility(View.GONE);
		// The form defaults to the teacher's name as sender and the teacher's class as receiver.
		edittextExpedi.setText(professeur.getString("nom complet", ""));
		edittext3Desti.setText(professeur.getString("cla", ""));
		// The add bar for new devoirs and lessons is hidden for any role other than "prof".
		if (!choice.getString("choice", "").equals("prof")) {
			linear9.setVisibility(View.GONE);
		}
		// Switches the picker back to single selection for every later pick.
		fp.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, false);
		uploading = false;
		// Any failure of the upload or of getting the download URL is shown in the error dialog,
		// which also closes the progress dialog.
		_storage_custom_upload_success_listener = new OnCompleteListener<Uri>() {
			@Override
			public void onComplete(Task<Uri> task) {
				try {
					final String _path = task.getResult().toString();
					_onUploadComplete(_path);
				} catch (Exception e) {
					_showError(e.toString());
				}
			}
		};
		// Hidden until _upload shows it for a running upload.
		linear_upload_bar.setVisibility(View.GONE);
		workTask.addListenerForSingleValueEvent(new ValueEventListener() {
			@Override
			public void onDataChange(DataSnapshot _dataSnapshot) {
				loding_finish = new ArrayList<>();
				try {
					GenericTypeIndicator<HashMap<String, Object>> _ind = new GenericTypeIndicator<HashMap<String, Object>>() {};
					for (DataSnapshot _data : _dataSnapshot.getChildren()) {
						HashMap<String, Object> _map = _data.getValue(_ind);
						loding_finish.add(_map);
					}
				}
				catch (Exception _e) {
					_e.printStackTrace();
				}
			}
			@Override
			public void onCancelled(DatabaseError _databaseError) {
			}
		});
		// The header shows the student's class unless the role is "prof".
		if (!choice.getString("choice", "").equals("prof")) {
			classChoper.setText(student.getString("cla", ""));
		}
		else {
			classChoper.setText(professeur.getString("cla", ""));
		}
		// Starts the first load only when workTask has data, by clicking the devoir tab; otherwise
		// the loader and animation are removed and a message is shown.
		FirebaseDatabase.getInstance().getReference("workTask").addListenerForSingleValueEvent(new ValueEventListener() {
			@Override
			public void onDataChange(DataSnapshot _param1) {
				if (_param1.exists()) {
					linear8Dev.performClick();
				}
				else {
					_showProgressDialog(false, "", "");
					lottie2.setVisibility(View.GONE);
					SketchwareUtil.showMessage(getApplicationContext(), "Pas de données disponible");
				}
			}
			
			@Override
			public void onCancelled(DatabaseError _param1) {
				_showProgressDialog(false, "", "");
				SketchwareUtil.showMessage(getApplicationContext(), "Pas de données disponible");
			}
		});
		// Fills the shift spinner last; its selection listener copies index 0, which is "", into
		// the shift field.
		_listVacation();
	}
	
	@Override
	protected void onActivityResult(int _requestCode, int _resultCode, Intent _data) {
		
		super.onActivityResult(_requestCode, _resultCode, _data);
		
		switch (_requestCode) {
			case REQ_CD_FP:
			if (_resultCode == Activity.RESULT_OK) {
				ArrayList<String> _filePath = new ArrayList<>();
				if (_data != null) {
					// Multiple selections arrive as ClipData and a single one as getData; each URI
					// is turned into a file path.
					if (_data.getClipData() != null) {
						if(_data.getClipData().getItemCount() > 0) {
							for(int _index = 0; _index < _data.getClipData().getItemCount(); _index++) {
								ClipData.Item _item = _data.getClipData().getItemAt(_index);
								_filePath.add(FileUtil.convertUriToFilePath(getApplicationContext(), _item.getUri()));
							}
						}
					}
					else {
						_filePath.add(FileUtil.convertUriToFilePath(getApplicationContext(), _data.getData()));
					}
				}
				try {
					// When _data is null or nothing was returned, _filePath is empty, get(0)
					// throws and the catch shows the file-not-found dialog.
					path = _filePath.get(0);
					// The label is cleared first so a rejected file never leaves an earlier path
					// in place.
					edittext2Path.setText("");
					if (FileUtil.isExistFile(path)) {
						if (FileUtil.getFileLength(path) > 0) {
							// Accepts files of at most 10485760 bytes: for exactly 10485760 bytes
							// the check is 10485759 < 10485760 and passes, while 10485761 bytes
							// gives 10485760, which fails.
							if ((FileUtil.getFileLength(path)-(long)1) < 10485760) {
								edittext2Path.setText(path);
								SketchwareUtil.showMessage(getApplicationContext(), "Success");
							}
							else {
								dialog.setMessage("Le fichier est trop volumineux Max: 10 MB");
								dialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface _dialog, int _which) {
									}
								});
								// setCancelable(false) is set on the shared builder, so every
								// later dialog created from it is also non-cancelable.
								dialog.setCancelable(false);
								dialog.create().show();
							}
						}
						else {
							SketchwareUtil.showMessage(getApplicationContext(), "Cannot upload empty file");
						}
					}
					else {
						SketchwareUtil.showMessage(getApplicationContext(), "Empty File");
					}
				} catch (Exception e) {
					dialog.setMessage("Le fichier est introuvable essayer un autre Selectionneur de fichier");
					dialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface _dialog, int _which) {
						}
					});
					dialog.setCancelable(false);
					dialog.create().show();
				};
			}
			default:
			break;
		}
	}
	
	@Override
	public void onBackPressed() {
		// Back goes through the same path as the back arrow: loader, home screen chosen by role,
		// then finish.
		imageview16.performClick();
	}
	
	@Override
	public void onLowMemory() {
		// Only a toast is shown; the catch repeats it.
		super.onLowMemory();
		try {
			SketchwareUtil.showMessage(getApplicationContext(), "Memoire saturée");
		} catch (Exception e) {
			SketchwareUtil.showMessage(getApplicationContext(), "Memoire saturée");
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Both dialogs are dismissed so they do not outlive the activity's window.
		_showProgressDialog(false, "", "");
		_Custom_Loading(false);
		// Detaching the three live listeners stops database callbacks from reaching the finished
		// activity.
		workTask.removeEventListener(_workTask_child_listener);
		notification.removeEventListener(_notification_child_listener);
		devtrack.removeEventListener(_devtrack_child_listener);
		// Cancelling the shared timer drops any pending form reset or dialog dismissal.
		_timer.cancel();
	}
	
	@Override
	public void onPause()
	{
		super.onPause();
		// The banner is paused and resumed with the activity so it stops refreshing in the
		// background.
		if (adview1 != null) {
			adview1.pause();
		}
	}
	
	@Override
	public void onResume()
	{
		super.onResume();
		if (adview1 != null) {
			adview1.resume();
		}
	}
	
	/**
	 * Animates the next layout changes inside the given view; it casts to LinearLayout, so any
	 * other view type throws ClassCastException, and the double duration is truncated to
	 * milliseconds.
	 */
	public void _TransitionManager(final View _view, final double _duration) {
		LinearLayout linear = (LinearLayout) _view;
		AutoTransition autoTransition = new AutoTransition();
		autoTransition.setDuration((long)_duration);
		TransitionManager.beginDelayedTransition(linear, autoTransition);
	}
	
	
	public void _removeScollBar(final View _view) {
		_view.setVerticalScrollBarEnabled(false);
		_view.setHorizontalScrollBarEnabled(false);
	}
	
	
	/**
	 * One ProgressDialog is created on first show and reused, getting the new title and message on
	 * each call. Hiding before it exists does nothing; it can be cancelled with back but not by
	 * touching outside.
	 */
	public void _showProgressDialog(final boolean _show, final String _title, final String _message) {
		if (_show) {
			if (prog == null) {
				prog = new ProgressDialog(SecondaireclassActivity.this);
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
			if (prog != null)  {
				prog.dismiss();
			}
		}
	}
	
	
	/**
	 * Marquee scrolling only runs on a selected single-line view, hence setSelected(true); a
	 * repeat limit of -1 scrolls forever.
	 */
	public void _textMarquee(final TextView _textview) {
		_textview.setEllipsize(TextUtils.TruncateAt.MARQUEE);
		_textview.setMarqueeRepeatLimit(-1);
		_textview.setSingleLine(true);
		_textview.setSelected(true);
	}
	
	
	/**
	 * Reloads the list: requests an interstitial, refreshes any existing adapter, then reads all
	 * of workTask and filters it into mp. It never clears mp itself, so callers clear it first;
	 * otherwise rows would be added twice.
	 */
	public void _load_more_data() {
		
		AdRequest adRequest = new AdRequest.Builder().build();
		InterstitialAd.load(this, _ad_unit_id, adRequest, _inter_interstitial_ad_load_callback);
		// On the first load listview1 has no adapter yet, so the cast or call throws and the empty
		// catch skips it.
		try {
			
			((BaseAdapter)listview1.getAdapter()).notifyDataSetChanged();
		} catch (Exception e) {
			
		}
		FirebaseDatabase.getInstance().getReference("workTask").addListenerForSingleValueEvent(new ValueEventListener() {
			@Override
			public void onDataChange(DataSnapshot _param1) {
				// The existence check means the inner read sees at least one child, which is what
				// lets the final block inside the loop run.
				if (_param1.exists()) {
					try {
						_showProgressDialog(true, "", "Chargement...");
						calendar = Calendar.getInstance();
						// listmap and the counter are reset so the loop below starts at index 0 of
						// a fresh read.
						listmap.clear();
						taskCounter = 0;
						mapData.clear();
						workTask.addListenerForSingleValueEvent(new ValueEventListener() {
							@Override
							public void onDataChange(DataSnapshot _dataSnapshot) {
								listmap = new ArrayList<>();
								try {
									GenericTypeIndicator<HashMap<String, Object>> _ind = new GenericTypeIndicator<HashMap<String, Object>>() {};
									for (DataSnapshot _data : _dataSnapshot.getChildren()) {
										HashMap<String, Object> _map = _data.getValue(_ind);
										listmap.add(_map);
									}
								}
								catch (Exception _e) {
									_e.printStackTrace();
								}
								// Runs once per workTask child; after the increment, index
								// taskCounter - 1 is the current child. Example: three children
								// give indexes 0, 1 and 2, after which taskCounter equals 3 and
								// the loop stops.
								while (!(listmap.size() <= taskCounter)) {
									taskCounter++;
									switch (taskTyp) {
										case "dev":
										switch (choice.getString("choice", "")) {
											case "stud":
											// A devoir is listed for a student only if it targets
											// the student's class and its "expiration" value, read
											// as a number in the same yyyyMMdd layout, is neither
											// equal to nor lower than today's. Example: today
											// 20240503 with expiration 20240510 is listed, while
											// an expiration of 20240503 is not. A missing or
											// non-numeric "expiration" throws out of this callback,
											// which the outer catch does not cover.
											if ((listmap.get((int)(taskCounter - 1)).get("receiver").toString().equals(student.getString("cla", "")) && ((Double.parseDouble(listmap.get((int)(taskCounter - 1)).get("expiration").toString()) != Double.parseDouble(new SimpleDateFormat("yyyyMMdd").format(calendar.getTime()))) && !(Double.parseDouble(new SimpleDateFormat("yyyyMMdd").format(calendar.getTime())) > Double.parseDouble(listmap.get((int)(taskCounter - 1)).get("expiration").toString()))))) {
												// A devoir is also left out when trackKey holds this
												// student's id followed by its key, and lesson
												// entries are always left out in the devoir tab.
												if (!(trackKey.contains(student.getString("id", "").concat(listmap.get((int)(taskCounter - 1)).get("key").toString())) || listmap.get((int)(taskCounter - 1)).get("taskType").toString().equals("lesson"))) {
													mapData = new HashMap<String, Object>();
													// Each field is copied in its own try, so a missing
													// field just leaves that key out of the row instead
													// of dropping the whole row.
													try {
														mapData.put("sender", listmap.get((int)(taskCounter - 1)).get("sender").toString());
													} catch(Exception e) {}
													
													try {
														mapData.put("receiver", listmap.get((int)(taskCounter - 1)).get("receiver").toString());
													} catch(Exception e) {}
													
													try {
														mapData.put("id", listmap.get((int)(taskCounter - 1)).get("id").toString());
													} catch(Exception e) {}
													
													try {
														mapData.put("photo", listmap.get((int)(taskCounter - 1)).get("photo").toString());
													} catch(Exception e) {}
													
													try {
														mapData.put("vacation", listmap.get((int)(taskCounter - 1)).get("vacation").toString());
													} catch(Exception e) {}
													
													try {
														mapData.put("salle", listmap.get((int)(taskCounter - 1)).get("salle").toString());
													} catch(Exception e) {}
													
													try {
														mapData.put("date soumission", listmap.get((int)(taskCounter - 1)).get("date soumission").toString());
													} catch(Exception e) {}
													
													try {
														mapData.put("date", listmap.get((int)(taskCounter - 1)).get("date").toString());
													} catch(Exception e) {}
													
													try {
														mapData.put("ms", listmap.get((int)(taskCounter - 1)).get("ms").toString());
													} catch(Exception e) {}
													
													try {
														mapData.put("key", listmap.get((int)(taskCounter - 1)).get("key").toString());
													} catch(Exception e) {}
													
													try {
														mapData.put("nom complet", listmap.get((int)(taskCounter - 1)).get("nom complet").toString());
													} catch(Exception e) {}
													
													try {
														mapData.put("attachement", listmap.get((int)(taskCounter - 1)).get("attachement").toString());
													} catch(Exception e) {}
													
													try {
														mapData.put("task", listmap.get((int)(taskCounter - 1)).get("task").toString());
													} catch(Exception e) {}
													
													try {
														mapData.put("matiere", listmap.get((int)(taskCounter - 1)).get("matiere").toString());
													} catch(Exception e) {}
													
													try {
														mapData.put("expiration", listmap.get((int)(taskCounter - 1)).get("expiration").toString());
													} catch(Exception e) {}
													
													try {
														mapData.put("taskType", listmap.get((int)(taskCounter - 1)).get("taskType").toString());
													} catch(Exception e) {}
													
													mp.add(mapData);
												}
											}
											break;
											case "prof":
											// A teacher sees only devoirs sent by their own id to
											// their own class, with no expiration check, so past
											// due devoirs stay listed for them.
											if ((listmap.get((int)(taskCounter - 1)).get("receiver").toString().equals(professeur.getString("cla", "")) && ((listmap.get((int)(taskCounter - 1)).get("sender").toString().equals(professeur.getString("id", ""))) && listmap.get((int)(taskCounter - 1)).get("taskType").toString().equals("devoir")))) {
												mapData = new HashMap<String, Object>();
												try {
													mapData.put("sender", listmap.get((int)(taskCounter - 1)).get("sender").toString());
												} catch(Exception e) {}
												
												try {
													mapData.put("receiver", listmap.get((int)(taskCounter - 1)).get("receiver").toString());
												} catch(Exception e) {}
												
												try {
													mapData.put("id", listmap.get((int)(taskCounter - 1)).get("id").toString());
												} catch(Exception e) {}
												
												try {
													mapData.put("photo", listmap.get((int)(taskCounter - 1)).get("photo").toString());
												} catch(Exception e) {}
												
												try {
													mapData.put("vacation", listmap.get((int)(taskCounter - 1)).get("vacation").toString());
												} catch(Exception e) {}
												
												try {
													mapData.put("salle", listmap.get((int)(taskCounter - 1)).get("salle").toString());
												} catch(Exception e) {}
												
												try {
													mapData.put("date soumission", listmap.get((int)(taskCounter - 1)).get("date soumission").toString());
												} catch(Exception e) {}
												
												try {
													mapData.put("date", listmap.get((int)(taskCounter - 1)).get("date").toString());
												} catch(Exception e) {}
												
												try {
													mapData.put("ms", listmap.get((int)(taskCounter - 1)).get("ms").toString());
												} catch(Exception e) {}
												
												try {
													mapData.put("key", listmap.get((int)(taskCounter - 1)).get("key").toString());
												} catch(Exception e) {}
												
												try {
													mapData.put("nom complet", listmap.get((int)(taskCounter - 1)).get("nom complet").toString());
												} catch(Exception e) {}
												
												try {
													mapData.put("attachement", listmap.get((int)(taskCounter - 1)).get("attachement").toString());
												} catch(Exception e) {}
												
												try {
													mapData.put("task", listmap.get((int)(taskCounter - 1)).get("task").toString());
												} catch(Exception e) {}
												
												try {
													mapData.put("matiere", listmap.get((int)(taskCounter - 1)).get("matiere").toString());
												} catch(Exception e) {}
												
												try {
													mapData.put("expiration", listmap.get((int)(taskCounter - 1)).get("expiration").toString());
												} catch(Exception e) {}
												
												try {
													mapData.put("taskType", listmap.get((int)(taskCounter - 1)).get("taskType").toString());
												} catch(Exception e) {}
												
												mp.add(mapData);
											}
											break;
											// Any other role adds nothing for this child.
											default:
											break;
										}
										break;
										case "les":
										switch (choice.getString("choice", "")) {
											case "prof":
											// Same rule as the teacher's devoir branch, but for
											// entries whose taskType is "lesson".
											if ((listmap.get((int)(taskCounter - 1)).get("receiver").toString().equals(professeur.getString("cla", "")) && ((listmap.get((int)(taskCounter - 1)).get("sender").toString().equals(professeur.getString("id", ""))) && listmap.get((int)(taskCounter - 1)).get("taskType").toString().equals("lesson")))) {
												mapData = new HashMap<String, Object>();
												try {
													mapData.put("sender", listmap.get((int)(taskCounter - 1)).get("sender").toString());
												} catch(Exception e) {}
												
												try {
													mapData.put("receiver", listmap.get((int)(taskCounter - 1)).get("receiver").toString());
												} catch(Exception e) {}
												
												try {
													mapData.put("id", listmap.get((int)(taskCounter - 1)).get("id").toString());
												} catch(Exception e) {}
												
												try {
													mapData.put("photo", listmap.get((int)(taskCounter - 1)).get("photo").toString());
												} catch(Exception e) {}
												
												try {
													mapData.put("vacation", listmap.get((int)(taskCounter - 1)).get("vacation").toString());
												} catch(Exception e) {}
												
												try {
													mapData.put("salle", listmap.get((int)(taskCounter - 1)).get("salle").toString());
												} catch(Exception e) {}
												
												try {
													mapData.put("date soumission", listmap.get((int)(taskCounter - 1)).get("date soumission").toString());
												} catch(Exception e) {}
												
												try {
													mapData.put("date", listmap.get((int)(taskCounter - 1)).get("date").toString());
												} catch(Exception e) {}
												
												try {
													mapData.put("ms", listmap.get((int)(taskCounter - 1)).get("ms").toString());
												} catch(Exception e) {}
												
												try {
													mapData.put("key", listmap.get((int)(taskCounter - 1)).get("key").toString());
												} catch(Exception e) {}
												
												try {
													mapData.put("nom complet", listmap.get((int)(taskCounter - 1)).get("nom complet").toString());
												} catch(Exception e) {}
												
												try {
													mapData.put("attachement", listmap.get((int)(taskCounter - 1)).get("attachement").toString());
												} catch(Exception e) {}
												
												try {
													mapData.put("task", listmap.get((int)(taskCounter - 1)).get("task").toString());
												} catch(Exception e) {}
												
												try {
													mapData.put("matiere", listmap.get((int)(taskCounter - 1)).get("matiere").toString());
												} catch(Exception e) {}
												
												try {
													mapData.put("expiration", listmap.get((int)(taskCounter - 1)).get("expiration").toString());
												} catch(Exception e) {}
												
												try {
													mapData.put("taskType", listmap.get((int)(taskCounter - 1)).get("taskType").toString());
												} catch(Exception e) {}
												
												mp.add(mapData);
											}
											break;
											case "stud":
											// A lesson is listed for a student under the same
											// class and expiration rule as a devoir, and a missing
											// or non-numeric expiration throws here as well.
											if ((listmap.get((int)(taskCounter - 1)).get("receiver").toString().equals(student.getString("cla", "")) && ((Double.parseDouble(listmap.get((int)(taskCounter - 1)).get("expiration").toString()) != Double.parseDouble(new SimpleDateFormat("yyyyMMdd").format(calendar.getTime()))) && !(Double.parseDouble(new SimpleDateFormat("yyyyMMdd").format(calendar.getTime())) > Double.parseDouble(listmap.get((int)(taskCounter - 1)).get("expiration").toString()))))) {
												// Untracked entries only, and devoir entries are
												// always left out in the lesson tab.
												if (!(trackKey.contains(student.getString("id", "").concat(listmap.get((int)(taskCounter - 1)).get("key").toString())) || listmap.get((int)(taskCounter - 1)).get("taskType").toString().equals("devoir"))) {
													mapData = new HashMap<String, Object>();
													try {
														mapData.put("sender", listmap.get((int)(taskCounter - 1)).get("sender").toString());
													} catch(Exception e) {}
													
													try {
														mapData.put("receiver", listmap.get((int)(taskCounter - 1)).get("receiver").toString());
													} catch(Exception e) {}
													
													try {
														mapData.put("id", listmap.get((int)(taskCounter - 1)).get("id").toString());
													} catch(Exception e) {}
													
													try {
														mapData.put("photo", listmap.get((int)(taskCounter - 1)).get("photo").toString());
													} catch(Exception e) {}
													
													try {
														mapData.put("vacation", listmap.get((int)(taskCounter - 1)).get("vacation").toString());
													} catch(Exception e) {}
													
													try {
														mapData.put("salle", listmap.get((int)(taskCounter - 1)).get("salle").toString());
													} catch(Exception e) {}
													
													try {
														mapData.put("date soumission", listmap.get((int)(taskCounter - 1)).get("date soumission").toString());
													} catch(Exception e) {}
													
													try {
														mapData.put("date", listmap.get((int)(taskCounter - 1)).get("date").toString());
													} catch(Exception e) {}
													
													try {
														mapData.put("ms", listmap.get((int)(taskCounter - 1)).get("ms").toString());
													} catch(Exception e) {}
													
													try {
														mapData.put("key", listmap.get((int)(taskCounter - 1)).get("key").toString());
													} catch(Exception e) {}
													
													try {
														mapData.put("nom complet", listmap.get((int)(taskCounter - 1)).get("nom complet").toString());
													} catch(Exception e) {}
													
													try {
														mapData.put("attachement", listmap.get((int)(taskCounter - 1)).get("attachement").toString());
													} catch(Exception e) {}
													
													try {
														mapData.put("task", listmap.get((int)(taskCounter - 1)).get("task").toString());
													} catch(Exception e) {}
													
													try {
														mapData.put("matiere", listmap.get((int)(taskCounter - 1)).get("matiere").toString());
													} catch(Exception e) {}
													
													try {
														mapData.put("expiration", listmap.get((int)(taskCounter - 1)).get("expiration").toString());
													} catch(Exception e) {}
													
													try {
														mapData.put("taskType", listmap.get((int)(taskCounter - 1)).get("taskType").toString());
													} catch(Exception e) {}
													
													mp.add(mapData);
												}
											}
											break;
											default:
											break;
										}
										break;
										default:
										break;
									}
									// True only on the last pass of the loop, so the list is bound
									// once after every child has been checked.
									if (listmap.size() == taskCounter) {
										_showProgressDialog(false, "", "");
										lottie2.setVisibility(View.GONE);
										// The scroll position is saved before the adapter is
										// replaced and restored after, so a reload does not jump
										// back to the top.
										Parcelable lisState = listview1.onSaveInstanceState();
										// Push keys sort by creation time and children are read in
										// key order, so reversing puts the newest entry first.
										Collections.reverse(mp);
										// save is written after the reversal, so search results
										// keep the newest-first order.
										save = new Gson().toJson(mp);
										listview1.setAdapter(new Listview1Adapter(mp));
										((BaseAdapter)listview1.getAdapter()).notifyDataSetChanged();
										listview1.onRestoreInstanceState(lisState);
									}
								}
							}
							@Override
							public void onCancelled(DatabaseError _databaseError) {
							}
						});
					} catch (Exception e) {
						// If setting up the reload throws, the activity restarts itself with
						// CLEAR_TOP and finishes this instance.
						intent.setClass(getApplicationContext(), SecondaireclassActivity.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);
						finish();
					}
				}
				else {
					_showProgressDialog(false, "", "");
					SketchwareUtil.showMessage(getApplicationContext(), "No Data");
				}
			}
			@Override
			public void onCancelled(DatabaseError _param1) {
				SketchwareUtil.showMessage(getApplicationContext(), "Pas de données disponible");
				_showProgressDialog(false, "", "");
			}
		});
	}
	
	
	public void _Extra() {
	}
	
	
	/**
	 * Reads the whole file into one array sized by File.length with a single read call and returns
	 * it as Base64 text; on a missing file or read error it shows a toast and returns "".
	 */
	public String readFileBase64(String filePath) {
		String base64Content = "";
		File file = new File(filePath);
		try (FileInputStream fis = new FileInputStream(file)) {
			byte[] byteArray = new byte[(int) file.length()];
			fis.read(byteArray);
			byte[] base64Bytes = Base64.encodeBase64(byteArray);
			base64Content = new String(base64Bytes);
			
			} catch (FileNotFoundException e) {
			SketchwareUtil.showMessage(getApplicationContext(), "File not found" + e);
			} catch (IOException e) {
			SketchwareUtil.showMessage(getApplicationContext(), "Exception while reading the File " + e);
		}
		return base64Content;
	}
	
	
	public void haha_lol() {
		
	}
	
	
	/**
	 * Called from getView, so the loading animation disappears as soon as the first row is bound.
	 */
	public void _stopLod() {
		lottie2.setVisibility(View.GONE);
	}
	
	
	/**
	 * Upload counterpart of button2's direct send: it writes the entry with the download URL as
	 * attachment, pushes the class notification and resets the form after a delay.
	 */
	public void _onUploadComplete(final String _downloadUrl) {
		uploading = false;
		calendar = Calendar.getInstance();
		// A new push key is taken even in edit mode; it becomes the child key only when modifier54
		// is not "true".
		keyData = workTask.push().getKey();
		map = new HashMap<>();
		map.put("sender", professeur.getString("id", ""));
		map.put("receiver", edittext3Desti.getText().toString());
		map.put("id", professeur.getString("id", ""));
		map.put("photo", professeur.getString("photo", ""));
		map.put("vacation", edittext2Vacation.getText().toString());
		map.put("salle", edittext3SalleNumber.getText().toString());
		map.put("date soumission", edittextDateSoumission.getText().toString());
		map.put("date", new SimpleDateFormat("E, dd MMM yyyy ").format(calendar.getTime()));
		map.put("ms", String.valueOf(calendar.getTimeInMillis()));
		if (modifier54.equals("true")) {
			map.put("key", keyTask2);
		}
		else {
			map.put("key", keyData);
		}
		map.put("attachement", _downloadUrl);
		map.put("task", edittextDescrip.getText().toString());
		map.put("matiere", editMatiere.getText().toString());
		map.put("expiration", datelimit);
		map.put("nom complet", professeur.getString("nom complet", ""));
		if (choic.equals("dev")) {
			map.put("taskType", "devoir");
			prof.put("msg", "Vous avez un nouveau devoir");
		}
		else {
			if (choic.equals("les")) {
				map.put("taskType", "lesson");
				prof.put("msg", "Vous avez une nouvelle leçon");
			}
		}
		// In edit mode the existing child is updated and keyTask2 is emptied, so a later send
		// creates a new entry unless edit mode is entered again.
		if (modifier54.equals("true")) {
			workTask.child(keyTask2).updateChildren(map);
			keyTask2 = "";
		}
		else {
			workTask.child(keyData).updateChildren(map);
		}
		map.clear();
		keyMsg = notification.push().getKey();
		prof = new HashMap<>();
		calendar = Calendar.getInstance();
		prof.put("date", new SimpleDateFormat("E, dd MMM yyyy ").format(calendar.getTime()));
		prof.put("sender", edittextExpedi.getText().toString());
		if (choic.equals("dev")) {
			prof.put("msg", "Vous avez un nouveau devoir");
		}
		else {
			if (choic.equals("les")) {
				prof.put("msg", "Vous avez une nouvelle leçon");
			}
		}
		prof.put("receiver", edittext3Desti.getText().toString());
		map.put("ms", String.valueOf(calendar.getTimeInMillis()));
		prof.put("key", keyMsg);
		SketchwareUtil.showMessage(getApplicationContext(), "Sent..");
		notification.child(keyMsg).updateChildren(prof);
		prof.clear();
		// After three seconds the progress dialog closes, the edit state and form are cleared, the
		// upload bar is hidden, and the matching tab is clicked so the list reloads.
		timer = new TimerTask() {
			@Override
			public void run() {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						_showProgressDialog(false, "", "");
						sender2 = "";
						receiver2 = "";
						matiere2 = "";
						task2 = "";
						dateSoumission2 = "";
						keyTask2 = "";
						modifier54 = "";
						SketchwareUtil.showMessage(getApplicationContext(), "Uploaded successfully!");
						linear_upload_bar.setVisibility(View.GONE);
						edittext2Path.setText("");
						editMatiere.setText("");
						edittextDescrip.setText("");
						edittextDateSoumission.setText("");
						if (choic.equals("dev")) {
							_TransitionManager(linear3, 500);
							taskTyp = "dev";
							vscroll1.setVisibility(View.GONE);
							listAnnonce.setVisibility(View.VISIBLE);
							pountLsson.setVisibility(View.GONE);
							PointDev.setVisibility(View.VISIBLE);
							linear8Dev.performClick();
						}
						else {
							if (choic.equals("les")) {
								taskTyp = "les";
								_TransitionManager(linear3, 500);
								pountLsson.setVisibility(View.VISIBLE);
								PointDev.setVisibility(View.GONE);
								vscroll1.setVisibility(View.GONE);
								listAnnonce.setVisibility(View.VISIBLE);
								linear7Lessn.performClick();
							}
						}
					}
				});
			}
		};
		_timer.schedule(timer, 3000);
	}
	
	
	/**
	 * Closes the progress dialog and upload bar before showing the message in the shared dialog;
	 * the catch repeats the same steps.
	 */
	public void _showError(final String _message) {
		try {
			_showProgressDialog(false, "", "");
			linear_upload_bar.setVisibility(View.GONE);
			dialog.setTitle("Erreur");
			dialog.setMessage(_message);
			dialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface _dialog, int _which) {
				}
			});
			dialog.create().show();
		} catch (Exception e) {
			_showProgressDialog(false, "", "");
			linear_upload_bar.setVisibility(View.GONE);
			dialog.setTitle("Erreur");
			dialog.setMessage(_message);
			dialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface _dialog, int _which) {
				}
			});
			dialog.create().show();
		}
	}
	
	
	/**
	 * Uploads one local file to the Storage folder and hands the resulting download URL to
	 * _onUploadComplete through the custom complete listener.
	 */
	public void _upload(final String _filePath) {
		error = false;
		r = SketchwareUtil.getRandom(1, 10000);
		// The object name is a random number followed by "_" and the file's last path segment; for
		// example r = 4821 and "/sdcard/notes.pdf" give "4821_notes.pdf". The path field now holds
		// that object name instead of the local path.
		path = String.valueOf((long)(r)).concat("_".concat(Uri.parse(_filePath).getLastPathSegment()));
		try {
			// putFile can throw at once, for example on an unusable URI; the catch marks error so
			// the finally block attaches no listeners.
			uploadTask1 = storage.child(path).putFile(Uri.fromFile(new File(_filePath)));
		} catch (Exception _e) {
			error = true;
			_showError(_e.toString());
		}
		finally {
			if (!error) {
				uploading = true;
				// The upload bar shows the file size formatted by _convertSize and the file name.
				_convertSize(FileUtil.getFileLength(_filePath));
				linear_upload_bar.setVisibility(View.VISIBLE);
				textview29.setText(returnSize);
				textview28.setText(Uri.parse(_filePath).getLastPathSegment());
				// After the upload the continuation asks for the download URL of the same object
				// name; the custom listener set in initializeLogic receives that URL or the error.
				uploadTask1.addOnFailureListener(_storage_failure_listener)
				.addOnProgressListener(_storage_upload_progress_listener)
				.continueWithTask(new Continuation<UploadTask.TaskSnapshot, Task<Uri>>() {
					@Override
					public Task<Uri> then(Task<UploadTask.TaskSnapshot> task) throws Exception {
						return storage.child(path).getDownloadUrl(); } })
				.addOnCompleteListener(_storage_custom_upload_success_listener);
			}
		}
	}
	
	
	public void _init() {
	}
	
	
	/**
	 * Uses decimal units with steps of 1000 and two decimals in the default locale. Examples: 999
	 * gives "999 B", 1000 gives "1.00 KB", and 2500000 gives "2.50 MB".
	 */
	public void _convertSize(final double _size) {
		if (_size < 1000) {
			returnSize = String.valueOf((long)(_size)).concat(" B");
		}
		else {
			if (_size < 1000000) {
				returnSize = new DecimalFormat("0.00").format(_size / 1000).concat(" KB");
			}
			else {
				if (_size < 1000000000) {
					returnSize = new DecimalFormat("0.00").format(_size / 1000000).concat(" MB");
				}
				else {
					returnSize = new DecimalFormat("0.00").format(_size / 1000000000).concat(" GB");
				}
			}
		}
	}
	
	
	/**
	 * Opens the form for the entry picked by a long press, through addDev or addLesson according
	 * to tasktype2, and fills it from the fields that long press stored. A tasktype2 other than
	 * "devoir" or "lesson" only sets path22.
	 */
	public void _modifie() {
		path22 = "true";
		if (tasktype2.equals("devoir")) {
			// performClick only shows the confirmation dialog, so the fields set below are already
			// in the form when the teacher confirms.
			addDev.performClick();
			edittextExpedi.setText(sender2);
			edittext3Desti.setText(receiver2);
			editMatiere.setText(matiere2);
			edittextDescrip.setText(task2);
			// The due date and attachment are always cleared in edit mode, so the teacher must
			// pick the due date again before sending, and the attachment again if one is wanted.
			edittextDateSoumission.setText("");
			edittext2Path.setText("");
		}
		else {
			if (tasktype2.equals("lesson")) {
				addLesson.performClick();
				edittextExpedi.setText(sender2);
				edittext3Desti.setText(receiver2);
				editMatiere.setText(matiere2);
				edittextDescrip.setText(task2);
				edittextDateSoumission.setText("");
				edittext2Path.setText("");
			}
		}
	}
	
	
	/**
	 * Turns an epoch time in milliseconds into a French relative label in the view. Example: a
	 * difference of 3 hours is 10800000 ms, at least 90 minutes and under 24 hours, so it reads
	 * "Il y a 3 heure(s)".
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
		// Any difference under one minute, including a time in the future that gives a negative
		// difference, shows "Maintenant".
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
							// From 24 hours up to just under 48 the label is "hier"; from 48 hours
							// the whole number of days is shown, so 72 hours gives "Il y a 3
							// jour(s)" and sets daysLimit to "3".
							if (diff < 48 * HOUR_MILLIS) {
								result = "hier";
								}
							else {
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
	
	
	public void _getsearchDat() {
		getSearchDat = 1d;
	}
	
	
	/**
	 * Fills the room spinner with twenty items, index 0 being the placeholder that the send
	 * validation rejects.
	 */
	public void _sallCla() {
		sallClass.add("Numéro de la salle");
		sallClass.add("Salle A");
		sallClass.add("Salle B");
		sallClass.add("Salle C");
		sallClass.add("Salle D");
		sallClass.add("Salle E");
		sallClass.add("Salle F");
		sallClass.add("Salle 1ère AF");
		sallClass.add("Salle 2ème AF");
		sallClass.add("Salle 3ème AF");
		sallClass.add("Salle 4ème AF");
		sallClass.add("Salle 5ème AF");
		sallClass.add("Salle 6ème AF");
		sallClass.add("Salle 7ème AF");
		sallClass.add("Salle 8ème AF");
		sallClass.add("Salle 9ème AF");
		sallClass.add("Salle NS1");
		sallClass.add("Salle NS2");
		sallClass.add("Salle NS3");
		sallClass.add("Salle NS4");
		spinner1.setAdapter(new ArrayAdapter<String>(getBaseContext(), android.R.layout.simple_spinner_dropdown_item, sallClass));
		spinner1.setSelection(0);
	}
	
	
	/**
	 * Fills the shift spinner with four items, where index 0 is an empty entry.
	 */
	public void _listVacation() {
		vacationList.add("");
		vacationList.add("AM");
		vacationList.add("PM");
		vacationList.add("Soir");
		spinner2.setAdapter(new ArrayAdapter<String>(getBaseContext(), android.R.layout.simple_spinner_dropdown_item, vacationList));
		spinner2.setSelection(0);
	}
	
	
	public void _DateDialog(final TextView _textview) {
		showDatePicker(
			new DatePickerDialog.OnDateSetListener() {
				@Override
				public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
					// The visible date is not padded and is in day/month/year order, so 3 February
					// 2024 shows "3/2/2024"; monthOfYear is zero-based, hence the + 1.
					_textview.setText(new StringBuilder().append(dayOfMonth).append("/").append((monthOfYear + 1)).append("/").append(year).toString());
					// datelimit is stored as yyyyMMdd
					if (String.valueOf(dayOfMonth).length() == 1 && String.valueOf((monthOfYear + 1)).length() == 1) {
						// Day and month both have one digit, so both get a leading zero. Example:
						// 3 February 2024 gives "20240203".
						datelimit = String.valueOf(year).concat("0".concat(String.valueOf((monthOfYear + 1)).concat("0".concat(String.valueOf(dayOfMonth)))));
					}
					else {
						// Two-digit day and one-digit month, so only the month is padded. Example:
						// 15 March 2024 gives "20240315".
						if (String.valueOf(dayOfMonth).length() == 2 && String.valueOf((monthOfYear + 1)).length() == 1) {
							datelimit = String.valueOf(year).concat("0".concat(String.valueOf((monthOfYear + 1)).concat("".concat(String.valueOf(dayOfMonth)))));
						}
						else {
							// One-digit day and two-digit month, so only the day is padded.
							// Example: 7 October 2024 gives "20241007".
							if (String.valueOf(dayOfMonth).length() == 1 && String.valueOf((monthOfYear + 1)).length() == 2) {
								datelimit = String.valueOf(year).concat("".concat(String.valueOf((monthOfYear + 1)).concat("0".concat(String.valueOf(dayOfMonth)))));
							}
							else {
								// Day and month both have two digits, so no padding is needed.
								// Example: 25 December 2024 gives "20241225".
								datelimit = String.valueOf(year).concat(String.valueOf((monthOfYear + 1)).concat(String.valueOf(dayOfMonth)));
							}
						}
					}
				}
			}
		);
	}
	
	/**
	 * Uses the context-only DatePickerDialog constructor, which opens on the current date; the
	 * listener runs only when a date is confirmed.
	 */
	public void showDatePicker(DatePickerDialog.OnDateSetListener listener) {
		DatePickerDialog datePickerDialog = new DatePickerDialog(this);
		datePickerDialog.setOnDateSetListener(listener);
		datePickerDialog.show();
	}
	
	
	/**
	 * Loads the devtrack keys into trackKey before the list is filtered, then calls
	 * _load_more_data. When devtrack is empty or the read is cancelled it still loads the list,
	 * clearing mp first so rows are not added twice.
	 */
	public void _devTrack() {
		FirebaseDatabase.getInstance().getReference("devtrack").addListenerForSingleValueEvent(new ValueEventListener() {
			@Override
			public void onDataChange(DataSnapshot _param1) {
				if (_param1.exists()) {
					// All lists, counters and scratch maps are reset here because _load_more_data
					// appends to mp and does not clear it.
					dataTracker.clear();
					trackKey.clear();
					mp.clear();
					listmap.clear();
					dataTracker.clear();
					counterTemporary = 0;
					taskCounter = 0;
					map.clear();
					mapData.clear();
					prof.clear();
					devtrack.addListenerForSingleValueEvent(new ValueEventListener() {
						@Override
						public void onDataChange(DataSnapshot _dataSnapshot) {
							dataTracker = new ArrayList<>();
							try {
								GenericTypeIndicator<HashMap<String, Object>> _ind = new GenericTypeIndicator<HashMap<String, Object>>() {};
								for (DataSnapshot _data : _dataSnapshot.getChildren()) {
									HashMap<String, Object> _map = _data.getValue(_ind);
									dataTracker.add(_map);
								}
							}
							catch (Exception _e) {
								_e.printStackTrace();
							}
							// Copies each child's "key" in order; a child without "key" throws out
							// of this callback before the list is loaded.
							while (!(dataTracker.size() <= counterTemporary)) {
								counterTemporary++;
								trackKey.add(dataTracker.get((int)(counterTemporary - 1)).get("key").toString());
							}
							// Always true once the loop ends, including when devtrack had no
							// children, so the list load always follows.
							if (dataTracker.size() == counterTemporary) {
								_load_more_data();
							}
						}
						@Override
						public void onCancelled(DatabaseError _databaseError) {
						}
					});
				}
				else {
					mp.clear();
					_load_more_data();
				}
			}
			
			@Override
			public void onCancelled(DatabaseError _param1) {
				SketchwareUtil.showMessage(getApplicationContext(), "Pas de données disponible");
				mp.clear();
				_load_more_data();
			}
		});
	}
	
	
	/**
	 * Non-cancelable loader with a transparent window; the title feature is requested once, when
	 * it is created, and each show inflates custom_dialog again and sets it as the content.
	 */
	public void _Custom_Loading(final boolean _show) {
		if (_show) {
			if (coreprog == null) {
				coreprog = new ProgressDialog(SecondaireclassActivity.this);
				coreprog.setCancelable(false);
				coreprog.setCanceledOnTouchOutside(false);
				coreprog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				coreprog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			}
			coreprog.setMessage(null);
			coreprog.show();
			View _view = getLayoutInflater().inflate(R.layout.custom_dialog, null);
			LinearLayout linear_base = (LinearLayout) _view.findViewById(R.id.linear_base);
			GradientDrawable gd = new GradientDrawable();
			gd.setColor(Color.parseColor("#00000000"));
			gd.setCornerRadius(100f);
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
	 * Inclusive on both ends: getRandom(1, 3) is nextInt(3) + 1, so it returns 1, 2 or 3.
	 */
	@Deprecated
	public int getRandom(int _min, int _max) {
		Random random = new Random();
		return random.nextInt(_max - _min + 1) + _min;
	}
	
	/**
	 * Returns the positions that are checked at the moment, as doubles; positions with a false
	 * value in the sparse array are skipped.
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
	
	@Deprecated
	public float getDip(int _input){
		// Converts dp to pixels with the current display density.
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
	 * Binds the rows of mp to the task layout, with buttons that depend on the role: a student
	 * opens or does the task, a teacher opens, edits or deletes it.
	 */
	public class Listview1Adapter extends BaseAdapter {
		
		ArrayList<HashMap<String, Object>> _data;
		
		public Listview1Adapter(ArrayList<HashMap<String, Object>> _arr) {
			_data = _arr;
		}
		
		@Override
		public int getCount() {
			// The count comes from _data while getView reads mp; every adapter in this activity is
			// built from mp, so both name the same list.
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
			// Recycled row views are reused, and every listener is set again on each bind so it
			// captures the current position.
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
			final TextView DateSoumis = (TextView) _view.findViewById(R.id.soumissionDat);
			final TextView textview2TimAgo = (TextView) _view.findViewById(R.id.textview2TimAgo);
			final TextView textview2TrckngNmber = (TextView) _view.findViewById(R.id.textview2TrckngNmber);
			final ImageView imageview16 = (ImageView) _view.findViewById(R.id.imageview16);
			final Button button2Opn = (Button) _view.findViewById(R.id.button2Opn);
			final Button button3Delet = (Button) _view.findViewById(R.id.button3Delet);
			final Button button1Modifier = (Button) _view.findViewById(R.id.button1Modifier);
			final Button button1Rap = (Button) _view.findViewById(R.id.button1Rap);
			// The report button is always hidden in this list.
			button1Rap.setVisibility(View.GONE);
			// Each bind schedules a task that closes the progress dialog three seconds later,
			// which is what dismisses the loader once rows appear; the shared timer field is
			// overwritten on each call.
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
			// Same inline GradientDrawable helper as in initializeLogic, giving each button its
			// rounded background and colour.
			button2Opn.setBackground(new GradientDrawable() {
				public GradientDrawable getIns(int a, int b) {
					this.setCornerRadius(a);
					this.setColor(b);
					return this;
				}
			}.getIns(81, 0xFFFFFFFF));
			button3Delet.setBackground(new GradientDrawable() {
				public GradientDrawable getIns(int a, int b) {
					this.setCornerRadius(a);
					this.setColor(b);
					return this;
				}
			}.getIns(81, 0xFF634AE6));
			button1Modifier.setBackground(new GradientDrawable() {
				public GradientDrawable getIns(int a, int b) {
					this.setCornerRadius(a);
					this.setColor(b);
					return this;
				}
			}.getIns(81, 0xFFFFAB00));
			textview2TrckngNmber.setText("Powered by Example Labs");
			_stopLod();
			linear1.setElevation((float)24);
			// Every bind replays a 700 ms slide-in animation on the row's card.
			Animation linear7A = AnimationUtils.loadAnimation(getApplicationContext(), android.R.anim.slide_in_left);
			linear7A.setDuration(700); 
			linear7.startAnimation(linear7A);
			circleimageview1.setBorderColor(0);
			circleimageview1.setBorderWidth(2);
			// Student rows: open is shown, edit is hidden and delete is hidden just below, and the
			// time-ago label is not filled.
			if (choice.getString("choice", "").equals("stud")) {
				calendar = Calendar.getInstance();
				linear7.setVisibility(View.VISIBLE);
				button2Opn.setVisibility(View.VISIBLE);
				button1Modifier.setVisibility(View.GONE);
				Matiere.setText(mp.get(_position).get("matiere").toString());
				try {
					text_SalleInfo.setText(mp.get(_position).get("salle").toString().concat(":".concat(mp.get(_position).get("receiver").toString())));
				} catch(Exception e) {
					text_SalleInfo.setText(mp.get(_position).get("receiver").toString());
				}
				
				try {
					textview1Msg.setText(mp.get(_position).get("task").toString());
				} catch(Exception e) {
					textview1Msg.setText("Error in loading");
				}
				
				try {
					senderText.setText(mp.get(_position).get("sender").toString());
				} catch(Exception e) {
					senderText.setText("Error");
				}
				
				try {
					textview3Date.setText(mp.get(_position).get("date").toString());
				} catch(Exception e) {
					textview3Date.setText("Date Error");
				}
				
				try {
					textview1.setText(mp.get(_position).get("nom complet").toString());
				} catch(Exception e) {
					textview1.setText(mp.get(_position).get("sender").toString());
				}
				
				try {
					DateSoumis.setText(" Date de remise: ".concat(mp.get(_position).get("date soumission").toString()));
				} catch(Exception e) {
					DateSoumis.setText("Date Error");
				}
				
				try {
					Glide.with(getApplicationContext()).load(Uri.parse(mp.get(_position).get("photo").toString())).into(circleimageview1);
				} catch(Exception e) {
					circleimageview1.setImageResource(R.drawable.phyhy);
				}
				
				button3Delet.setVisibility(View.GONE);
				// In the lesson tab the open button appears only when there is an attachment; in
				// the devoir tab it stays visible, since a devoir without attachment opens the
				// homework screen instead.
				if (taskTyp.equals("les")) {
					if (mp.get(_position).get("attachement").toString().equals("")) {
						button2Opn.setVisibility(View.GONE);
					}
					else {
						button2Opn.setVisibility(View.VISIBLE);
					}
				}
				button2Opn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View _view) {
						calendar = Calendar.getInstance();
						// Access is refused when the expiration equals today or is earlier, in
						// yyyyMMdd compared as numbers; for example with today 20240503 an
						// expiration of 20240503 is refused and 20240504 is allowed.
						if (!((Double.parseDouble(mp.get(_position).get("expiration").toString()) != Double.parseDouble(new SimpleDateFormat("yyyyMMdd").format(calendar.getTime()))) && !(Double.parseDouble(new SimpleDateFormat("yyyyMMdd").format(calendar.getTime())) > Double.parseDouble(mp.get(_position).get("expiration").toString())))) {
							dialog.setTitle("Accès réfusé!");
							dialog.setMessage("La date limite est ecoulée.");
							dialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface _dialog, int _which) {
								}
							});
							dialog.create().show();
						}
						else {
							// With an attachment, its link is opened in one set browser package,
							// and the student's id followed by the entry key is saved as "track"
							// in the choice preferences.
							if (!mp.get(_position).get("attachement").toString().equals("")) {
								try {
									SketchwareUtil.showMessage(getApplicationContext(), "Please wait");
									intent.setAction(Intent.ACTION_VIEW);
									intent.setData(Uri.parse(mp.get(_position).get("attachement").toString()));
									intent.setPackage("com.android.chrome");
									choice.edit().putString("track", student.getString("id", "").concat(mp.get(_position).get("key").toString())).commit();
									// startActivity throws ActivityNotFoundException when that
									// package is not installed, which leads to the dialog offering
									// its store page.
									startActivity(intent);
								} catch (Exception e) {
									dialog.setMessage("Erreur\nVeuillez telecharger Google chrome sur playstore pour ouvrir ce fichier merci!");
									dialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface _dialog, int _which) {
											try {
												intent.setAction(Intent.ACTION_VIEW);
												// The package restriction left on the shared intent
												// is removed so the store link can open in any app.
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
							}
							else {
								// Without an attachment the task details are committed
								// synchronously to tache so DohomeworkActivity can read them as
								// soon as it starts.
								tache.edit().putString("nom prof", mp.get(_position).get("nom complet").toString()).commit();
								tache.edit().putString("photo prof", mp.get(_position).get("photo").toString()).commit();
								tache.edit().putString("id prof", mp.get(_position).get("sender").toString()).commit();
								tache.edit().putString("task", mp.get(_position).get("task").toString()).commit();
								tache.edit().putString("classe", mp.get(_position).get("receiver").toString()).commit();
								tache.edit().putString("matiere", mp.get(_position).get("matiere").toString()).commit();
								tache.edit().putString("salle", mp.get(_position).get("salle").toString()).commit();
								tache.edit().putString("devkey", mp.get(_position).get("key").toString()).commit();
								tache.edit().putString("vacation", mp.get(_position).get("vacation").toString()).commit();
								tache.edit().putString("track", student.getString("id", "").concat(mp.get(_position).get("key").toString())).commit();
								tache.edit().putString("classroom", "true").commit();
								// A random value from 1 to 3 only picks the transition animation;
								// each branch starts the same activity.
								randomAnim = SketchwareUtil.getRandom(1, 3);
								if (randomAnim == 1) {
									Intent intent = new Intent();
									intent.setClass(getApplicationContext(), DohomeworkActivity.class);
									startActivity(intent);
									Animatoo.animateZoom(SecondaireclassActivity.this);
								}
								if (randomAnim == 2) {
									Intent intent = new Intent();
									intent.setClass(getApplicationContext(), DohomeworkActivity.class);
									startActivity(intent);
									Animatoo.animateCard(SecondaireclassActivity.this);
								}
								if (randomAnim == 3) {
									Intent intent = new Intent();
									intent.setClass(getApplicationContext(), DohomeworkActivity.class);
									startActivity(intent);
									Animatoo.animateFade(SecondaireclassActivity.this);
								}
								in_tent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								finish();
							}
						}
					}
				});
			}
			else {
				// Teacher rows: edit and delete are shown, and open is shown only when there is an
				// attachment.
				if (choice.getString("choice", "").equals("prof")) {
					button1Modifier.setVisibility(View.VISIBLE);
					button3Delet.setVisibility(View.VISIBLE);
					button2Opn.setVisibility(View.GONE);
					Matiere.setText(mp.get(_position).get("matiere").toString());
					try {
						text_SalleInfo.setText(mp.get(_position).get("salle").toString().concat(":".concat(mp.get(_position).get("receiver").toString())));
					} catch(Exception e) {
						text_SalleInfo.setText(mp.get(_position).get("receiver").toString());
					}
					
					try {
						textview1Msg.setText(mp.get(_position).get("task").toString());
					} catch(Exception e) {
						textview1Msg.setText("Error in loading");
					}
					
					try {
						senderText.setText(mp.get(_position).get("sender").toString());
					} catch(Exception e) {
						senderText.setText("Error");
					}
					
					try {
						textview3Date.setText(mp.get(_position).get("date").toString());
					} catch(Exception e) {
						textview3Date.setText("Date Error");
					}
					
					try {
						textview1.setText(mp.get(_position).get("nom complet").toString());
					} catch(Exception e) {
						textview1.setText(mp.get(_position).get("sender").toString());
					}
					
					try {
						DateSoumis.setText(" Date de remise: ".concat(mp.get(_position).get("date soumission").toString()));
					} catch(Exception e) {
						DateSoumis.setText("Date Error");
					}
					
					try {
						Glide.with(getApplicationContext()).load(Uri.parse(mp.get(_position).get("photo").toString())).into(circleimageview1);
					} catch(Exception e) {
						circleimageview1.setImageResource(R.drawable.phyhy);
					}
					
					// The teacher's row shows how long ago the entry was sent, from the "ms"
					// field; a row without a numeric "ms" throws here.
					_GetTimeAgo(Double.parseDouble(mp.get(_position).get("ms").toString()), textview2TimAgo);
					if (!mp.get(_position).get("attachement").toString().equals("")) {
						button2Opn.setVisibility(View.VISIBLE);
					}
					else {
						button2Opn.setVisibility(View.GONE);
					}
					button2Opn.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View _view) {
							try {
								SketchwareUtil.showMessage(getApplicationContext(), "Please wait");
								intent.setAction(Intent.ACTION_VIEW);
								intent.setData(Uri.parse(mp.get(_position).get("attachement").toString()));
								intent.setPackage("com.android.chrome");
								startActivity(intent);
							} catch (Exception e) {
								dialog.setMessage("Erreur\nVeuillez telecharger Google chrome sur playstore pour l'ouvrir humblement merci de votre comprehension!");
								dialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface _dialog, int _which) {
										try {
											intent.setAction(Intent.ACTION_VIEW);
											intent.setPackage(null);
											intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.android.chrome"));
											startActivity(intent);
											finish();
										} catch (Exception e) {
											SketchwareUtil.showMessage(getApplicationContext(), "Veuillez la telecharger manuelment svp merci!");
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
						}
					});
					// Delete asks first, then removes the workTask child by the row's key, clears
					// mp and reloads, since _load_more_data appends without clearing; if anything
					// throws, the list is reloaded anyway.
					button3Delet.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View _view) {
							dialog.setTitle("Attention!");
							dialog.setMessage("Vous êtes sur le point de supprimer ce fichier?");
							dialog.setPositiveButton("Oui", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface _dialog, int _which) {
									try {
										SketchwareUtil.showMessage(getApplicationContext(), "Success");
										workTask.child(mp.get(_position).get("key").toString()).removeValue();
										mp.clear();
										_load_more_data();
									} catch (Exception e) {
										_load_more_data();
									}
								}
							});
							dialog.setNegativeButton("Annuler", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface _dialog, int _which) {
								}
							});
							dialog.create().show();
						}
					});
					// Edit starts on a long press, not a tap: the row's values and key are stored
					// and modifier54 is set to "true", so the next send updates this entry in
					// place through _modifie's form.
					button1Modifier.setOnLongClickListener(new View.OnLongClickListener() {
						@Override
						public boolean onLongClick(View _view) {
							modifier54 = "true";
							tasktype2 = mp.get(_position).get("taskType").toString();
							keyTask2 = mp.get(_position).get("key").toString();
							sender2 = mp.get(_position).get("sender").toString();
							receiver2 = mp.get(_position).get("receiver").toString();
							dateSoumission2 = mp.get(_position).get("date soumission").toString();
							matiere2 = mp.get(_position).get("matiere").toString();
							task2 = mp.get(_position).get("task").toString();
							_modifie();
							return true;
						}
					});
				}
			}
			
			return _view;
		}
	}
}
