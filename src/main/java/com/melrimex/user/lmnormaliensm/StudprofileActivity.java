/*
 * Displays one student's record from the Firebase Realtime Database on a scrollable profile
 * screen. initialize binds the views and opens the preference stores, then attaches the same kind
 * of child listener to each of thirteen class nodes, l1 to l9 and lns1 to lns4. initializeLogic
 * reads the stored class under "cla" and detaches every listener except the one for that class's
 * node. Each listener's onChildAdded fills the text views when a child's key equals a stored id.
 * The floating button and the back key return to Homestudent2Activity behind a loading dialog.
 * onDestroy dismisses both dialogs, cancels the timer and detaches all thirteen listeners; the
 * remaining methods apply fonts, marquee text and notifications, or write the shown profile back
 * to the database.
 */
package com.melrimex.user.lmnormaliensm;

import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.app.TaskStackBuilder;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.NotificationCompat;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.MobileAds;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.firebase.FirebaseApp;
import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.GenericTypeIndicator;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The thirteen listeners are copies of one pattern that differ only in the node they watch. Each
 * writes into the same set of text views, so whichever matching child arrives last decides what is
 * shown. Any change to the fields read, their keys or the views filled must be made in all
 * thirteen onChildAdded bodies to keep them in step.
 */
public class StudprofileActivity extends AppCompatActivity {

    /**
     * One Timer, and so one background thread, shared by every task this activity schedules. Only
     * _UploadUserData schedules on it. onDestroy cancels it, and a cancelled Timer accepts no new
     * tasks, so nothing may schedule on it after that point.
     */
    private Timer _timer = new Timer();

    private LinearLayout linear1;
    private LinearLayout linear2;
    private LinearLayout linear3;
    private LinearLayout linear4;
    private TextView textview1Name;
    private TextView textview1Clss;
    private LinearLayout linear5;
    private LinearLayout linear6;
    private CircleImageView circleimageview1;
    private LinearLayout linear7;
    private LinearLayout linear8;
    private LinearLayout linear9;
    private TextView textview2;
    private ImageView imageview2;
    private LinearLayout linear10;
    private LinearLayout linear11;
    private TextView textview3;
    private TextView textview4sex;
    private LinearLayout linear13;
    private TextView textview5acdemic;
    private ImageView imageview3;
    private LinearLayout linear15;
    private LinearLayout linear21;
    private TextView textview11User;
    private TextView textview10;
    private ImageView imageview8;
    private LinearLayout linear23;
    private TextView textview12;
    private TextView textview13Id;
    private ImageView imageview9;
    private LinearLayout linear25;
    private TextView textview15Statut;
    private TextView textview14;
    private ImageView imageview10;
    private LinearLayout linear27;
    private ImageView imageview11;
    private TextView textview17Resp;
    private TextView textview16;
    private LinearLayout linear31;
    private TextView textview20;
    private ImageView imageview13;
    private TextView textview21dob;
    private LinearLayout linear35;
    private ImageView imageview15;
    private TextView textview24;
    private TextView textview25Adress;
    private LinearLayout linear39;
    private ImageView imageview17;
    private TextView textview28;
    private TextView textview29Phon;
    private LinearLayout linear22;
    private LinearLayout linear24;
    private LinearLayout linear26;
    private LinearLayout linear30;
    private LinearLayout linear34;
    private LinearLayout linear38;
    private ScrollView vscroll1;
    private FloatingActionButton _fab;

    /**
     * The default database instance is fetched as the object is built, before onCreate runs. Each
     * node reference below is created from it at that same moment.
     */
    private FirebaseDatabase _firebase = FirebaseDatabase.getInstance();
    private HashMap<String, Object> mp = new HashMap<>();
    /**
     * Scratch map that _UploadUserData rebuilds on every call and empties after it sends the
     * update. It holds entries only during that call.
     */
    private HashMap<String, Object> p1 = new HashMap<>();

    /**
     * One Intent shared by the floating button, onBackPressed and the upload timer task. Each of
     * them reads whatever target and flags were last set on it, so a new navigation path must set
     * its own class and flags before it starts the activity.
     */
    private Intent intent = new Intent();
    /**
     * Each of the thirteen node references is paired with the listener field declared just after
     * it. Every listener field stays null until initialize assigns it, so removal or attachment
     * must never run before initialize.
     */
    private DatabaseReference l1 = _firebase.getReference("l1");
    private ChildEventListener _l1_child_listener;
    private DatabaseReference l2 = _firebase.getReference("l2");
    private ChildEventListener _l2_child_listener;
    private DatabaseReference l3 = _firebase.getReference("l3");
    private ChildEventListener _l3_child_listener;
    private DatabaseReference l4 = _firebase.getReference("l4");
    private ChildEventListener _l4_child_listener;
    private DatabaseReference l5 = _firebase.getReference("l5");
    private ChildEventListener _l5_child_listener;
    private DatabaseReference l6 = _firebase.getReference("l6");
    private ChildEventListener _l6_child_listener;
    private DatabaseReference l7 = _firebase.getReference("l7");
    private ChildEventListener _l7_child_listener;
    private DatabaseReference l8 = _firebase.getReference("l8");
    private ChildEventListener _l8_child_listener;
    private DatabaseReference l9 = _firebase.getReference("l9");
    private ChildEventListener _l9_child_listener;
    private DatabaseReference lns1 = _firebase.getReference("lns1");
    private ChildEventListener _lns1_child_listener;
    private DatabaseReference lns2 = _firebase.getReference("lns2");
    private ChildEventListener _lns2_child_listener;
    private DatabaseReference lns3 = _firebase.getReference("lns3");
    private ChildEventListener _lns3_child_listener;
    private DatabaseReference lns4 = _firebase.getReference("lns4");
    private ChildEventListener _lns4_child_listener;
    /**
     * The most recent task handed to _timer by _UploadUserData. A later call replaces the field,
     * but the earlier task stays scheduled on the timer.
     */
    private TimerTask timer;
    /**
     * The titled progress dialog, created on first use by _showProgressDialog and reused after
     * that. It stays null if that method is never asked to show, which is why the hide path checks
     * for null.
     */
    private ProgressDialog prog;
    /**
     * Written into the "Photo" entry by _UploadUserData and reset to "" right after. Unless it is
     * set again between calls, the next upload writes an empty photo value.
     */
    private String studentPic = "";
    private String emailId = "";
    private String accssCode = "";
    private String extnsn = "";
    private String pathPic = "";
    /**
     * Asset path of the typeface. _changeActivityFont sets it and overrideFonts reads it, so it
     * must be set before the recursion starts.
     */
    private String fontName = "";
    private String typeace = "";
    private ArrayList<String> trackAnnounce = new ArrayList<>();
    private ArrayList<HashMap<String, Object>> notif = new ArrayList<>();
    /**
     * Primary class labels, filled in initializeLogic. Index i selects node l(i+1), so index 0
     * selects l1 and index 5 selects l6.
     */
    private ArrayList<String> listePrim = new ArrayList<>();
    /**
     * Secondary class labels, filled in initializeLogic. Indexes 0 to 2 select l7 to l9, and
     * indexes 3 to 6 select lns1 to lns4.
     */
    private ArrayList<String> listSec = new ArrayList<>();
    /**
     * The untitled loading dialog used by _Custom_Loading. It is created once, reused on every
     * show and dismissed in onDestroy.
     */
    private ProgressDialog coreprog;
    /**
     * Preference store whose "id" value each onChildAdded compares first. When a child key matches
     * it, the student store's id is not consulted for that child.
     */
    private SharedPreferences getClass;
    private SharedPreferences attendance;
    /**
     * Preference store read for "id", the fallback key match in onChildAdded. It is also read for
     * "cla", which selects the listener to keep, and for "photo", the avatar URI.
     */
    private SharedPreferences student;
    private SharedPreferences choice;
    private SharedPreferences anonce1;
    private SharedPreferences nativeAd;

    @Override
    protected void onCreate(Bundle _savedInstanceState) {
        super.onCreate(_savedInstanceState);
        // The layout must be inflated before initialize, because every findViewById there searches
        // this content view. If the order were reversed, each lookup would return null.
        setContentView(R.layout.studprofile);
        initialize(_savedInstanceState);
        FirebaseApp.initializeApp(this);
        MobileAds.initialize(this);
        // This call must come after initialize. It removes and re-adds the listener objects that
        // initialize created, and it uses the view fields bound there.
        initializeLogic();
    }

