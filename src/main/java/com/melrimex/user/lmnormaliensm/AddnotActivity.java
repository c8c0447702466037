/*
 * Lets a professor record one grade for a single student in one discipline for the current
 * academic year and term; the student was chosen earlier and stored in the "render" preferences.
 * On start a blocking loader appears and the Firebase node for the academic year is chosen. Every
 * grade record there is read, and those for this student, term, class and professor fill the list,
 * which also marks their disciplines as already graded. The "discipline" node then fills the
 * spinner with the class's disciplines for that year that have no grade yet, and picking one sets
 * the highest note allowed. The add button pushes a record into the year node, writes a
 * notification entry and reruns the whole load, while a listener on "remotePalma" sends the user
 * back to the professor home screen when the session status or authorization there excludes this
 * professor.
 */
package com.melrimex.user.lmnormaliensm;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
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
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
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

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Random;

/**
 * Screen state lives in fields shared by the UI callbacks and the asynchronous Firebase callbacks,
 * which all run on the main thread. The load chain _detectPalmaAcedem, then _getStudentData, then
 * _disciplineTraker rebuilds the list and spinner from scratch on each run, so any change to one
 * of these steps affects both startup and the refresh after each upload.
 */
public class AddnotActivity extends AppCompatActivity {
	
	/**
	 * Default database instance; every node reference below is taken from it when the activity
	 * object is constructed.
	 */
	private FirebaseDatabase _firebase = FirebaseDatabase.getInstance();
	
	/**
	 * Record for the grade being added. The add button rebuilds it and _uploadNoteToDefinedPalma
	 * adds the generated "Key", writes it and then empties it.
	 */
	private HashMap<String, Object> map = new HashMap<>();
	/**
	 * Authorization map parsed from the JSON string in the "auth" field of the "remotePalma" child
	 * named "key"; it is checked for the broadcast entry or for this professor's id.
	 */
	private HashMap<String, Object> getAuth = new HashMap<>();
	private double taskTraker = 0;
	private HashMap<String, Object> map1 = new HashMap<>();
	/**
	 * Set of disciplines that already have a grade from this professor for this student, term and
	 * class, stored with the discipline name as both key and value. _getStudentData fills it and
	 * _disciplineTraker uses it to leave those disciplines out of the spinner.
	 */
	private HashMap<String, Object> noteTraker = new HashMap<>();
	private HashMap<String, Object> mapMatieres = new HashMap<>();
	/**
	 * Coefficient of the discipline selected in the spinner, which also serves as the highest note
	 * accepted. The note field watcher compares typed values against it, and the upload stores it
	 * truncated to a whole number.
	 */
	private double getCoeff = 0;
	/**
	 * Push key generated for the last uploaded grade record. It is also written into the record as
	 * its "Key" field, so each record carries its own node name.
	 */
	private String getPalmaKey = "";
	private HashMap<String, Object> profMsg = new HashMap<>();
	/**
	 * Push key of the notification entry written after a grade upload; it is stored in the entry
	 * under "key" as well.
	 */
	private String keyMsg = "";
	private HashMap<String, Object> mapDataMatieres = new HashMap<>();
	private HashMap<String, Object> mapDataPalma = new HashMap<>();
	/**
	 * One-based counter for the scan in _disciplineTraker: it is incremented before use, so the
	 * entry examined is at index matieresCounter - 1, and the scan ends when it equals the list
	 * size.
	 */
	private double matieresCounter = 0;
	private double currentStudentDiscplCoeff = 0;
	/**
	 * One-based counter for the scan over year records in _getStudentData, used the same way as
	 * matieresCounter.
	 */
	private double chkStudentPalma = 0;
	/**
	 * Choices for the term label: a placeholder, the numbers 1 to 4 and the month names. Only the
	 * value stored in the preferences is shown from it.
	 */
	private ArrayList<String> trimes = new ArrayList<>();
	private ArrayList<HashMap<String, Object>> listStudentNotes = new ArrayList<>();
	private ArrayList<HashMap<String, Object>> render = new ArrayList<>();
	private ArrayList<HashMap<String, Object>> listMatieres = new ArrayList<>();
	/**
	 * Rows shown in listview2, each holding Discipline, Note, Coefficient and Key.
	 * Listview2Adapter reads this field directly, so it must be the list bound to that adapter.
	 */
	private ArrayList<HashMap<String, Object>> renderMatieres = new ArrayList<>();
	/**
	 * Spinner options, each holding a "discipline" name and a "coefficient" string. The selection
	 * listener indexes it by the spinner position, so it must stay the same list object that
	 * Spinner1Adapter displays.
	 */
	private ArrayList<HashMap<String, Object>> mp_matieres = new ArrayList<>();
	private ArrayList<String> availableMatieres = new ArrayList<>();
	private ArrayList<Double> availableMatieresCoeff = new ArrayList<>();
	/**
	 * Every record read from the selected academic-year node, before it is narrowed to the current
	 * student in _getStudentData.
	 */
	private ArrayList<HashMap<String, Object>> getStudentMoyenneFromPalma = new ArrayList<>();
	private ArrayList<HashMap<String, Object>> AvaliableNotes = new ArrayList<>();
	
	private LinearLayout vscroll1;
	private LinearLayout linear28;
	private LinearLayout linear1;
	private LinearLayout linear12WraperStudentInfo;
	private LinearLayout linear27;
	private LinearLayout linear29;
	private LinearLayout linear23;
	private LinearLayout linear19;
	private LinearLayout linear10;
	private ImageView imageview2;
	private TextView textview1Nam;
	private CircleImageView circleimageview1;
	private LinearLayout linear20;
	private LinearLayout linear8B;
	private LinearLayout linear7A;
	private LinearLayout linear9C;
	private ImageView imageview8;
	private TextView textview9;
	private EditText edittext2Trimestre;
	private ImageView imageview7;
	private TextView textview5;
	private EditText edittext1Annee1;
	private ImageView imageview9;
	private TextView textview7;
	private LinearLayout linear21;
	private TextView edittext3Class;
	private Spinner spinner3;
	private LinearLayout linear17DataBind;
	private LinearLayout linear14;
	private LinearLayout linear15;
	private EditText edittext3Note;
	private TextView textview17NoteSur;
	private TextView textview3ButtonAdd;
	private Spinner spinner1;
	private TextView textview2Discipl;
	private TextView textview17TrakMatiere;
	private ListView listview2;
	
	/**
	 * Preferences file "palma"; it is opened here but no value is read from it on this screen.
	 */
	private SharedPreferences palma;
	private AlertDialog.Builder dialog;
	/**
	 * Professor preferences: "id" identifies the sender of grades and the notification receiver,
	 * while "nom complet" and "cla" go into the notification text.
	 */
	private SharedPreferences prof;
	/**
	 * Student selection written by the previous screen: ID, Photo, Nom complet, Classe, Annee
	 * academique and Trimestre. These values key both the records that are read and the ones that
	 * are written.
	 */
	private SharedPreferences render2;
	
	/**
	 * Full-screen loading dialog, created on first use by _Custom_Loading and reused for each
	 * later show.
	 */
	private ProgressDialog coreprog;
	/**
	 * Separate progress dialog with a title, managed only by _showProgressDialog.
	 */
	private ProgressDialog prog;
	/**
	 * Intent reused both for the back arrow and for the back button; both lead to UistudActivity.
	 */
	private Intent intent = new Intent();
	/**
	 * Node watched for session control; only its child named "key" is acted on.
	 */
	private DatabaseReference remotePalma = _firebase.getReference("remotePalma");
	private ChildEventListener _remotePalma_child_listener;
	/**
	 * Intent used when the session check sends the user to Homprof2Activity.
	 */
	private Intent sessionIntent = new Intent();
	private Calendar calendar = Calendar.getInstance();
	/**
	 * Node "notification center", where a message entry is pushed after each grade upload.
	 */
	private DatabaseReference notification = _firebase.getReference("notification center");
	private ChildEventListener _notification_child_listener;
	/**
	 * Node holding one entry per discipline, with discipline, classe, annee academique and
	 * coefficient fields.
	 */
	private DatabaseReference discipline = _firebase.getReference("discipline");
	private ChildEventListener _discipline_child_listener;
	/**
	 * Each academic year has its own grade node, named "palma" followed by the two years without
	 * the hyphen. The year text "2023-2024", for example, selects palma20232024 in both the load
	 * and the upload switches.
	 */
	private DatabaseReference palma20192020 = _firebase.getReference("palma20192020");
	private ChildEventListener _palma20192020_child_listener;
	private DatabaseReference palma20202021 = _firebase.getReference("palma20202021");
	private ChildEventListener _palma20202021_child_listener;
	private DatabaseReference palma20212022 = _firebase.getReference("palma20212022");
	private ChildEventListener _palma20212022_child_listener;
	private DatabaseReference palma20222023 = _firebase.getReference("palma20222023");
	private ChildEventListener _palma20222023_child_listener;
	private DatabaseReference palma20232024 = _firebase.getReference("palma20232024");
	private ChildEventListener _palma20232024_child_listener;
	private DatabaseReference palma20242025 = _firebase.getReference("palma20242025");
	private ChildEventListener _palma20242025_child_listener;
	private DatabaseReference palma20252026 = _firebase.getReference("palma20252026");
	private ChildEventListener _palma20252026_child_listener;
	private DatabaseReference palma20262027 = _firebase.getReference("palma20262027");
	private ChildEventListener _palma20262027_child_listener;
	private DatabaseReference palma20272028 = _firebase.getReference("palma20272028");
	private ChildEventListener _palma20272028_child_listener;
	private DatabaseReference palma20282029 = _firebase.getReference("palma20282029");
	private ChildEventListener _palma20282029_child_listener;
	private DatabaseReference palma20292030 = _firebase.getReference("palma20292030");
	private ChildEventListener _palma20292030_child_listener;
	private DatabaseReference palma20302031 = _firebase.getReference("palma20302031");
	private ChildEventListener _palma20302031_child_listener;
	private DatabaseReference palma20312032 = _firebase.getReference("palma20312032");
	private ChildEventListener _palma20312032_child_listener;
	private DatabaseReference palma20322033 = _firebase.getReference("palma20322033");
	private ChildEventListener _palma20322033_child_listener;
	
	@Override
	protected void onCreate(Bundle _savedInstanceState) {
		// The layout must be set before initialize, because initialize looks up every view by id.
		super.onCreate(_savedInstanceState);
		setContentView(R.layout.addnot);
		initialize(_savedInstanceState);
		FirebaseApp.initializeApp(this);
		MobileAds.initialize(this);
		// Runs last, because it fills views bound in initialize and starts the asynchronous load.
		initializeLogic();
	}
	
