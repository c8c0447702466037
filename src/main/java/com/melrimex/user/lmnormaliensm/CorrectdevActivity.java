/*
 * Records the mark for a submitted assignment and sends the result back, either as text or with an
 * attached file. Assignment details come from the "devdetail" preferences. The result is written
 * under pendingTask/<key> in the Realtime Database with statut "done", and a new entry is pushed
 * under "notification center". The file route goes through a consent dialog, the picker result in
 * onActivityResult, a size check, _upload to Firebase Storage, a download-URL lookup, and then
 * _onUploadComplete, which writes the same two records with the URL as attachment. _upload
 * attaches the completion listener that initializeLogic creates, and onCreate runs initializeLogic
 * only once the storage permissions are held or the user has answered the request.
 */
package com.melrimex.user.lmnormaliensm;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.SparseBooleanArray;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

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
import com.google.firebase.storage.FileDownloadTask;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.OnProgressListener;
import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.UploadTask;

import java.io.File;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class CorrectdevActivity extends AppCompatActivity {
	
	/**
	 * Request code for the file picker; onActivityResult only handles results that carry it.
	 */
	public final int REQ_CD_FP = 101;
	private Timer _timer = new Timer();
	private FirebaseDatabase _firebase = FirebaseDatabase.getInstance();
	private FirebaseStorage _firebase_storage = FirebaseStorage.getInstance();
	
	private LinearLayout linear1;
	private LinearLayout linear8;
	private ScrollView vscroll1;
	private LinearLayout linear13;
	private LinearLayout linear9;
	private LinearLayout linear10;
	private LinearLayout linear6;
	private LinearLayout linear11;
	private LinearLayout linear12;
	private TextView textview1;
	private ImageView imageview2;
	private ImageView imageview1;
	private EditText edittext4not;
	private Button button1send;
	private Button button2upload;
	private LinearLayout linear5;
	private EditText edittext1tsk;
	private AdView adview1;
	
	private SharedPreferences devdetail;
	private AlertDialog.Builder dialog;
	private RequestNetwork add;
	private SharedPreferences nativeAd;
	private SharedPreferences professeur;
	private SharedPreferences cle;
	
	/**
	 * Each assignment is a child named by devdetail's "key". All writes here use updateChildren,
	 * so stored fields left out of a map keep their values.
	 */
	private DatabaseReference pendingTask = _firebase.getReference("pendingTask");
	private ChildEventListener _pendingTask_child_listener;
	private Intent intent = new Intent();
	private Calendar calendar = Calendar.getInstance();
	private SharedPreferences trinity;
	private Intent pickImageIntent = new Intent(Intent.ACTION_GET_CONTENT);
	/**
	 * Uploaded files are stored under this folder, with object names built in _upload.
	 */
	private StorageReference storage = _firebase_storage.getReference("sketchware/care/files");
	/**
	 * Each notification is a child under a key from push(), written by button1send and by
	 * _onUploadComplete.
	 */
	private DatabaseReference notification = _firebase.getReference("notification center");
	private ChildEventListener _notification_child_listener;
	private InterstitialAd inter;
	/**
	 * Set in onCreate before either interstitial load can read it.
	 */
	private String _ad_unit_id = "";
	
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
	private HashMap<String, Object> map = new HashMap<>();
	private double limit = 0;
	private UploadTask uploadTask1;
	/**
	 * Set to true once _upload has attached its listeners, and back to false in _onUploadComplete
	 * and initializeLogic.
	 */
	private boolean uploading = false;
	private OnCompleteListener _storage_custom_upload_success_listener;
	private boolean error = false;
	private double randomNumber = 0;
	/**
	 * Local path of the picked file. It is kept so the retry in _showError can upload it again,
	 * and it is cleared when a dialog is cancelled.
	 */
	private String path = "";
	/**
	 * Human-readable size written by _convertSize.
	 */
	private String returnSize = "";
	/**
	 * Push key of the latest notification; it is used as the child name and also stored as the
	 * entry's "key" field.
	 */
	private String keyMsg = "";
	private HashMap<String, Object> prof = new HashMap<>();
	
	private ArrayList<String> ListeClass = new ArrayList<>();
	private ArrayList<HashMap<String, Object>> mp = new ArrayList<>();
	
	private OnProgressListener _storage_upload_progress_listener;
	private OnProgressListener _storage_download_progress_listener;
	private OnCompleteListener<Uri> _storage_upload_success_listener;
	private OnSuccessListener<FileDownloadTask.TaskSnapshot> _storage_download_success_listener;
	private OnSuccessListener _storage_delete_success_listener;
	private OnFailureListener _storage_failure_listener;
	private RequestNetwork.RequestListener _add_request_listener;
	/**
	 * Built on first use by _showProgressDialog and reused for every later show and hide.
	 */
	private ProgressDialog prog;
	private InterstitialAdLoadCallback _inter_interstitial_ad_load_callback;
	private FullScreenContentCallback _inter_full_screen_content_callback;
	private TimerTask timer;
	
	@Override
	protected void onCreate(Bundle _savedInstanceState) {
		super.onCreate(_savedInstanceState);
		setContentView(R.layout.correctdev);
		initialize(_savedInstanceState);
		FirebaseApp.initializeApp(this);
		MobileAds.initialize(this);
		_ad_unit_id = "ca-app-pub-0000000000000000/0000000000";
		// If either storage permission is missing, both are requested with code 1000 and
		// initializeLogic waits for onRequestPermissionsResult. Otherwise it runs at once.
		if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
			ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE,
								android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1000);
		}
		else {
			initializeLogic();
		}
	}
	
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Code 1000 runs initializeLogic whatever grantResults holds, so the screen is set up even
		// when the user refuses.
		switch (requestCode) {
			case 1000:
			initializeLogic();
			break;
			default:
			break;
		}
	}
	
	/**
	 * Binds the views, opens the preference files and builds every listener. It runs before
	 * initializeLogic, which reads the views and devdetail.
	 */
	private void initialize(Bundle _savedInstanceState) {
		linear1 = (LinearLayout) findViewById(R.id.linear1);
		linear8 = (LinearLayout) findViewById(R.id.linear8);
		vscroll1 = (ScrollView) findViewById(R.id.vscroll1);
		linear13 = (LinearLayout) findViewById(R.id.linear13);
		linear9 = (LinearLayout) findViewById(R.id.linear9);
		linear10 = (LinearLayout) findViewById(R.id.linear10);
		linear6 = (LinearLayout) findViewById(R.id.linear6);
		linear11 = (LinearLayout) findViewById(R.id.linear11);
		linear12 = (LinearLayout) findViewById(R.id.linear12);
		textview1 = (TextView) findViewById(R.id.textview1);
		imageview2 = (ImageView) findViewById(R.id.imageview2);
		imageview1 = (ImageView) findViewById(R.id.imageview1);
		edittext4not = (EditText) findViewById(R.id.edittext4not);
		button1send = (Button) findViewById(R.id.button1send);
		button2upload = (Button) findViewById(R.id.button2upload);
		linear5 = (LinearLayout) findViewById(R.id.linear5);
		edittext1tsk = (EditText) findViewById(R.id.edittext1tsk);
		adview1 = (AdView) findViewById(R.id.adview1);
		devdetail = getSharedPreferences("devdetail", Activity.MODE_PRIVATE);
		dialog = new AlertDialog.Builder(this);
		add = new RequestNetwork(this);
		pickImageIntent.setType("*/*");
		pickImageIntent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
		nativeAd = getSharedPreferences("nativeAd", Activity.MODE_PRIVATE);
		professeur = getSharedPreferences("professeur", Activity.MODE_PRIVATE);
		cle = getSharedPreferences("cle", Activity.MODE_PRIVATE);
		trinity = getSharedPreferences("Trinity", Activity.MODE_PRIVATE);
		
		// Leaves the same way as onBackPressed: a progress dialog, then the list screen with
		// CLEAR_TOP, and finish(). onDestroy dismisses the dialog.
		imageview2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				_showProgressDialog(true, "", "Chargement...");
				intent.setClass(getApplicationContext(), TaskpendingprofActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				finish();
			}
		});
		
		// Sends the mark without a file, reusing whatever attachment devdetail already holds.
		button1send.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				// The shared builder keeps title, buttons and cancelable state between uses, so
				// values set here also show on later dialogs that don't overwrite them.
				if (edittext4not.getText().toString().equals("")) {
					dialog.setTitle("Erreur");
					dialog.setMessage("La note ne doit être pas vide");
					dialog.setPositiveButton("ok", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface _dialog, int _which) {
							
						}
					});
					dialog.create().show();
				}
				else {
					_showProgressDialog(true, "", "Chargement...");
					// The load callback shows the interstitial as soon as it arrives. The writes
					// below go ahead without waiting for it.
					AdRequest request = new AdRequest.Builder().build();
					InterstitialAd.load(CorrectdevActivity.this, _ad_unit_id, request, _inter_interstitial_ad_load_callback);
					calendar = Calendar.getInstance();
					// The record copies the assignment fields from devdetail, takes devkey from
					// the "cle" preferences, and stores ms as epoch milliseconds in text form.
					// date uses the pattern "E, dd/MMM/yyyy": abbreviated day name, day,
					// abbreviated month and year in the default locale.
					map = new HashMap<>();
					map.put("statut", "done");
					map.put("task", edittext1tsk.getText().toString());
					map.put("sender", devdetail.getString("sender", ""));
					map.put("receiver", devdetail.getString("receiver", ""));
					map.put("attachement", devdetail.getString("attachement", ""));
					map.put("photo", devdetail.getString("photo", ""));
					map.put("salle", devdetail.getString("salle", ""));
					map.put("vacation", devdetail.getString("vacation", ""));
					map.put("photo student", devdetail.getString("photo student", ""));
					map.put("nom complet", devdetail.getString("nom complet", ""));
					map.put("devkey", cle.getString("cle", ""));
					map.put("ms", String.valueOf(calendar.getTimeInMillis()));
					map.put("date", new SimpleDateFormat("E, dd/MMM/yyyy").format(calendar.getTime()));
					map.put("note", edittext4not.getText().toString());
					map.put("classe", devdetail.getString("classe", ""));
					map.put("key", devdetail.getString("key", ""));
					pendingTask.child(map.get("key").toString()).updateChildren(map);
					map.clear();
					// push().getKey() makes a new unique key on the device without a round trip,
					// so the child name is known before the write.
					keyMsg = notification.push().getKey();
					prof = new HashMap<>();
					calendar = Calendar.getInstance();
					prof.put("date", new SimpleDateFormat("E, dd/MMM/yyyy").format(calendar.getTime()));
					// The message has one line each for the title, student name, teacher name
					// (from the "professeur" preferences), mark and class. A row of asterisks
					// follows, then the task text.
					prof.put("msg", "Correction devoir terminée\nNom complet: ".concat(devdetail.getString("nom complet", "").concat("\nNom du prof: ".concat(professeur.getString("nom complet", "")).concat("\nNote: ".concat(edittext4not.getText().toString().concat("\nClasse: ".concat(devdetail.getString("classe", "").concat("\nDevoir\n****************************************\n".concat(edittext1tsk.getText().toString())))))))));
					// Sender and receiver are swapped relative to the pendingTask record, so the
					// notification goes from the stored receiver to the stored sender.
					prof.put("sender", devdetail.getString("receiver", ""));
					prof.put("ms", String.valueOf(calendar.getTimeInMillis()));
					prof.put("receiver", devdetail.getString("sender", ""));
					prof.put("key", keyMsg);
					// The toasts don't wait for either write to complete, so "Sent.." and
					// "Success" appear whatever the outcome.
					SketchwareUtil.showMessage(getApplicationContext(), "Sent..");
					notification.child(keyMsg).updateChildren(prof);
					prof.clear();
					_showProgressDialog(false, "", "");
					// commit() writes synchronously. Only devdetail's devkey is cleared; the "cle"
					// value stays as it is.
					devdetail.edit().putString("devkey", "").commit();
					SketchwareUtil.showMessage(getApplicationContext(), "Success");
					// With the mark cleared, a second tap fails the empty check until a new mark
					// is typed.
					edittext1tsk.setText("");
					edittext4not.setText("");
				}
			}
		});
		
		// Shows a consent dialog. Continuing checks the mark before the picker opens, so a file is
		// only chosen when a mark exists. _onUploadComplete reads the mark again when the upload
		// finishes.
		button2upload.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				dialog.setMessage("En cliquant sur le bouton \"continuer & accepter\" vous avez lu et accepter notre politique de confidentialité pour utiliser cette fonctionalité merci.");
				dialog.setPositiveButton("Continuer & accepter", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface _dialog, int _which) {
						if (edittext4not.getText().toString().equals("")) {
							dialog.setTitle("Erreur");
							dialog.setMessage("La note ne doit être pas vide");
							dialog.setPositiveButton("ok", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface _dialog, int _which) {
									
								}
							});
							dialog.create().show();
						}
						else {
							startActivityForResult(pickImageIntent, REQ_CD_FP);
						}
					}
				});
				// Opens the policy page through the shared intent with ACTION_VIEW.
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
		
		// When an attachment is stored, a tap opens its URI with ACTION_VIEW. In that case
		// initializeLogic has put a prompt in this field instead of the task text.
		edittext1tsk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				if (!devdetail.getString("attachement", "").equals("")) {
					SketchwareUtil.showMessage(getApplicationContext(), "Veuillez Patienter svp...");
					intent.setAction(Intent.ACTION_VIEW);
					intent.setData(Uri.parse(devdetail.getString("attachement", "")));
					startActivity(intent);
				}
			}
		});
		
		edittext1tsk.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence _param1, int _param2, int _param3, int _param4) {
				final String _charSeq = _param1.toString();
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence _param1, int _param2, int _param3, int _param4) {
				
			}
			
			@Override
			public void afterTextChanged(Editable _param1) {
				
			}
		});
		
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
		// Attached here and removed in onDestroy, so the listener lives only as long as the
		// activity.
		pendingTask.addChildEventListener(_pendingTask_child_listener);
		
		// Handles the answer to the POST that the retry below sends. onResponse treats the body as
		// a file id and then returns to the list screen.
		_add_request_listener = new RequestNetwork.RequestListener() {
			@Override
			public void onResponse(String _param1, String _param2, HashMap<String, Object> _param3) {
				final String _tag = _param1;
				final String _response = _param2;
				final HashMap<String, Object> _responseHeaders = _param3;
				SketchwareUtil.showMessage(getApplicationContext(), "Success");
				calendar = Calendar.getInstance();
				map = new HashMap<>();
				map.put("statut", "done");
				map.put("task", edittext1tsk.getText().toString());
				// Unlike button1send and _onUploadComplete, this path writes sender and receiver
				// swapped. It also leaves out photo, salle, vacation and devkey, which
				// updateChildren leaves at their stored values.
				map.put("sender", devdetail.getString("receiver", ""));
				map.put("receiver", devdetail.getString("sender", ""));
				// The response body is appended to a fixed URL prefix to form the attachment link.
				map.put("attachement", "https://drive.google.com/uc?id=".concat(_response));
				map.put("nom complet", devdetail.getString("nom complet", ""));
				map.put("ms", String.valueOf(calendar.getTimeInMillis()));
				map.put("date", new SimpleDateFormat("E,dd/MMM/yyyy").format(calendar.getTime()));
				map.put("note", edittext4not.getText().toString());
				map.put("classe", devdetail.getString("classe", ""));
				map.put("key", devdetail.getString("key", ""));
				pendingTask.child(devdetail.getString("key", "")).updateChildren(map);
				map.clear();
				intent.setClass(getApplicationContext(), TaskpendingprofActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				finish();
			}
			
			// Hides the progress dialog and shows the server's message with retry and cancel
			// choices.
			@Override
			public void onErrorResponse(String _param1, String _param2) {
				final String _tag = _param1;
				final String _message = _param2;
				_showProgressDialog(false, "", "");
				dialog.setTitle("Erreur");
				dialog.setMessage(_message);
				dialog.setPositiveButton("Réessayer", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface _dialog, int _which) {
						// path2 and file_pate are never filled in this class, only cleared, so the
						// retry posts empty filename and data values.
						_showProgressDialog(true, "", "Envoie en cours...");
						map = new HashMap<>();
						map.put("filename", Uri.parse(path2).getLastPathSegment());
						map.put("data", file_pate);
						add.setParams(map, RequestNetwork.REQUEST_PARAM);
						add.startRequestNetwork("POST", "https://script.google.com/macros/s/YOUR_SCRIPT_ID/exec", "Upload", _add_request_listener);
						map.clear();
					}
				});
				dialog.setNegativeButton("Annuler", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface _dialog, int _which) {
						path2 = "";
						file_pate = "";
						bbbb = "";
					}
				});
				dialog.create().show();
			}
		};
		
		// Percentage of bytes sent, e.g. 512 of 2048 gives 25.0. With a total of 0 the double
		// division gives NaN instead of throwing.
		_storage_upload_progress_listener = new OnProgressListener<UploadTask.TaskSnapshot>() {
			@Override
			public void onProgress(UploadTask.TaskSnapshot _param1) {
				double _progressValue = (100.0 * _param1.getBytesTransferred()) / _param1.getTotalByteCount();
				
			}
		};
		
		_storage_download_progress_listener = new OnProgressListener<FileDownloadTask.TaskSnapshot>() {
			@Override
			public void onProgress(FileDownloadTask.TaskSnapshot _param1) {
				double _progressValue = (100.0 * _param1.getBytesTransferred()) / _param1.getTotalByteCount();
				
			}
		};
		
		_storage_upload_success_listener = new OnCompleteListener<Uri>() {
			@Override
			public void onComplete(Task<Uri> task) {
				String _downloadUrl = task.getResult().toString();
				
			}
		};
		
		_storage_download_success_listener = new OnSuccessListener<FileDownloadTask.TaskSnapshot>() {
			@Override
			public void onSuccess(FileDownloadTask.TaskSnapshot snapshot) {
				double _totalByteCount = snapshot.getTotalByteCount();
				
			}
		};
		
		_storage_delete_success_listener = new OnSuccessListener<Object>() {
			@Override
			public void onSuccess(Object _param1) {
				
			}
		};
		
		// _upload attaches this to the upload task. It only reads the message; the error the user
		// sees comes from the completion listener further down the chain.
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
		// Attached here and removed in onDestroy, like the pendingTask listener.
		notification.addChildEventListener(_notification_child_listener);
		
		// Keeps the loaded ad and shows it at once over this activity.
		_inter_interstitial_ad_load_callback = new InterstitialAdLoadCallback() {
			@Override
			public void onAdLoaded(InterstitialAd interstitialAd) {
				inter = interstitialAd;
				if (inter != null) {
					inter.show(CorrectdevActivity.this);
				}
				else {
					SketchwareUtil.showMessage(getApplicationContext(), "Error: InterstitialAd inter hasn't been loaded yet!");
				}
			}
			
			// A failed load only reads the code and message; the send flow carries on without an
			// ad.
			@Override
			public void onAdFailedToLoad(LoadAdError loadAdError) {
				final int _error = loadAdError.getCode();
				final String _errorMessage = loadAdError.getMessage();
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
				final int _error = adError.getCode();
				final String _errorMessage = adError.getMessage();
			}
		};
	}
	
	/**
	 * Runs after initialize, either from onCreate or after the permission answer.
	 */
	private void initializeLogic() {
		AdRequest request = new AdRequest.Builder().build();
		adview1.loadAd(request);
		// The status bar colour is set through the window only on API levels above 19.
		if (Build.VERSION.SDK_INT > 19) {
			getWindow().clearFlags(android.view.WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			getWindow().setStatusBarColor(0xFF24294A);
		}
		// With no attachment the field shows the task text. Otherwise it shows a prompt, and
		// button1send or _onUploadComplete then stores that prompt as "task".
		if (devdetail.getString("attachement", "").equals("")) {
			edittext1tsk.setText(devdetail.getString("task", ""));
		}
		else {
			edittext1tsk.setText("Toucher le texte afin d'ouvrir le fichier svp...");
		}
		// Picker limited to a single file from here on.
		pickImageIntent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, false);
		uploading = false;
		// getResult() throws when the download-URL task failed, which the existing catch turns
		// into the retry dialog.
		_storage_custom_upload_success_listener = new OnCompleteListener<Uri>() {
			@Override
			public void onComplete(Task<Uri> _param1) {
				// getResult() throws when the upload or the URL lookup failed. The exception is
				// shown with a retry, so _onUploadComplete runs only after a successful upload.
				try {
					_onUploadComplete(_param1.getResult().toString());
				} catch (Exception e) {
					_showError(e.toString());
				}
			}
		};
	}
	
	@Override
	protected void onActivityResult(int _requestCode, int _resultCode, Intent _data) {
		super.onActivityResult(_requestCode, _resultCode, _data);
		
		switch (_requestCode) {
			case REQ_CD_FP:
			if (_resultCode == RESULT_OK) {
				final ArrayList<String> _filePath = new ArrayList<>();
				// Several picked files arrive as ClipData and one arrives as getData(). FileUtil
				// turns each URI into a file path.
				if (_data != null) {
					if (_data.getClipData() != null) {
						for (int _index = 0; _index < _data.getClipData().getItemCount(); _index++) {
							ClipData.Item _item = _data.getClipData().getItemAt(_index);
							_filePath.add(FileUtil.convertUriToFilePath(getApplicationContext(), _item.getUri()));
						}
					}
					else {
						_filePath.add(FileUtil.convertUriToFilePath(getApplicationContext(), _data.getData()));
					}
				}
				// With no data the list is empty, get(0) throws, and the catch shows the "file not
				// found" dialog.
				try {
					path = _filePath.get(0);
					if (FileUtil.isExistFile(path)) {
						if (FileUtil.getFileLength(path) > 0) {
							// The limit is 10 * 1024 * 1024 = 10485760 bytes. A file of exactly
							// 10485760 bytes passes, since 10485759 < 10485760, and one of
							// 10485761 bytes is refused.
							if ((FileUtil.getFileLength(path) - 1) < ((long)(1024 * 1024) * 10)) {
								dialog.setTitle("Confirmation");
								dialog.setMessage("Êtes-vous sûre de vouloir envoyer ce fichier?");
								dialog.setPositiveButton("Oui", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface _dialog, int _which) {
										// _upload reads path; the retry in _showError reuses the
										// same value.
										_showProgressDialog(true, "", "Envoie en cours...");
										_upload(path);
									}
								});
								dialog.setNegativeButton("Annuler", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface _dialog, int _which) {
										path = "";
									}
								});
								// setCancelable(false) stays set on the shared builder for the
								// dialogs built after this one.
								dialog.setCancelable(false);
								dialog.create().show();
							}
							else {
								dialog.setMessage("Le fichier est trop volumineux Max: 10 MB");
								dialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface _dialog, int _which) {
										
									}
								});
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
				}
			}
			break;
			default:
			break;
		}
	}
	
	@Override
	public void onBackPressed() {
		_showProgressDialog(true, "", "Chargement...");
		intent.setClass(getApplicationContext(), TaskpendingprofActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		finish();
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Dismissing the progress dialog here keeps it from outliving its window when the activity
		// finishes while it is showing.
		_showProgressDialog(false, "", "");
		pendingTask.removeEventListener(_pendingTask_child_listener);
		notification.removeEventListener(_notification_child_listener);
	}
	@Override
	public void onPause() {
	    super.onPause();
	    // The banner is paused and resumed with the activity; the null check covers a call before
	    // initialize.
	    if (adview1 != null) {
	      adview1.pause();
	    }
	  }
	
	  @Override
	  public void onResume() {
	    super.onResume();
	    if (adview1 != null) {
	      adview1.resume();
	    }
	  }
	  
	
	/**
	 * A single dialog serves the whole activity. Showing it again only replaces title and message,
	 * and hiding it before it exists does nothing.
	 */
	public void _showProgressDialog (final boolean _show, final String _title, final String _message) {
		if (_show) {
			// Indeterminate and not cancelable, so the user can't dismiss it. Only a hide call or
			// onDestroy closes it.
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
	
	
	public void _Extra () {
	}
	/**
	 * Reads the whole file into a byte array sized from file.length(), then Base64-encodes it with
	 * commons-codec. A missing file or a read error shows a toast and returns "".
	 */
	public String readFileBase64(String path){ 
	File file = new File(path); 
	try ( java.io.FileInputStream fileInputStream = new java.io.FileInputStream(file);){ 
	byte[] bytes = new byte[(int) file.length()]; 
	fileInputStream.read(bytes); 
	return new String(org.apache.commons.codec.binary.Base64.encodeBase64(bytes)); } 
	catch (java.io.FileNotFoundException fileNotFoundException) { 
	SketchwareUtil.showMessage(getApplicationContext(), "File not found" + fileNotFoundException); } 
	catch (java.io.IOException ioException) { SketchwareUtil.showMessage(getApplicationContext(), "Exception while reading the File " + ioException); 
	}
	return ""; 
	}
	
	
	public void haha_lol () {
	}
	
	
	/**
	 * Called with the download URL once the upload and the URL lookup have both succeeded. It
	 * writes the pendingTask record and then the notification.
	 */
	public void _onUploadComplete (final String _url) {
		AdRequest request = new AdRequest.Builder().build();
		// Same as in button1send: the interstitial shows when it loads, independently of the
		// writes.
		InterstitialAd.load(CorrectdevActivity.this, _ad_unit_id, request, _inter_interstitial_ad_load_callback);
		uploading = false;
		SketchwareUtil.showMessage(getApplicationContext(), "Success");
		calendar = Calendar.getInstance();
		map = new HashMap<>();
		map.put("statut", "done");
		map.put("task", edittext1tsk.getText().toString());
		map.put("sender", devdetail.getString("sender", ""));
		map.put("receiver", devdetail.getString("receiver", ""));
		// The attachment is the Storage download URL, replacing any value stored in devdetail.
		map.put("attachement", _url);
		map.put("photo", devdetail.getString("photo", ""));
		map.put("photo student", devdetail.getString("photo student", ""));
		map.put("nom complet", devdetail.getString("nom complet", ""));
		map.put("salle", devdetail.getString("salle", ""));
		map.put("vacation", devdetail.getString("vacation", ""));
		map.put("devkey", cle.getString("cle", ""));
		map.put("ms", String.valueOf(calendar.getTimeInMillis()));
		// This date pattern has no space after the comma, while the notification date below keeps
		// one.
		map.put("date", new SimpleDateFormat("E,dd/MMM/yyyy").format(calendar.getTime()));
		map.put("note", edittext4not.getText().toString());
		map.put("classe", devdetail.getString("classe", ""));
		map.put("key", devdetail.getString("key", ""));
		pendingTask.child(map.get("key").toString()).updateChildren(map);
		map.clear();
		keyMsg = notification.push().getKey();
		prof = new HashMap<>();
		calendar = Calendar.getInstance();
		prof.put("date", new SimpleDateFormat("E, dd/MMM/yyyy").format(calendar.getTime()));
		// Same layout as in button1send, except that the last line is the download URL instead of
		// the task text.
		prof.put("msg", "Correction devoir terminée\nNom complet: ".concat(devdetail.getString("nom complet", "").concat("\nNom du prof: ".concat(professeur.getString("nom complet", "")).concat("\nNote: ".concat(edittext4not.getText().toString().concat("\nClasse: ".concat(devdetail.getString("classe", "").concat("\nTelecharger votre devoir via ce lien\n****************************************\n".concat(_url)))))))));
		prof.put("ms", String.valueOf(calendar.getTimeInMillis()));
		// Swapped as in button1send: the notification goes from the stored receiver to the stored
		// sender.
		prof.put("sender", devdetail.getString("receiver", ""));
		prof.put("receiver", devdetail.getString("sender", ""));
		prof.put("key", keyMsg);
		SketchwareUtil.showMessage(getApplicationContext(), "Sent..");
		notification.child(keyMsg).updateChildren(prof);
		prof.clear();
		// Unlike button1send, devdetail's devkey is not cleared on this path.
		_showProgressDialog(false, "", "");
		SketchwareUtil.showMessage(getApplicationContext(), "Success");
		edittext1tsk.setText("");
		edittext4not.setText("");
	}
	
	
	/**
	 * Hides the progress dialog and offers a retry. The retry calls _upload with the current value
	 * of path, the picked local file.
	 */
	public void _showError (final String _error) {
		_showProgressDialog(false, "", "");
		dialog.setTitle("Erreur");
		dialog.setMessage(_error);
		dialog.setPositiveButton("Réessayer", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface _dialog, int _which) {
				_showProgressDialog(true, "", "Envoie en cours...");
				_upload(path);
			}
		});
		dialog.setNegativeButton("Annuler", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface _dialog, int _which) {
				path = "";
			}
		});
		dialog.setCancelable(false);
		dialog.create().show();
	}
	
	
	/**
	 * Starts a Storage upload of a local file and chains the download-URL lookup onto it. The
	 * completion listener from initializeLogic receives the result.
	 */
	public void _upload (final String _file) {
		error = false;
		randomNumber = SketchwareUtil.getRandom(1, 10000);
		// path keeps the local file path for a retry. The storage object name is a random number
		// from 1 to 10000, an underscore and the file's last path segment, e.g. "4821_cours.pdf".
		final String _name = String.valueOf((long)(randomNumber)).concat("_".concat(Uri.parse(_file).getLastPathSegment()));
		{
			// putFile can throw right away, for instance on a bad file. error then stops the
			// finally block from touching uploadTask1, and _showError offers a retry.
			try {
				uploadTask1 = storage.child(_name
				).putFile(Uri.fromFile(new File(_file)));
			} catch (Exception e) {
				error = true;
				_showError(e.toString());
			}
			finally {if (!error) {
					uploading = true;
					_convertSize(FileUtil.getFileLength(_file));
					// continueWithTask runs its continuation whether the upload succeeded or
					// failed. A failed upload therefore shows up as a failed URL lookup in the
					// completion listener.
					uploadTask1.addOnFailureListener(_storage_failure_listener).addOnProgressListener(_storage_upload_progress_listener).continueWithTask(new Continuation<UploadTask.TaskSnapshot, Task<Uri>>() {
						@Override
						public Task<Uri> then(Task<UploadTask.TaskSnapshot> task) throws Exception {
							// The URL is requested by the same object name, so it points to the
							// file just uploaded.
							return storage.child(_name).getDownloadUrl();
						}
					}).addOnCompleteListener(_storage_custom_upload_success_listener);
				}
			}}
	}
	
	
	public void _init () {
	}
	
	
	/**
	 * Uses decimal units with a factor of 1000. DecimalFormat follows the default locale, so the
	 * separator may be a comma.
	 */
	public void _convertSize (final double _size) {
		// For example, 999 gives "999 B", 1500 gives "1.50 KB" and 2500000 gives "2.50 MB".
		if (_size < 1000) {
					returnSize = String.valueOf((long)(_size)).concat(" B");
		}
		else {
					// 1000 * 1000 * 1000 is 1e9, which still fits in an int, so none of these
					// bounds overflow.
					if (_size < (1000 * 1000)) {
								returnSize = new DecimalFormat("0.00").format(_size / (double)1000).concat(" KB");
					}
					else {
								if (_size < (1000 * 1000 * 1000)) {
											returnSize = new DecimalFormat("0.00").format(_size / (double)(1000 * 1000)).concat(" MB");
								}
								else {
											returnSize = new DecimalFormat("0.00").format(_size / (double)(1000 * 1000 * 1000)).concat(" GB");
								}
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
		return random.nextInt(_max - _min + 1) + _min;
	}
	
	@Deprecated
	public ArrayList<Double> getCheckedItemPositionsToArray(ListView _list) {
		ArrayList<Double> _result = new ArrayList<Double>();
		SparseBooleanArray _arr = _list.getCheckedItemPositions();
		for (int _iIdx = 0; _iIdx < _arr.size(); _iIdx++) {
			// The sparse array can also hold positions with a false value, so only true entries
			// are kept.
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
