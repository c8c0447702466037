/*
 * Runs a group chat screen backed by the Firebase Realtime Database, where messages live under
 * "chatroom", members with VIP status under "vipchat" and blocked members under "blockeduser".
 * onCreate binds views and registers listeners in initialize, then initializeLogic fixes the
 * current user's id, sets up the emoji popup and styling, and calls _load_more_data.
 * _load_more_data attaches a live query on the newest messages, and each update rebuilds list2 and
 * reapplies the search filter, which installs a fresh Listview1Adapter. Sending passes a gate
 * based on block and VIP state, then _sendMessag writes the message and posts a push notification
 * over HTTP. Many paths share one Timer, the reassigned timer field, the scratch map and the
 * pending-reply fields.
 */
package com.melrimex.user.lmnormaliensm;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.transition.TransitionManager;
import android.util.SparseBooleanArray;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.aghajari.emojiview.AXEmojiManager;
import com.aghajari.emojiview.emoji.iosprovider.AXIOSEmojiProvider;
import com.aghajari.emojiview.view.AXEmojiPager;
import com.aghajari.emojiview.view.AXEmojiPopupLayout;
import com.aghajari.emojiview.view.AXEmojiView;
import com.airbnb.lottie.LottieAnimationView;
import com.blogspot.atifsoftwares.animatoolib.Animatoo;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.GenericTypeIndicator;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.google.firebase.messaging.FirebaseMessaging;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Listeners attached in initialize and _load_more_data are detached in onDestroy, and the shared
 * Timer is cancelled there too.
 */
public class Uichat2Activity extends AppCompatActivity {

    /**
     * All delays and repeating refreshes run on this one Timer's background thread, so every task
     * that touches views goes through runOnUiThread. Once onDestroy cancels it, scheduling another
     * task on it throws IllegalStateException.
     */
    private Timer _timer = new Timer();

    private LinearLayout linear1;
    private LinearLayout linear2;
    private LinearLayout linear3;
    private AXEmojiPopupLayout layout;
    private LinearLayout linear27;
    private LinearLayout linear21;
    private LinearLayout linear23Vip;
    private LinearLayout linear19;
    private LinearLayout linear20;
    private ImageView imageview6;
    private ImageView imageview82;
    private TextView textview4;
    private ImageView imageview5;
    private ImageView imageview106;
    private TextView textview6;
    private TextView textview7ExpiratnDate;
    private LottieAnimationView lottie1;
    private LinearLayout linear18;
    private EditText searchA;
    private LinearLayout linear17;
    private ImageView imageview4;
    private ImageView imageview106PubImage;
    private TextView textview6PubT3xt;
    private ListView listview1;
    private LinearLayout reply;
    private LinearLayout linear24;
    private LinearLayout linear26;
    private LinearLayout reply_lin;
    private ImageView imageview105;
    private LinearLayout divider;
    private CircleImageView circleimageview1;
    private LinearLayout reply_lin_text;
    private TextView textview1ReplyUsernsmr;
    private TextView textview2replyMsg;
    private LinearLayout linear25;
    private LinearLayout linear4WraperChatBox;
    private ImageView imageview2Send;
    private ImageView imageview1Emoji;
    private EditText type;
    private AdView adview1;

    private SharedPreferences choice;
    private SharedPreferences infoS;
    private AlertDialog.Builder dial;
    private SharedPreferences student;
    private SharedPreferences professeur;
    private RequestNetwork requestNetwork;
    private SharedPreferences trinity;

    private OnCompleteListener cloudMessaging_onCompleteListener;

    private ChildEventListener _chatroom_child_listener;
    private ChildEventListener _vipchat_child_listener;
    private ChildEventListener _blockeduser_child_listener;
    private RequestNetwork.RequestListener _requestNetwork_request_listener;
    private InterstitialAdLoadCallback _interstitial_interstitial_ad_load_callback;
    private FullScreenContentCallback _interstitial_full_screen_content_callback;

    private InterstitialAd interstitial;
    private String _ad_unit_id;
    private String getRepliedMessage = "";
    private String getRepliedID = "";
    private String getRepliedName = "";
    private String getReplyPhoto = "";
    /**
     * Number of newest messages the live query fetches. Each _load_more_data call adds 10 before
     * it builds the query, so the first query asks for 10 rows and the next for 20.
     */
    private double limit = 0;
    private String key = "";
    /**
     * Index into list2 of the row that _scrollMessage last matched. getView flashes a row only
     * when its position equals this value.
     */
    private double n = 0;
    /**
     * Key of the replied-to message that the user tapped in a reply preview. _scrollMessage
     * changes it to "true" when it finds a match, and getView clears it once a row starts the
     * highlight flash.
     */
    private String statePosi = "";
    com.google.firebase.database.Query query;

    private HashMap<String, Object> map = new HashMap<>();
    /**
     * Set to "true" when a reply is pending and to "false" or "" otherwise. _sendMessag attaches
     * the r-prefixed reply fields only for "true".
     */
    private String replyState = "";
    private String getRepliedKey = "";
    /**
     * The time fields below are written by each _GetTimeAgo call. The VIP listener reads diff and
     * DAY_MILLIS right after such a call to decide expiry.
     */
    private double time = 0;
    private double now = 0;
    private double SECOND_MILLIS = 0;
    private double MINUTE_MILLIS = 0;
    private double HOUR_MILLIS = 0;
    private double DAY_MILLIS = 0;
    private double diff = 0;
    private String result = "";
    private String daysLimit = "";
    /**
     * "" means no VIP record for this user, "active" means a record within 30 days, and "expired"
     * means an old record that was just deleted. The send button uses these values to choose
     * between unlimited sending, the daily allowance and the subscription screen.
     */
    private String vipState = "";
    /**
     * Works as a boolean: 1 while the emoji popup is open and 0 while it is closed. The back icon,
     * the back key and taps in the input field check it before doing anything else.
     */
    private double emoji = 0;
    private boolean isSearch = false;
    private boolean isDark = false;
    private boolean isShow = false;
    private String lastKey = "";
    private double randomColor = 0;
    private String serverKey = "";
    private String token = "";
    /**
     * Holds every chatroom message from a one-time read in _load_more_data. The adapter uses only
     * its size, to tell whether the list already reaches the oldest message.
     */
    private ArrayList<HashMap<String, Object>> loding_finish = new ArrayList<>();
    /**
     * Messages from the live query, oldest first as the snapshot delivers them. The adapter checks
     * this exact list object to decide whether paging may trigger.
     */
    private ArrayList<HashMap<String, Object>> list2 = new ArrayList<>();
    /**
     * Ids of blocked members, kept in step with "blockeduser". Each listener event removes the id
     * before adding it, so an id is never held twice.
     */
    private ArrayList<String> deniedUser = new ArrayList<>();
    private ArrayList<HashMap<String, Object>> listmap = new ArrayList<>();
    /**
     * Ids of members with a "vipchat" record. Each row shows a verified badge when its author id
     * is in this list.
     */
    private ArrayList<String> lisVerifiedUser = new ArrayList<>();
    private Intent intent = new Intent();
    private FirebaseDatabase _firebase = FirebaseDatabase.getInstance();
    private DatabaseReference chatroom = _firebase.getReference("chatroom");
    private DatabaseReference vipchat = _firebase.getReference("vipchat");
    private DatabaseReference blockeduser = _firebase.getReference("blockeduser");
    private Calendar datac = Calendar.getInstance();
    private Calendar calendar = Calendar.getInstance();
    private Intent i = new Intent();
    /**
     * The most recently created TimerTask. Many paths overwrite it, so a cancel() on it reaches
     * only the latest task.
     */
    private TimerTask timer;

    @Override
    protected void onCreate(Bundle _savedInstanceState) {
        super.onCreate(_savedInstanceState);
        setContentView(R.layout.uichat2);
        initialize(_savedInstanceState);
        com.google.firebase.FirebaseApp.initializeApp(this);
        MobileAds.initialize(this);
        _ad_unit_id = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
        initializeLogic();
    }