	/**
	 * Binds views and preferences, wires the UI listeners, and attaches a child listener to each
	 * database node. Of these, only the "remotePalma" listener reacts to events.
	 */
	private void initialize(Bundle _savedInstanceState) {
		vscroll1 = (LinearLayout) findViewById(R.id.vscroll1);
		linear28 = (LinearLayout) findViewById(R.id.linear28);
		linear1 = (LinearLayout) findViewById(R.id.linear1);
		linear12WraperStudentInfo = (LinearLayout) findViewById(R.id.linear12WraperStudentInfo);
		linear27 = (LinearLayout) findViewById(R.id.linear27);
		linear29 = (LinearLayout) findViewById(R.id.linear29);
		linear23 = (LinearLayout) findViewById(R.id.linear23);
		linear19 = (LinearLayout) findViewById(R.id.linear19);
		linear10 = (LinearLayout) findViewById(R.id.linear10);
		imageview2 = (ImageView) findViewById(R.id.imageview2);
		textview1Nam = (TextView) findViewById(R.id.textview1Nam);
		circleimageview1 = (CircleImageView) findViewById(R.id.circleimageview1);
		linear20 = (LinearLayout) findViewById(R.id.linear20);
		linear8B = (LinearLayout) findViewById(R.id.linear8B);
		linear7A = (LinearLayout) findViewById(R.id.linear7A);
		linear9C = (LinearLayout) findViewById(R.id.linear9C);
		imageview8 = (ImageView) findViewById(R.id.imageview8);
		textview9 = (TextView) findViewById(R.id.textview9);
		edittext2Trimestre = (EditText) findViewById(R.id.edittext2Trimestre);
		imageview7 = (ImageView) findViewById(R.id.imageview7);
		textview5 = (TextView) findViewById(R.id.textview5);
		edittext1Annee1 = (EditText) findViewById(R.id.edittext1Annee1);
		imageview9 = (ImageView) findViewById(R.id.imageview9);
		textview7 = (TextView) findViewById(R.id.textview7);
		linear21 = (LinearLayout) findViewById(R.id.linear21);
		edittext3Class = (TextView) findViewById(R.id.edittext3Class);
		spinner3 = (Spinner) findViewById(R.id.spinner3);
		linear17DataBind = (LinearLayout) findViewById(R.id.linear17DataBind);
		linear14 = (LinearLayout) findViewById(R.id.linear14);
		linear15 = (LinearLayout) findViewById(R.id.linear15);
		edittext3Note = (EditText) findViewById(R.id.edittext3Note);
		textview17NoteSur = (TextView) findViewById(R.id.textview17NoteSur);
		textview3ButtonAdd = (TextView) findViewById(R.id.textview3ButtonAdd);
		spinner1 = (Spinner) findViewById(R.id.spinner1);
		textview2Discipl = (TextView) findViewById(R.id.textview2Discipl);
		textview17TrakMatiere = (TextView) findViewById(R.id.textview17TrakMatiere);
		listview2 = (ListView) findViewById(R.id.listview2);
		// The preference files must be open before initializeLogic reads the student and professor
		// values from them.
		palma = getSharedPreferences("palma", Activity.MODE_PRIVATE);
		dialog = new AlertDialog.Builder(this);
		prof = getSharedPreferences("professeur", Activity.MODE_PRIVATE);
		render2 = getSharedPreferences("render", Activity.MODE_PRIVATE);
		
		// Back arrow in the header: it shows the loader and then leaves exactly as onBackPressed
		// does.
		imageview2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				_Custom_Loading(true);
				intent.setClass(getApplicationContext(), UistudActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				finish();
			}
		});
		
		// Tapping the row around the spinner opens the spinner's dropdown, so the whole row works
		// as the picker.
		linear15.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				spinner1.performClick();
			}
		});
		
		// Rejects a typed note above the selected coefficient as soon as the text changes. With
		// coefficient 20, typing "2" then "25" passes at "2" and at "25" shows "Note invalide" and
		// clears the field.
		edittext3Note.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence _charSeq, int _start, int _before, int _count) {
				String _text = _charSeq.toString();
				// An empty field or a lone "." would make Double.parseDouble throw, so both are
				// left alone until more is typed. Clearing the field re-enters this method with
				// empty text, which is skipped here.
				if (!_text.equals("") && !_text.equals(".")) {
					if (Double.parseDouble(_text) > getCoeff) {
						SketchwareUtil.showMessage(getApplicationContext(), "Note invalide");
						edittext3Note.setText("");
					}
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence _charSeq, int _start, int _count, int _after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable _charSeq) {
				
			}
		});
		
		// Add button: it checks the input, builds the grade record from the screen and
		// preferences, and hands it to the year-specific upload.
		textview3ButtonAdd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				// Removing the dots means "." or ".." count as empty. A spinner with no options
				// has no selected item, so nothing can be added until _disciplineTraker has
				// offered at least one discipline.
				if (edittext3Note.getText().toString().replace(".", "").equals("") || spinner1.getSelectedItem() == null) {
					SketchwareUtil.showMessage(getApplicationContext(), "Note invalide");
					return;
				}
				// The loader stays up through the upload and is dismissed only when the reload
				// started by the upload rebuilds the spinner.
				_Custom_Loading(true);
				calendar = Calendar.getInstance();
				map = new HashMap<>();
				map.put("ID", render2.getString("ID", ""));
				map.put("Photo", render2.getString("Photo", ""));
				map.put("Nom complet", textview1Nam.getText().toString());
				map.put("Classe", edittext3Class.getText().toString());
				map.put("Annee academique", edittext1Annee1.getText().toString());
				map.put("Discipline", textview2Discipl.getText().toString());
				map.put("Sender", prof.getString("id", ""));
				// The coefficient is stored truncated to a whole number: 20.0 becomes "20", and
				// 2.5 would become "2".
				map.put("Coefficient", String.valueOf((long)(getCoeff)));
				// The note is stored exactly as typed, such as "15.5"; it is never parsed again
				// here.
				map.put("Note", edittext3Note.getText().toString());
				map.put("Trimestre", render2.getString("Trimestre", ""));
				// Timestamp with day name, day, short month, year and 12-hour time, formatted with
				// the device locale; for example "Mon, 07/Oct/2024 03:15:09 PM".
				map.put("Date track", new SimpleDateFormat("E, dd/MMM/yyyy hh:mm:ss a").format(calendar.getTime()));
				// The tracking key joins the student ID, the academic year without its hyphen and
				// the term. ID "S1", year "2023-2024" and term "2" give "S1202320242".
				map.put("keyTrack", render2.getString("ID", "").concat(edittext1Annee1.getText().toString().replace("-", "").concat(render2.getString("Trimestre", ""))));
				_uploadNoteToDefinedPalma();
			}
		});
		
		// Selecting a discipline sets the maximum note and the labels from the same position in
		// mp_matieres. An option with coefficient "20" gives getCoeff 20.0 and the text "Note sur:
		// 20".
		spinner1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> _param1, View _param2, int _param3, long _param4) {
				final int _position = _param3;
				getCoeff = Double.parseDouble(mp_matieres.get(_position).get("coefficient").toString());
				textview2Discipl.setText(mp_matieres.get(_position).get("discipline").toString());
				textview17NoteSur.setText("Note sur: ".concat(mp_matieres.get(_position).get("coefficient").toString()));
			}
			
			@Override
			public void onNothingSelected(AdapterView<?> _param1) {
				
			}
		});
		
		// Session guard. Only the child "key" matters: a "statut" of "false" leaves the screen at
		// once. When "auth" is not "off" it is parsed as a JSON map, and the professor may stay
		// only if statut is "true" and the map contains either the all-professors entry or this
		// professor's "id". When auth is "off", only the statut test applies.
		_remotePalma_child_listener = new ChildEventListener() {
			@Override
			public void onChildAdded(DataSnapshot _param1, String _param2) {
				GenericTypeIndicator<HashMap<String, Object>> _ind = new GenericTypeIndicator<HashMap<String, Object>>() {};
				final String _childKey = _param1.getKey();
				final HashMap<String, Object> _childValue = _param1.getValue(_ind);
				// Other children of "remotePalma" are ignored; the key, statut and auth fields are
				// read only from this one.
				if (_childKey.equals("key")) {
					switch (_childValue.get("statut").toString()) {
						case "false":
						_Custom_Loading(true);
						SketchwareUtil.showMessage(getApplicationContext(), "Session Terminated");
						sessionIntent.setClass(getApplicationContext(), Homprof2Activity.class);
						sessionIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(sessionIntent);
						finish();
						break;
						default:
						break;
					}
					// With statut "true" and an auth string like {"P7":"..."}, a professor whose
					// stored id is "P7" sees "Connected". Any other id, without the all-professors
					// entry, is sent to Homprof2Activity.
					if (!_childValue.get("auth").toString().equals("off")) {
						getAuth = new Gson().fromJson(_childValue.get("auth").toString(), new TypeToken<HashMap<String, Object>>(){}.getType());
						if (_childValue.get("statut").toString().equals("true") && (getAuth.containsKey("À tous les professeurs") || getAuth.containsKey(prof.getString("id", "")))) {
							SketchwareUtil.showMessage(getApplicationContext(), "Connected");
						}
						else {
							_Custom_Loading(false);
							SketchwareUtil.showMessage(getApplicationContext(), "Session Terminated");
							sessionIntent.setClass(getApplicationContext(), Homprof2Activity.class);
							sessionIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(sessionIntent);
							finish();
						}
					}
				}
			}
			
			// Runs the same checks as onChildAdded whenever the "key" child is updated, so a
			// status or authorization change made while the screen is open takes effect at once.
			@Override
			public void onChildChanged(DataSnapshot _param1, String _param2) {
				GenericTypeIndicator<HashMap<String, Object>> _ind = new GenericTypeIndicator<HashMap<String, Object>>() {};
				final String _childKey = _param1.getKey();
				final HashMap<String, Object> _childValue = _param1.getValue(_ind);
				if (_childKey.equals("key")) {
					switch (_childValue.get("statut").toString()) {
						case "false":
						_Custom_Loading(true);
						SketchwareUtil.showMessage(getApplicationContext(), "Session Terminated");
						sessionIntent.setClass(getApplicationContext(), Homprof2Activity.class);
						sessionIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(sessionIntent);
						finish();
						break;
						default:
						break;
					}
					if (!_childValue.get("auth").toString().equals("off")) {
						getAuth = new Gson().fromJson(_childValue.get("auth").toString(), new TypeToken<HashMap<String, Object>>(){}.getType());
						if (_childValue.get("statut").toString().equals("true") && (getAuth.containsKey("À tous les professeurs") || getAuth.containsKey(prof.getString("id", "")))) {
							SketchwareUtil.showMessage(getApplicationContext(), "Connected");
						}
						else {
							_Custom_Loading(false);
							SketchwareUtil.showMessage(getApplicationContext(), "Session Terminated");
							sessionIntent.setClass(getApplicationContext(), Homprof2Activity.class);
							sessionIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(sessionIntent);
							finish();
						}
					}
				}
			}
			
			@Override
			public void onChildMoved(DataSnapshot _param1, String _param2) {
				
			}
			
			// Removal, move and cancel events on "remotePalma" decode their data but trigger no
			// action.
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
		remotePalma.addChildEventListener(_remotePalma_child_listener);
		
		// The notification node is written by _uploadNoteToDefinedPalma; its listener only decodes
		// incoming events and changes no screen state.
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
		
		// The spinner's discipline data comes from the single-value reads in _disciplineTraker;
		// this continuous listener decodes events without using them.
		_discipline_child_listener = new ChildEventListener() {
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
		discipline.addChildEventListener(_discipline_child_listener);
		
		// Each academic-year node gets the same kind of listener, which only decodes its events.
		// The grade list comes from the single-value reads in _detectPalmaAcedem, and every one of
		// these listeners is detached in onDestroy.
		_palma20192020_child_listener = new ChildEventListener() {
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
		palma20192020.addChildEventListener(_palma20192020_child_listener);
		
		_palma20202021_child_listener = new ChildEventListener() {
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
		palma20202021.addChildEventListener(_palma20202021_child_listener);
		
		_palma20212022_child_listener = new ChildEventListener() {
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
		palma20212022.addChildEventListener(_palma20212022_child_listener);
		
		_palma20222023_child_listener = new ChildEventListener() {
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
		palma20222023.addChildEventListener(_palma20222023_child_listener);
		
		_palma20232024_child_listener = new ChildEventListener() {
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
		palma20232024.addChildEventListener(_palma20232024_child_listener);
		
		_palma20242025_child_listener = new ChildEventListener() {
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
		palma20242025.addChildEventListener(_palma20242025_child_listener);
		
		_palma20252026_child_listener = new ChildEventListener() {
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
		palma20252026.addChildEventListener(_palma20252026_child_listener);
		
		_palma20262027_child_listener = new ChildEventListener() {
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
		palma20262027.addChildEventListener(_palma20262027_child_listener);
		
		_palma20272028_child_listener = new ChildEventListener() {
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
		palma20272028.addChildEventListener(_palma20272028_child_listener);
		
		_palma20282029_child_listener = new ChildEventListener() {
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
		palma20282029.addChildEventListener(_palma20282029_child_listener);
		
		_palma20292030_child_listener = new ChildEventListener() {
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
		palma20292030.addChildEventListener(_palma20292030_child_listener);
		
		_palma20302031_child_listener = new ChildEventListener() {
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
		palma20302031.addChildEventListener(_palma20302031_child_listener);
		
		_palma20312032_child_listener = new ChildEventListener() {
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
		palma20312032.addChildEventListener(_palma20312032_child_listener);
		
		_palma20322033_child_listener = new ChildEventListener() {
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
		// Last year node covered; a year outside palma20192020 to palma20322033 reaches the
		// default branch in both the load and the upload switches.
		palma20322033.addChildEventListener(_palma20322033_child_listener);
	}
	
	/**
	 * Fills the header from the student preferences and then starts the load chain. The loader
	 * shown first is dismissed at the end of _disciplineTraker, or in the default branch for an
	 * unknown year.
	 */
	private void initializeLogic() {
		_Custom_Loading(true);
		// Lets a long discipline name scroll inside its single line.
		_textMarquee(textview2Discipl);
		// On API levels above 19, the translucent status flag is cleared and the status bar is
		// painted a solid color.
		if (Build.VERSION.SDK_INT > 19) {
			Window window = this.getWindow();
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(0xFF242949);
		}
		// initialize has already attached this listener. Removing it first and adding it again
		// leaves it attached once rather than twice.
		remotePalma.removeEventListener(_remotePalma_child_listener);
		remotePalma.addChildEventListener(_remotePalma_child_listener);
		textview1Nam.setText(render2.getString("Nom complet", ""));
		// Spaces are removed so that a stored year such as "2023 - 2024" becomes "2023-2024", the
		// form both year switches match.
		edittext1Annee1.setText(render2.getString("Annee academique", "").replace(" ", ""));
		edittext3Class.setText(render2.getString("Classe", ""));
		// An empty photo value shows the bundled placeholder; otherwise Glide loads the stored URI
		// into the round image.
		if (render2.getString("Photo", "").equals("")) {
			circleimageview1.setImageResource(R.drawable.ffff_3);
		}
		else {
			Glide.with(getApplicationContext()).load(Uri.parse(render2.getString("Photo", ""))).into(circleimageview1);
		}
		trimes.add("Trimestre?");
		trimes.add("1");
		trimes.add("2");
		trimes.add("3");
		trimes.add("4");
		trimes.add("Septembre");
		trimes.add("Octobre");
		trimes.add("Novembre");
		trimes.add("Décembre");
		trimes.add("Janvier");
		trimes.add("Février");
		trimes.add("Mars");
		trimes.add("Avril");
		trimes.add("Mai");
		trimes.add("Juin");
		trimes.add("Juillet");
		trimes.add("Août");
		// Looks the stored term up in trimes and shows the entry found. The stored value must be
		// one of the listed entries; "2", for instance, sits at index 2 and shows "2".
		edittext2Trimestre.setText(trimes.get(trimes.indexOf(render2.getString("Trimestre", ""))));
		// Starts the asynchronous chain that fills the list and then the spinner.
		_detectPalmaAcedem();
	}
	
	/**
	 * Back navigation goes to UistudActivity with CLEAR_TOP and finishes this screen. The loader
	 * is shown so nothing else can be tapped while the switch happens.
	 */
	@Override
	public void onBackPressed() {
		_Custom_Loading(true);
		intent.setClass(getApplicationContext(), UistudActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		finish();
	}
	
	/**
	 * Detaches every child listener attached in initialize so that no callback reaches this
	 * activity after it is gone, then dismisses the loader.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		remotePalma.removeEventListener(_remotePalma_child_listener);
		notification.removeEventListener(_notification_child_listener);
		discipline.removeEventListener(_discipline_child_listener);
		palma20192020.removeEventListener(_palma20192020_child_listener);
		palma20202021.removeEventListener(_palma20202021_child_listener);
		palma20212022.removeEventListener(_palma20212022_child_listener);
		palma20222023.removeEventListener(_palma20222023_child_listener);
		palma20232024.removeEventListener(_palma20232024_child_listener);
		palma20242025.removeEventListener(_palma20242025_child_listener);
		palma20252026.removeEventListener(_palma20252026_child_listener);
		palma20262027.removeEventListener(_palma20262027_child_listener);
		palma20272028.removeEventListener(_palma20272028_child_listener);
		palma20282029.removeEventListener(_palma20282029_child_listener);
		palma20292030.removeEventListener(_palma20292030_child_listener);
		palma20302031.removeEventListener(_palma20302031_child_listener);
		palma20312032.removeEventListener(_palma20312032_child_listener);
		palma20322033.removeEventListener(_palma20322033_child_listener);
		_Custom_Loading(false);
	}
	/**
	 * Shows or hides the shared full-screen loader. It is not cancelable by back or by an outside
	 * touch, so the screen stays blocked until code calls this with false. Hiding before the first
	 * show does nothing, because the dialog has not been created yet.
	 */
	public void _Custom_Loading(final boolean _show) {
		  if (_show) {
		    // Created once; the window settings below apply to every later show.
		    if (coreprog == null) {
		    coreprog = new ProgressDialog(this);
		    coreprog.setCancelable(false);  coreprog.setCanceledOnTouchOutside(false); coreprog.requestWindowFeature(Window.FEATURE_NO_TITLE); coreprog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		    }
		    coreprog.setMessage(null);
		    // The dialog is shown first and its content is then replaced with the custom_dialog
		    // layout, inflated again on each show.
		    coreprog.show(); View _view = getLayoutInflater().inflate(R.layout.custom_dialog,null); LinearLayout linear_base = _view.findViewById(R.id.linear_base);
		    // Transparent fill with a 100-pixel corner radius, so only the custom layout's own
		    // content is visible.
		    GradientDrawable gd = new GradientDrawable(); gd.setColor(Color.parseColor("#00000000")); gd.setCornerRadius(100);
		    linear_base.setBackground(gd); coreprog.setContentView(_view);
		    }
		    else {
		    if (coreprog != null) {
		    coreprog.dismiss();
		    }
		    }
		    
		    
		  }
		  
		  ;
	
	
	/**
	 * Marquee scrolling needs a single line and the selected state. A repeat limit of -1 keeps it
	 * scrolling without end.
	 */
	public void _textMarquee(final TextView _textview) {
		_textview.setEllipsize(TextUtils.TruncateAt.MARQUEE); 
		_textview.setMarqueeRepeatLimit(-1);
		_textview.setSingleLine(true);
		_textview.setSelected(true);
	}
	
	
	/**
	 * Rebuilds the spinner from the "discipline" node. It first checks that the node exists and
	 * then reads it again, keeping entries whose classe and annee academique match this student
	 * and whose discipline is not in noteTraker. If Math and Physique are listed for class 6A in
	 * 2023-2024 and Math is already graded, only Physique is offered.
	 */
	public void _disciplineTraker () {
		
		FirebaseDatabase _firebase = FirebaseDatabase.getInstance();
		    DatabaseReference _dbref = _firebase.getReference("discipline");
		    _dbref.addListenerForSingleValueEvent(new ValueEventListener() {
		        @Override
		        public void onDataChange(DataSnapshot _data) {
		            if (_data.exists()) {
		    			// The old options are cleared and the current spinner adapter is told, so
		    			// the spinner never shows stale entries while the read is in flight.
		    			mp_matieres.clear();
		    			if (spinner1.getAdapter() != null) ((BaseAdapter)spinner1.getAdapter()).notifyDataSetChanged();
		    			mapDataMatieres.clear();
		    			listMatieres.clear();
		    			// The counter must restart at zero, because the scan below compares it
		    			// against the new list size.
		    			matieresCounter = 0;
		    			discipline.addListenerForSingleValueEvent(new ValueEventListener() {
		    				@Override
		    				public void onDataChange(DataSnapshot _dataSnapshot) {
		    					// Each child is decoded as a map; if decoding throws, the entries
		    					// added so far are kept and the scan runs over them.
		    					listMatieres = new ArrayList<>();
		    					try {
		    						GenericTypeIndicator<HashMap<String, Object>> _ind = new GenericTypeIndicator<HashMap<String, Object>>() {};
		    						for (DataSnapshot _data : _dataSnapshot.getChildren()) {
		    							HashMap<String, Object> _map = _data.getValue(_ind);
		    							listMatieres.add(_map);
		    						}
		    					}
		    					catch (Exception _e) {
		    						_e.printStackTrace();
		    					}
		    					while (listMatieres.size() > matieresCounter) {
		    						matieresCounter++;
		    						// All three conditions must hold: not yet graded, same class
		    						// as the header label, and same academic year as the year
		    						// field. The text comparisons are exact, so spacing or case
		    						// differences exclude an entry.
		    						if (!noteTraker.containsKey(listMatieres.get((int)(matieresCounter - 1)).get("discipline").toString()) && listMatieres.get((int)(matieresCounter - 1)).get("classe").toString().equals(edittext3Class.getText().toString()) && listMatieres.get((int)(matieresCounter - 1)).get("annee academique").toString().equals(edittext1Annee1.getText().toString())) {
		    							mapDataMatieres = new HashMap<>();
		    							mapDataMatieres.put("discipline", listMatieres.get((int)(matieresCounter - 1)).get("discipline").toString());
		    							mapDataMatieres.put("coefficient", listMatieres.get((int)(matieresCounter - 1)).get("coefficient").toString());
		    							mp_matieres.add(mapDataMatieres);
		    						}
		    						// The options are bound only after the last entry has been
		    						// examined; the loader is then dismissed and the loop ends.
		    						if (matieresCounter == listMatieres.size()) {
		    							SketchwareUtil.sortListMap(mp_matieres, "discipline", false, true);
		    							// The adapter receives mp_matieres itself, so spinner
		    							// position n is mp_matieres element n in the selection
		    							// listener.
		    							spinner1.setAdapter(new Spinner1Adapter(mp_matieres));
		    							_Custom_Loading(false);
		    							break;
		    						}
		    					}
		    				}
		    				@Override
		    				public void onCancelled(DatabaseError _databaseError) {
		    				}
		    			});
		            }
		            else {
		    			// A missing discipline node leaves the spinner empty; the loader is
		    			// dismissed and "No data" is shown.
		    			_Custom_Loading(false);
		    			SketchwareUtil.showMessage(getApplicationContext(), "");
		    			SketchwareUtil.showMessage(getApplicationContext(), "No data");
		            }
		        }
		        @Override
		        public void onCancelled(DatabaseError _databaseError) {
		    		SketchwareUtil.showMessage(getApplicationContext(), "No data");
		    		_Custom_Loading(false);
		        }
		    });
		
	}
	
	
	/**
	 * Narrows the records of the year node to this student's grades from this professor. A record
	 * is kept only if its ID and Trimestre match the student preferences, its Sender is the
	 * professor's id, and its Classe matches the header. Each kept record adds a list row and a
	 * noteTraker entry, and after the last record the list is bound and _disciplineTraker runs.
	 */
	public void _getStudentData () {
		chkStudentPalma = 0;
		renderMatieres.clear();
		// noteTraker is rebuilt here on every load, so a discipline whose grade record has
		// disappeared from the node becomes selectable again.
		noteTraker.clear();
		while (getStudentMoyenneFromPalma.size() > chkStudentPalma) {
			chkStudentPalma++;
			if (getStudentMoyenneFromPalma.get((int)(chkStudentPalma - 1)).get("ID").toString().equals(render2.getString("ID", ""))) {
				if (getStudentMoyenneFromPalma.get((int)(chkStudentPalma - 1)).get("Trimestre").toString().equals(render2.getString("Trimestre", ""))) {
					if (getStudentMoyenneFromPalma.get((int)(chkStudentPalma - 1)).get("Sender").toString().equals(prof.getString("id", ""))) {
						if (getStudentMoyenneFromPalma.get((int)(chkStudentPalma - 1)).get("Classe").toString().equals(edittext3Class.getText().toString())) {
							// Record {ID S1, Trimestre 2, Sender P7, Classe 6A, Discipline Math,
							// Note 15, Coefficient 20} matches student S1, term 2, professor P7
							// and class 6A. It becomes the row "Math" showing "15/20".
							mapDataPalma = new HashMap<>();
							mapDataPalma.put("Discipline", getStudentMoyenneFromPalma.get((int)(chkStudentPalma - 1)).get("Discipline").toString());
							mapDataPalma.put("Note", getStudentMoyenneFromPalma.get((int)(chkStudentPalma - 1)).get("Note").toString());
							mapDataPalma.put("Coefficient", getStudentMoyenneFromPalma.get((int)(chkStudentPalma - 1)).get("Coefficient").toString());
							mapDataPalma.put("Key", getStudentMoyenneFromPalma.get((int)(chkStudentPalma - 1)).get("Key").toString());
							noteTraker.put(getStudentMoyenneFromPalma.get((int)(chkStudentPalma - 1)).get("Discipline").toString(), getStudentMoyenneFromPalma.get((int)(chkStudentPalma - 1)).get("Discipline").toString());
							renderMatieres.add(mapDataPalma);
						}
					}
				}
			}
			// Runs inside the loop on its final pass, so the list is bound and the discipline load
			// starts only after every record has been checked.
			if (getStudentMoyenneFromPalma.size() == chkStudentPalma) {
				SketchwareUtil.sortListMap(renderMatieres, "Discipline", false, true);
				listview2.setAdapter(new Listview2Adapter(renderMatieres));
				((BaseAdapter)listview2.getAdapter()).notifyDataSetChanged();
				// This must come after the scan, because _disciplineTraker filters out the
				// disciplines in the finished noteTraker.
				_disciplineTraker();
			}
		}
	}
	
	
	/**
	 * Loads the grade records of the node matching the academic year text, then hands them to
	 * _getStudentData. If that node does not exist or the read is cancelled, it shows "Done!" and
	 * goes straight to _disciplineTraker, leaving the list empty. An unrecognised year shows a
	 * message and drops the loader without loading anything.
	 */
	public void _detectPalmaAcedem () {
		getStudentMoyenneFromPalma.clear();
		renderMatieres.clear();
		// The old rows are cleared and the adapter told before the new read, so the list is empty
		// while the records load.
		if (listview2.getAdapter() != null) ((BaseAdapter)listview2.getAdapter()).notifyDataSetChanged();
		switch (edittext1Annee1.getText().toString()) {
			case "2019-2020":
			// The existence check uses a fresh reference to the same path; the records are then
			// read through the field reference palma20192020.
			FirebaseDatabase.getInstance().getReference("palma20192020").addListenerForSingleValueEvent(new ValueEventListener() {
				@Override
				public void onDataChange(DataSnapshot _data) {
					if (_data.exists()) {
						palma20192020.addListenerForSingleValueEvent(new ValueEventListener() {
							@Override
							public void onDataChange(DataSnapshot _dataSnapshot) {
								// A fresh list receives every child of the node as a map; if
								// decoding throws, the records added so far are kept.
								getStudentMoyenneFromPalma = new ArrayList<>();
								try {
									GenericTypeIndicator<HashMap<String, Object>> _ind = new GenericTypeIndicator<HashMap<String, Object>>() {};
									for (DataSnapshot _data : _dataSnapshot.getChildren()) {
										HashMap<String, Object> _map = _data.getValue(_ind);
										getStudentMoyenneFromPalma.add(_map);
									}
								}
								catch (Exception _e) {
									_e.printStackTrace();
								}
								// Filtering is done here, after all records have arrived, because
								// the single-value read delivers the whole node at once.
								_getStudentData();
							}
							@Override
							public void onCancelled(DatabaseError _databaseError) {
							}
						});
					}
					else {
						// No node yet for this year means no grades, so the spinner is filled from
						// the discipline list using the noteTraker left by the previous load,
						// which is empty on the first run.
						_disciplineTraker();
						SketchwareUtil.showMessage(getApplicationContext(), "Done!");
					}
				}
				@Override
				public void onCancelled(DatabaseError _databaseError) {
					// A cancelled existence check is handled like a missing node, so the spinner
					// is still built.
					SketchwareUtil.showMessage(getApplicationContext(), "Done!");
					_disciplineTraker();
				}
			});
			// Each later case repeats these steps against its own year node; only the node path
			// and field differ.
			break;
			case "2020-2021":
			FirebaseDatabase.getInstance().getReference("palma20202021").addListenerForSingleValueEvent(new ValueEventListener() {
				@Override
				public void onDataChange(DataSnapshot _data) {
					if (_data.exists()) {
						palma20202021.addListenerForSingleValueEvent(new ValueEventListener() {
							@Override
							public void onDataChange(DataSnapshot _dataSnapshot) {
								getStudentMoyenneFromPalma = new ArrayList<>();
								try {
									GenericTypeIndicator<HashMap<String, Object>> _ind = new GenericTypeIndicator<HashMap<String, Object>>() {};
									for (DataSnapshot _data : _dataSnapshot.getChildren()) {
										HashMap<String, Object> _map = _data.getValue(_ind);
										getStudentMoyenneFromPalma.add(_map);
									}
								}
								catch (Exception _e) {
									_e.printStackTrace();
								}
								_getStudentData();
							}
							@Override
							public void onCancelled(DatabaseError _databaseError) {
							}
						});
					}
					else {
						_disciplineTraker();
						SketchwareUtil.showMessage(getApplicationContext(), "Done!");
					}
				}
				@Override
				public void onCancelled(DatabaseError _databaseError) {
					SketchwareUtil.showMessage(getApplicationContext(), "Done!");
					_disciplineTraker();
				}
			});
			break;
			case "2021-2022":
			FirebaseDatabase.getInstance().getReference("palma20212022").addListenerForSingleValueEvent(new ValueEventListener() {
				@Override
				public void onDataChange(DataSnapshot _data) {
					if (_data.exists()) {
						palma20212022.addListenerForSingleValueEvent(new ValueEventListener() {
							@Override
							public void onDataChange(DataSnapshot _dataSnapshot) {
								getStudentMoyenneFromPalma = new ArrayList<>();
								try {
									GenericTypeIndicator<HashMap<String, Object>> _ind = new GenericTypeIndicator<HashMap<String, Object>>() {};
									for (DataSnapshot _data : _dataSnapshot.getChildren()) {
										HashMap<String, Object> _map = _data.getValue(_ind);
										getStudentMoyenneFromPalma.add(_map);
									}
								}
								catch (Exception _e) {
									_e.printStackTrace();
								}
								_getStudentData();
							}
							@Override
							public void onCancelled(DatabaseError _databaseError) {
							}
						});
					}
					else {
						_disciplineTraker();
						SketchwareUtil.showMessage(getApplicationContext(), "Done!");
					}
				}
				@Override
				public void onCancelled(DatabaseError _databaseError) {
					SketchwareUtil.showMessage(getApplicationContext(), "Done!");
					_disciplineTraker();
				}
			});
			break;
			case "2022-2023":
			FirebaseDatabase.getInstance().getReference("palma20222023").addListenerForSingleValueEvent(new ValueEventListener() {
				@Override
				public void onDataChange(DataSnapshot _data) {
					if (_data.exists()) {
						palma20222023.addListenerForSingleValueEvent(new ValueEventListener() {
							@Override
							public void onDataChange(DataSnapshot _dataSnapshot) {
								getStudentMoyenneFromPalma = new ArrayList<>();
								try {
									GenericTypeIndicator<HashMap<String, Object>> _ind = new GenericTypeIndicator<HashMap<String, Object>>() {};
									for (DataSnapshot _data : _dataSnapshot.getChildren()) {
										HashMap<String, Object> _map = _data.getValue(_ind);
										getStudentMoyenneFromPalma.add(_map);
									}
								}
								catch (Exception _e) {
									_e.printStackTrace();
								}
								_getStudentData();
							}
							@Override
							public void onCancelled(DatabaseError _databaseError) {
							}
						});
					}
					else {
						_disciplineTraker();
						SketchwareUtil.showMessage(getApplicationContext(), "Done!");
					}
				}
				@Override
				public void onCancelled(DatabaseError _databaseError) {
					SketchwareUtil.showMessage(getApplicationContext(), "Done!");
					_disciplineTraker();
				}
			});
			break;
			case "2023-2024":
			FirebaseDatabase.getInstance().getReference("palma20232024").addListenerForSingleValueEvent(new ValueEventListener() {
				@Override
				public void onDataChange(DataSnapshot _data) {
					if (_data.exists()) {
						palma20232024.addListenerForSingleValueEvent(new ValueEventListener() {
							@Override
							public void onDataChange(DataSnapshot _dataSnapshot) {
								getStudentMoyenneFromPalma = new ArrayList<>();
								try {
									GenericTypeIndicator<HashMap<String, Object>> _ind = new GenericTypeIndicator<HashMap<String, Object>>() {};
									for (DataSnapshot _data : _dataSnapshot.getChildren()) {
										HashMap<String, Object> _map = _data.getValue(_ind);
										getStudentMoyenneFromPalma.add(_map);
									}
								}
								catch (Exception _e) {
									_e.printStackTrace();
								}
								_getStudentData();
							}
							@Override
							public void onCancelled(DatabaseError _databaseError) {
							}
						});
					}
					else {
						_disciplineTraker();
						SketchwareUtil.showMessage(getApplicationContext(), "Done!");
					}
				}
				@Override
				public void onCancelled(DatabaseError _databaseError) {
					SketchwareUtil.showMessage(getApplicationContext(), "Done!");
					_disciplineTraker();
				}
			});
			break;
			case "2024-2025":
			FirebaseDatabase.getInstance().getReference("palma20242025").addListenerForSingleValueEvent(new ValueEventListener() {
				@Override
				public void onDataChange(DataSnapshot _data) {
					if (_data.exists()) {
						palma20242025.addListenerForSingleValueEvent(new ValueEventListener() {
							@Override
							public void onDataChange(DataSnapshot _dataSnapshot) {
								getStudentMoyenneFromPalma = new ArrayList<>();
								try {
									GenericTypeIndicator<HashMap<String, Object>> _ind = new GenericTypeIndicator<HashMap<String, Object>>() {};
									for (DataSnapshot _data : _dataSnapshot.getChildren()) {
										HashMap<String, Object> _map = _data.getValue(_ind);
										getStudentMoyenneFromPalma.add(_map);
									}
								}
								catch (Exception _e) {
									_e.printStackTrace();
								}
								_getStudentData();
							}
							@Override
							public void onCancelled(DatabaseError _databaseError) {
							}
						});
					}
					else {
						_disciplineTraker();
						SketchwareUtil.showMessage(getApplicationContext(), "Done!");
					}
				}
				@Override
				public void onCancelled(DatabaseError _databaseError) {
					SketchwareUtil.showMessage(getApplicationContext(), "Done!");
					_disciplineTraker();
				}
			});
			break;
			case "2025-2026":
			FirebaseDatabase.getInstance().getReference("palma20252026").addListenerForSingleValueEvent(new ValueEventListener() {
				@Override
				public void onDataChange(DataSnapshot _data) {
					if (_data.exists()) {
						palma20252026.addListenerForSingleValueEvent(new ValueEventListener() {
							@Override
							public void onDataChange(DataSnapshot _dataSnapshot) {
								getStudentMoyenneFromPalma = new ArrayList<>();
								try {
									GenericTypeIndicator<HashMap<String, Object>> _ind = new GenericTypeIndicator<HashMap<String, Object>>() {};
									for (DataSnapshot _data : _dataSnapshot.getChildren()) {
										HashMap<String, Object> _map = _data.getValue(_ind);
										getStudentMoyenneFromPalma.add(_map);
									}
								}
								catch (Exception _e) {
									_e.printStackTrace();
								}
								_getStudentData();
							}
							@Override
							public void onCancelled(DatabaseError _databaseError) {
							}
						});
					}
					else {
						_disciplineTraker();
						SketchwareUtil.showMessage(getApplicationContext(), "Done!");
					}
				}
				@Override
				public void onCancelled(DatabaseError _databaseError) {
					SketchwareUtil.showMessage(getApplicationContext(), "Done!");
					_disciplineTraker();
				}
			});
			break;
			case "2026-2027":
			FirebaseDatabase.getInstance().getReference("palma20262027").addListenerForSingleValueEvent(new ValueEventListener() {
				@Override
				public void onDataChange(DataSnapshot _data) {
					if (_data.exists()) {
						palma20262027.addListenerForSingleValueEvent(new ValueEventListener() {
							@Override
							public void onDataChange(DataSnapshot _dataSnapshot) {
								getStudentMoyenneFromPalma = new ArrayList<>();
								try {
									GenericTypeIndicator<HashMap<String, Object>> _ind = new GenericTypeIndicator<HashMap<String, Object>>() {};
									for (DataSnapshot _data : _dataSnapshot.getChildren()) {
										HashMap<String, Object> _map = _data.getValue(_ind);
										getStudentMoyenneFromPalma.add(_map);
									}
								}
								catch (Exception _e) {
									_e.printStackTrace();
								}
								_getStudentData();
							}
							@Override
							public void onCancelled(DatabaseError _databaseError) {
							}
						});
					}
					else {
						_disciplineTraker();
						SketchwareUtil.showMessage(getApplicationContext(), "Done!");
					}
				}
				@Override
				public void onCancelled(DatabaseError _databaseError) {
					SketchwareUtil.showMessage(getApplicationContext(), "Done!");
					_disciplineTraker();
				}
			});
			break;
			case "2027-2028":
			FirebaseDatabase.getInstance().getReference("palma20272028").addListenerForSingleValueEvent(new ValueEventListener() {
				@Override
				public void onDataChange(DataSnapshot _data) {
					if (_data.exists()) {
						palma20272028.addListenerForSingleValueEvent(new ValueEventListener() {
							@Override
							public void onDataChange(DataSnapshot _dataSnapshot) {
								getStudentMoyenneFromPalma = new ArrayList<>();
								try {
									GenericTypeIndicator<HashMap<String, Object>> _ind = new GenericTypeIndicator<HashMap<String, Object>>() {};
									for (DataSnapshot _data : _dataSnapshot.getChildren()) {
										HashMap<String, Object> _map = _data.getValue(_ind);
										getStudentMoyenneFromPalma.add(_map);
									}
								}
								catch (Exception _e) {
									_e.printStackTrace();
								}
								_getStudentData();
							}
							@Override
							public void onCancelled(DatabaseError _databaseError) {
							}
						});
					}
					else {
						_disciplineTraker();
						SketchwareUtil.showMessage(getApplicationContext(), "Done!");
					}
				}
				@Override
				public void onCancelled(DatabaseError _databaseError) {
					SketchwareUtil.showMessage(getApplicationContext(), "Done!");
					_disciplineTraker();
				}
			});
			break;
			case "2028-2029":
			FirebaseDatabase.getInstance().getReference("palma20282029").addListenerForSingleValueEvent(new ValueEventListener() {
				@Override
				public void onDataChange(DataSnapshot _data) {
					if (_data.exists()) {
						palma20282029.addListenerForSingleValueEvent(new ValueEventListener() {
							@Override
							public void onDataChange(DataSnapshot _dataSnapshot) {
								getStudentMoyenneFromPalma = new ArrayList<>();
								try {
									GenericTypeIndicator<HashMap<String, Object>> _ind = new GenericTypeIndicator<HashMap<String, Object>>() {};
									for (DataSnapshot _data : _dataSnapshot.getChildren()) {
										HashMap<String, Object> _map = _data.getValue(_ind);
										getStudentMoyenneFromPalma.add(_map);
									}
								}
								catch (Exception _e) {
									_e.printStackTrace();
								}
								_getStudentData();
							}
							@Override
							public void onCancelled(DatabaseError _databaseError) {
							}
						});
					}
					else {
						_disciplineTraker();
						SketchwareUtil.showMessage(getApplicationContext(), "Done!");
					}
				}
				@Override
				public void onCancelled(DatabaseError _databaseError) {
					SketchwareUtil.showMessage(getApplicationContext(), "Done!");
					_disciplineTraker();
				}
			});
			break;
			case "2029-2030":
			FirebaseDatabase.getInstance().getReference("palma20292030").addListenerForSingleValueEvent(new ValueEventListener() {
				@Override
				public void onDataChange(DataSnapshot _data) {
					if (_data.exists()) {
						palma20292030.addListenerForSingleValueEvent(new ValueEventListener() {
							@Override
							public void onDataChange(DataSnapshot _dataSnapshot) {
								getStudentMoyenneFromPalma = new ArrayList<>();
								try {
									GenericTypeIndicator<HashMap<String, Object>> _ind = new GenericTypeIndicator<HashMap<String, Object>>() {};
									for (DataSnapshot _data : _dataSnapshot.getChildren()) {
										HashMap<String, Object> _map = _data.getValue(_ind);
										getStudentMoyenneFromPalma.add(_map);
									}
								}
								catch (Exception _e) {
									_e.printStackTrace();
								}
								_getStudentData();
							}
							@Override
							public void onCancelled(DatabaseError _databaseError) {
							}
						});
					}
					else {
						_disciplineTraker();
						SketchwareUtil.showMessage(getApplicationContext(), "Done!");
					}
				}
				@Override
				public void onCancelled(DatabaseError _databaseError) {
					SketchwareUtil.showMessage(getApplicationContext(), "Done!");
					_disciplineTraker();
				}
			});
			break;
			case "2030-2031":
			FirebaseDatabase.getInstance().getReference("palma20302031").addListenerForSingleValueEvent(new ValueEventListener() {
				@Override
				public void onDataChange(DataSnapshot _data) {
					if (_data.exists()) {
						palma20302031.addListenerForSingleValueEvent(new ValueEventListener() {
							@Override
							public void onDataChange(DataSnapshot _dataSnapshot) {
								getStudentMoyenneFromPalma = new ArrayList<>();
								try {
									GenericTypeIndicator<HashMap<String, Object>> _ind = new GenericTypeIndicator<HashMap<String, Object>>() {};
									for (DataSnapshot _data : _dataSnapshot.getChildren()) {
										HashMap<String, Object> _map = _data.getValue(_ind);
										getStudentMoyenneFromPalma.add(_map);
									}
								}
								catch (Exception _e) {
									_e.printStackTrace();
								}
								_getStudentData();
							}
							@Override
							public void onCancelled(DatabaseError _databaseError) {
							}
						});
					}
					else {
						_disciplineTraker();
						SketchwareUtil.showMessage(getApplicationContext(), "Done!");
					}
				}
				@Override
				public void onCancelled(DatabaseError _databaseError) {
					SketchwareUtil.showMessage(getApplicationContext(), "Done!");
					_disciplineTraker();
				}
			});
			break;
			case "2031-2032":
			FirebaseDatabase.getInstance().getReference("palma20312032").addListenerForSingleValueEvent(new ValueEventListener() {
				@Override
				public void onDataChange(DataSnapshot _data) {
					if (_data.exists()) {
						palma20312032.addListenerForSingleValueEvent(new ValueEventListener() {
							@Override
							public void onDataChange(DataSnapshot _dataSnapshot) {
								getStudentMoyenneFromPalma = new ArrayList<>();
								try {
									GenericTypeIndicator<HashMap<String, Object>> _ind = new GenericTypeIndicator<HashMap<String, Object>>() {};
									for (DataSnapshot _data : _dataSnapshot.getChildren()) {
										HashMap<String, Object> _map = _data.getValue(_ind);
										getStudentMoyenneFromPalma.add(_map);
									}
								}
								catch (Exception _e) {
									_e.printStackTrace();
								}
								_getStudentData();
							}
							@Override
							public void onCancelled(DatabaseError _databaseError) {
							}
						});
					}
					else {
						_disciplineTraker();
						SketchwareUtil.showMessage(getApplicationContext(), "Done!");
					}
				}
				@Override
				public void onCancelled(DatabaseError _databaseError) {
					SketchwareUtil.showMessage(getApplicationContext(), "Done!");
					_disciplineTraker();
				}
			});
			break;
			case "2032-2033":
			FirebaseDatabase.getInstance().getReference("palma20322033").addListenerForSingleValueEvent(new ValueEventListener() {
				@Override
				public void onDataChange(DataSnapshot _data) {
					if (_data.exists()) {
						palma20322033.addListenerForSingleValueEvent(new ValueEventListener() {
							@Override
							public void onDataChange(DataSnapshot _dataSnapshot) {
								getStudentMoyenneFromPalma = new ArrayList<>();
								try {
									GenericTypeIndicator<HashMap<String, Object>> _ind = new GenericTypeIndicator<HashMap<String, Object>>() {};
									for (DataSnapshot _data : _dataSnapshot.getChildren()) {
										HashMap<String, Object> _map = _data.getValue(_ind);
										getStudentMoyenneFromPalma.add(_map);
									}
								}
								catch (Exception _e) {
									_e.printStackTrace();
								}
								_getStudentData();
							}
							@Override
							public void onCancelled(DatabaseError _databaseError) {
							}
						});
					}
					else {
						_disciplineTraker();
						SketchwareUtil.showMessage(getApplicationContext(), "Done!");
					}
				}
				@Override
				public void onCancelled(DatabaseError _databaseError) {
					SketchwareUtil.showMessage(getApplicationContext(), "Done!");
					_disciplineTraker();
				}
			});
			break;
			// Years outside 2019-2020 to 2032-2033 match no node, so nothing is read; the loader
			// is dropped and the user is told to seek help.
			default:
			SketchwareUtil.showMessage(getApplicationContext(), "Please Contact service Center");
			_Custom_Loading(false);
			break;
		}
	}
	
	
	/**
	 * Writes the prepared grade record into the node for the year in the field, using the same
	 * year-to-node mapping as _detectPalmaAcedem. It then pushes a notification entry, clears the
	 * note field, and reruns the load so the list gains the new grade and the spinner loses its
	 * discipline.
	 */
	public void _uploadNoteToDefinedPalma () {
		switch (edittext1Annee1.getText().toString()) {
			case "2019-2020":
			// push() creates a new unique child key on the client without a round trip, so the key
			// can be stored inside the record before the write.
			getPalmaKey = palma20192020.push().getKey();
			map.put("Key", getPalmaKey);
			// updateChildren writes every field of map under the new key. No completion listener
			// is attached, so the "Success" toast follows right after the write is issued.
			palma20192020.child(getPalmaKey).updateChildren(map);
			map.clear();
			SketchwareUtil.showMessage(getApplicationContext(), "Success");
			// The notification gets its own push key under "notification center", stored in the
			// entry as "key".
			keyMsg = notification.push().getKey();
			profMsg = new HashMap<>();
			calendar = Calendar.getInstance();
			// Notification date without time, for example "Mon, 07/Oct/2024"; the exact moment
			// goes into "ms".
			profMsg.put("date", new SimpleDateFormat("E, dd/MMM/yyyy").format(calendar.getTime()));
			// Message lines in order: discipline, student name, professor name, note over the
			// truncated coefficient ("15/20"), class, academic year and term. The class here comes
			// from the professor preference "cla", not from the student's class label.
			profMsg.put("msg", "Note ajoutée: ".concat(textview2Discipl.getText().toString().concat("\n\nNom complet: ").concat(textview1Nam.getText().toString().concat("\nNom du prof: ".concat(prof.getString("nom complet", "")).concat("\nNote: ".concat(edittext3Note.getText().toString().concat("/".concat(String.valueOf((long)(getCoeff))).concat("\nClasse: ".concat(prof.getString("cla", "").concat("\nAnnée académique: ".concat(edittext1Annee1.getText().toString().concat("\nTrimestre: ".concat(edittext2Trimestre.getText().toString())))))))))))));
			profMsg.put("sender", "Direction");
			// Epoch milliseconds of the same Calendar instance used for the date, stored as a
			// string.
			profMsg.put("ms", String.valueOf(calendar.getTimeInMillis()));
			// The receiver is the professor's own id, and the sender is the fixed label
			// "Direction".
			profMsg.put("receiver", prof.getString("id", ""));
			profMsg.put("key", keyMsg);
			notification.child(keyMsg).updateChildren(profMsg);
			profMsg.clear();
			// Clearing the note triggers the watcher with empty text, which it skips.
			edittext3Note.setText("");
			// Reloads while the loader from the add button is still shown; the reload's
			// _disciplineTraker dismisses it.
			_detectPalmaAcedem();
			break;
			case "2020-2021":
			getPalmaKey = palma20202021.push().getKey();
			map.put("Key", getPalmaKey);
			palma20202021.child(getPalmaKey).updateChildren(map);
			map.clear();
			SketchwareUtil.showMessage(getApplicationContext(), "Success");
			keyMsg = notification.push().getKey();
			profMsg = new HashMap<>();
			calendar = Calendar.getInstance();
			profMsg.put("date", new SimpleDateFormat("E, dd/MMM/yyyy").format(calendar.getTime()));
			profMsg.put("msg", "Note ajoutée: ".concat(textview2Discipl.getText().toString().concat("\n\nNom complet: ").concat(textview1Nam.getText().toString().concat("\nNom du prof: ".concat(prof.getString("nom complet", "")).concat("\nNote: ".concat(edittext3Note.getText().toString().concat("/".concat(String.valueOf((long)(getCoeff))).concat("\nClasse: ".concat(prof.getString("cla", "").concat("\nAnnée académique: ".concat(edittext1Annee1.getText().toString().concat("\nTrimestre: ".concat(edittext2Trimestre.getText().toString())))))))))))));
			profMsg.put("sender", "Direction");
			profMsg.put("ms", String.valueOf(calendar.getTimeInMillis()));
			profMsg.put("receiver", prof.getString("id", ""));
			profMsg.put("key", keyMsg);
			notification.child(keyMsg).updateChildren(profMsg);
			profMsg.clear();
			edittext3Note.setText("");
			_detectPalmaAcedem();
			break;
			case "2021-2022":
			getPalmaKey = palma20212022.push().getKey();
			map.put("Key", getPalmaKey);
			palma20212022.child(getPalmaKey).updateChildren(map);
			map.clear();
			SketchwareUtil.showMessage(getApplicationContext(), "Success");
			keyMsg = notification.push().getKey();
			profMsg = new HashMap<>();
			calendar = Calendar.getInstance();
			profMsg.put("date", new SimpleDateFormat("E, dd/MMM/yyyy").format(calendar.getTime()));
			profMsg.put("msg", "Note ajoutée: ".concat(textview2Discipl.getText().toString().concat("\n\nNom complet: ").concat(textview1Nam.getText().toString().concat("\nNom du prof: ".concat(prof.getString("nom complet", "")).concat("\nNote: ".concat(edittext3Note.getText().toString().concat("/".concat(String.valueOf((long)(getCoeff))).concat("\nClasse: ".concat(prof.getString("cla", "").concat("\nAnnée académique: ".concat(edittext1Annee1.getText().toString().concat("\nTrimestre: ".concat(edittext2Trimestre.getText().toString())))))))))))));
			profMsg.put("sender", "Direction");
			profMsg.put("ms", String.valueOf(calendar.getTimeInMillis()));
			profMsg.put("receiver", prof.getString("id", ""));
			profMsg.put("key", keyMsg);
			notification.child(keyMsg).updateChildren(profMsg);
			profMsg.clear();
			edittext3Note.setText("");
			_detectPalmaAcedem();
			break;
			case "2022-2023":
			getPalmaKey = palma20222023.push().getKey();
			map.put("Key", getPalmaKey);
			palma20222023.child(getPalmaKey).updateChildren(map);
			map.clear();
			SketchwareUtil.showMessage(getApplicationContext(), "Success");
			keyMsg = notification.push().getKey();
			profMsg = new HashMap<>();
			calendar = Calendar.getInstance();
			profMsg.put("date", new SimpleDateFormat("E, dd/MMM/yyyy").format(calendar.getTime()));
			profMsg.put("msg", "Note ajoutée: ".concat(textview2Discipl.getText().toString().concat("\n\nNom complet: ").concat(textview1Nam.getText().toString().concat("\nNom du prof: ".concat(prof.getString("nom complet", "")).concat("\nNote: ".concat(edittext3Note.getText().toString().concat("/".concat(String.valueOf((long)(getCoeff))).concat("\nClasse: ".concat(prof.getString("cla", "").concat("\nAnnée académique: ".concat(edittext1Annee1.getText().toString().concat("\nTrimestre: ".concat(edittext2Trimestre.getText().toString())))))))))))));
			profMsg.put("sender", "Direction");
			profMsg.put("ms", String.valueOf(calendar.getTimeInMillis()));
			profMsg.put("receiver", prof.getString("id", ""));
			profMsg.put("key", keyMsg);
			notification.child(keyMsg).updateChildren(profMsg);
			profMsg.clear();
			edittext3Note.setText("");
			_detectPalmaAcedem();
			break;
			case "2023-2024":
			getPalmaKey = palma20232024.push().getKey();
			map.put("Key", getPalmaKey);
			palma20232024.child(getPalmaKey).updateChildren(map);
			map.clear();
			SketchwareUtil.showMessage(getApplicationContext(), "Success");
			keyMsg = notification.push().getKey();
			profMsg = new HashMap<>();
			calendar = Calendar.getInstance();
			profMsg.put("date", new SimpleDateFormat("E, dd/MMM/yyyy").format(calendar.getTime()));
			profMsg.put("msg", "Note ajoutée: ".concat(textview2Discipl.getText().toString().concat("\n\nNom complet: ").concat(textview1Nam.getText().toString().concat("\nNom du prof: ".concat(prof.getString("nom complet", "")).concat("\nNote: ".concat(edittext3Note.getText().toString().concat("/".concat(String.valueOf((long)(getCoeff))).concat("\nClasse: ".concat(prof.getString("cla", "").concat("\nAnnée académique: ".concat(edittext1Annee1.getText().toString().concat("\nTrimestre: ".concat(edittext2Trimestre.getText().toString())))))))))))));
			profMsg.put("sender", "Direction");
			profMsg.put("ms", String.valueOf(calendar.getTimeInMillis()));
			profMsg.put("receiver", prof.getString("id", ""));
			profMsg.put("key", keyMsg);
			notification.child(keyMsg).updateChildren(profMsg);
			profMsg.clear();
			edittext3Note.setText("");
			_detectPalmaAcedem();
			break;
			case "2024-2025":
			getPalmaKey = palma20242025.push().getKey();
			map.put("Key", getPalmaKey);
			palma20242025.child(getPalmaKey).updateChildren(map);
			map.clear();
			SketchwareUtil.showMessage(getApplicationContext(), "Success");
			keyMsg = notification.push().getKey();
			profMsg = new HashMap<>();
			calendar = Calendar.getInstance();
			profMsg.put("date", new SimpleDateFormat("E, dd/MMM/yyyy").format(calendar.getTime()));
			profMsg.put("msg", "Note ajoutée: ".concat(textview2Discipl.getText().toString().concat("\n\nNom complet: ").concat(textview1Nam.getText().toString().concat("\nNom du prof: ".concat(prof.getString("nom complet", "")).concat("\nNote: ".concat(edittext3Note.getText().toString().concat("/".concat(String.valueOf((long)(getCoeff))).concat("\nClasse: ".concat(prof.getString("cla", "").concat("\nAnnée académique: ".concat(edittext1Annee1.getText().toString().concat("\nTrimestre: ".concat(edittext2Trimestre.getText().toString())))))))))))));
			profMsg.put("sender", "Direction");
			profMsg.put("ms", String.valueOf(calendar.getTimeInMillis()));
			profMsg.put("receiver", prof.getString("id", ""));
			profMsg.put("key", keyMsg);
			notification.child(keyMsg).updateChildren(profMsg);
			profMsg.clear();
			edittext3Note.setText("");
			_detectPalmaAcedem();
			break;
			case "2025-2026":
			getPalmaKey = palma20252026.push().getKey();
			map.put("Key", getPalmaKey);
			palma20252026.child(getPalmaKey).updateChildren(map);
			map.clear();
			SketchwareUtil.showMessage(getApplicationContext(), "Success");
			keyMsg = notification.push().getKey();
			profMsg = new HashMap<>();
			calendar = Calendar.getInstance();
			profMsg.put("date", new SimpleDateFormat("E, dd/MMM/yyyy").format(calendar.getTime()));
			profMsg.put("msg", "Note ajoutée: ".concat(textview2Discipl.getText().toString().concat("\n\nNom complet: ").concat(textview1Nam.getText().toString().concat("\nNom du prof: ".concat(prof.getString("nom complet", "")).concat("\nNote: ".concat(edittext3Note.getText().toString().concat("/".concat(String.valueOf((long)(getCoeff))).concat("\nClasse: ".concat(prof.getString("cla", "").concat("\nAnnée académique: ".concat(edittext1Annee1.getText().toString().concat("\nTrimestre: ".concat(edittext2Trimestre.getText().toString())))))))))))));
			profMsg.put("sender", "Direction");
			profMsg.put("ms", String.valueOf(calendar.getTimeInMillis()));
			profMsg.put("receiver", prof.getString("id", ""));
			profMsg.put("key", keyMsg);
			notification.child(keyMsg).updateChildren(profMsg);
			profMsg.clear();
			edittext3Note.setText("");
			_detectPalmaAcedem();
			break;
			case "2026-2027":
			getPalmaKey = palma20262027.push().getKey();
			map.put("Key", getPalmaKey);
			palma20262027.child(getPalmaKey).updateChildren(map);
			map.clear();
			SketchwareUtil.showMessage(getApplicationContext(), "Success");
			keyMsg = notification.push().getKey();
			profMsg = new HashMap<>();
			calendar = Calendar.getInstance();
			profMsg.put("date", new SimpleDateFormat("E, dd/MMM/yyyy").format(calendar.getTime()));
			profMsg.put("msg", "Note ajoutée: ".concat(textview2Discipl.getText().toString().concat("\n\nNom complet: ").concat(textview1Nam.getText().toString().concat("\nNom du prof: ".concat(prof.getString("nom complet", "")).concat("\nNote: ".concat(edittext3Note.getText().toString().concat("/".concat(String.valueOf((long)(getCoeff))).concat("\nClasse: ".concat(prof.getString("cla", "").concat("\nAnnée académique: ".concat(edittext1Annee1.getText().toString().concat("\nTrimestre: ".concat(edittext2Trimestre.getText().toString())))))))))))));
			profMsg.put("sender", "Direction");
			profMsg.put("ms", String.valueOf(calendar.getTimeInMillis()));
			profMsg.put("receiver", prof.getString("id", ""));
			profMsg.put("key", keyMsg);
			notification.child(keyMsg).updateChildren(profMsg);
			profMsg.clear();
			edittext3Note.setText("");
			_detectPalmaAcedem();
			break;
			case "2027-2028":
			getPalmaKey = palma20272028.push().getKey();
			map.put("Key", getPalmaKey);
			palma20272028.child(getPalmaKey).updateChildren(map);
			map.clear();
			SketchwareUtil.showMessage(getApplicationContext(), "Success");
			keyMsg = notification.push().getKey();
			profMsg = new HashMap<>();
			calendar = Calendar.getInstance();
			profMsg.put("date", new SimpleDateFormat("E, dd/MMM/yyyy").format(calendar.getTime()));
			profMsg.put("msg", "Note ajoutée: ".concat(textview2Discipl.getText().toString().concat("\n\nNom complet: ").concat(textview1Nam.getText().toString().concat("\nNom du prof: ".concat(prof.getString("nom complet", "")).concat("\nNote: ".concat(edittext3Note.getText().toString().concat("/".concat(String.valueOf((long)(getCoeff))).concat("\nClasse: ".concat(prof.getString("cla", "").concat("\nAnnée académique: ".concat(edittext1Annee1.getText().toString().concat("\nTrimestre: ".concat(edittext2Trimestre.getText().toString())))))))))))));
			profMsg.put("sender", "Direction");
			profMsg.put("ms", String.valueOf(calendar.getTimeInMillis()));
			profMsg.put("receiver", prof.getString("id", ""));
			profMsg.put("key", keyMsg);
			notification.child(keyMsg).updateChildren(profMsg);
			profMsg.clear();
			edittext3Note.setText("");
			_detectPalmaAcedem();
			break;
			case "2028-2029":
			getPalmaKey = palma20282029.push().getKey();
			map.put("Key", getPalmaKey);
			palma20282029.child(getPalmaKey).updateChildren(map);
			map.clear();
			SketchwareUtil.showMessage(getApplicationContext(), "Success");
			keyMsg = notification.push().getKey();
			profMsg = new HashMap<>();
			calendar = Calendar.getInstance();
			profMsg.put("date", new SimpleDateFormat("E, dd/MMM/yyyy").format(calendar.getTime()));
			profMsg.put("msg", "Note ajoutée: ".concat(textview2Discipl.getText().toString().concat("\n\nNom complet: ").concat(textview1Nam.getText().toString().concat("\nNom du prof: ".concat(prof.getString("nom complet", "")).concat("\nNote: ".concat(edittext3Note.getText().toString().concat("/".concat(String.valueOf((long)(getCoeff))).concat("\nClasse: ".concat(prof.getString("cla", "").concat("\nAnnée académique: ".concat(edittext1Annee1.getText().toString().concat("\nTrimestre: ".concat(edittext2Trimestre.getText().toString())))))))))))));
			profMsg.put("sender", "Direction");
			profMsg.put("ms", String.valueOf(calendar.getTimeInMillis()));
			profMsg.put("receiver", prof.getString("id", ""));
			profMsg.put("key", keyMsg);
			notification.child(keyMsg).updateChildren(profMsg);
			profMsg.clear();
			edittext3Note.setText("");
			_detectPalmaAcedem();
			break;
			case "2029-2030":
			getPalmaKey = palma20292030.push().getKey();
			map.put("Key", getPalmaKey);
			palma20292030.child(getPalmaKey).updateChildren(map);
			map.clear();
			SketchwareUtil.showMessage(getApplicationContext(), "Success");
			keyMsg = notification.push().getKey();
			profMsg = new HashMap<>();
			calendar = Calendar.getInstance();
			profMsg.put("date", new SimpleDateFormat("E, dd/MMM/yyyy").format(calendar.getTime()));
			profMsg.put("msg", "Note ajoutée: ".concat(textview2Discipl.getText().toString().concat("\n\nNom complet: ").concat(textview1Nam.getText().toString().concat("\nNom du prof: ".concat(prof.getString("nom complet", "")).concat("\nNote: ".concat(edittext3Note.getText().toString().concat("/".concat(String.valueOf((long)(getCoeff))).concat("\nClasse: ".concat(prof.getString("cla", "").concat("\nAnnée académique: ".concat(edittext1Annee1.getText().toString().concat("\nTrimestre: ".concat(edittext2Trimestre.getText().toString())))))))))))));
			profMsg.put("sender", "Direction");
			profMsg.put("ms", String.valueOf(calendar.getTimeInMillis()));
			profMsg.put("receiver", prof.getString("id", ""));
			profMsg.put("key", keyMsg);
			notification.child(keyMsg).updateChildren(profMsg);
			profMsg.clear();
			edittext3Note.setText("");
			_detectPalmaAcedem();
			break;
			case "2030-2031":
			getPalmaKey = palma20302031.push().getKey();
			map.put("Key", getPalmaKey);
			palma20302031.child(getPalmaKey).updateChildren(map);
			map.clear();
			SketchwareUtil.showMessage(getApplicationContext(), "Success");
			keyMsg = notification.push().getKey();
			profMsg = new HashMap<>();
			calendar = Calendar.getInstance();
			profMsg.put("date", new SimpleDateFormat("E, dd/MMM/yyyy").format(calendar.getTime()));
			profMsg.put("msg", "Note ajoutée: ".concat(textview2Discipl.getText().toString().concat("\n\nNom complet: ").concat(textview1Nam.getText().toString().concat("\nNom du prof: ".concat(prof.getString("nom complet", "")).concat("\nNote: ".concat(edittext3Note.getText().toString().concat("/".concat(String.valueOf((long)(getCoeff))).concat("\nClasse: ".concat(prof.getString("cla", "").concat("\nAnnée académique: ".concat(edittext1Annee1.getText().toString().concat("\nTrimestre: ".concat(edittext2Trimestre.getText().toString())))))))))))));
			profMsg.put("sender", "Direction");
			profMsg.put("ms", String.valueOf(calendar.getTimeInMillis()));
			profMsg.put("receiver", prof.getString("id", ""));
			profMsg.put("key", keyMsg);
			notification.child(keyMsg).updateChildren(profMsg);
			profMsg.clear();
			edittext3Note.setText("");
			_detectPalmaAcedem();
			break;
			case "2031-2032":
			getPalmaKey = palma20312032.push().getKey();
			map.put("Key", getPalmaKey);
			palma20312032.child(getPalmaKey).updateChildren(map);
			map.clear();
			SketchwareUtil.showMessage(getApplicationContext(), "Success");
			keyMsg = notification.push().getKey();
			profMsg = new HashMap<>();
			calendar = Calendar.getInstance();
			profMsg.put("date", new SimpleDateFormat("E, dd/MMM/yyyy").format(calendar.getTime()));
			profMsg.put("msg", "Note ajoutée: ".concat(textview2Discipl.getText().toString().concat("\n\nNom complet: ").concat(textview1Nam.getText().toString().concat("\nNom du prof: ".concat(prof.getString("nom complet", "")).concat("\nNote: ".concat(edittext3Note.getText().toString().concat("/".concat(String.valueOf((long)(getCoeff))).concat("\nClasse: ".concat(prof.getString("cla", "").concat("\nAnnée académique: ".concat(edittext1Annee1.getText().toString().concat("\nTrimestre: ".concat(edittext2Trimestre.getText().toString())))))))))))));
			profMsg.put("sender", "Direction");
			profMsg.put("ms", String.valueOf(calendar.getTimeInMillis()));
			profMsg.put("receiver", prof.getString("id", ""));
			profMsg.put("key", keyMsg);
			notification.child(keyMsg).updateChildren(profMsg);
			profMsg.clear();
			edittext3Note.setText("");
			_detectPalmaAcedem();
			break;
			case "2032-2033":
			getPalmaKey = palma20322033.push().getKey();
			map.put("Key", getPalmaKey);
			palma20322033.child(getPalmaKey).updateChildren(map);
			map.clear();
			SketchwareUtil.showMessage(getApplicationContext(), "Success");
			keyMsg = notification.push().getKey();
			profMsg = new HashMap<>();
			calendar = Calendar.getInstance();
			profMsg.put("date", new SimpleDateFormat("E, dd/MMM/yyyy").format(calendar.getTime()));
			profMsg.put("msg", "Note ajoutée: ".concat(textview2Discipl.getText().toString().concat("\n\nNom complet: ").concat(textview1Nam.getText().toString().concat("\nNom du prof: ".concat(prof.getString("nom complet", "")).concat("\nNote: ".concat(edittext3Note.getText().toString().concat("/".concat(String.valueOf((long)(getCoeff))).concat("\nClasse: ".concat(prof.getString("cla", "").concat("\nAnnée académique: ".concat(edittext1Annee1.getText().toString().concat("\nTrimestre: ".concat(edittext2Trimestre.getText().toString())))))))))))));
			profMsg.put("sender", "Direction");
			profMsg.put("ms", String.valueOf(calendar.getTimeInMillis()));
			profMsg.put("receiver", prof.getString("id", ""));
			profMsg.put("key", keyMsg);
			notification.child(keyMsg).updateChildren(profMsg);
			profMsg.clear();
			edittext3Note.setText("");
			_detectPalmaAcedem();
			break;
			// An unknown year writes nothing and sends no notification; the record built by the
			// add button stays in map until the next click rebuilds it.
			default:
			SketchwareUtil.showMessage(getApplicationContext(), "Please Contact service Center");
			_Custom_Loading(false);
			break;
		}
	}
	
	
	/**
	 * Shows or hides a second, titled progress dialog. It is created once as indeterminate, can be
	 * cancelled with back but not by an outside touch, and takes a new title and message on each
	 * show.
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
		} else if (prog != null) {
			prog.dismiss();
		}
	}
	
	/**
	 * Shows a short toast with the application context.
	 */
	@Deprecated
	public void showMessage(String _s) {
		Toast.makeText(getApplicationContext(), _s, Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * Left edge of the view in window coordinates; getLocationY returns the top edge the same way.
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
	 * Random integer from min to max inclusive. For min 3 and max 5, nextInt(3) gives 0 to 2, and
	 * adding 3 gives 3 to 5.
	 */
	@Deprecated
	public int getRandom(int _min, int _max) {
		Random random = new Random();
		return random.nextInt(_max - _min + 1) + _min;
	}
	
	/**
	 * Positions whose checked flag is true, as doubles. The sparse array can also hold entries set
	 * to false, and the valueAt test drops those.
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
	
	/**
	 * Converts dp to pixels with the screen density; 16 dp at density 2.0 gives 32.0.
	 */
	@Deprecated
	public float getDip(int _input) {
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, _input, getResources().getDisplayMetrics());
	}
	
	/**
	 * Display width in pixels from the current resources; getDisplayHeightPixels reads the height
	 * the same way.
	 */
	@Deprecated
	public int getDisplayWidthPixels() {
		return getResources().getDisplayMetrics().widthPixels;
	}
	
	@Deprecated
	public int getDisplayHeightPixels() {
		return getResources().getDisplayMetrics().heightPixels;
	}
	
	/**
	 * Binds grade rows to the add_not layout, showing the discipline and "Note/Coefficient", such
	 * as "15/20". getView reads renderMatieres rather than _data; the two agree because
	 * _getStudentData passes renderMatieres in.
	 */
	public class Listview2Adapter extends BaseAdapter {
		
		ArrayList<HashMap<String, Object>> _data;
		
		public Listview2Adapter(ArrayList<HashMap<String, Object>> _arr) {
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
			// A recycled row view is reused when offered; only a new row is inflated.
			if (_view == null) {
				_view = _inflater.inflate(R.layout.add_not, null);
			}
			
			final LinearLayout linear1 = (LinearLayout) _view.findViewById(R.id.linear1);
			final ImageView imageview1 = (ImageView) _view.findViewById(R.id.imageview1);
			final LinearLayout linear2 = (LinearLayout) _view.findViewById(R.id.linear2);
			final TextView textview2Discipline = (TextView) _view.findViewById(R.id.textview2Discipline);
			final TextView textview1Notes = (TextView) _view.findViewById(R.id.textview1Notes);
			
			// The backing list is sorted again each time a row is bound, and every bound row
			// replays a 700 ms slide-in animation.
			SketchwareUtil.sortListMap(_data, "Discipline", false, true);
			Animation ani = AnimationUtils.loadAnimation(getApplicationContext(), android.R.anim.slide_in_left);
			ani.setDuration(700);
			linear1.startAnimation(ani);
			textview2Discipline.setText(renderMatieres.get(_position).get("Discipline").toString());
			textview1Notes.setText(renderMatieres.get(_position).get("Note").toString().concat("/".concat(renderMatieres.get(_position).get("Coefficient").toString())));
			
			return _view;
		}
	}
	
	/**
	 * Binds discipline options to the spin_discipl layout, showing the name and "Coefficient: 20".
	 * BaseAdapter's dropdown view falls back to getView, so the closed spinner and its dropdown
	 * use the same row.
	 */
	public class Spinner1Adapter extends BaseAdapter {
		
		ArrayList<HashMap<String, Object>> _data;
		
		public Spinner1Adapter(ArrayList<HashMap<String, Object>> _arr) {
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
				_view = _inflater.inflate(R.layout.spin_discipl, null);
			}
			
			final LinearLayout linear1 = (LinearLayout) _view.findViewById(R.id.linear1);
			final ImageView imageview1 = (ImageView) _view.findViewById(R.id.imageview1);
			final LinearLayout linear2 = (LinearLayout) _view.findViewById(R.id.linear2);
			final TextView textview2Discipline = (TextView) _view.findViewById(R.id.textview2Discipline);
			final TextView textview1Notes = (TextView) _view.findViewById(R.id.textview1Notes);
			
			// Sorts _data in place, which is mp_matieres itself. The selection listener reads
			// mp_matieres by position, so it sees the same order as the rows shown.
			SketchwareUtil.sortListMap(_data, "discipline", false, true);
			Animation ani = AnimationUtils.loadAnimation(getApplicationContext(), android.R.anim.slide_in_left);
			ani.setDuration(700);
			linear1.startAnimation(ani);
			textview2Discipline.setText(_data.get(_position).get("discipline").toString());
			// The coefficient string is shown as stored in the discipline entry, with no rounding
			// or parsing.
			textview1Notes.setText("Coefficient: ".concat(_data.get(_position).get("coefficient").toString()));
			
			return _view;
		}
	}
}