    /**
     * Binds the view fields and opens the six preference stores. It also wires the floating button
     * and creates and attaches all thirteen child listeners. Attaching every listener here means
     * all nodes are subscribed until initializeLogic prunes them.
     */
    private void initialize(Bundle _savedInstanceState) {
        _fab = (FloatingActionButton) findViewById(R.id._fab);
        vscroll1 = (ScrollView) findViewById(R.id.vscroll1);
        linear1 = (LinearLayout) findViewById(R.id.linear1);
        linear2 = (LinearLayout) findViewById(R.id.linear2);
        linear15 = (LinearLayout) findViewById(R.id.linear15);
        linear22 = (LinearLayout) findViewById(R.id.linear22);
        linear24 = (LinearLayout) findViewById(R.id.linear24);
        linear26 = (LinearLayout) findViewById(R.id.linear26);
        linear30 = (LinearLayout) findViewById(R.id.linear30);
        linear34 = (LinearLayout) findViewById(R.id.linear34);
        linear38 = (LinearLayout) findViewById(R.id.linear38);
        circleimageview1 = (CircleImageView) findViewById(R.id.circleimageview1);
        linear6 = (LinearLayout) findViewById(R.id.linear6);
        linear3 = (LinearLayout) findViewById(R.id.linear3);
        linear4 = (LinearLayout) findViewById(R.id.linear4);
        textview1Name = (TextView) findViewById(R.id.textview1Name);
        textview1Clss = (TextView) findViewById(R.id.textview1Clss);
        linear5 = (LinearLayout) findViewById(R.id.linear5);
        linear7 = (LinearLayout) findViewById(R.id.linear7);
        linear8 = (LinearLayout) findViewById(R.id.linear8);
        linear9 = (LinearLayout) findViewById(R.id.linear9);
        linear11 = (LinearLayout) findViewById(R.id.linear11);
        textview4sex = (TextView) findViewById(R.id.textview4sex);
        imageview2 = (ImageView) findViewById(R.id.imageview2);
        textview2 = (TextView) findViewById(R.id.textview2);
        linear10 = (LinearLayout) findViewById(R.id.linear10);
        linear13 = (LinearLayout) findViewById(R.id.linear13);
        textview5acdemic = (TextView) findViewById(R.id.textview5acdemic);
        imageview3 = (ImageView) findViewById(R.id.imageview3);
        textview3 = (TextView) findViewById(R.id.textview3);
        linear21 = (LinearLayout) findViewById(R.id.linear21);
        imageview8 = (ImageView) findViewById(R.id.imageview8);
        textview10 = (TextView) findViewById(R.id.textview10);
        textview11User = (TextView) findViewById(R.id.textview11User);
        linear23 = (LinearLayout) findViewById(R.id.linear23);
        imageview9 = (ImageView) findViewById(R.id.imageview9);
        textview12 = (TextView) findViewById(R.id.textview12);
        textview13Id = (TextView) findViewById(R.id.textview13Id);
        linear25 = (LinearLayout) findViewById(R.id.linear25);
        imageview10 = (ImageView) findViewById(R.id.imageview10);
        textview14 = (TextView) findViewById(R.id.textview14);
        textview15Statut = (TextView) findViewById(R.id.textview15Statut);
        linear27 = (LinearLayout) findViewById(R.id.linear27);
        imageview11 = (ImageView) findViewById(R.id.imageview11);
        textview16 = (TextView) findViewById(R.id.textview16);
        textview17Resp = (TextView) findViewById(R.id.textview17Resp);
        linear31 = (LinearLayout) findViewById(R.id.linear31);
        imageview13 = (ImageView) findViewById(R.id.imageview13);
        textview20 = (TextView) findViewById(R.id.textview20);
        textview21dob = (TextView) findViewById(R.id.textview21dob);
        linear35 = (LinearLayout) findViewById(R.id.linear35);
        imageview15 = (ImageView) findViewById(R.id.imageview15);
        textview24 = (TextView) findViewById(R.id.textview24);
        textview25Adress = (TextView) findViewById(R.id.textview25Adress);
        linear39 = (LinearLayout) findViewById(R.id.linear39);
        imageview17 = (ImageView) findViewById(R.id.imageview17);
        textview28 = (TextView) findViewById(R.id.textview28);
        textview29Phon = (TextView) findViewById(R.id.textview29Phon);
        // Each store is private to the app and looked up by name. Two calls with the same name
        // refer to the same stored data.
        getClass = getSharedPreferences("getClass", Activity.MODE_PRIVATE);
        attendance = getSharedPreferences("attendance", Activity.MODE_PRIVATE);
        student = getSharedPreferences("student", Activity.MODE_PRIVATE);
        choice = getSharedPreferences("choice", Activity.MODE_PRIVATE);
        anonce1 = getSharedPreferences("anonce1", Activity.MODE_PRIVATE);
        nativeAd = getSharedPreferences("nativeAd", Activity.MODE_PRIVATE);

        // The handler follows the same steps as onBackPressed: show the loading dialog, route the
        // shared intent to Homestudent2Activity, start it, then finish this activity.
        _fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View _view) {
                // The loading dialog is shown just before this activity finishes. onDestroy
                // dismisses it.
                _Custom_Loading(true);
                intent.setClass(getApplicationContext(), Homestudent2Activity.class);
                // With CLEAR_TOP, if Homestudent2Activity is already in the task, the activities
                // above it are cleared and that instance is brought forward. No second copy is
                // stacked.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }
        });

        // The listener for node l1. It is attached here. initializeLogic keeps it attached if the
        // stored class is the first entry in listePrim or matches no entry.
        _l1_child_listener = new ChildEventListener() {
            @Override
            public void onChildAdded(DataSnapshot _param1, String _param2) {
                // The anonymous subclass keeps the full HashMap<String, Object> type at runtime
                // despite erasure. getValue can only convert the snapshot into a typed map with
                // that information.
                GenericTypeIndicator<HashMap<String, Object>> _ind = new GenericTypeIndicator<HashMap<String, Object>>() {
                };
                // The key is the child's own name under l1, not a field inside it. That key is
                // what gets compared with the stored ids.
                final String _childKey = _param1.getKey();
                // The map's keys are the field names the view updates below look up. A name such
                // as "Nom complet" must match exactly, including case and spaces.
                final HashMap<String, Object> _childValue = _param1.getValue(_ind);
                // Keys are compared in order. The getClass store's id wins, and the student
                // store's id is tested only when the first comparison fails.
                if (_childKey.equals(getClass.getString("id", ""))) {
                    // Each of these lookups assumes the key exists. A missing key makes get return
                    // null, and the toString call then throws outside any try block, which ends
                    // this callback partway through with only the earlier views updated.
                    textview1Name.setText(_childValue.get("Nom complet").toString());
                    textview1Clss.setText(_childValue.get("Classe").toString());
                    textview4sex.setText(_childValue.get("Sexe").toString());
                    textview5acdemic.setText(_childValue.get("Annee academique").toString());
                    textview11User.setText(_childValue.get("Nom utilisateur").toString());
                    textview13Id.setText(_childValue.get("ID").toString());
                    // This is the one field with two spellings. If "Account statut" is absent, the
                    // null lookup throws NullPointerException, and the catch reads the lower-case
                    // "account statut" that _UploadUserData writes.
                    try {
                        textview15Statut.setText(_childValue.get("Account statut").toString());
                    } catch (Exception e) {
                        textview15Statut.setText(_childValue.get("account statut").toString());
                    }
                    textview17Resp.setText(_childValue.get("Personne responsable").toString());
                    textview21dob.setText(_childValue.get("Date naissance").toString());
                    textview25Adress.setText(_childValue.get("Adresse").toString());
                    textview29Phon.setText(_childValue.get("Telephone").toString());
                } else {
                    // This branch writes the same views from the same keys as the first. The only
                    // difference is which stored id made the child match.
                    if (_childKey.equals(student.getString("id", ""))) {
                        textview1Name.setText(_childValue.get("Nom complet").toString());
                        textview1Clss.setText(_childValue.get("Classe").toString());
                        textview4sex.setText(_childValue.get("Sexe").toString());
                        textview5acdemic.setText(_childValue.get("Annee academique").toString());
                        textview11User.setText(_childValue.get("Nom utilisateur").toString());
                        textview13Id.setText(_childValue.get("ID").toString());
                        try {
                            textview15Statut.setText(_childValue.get("Account statut").toString());
                        } catch (Exception e) {
                            textview15Statut.setText(_childValue.get("account statut").toString());
                        }
                        textview17Resp.setText(_childValue.get("Personne responsable").toString());
                        textview21dob.setText(_childValue.get("Date naissance").toString());
                        textview25Adress.setText(_childValue.get("Adresse").toString());
                        textview29Phon.setText(_childValue.get("Telephone").toString());
                    }
                }
            }

            // Edits to a child that already exists arrive here. This callback does not write the
            // views, so the shown text reflects the child as it was when onChildAdded ran.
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
        // Attached unconditionally. initializeLogic later removes every listener except the one
        // for the student's class, unless the class matches no entry.
        l1.addChildEventListener(_l1_child_listener);

        // The l2 listener is the one kept when the stored class equals listePrim index 1, "2ème
        // AF". Its callbacks mirror those of the l1 listener.
        _l2_child_listener = new ChildEventListener() {
            @Override
            public void onChildAdded(DataSnapshot _param1, String _param2) {
                GenericTypeIndicator<HashMap<String, Object>> _ind = new GenericTypeIndicator<HashMap<String, Object>>() {
                };
                final String _childKey = _param1.getKey();
                final HashMap<String, Object> _childValue = _param1.getValue(_ind);
                // Worked case: with getClass id "A12" and student id "B7", child "A12" fills the
                // views through this branch and child "B7" through the else branch. A child "C3"
                // leaves the views as they were.
                if (_childKey.equals(getClass.getString("id", ""))) {
                    textview1Name.setText(_childValue.get("Nom complet").toString());
                    textview1Clss.setText(_childValue.get("Classe").toString());
                    textview4sex.setText(_childValue.get("Sexe").toString());
                    textview5acdemic.setText(_childValue.get("Annee academique").toString());
                    textview11User.setText(_childValue.get("Nom utilisateur").toString());
                    textview13Id.setText(_childValue.get("ID").toString());
                    // The fallback key lets records written with either capitalisation of the
                    // status field display their status.
                    try {
                        textview15Statut.setText(_childValue.get("Account statut").toString());
                    } catch (Exception e) {
                        textview15Statut.setText(_childValue.get("account statut").toString());
                    }
                    textview17Resp.setText(_childValue.get("Personne responsable").toString());
                    textview21dob.setText(_childValue.get("Date naissance").toString());
                    textview25Adress.setText(_childValue.get("Adresse").toString());
                    textview29Phon.setText(_childValue.get("Telephone").toString());
                } else {
                    // This is reached only when the child key differs from the getClass id.
                    if (_childKey.equals(student.getString("id", ""))) {
                        textview1Name.setText(_childValue.get("Nom complet").toString());
                        textview1Clss.setText(_childValue.get("Classe").toString());
                        textview4sex.setText(_childValue.get("Sexe").toString());
                        textview5acdemic.setText(_childValue.get("Annee academique").toString());
                        textview11User.setText(_childValue.get("Nom utilisateur").toString());
                        textview13Id.setText(_childValue.get("ID").toString());
                        try {
                            textview15Statut.setText(_childValue.get("Account statut").toString());
                        } catch (Exception e) {
                            textview15Statut.setText(_childValue.get("account statut").toString());
                        }
                        textview17Resp.setText(_childValue.get("Personne responsable").toString());
                        textview21dob.setText(_childValue.get("Date naissance").toString());
                        textview25Adress.setText(_childValue.get("Adresse").toString());
                        textview29Phon.setText(_childValue.get("Telephone").toString());
                    }
                }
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
        // This listener is attached for now. initializeLogic removes it unless the class is "2ème
        // AF" or matches no label.
        l2.addChildEventListener(_l2_child_listener);

        // Listener for node l3, kept when the stored class is "3ème AF", listePrim index 2.
        _l3_child_listener = new ChildEventListener() {
            @Override
            public void onChildAdded(DataSnapshot _param1, String _param2) {
                GenericTypeIndicator<HashMap<String, Object>> _ind = new GenericTypeIndicator<HashMap<String, Object>>() {
                };
                final String _childKey = _param1.getKey();
                final HashMap<String, Object> _childValue = _param1.getValue(_ind);
                // On its first attach, the library reports each existing child of l3 to
                // onChildAdded once, and later additions after that. Matching children can
                // therefore fill the views more than once if several match.
                if (_childKey.equals(getClass.getString("id", ""))) {
                    textview1Name.setText(_childValue.get("Nom complet").toString());
                    textview1Clss.setText(_childValue.get("Classe").toString());
                    textview4sex.setText(_childValue.get("Sexe").toString());
                    textview5acdemic.setText(_childValue.get("Annee academique").toString());
                    textview11User.setText(_childValue.get("Nom utilisateur").toString());
                    textview13Id.setText(_childValue.get("ID").toString());
                    try {
                        textview15Statut.setText(_childValue.get("Account statut").toString());
                    } catch (Exception e) {
                        textview15Statut.setText(_childValue.get("account statut").toString());
                    }
                    textview17Resp.setText(_childValue.get("Personne responsable").toString());
                    textview21dob.setText(_childValue.get("Date naissance").toString());
                    textview25Adress.setText(_childValue.get("Adresse").toString());
                    textview29Phon.setText(_childValue.get("Telephone").toString());
                } else {
                    if (_childKey.equals(student.getString("id", ""))) {
                        textview1Name.setText(_childValue.get("Nom complet").toString());
                        textview1Clss.setText(_childValue.get("Classe").toString());
                        textview4sex.setText(_childValue.get("Sexe").toString());
                        textview5acdemic.setText(_childValue.get("Annee academique").toString());
                        textview11User.setText(_childValue.get("Nom utilisateur").toString());
                        textview13Id.setText(_childValue.get("ID").toString());
                        try {
                            textview15Statut.setText(_childValue.get("Account statut").toString());
                        } catch (Exception e) {
                            textview15Statut.setText(_childValue.get("account statut").toString());
                        }
                        textview17Resp.setText(_childValue.get("Personne responsable").toString());
                        textview21dob.setText(_childValue.get("Date naissance").toString());
                        textview25Adress.setText(_childValue.get("Adresse").toString());
                        textview29Phon.setText(_childValue.get("Telephone").toString());
                    }
                }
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
        // Attached now and pruned in initializeLogic unless the class is "3ème AF" or matches
        // nothing.
        l3.addChildEventListener(_l3_child_listener);

        // Listener for node l4, kept when the stored class is "4ème AF", listePrim index 3.
        _l4_child_listener = new ChildEventListener() {
            @Override
            public void onChildAdded(DataSnapshot _param1, String _param2) {
                GenericTypeIndicator<HashMap<String, Object>> _ind = new GenericTypeIndicator<HashMap<String, Object>>() {
                };
                final String _childKey = _param1.getKey();
                final HashMap<String, Object> _childValue = _param1.getValue(_ind);
                if (_childKey.equals(getClass.getString("id", ""))) {
                    textview1Name.setText(_childValue.get("Nom complet").toString());
                    textview1Clss.setText(_childValue.get("Classe").toString());
                    textview4sex.setText(_childValue.get("Sexe").toString());
                    textview5acdemic.setText(_childValue.get("Annee academique").toString());
                    textview11User.setText(_childValue.get("Nom utilisateur").toString());
                    textview13Id.setText(_childValue.get("ID").toString());
                    try {
                        textview15Statut.setText(_childValue.get("Account statut").toString());
                    } catch (Exception e) {
                        textview15Statut.setText(_childValue.get("account statut").toString());
                    }
                    textview17Resp.setText(_childValue.get("Personne responsable").toString());
                    textview21dob.setText(_childValue.get("Date naissance").toString());
                    textview25Adress.setText(_childValue.get("Adresse").toString());
                    textview29Phon.setText(_childValue.get("Telephone").toString());
                } else {
                    if (_childKey.equals(student.getString("id", ""))) {
                        textview1Name.setText(_childValue.get("Nom complet").toString());
                        textview1Clss.setText(_childValue.get("Classe").toString());
                        textview4sex.setText(_childValue.get("Sexe").toString());
                        textview5acdemic.setText(_childValue.get("Annee academique").toString());
                        textview11User.setText(_childValue.get("Nom utilisateur").toString());
                        textview13Id.setText(_childValue.get("ID").toString());
                        try {
                            textview15Statut.setText(_childValue.get("Account statut").toString());
                        } catch (Exception e) {
                            textview15Statut.setText(_childValue.get("account statut").toString());
                        }
                        textview17Resp.setText(_childValue.get("Personne responsable").toString());
                        textview21dob.setText(_childValue.get("Date naissance").toString());
                        textview25Adress.setText(_childValue.get("Adresse").toString());
                        textview29Phon.setText(_childValue.get("Telephone").toString());
                    }
                }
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
        // Attached now. The "4ème AF" branch of initializeLogic removes and re-adds it, and every
        // other matching branch removes it.
        l4.addChildEventListener(_l4_child_listener);

        // Listener for node l5, kept when the stored class is "5ème AF", listePrim index 4.
        _l5_child_listener = new ChildEventListener() {
            @Override
            public void onChildAdded(DataSnapshot _param1, String _param2) {
                GenericTypeIndicator<HashMap<String, Object>> _ind = new GenericTypeIndicator<HashMap<String, Object>>() {
                };
                final String _childKey = _param1.getKey();
                final HashMap<String, Object> _childValue = _param1.getValue(_ind);
                if (_childKey.equals(getClass.getString("id", ""))) {
                    textview1Name.setText(_childValue.get("Nom complet").toString());
                    textview1Clss.setText(_childValue.get("Classe").toString());
                    textview4sex.setText(_childValue.get("Sexe").toString());
                    textview5acdemic.setText(_childValue.get("Annee academique").toString());
                    textview11User.setText(_childValue.get("Nom utilisateur").toString());
                    textview13Id.setText(_childValue.get("ID").toString());
                    // The catch covers only this one field. A missing key anywhere else is not
                    // retried under another spelling.
                    try {
                        textview15Statut.setText(_childValue.get("Account statut").toString());
                    } catch (Exception e) {
                        textview15Statut.setText(_childValue.get("account statut").toString());
                    }
                    textview17Resp.setText(_childValue.get("Personne responsable").toString());
                    textview21dob.setText(_childValue.get("Date naissance").toString());
                    textview25Adress.setText(_childValue.get("Adresse").toString());
                    textview29Phon.setText(_childValue.get("Telephone").toString());
                } else {
                    if (_childKey.equals(student.getString("id", ""))) {
                        textview1Name.setText(_childValue.get("Nom complet").toString());
                        textview1Clss.setText(_childValue.get("Classe").toString());
                        textview4sex.setText(_childValue.get("Sexe").toString());
                        textview5acdemic.setText(_childValue.get("Annee academique").toString());
                        textview11User.setText(_childValue.get("Nom utilisateur").toString());
                        textview13Id.setText(_childValue.get("ID").toString());
                        try {
                            textview15Statut.setText(_childValue.get("Account statut").toString());
                        } catch (Exception e) {
                            textview15Statut.setText(_childValue.get("account statut").toString());
                        }
                        textview17Resp.setText(_childValue.get("Personne responsable").toString());
                        textview21dob.setText(_childValue.get("Date naissance").toString());
                        textview25Adress.setText(_childValue.get("Adresse").toString());
                        textview29Phon.setText(_childValue.get("Telephone").toString());
                    }
                }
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
        // Attached now and pruned later unless the class is "5ème AF" or matches nothing.
        l5.addChildEventListener(_l5_child_listener);

        // Listener for node l6, kept when the stored class is "6ème AF", the last primary label at
        // listePrim index 5.
        _l6_child_listener = new ChildEventListener() {
            @Override
            public void onChildAdded(DataSnapshot _param1, String _param2) {
                GenericTypeIndicator<HashMap<String, Object>> _ind = new GenericTypeIndicator<HashMap<String, Object>>() {
                };
                final String _childKey = _param1.getKey();
                final HashMap<String, Object> _childValue = _param1.getValue(_ind);
                if (_childKey.equals(getClass.getString("id", ""))) {
                    textview1Name.setText(_childValue.get("Nom complet").toString());
                    textview1Clss.setText(_childValue.get("Classe").toString());
                    textview4sex.setText(_childValue.get("Sexe").toString());
                    textview5acdemic.setText(_childValue.get("Annee academique").toString());
                    textview11User.setText(_childValue.get("Nom utilisateur").toString());
                    textview13Id.setText(_childValue.get("ID").toString());
                    try {
                        textview15Statut.setText(_childValue.get("Account statut").toString());
                    } catch (Exception e) {
                        textview15Statut.setText(_childValue.get("account statut").toString());
                    }
                    textview17Resp.setText(_childValue.get("Personne responsable").toString());
                    textview21dob.setText(_childValue.get("Date naissance").toString());
                    textview25Adress.setText(_childValue.get("Adresse").toString());
                    textview29Phon.setText(_childValue.get("Telephone").toString());
                } else {
                    if (_childKey.equals(student.getString("id", ""))) {
                        textview1Name.setText(_childValue.get("Nom complet").toString());
                        textview1Clss.setText(_childValue.get("Classe").toString());
                        textview4sex.setText(_childValue.get("Sexe").toString());
                        textview5acdemic.setText(_childValue.get("Annee academique").toString());
                        textview11User.setText(_childValue.get("Nom utilisateur").toString());
                        textview13Id.setText(_childValue.get("ID").toString());
                        try {
                            textview15Statut.setText(_childValue.get("Account statut").toString());
                        } catch (Exception e) {
                            textview15Statut.setText(_childValue.get("account statut").toString());
                        }
                        textview17Resp.setText(_childValue.get("Personne responsable").toString());
                        textview21dob.setText(_childValue.get("Date naissance").toString());
                        textview25Adress.setText(_childValue.get("Adresse").toString());
                        textview29Phon.setText(_childValue.get("Telephone").toString());
                    }
                }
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
        // Attached now and pruned later unless the class is "6ème AF" or matches nothing.
        l6.addChildEventListener(_l6_child_listener);

        // Listener for node l7, the first secondary node. It is kept when the stored class is
        // "7ème AF", listSec index 0.
        _l7_child_listener = new ChildEventListener() {
            @Override
            public void onChildAdded(DataSnapshot _param1, String _param2) {
                GenericTypeIndicator<HashMap<String, Object>> _ind = new GenericTypeIndicator<HashMap<String, Object>>() {
                };
                final String _childKey = _param1.getKey();
                final HashMap<String, Object> _childValue = _param1.getValue(_ind);
                if (_childKey.equals(getClass.getString("id", ""))) {
                    textview1Name.setText(_childValue.get("Nom complet").toString());
                    textview1Clss.setText(_childValue.get("Classe").toString());
                    textview4sex.setText(_childValue.get("Sexe").toString());
                    textview5acdemic.setText(_childValue.get("Annee academique").toString());
                    textview11User.setText(_childValue.get("Nom utilisateur").toString());
                    textview13Id.setText(_childValue.get("ID").toString());
                    try {
                        textview15Statut.setText(_childValue.get("Account statut").toString());
                    } catch (Exception e) {
                        textview15Statut.setText(_childValue.get("account statut").toString());
                    }
                    textview17Resp.setText(_childValue.get("Personne responsable").toString());
                    textview21dob.setText(_childValue.get("Date naissance").toString());
                    textview25Adress.setText(_childValue.get("Adresse").toString());
                    textview29Phon.setText(_childValue.get("Telephone").toString());
                } else {
                    if (_childKey.equals(student.getString("id", ""))) {
                        textview1Name.setText(_childValue.get("Nom complet").toString());
                        textview1Clss.setText(_childValue.get("Classe").toString());
                        textview4sex.setText(_childValue.get("Sexe").toString());
                        textview5acdemic.setText(_childValue.get("Annee academique").toString());
                        textview11User.setText(_childValue.get("Nom utilisateur").toString());
                        textview13Id.setText(_childValue.get("ID").toString());
                        try {
                            textview15Statut.setText(_childValue.get("Account statut").toString());
                        } catch (Exception e) {
                            textview15Statut.setText(_childValue.get("account statut").toString());
                        }
                        textview17Resp.setText(_childValue.get("Personne responsable").toString());
                        textview21dob.setText(_childValue.get("Date naissance").toString());
                        textview25Adress.setText(_childValue.get("Adresse").toString());
                        textview29Phon.setText(_childValue.get("Telephone").toString());
                    }
                }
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
        // Attached now and pruned later unless the class is "7ème AF" or matches nothing.
        l7.addChildEventListener(_l7_child_listener);

        // Listener for node l8, kept when the stored class is "8ème AF", listSec index 1.
        _l8_child_listener = new ChildEventListener() {
            @Override
            public void onChildAdded(DataSnapshot _param1, String _param2) {
                GenericTypeIndicator<HashMap<String, Object>> _ind = new GenericTypeIndicator<HashMap<String, Object>>() {
                };
                final String _childKey = _param1.getKey();
                final HashMap<String, Object> _childValue = _param1.getValue(_ind);
                if (_childKey.equals(getClass.getString("id", ""))) {
                    textview1Name.setText(_childValue.get("Nom complet").toString());
                    textview1Clss.setText(_childValue.get("Classe").toString());
                    textview4sex.setText(_childValue.get("Sexe").toString());
                    textview5acdemic.setText(_childValue.get("Annee academique").toString());
                    textview11User.setText(_childValue.get("Nom utilisateur").toString());
                    textview13Id.setText(_childValue.get("ID").toString());
                    try {
                        textview15Statut.setText(_childValue.get("Account statut").toString());
                    } catch (Exception e) {
                        textview15Statut.setText(_childValue.get("account statut").toString());
                    }
                    textview17Resp.setText(_childValue.get("Personne responsable").toString());
                    textview21dob.setText(_childValue.get("Date naissance").toString());
                    textview25Adress.setText(_childValue.get("Adresse").toString());
                    textview29Phon.setText(_childValue.get("Telephone").toString());
                } else {
                    if (_childKey.equals(student.getString("id", ""))) {
                        textview1Name.setText(_childValue.get("Nom complet").toString());
                        textview1Clss.setText(_childValue.get("Classe").toString());
                        textview4sex.setText(_childValue.get("Sexe").toString());
                        textview5acdemic.setText(_childValue.get("Annee academique").toString());
                        textview11User.setText(_childValue.get("Nom utilisateur").toString());
                        textview13Id.setText(_childValue.get("ID").toString());
                        try {
                            textview15Statut.setText(_childValue.get("Account statut").toString());
                        } catch (Exception e) {
                            textview15Statut.setText(_childValue.get("account statut").toString());
                        }
                        textview17Resp.setText(_childValue.get("Personne responsable").toString());
                        textview21dob.setText(_childValue.get("Date naissance").toString());
                        textview25Adress.setText(_childValue.get("Adresse").toString());
                        textview29Phon.setText(_childValue.get("Telephone").toString());
                    }
                }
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
        // Attached now and pruned later unless the class is "8ème AF" or matches nothing.
        l8.addChildEventListener(_l8_child_listener);

        // Listener for node l9, kept when the stored class is "9ème AF", listSec index 2.
        _l9_child_listener = new ChildEventListener() {
            @Override
            public void onChildAdded(DataSnapshot _param1, String _param2) {
                GenericTypeIndicator<HashMap<String, Object>> _ind = new GenericTypeIndicator<HashMap<String, Object>>() {
                };
                final String _childKey = _param1.getKey();
                final HashMap<String, Object> _childValue = _param1.getValue(_ind);
                if (_childKey.equals(getClass.getString("id", ""))) {
                    textview1Name.setText(_childValue.get("Nom complet").toString());
                    textview1Clss.setText(_childValue.get("Classe").toString());
                    textview4sex.setText(_childValue.get("Sexe").toString());
                    textview5acdemic.setText(_childValue.get("Annee academique").toString());
                    textview11User.setText(_childValue.get("Nom utilisateur").toString());
                    textview13Id.setText(_childValue.get("ID").toString());
                    try {
                        textview15Statut.setText(_childValue.get("Account statut").toString());
                    } catch (Exception e) {
                        textview15Statut.setText(_childValue.get("account statut").toString());
                    }
                    textview17Resp.setText(_childValue.get("Personne responsable").toString());
                    textview21dob.setText(_childValue.get("Date naissance").toString());
                    textview25Adress.setText(_childValue.get("Adresse").toString());
                    textview29Phon.setText(_childValue.get("Telephone").toString());
                } else {
                    if (_childKey.equals(student.getString("id", ""))) {
                        textview1Name.setText(_childValue.get("Nom complet").toString());
                        textview1Clss.setText(_childValue.get("Classe").toString());
                        textview4sex.setText(_childValue.get("Sexe").toString());
                        textview5acdemic.setText(_childValue.get("Annee academique").toString());
                        textview11User.setText(_childValue.get("Nom utilisateur").toString());
                        textview13Id.setText(_childValue.get("ID").toString());
                        try {
                            textview15Statut.setText(_childValue.get("Account statut").toString());
                        } catch (Exception e) {
                            textview15Statut.setText(_childValue.get("account statut").toString());
                        }
                        textview17Resp.setText(_childValue.get("Personne responsable").toString());
                        textview21dob.setText(_childValue.get("Date naissance").toString());
                        textview25Adress.setText(_childValue.get("Adresse").toString());
                        textview29Phon.setText(_childValue.get("Telephone").toString());
                    }
                }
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
        // Attached now and pruned later unless the class is "9ème AF" or matches nothing.
        l9.addChildEventListener(_l9_child_listener);

        // Listener for node lns1, kept when the stored class is "NS1", listSec index 3.
        _lns1_child_listener = new ChildEventListener() {
            @Override
            public void onChildAdded(DataSnapshot _param1, String _param2) {
                GenericTypeIndicator<HashMap<String, Object>> _ind = new GenericTypeIndicator<HashMap<String, Object>>() {
                };
                final String _childKey = _param1.getKey();
                final HashMap<String, Object> _childValue = _param1.getValue(_ind);
                if (_childKey.equals(getClass.getString("id", ""))) {
                    textview1Name.setText(_childValue.get("Nom complet").toString());
                    textview1Clss.setText(_childValue.get("Classe").toString());
                    textview4sex.setText(_childValue.get("Sexe").toString());
                    textview5acdemic.setText(_childValue.get("Annee academique").toString());
                    textview11User.setText(_childValue.get("Nom utilisateur").toString());
                    textview13Id.setText(_childValue.get("ID").toString());
                    try {
                        textview15Statut.setText(_childValue.get("Account statut").toString());
                    } catch (Exception e) {
                        textview15Statut.setText(_childValue.get("account statut").toString());
                    }
                    textview17Resp.setText(_childValue.get("Personne responsable").toString());
                    textview21dob.setText(_childValue.get("Date naissance").toString());
                    textview25Adress.setText(_childValue.get("Adresse").toString());
                    textview29Phon.setText(_childValue.get("Telephone").toString());
                } else {
                    if (_childKey.equals(student.getString("id", ""))) {
                        textview1Name.setText(_childValue.get("Nom complet").toString());
                        textview1Clss.setText(_childValue.get("Classe").toString());
                        textview4sex.setText(_childValue.get("Sexe").toString());
                        textview5acdemic.setText(_childValue.get("Annee academique").toString());
                        textview11User.setText(_childValue.get("Nom utilisateur").toString());
                        textview13Id.setText(_childValue.get("ID").toString());
                        try {
                            textview15Statut.setText(_childValue.get("Account statut").toString());
                        } catch (Exception e) {
                            textview15Statut.setText(_childValue.get("account statut").toString());
                        }
                        textview17Resp.setText(_childValue.get("Personne responsable").toString());
                        textview21dob.setText(_childValue.get("Date naissance").toString());
                        textview25Adress.setText(_childValue.get("Adresse").toString());
                        textview29Phon.setText(_childValue.get("Telephone").toString());
                    }
                }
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
        // Attached now and pruned later unless the class is "NS1" or matches nothing.
        lns1.addChildEventListener(_lns1_child_listener);

        // Listener for node lns2, kept when the stored class is "NS2", listSec index 4.
        _lns2_child_listener = new ChildEventListener() {
            @Override
            public void onChildAdded(DataSnapshot _param1, String _param2) {
                GenericTypeIndicator<HashMap<String, Object>> _ind = new GenericTypeIndicator<HashMap<String, Object>>() {
                };
                final String _childKey = _param1.getKey();
                final HashMap<String, Object> _childValue = _param1.getValue(_ind);
                if (_childKey.equals(getClass.getString("id", ""))) {
                    textview1Name.setText(_childValue.get("Nom complet").toString());
                    textview1Clss.setText(_childValue.get("Classe").toString());
                    textview4sex.setText(_childValue.get("Sexe").toString());
                    textview5acdemic.setText(_childValue.get("Annee academique").toString());
                    textview11User.setText(_childValue.get("Nom utilisateur").toString());
                    textview13Id.setText(_childValue.get("ID").toString());
                    try {
                        textview15Statut.setText(_childValue.get("Account statut").toString());
                    } catch (Exception e) {
                        textview15Statut.setText(_childValue.get("account statut").toString());
                    }
                    textview17Resp.setText(_childValue.get("Personne responsable").toString());
                    textview21dob.setText(_childValue.get("Date naissance").toString());
                    textview25Adress.setText(_childValue.get("Adresse").toString());
                    textview29Phon.setText(_childValue.get("Telephone").toString());
                } else {
                    if (_childKey.equals(student.getString("id", ""))) {
                        textview1Name.setText(_childValue.get("Nom complet").toString());
                        textview1Clss.setText(_childValue.get("Classe").toString());
                        textview4sex.setText(_childValue.get("Sexe").toString());
                        textview5acdemic.setText(_childValue.get("Annee academique").toString());
                        textview11User.setText(_childValue.get("Nom utilisateur").toString());
                        textview13Id.setText(_childValue.get("ID").toString());
                        try {
                            textview15Statut.setText(_childValue.get("Account statut").toString());
                        } catch (Exception e) {
                            textview15Statut.setText(_childValue.get("account statut").toString());
                        }
                        textview17Resp.setText(_childValue.get("Personne responsable").toString());
                        textview21dob.setText(_childValue.get("Date naissance").toString());
                        textview25Adress.setText(_childValue.get("Adresse").toString());
                        textview29Phon.setText(_childValue.get("Telephone").toString());
                    }
                }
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
        // Attached now and pruned later unless the class is "NS2" or matches nothing.
        lns2.addChildEventListener(_lns2_child_listener);

        // Listener for node lns3, kept when the stored class is "NS3", listSec index 5.
        _lns3_child_listener = new ChildEventListener() {
            @Override
            public void onChildAdded(DataSnapshot _param1, String _param2) {
                GenericTypeIndicator<HashMap<String, Object>> _ind = new GenericTypeIndicator<HashMap<String, Object>>() {
                };
                final String _childKey = _param1.getKey();
                final HashMap<String, Object> _childValue = _param1.getValue(_ind);
                if (_childKey.equals(getClass.getString("id", ""))) {
                    textview1Name.setText(_childValue.get("Nom complet").toString());
                    textview1Clss.setText(_childValue.get("Classe").toString());
                    textview4sex.setText(_childValue.get("Sexe").toString());
                    textview5acdemic.setText(_childValue.get("Annee academique").toString());
                    textview11User.setText(_childValue.get("Nom utilisateur").toString());
                    textview13Id.setText(_childValue.get("ID").toString());
                    try {
                        textview15Statut.setText(_childValue.get("Account statut").toString());
                    } catch (Exception e) {
                        textview15Statut.setText(_childValue.get("account statut").toString());
                    }
                    textview17Resp.setText(_childValue.get("Personne responsable").toString());
                    textview21dob.setText(_childValue.get("Date naissance").toString());
                    textview25Adress.setText(_childValue.get("Adresse").toString());
                    textview29Phon.setText(_childValue.get("Telephone").toString());
                } else {
                    if (_childKey.equals(student.getString("id", ""))) {
                        textview1Name.setText(_childValue.get("Nom complet").toString());
                        textview1Clss.setText(_childValue.get("Classe").toString());
                        textview4sex.setText(_childValue.get("Sexe").toString());
                        textview5acdemic.setText(_childValue.get("Annee academique").toString());
                        textview11User.setText(_childValue.get("Nom utilisateur").toString());
                        textview13Id.setText(_childValue.get("ID").toString());
                        try {
                            textview15Statut.setText(_childValue.get("Account statut").toString());
                        } catch (Exception e) {
                            textview15Statut.setText(_childValue.get("account statut").toString());
                        }
                        textview17Resp.setText(_childValue.get("Personne responsable").toString());
                        textview21dob.setText(_childValue.get("Date naissance").toString());
                        textview25Adress.setText(_childValue.get("Adresse").toString());
                        textview29Phon.setText(_childValue.get("Telephone").toString());
                    }
                }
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
        // Attached now and pruned later unless the class is "NS3" or matches nothing.
        lns3.addChildEventListener(_lns3_child_listener);

        // Listener for node lns4, kept when the stored class is "NS4", listSec index 6.
        _lns4_child_listener = new ChildEventListener() {
            @Override
            public void onChildAdded(DataSnapshot _param1, String _param2) {
                GenericTypeIndicator<HashMap<String, Object>> _ind = new GenericTypeIndicator<HashMap<String, Object>>() {
                };
                final String _childKey = _param1.getKey();
                final HashMap<String, Object> _childValue = _param1.getValue(_ind);
                if (_childKey.equals(getClass.getString("id", ""))) {
                    textview1Name.setText(_childValue.get("Nom complet").toString());
                    textview1Clss.setText(_childValue.get("Classe").toString());
                    textview4sex.setText(_childValue.get("Sexe").toString());
                    textview5acdemic.setText(_childValue.get("Annee academique").toString());
                    textview11User.setText(_childValue.get("Nom utilisateur").toString());
                    textview13Id.setText(_childValue.get("ID").toString());
                    try {
                        textview15Statut.setText(_childValue.get("Account statut").toString());
                    } catch (Exception e) {
                        textview15Statut.setText(_childValue.get("account statut").toString());
                    }
                    textview17Resp.setText(_childValue.get("Personne responsable").toString());
                    textview21dob.setText(_childValue.get("Date naissance").toString());
                    textview25Adress.setText(_childValue.get("Adresse").toString());
                    textview29Phon.setText(_childValue.get("Telephone").toString());
                } else {
                    if (_childKey.equals(student.getString("id", ""))) {
                        textview1Name.setText(_childValue.get("Nom complet").toString());
                        textview1Clss.setText(_childValue.get("Classe").toString());
                        textview4sex.setText(_childValue.get("Sexe").toString());
                        textview5acdemic.setText(_childValue.get("Annee academique").toString());
                        textview11User.setText(_childValue.get("Nom utilisateur").toString());
                        textview13Id.setText(_childValue.get("ID").toString());
                        try {
                            textview15Statut.setText(_childValue.get("Account statut").toString());
                        } catch (Exception e) {
                            textview15Statut.setText(_childValue.get("account statut").toString());
                        }
                        textview17Resp.setText(_childValue.get("Personne responsable").toString());
                        textview21dob.setText(_childValue.get("Date naissance").toString());
                        textview25Adress.setText(_childValue.get("Adresse").toString());
                        textview29Phon.setText(_childValue.get("Telephone").toString());
                    }
                }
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
        // This is the last of the thirteen attachments. At this point every class node is
        // subscribed, and initializeLogic trims the set down.
        lns4.addChildEventListener(_lns4_child_listener);
    }

    /**
     * Runs once per onCreate, after initialize. It styles the window and views, fills the two
     * class-label lists and keeps only the listener whose node matches the stored class. It then
     * turns on marquee scrolling and loads the avatar.
     */
    private void initializeLogic() {
        // The name becomes the asset path "fonts/hindr.ttf", which is applied to every TextView in
        // the window's view tree.
        _changeActivityFont("hindr");
        _removeScollBar(vscroll1);
        // The check passes on API 20 and above. Below that, the status bar keeps its default look.
        if (Build.VERSION.SDK_INT > 19) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // The value is ARGB. The leading FF makes it opaque, and the remaining three bytes
            // give the dark blue-grey colour.
            getWindow().setStatusBarColor(0xFF24294A);
        }
        // Eight hex digits include alpha, so "#00000000" gives the button a fully transparent
        // tint.
        _Fabi("#00000000");
        // The lists are filled here and nowhere else, so the comparisons below depend on this
        // order. Inserting a label anywhere shifts the mapping from index to node.
        listePrim.add("1ère AF");
        listePrim.add("2ème AF");
        listePrim.add("3ème AF");
        listePrim.add("4ème AF");
        listePrim.add("5ème AF");
        listePrim.add("6ème AF");
        listSec.add("7ème AF");
        listSec.add("8ème AF");
        listSec.add("9ème AF");
        listSec.add("NS1");
        listSec.add("NS2");
        listSec.add("NS3");
        listSec.add("NS4");
        // Each comparison is an exact String.equals against the stored "cla" value. Case, accents
        // and spaces must match: "1ère AF" matches, but "1ere AF" matches nothing.
        if (student.getString("cla", "").equals(listePrim.get(0))) {
            // The kept listener was already attached in initialize. Each branch removes it before
            // adding it again, so it stays attached once, and removes the other twelve.
            l1.removeEventListener(_l1_child_listener);
            l1.addChildEventListener(_l1_child_listener);
            l2.removeEventListener(_l2_child_listener);
            l3.removeEventListener(_l3_child_listener);
            l4.removeEventListener(_l4_child_listener);
            l5.removeEventListener(_l5_child_listener);
            l6.removeEventListener(_l6_child_listener);
            l7.removeEventListener(_l7_child_listener);
            l8.removeEventListener(_l8_child_listener);
            l9.removeEventListener(_l9_child_listener);
            lns1.removeEventListener(_lns1_child_listener);
            lns2.removeEventListener(_lns2_child_listener);
            lns3.removeEventListener(_lns3_child_listener);
            lns4.removeEventListener(_lns4_child_listener);
        } else {
            // Trace: with "cla" equal to "2ème AF", the first test fails and this one passes. Only
            // l2 stays subscribed, and the views are then filled only from children of l2.
            if (student.getString("cla", "").equals(listePrim.get(1))) {
                l2.removeEventListener(_l2_child_listener);
                l2.addChildEventListener(_l2_child_listener);
                l1.removeEventListener(_l1_child_listener);
                l3.removeEventListener(_l3_child_listener);
                l4.removeEventListener(_l4_child_listener);
                l5.removeEventListener(_l5_child_listener);
                l6.removeEventListener(_l6_child_listener);
                l7.removeEventListener(_l7_child_listener);
                l8.removeEventListener(_l8_child_listener);
                l9.removeEventListener(_l9_child_listener);
                lns1.removeEventListener(_lns1_child_listener);
                lns2.removeEventListener(_lns2_child_listener);
                lns3.removeEventListener(_lns3_child_listener);
                lns4.removeEventListener(_lns4_child_listener);
            } else {
                if (student.getString("cla", "").equals(listePrim.get(2))) {
                    l3.removeEventListener(_l3_child_listener);
                    l3.addChildEventListener(_l3_child_listener);
                    l1.removeEventListener(_l1_child_listener);
                    l2.removeEventListener(_l2_child_listener);
                    l4.removeEventListener(_l4_child_listener);
                    l5.removeEventListener(_l5_child_listener);
                    l6.removeEventListener(_l6_child_listener);
                    l7.removeEventListener(_l7_child_listener);
                    l8.removeEventListener(_l8_child_listener);
                    l9.removeEventListener(_l9_child_listener);
                    lns1.removeEventListener(_lns1_child_listener);
                    lns2.removeEventListener(_lns2_child_listener);
                    lns3.removeEventListener(_lns3_child_listener);
                    lns4.removeEventListener(_lns4_child_listener);
                } else {
                    if (student.getString("cla", "").equals(listePrim.get(3))) {
                        l4.removeEventListener(_l4_child_listener);
                        l4.addChildEventListener(_l4_child_listener);
                        l1.removeEventListener(_l1_child_listener);
                        l2.removeEventListener(_l2_child_listener);
                        l3.removeEventListener(_l3_child_listener);
                        l5.removeEventListener(_l5_child_listener);
                        l6.removeEventListener(_l6_child_listener);
                        l7.removeEventListener(_l7_child_listener);
                        l8.removeEventListener(_l8_child_listener);
                        l9.removeEventListener(_l9_child_listener);
                        lns1.removeEventListener(_lns1_child_listener);
                        lns2.removeEventListener(_lns2_child_listener);
                        lns3.removeEventListener(_lns3_child_listener);
                        lns4.removeEventListener(_lns4_child_listener);
                    } else {
                        if (student.getString("cla", "").equals(listePrim.get(4))) {
                            l5.removeEventListener(_l5_child_listener);
                            l5.addChildEventListener(_l5_child_listener);
                            l1.removeEventListener(_l1_child_listener);
                            l2.removeEventListener(_l2_child_listener);
                            l3.removeEventListener(_l3_child_listener);
                            l4.removeEventListener(_l4_child_listener);
                            l6.removeEventListener(_l6_child_listener);
                            l7.removeEventListener(_l7_child_listener);
                            l8.removeEventListener(_l8_child_listener);
                            l9.removeEventListener(_l9_child_listener);
                            lns1.removeEventListener(_lns1_child_listener);
                            lns2.removeEventListener(_lns2_child_listener);
                            lns3.removeEventListener(_lns3_child_listener);
                            lns4.removeEventListener(_lns4_child_listener);
                        } else {
                            if (student.getString("cla", "").equals(listePrim.get(5))) {
                                l6.removeEventListener(_l6_child_listener);
                                l6.addChildEventListener(_l6_child_listener);
                                l1.removeEventListener(_l1_child_listener);
                                l2.removeEventListener(_l2_child_listener);
                                l3.removeEventListener(_l3_child_listener);
                                l4.removeEventListener(_l4_child_listener);
                                l5.removeEventListener(_l5_child_listener);
                                l7.removeEventListener(_l7_child_listener);
                                l8.removeEventListener(_l8_child_listener);
                                l9.removeEventListener(_l9_child_listener);
                                lns1.removeEventListener(_lns1_child_listener);
                                lns2.removeEventListener(_lns2_child_listener);
                                lns3.removeEventListener(_lns3_child_listener);
                                lns4.removeEventListener(_lns4_child_listener);
                            } else {
                                // From here on, the labels come from listSec. "7ème AF" keeps l7,
                                // "8ème AF" keeps l8 and "9ème AF" keeps l9.
                                if (student.getString("cla", "").equals(listSec.get(0))) {
                                    l7.removeEventListener(_l7_child_listener);
                                    l7.addChildEventListener(_l7_child_listener);
                                    l1.removeEventListener(_l1_child_listener);
                                    l2.removeEventListener(_l2_child_listener);
                                    l3.removeEventListener(_l3_child_listener);
                                    l4.removeEventListener(_l4_child_listener);
                                    l5.removeEventListener(_l5_child_listener);
                                    l6.removeEventListener(_l6_child_listener);
                                    l8.removeEventListener(_l8_child_listener);
                                    l9.removeEventListener(_l9_child_listener);
                                    lns1.removeEventListener(_lns1_child_listener);
                                    lns2.removeEventListener(_lns2_child_listener);
                                    lns3.removeEventListener(_lns3_child_listener);
                                    lns4.removeEventListener(_lns4_child_listener);
                                } else {
                                    if (student.getString("cla", "").equals(listSec.get(1))) {
                                        l8.removeEventListener(_l8_child_listener);
                                        l8.addChildEventListener(_l8_child_listener);
                                        l1.removeEventListener(_l1_child_listener);
                                        l2.removeEventListener(_l2_child_listener);
                                        l3.removeEventListener(_l3_child_listener);
                                        l4.removeEventListener(_l4_child_listener);
                                        l5.removeEventListener(_l5_child_listener);
                                        l6.removeEventListener(_l6_child_listener);
                                        l7.removeEventListener(_l7_child_listener);
                                        l9.removeEventListener(_l9_child_listener);
                                        lns1.removeEventListener(_lns1_child_listener);
                                        lns2.removeEventListener(_lns2_child_listener);
                                        lns3.removeEventListener(_lns3_child_listener);
                                        lns4.removeEventListener(_lns4_child_listener);
                                    } else {
                                        if (student.getString("cla", "").equals(listSec.get(2))) {
                                            l9.removeEventListener(_l9_child_listener);
                                            l9.addChildEventListener(_l9_child_listener);
                                            l1.removeEventListener(_l1_child_listener);
                                            l2.removeEventListener(_l2_child_listener);
                                            l3.removeEventListener(_l3_child_listener);
                                            l4.removeEventListener(_l4_child_listener);
                                            l5.removeEventListener(_l5_child_listener);
                                            l6.removeEventListener(_l6_child_listener);
                                            l7.removeEventListener(_l7_child_listener);
                                            l8.removeEventListener(_l8_child_listener);
                                            lns1.removeEventListener(_lns1_child_listener);
                                            lns2.removeEventListener(_lns2_child_listener);
                                            lns3.removeEventListener(_lns3_child_listener);
                                            lns4.removeEventListener(_lns4_child_listener);
                                        } else {
                                            // The NS labels map to the lns nodes. "NS1" keeps
                                            // lns1, and so on up to "NS4" keeping lns4.
                                            if (student.getString("cla", "").equals(listSec.get(3))) {
                                                lns1.removeEventListener(_lns1_child_listener);
                                                lns1.addChildEventListener(_lns1_child_listener);
                                                l1.removeEventListener(_l1_child_listener);
                                                l2.removeEventListener(_l2_child_listener);
                                                l3.removeEventListener(_l3_child_listener);
                                                l4.removeEventListener(_l4_child_listener);
                                                l5.removeEventListener(_l5_child_listener);
                                                l6.removeEventListener(_l6_child_listener);
                                                l7.removeEventListener(_l7_child_listener);
                                                l8.removeEventListener(_l8_child_listener);
                                                l9.removeEventListener(_l9_child_listener);
                                                lns2.removeEventListener(_lns2_child_listener);
                                                lns3.removeEventListener(_lns3_child_listener);
                                                lns4.removeEventListener(_lns4_child_listener);
                                            } else {
                                                if (student.getString("cla", "").equals(listSec.get(4))) {
                                                    lns2.removeEventListener(_lns2_child_listener);
                                                    lns2.addChildEventListener(_lns2_child_listener);
                                                    l1.removeEventListener(_l1_child_listener);
                                                    l2.removeEventListener(_l2_child_listener);
                                                    l3.removeEventListener(_l3_child_listener);
                                                    l4.removeEventListener(_l4_child_listener);
                                                    l5.removeEventListener(_l5_child_listener);
                                                    l6.removeEventListener(_l6_child_listener);
                                                    l7.removeEventListener(_l7_child_listener);
                                                    l8.removeEventListener(_l8_child_listener);
                                                    l9.removeEventListener(_l9_child_listener);
                                                    lns1.removeEventListener(_lns1_child_listener);
                                                    lns3.removeEventListener(_lns3_child_listener);
                                                    lns4.removeEventListener(_lns4_child_listener);
                                                } else {
                                                    if (student.getString("cla", "").equals(listSec.get(5))) {
                                                        lns3.removeEventListener(_lns3_child_listener);
                                                        lns3.addChildEventListener(_lns3_child_listener);
                                                        l1.removeEventListener(_l1_child_listener);
                                                        l2.removeEventListener(_l2_child_listener);
                                                        l3.removeEventListener(_l3_child_listener);
                                                        l4.removeEventListener(_l4_child_listener);
                                                        l5.removeEventListener(_l5_child_listener);
                                                        l6.removeEventListener(_l6_child_listener);
                                                        l7.removeEventListener(_l7_child_listener);
                                                        l8.removeEventListener(_l8_child_listener);
                                                        l9.removeEventListener(_l9_child_listener);
                                                        lns1.removeEventListener(_lns1_child_listener);
                                                        lns2.removeEventListener(_lns2_child_listener);
                                                        lns4.removeEventListener(_lns4_child_listener);
                                                    } else {
                                                        // This is the last test, and it has no else. A class
                                                        // that matches none of the thirteen labels,
                                                        // including an absent "cla", leaves all thirteen
                                                        // listeners attached from initialize.
                                                        if (student.getString("cla", "").equals(listSec.get(6))) {
                                                            lns4.removeEventListener(_lns4_child_listener);
                                                            lns4.addChildEventListener(_lns4_child_listener);
                                                            l1.removeEventListener(_l1_child_listener);
                                                            l2.removeEventListener(_l2_child_listener);
                                                            l3.removeEventListener(_l3_child_listener);
                                                            l4.removeEventListener(_l4_child_listener);
                                                            l5.removeEventListener(_l5_child_listener);
                                                            l6.removeEventListener(_l6_child_listener);
                                                            l7.removeEventListener(_l7_child_listener);
                                                            l8.removeEventListener(_l8_child_listener);
                                                            l9.removeEventListener(_l9_child_listener);
                                                            lns1.removeEventListener(_lns1_child_listener);
                                                            lns2.removeEventListener(_lns2_child_listener);
                                                            lns3.removeEventListener(_lns3_child_listener);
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
        // Marquee scrolling lets long values scroll on one line instead of wrapping. It is applied
        // to the profile fields the listeners fill.
        _textMarquee(textview1Name);
        _textMarquee(textview1Clss);
        _textMarquee(textview4sex);
        _textMarquee(textview5acdemic);
        _textMarquee(textview29Phon);
        _textMarquee(textview25Adress);
        _textMarquee(textview21dob);
        _textMarquee(textview17Resp);
        _textMarquee(textview15Statut);
        _textMarquee(textview13Id);
        _textMarquee(textview1Name);
        // The border is white, with a width of 2 in the library's units.
        circleimageview1.setBorderColor(0xFFFFFFFF);
        circleimageview1.setBorderWidth(2);
        _textMarquee(textview11User);
        // An absent or empty "photo" value falls back to the bundled drawable.
        if (student.getString("photo", "").equals("")) {
            circleimageview1.setImageResource(R.drawable.tribest);
        } else {
            // The stored string is parsed as a URI and loaded asynchronously into the circular
            // view. The drawable set in the other branch is not shown while it loads.
            Glide.with(getApplicationContext()).load(Uri.parse(student.getString("photo", ""))).into(circleimageview1);
        }
    }

    /**
     * super is not called, so the default back handling does not run. This override performs the
     * same navigation and finish as the floating button instead.
     */
    @Override
    public void onBackPressed() {
        _Custom_Loading(true);
        intent.setClass(getApplicationContext(), Homestudent2Activity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    /**
     * Marquee scrolling works only on a single-line view. The -1 repeat limit scrolls forever, and
     * selecting the view starts the scroll without it needing focus.
     */
    public void _textMarquee(final TextView _textview) {
        _textview.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        _textview.setMarqueeRepeatLimit(-1);
        _textview.setSingleLine(true);
        _textview.setSelected(true);
    }

    /**
     * Both scroll bars are turned off on the given view. The scrolling itself still works.
     */
    public void _removeScollBar(final View _view) {
        _view.setVerticalScrollBarEnabled(false);
        _view.setHorizontalScrollBarEnabled(false);
    }

    /**
     * Writes the profile currently shown on screen back to the database at _ref.child(_path). It
     * then clears the pending upload fields and, after a fixed delay, starts the shared intent and
     * finishes. The values come from the text views, so they reflect whatever the listeners last
     * filled.
     */
    public void _UploadUserData(final String _path, final DatabaseReference _ref, final HashMap<String, Object> _map) {
        // A fresh map is built on every call, so entries from an earlier upload cannot carry over.
        p1 = new HashMap<>();
        p1.put("Photo", studentPic);
        p1.put("Nom complet", textview1Name.getText().toString());
        p1.put("Sexe", textview4sex.getText().toString());
        p1.put("Date naissance", textview21dob.getText().toString());
        p1.put("Classe", textview1Clss.getText().toString());
        p1.put("Annee academique", textview5acdemic.getText().toString());
        p1.put("Personne responsable", textview17Resp.getText().toString());
        p1.put("Telephone", textview29Phon.getText().toString());
        p1.put("Adresse", textview25Adress.getText().toString());
        p1.put("Nom utilisateur", textview11User.getText().toString());
        // Both "Code access" and "ID" take the text of textview13Id, so the two entries are always
        // written with equal values.
        p1.put("Code access", textview13Id.getText().toString());
        p1.put("ID", textview13Id.getText().toString());
        // These four entries are written as empty strings on every upload. Any existing values for
        // them at that path are overwritten.
        p1.put("Presence", "");
        p1.put("Absence", "");
        p1.put("Décision", "");
        // The lower-case spelling written here is the key each onChildAdded falls back to when
        // "Account statut" is absent.
        p1.put("account statut", textview15Statut.getText().toString());
        p1.put("Message", "");
        // updateChildren overwrites only the keys in the map and leaves the other children at that
        // path unchanged. The write is not awaited here.
        _ref.child(_path).updateChildren(p1);
        // Clearing after the update call is safe here because updateChildren has already read the
        // map's entries.
        p1.clear();
        // The cleared fields start empty for the next upload, which matters for studentPic because
        // it feeds "Photo".
        emailId = "";
        accssCode = "";
        extnsn = "";
        studentPic = "";
        pathPic = "";
        // The task runs on the timer's background thread. runOnUiThread moves the message, the
        // activity start and finish onto the main thread.
        timer = new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        SketchwareUtil.showMessage(getApplicationContext(), "Success");
                        // The shared intent field is used here, so the destination is whatever
                        // target was last set on it by the button, the back key or other code.
                        startActivity(intent);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        finish();
                    }
                });
            }
        };
        // The navigation waits a fixed 5000 ms and is not tied to the write completing. If
        // onDestroy cancels the timer first, the task never runs.
        _timer.schedule(timer, 5000);
    }

    /**
     * Shows or hides one reusable titled dialog. Passing false before any show does nothing, and
     * each show updates the title and message on the same instance.
     */
    public void _showProgressDialog(final boolean _show, final String _title, final String _message) {
        if (_show) {
            // The dialog is created and configured once. Later calls only change the text and show
            // it again.
            if (prog == null) {
                prog = new ProgressDialog(this);
                // The max of 100 has no visible effect here, because the dialog is indeterminate
                // and shows no progress value.
                prog.setMax(100);
                prog.setIndeterminate(true);
                prog.setCancelable(false);
                prog.setCanceledOnTouchOutside(false);
            }
            prog.setTitle(_title);
            prog.setMessage(_message);
            prog.show();
        } else {
            // The null check makes hiding safe to call from onDestroy even if the dialog was never
            // created.
            if (prog != null)
                prog.dismiss();
        }
    }

    /**
     * The string is parsed by Color.parseColor, which throws IllegalArgumentException for text it
     * cannot read. "#RRGGBB" and "#AARRGGBB" are both accepted.
     */
    public void _Fabi(final String _str) {
        _fab.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(_str)));
    }

    /**
     * Posts a high-importance notification that opens AnonceActivity when tapped. It always uses
     * notification id 1, so each call replaces the notification shown by the previous call.
     */
    public void _set_Notification(final String _title, final String _text) {
        Context context = getApplicationContext();
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // This local intent shadows the shared field, so the navigation intent used elsewhere is
        // left untouched.
        Intent intent = new Intent(this, AnonceActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

        // This PendingIntent is set on the builder first and then replaced by the stack-builder
        // intent below.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, 0);

        // Notification channels exist from API 26. Creating a channel with an id that already
        // exists does not create a second one, so repeated calls keep one "channel-01".
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelId = "channel-01";
            String channelName = "Channel Name";
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel mChannel = new NotificationChannel(
                    channelId, channelName, importance);
            notificationManager.createNotificationChannel(mChannel);
        }

        // The channel id here must equal the one created above. Otherwise the notification is not
        // shown on API 26 and later.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "channel-01")
                .setSmallIcon(R.drawable.cut)
                .setContentTitle(_title)
                .setContentText(_text)
                .setAutoCancel(true)
                .setOngoing(false)
                .setContentIntent(pendingIntent);

        // Use TaskStackBuilder to build the back stack and get the PendingIntent
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);

        // Add the intent which starts the activity to the top of the stack
        stackBuilder.addNextIntent(intent);

        // Get a PendingIntent containing the entire back stack
        builder.setContentIntent(stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT));

        // Using the fixed id 1 means at most one of these notifications is visible at a time.
        notificationManager.notify(1, builder.build());
    }

    /**
     * Example: "hindr" becomes "fonts/hindr.ttf". The walk then starts at the window's decor view,
     * so every text-bearing view in the window is covered.
     */
    public void _changeActivityFont(final String _fontname) {
        fontName = "fonts/".concat(_fontname.concat(".ttf"));
        overrideFonts(this, getWindow().getDecorView());
    }

    /**
     * Recursive walk over the view tree. Each ViewGroup is descended into, and each leaf that is a
     * TextView gets the loaded typeface.
     */
    private void overrideFonts(final android.content.Context context, final View v) {
        try {
            // The typeface is loaded again at every level of the recursion. A missing asset throws
            // here on the root call, before any child is visited, so the error toast shows once.
            Typeface tf = Typeface.createFromAsset(getAssets(), fontName);
            // Only leaf views are restyled. A ViewGroup is never given a typeface itself, only its
            // descendants are.
            if (v instanceof android.view.ViewGroup) {
                android.view.ViewGroup vg = (android.view.ViewGroup) v;
                for (int i = 0;
                     i < vg.getChildCount();
                     i++) {
                    View child = vg.getChildAt(i);
                    overrideFonts(context, child);
                }
            } else {
                // Button and EditText both extend TextView, so a leaf of either type matches the
                // first test.
                if (v instanceof TextView ) {
                    ((TextView) v).setTypeface(tf);
                }else if (v instanceof EditText ) {
                    ((EditText) v).setTypeface(tf);
                } else if (v instanceof Button ) {
                    ((Button) v).setTypeface(tf);
                }
            }
        } catch (Exception e) {
            // The catch covers the whole body of this call, so a failure while loading the asset
            // stops the walk at this level.
            SketchwareUtil.showMessage(getApplicationContext(), "Error Loading Font");
        }
    }

    /**
     * Shows or hides a borderless, untitled, transparent dialog whose content is the custom_dialog
     * layout. It cannot be dismissed by touch or the back key, so it stays until this method is
     * called with false or the activity is destroyed.
     */
    public void _Custom_Loading(final boolean _show) {
        if (_show) {
            // The dialog is built once. The title feature and transparent window background are
            // set before any content view exists.
            if (coreprog == null) {
                coreprog = new ProgressDialog(StudprofileActivity.this);
                coreprog.setCancelable(false);
                coreprog.setCanceledOnTouchOutside(false);
                // A window feature must be requested before the dialog's content is set, so this
                // has to stay in the creation block ahead of the first show.
                coreprog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                coreprog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
            // The message is cleared so the dialog's own text is not used. The custom layout set
            // below supplies the content.
            coreprog.setMessage(null);
            coreprog.show();
            // A new view is inflated on each show. It replaces the content from any earlier show
            // instead of reusing it.
            View _view = getLayoutInflater().inflate(R.layout.custom_dialog, null);
            LinearLayout linear_base = (LinearLayout) _view.findViewById(R.id.linear_base);
            GradientDrawable gd = new GradientDrawable();
            gd.setColor(Color.parseColor("#00000000"));
            gd.setCornerRadius(100);
            linear_base.setBackground(gd);
            // The content view is set after show(), because the dialog installs its own layout as
            // it is first shown. Setting it earlier would let that layout replace the custom view.
            coreprog.setContentView(_view);

        } else {
            if (coreprog != null) {
                coreprog.dismiss();
            }
        }
    }

    /**
     * Called by the system when memory is low. After the default handling, it only shows a
     * message.
     */
    @Override
    public void onLowMemory(){
        super.onLowMemory();
        try {
            SketchwareUtil.showMessage(getApplicationContext(), "Memoire saturée");
        }catch (Exception e) {
            SketchwareUtil.showMessage(getApplicationContext(), "Memoire saturée");
        }
    }

    /**
     * Shows a short toast built from the application context, so it does not hold a reference to
     * this activity.
     */
    @Deprecated
    public void showMessage(String _s) {
        Toast.makeText(getApplicationContext(), _s, Toast.LENGTH_SHORT).show();
    }

    /**
     * Returns the x value of the view's top-left corner in window coordinates, which is index 0 of
     * the filled array.
     */
    @Deprecated
    public int getLocationX(View _v) {
        int _location[] = new int[2];
        _v.getLocationInWindow(_location);
        return _location[0];
    }

    /**
     * Returns the y value, which is index 1 of the same window-coordinate array.
     */
    @Deprecated
    public int getLocationY(View _v) {
        int _location[] = new int[2];
        _v.getLocationInWindow(_location);
        return _location[1];
    }

    /**
     * Returns a value between _min and _max, with both ends included. If _max is below _min, the
     * bound passed to nextInt is zero or negative and nextInt throws IllegalArgumentException.
     */
    @Deprecated
    public int getRandom(int _min, int _max) {
        Random random = new Random();
        // Example: with _min 3 and _max 7, nextInt(5) gives 0 to 4, and adding 3 gives 3 to 7.
        return random.nextInt(_max - _min + 1) + _min;
    }

    /**
     * Collects the checked positions of the list as doubles, in the order the sparse array holds
     * them.
     */
    @Deprecated
    public ArrayList<Double> getCheckedItemPositionsToArray(ListView _list) {
        ArrayList<Double> _result = new ArrayList<Double>();
        SparseBooleanArray _arr = _list.getCheckedItemPositions();
        // The sparse array can also hold positions whose value is false. Those are skipped, so
        // only positions still checked are returned.
        for (int _iIdx = 0; _iIdx < _arr.size(); _iIdx++) {
            if (_arr.valueAt(_iIdx))
                _result.add((double)_arr.keyAt(_iIdx));
        }
        return _result;
    }

    /**
     * Converts density-independent pixels to pixels for this screen. Example: 16 dp at a density
     * of 2.0 gives 32.0.
     */
    @Deprecated
    public float getDip(int _input) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, _input, getResources().getDisplayMetrics());
    }

    /**
     * The width comes from the current display metrics, so it changes when the screen rotates.
     */
    @Deprecated
    public int getDisplayWidthPixels() {
        return getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * The height comes from the same metrics as the width and changes with orientation in the same
     * way.
     */
    @Deprecated
    public int getDisplayHeightPixels() {
        return getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * Releases everything this activity set up. It hides both dialogs so their windows do not
     * outlive the activity and cancels the timer so a pending upload task cannot start an activity
     * or finish afterwards.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both hide paths check for null, so these calls work whether or not each dialog was ever
        // shown.
        _showProgressDialog(false, "", "");
        _Custom_Loading(false);
        // Cancelling discards any task still scheduled, including the 5000 ms navigation from
        // _UploadUserData.
        _timer.cancel();
        // All thirteen listeners are removed without checking which one initializeLogic kept, so
        // this code does not depend on the stored class.
        l1.removeEventListener(_l1_child_listener);
        l2.removeEventListener(_l2_child_listener);
        l3.removeEventListener(_l3_child_listener);
        l4.removeEventListener(_l4_child_listener);
        l5.removeEventListener(_l5_child_listener);
        l6.removeEventListener(_l6_child_listener);
        l7.removeEventListener(_l7_child_listener);
        l8.removeEventListener(_l8_child_listener);
        l9.removeEventListener(_l9_child_listener);
        lns1.removeEventListener(_lns1_child_listener);
        lns2.removeEventListener(_lns2_child_listener);
        lns3.removeEventListener(_lns3_child_listener);
        lns4.removeEventListener(_lns4_child_listener);
    }
}