    private void initialize(Bundle _savedInstanceState) {
        linear1 = findViewById(R.id.linear1);
        linear2 = findViewById(R.id.linear2);
        linear3 = findViewById(R.id.linear3);
        layout = findViewById(R.id.layout);
        linear27 = findViewById(R.id.linear27);
        linear21 = findViewById(R.id.linear21);
        linear23Vip = findViewById(R.id.linear23Vip);
        linear19 = findViewById(R.id.linear19);
        linear20 = findViewById(R.id.linear20);
        imageview6 = findViewById(R.id.imageview6);
        imageview82 = findViewById(R.id.imageview82);
        textview4 = findViewById(R.id.textview4);
        imageview5 = findViewById(R.id.imageview5);
        imageview106 = findViewById(R.id.imageview106);
        textview6 = findViewById(R.id.textview6);
        textview7ExpiratnDate = findViewById(R.id.textview7ExpiratnDate);
        lottie1 = findViewById(R.id.lottie1);
        linear18 = findViewById(R.id.linear18);
        searchA = findViewById(R.id.searchA);
        linear17 = findViewById(R.id.linear17);
        imageview4 = findViewById(R.id.imageview4);
        imageview106PubImage = findViewById(R.id.imageview106PubImage);
        textview6PubT3xt = findViewById(R.id.textview6PubT3xt);
        listview1 = findViewById(R.id.listview1);
        reply = findViewById(R.id.reply);
        linear24 = findViewById(R.id.linear24);
        linear26 = findViewById(R.id.linear26);
        reply_lin = findViewById(R.id.reply_lin);
        imageview105 = findViewById(R.id.imageview105);
        divider = findViewById(R.id.divider);
        circleimageview1 = findViewById(R.id.circleimageview1);
        reply_lin_text = findViewById(R.id.reply_lin_text);
        textview1ReplyUsernsmr = findViewById(R.id.textview1ReplyUsernsmr);
        textview2replyMsg = findViewById(R.id.textview2replyMsg);
        linear25 = findViewById(R.id.linear25);
        linear4WraperChatBox = findViewById(R.id.linear4WraperChatBox);
        imageview2Send = findViewById(R.id.imageview2Send);
        imageview1Emoji = findViewById(R.id.imageview1Emoji);
        type = findViewById(R.id.type);
        adview1 = findViewById(R.id.adview1);
        choice = getSharedPreferences("choice", Activity.MODE_PRIVATE);
        infoS = getSharedPreferences("infoS", Activity.MODE_PRIVATE);
        dial = new AlertDialog.Builder(this);
        student = getSharedPreferences("student", Activity.MODE_PRIVATE);
        professeur = getSharedPreferences("professeur", Activity.MODE_PRIVATE);
        requestNetwork = new RequestNetwork(this);
        trinity = getSharedPreferences("Trinity", Activity.MODE_PRIVATE);

        imageview6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View _view) {
                // While the emoji popup is open, the back icon only closes it and reopens the
                // keyboard, and it does not navigate away.
                if (emoji == 1.0) {
                    layout.hideAndOpenKeyboard();
                    emoji = 0;
                    layout.setVisibility(View.GONE);
                } else {
                    // A stored choice of "prof" leads to the teacher home screen. Any other value,
                    // including an empty one, leads to the student home screen.
                    switch (choice.getString("choice", "")) {
                        case "prof":
                            startActivity(new Intent(Uichat2Activity.this, Homprof2Activity.class));
                            Animatoo.animateFade(Uichat2Activity.this);
                            break;
                        default:
                            startActivity(new Intent(Uichat2Activity.this, Homestudent2Activity.class));
                            Animatoo.animateFade(Uichat2Activity.this);
                            break;
                    }
                }
            }
        });

        imageview82.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View _view) {
                // A long press toggles the current user in the blocked list: it deletes the record
                // if the id is already listed, or else writes {key: id} under that id. The blocked
                // listener then updates deniedUser.
                if (deniedUser.contains(choice.getString("id", ""))) {
                    blockeduser.child(choice.getString("id", "")).removeValue();
                } else {
                    map = new HashMap<>();
                    map.put("key", choice.getString("id", ""));
                    blockeduser.child(choice.getString("id", "")).updateChildren(map);
                    map.clear();
                }
                return true;
            }
        });

        imageview82.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View _view) {
                SketchwareUtil.showMessage(getApplicationContext(), "set denied");
            }
        });

        imageview5.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View _view) {
                // A long press toggles the current user's VIP record. It removes the record and
                // hides the badge when the state is "active", or else writes the id and "ms", the
                // millisecond time of the calendar field, which the send button last refreshed.
                if (vipState.equals("active")) {
                    vipchat.child(choice.getString("id", "")).removeValue();
                    vipState = "";
                    linear23Vip.setVisibility(View.GONE);
                } else {
                    map = new HashMap<>();
                    map.put("ms", String.valueOf(calendar.getTimeInMillis()));
                    map.put("id", choice.getString("id", ""));
                    vipchat.child(choice.getString("id", "")).updateChildren(map);
                    map.clear();
                }
                return true;
            }
        });

        imageview5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View _view) {
                SketchwareUtil.showMessage(getApplicationContext(), "set vp act");
            }
        });

        imageview4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View _view) {
                // Closing the search empties the box, and that fires the TextWatcher with "",
                // which puts the unfiltered list2 back in the list view.
                if (isSearch) {
                    isSearch = false;
                    searchA.setVisibility(View.INVISIBLE);
                    searchA.setText("");
                    SketchwareUtil.showKeyboard(getApplicationContext());
                    if (isDark) {
                        imageview4.setImageResource(R.drawable.magnifier);
                    } else {
                        imageview4.setImageResource(R.drawable.magnifier);
                    }
                } else {
                    isSearch = true;
                    searchA.setVisibility(View.VISIBLE);
                    searchA.requestFocus();
                    SketchwareUtil.hideKeyboard(getApplicationContext());
                    if (isDark) {
                        imageview4.setImageResource(R.drawable.previousv);
                    } else {
                        imageview4.setImageResource(R.drawable.previousv);
                    }
                }
            }
        });

        searchA.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence _param1, int _param2, int _param3, int _param4) {
                // The filter runs again on every keystroke, so the list view gets a new adapter
                // each time the text changes.
                final String _charSeq = _param1.toString();
                _searchMessages(_charSeq);
            }

            @Override
            public void beforeTextChanged(CharSequence _param1, int _param2, int _param3, int _param4) {

            }

            @Override
            public void afterTextChanged(Editable _param1) {

            }
        });

        imageview105.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View _view) {
                // Cancelling a reply only clears the flag and hides the bar. The captured reply
                // fields stay set until the next reply tap or send overwrites them.
                replyState = "false";
                _showReply(false);
            }
        });

        imageview2Send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View _view) {
                // Refreshed so that the daily-allowance date check and the timestamp of the sent
                // message both use the moment of the tap.
                calendar = Calendar.getInstance();
                // The checks run in this order: empty text is refused, then blocked users are
                // refused, then active VIPs send freely, and all others fall into the daily
                // allowance.
                if (!type.getText().toString().equals("")) {
                    if (deniedUser.contains(choice.getString("id", ""))) {
                        SketchwareUtil.showMessage(getApplicationContext(), "Access denied please contact support!");
                    } else if (vipState.equals("active")) {
                        _sendMessag();
                    } else {
                        // Members who are expired or not VIP may send one message per day, and
                        // only if it is under 24 characters (6*4). A 23-character message on a day
                        // whose formatted date differs from the stored "avipam2" is sent and
                        // stamps today. A second message on the same day, or one of 24 characters,
                        // opens the subscription screen.
                        if ((vipState.equals("expired")) && ((!infoS.getString("avipam2", "").equals(new SimpleDateFormat("ddMMYYYY").format(calendar.getTime()))) && (type.getText().toString().length() < (double) (6 * 4)))) {
                            infoS.edit().putString("avipam2", new SimpleDateFormat("ddMMYYYY").format(calendar.getTime())).commit();
                            _sendMessag();
                        } else {
                            if ((vipState.equals("")) && ((!infoS.getString("avipam2", "").equals(new SimpleDateFormat("ddMMYYYY").format(calendar.getTime()))) && (type.getText().toString().length() < (double) (6 * 4)))) {
                                infoS.edit().putString("avipam2", new SimpleDateFormat("ddMMYYYY").format(calendar.getTime())).commit();
                                _sendMessag();
                            } else {
                                // CLEAR_TOP together with finishAffinity closes this task's
                                // activities, so the subscription screen is left as the only
                                // screen.
                                i.setClass(getApplicationContext(), SubscriptionActivity.class);
                                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(i);
                                finishAffinity();
                            }
                        }
                    }
                } else {
                    SketchwareUtil.showMessage(getApplicationContext(), "Cannot be empty....");
                }
            }
        });

        imageview1Emoji.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View _view) {
                // The popup's own showing state decides the toggle here, while the back paths rely
                // on the emoji flag.
                isShow = layout.isShowing();
                if (isShow) {
                    layout.hideAndOpenKeyboard();
                    emoji = 0;
                    layout.setVisibility(View.GONE);
                } else {
                    SketchwareUtil.hideKeyboard(getApplicationContext());
                    // The keyboard is hidden first, and the popup opens 300 ms later on the UI
                    // thread so that the two do not overlap on screen.
                    timer = new TimerTask() {
                        @Override
                        public void run() {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    layout.toggle();
                                    layout.show();
                                    emoji = 1;
                                    layout.setVisibility(View.VISIBLE);
                                }
                            });
                        }
                    };
                    _timer.schedule(timer, 300);
                }
            }
        });

        type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View _view) {
                // A tap in the input field while the popup is open swaps the popup for the
                // keyboard.
                if (emoji == 1.0) {
                    layout.hideAndOpenKeyboard();
                    emoji = 0;
                    layout.setVisibility(View.GONE);
                }
            }
        });

        // The callbacks read each child but change no state. The message list is rebuilt by
        // valueEventListener1 instead.
        _chatroom_child_listener = new ChildEventListener() {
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
        chatroom.addChildEventListener(_chatroom_child_listener);

        // Keeps lisVerifiedUser in step with "vipchat". For the current user it also shows the VIP
        // banner with the time elapsed since the "ms" start and decides whether the record has
        // expired.
        _vipchat_child_listener = new ChildEventListener() {
            @Override
            public void onChildAdded(DataSnapshot _param1, String _param2) {
                GenericTypeIndicator<HashMap<String, Object>> _ind = new GenericTypeIndicator<HashMap<String, Object>>() {
                };
                final String _childKey = _param1.getKey();
                final HashMap<String, Object> _childValue = _param1.getValue(_ind);
                // The id is removed before it is added, so repeated events leave one copy.
                lisVerifiedUser.remove(_childKey);
                lisVerifiedUser.add(_childKey);
                if (_childKey.equals(choice.getString("id", ""))) {
                    _TransitionManager(linear2, (double) 777);
                    linear23Vip.setVisibility(View.VISIBLE);
                    // This call must come before the expiry test below, because it stores the
                    // elapsed milliseconds in diff and sets DAY_MILLIS. Without it both would keep
                    // their previous values.
                    _GetTimeAgo(Double.parseDouble(_childValue.get("ms").toString()), textview7ExpiratnDate);
                    timer = new TimerTask() {
                        @Override
                        public void run() {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    _GetTimeAgo(Double.parseDouble(_childValue.get("ms").toString()), textview7ExpiratnDate);
                                }
                            });
                        }
                    };
                    // Redraws the elapsed-time label every 60 s, with the first redraw 60 s after
                    // scheduling.
                    _timer.scheduleAtFixedRate(timer, 60000, 60000);
                    // Example: a record started 31 days ago gives diff / DAY_MILLIS = 31 > 30, so
                    // the banner hides, the refresh stops, the record is deleted and vipState
                    // becomes "expired". A record that is exactly 30 days old still counts as
                    // active.
                    if (diff / DAY_MILLIS > 30) {
                        linear23Vip.setVisibility(View.GONE);
                        timer.cancel();
                        vipState = "expired";
                        // Removal goes by index because the current id was added to the list just
                        // above, so indexOf finds it.
                        lisVerifiedUser.remove(lisVerifiedUser.indexOf(choice.getString("id", "")));
                        vipchat.child(choice.getString("id", "")).removeValue();
                        // Reloading rebuilds the rows so that the badge for the removed VIP
                        // disappears. Each call also widens the query by 10 rows.
                        _load_more_data();
                    } else {
                        vipState = "active";
                    }
                }
            }

            // Changes take the same path as additions, so editing "ms" restarts the banner,
            // schedules another refresh task and checks expiry again.
            @Override
            public void onChildChanged(DataSnapshot _param1, String _param2) {
                GenericTypeIndicator<HashMap<String, Object>> _ind = new GenericTypeIndicator<HashMap<String, Object>>() {
                };
                final String _childKey = _param1.getKey();
                final HashMap<String, Object> _childValue = _param1.getValue(_ind);
                lisVerifiedUser.remove(_childKey);
                lisVerifiedUser.add(_childKey);
                if (_childKey.equals(choice.getString("id", ""))) {
                    _TransitionManager(linear2, (double) 777);
                    linear23Vip.setVisibility(View.VISIBLE);
                    _GetTimeAgo(Double.parseDouble(_childValue.get("ms").toString()), textview7ExpiratnDate);
                    timer = new TimerTask() {
                        @Override
                        public void run() {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    _GetTimeAgo(Double.parseDouble(_childValue.get("ms").toString()), textview7ExpiratnDate);
                                }
                            });
                        }
                    };
                    _timer.scheduleAtFixedRate(timer, 60000, 60000);
                    if (diff / DAY_MILLIS > 30) {
                        linear23Vip.setVisibility(View.GONE);
                        timer.cancel();
                        vipState = "expired";
                        lisVerifiedUser.remove(lisVerifiedUser.indexOf(choice.getString("id", "")));
                        vipchat.child(choice.getString("id", "")).removeValue();
                        _load_more_data();
                    } else {
                        vipState = "active";
                    }
                }
            }

            @Override
            public void onChildMoved(DataSnapshot _param1, String _param2) {

            }

            // A deleted record drops the badge id. For the current user it also resets vipState to
            // "", which moves them to the daily allowance.
            @Override
            public void onChildRemoved(DataSnapshot _param1) {
                GenericTypeIndicator<HashMap<String, Object>> _ind = new GenericTypeIndicator<HashMap<String, Object>>() {
                };
                final String _childKey = _param1.getKey();
                final HashMap<String, Object> _childValue = _param1.getValue(_ind);
                lisVerifiedUser.remove(_childKey);
                if (_childKey.equals(choice.getString("id", ""))) {
                    linear23Vip.setVisibility(View.GONE);
                    vipState = "";
                }
            }

            @Override
            public void onCancelled(DatabaseError _param1) {
                final int _errorCode = _param1.getCode();
                final String _errorMessage = _param1.getMessage();

            }
        };
        vipchat.addChildEventListener(_vipchat_child_listener);

        // Mirrors "blockeduser" into deniedUser by child key. The send button and the long-press
        // toggle check this list.
        _blockeduser_child_listener = new ChildEventListener() {
            @Override
            public void onChildAdded(DataSnapshot _param1, String _param2) {
                GenericTypeIndicator<HashMap<String, Object>> _ind = new GenericTypeIndicator<HashMap<String, Object>>() {
                };
                final String _childKey = _param1.getKey();
                final HashMap<String, Object> _childValue = _param1.getValue(_ind);
                deniedUser.remove(_childKey);
                deniedUser.add(_childKey);
            }

            @Override
            public void onChildChanged(DataSnapshot _param1, String _param2) {
                GenericTypeIndicator<HashMap<String, Object>> _ind = new GenericTypeIndicator<HashMap<String, Object>>() {
                };
                final String _childKey = _param1.getKey();
                final HashMap<String, Object> _childValue = _param1.getValue(_ind);
                deniedUser.remove(_childKey);
                deniedUser.add(_childKey);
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
                deniedUser.remove(_childKey);
            }

            @Override
            public void onCancelled(DatabaseError _param1) {
                final int _errorCode = _param1.getCode();
                final String _errorMessage = _param1.getMessage();

            }
        };
        blockeduser.addChildEventListener(_blockeduser_child_listener);

        // Responses and errors from the push-notification request are unpacked but not acted on.
        _requestNetwork_request_listener = new RequestNetwork.RequestListener() {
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

        cloudMessaging_onCompleteListener = new OnCompleteListener<InstanceIdResult>() {
            @Override
            public void onComplete(Task<InstanceIdResult> task) {
                final boolean _success = task.isSuccessful();
                final String _token = task.getResult().getToken();
                final String _message = (task.getException() != null ? task.getException().getMessage() : "");

            }
        };

        // The ad is shown as soon as it loads. A load that happens after a send therefore appears
        // on top of the chat at once.
        _interstitial_interstitial_ad_load_callback = new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(final InterstitialAd _param) {
                interstitial = _param;
                if (interstitial != null) {
                    interstitial.show(Uichat2Activity.this);
                } else {
                    SketchwareUtil.showMessage(getApplicationContext(), "Error: InterstitialAd interstitial hasn't been loaded yet!");
                }
            }

            @Override
            public void onAdFailedToLoad(final LoadAdError _param) {
                final int _code = _param.getCode();
                final String _message = _param.getMessage();
            }
        };

        _interstitial_full_screen_content_callback = new FullScreenContentCallback() {
            @Override
            public void onAdFailedToShowFullScreenContent(final com.google.android.gms.ads.AdError _param) {
                final int _code = _param.getCode();
                final String _message = _param.getMessage();

            }

            @Override
            public void onAdShowedFullScreenContent() {

            }

            @Override
            public void onAdDismissedFullScreenContent() {

            }
        };
    }

    private void initializeLogic() {
        AdRequest adRequest = new AdRequest.Builder().build();
        adview1.loadAd(adRequest);
        // Stored under "fcms" in the Trinity preferences and sent as the key= value in the
        // Authorization header of each push request.
        serverKey = trinity.getString("fcms", "");
        _subscribeFCMTopic("all");
        // Copies the role-specific id into both "choice" and "infoS". Everything later reads the
        // current user's id from "choice" under "id", so this has to run before any send, like or
        // VIP check.
        if (choice.getString("choice", "").equals("prof")) {
            choice.edit().putString("id", professeur.getString("id", "")).commit();
            infoS.edit().putString("id", professeur.getString("id", "")).commit();
        } else {
            choice.edit().putString("id", student.getString("id", "")).commit();
            infoS.edit().putString("id", student.getString("id", "")).commit();
        }
        // The emoji provider must be installed before the pager and views are built. The pager
        // types into the message field and backs the popup layout.
        AXEmojiManager.install(this, new AXIOSEmojiProvider(this));
        AXEmojiManager.getEmojiViewTheme().setFooterEnabled(true);
        AXEmojiPager axEmojiPager = new AXEmojiPager(this);
        axEmojiPager.addPage(new AXEmojiView(this), R.drawable.error);
        axEmojiPager.setEditText(type);
        axEmojiPager.setLeftIcon(R.drawable.ic_search_black);
        AXEmojiPopupLayout popup = findViewById(R.id.layout);
        popup.setPopupAnimationEnabled(true);
        popup.setPopupAnimationDuration(250);
        popup.initPopupView(axEmojiPager);
        // With these two settings the list stays pinned to the newest rows at the bottom and
        // scrolls down when data changes.
        listview1.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
        listview1.setStackFromBottom(true);

        // Removing before adding leaves exactly one registration of the listener that initialize
        // already attached. This avoids doubled callbacks.
        vipchat.removeEventListener(_vipchat_child_listener);
        vipchat.addChildEventListener(_vipchat_child_listener);
        linear23Vip.setVisibility(View.GONE);
        if (android.os.Build.VERSION.SDK_INT > 19) {
            android.view.Window window = this.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(0xFF0B57CF);
        }
        _textMarquee(textview6PubT3xt);
        _GradientDrawable(linear18, 100, 0, 50, "#FFFFFF", "#FFFFFF", true, false, 20);
        _shape(100, 100, 100, 100, "#0B57CF", "#0B57CF", 0, linear17);
        searchA.setVisibility(View.INVISIBLE);
        // The emoji popup is hidden while the search box has focus and shown again when it loses
        // focus.
        searchA.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View _v, boolean _hasFocus) {
                if (_hasFocus) {
                    layout.setVisibility(View.GONE);
                } else {
                    layout.setVisibility(View.VISIBLE);
                }
            }
        });
        // Focus changes on the input field also set the emoji flag, so losing focus counts as the
        // popup being open.
        type.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View _v, boolean _hasFocus) {
                if (_hasFocus) {
                    layout.setVisibility(View.GONE);
                    emoji = 0;
                } else {
                    layout.setVisibility(View.VISIBLE);
                    emoji = 1;
                }
            }
        });
        _removeScollBar(listview1);
        _rippleRoundStroke(imageview2Send, "#0B57CF", "#BDBDBD", 100, 0, "#000000");
        _rippleRoundStroke(imageview1Emoji, "#0B57CF", "#BDBDBD", 100, 0, "#000000");
        // The anonymous subclass sets radius and color inside getIns and returns itself, which
        // builds a rounded background in a single expression.
        linear4WraperChatBox.setBackground(new GradientDrawable() {
            public GradientDrawable getIns(int _radius, int _color) {
                setCornerRadius(_radius);
                setColor(_color);
                return this;
            }
        }.getIns(100, Color.WHITE));
        // The reply bar starts hidden. The first page of messages is requested only after all
        // views are styled.
        reply.setVisibility(View.GONE);
        _load_more_data();
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is never called, so the back key does not finish this activity. It
        // either closes the emoji popup or starts the home screen for the user's role.
        if (emoji == 1.0) {
            layout.hideAndOpenKeyboard();
            emoji = 0;
            layout.setVisibility(View.GONE);
        } else {
            switch (choice.getString("choice", "")) {
                case "prof":
                    startActivity(new Intent(Uichat2Activity.this, Homprof2Activity.class));
                    Animatoo.animateFade(Uichat2Activity.this);
                    break;
                default:
                    startActivity(new Intent(Uichat2Activity.this, Homestudent2Activity.class));
                    Animatoo.animateFade(Uichat2Activity.this);
                    break;
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaches the three child listeners and the live query, then stops every pending and
        // repeating timer task. The query field is non-null here because initializeLogic already
        // ran _load_more_data.
        chatroom.removeEventListener(_chatroom_child_listener);
        vipchat.removeEventListener(_vipchat_child_listener);
        blockeduser.removeEventListener(_blockeduser_child_listener);
        query.removeEventListener(valueEventListener1);
        _timer.cancel();
    }

    @Override
    public void onResume() {
        super.onResume();
        map = new HashMap<>();
        if (choice.getString("choice", "").equals("prof")) {
            map.put("photo", professeur.getString("photo", ""));
        } else {
            map.put("photo", student.getString("photo", ""));
        }
        map.clear();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses the banner ad while the screen is not in the foreground.
        if (adview1 != null) adview1.pause();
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
        // Both bounds are inclusive: getRandom(0, 6) calls nextInt(7) and returns a value from 0
        // to 6.
        return random.nextInt(_max - _min + 1) + _min;
    }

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

    @Deprecated
    public float getDip(int _input) {
        // Converts a dp value to pixels using the current screen density.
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
     * With true, the bar slides in and becomes visible when the animation starts, and it is filled
     * from the getReplied fields. With false, it slides out and is set to GONE only when the
     * animation ends.
     */
    public void _showReply(final boolean _condition) {
        if (_condition) {
            Animation show = AnimationUtils.makeInAnimation(getBaseContext(), false);
            show.setAnimationListener(new Animation.AnimationListener() {
                public void onAnimationStart(Animation ani) {
                    reply.setVisibility(View.VISIBLE);
                }

                public void onAnimationEnd(Animation ani) {
                }

                public void onAnimationRepeat(Animation ani) {
                }
            });
            reply.startAnimation(show);
            textview2replyMsg.setText(getRepliedMessage);
            // Replies to the user's own message show "Vous" instead of the stored name.
            if (getRepliedID.equals(choice.getString("id", ""))) {
                textview1ReplyUsernsmr.setText("Vous");
            } else {
                textview1ReplyUsernsmr.setText(getRepliedName);
            }
            // An empty photo URL falls back to the bundled placeholder image instead of a Glide
            // load.
            if (getReplyPhoto.equals("")) {
                circleimageview1.setImageResource(R.drawable.ffff_3);
            } else {
                _loadThumbnail(getReplyPhoto, circleimageview1);
            }
        } else {
            Animation hide = AnimationUtils.makeOutAnimation(getBaseContext(), true);
            hide.setAnimationListener(new Animation.AnimationListener() {
                public void onAnimationStart(Animation ani) {
                }

                public void onAnimationEnd(Animation ani) {
                    reply.setVisibility(View.GONE);
                }

                public void onAnimationRepeat(Animation ani) {
                }
            });
            reply.startAnimation(hide);
        }
    }


    public void _loadThumbnail(final String _linkico, final ImageView _imageview) {
        // Glide first shows a copy at 5% of full size, then replaces it with the full image.
        Glide.with(getApplicationContext()).load(Uri.parse(_linkico)).thumbnail(0.05f).into(_imageview);
    }


    /**
     * Appends a length limit and keeps any filters already on the view. Each call adds one more
     * filter.
     */
    public void _LengthOfEditText(final TextView _textview, final double _length) {
        InputFilter[] FilterArray = _textview.getFilters();
        InputFilter[] newFilterArray = new InputFilter[FilterArray.length + 1];
        System.arraycopy(FilterArray, 0, newFilterArray, 0, FilterArray.length);
        newFilterArray[FilterArray.length] = new InputFilter.LengthFilter((int) _length);
        _textview.setFilters(newFilterArray);
    }


    /**
     * Binds message maps to chat2 rows. Every row needs the keys name, likeCounter, msg,
     * identification, date, photo, id and tracker, and rows with "rKey" also need rMsg, rId, rName
     * and rPhoto, because each is read with toString and a missing key throws.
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
            // The row id is simply the position, so ids change when rows shift.
            return _index;
        }

        @Override
        public View getView(final int _position, View _v, ViewGroup _container) {
            LayoutInflater _inflater = getLayoutInflater();
            View _view = _v;
            // Recycled rows are reused without inflating, so each bind below must reset visibility
            // and backgrounds that an earlier row may have changed.
            if (_view == null) {
                _view = _inflater.inflate(R.layout.chat2, null);
            }

            final RelativeLayout linear1Main = _view.findViewById(R.id.linear1Main);
            final LinearLayout linear12Loader = _view.findViewById(R.id.linear12Loader);
            final CardView cardview1 = _view.findViewById(R.id.cardview1);
            final LinearLayout linear16 = _view.findViewById(R.id.linear16);
            final LinearLayout linear17 = _view.findViewById(R.id.linear17);
            final LinearLayout linear16Designer = _view.findViewById(R.id.linear16Designer);
            final LinearLayout linear2BoxMsg = _view.findViewById(R.id.linear2BoxMsg);
            final LinearLayout linear15 = _view.findViewById(R.id.linear15);
            final LinearLayout reply = _view.findViewById(R.id.reply);
            final LinearLayout linear4 = _view.findViewById(R.id.linear4);
            final LinearLayout linear10 = _view.findViewById(R.id.linear10);
            final TextView textview5Date = _view.findViewById(R.id.textview5Date);
            final TextView textview5Username = _view.findViewById(R.id.textview5Username);
            final LinearLayout linearUser = _view.findViewById(R.id.linearUser);
            final CircleImageView userProfile = _view.findViewById(R.id.userProfile);
            final ImageView imageviewVerified = _view.findViewById(R.id.imageviewVerified);
            final LinearLayout divider = _view.findViewById(R.id.divider);
            final CircleImageView circleimageview6 = _view.findViewById(R.id.circleimageview6);
            final LinearLayout linear9 = _view.findViewById(R.id.linear9);
            final TextView textview3ReplyUsername = _view.findViewById(R.id.textview3ReplyUsername);
            final TextView textview4ReplyMsg = _view.findViewById(R.id.textview4ReplyMsg);
            final TextView textview2Msg = _view.findViewById(R.id.textview2Msg);
            final TextView textview5Delet = _view.findViewById(R.id.textview5Delet);
            final LinearLayout linear13LikeButton = _view.findViewById(R.id.linear13LikeButton);
            final LinearLayout linear14Reply = _view.findViewById(R.id.linear14Reply);
            final LinearLayout linear12Signaler = _view.findViewById(R.id.linear12Signaler);
            final ImageView imageview5Lik = _view.findViewById(R.id.imageview5Lik);
            final TextView textview5Like = _view.findViewById(R.id.textview5Like);
            ImageView imageview6 = _view.findViewById(R.id.imageview6);
            ImageView imageview9 = _view.findViewById(R.id.imageview9);
            TextView textview4 = _view.findViewById(R.id.textview4);
            LottieAnimationView lottie1 = _view.findViewById(R.id.lottie1);

            cardview1.setRadius((float) (33));
            cardview1.setCardElevation((float) (3));
            cardview1.setPreventCornerOverlap(true);
            // Values 0 to 6 each choose a stripe color. Any other value leaves the stripe
            // unchanged. The color is chosen again on every bind, so it can change while
            // scrolling.
            randomColor = SketchwareUtil.getRandom(0, 6);
            switch ((int) randomColor) {
                case 0:
                    linear16Designer.setBackgroundColor(0xFF03A9F4);
                    break;
                case 1:
                    linear16Designer.setBackgroundColor(0xFFFFD600);
                    break;
                case 2:
                    linear16Designer.setBackgroundColor(0xFFFF6D00);
                    break;
                case 3:
                    linear16Designer.setBackgroundColor(0xFFF50057);
                    break;
                case 4:
                    linear16Designer.setBackgroundColor(0xFF00C853);
                    break;
                case 5:
                    linear16Designer.setBackgroundColor(0xFF9C27B0);
                    break;
                case 6:
                    linear16Designer.setBackgroundColor(0xFF242949);
                    break;
                default:
                    break;
            }
            _textMarquee(textview5Username);
            _textMarquee(textview3ReplyUsername);
            // Limits the reply preview text to 222 characters.
            _LengthOfEditText(textview4ReplyMsg, (double) (222));
            imageviewVerified.setVisibility(View.GONE);
            userProfile.setBorderColor(0xFF0B57CF);
            userProfile.setBorderWidth(2);
            reply.setBackground(new GradientDrawable() {
                public GradientDrawable getIns(int _radius, int _color) {
                    setCornerRadius(_radius);
                    setColor(_color);
                    return this;
                }
            }.getIns(22, 0xFFE3F2FD));
            linear12Signaler.setBackground(new GradientDrawable() {
                public GradientDrawable getIns(int _radius, int _color) {
                    setCornerRadius(_radius);
                    setColor(_color);
                    return this;
                }
            }.getIns(90, 0xFFEEEEEE));
            linear14Reply.setBackground(new GradientDrawable() {
                public GradientDrawable getIns(int _radius, int _color) {
                    setCornerRadius(_radius);
                    setColor(_color);
                    return this;
                }
            }.getIns(90, 0xFFEEEEEE));
            linear13LikeButton.setBackground(new GradientDrawable() {
                public GradientDrawable getIns(int _radius, int _color) {
                    setCornerRadius(_radius);
                    setColor(_color);
                    return this;
                }
            }.getIns(90, 0xFFEEEEEE));
            reply.setVisibility(View.GONE);
            textview5Delet.setVisibility(View.GONE);
            textview5Username.setText(_data.get(_position).get("name").toString());
            textview5Like.setText(_data.get(_position).get("likeCounter").toString());
            textview2Msg.setText(_data.get(_position).get("msg").toString());
            textview5Date.setText(_data.get(_position).get("identification").toString().concat(": ".concat(_data.get(_position).get("date").toString())));
            if (_data.get(_position).get("photo").toString().equals("")) {
                userProfile.setImageResource(R.drawable.ffff_3);
            } else {
                _loadThumbnail(_data.get(_position).get("photo").toString(), userProfile);
            }
            // The verified badge starts hidden above, and it is shown only when the author id is
            // in the VIP list.
            if (lisVerifiedUser.contains(_data.get(_position).get("id").toString())) {
                imageviewVerified.setVisibility(View.VISIBLE);
            }
            // Own messages show "Vous", the delete link and a fixed stripe color that overrides
            // the random one.
            if (_data.get(_position).get("id").toString().equals(choice.getString("id", ""))) {
                userProfile.setBorderColor(0xFF0B57CF);
                userProfile.setBorderWidth(2);
                textview5Username.setText("Vous");
                textview5Username.setTextColor(0xFF0B57CF);
                textview5Delet.setVisibility(View.VISIBLE);
                linear16Designer.setBackgroundColor(0xFF0B57CF);
            }
            // tracker holds, joined by newlines, the ids of members who liked the message. A
            // substring match on the current id shows the filled heart.
            if (_data.get(_position).get("tracker").toString().contains(choice.getString("id", ""))) {
                imageview5Lik.setImageResource(R.drawable.heart);
            }
            // Rows that reply to another message show its text, its author ("Vous" if that is the
            // current user) and its photo.
            if (_data.get(_position).containsKey("rKey")) {
                reply.setVisibility(View.VISIBLE);
                textview4ReplyMsg.setText(_data.get(_position).get("rMsg").toString());
                if (_data.get(_position).get("rId").toString().equals(choice.getString("id", ""))) {
                    textview3ReplyUsername.setText("Vous");
                } else {
                    textview3ReplyUsername.setText(_data.get(_position).get("rName").toString());
                }
                if (_data.get(_position).get("rPhoto").toString().equals("")) {
                    circleimageview6.setImageResource(R.drawable.ffff_3);
                } else {
                    _loadThumbnail(_data.get(_position).get("rPhoto").toString(), circleimageview6);
                }
            }
            // Captures the tapped row's fields as the pending reply. They are written into the
            // next message that is sent.
            linear14Reply.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View _view) {
                    replyState = "true";
                    getRepliedID = _data.get(_position).get("id").toString();
                    getRepliedName = _data.get(_position).get("name").toString();
                    getRepliedKey = _data.get(_position).get("key").toString();
                    getReplyPhoto = _data.get(_position).get("photo").toString();
                    getRepliedMessage = _data.get(_position).get("msg").toString();
                    _showReply(true);
                }
            });
            // The loader hides when this position equals the last index of the full one-time
            // snapshot. Otherwise, if the unfiltered list2 is bound and this is its last row,
            // loading continues.
            if (loding_finish.size() - 1 == _position) {
                linear12Loader.setVisibility(View.GONE);
            } else {
                // The identity check means filtered search results never trigger paging. After
                // 3000 ms the next, wider page is requested.
                if (_data == list2 && _data.size() - 1 == _position) {
                    linear12Loader.setVisibility(View.VISIBLE);
                    timer = new TimerTask() {
                        @Override
                        public void run() {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    timer.cancel();
                                    _load_more_data();
                                    linear12Loader.setVisibility(View.GONE);
                                }
                            });
                        }
                    };
                    _timer.schedule(timer, 3000);
                } else {
                    linear12Loader.setVisibility(View.GONE);
                }
            }
            // After a tapped reply preview has scrolled the list, the row whose rKey equals
            // statePosi starts a highlight flash.
            if (_data.get(_position).containsKey("rKey")) {
                if (statePosi.equals(_data.get(_position).get("rKey").toString())) {
                    statePosi = "";
                    timer = new TimerTask() {
                        @Override
                        public void run() {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // At 333 ms the row flashes only if its position equals the
                                    // index _scrollMessage matched. It goes transparent, then
                                    // changes color at 222 ms and at 444 ms, and turns white at
                                    // 777 ms.
                                    if (_position == n) {
                                        linear2BoxMsg.setBackground(new GradientDrawable() {
                                            public GradientDrawable getIns(int _radius, int _color) {
                                                setCornerRadius(_radius);
                                                setColor(_color);
                                                return this;
                                            }
                                        }.getIns(33, Color.TRANSPARENT));
                                        timer = new TimerTask() {
                                            @Override
                                            public void run() {
                                                runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        linear2BoxMsg.setBackground(new GradientDrawable() {
                                                            public GradientDrawable getIns(int _radius, int _color) {
                                                                setCornerRadius(_radius);
                                                                setColor(_color);
                                                                return this;
                                                            }
                                                        }.getIns(33, 0xFF0B57CF));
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
                                                        linear2BoxMsg.setBackground(new GradientDrawable() {
                                                            public GradientDrawable getIns(int _radius, int _color) {
                                                                setCornerRadius(_radius);
                                                                setColor(_color);
                                                                return this;
                                                            }
                                                        }.getIns(33, 0xFFFFC107));
                                                    }
                                                });
                                            }
                                        };
                                        _timer.schedule(timer, 444);
                                        timer = new TimerTask() {
                                            @Override
                                            public void run() {
                                                runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        linear2BoxMsg.setBackground(new GradientDrawable() {
                                                            public GradientDrawable getIns(int _radius, int _color) {
                                                                setCornerRadius(_radius);
                                                                setColor(_color);
                                                                return this;
                                                            }
                                                        }.getIns(33, Color.WHITE));
                                                    }
                                                });
                                            }
                                        };
                                        _timer.schedule(timer, 777);
                                        statePosi = "";
                                    }
                                }
                            });
                        }
                    };
                    _timer.schedule(timer, 333);
                }
            }
            // Tapping a reply preview records the target key, scrolls to the matching row and asks
            // the list to redraw.
            reply.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View _view) {
                    statePosi = _data.get(_position).get("rKey").toString();
                    _scrollMessage(_data.get(_position).get("rKey").toString());
                    _refreshNotify();
                }
            });
            // Deletion is confirmed in a dialog that cannot be cancelled. It removes the message
            // node, and the live query then drops the row.
            textview5Delet.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View _view) {
                    dial.setTitle("Confirmation");
                    dial.setMessage("Êtes-vous sûre de vouloir supprimer ce message?");
                    dial.setPositiveButton("Oui", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface _dialog, int _which) {
                            chatroom.child(_data.get(_position).get("key").toString()).removeValue();
                            SketchwareUtil.showMessage(getApplicationContext(), "Done!");
                        }
                    });
                    dial.setNegativeButton("Non", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface _dialog, int _which) {

                        }
                    });
                    dial.setCancelable(false);
                    dial.create().show();
                }
            });

            // Liking rewrites every field of the message, not only the count and tracker, so the
            // fields stay consistent with the row on screen.
            linear13LikeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View _view) {
                    if (_data.get(_position).get("tracker").toString().contains(choice.getString("id", ""))) {
                        map = new HashMap<>();
                        map.put("id", _data.get(_position).get("id").toString());
                        map.put("name", _data.get(_position).get("name").toString());
                        map.put("classe", _data.get(_position).get("classe").toString());
                        map.put("identification", _data.get(_position).get("identification").toString());
                        map.put("photo", _data.get(_position).get("photo").toString());
                        map.put("msg", _data.get(_position).get("msg").toString());
                        if (_data.get(_position).containsKey("rKey")) {
                            map.put("rName", _data.get(_position).get("rName").toString());
                            map.put("rPhoto", _data.get(_position).get("rPhoto").toString());
                            map.put("rMsg", _data.get(_position).get("rMsg").toString());
                            map.put("rKey", _data.get(_position).get("rKey").toString());
                            map.put("rId", _data.get(_position).get("rId").toString());
                        }
                        map.put("key", _data.get(_position).get("key").toString());
                        map.put("date", _data.get(_position).get("date").toString());
                        // The count is parsed as a double and stored back as a whole number: "3"
                        // becomes 3.0, then 2, then "2".
                        map.put("likeCounter", String.valueOf((long) (Double.parseDouble(_data.get(_position).get("likeCounter").toString()) - 1)));
                        // Unliking deletes the current id from tracker by string replace. Liking
                        // (below) puts the id and a newline in front, so "" becomes "u7\n".
                        map.put("tracker", _data.get(_position).get("tracker").toString().replace(choice.getString("id", ""), ""));
                        chatroom.child(_data.get(_position).get("key").toString()).updateChildren(map);
                        map.clear();

                    } else {
                        map = new HashMap<>();
                        map.put("id", _data.get(_position).get("id").toString());
                        map.put("name", _data.get(_position).get("name").toString());
                        map.put("classe", _data.get(_position).get("classe").toString());
                        map.put("identification", _data.get(_position).get("identification").toString());
                        map.put("photo", _data.get(_position).get("photo").toString());
                        map.put("msg", _data.get(_position).get("msg").toString());
                        if (_data.get(_position).containsKey("rKey")) {
                            map.put("rName", _data.get(_position).get("rName").toString());
                            map.put("rPhoto", _data.get(_position).get("rPhoto").toString());
                            map.put("rMsg", _data.get(_position).get("rMsg").toString());
                            map.put("rKey", _data.get(_position).get("rKey").toString());
                            map.put("rId", _data.get(_position).get("rId").toString());
                        }
                        map.put("key", _data.get(_position).get("key").toString());
                        map.put("date", _data.get(_position).get("date").toString());
                        map.put("likeCounter", String.valueOf((long) (Double.parseDouble(_data.get(_position).get("likeCounter").toString()) + 1)));
                        map.put("tracker", choice.getString("id", "").concat("\n".concat(_data.get(_position).get("tracker").toString())));
                        chatroom.child(_data.get(_position).get("key").toString()).updateChildren(map);
                        map.clear();
                    }
                }
            });

            // Opens an email chooser for reporting the message. The subject carries the school
            // name and the message key, which identifies it.
            linear12Signaler.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View _view) {
                    SketchwareUtil.showMessage(getApplicationContext(), "Please wait");
                    Intent mail = new Intent(Intent.ACTION_SENDTO);
                    mail.setData(Uri.parse("mailto:"));
                    String[] email = {"support@school.example"};
                    mail.putExtra(Intent.EXTRA_EMAIL, email);
                    mail.putExtra(Intent.EXTRA_SUBJECT, "Ecole: ".concat(infoS.getString("schoolname", "").concat("\nMessage key:\n" + _data.get(_position).get("key").toString().concat("\nMerci pour le suivi!"))));
                    startActivity(Intent.createChooser(mail, "Email via..."));

                }
            });
            return _view;
        }
    }


    /**
     * Asks the list to refresh on its next layout pass instead of at once.
     */
    public void _refreshNotify() {
        listview1.deferNotifyDataSetChanged();
    }


    /**
     * Searches list2 for the message with this key, keeping its index in n. On a match it sets
     * statePosi to "true" and smooth-scrolls there. When nothing matches, n ends equal to
     * list2.size() and statePosi is left as it was.
     */
    public void _scrollMessage(final String _key) {
        n = 0;
        for (int _index = 0; _index < list2.size(); _index++) {
            if (_key.equals(list2.get((int) n).get("key").toString())) {
                statePosi = "true";
                listview1.smoothScrollToPosition((int) n);
                break;
            }
            n++;
        }
    }


    /**
     * A repeat limit of -1 scrolls the text forever. Marquee runs only on a selected single-line
     * view, so setSelected(true) is needed.
     */
    public void _textMarquee(final TextView _textview) {
        _textview.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        _textview.setMarqueeRepeatLimit(-1);
        _textview.setSingleLine(true);
        _textview.setSelected(true);
    }


    public void _removeScollBar(final View _view) {
        _view.setVerticalScrollBarEnabled(false);
        _view.setHorizontalScrollBarEnabled(false);
    }


    /**
     * The rounded, stroked shape is wrapped in a ripple that uses the pressed color. The stroke
     * color string is stripped of "#" and then prefixed with one again, so both "#000000" and
     * "000000" parse.
     */
    public void _rippleRoundStroke(final View _view, final String _focus, final String _pressed, final double _round, final double _stroke, final String _strokeclr) {
        android.graphics.drawable.GradientDrawable GG = new android.graphics.drawable.GradientDrawable();
        GG.setColor(Color.parseColor(_focus));
        GG.setCornerRadius((float) _round);
        GG.setStroke((int) _stroke, Color.parseColor("#" + _strokeclr.replace("#", "")));
        android.graphics.drawable.RippleDrawable RE = new android.graphics.drawable.RippleDrawable(new android.content.res.ColorStateList(new int[][]{new int[]{}}, new int[]{Color.parseColor(_pressed)}), GG, null);
        _view.setBackground(RE);
    }


    /**
     * Sets a rounded, stroked background with elevation, wrapped in a gray ripple when _ripple is
     * true. With _animate, the view shrinks to 90% on press and returns to full size on release
     * over _nilai_anim ms.
     */
    public void _GradientDrawable(final View _view, final double _radius, final double _stroke, final double _shadow, final String _c1, final String _c2, final boolean _ripple, final boolean _animate, final double _nilai_anim) {
        if (_ripple) {
            android.graphics.drawable.GradientDrawable _gradientDrawable = new android.graphics.drawable.GradientDrawable();
            _gradientDrawable.setColor(Color.parseColor(_c1));
            _gradientDrawable.setCornerRadius((int) _radius);
            _gradientDrawable.setStroke((int) _stroke, Color.parseColor(_c2));
            if (Build.VERSION.SDK_INT >= 21) {
                _view.setElevation((int) _shadow);
            }
            android.content.res.ColorStateList _colorStateList = new android.content.res.ColorStateList(new int[][]{new int[]{}}, new int[]{Color.parseColor("#9e9e9e")});
            android.graphics.drawable.RippleDrawable _rippleDrawable = new android.graphics.drawable.RippleDrawable(_colorStateList, _gradientDrawable, null);
            _view.setClickable(true);
            _view.setBackground(_rippleDrawable);
        } else {
            android.graphics.drawable.GradientDrawable _gradientDrawable = new android.graphics.drawable.GradientDrawable();
            _gradientDrawable.setColor(Color.parseColor(_c1));
            _gradientDrawable.setCornerRadius((int) _radius);
            _gradientDrawable.setStroke((int) _stroke, Color.parseColor(_c2));
            _view.setBackground(_gradientDrawable);
            if (Build.VERSION.SDK_INT >= 21) {
                _view.setElevation((int) _shadow);
            }
        }
        if (_animate) {
            _view.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    switch (motionEvent.getAction()) {
                        case MotionEvent.ACTION_DOWN: {
                            android.animation.ObjectAnimator scaleX = new android.animation.ObjectAnimator();
                            scaleX.setTarget(_view);
                            scaleX.setPropertyName("scaleX");
                            scaleX.setFloatValues(0.90f);
                            scaleX.setDuration((int) _nilai_anim);
                            scaleX.start();

                            android.animation.ObjectAnimator scaleY = new android.animation.ObjectAnimator();
                            scaleY.setTarget(_view);
                            scaleY.setPropertyName("scaleY");
                            scaleY.setFloatValues(0.900f);
                            scaleY.setDuration((int) _nilai_anim);
                            scaleY.start();
                            break;
                        }
                        case MotionEvent.ACTION_UP: {
                            android.animation.ObjectAnimator scaleX = new android.animation.ObjectAnimator();
                            scaleX.setTarget(_view);
                            scaleX.setPropertyName("scaleX");
                            scaleX.setFloatValues(1f);
                            scaleX.setDuration((int) _nilai_anim);
                            scaleX.start();

                            android.animation.ObjectAnimator scaleY = new android.animation.ObjectAnimator();
                            scaleY.setTarget(_view);
                            scaleY.setPropertyName("scaleY");
                            scaleY.setFloatValues(1f);
                            scaleY.setDuration((int) _nilai_anim);
                            scaleY.start();

                            break;
                        }
                        default:
                            break;
                    }
                    // Returning false leaves the touch unconsumed, so normal click handling still
                    // runs after the scale animation.
                    return false;
                }
            });
        }
    }


    /**
     * Builds a rectangle background with a separate radius for each corner and a stroke.
     */
    public void _shape(final double _topleft, final double _topright, final double _bottomleft, final double _bottomright, final String _color, final String _color2, final double _stroke, final View _view) {

        android.graphics.drawable.GradientDrawable gd = new android.graphics.drawable.GradientDrawable();
        gd.setShape(android.graphics.drawable.GradientDrawable.RECTANGLE);
        // Android reads eight radii as x and y pairs, so each corner value is repeated.
        gd.setCornerRadii(new float[]{(float) _topleft, (float) _topleft, (float) _topright, (float) _topright, (float) _bottomleft, (float) _bottomleft, (float) _bottomright, (float) _bottomright});
        gd.setColor(Color.parseColor(_color));
        gd.setStroke((int) _stroke, Color.parseColor(_color2));
        _view.setBackground(gd);
    }

    /**
     * Writes the typed text as a new message with the author's role, name, class and photo. It
     * also starts an interstitial ad load and sends a push notification to every subscriber of
     * topic "all". Afterwards it clears the pending reply and the input field.
     */
    public void _sendMessag() {
        AdRequest interstAdReq = new AdRequest.Builder().build();
        InterstitialAd.load(this, _ad_unit_id, interstAdReq, _interstitial_interstitial_ad_load_callback);
        map = new HashMap<>();
        map.put("id", choice.getString("id", ""));
        // Name and class use the student values only when choice is "stud", while identification
        // and photo use the teacher values only when it is "prof". Any other choice value mixes
        // the two: the teacher's name with "Elève".
        if (choice.getString("choice", "").equals("stud")) {
            map.put("name", student.getString("nom", ""));
        } else {
            map.put("name", professeur.getString("nom complet", ""));
        }
        if (choice.getString("choice", "").equals("stud")) {
            map.put("classe", student.getString("cla", ""));
        } else {
            map.put("classe", professeur.getString("cla", ""));
        }
        if (choice.getString("choice", "").equals("prof")) {
            map.put("identification", "Prof");
        } else {
            map.put("identification", "Elève");
        }
        if (choice.getString("choice", "").equals("prof")) {
            map.put("photo", professeur.getString("photo", ""));
        } else {
            map.put("photo", student.getString("photo", ""));
        }
        map.put("msg", type.getText().toString());
        if (choice.getString("choice", "").equals("prof")) {
            // The notification is sent before the database write and does not wait for it.
            _sendFCMNotification(serverKey, "Nouveau Post de: ".concat(professeur.getString("nom complet", "")), type.getText().toString(), "null", "all", "null");
        } else {
            _sendFCMNotification(serverKey, "Nouveau Post de: ".concat(student.getString("nom", "")), type.getText().toString(), "null", "all", "null");
        }

        // Reply fields are attached only while replyState is "true". They copy the captured name,
        // photo, text, key and id of the message being answered.
        if (replyState.equals("true")) {
            map.put("rName", getRepliedName);
            map.put("rPhoto", getReplyPhoto);
            map.put("rMsg", getRepliedMessage);
            map.put("rKey", getRepliedKey);
            map.put("rId", getRepliedID);
        }
        // push() creates a new unique key. The same key names the node and is stored in the "key"
        // field that the query orders by.
        map.put("key", chatroom.push().getKey());
        // Example output: "Mon, 05/Jan/2025 03:07 PM", formatted in the device locale.
        map.put("date", new SimpleDateFormat("E, dd/MMM/yyyy hh:mm a").format(calendar.getTime()));
        map.put("likeCounter", "0");
        map.put("tracker", "");
        // Uses updateChildren, so only these fields are written under the new key.
        chatroom.child(map.get("key").toString()).updateChildren(map);
        map.clear();
        // Resetting every reply field keeps the next message from reusing a stale reply.
        replyState = "";
        getRepliedName = "";
        getReplyPhoto = "";
        getRepliedMessage = "";
        getRepliedKey = "";
        getRepliedID = "";
        type.setText("");
        _showReply(false);
    }


    /**
     * Shows in French how long ago _time was. Example: a time 125 minutes ago gives diff =
     * 7,500,000 ms. That is at least 50 minutes and at least 90 minutes, but under 24 hours, so
     * the label is "Il y a 2 heure(s)" (7,500,000 / 3,600,000 = 2.08, truncated). A future time
     * gives a negative diff and shows "Maintenant".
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
        if (diff < MINUTE_MILLIS) {
            result = "Maintenant";
        } else {
            if (diff < (2 * MINUTE_MILLIS)) {
                result = "Il y a une minute";
            } else {
                if (diff < (50 * MINUTE_MILLIS)) {
                    result = "Il y a ".concat((String.valueOf(((long) (diff / MINUTE_MILLIS)))).concat(" minute(s)"));
                } else {
                    if (diff < (90 * MINUTE_MILLIS)) {
                        result = "environ 1 heure";
                    } else {
                        if (diff < (24 * HOUR_MILLIS)) {
                            result = "Il y a ".concat((String.valueOf(((long) (diff / HOUR_MILLIS)))).concat(" heure(s)"));
                        } else {
                            if (diff < (48 * HOUR_MILLIS)) {
                                result = "hier";
                            } else {
                                // Only this branch, for 48 hours or more, updates daysLimit. It
                                // keeps its old value otherwise.
                                daysLimit = String.valueOf((long) (diff / DAY_MILLIS));
                                result = "Il y a ".concat((String.valueOf(((long) (diff / DAY_MILLIS)))).concat(" jour(s)"));
                            }
                        }
                    }
                }
            }
        }
        _textview.setText(result);
    }


    /**
     * Animates the next layout changes inside the view over _duration ms. The cast requires a
     * LinearLayout and throws ClassCastException for any other view.
     */
    public void _TransitionManager(final View _view, final double _duration) {
        LinearLayout linear = (LinearLayout) _view;
        android.transition.AutoTransition autoTransition = new android.transition.AutoTransition();
        autoTransition.setDuration((long) _duration);
        TransitionManager.beginDelayedTransition(linear, autoTransition);
    }


    /**
     * Fetches the device's instance-id token into the token field and reports the outcome in a
     * toast.
     */
    public void _getDeviceFCMToken() {
        FirebaseInstanceId.getInstance().getInstanceId()
                .addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
                    @Override
                    public void onComplete(@NonNull Task<InstanceIdResult> task) {
                        if (task.isSuccessful()) {
                            token = task.getResult().getToken();
                            SketchwareUtil.showMessage(getApplicationContext(), "Fcm Token generated !");

                        } else {
                            SketchwareUtil.showMessage(getApplicationContext(), "Unknown Error Occurred");
                        }
                    }
                });
    }


    public void _subscribeFCMTopic(final String _topic) {
        // The topic must be 1 to 900 characters drawn only from letters, digits and - _ . ~ %.
        // Anything else is rejected with a toast and no subscribe call is made.
        if (_topic.matches("[a-zA-Z0-9-_.~%]{1,900}")) {
            String unicodeTopic = _topic;

            // strip accents from the topic name
            String normalizedTopic = java.text.Normalizer.normalize(unicodeTopic, java.text.Normalizer.Form.NFD);
            String newTopic = normalizedTopic.replaceAll("[\\p{InCombiningDiacriticalMarks}]", "");

            FirebaseMessaging.getInstance().subscribeToTopic(newTopic).addOnCompleteListener(new OnCompleteListener<Void>() {
                @Override
                public void onComplete(@NonNull Task<Void> task) {
                    if (task.isSuccessful()) {
                        SketchwareUtil.showMessage(getApplicationContext(), "Subscribed Successfully");
                    } else {
                        SketchwareUtil.showMessage(getApplicationContext(), "Couldn't Subscribe");
                    }
                }
            });
        } else {
            SketchwareUtil.showMessage(getApplicationContext(), "Badly Formated Topic");
        }
    }


    /**
     * Undoes _subscribeFCMTopic, with the same format check and the same accent stripping.
     */
    public void _unsubscribeFCMTopic(final String _topic) {
        if (_topic.matches("[a-zA-Z0-9-_.~%]{1,900}")) {
            String unicodeTopic = _topic;
            String normalizedTopic = java.text.Normalizer.normalize(unicodeTopic, java.text.Normalizer.Form.NFD);
            String newTopic = normalizedTopic.replaceAll("[\\p{InCombiningDiacriticalMarks}]", "");
            FirebaseMessaging.getInstance().unsubscribeFromTopic(newTopic).addOnCompleteListener(new OnCompleteListener<Void>() {
                @Override
                public void onComplete(@NonNull Task<Void> task) {
                    if (task.isSuccessful()) {
                        SketchwareUtil.showMessage(getApplicationContext(), "Unsubscribed Successfully");
                    } else {
                        SketchwareUtil.showMessage(getApplicationContext(), "Couldn't Unsubscribe");
                    }
                }
            });
        } else {
            SketchwareUtil.showMessage(getApplicationContext(), "Badly Formated Topic");
        }
    }


    /**
     * POSTs a JSON notification to the legacy FCM HTTP endpoint, using the server key as the
     * Authorization value. Nothing is sent when there is no connection.
     */
    public void _sendFCMNotification(final String _server, final String _title, final String _message, final String _icon, final String _topic, final String _device) {
        if (SketchwareUtil.isConnected(getApplicationContext())) {
            HashMap<String, Object> headers = new HashMap<>();
            HashMap<String, Object> mainData = new HashMap<>();
            HashMap<String, Object> data = new HashMap<>();
            headers.put("Authorization", "key=".concat(_server));
            headers.put("Content-Type", "application/json");
            data.put("title", _title);
            data.put("body", _message);
            data.put("image", _icon);
            // The literal string "null" marks that no topic is given, and the message then goes to
            // the _device token. Any other value is sent to "/topics/" followed by that value.
            if (!_topic.equals("null")) {
                mainData.put("to", "/topics/".concat(_topic));
            } else {
                mainData.put("to", _device);
            }
            mainData.put("notification", data);
            requestNetwork.setHeaders(headers);
            requestNetwork.setParams(mainData, 1);
            requestNetwork.startRequestNetwork("POST", "https://fcm.googleapis.com/fcm/send", "", _requestNetwork_request_listener);
        } else {
            SketchwareUtil.showMessage(getApplicationContext(), "No Internet Connection");
        }
    }


    /**
     * Caches the image on disk and shows the app icon when the load fails.
     */
    public void _glideFromURL(final String _URL, final ImageView _view) {
        Glide.with(getApplicationContext()).load(_URL)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .error(R.drawable.app_icon)
                .into(_view);
    }


    /**
     * Case-insensitive substring search on message text or author name, so "Bon" matches
     * "bonjour".
     */
    public void _searchMessages(final String _text) {
        ArrayList<HashMap<String, Object>> _found = new ArrayList<>();
        for (HashMap<String, Object> _message : list2) {
            if (_message.get("msg").toString().toLowerCase().contains(_text.toLowerCase()) || _message.get("name").toString().toLowerCase().contains(_text.toLowerCase())) {
                _found.add(_message);
            }
        }
        // An empty query binds list2 itself, which lets getView's identity check enable paging. A
        // non-empty query binds a new list, so paging stays off while searching.
        listview1.setAdapter(new Uichat2Activity.Listview1Adapter(_text.isEmpty() ? list2 : _found));
    }


    /**
     * Loads the next page. It reads the whole chatroom once into loding_finish to learn the total
     * count, adds 10 to limit, and replaces the live query with a wider one. The one-time read
     * finishes asynchronously, so loding_finish can be empty while the first rows bind.
     */
    public void _load_more_data() {
        loding_finish.clear();
        chatroom.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(final DataSnapshot _dataSnapshot) {
                    loding_finish = new ArrayList<>();
                    try {
                        GenericTypeIndicator<HashMap<String, Object>> _ind = new GenericTypeIndicator<HashMap<String, Object>>() {
                        };
                        for (final DataSnapshot _data : _dataSnapshot.getChildren()) {
                            HashMap<String, Object> _map = _data.getValue(_ind);
                            loding_finish.add(_map);
                        }
                    } catch (Exception _e) {
                        _e.printStackTrace();
                    }
            }

            @Override
            public void onCancelled(final DatabaseError _databaseError) {

            }
        });
        // Example: the third call asks for the 30 most recent messages, ordered by their "key"
        // field.
        limit += 10;
        key = "key";
        // The old query's listener is removed first, so only one live query ever feeds list2.
        if (query != null) query.removeEventListener(valueEventListener1);
        query = chatroom.limitToLast((int) limit).orderByChild(key);
        query.addValueEventListener(valueEventListener1);

    }

    /**
     * Rebuilds list2 from each snapshot of the live query and re-runs the current search, which
     * installs a new adapter. It keeps the list's scroll position across the rebuild. Any
     * exception is shown in a toast.
     */
    ValueEventListener valueEventListener1 = new ValueEventListener() {
        public void onDataChange(DataSnapshot _dataSnapshot) {
            try {
                lastKey = "";
                list2.clear();
                {
                    GenericTypeIndicator<HashMap<String, Object>> _ind = new GenericTypeIndicator<HashMap<String, Object>>() {
                    };
                    for (final DataSnapshot _data : _dataSnapshot.getChildren()) {
                        lastKey = _data.getKey();
                        HashMap<String, Object> _map = _data.getValue(_ind);
                        list2.add(_map);
                    }
                }
                // Saving before the adapter swap and restoring afterwards stops the rebuild from
                // jumping the list.
                Parcelable state = listview1.onSaveInstanceState();
                _searchMessages(searchA.getText().toString());
                ((BaseAdapter) listview1.getAdapter()).notifyDataSetChanged();
                listview1.onRestoreInstanceState(state);
            } catch (Exception e) {
                showMessage(e.toString());
            }
        }

        public void onCancelled(DatabaseError _databaseError) {
        }
    };

}
