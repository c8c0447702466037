/*
 * Collects an admission form (nine text fields plus an optional picked photo) and writes it as a
 * new child under the "admission" node of Firebase Realtime Database. onCreate inflates the layout
 * and wires every listener in initialize, then styles the form either at once or once the storage
 * permission request returns. Tapping the sign-up box shows a policy dialog, and accepting it
 * either writes the record straight away with an empty photo field, or first uploads the photo to
 * Firebase Storage, fetches its download URL and writes the record from the completion listener.
 * Both paths show a progress dialog, then, after 5 seconds on a shared Timer, a confirmation
 * dialog whose button moves to AutActivity and finishes this screen. The dialog builder, the field
 * map and the timer are fields reused by both paths.
 */
package com.melrimex.user.lmnormaliensm;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.InputFilter;
import android.util.SparseBooleanArray;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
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

import com.blogspot.atifsoftwares.animatoolib.Animatoo;
import com.google.android.gms.ads.MobileAds;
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
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class AdmissionActivity extends AppCompatActivity {
	
		/**
		 * Created lazily by _showProgressDialog on the first show and reused afterwards, so every
		 * show and hide in this screen acts on the same dialog instance.
		 */
		private ProgressDialog prog;
		
		/**
		 * Request code that ties the image picker started from imageview1 to the REQ_CD_FP case in
		 * onActivityResult; both must use this same value for the picked photo to be received.
		 */
		public final int REQ_CD_FP = 101;
		/**
		 * One timer delays the confirmation dialog for both submission paths. onDestroy cancels
		 * it, and a cancelled java.util.Timer throws on any later schedule call, which is why the
		 * upload listener checks isDestroyed before scheduling.
		 */
		private Timer _timer = new Timer();
		private FirebaseDatabase _firebase = FirebaseDatabase.getInstance();
		
		/**
		 * Empty string means no photo is selected; the submit handler branches on exactly this
		 * value, and onActivityResult resets it to empty when the picker is cancelled.
		 */
		private String photoPath = "";
		private ArrayList<String> pendingKeys = new ArrayList<>();
		
		private ScrollView vscroll1;
		private LinearLayout linear1;
		private ImageView imageview1;
		private TextView textview2;
		private LinearLayout sectionA;
		private LinearLayout sectionB;
		private LinearLayout sectionC;
		private LinearLayout sectionI;
		private LinearLayout sectionD;
		private LinearLayout sectionE;
		private LinearLayout sectionF;
		private LinearLayout sectionG;
		private LinearLayout sectionH;
		private LinearLayout linear2;
		private TextView textview4;
		private TextView textview5;
		private ImageView imageview16;
		private EditText edittext1name;
		private ImageView imageview17;
		private EditText edittext2Sexe;
		private ImageView imageview18;
		private EditText edittext3academique;
		private ImageView imageview24;
		private EditText edittext9Classe;
		private ImageView imageview19;
		private EditText edittext4Responsable;
		private ImageView imageview20;
		private EditText edittext5DOB;
		private ImageView imageview21;
		private EditText edittext6Phone;
		private ImageView imageview22;
		private EditText edittext7Email;
		private ImageView imageview23;
		private EditText edittext8Adresse;
		private LinearLayout sign_up;
		private LinearLayout buttonTransparent;
		private TextView google_sign_txt;
		private TextView textview3;
		
		/**
		 * Every submission is written as a new push-keyed child of this node, and the child
		 * listener below is attached to the same node.
		 */
		private DatabaseReference admission = _firebase.getReference("admission");
		private ChildEventListener _admission_child_listener;
		private FirebaseStorage _firebase_storage = FirebaseStorage.getInstance();
		/**
		 * Uploaded photos are stored under this folder by their file name, so two picked files
		 * with the same name share one storage object.
		 */
		private StorageReference photo = _firebase_storage.getReference("sketchware/care/files");
		private OnCompleteListener<Uri> _photo_upload_success_listener;
		private OnSuccessListener<FileDownloadTask.TaskSnapshot> _photo_download_success_listener;
		private OnSuccessListener _photo_delete_success_listener;
		private OnProgressListener _photo_upload_progress_listener;
		private OnProgressListener _photo_download_progress_listener;
		private OnFailureListener _photo_failure_listener;
		
		private Intent intent = new Intent();
		/**
		 * A single builder is shared by the policy, sign-up and confirmation dialogs, so each use
		 * sets the title, message and both buttons again to avoid carrying over buttons from an
		 * earlier use.
		 */
		private AlertDialog.Builder dia;
		private TimerTask confirmTask;
		/**
		 * Rebuilt as a new map at each submission, filled with the nine form values plus "photo",
		 * and cleared once the write has been started.
		 */
		private HashMap<String, Object> map = new HashMap<>();
		
		/**
		 * Opens the system content picker limited to image MIME types and allows several
		 * selections, though onActivityResult keeps only the first result.
		 */
		private Intent pickImageIntent = new Intent(Intent.ACTION_GET_CONTENT);
		
		
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			// The layout must be set before initialize, because initialize looks up every view
			// with findViewById and would get null without it.
			setContentView(R.layout.admission);
			initialize(savedInstanceState);
			FirebaseApp.initializeApp(this);
			MobileAds.initialize(this);
			// Styling runs at once only when neither storage permission is denied; otherwise the
			// request below is made and initializeLogic runs from the result callback instead.
			if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_DENIED && ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_DENIED) {
				initializeLogic();
			}
			else {
				// Request code 1000 is the only case onRequestPermissionsResult reacts to.
				ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1000);
			}
		}
		
		@Override
		public void onRequestPermissionsResult(int _requestCode, String[] _permissions, int[] _grantResults) {
			super.onRequestPermissionsResult(_requestCode, _permissions, _grantResults);
			// For code 1000 initializeLogic runs whatever the grant results are, so the form gets
			// its backgrounds and caps filters whether or not the permissions were granted.
			switch (_requestCode) {
				case 1000:
				initializeLogic();
				break;
				default:
				break;
			}
		}
		
		private void initialize(Bundle _savedInstanceState) {
			
			vscroll1 = (ScrollView) findViewById(R.id.vscroll1);
			linear1 = (LinearLayout) findViewById(R.id.linear1);
			imageview1 = (ImageView) findViewById(R.id.imageview1);
			textview2 = (TextView) findViewById(R.id.textview2);
			sectionA = (LinearLayout) findViewById(R.id.a);
			sectionB = (LinearLayout) findViewById(R.id.b);
			sectionC = (LinearLayout) findViewById(R.id.c);
			sectionI = (LinearLayout) findViewById(R.id.i);
			sectionD = (LinearLayout) findViewById(R.id.d);
			sectionE = (LinearLayout) findViewById(R.id.e);
			sectionF = (LinearLayout) findViewById(R.id.f);
			sectionG = (LinearLayout) findViewById(R.id.g);
			sectionH = (LinearLayout) findViewById(R.id.h);
			linear2 = (LinearLayout) findViewById(R.id.linear2);
			textview4 = (TextView) findViewById(R.id.textview4);
			textview5 = (TextView) findViewById(R.id.textview5);
			imageview16 = (ImageView) findViewById(R.id.imageview16);
			edittext1name = (EditText) findViewById(R.id.edittext1name);
			imageview17 = (ImageView) findViewById(R.id.imageview17);
			edittext2Sexe = (EditText) findViewById(R.id.edittext2Sexe);
			imageview18 = (ImageView) findViewById(R.id.imageview18);
			edittext3academique = (EditText) findViewById(R.id.edittext3academique);
			imageview24 = (ImageView) findViewById(R.id.imageview24);
			edittext9Classe = (EditText) findViewById(R.id.edittext9Classe);
			imageview19 = (ImageView) findViewById(R.id.imageview19);
			edittext4Responsable = (EditText) findViewById(R.id.edittext4Responsable);
			imageview20 = (ImageView) findViewById(R.id.imageview20);
			edittext5DOB = (EditText) findViewById(R.id.edittext5DOB);
			imageview21 = (ImageView) findViewById(R.id.imageview21);
			edittext6Phone = (EditText) findViewById(R.id.edittext6Phone);
			imageview22 = (ImageView) findViewById(R.id.imageview22);
			edittext7Email = (EditText) findViewById(R.id.edittext7Email);
			imageview23 = (ImageView) findViewById(R.id.imageview23);
			edittext8Adresse = (EditText) findViewById(R.id.edittext8Adresse);
			sign_up = (LinearLayout) findViewById(R.id.sign_up);
			buttonTransparent = (LinearLayout) findViewById(R.id.buttonTransparent);
			google_sign_txt = (TextView) findViewById(R.id.google_sign_txt);
			textview3 = (TextView) findViewById(R.id.textview3);
			dia = new AlertDialog.Builder(this);
			pickImageIntent.setType("image/*");
			pickImageIntent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
			
			imageview1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View _view) {
					// The result comes back in onActivityResult under REQ_CD_FP, where the first
					// picked file becomes photoPath and is previewed in this same ImageView.
					startActivityForResult(pickImageIntent, REQ_CD_FP);
				}
			});
			
			textview5.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View _view) {
					// Shows the policy text with one acknowledging button; the negative button is
					// cleared below because the shared builder may still hold the Decline button
					// set by an earlier sign-up tap.
					dia.setTitle("MelriMex Privacy policy");
					dia.setIcon(R.drawable.cut);
					dia.setNegativeButton(null, null);
					dia.setMessage("\n\n\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\n\nMelriMex POLICY\n\nPrivacy Policy for MelriMex - Educational App\nLast updated: October 31th 2023\nWelcome to MelriMex, the educational app designed to enhance your learning experience. MelriMex values your privacy and is committed to protecting your personal information. This Privacy Policy explains how we collect, use, share, and safeguard the data you provide while using our app. By using MelriMex, you agree to the terms outlined in this Privacy Policy. If you do not agree with these terms, please do not use our app.\n\n1. Information We Collect\nWe may collect the following types of information:\n\nPersonal Information:\n\nName:\u00a0We collect your name to personalize your educational experience on MelriMex.\u00a0\n\nEmail Address:\u00a0Your email address is used for communication, account recovery, and notifications.\u00a0\n\nUser IDs:\u00a0We generate unique user IDs for your account, which may be associated with your personal information.\u00a0\n\nAddress:\u00a0We may collect your address to provide\u00a0 content or services.\u00a0\n\nPhone Number:\u00a0Your phone number is used for account verification and recovery purposes.\u00a0\n\nRace and Ethnicity:\u00a0We may request information regarding your race and ethnicity for statistical and diversity analysis.\u00a0\n\nSexual Orientation:\u00a0We may ask about your sexual orientation to ensure inclusive educational content.\n\nOther Info:\u00a0Any additional information provided by you, such as your age, gender, or other demographics, helps us personalize your educational experience.\u00a0\n\n\nUser Images:\nMelriMex allows users to upload images for educational purposes. We collect these images solely for facilitating educational activities within the app. Your images remain private and are not shared without your consent.\n\nMessages:\nWe collect information related to messages you send or receive through MelriMex's messaging functionalities. This includes the content of messages, time stamps, and message participants. Your messages are private and not shared with third parties without your consent.\n\nPhotos and Videos:\nPhotos and videos you upload or create on MelriMex may be collected and stored for educational purposes. Your media content is private and is not shared without your permission.\n\nFiles and Documents:\nMelriMex may store files and documents you upload, such as assignments, presentations, or other educational materials. These files are kept private and are not shared without your consent.\n\nDevice or Other IDs:\nWe automatically collect device information, including unique device IDs and other identifiers. This information helps us improve the app's performance and functionality.\n\n2. How We Use Your Information\nWe use the collected information for the following purposes:\n\nPersonalization:\u00a0To personalize your educational experience on MelriMex based on your provided information.\u00a0\n\nCommunication:\u00a0To communicate with you, including notifications, updates, and support.\u00a0\n\nStatistical Analysis:\u00a0To analyze demographic data, including race, ethnicity, and sexual orientation, for statistical and diversity purposes. This information is anonymized and used for improving our services.\u00a0\n\nEducational Activities:\u00a0To facilitate educational activities within the app, such as sharing images, messages, photos, videos, and files.\u00a0\n\nAccount Verification:\u00a0To verify your identity and protect your account.\u00a0\n\nApp Improvement:\u00a0To enhance and develop the app's features and functionalities.\u00a0\n\nMessaging Services:\u00a0To provide a secure and private messaging service for communication with other users.\u00a0\n\nPerformance and Security:\u00a0To ensure the safety, security, and performance of the app.\u00a0\n\nContent Presentation:\u00a0To present educational content effectively to you on your device.\u00a0\n\n\n3. How We Share Your Information\nWe may share your information with the following parties:\n\nEducational Institutions:\u00a0If you are part of an educational institution, we may share your data with that institution to support your educational needs.\u00a0\n\nService Providers:\u00a0We share information with service providers who assist us in delivering our educational services, including cloud service providers and content moderation services.\u00a0\n\nResearch Purposes:\u00a0We may share anonymized data with independent researchers for educational research that meets specific criteria.\u00a0\n\nLegal Requirements:\u00a0We will share your information with law enforcement or other organizations when legally required to do so, or when necessary to protect our rights, users, or the public.\u00a0\n\nPublic Profiles:\u00a0Please note that certain information in your public profile may be visible to other users of the app.\u00a0\n\n\n4. Where We Store Your Information\nYour information may be stored on servers located outside the country in which you reside. We take steps to ensure your data is treated securely and in accordance with this policy.\n\n5. Data Retention\nWe retain your information as long as necessary to provide educational services and comply with legal obligations. The retention period varies depending on the type of data and its purpose. If you violate our terms or policies, we may remove specific content from public view while retaining necessary information for compliance and security.\n\n6. Information Relating to Children and Teens\nMelriMex is designed for educational purposes and is not directed at children under the age of 13. In certain cases, the minimum age for using MelriMex may be higher due to local regulatory requirements. Please review your local supplemental terms for more information.\n\n7. Transmission of Personal Data Off the Device\nWe value your privacy and want to be transparent about how your personal data is handled when it is transmitted off your device while using our app. Please read this section to understand how your data may be transmitted and the purposes for which it is done.\n\n8. Data Transmitted to Our Servers:\nWhen you use our app, certain personal data, as described in our Privacy Policy, may be transmitted from your device to our servers. This data transmission is essential for the functioning and enhancement of our services and to provide you with a personalized experience. The types of data that may be transmitted include but are not limited to:\n\nUser account information (such as your name and email address)\u00a0\n\nUser-generated content (such as messages, photos, videos, and files)\u00a0\n\nDevice identifiers and technical information\u00a0\n\n\u00a0\n9. Purposes of Data Transmission:\nThe transmission of your personal data off your device serves several key purposes, including:\n\nProviding and Enhancing Services:\u00a0Your data is transmitted to our servers to provide you with access to our app and its features, including the ability to communicate with other users, share content, and access personalized educational materials.\u00a0\n\nSecurity and Verification:\u00a0We use your data to verify your identity, secure your account, and protect you from fraudulent activity.\u00a0\n\nCustomization:\u00a0Data transmission enables us to customize your user experience, showing you content that is relevant to your educational needs and preferences.\u00a0\n\nPerformance and Analytics:\u00a0We collect data to analyze how our app performs on different devices, identify and resolve technical issues, and enhance the overall app experience.\u00a0\n\nCompliance and Legal Requirements:\u00a0Data transmission may be necessary to comply with legal obligations or requests from law enforcement or other relevant authorities.\u00a0\n\n\n10. Security measure:\nWe take security measure seriously and employ industry-standard security measures to protect your data during transmission and storage on our servers. While we strive to safeguard your information, it is essential to understand that no method of data transmission or storage can be entirely secure. Your use of our app acknowledges that you accept these inherent security risks.\nWe encourage you to review our comprehensive Privacy Policy to gain a better understanding of how we collect, use, and protect your personal data. If you have any concerns or questions about how your data is transmitted, please do not hesitate to contact us at\u00a0support@school.example.\n\n11. Privacy Policy Updates\nWe may update this Privacy Policy from time to time. When we do, we will notify you by updating the \"Last Updated\" date at the top of the policy and provide any necessary notices required by law. Your continued use of the app after the update constitutes your acceptance of the revised policy.\n\n12. Contact Us\nIf you have any questions, comments, complaints, or requests related to this Privacy Policy, please contact us at:\n\nEmail: support@school.example\u00a0\n\nPhone: +000 0000-0000/0000-0000\n\n\nThank you for choosing MelriMex as your educational platform. Your privacy is important to us, and we are committed to providing you with a secure and effective educational experience.\n\n");
					dia.setPositiveButton("I understand", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface _dialog, int _which) {
							
						}
					});
					// With cancelling disabled, back presses and outside taps do not close the
					// dialog, so only its buttons dismiss it.
					dia.setCancelable(false);
					dia.create().show();
				}
			});
			
			sign_up.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View _view) {
					// The same policy text is shown here, but acceptance submits the form and
					// Decline just closes the dialog without writing anything.
					dia.setTitle("MelriMex Privacy policy");
					dia.setIcon(R.drawable.cut);
					dia.setMessage("\n\n\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\n\nMelriMex POLICY\n\nPrivacy Policy for MelriMex - Educational App\nLast updated: October 31th 2023\nWelcome to MelriMex, the educational app designed to enhance your learning experience. MelriMex values your privacy and is committed to protecting your personal information. This Privacy Policy explains how we collect, use, share, and safeguard the data you provide while using our app. By using MelriMex, you agree to the terms outlined in this Privacy Policy. If you do not agree with these terms, please do not use our app.\n\n1. Information We Collect\nWe may collect the following types of information:\n\nPersonal Information:\n\nName:\u00a0We collect your name to personalize your educational experience on MelriMex.\u00a0\n\nEmail Address:\u00a0Your email address is used for communication, account recovery, and notifications.\u00a0\n\nUser IDs:\u00a0We generate unique user IDs for your account, which may be associated with your personal information.\u00a0\n\nAddress:\u00a0We may collect your address to provide\u00a0 content or services.\u00a0\n\nPhone Number:\u00a0Your phone number is used for account verification and recovery purposes.\u00a0\n\nRace and Ethnicity:\u00a0We may request information regarding your race and ethnicity for statistical and diversity analysis.\u00a0\n\nSexual Orientation:\u00a0We may ask about your sexual orientation to ensure inclusive educational content.\n\nOther Info:\u00a0Any additional information provided by you, such as your age, gender, or other demographics, helps us personalize your educational experience.\u00a0\n\n\nUser Images:\nMelriMex allows users to upload images for educational purposes. We collect these images solely for facilitating educational activities within the app. Your images remain private and are not shared without your consent.\n\nMessages:\nWe collect information related to messages you send or receive through MelriMex's messaging functionalities. This includes the content of messages, time stamps, and message participants. Your messages are private and not shared with third parties without your consent.\n\nPhotos and Videos:\nPhotos and videos you upload or create on MelriMex may be collected and stored for educational purposes. Your media content is private and is not shared without your permission.\n\nFiles and Documents:\nMelriMex may store files and documents you upload, such as assignments, presentations, or other educational materials. These files are kept private and are not shared without your consent.\n\nDevice or Other IDs:\nWe automatically collect device information, including unique device IDs and other identifiers. This information helps us improve the app's performance and functionality.\n\n2. How We Use Your Information\nWe use the collected information for the following purposes:\n\nPersonalization:\u00a0To personalize your educational experience on MelriMex based on your provided information.\u00a0\n\nCommunication:\u00a0To communicate with you, including notifications, updates, and support.\u00a0\n\nStatistical Analysis:\u00a0To analyze demographic data, including race, ethnicity, and sexual orientation, for statistical and diversity purposes. This information is anonymized and used for improving our services.\u00a0\n\nEducational Activities:\u00a0To facilitate educational activities within the app, such as sharing images, messages, photos, videos, and files.\u00a0\n\nAccount Verification:\u00a0To verify your identity and protect your account.\u00a0\n\nApp Improvement:\u00a0To enhance and develop the app's features and functionalities.\u00a0\n\nMessaging Services:\u00a0To provide a secure and private messaging service for communication with other users.\u00a0\n\nPerformance and Security:\u00a0To ensure the safety, security, and performance of the app.\u00a0\n\nContent Presentation:\u00a0To present educational content effectively to you on your device.\u00a0\n\n\n3. How We Share Your Information\nWe may share your information with the following parties:\n\nEducational Institutions:\u00a0If you are part of an educational institution, we may share your data with that institution to support your educational needs.\u00a0\n\nService Providers:\u00a0We share information with service providers who assist us in delivering our educational services, including cloud service providers and content moderation services.\u00a0\n\nResearch Purposes:\u00a0We may share anonymized data with independent researchers for educational research that meets specific criteria.\u00a0\n\nLegal Requirements:\u00a0We will share your information with law enforcement or other organizations when legally required to do so, or when necessary to protect our rights, users, or the public.\u00a0\n\nPublic Profiles:\u00a0Please note that certain information in your public profile may be visible to other users of the app.\u00a0\n\n\n4. Where We Store Your Information\nYour information may be stored on servers located outside the country in which you reside. We take steps to ensure your data is treated securely and in accordance with this policy.\n\n5. Data Retention\nWe retain your information as long as necessary to provide educational services and comply with legal obligations. The retention period varies depending on the type of data and its purpose. If you violate our terms or policies, we may remove specific content from public view while retaining necessary information for compliance and security.\n\n6. Information Relating to Children and Teens\nMelriMex is designed for educational purposes and is not directed at children under the age of 13. In certain cases, the minimum age for using MelriMex may be higher due to local regulatory requirements. Please review your local supplemental terms for more information.\n\n7. Transmission of Personal Data Off the Device\nWe value your privacy and want to be transparent about how your personal data is handled when it is transmitted off your device while using our app. Please read this section to understand how your data may be transmitted and the purposes for which it is done.\n\n8. Data Transmitted to Our Servers:\nWhen you use our app, certain personal data, as described in our Privacy Policy, may be transmitted from your device to our servers. This data transmission is essential for the functioning and enhancement of our services and to provide you with a personalized experience. The types of data that may be transmitted include but are not limited to:\n\nUser account information (such as your name and email address)\u00a0\n\nUser-generated content (such as messages, photos, videos, and files)\u00a0\n\nDevice identifiers and technical information\u00a0\n\n\u00a0\n9. Purposes of Data Transmission:\nThe transmission of your personal data off your device serves several key purposes, including:\n\nProviding and Enhancing Services:\u00a0Your data is transmitted to our servers to provide you with access to our app and its features, including the ability to communicate with other users, share content, and access personalized educational materials.\u00a0\n\nSecurity and Verification:\u00a0We use your data to verify your identity, secure your account, and protect you from fraudulent activity.\u00a0\n\nCustomization:\u00a0Data transmission enables us to customize your user experience, showing you content that is relevant to your educational needs and preferences.\u00a0\n\nPerformance and Analytics:\u00a0We collect data to analyze how our app performs on different devices, identify and resolve technical issues, and enhance the overall app experience.\u00a0\n\nCompliance and Legal Requirements:\u00a0Data transmission may be necessary to comply with legal obligations or requests from law enforcement or other relevant authorities.\u00a0\n\n\n10. Security measure:\nWe take security measure seriously and employ industry-standard security measures to protect your data during transmission and storage on our servers. While we strive to safeguard your information, it is essential to understand that no method of data transmission or storage can be entirely secure. Your use of our app acknowledges that you accept these inherent security risks.\nWe encourage you to review our comprehensive Privacy Policy to gain a better understanding of how we collect, use, and protect your personal data. If you have any concerns or questions about how your data is transmitted, please do not hesitate to contact us at\u00a0support@school.example.\n\n11. Privacy Policy Updates\nWe may update this Privacy Policy from time to time. When we do, we will notify you by updating the \"Last Updated\" date at the top of the policy and provide any necessary notices required by law. Your continued use of the app after the update constitutes your acceptance of the revised policy.\n\n12. Contact Us\nIf you have any questions, comments, complaints, or requests related to this Privacy Policy, please contact us at:\n\nEmail: support@school.example\u00a0\n\nPhone: +000 0000-0000/0000-0000\n\n\nThank you for choosing MelriMex as your educational platform. Your privacy is important to us, and we are committed to providing you with a secure and effective educational experience.\n\n");
					dia.setPositiveButton("Accept & Continue", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface _dialog, int _which) {
							// The progress dialog stays up until the confirmation task or the
							// upload failure listener hides it.
							_showProgressDialog(true, "", "Admission...");
							// An empty photoPath selects the direct write; any other value goes
							// through the storage upload first so that the record can hold the
							// download URL.
							if (photoPath.equals("")) {
								map = new HashMap<>();
								map.put("nom complet", edittext1name.getText().toString());
								map.put("sexe", edittext2Sexe.getText().toString());
								map.put("annee academique", edittext3academique.getText().toString());
								map.put("responsable", edittext4Responsable.getText().toString());
								map.put("dob", edittext5DOB.getText().toString());
								map.put("phone", edittext6Phone.getText().toString());
								map.put("email", edittext7Email.getText().toString());
								map.put("adresse", edittext8Adresse.getText().toString());
								map.put("classe", edittext9Classe.getText().toString());
								// An empty string, not a missing key, marks a submission without a
								// photo, so every record has the same ten fields.
								map.put("photo", "");
								// push() generates a new unique child key on the client, and
								// updateChildren writes the ten fields under that key in one
								// update; the call does not wait for the server.
								admission.child(admission.push().getKey()).updateChildren(map);
								map.clear();
								confirmTask = new TimerTask() {
									@Override
									public void run() {
										// TimerTask runs on the timer's background thread, and
										// dialogs must be built and shown on the UI thread, hence
										// runOnUiThread.
										runOnUiThread(new Runnable() {
											@Override
											public void run() {
												// Hides the progress dialog shown at submission
												// before the confirmation replaces it.
												_showProgressDialog(false, "", "");
												dia.setTitle("CONFIRMATION");
												dia.setIcon(R.drawable.cut);
												dia.setNegativeButton(null, null);
												dia.setMessage("We have received your admission to MelriMex we will reach you by email or by phone you provided during your registration process in the next 48 hours to evaluate your eligibility to our service.\n\nPlease feel free to contact us at support@school.example.\n\nBest regard!");
												dia.setPositiveButton("Accept & Continue", new DialogInterface.OnClickListener() {
													@Override
													public void onClick(DialogInterface _dialog, int _which) {
														// Returns to AutActivity with a fade animation;
														// finish removes this screen, so back from there
														// does not come back to the filled form.
														startActivity(new Intent(AdmissionActivity.this, AutActivity.class));
														com.blogspot.atifsoftwares.animatoolib.Animatoo.animateFade(AdmissionActivity.this);
														intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
														finish();
													}
												});
												dia.setCancelable(false);
												dia.create().show();
											}
										});
									}
								};
								// Confirmation dialog appears after a 5 second delay
								_timer.schedule(confirmTask, 5000);
							}
							else {
								_showProgressDialog(true, "", "Admission");
								// The storage name is the last path segment of the file path, for
								// example "/storage/emulated/0/DCIM/a.jpg" gives "a.jpg" under the
								// photo folder. The failure and progress listeners are attached to
								// the upload itself, and continueWithTask chains a download-URL
								// request once it ends.
								photo.child(Uri.parse(photoPath).getLastPathSegment()).putFile(Uri.fromFile(new File(photoPath))).addOnFailureListener(_photo_failure_listener).addOnProgressListener(_photo_upload_progress_listener).continueWithTask(new Continuation<UploadTask.TaskSnapshot, Task<Uri>>(){
										@Override
										public Task<Uri> then(Task<UploadTask.TaskSnapshot> task) throws Exception {
											// A failed upload fails the chain, so an older file of
											// the same name is not taken as this photo.
											if (!task.isSuccessful()) {
												throw task.getException();
											}
											// Builds the same child reference again from
											// photoPath, so photoPath must not change between the
											// tap and the end of the upload, or the URL would be
											// fetched for another name.
											return photo.child(Uri.parse(photoPath).getLastPathSegment()).getDownloadUrl();
										}
									}).addOnCompleteListener(_photo_upload_success_listener);
							}
						}
					});
					// Declining only closes the dialog; the form values and any picked photo stay
					// as they are.
					dia.setNegativeButton("Decline", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface _dialog, int _which) {
							
						}
					});
					dia.setCancelable(false);
					dia.create().show();
				}
			});
			
			buttonTransparent.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View _view) {
					// Leaves the form without submitting, by the same route as the confirmation
					// button and onBackPressed: open AutActivity with a fade and finish this
					// screen.
					startActivity(new Intent(AdmissionActivity.this, AutActivity.class));
					com.blogspot.atifsoftwares.animatoolib.Animatoo.animateFade(AdmissionActivity.this);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					finish();
				}
			});
			
			// Listens to every child of the admission node; the handlers decode each child's key
			// and value into a HashMap but keep them only in locals, so nothing on screen depends
			// on these events.
			_admission_child_listener = new ChildEventListener() {
				@Override
				public void onChildAdded(DataSnapshot _param1, String _param2) {
					GenericTypeIndicator<HashMap<String, Object>> _ind = new GenericTypeIndicator<HashMap<String, Object>>() {};
					final String _childKey = _param1.getKey();
					// GenericTypeIndicator is needed because a generic type such as
					// HashMap<String, Object> cannot be passed as a plain class literal.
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
			// Attached for the life of the screen and removed in onDestroy, so the node is not
			// still listened to after the activity is gone.
			admission.addChildEventListener(_admission_child_listener);
			
			// These listener fields are assigned after the sign-up click listener is created, but
			// they are only read when the upload starts, by which time initialize has finished and
			// they are set.
			_photo_upload_success_listener = new OnCompleteListener<Uri>() {
				@Override
				public void onComplete(Task<Uri> _param1) {
					// The failure listener has already reported a failed upload.
					if (!_param1.isSuccessful()) {
						return;
					}
					// The result of the chained task is the download URL of the uploaded photo,
					// saved in the record so that readers can fetch the image without the storage
					// path.
					final String _downloadUrl = _param1.getResult().toString();
					map = new HashMap<>();
					map.put("nom complet", edittext1name.getText().toString());
					map.put("sexe", edittext2Sexe.getText().toString());
					map.put("annee academique", edittext3academique.getText().toString());
					map.put("responsable", edittext4Responsable.getText().toString());
					map.put("dob", edittext5DOB.getText().toString());
					map.put("phone", edittext6Phone.getText().toString());
					map.put("email", edittext7Email.getText().toString());
					map.put("adresse", edittext8Adresse.getText().toString());
					map.put("classe", edittext9Classe.getText().toString());
					map.put("photo", _downloadUrl);
					// Same write as the photo-less path except that "photo" holds the download
					// URL; the form is read again here, so edits made while the upload ran end up
					// in the record.
					admission.child(admission.push().getKey()).updateChildren(map);
					map.clear();
					confirmTask = new TimerTask() {
						@Override
						public void run() {
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									_showProgressDialog(false, "", "");
									dia.setTitle("CONFIRMATION");
									dia.setIcon(R.drawable.cut);
									dia.setNegativeButton(null, null);
									dia.setMessage("We have received your admission to MelriMex we will reach you by email or by phone you provided during your registration process in the next 48 hours to evaluate your eligibility to our service.\n\nPlease feel free to contact us at support@school.example.\n\nBest regard!");
									dia.setPositiveButton("Accept & Continue", new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface _dialog, int _which) {
											startActivity(new Intent(AdmissionActivity.this, AutActivity.class));
											com.blogspot.atifsoftwares.animatoolib.Animatoo.animateFade(AdmissionActivity.this);
											intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
											finish();
										}
									});
									dia.setCancelable(false);
									dia.create().show();
								}
							});
						}
					};
					// The confirmation appears 5000 ms after the write is started; it does not
					// wait for the database to confirm the write. A screen left during the upload
					// has cancelled its timer and shows no confirmation.
					if (!isDestroyed()) {
						_timer.schedule(confirmTask, 5000);
					}
				}
			};
			
			// Download handlers are built for the same storage reference, but nothing in this
			// screen starts a download or a delete, so they are never called from here.
			_photo_download_success_listener = new OnSuccessListener<FileDownloadTask.TaskSnapshot>() {
				@Override
				public void onSuccess(FileDownloadTask.TaskSnapshot _param1) {
					// Total size in bytes of the downloaded file as reported by the task snapshot.
					final long _byteSize = _param1.getTotalByteCount();
					
				}
			};
			
			_photo_delete_success_listener = new OnSuccessListener() {
				@Override
				public void onSuccess(Object _param1) {
					
				}
			};
			
			_photo_upload_progress_listener = new OnProgressListener<UploadTask.TaskSnapshot>() {
				@Override
				public void onProgress(UploadTask.TaskSnapshot _param1) {
					// Percent of the upload sent so far, for example 512 of 2048 bytes gives 25.0;
					// the value is computed in doubles and kept only in a local.
					final double _progressValue = (100.0 * _param1.getBytesTransferred()) / _param1.getTotalByteCount();
					
				}
			};
			
			_photo_download_progress_listener = new OnProgressListener<FileDownloadTask.TaskSnapshot>() {
				@Override
				public void onProgress(FileDownloadTask.TaskSnapshot _param1) {
					// Same percent formula as the upload listener, applied to download snapshots.
					final double _progressValue = (100.0 * _param1.getBytesTransferred()) / _param1.getTotalByteCount();
					
				}
			};
			
			_photo_failure_listener = new OnFailureListener() {
				@Override
				public void onFailure(Exception _param1) {
					final String _message = _param1.getMessage();
					// Hides the progress dialog so the screen is usable again, and passes the
					// exception message to SketchwareUtil.showMessage with the application
					// context; no record is written for a failed upload.
					_showProgressDialog(false, "", "");
					SketchwareUtil.showMessage(getApplicationContext(), _message);
				}
			};
		}
		
		private void initializeLogic() {
			// The status bar colour calls run only on versions above 19. Clearing the translucent
			// flag and adding FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS must happen before
			// setStatusBarColor for the colour to be drawn.
			if (Build.VERSION.SDK_INT > 19){
				Window window = getWindow();
				window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
				window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
				window.setStatusBarColor(0xFF0141C5);
			}
			// Each anonymous GradientDrawable subclass adds getIns, which sets the corner radius,
			// stroke and fill and returns itself, so a shape is built in one expression; here the
			// radius is 12 px with a 1 px white stroke and a transparent fill (alpha 0x00).
			sectionA.setBackground(new GradientDrawable() { public GradientDrawable getIns(int cornerRadius, int strokeWidth, int strokeColor, int fillColor) { setCornerRadius(cornerRadius); setStroke(strokeWidth, strokeColor); setColor(fillColor); return this; } }.getIns(12, 1, 0xFFFFFFFF, 0x00000000));
			sectionB.setBackground(new GradientDrawable() { public GradientDrawable getIns(int cornerRadius, int strokeWidth, int strokeColor, int fillColor) { setCornerRadius(cornerRadius); setStroke(strokeWidth, strokeColor); setColor(fillColor); return this; } }.getIns(12, 1, 0xFFFFFFFF, 0x00000000));
			sectionC.setBackground(new GradientDrawable() { public GradientDrawable getIns(int cornerRadius, int strokeWidth, int strokeColor, int fillColor) { setCornerRadius(cornerRadius); setStroke(strokeWidth, strokeColor); setColor(fillColor); return this; } }.getIns(12, 1, 0xFFFFFFFF, 0x00000000));
			sectionD.setBackground(new GradientDrawable() { public GradientDrawable getIns(int cornerRadius, int strokeWidth, int strokeColor, int fillColor) { setCornerRadius(cornerRadius); setStroke(strokeWidth, strokeColor); setColor(fillColor); return this; } }.getIns(12, 1, 0xFFFFFFFF, 0x00000000));
			sectionE.setBackground(new GradientDrawable() { public GradientDrawable getIns(int cornerRadius, int strokeWidth, int strokeColor, int fillColor) { setCornerRadius(cornerRadius); setStroke(strokeWidth, strokeColor); setColor(fillColor); return this; } }.getIns(12, 1, 0xFFFFFFFF, 0x00000000));
			sectionF.setBackground(new GradientDrawable() { public GradientDrawable getIns(int cornerRadius, int strokeWidth, int strokeColor, int fillColor) { setCornerRadius(cornerRadius); setStroke(strokeWidth, strokeColor); setColor(fillColor); return this; } }.getIns(12, 1, 0xFFFFFFFF, 0x00000000));
			sectionG.setBackground(new GradientDrawable() { public GradientDrawable getIns(int cornerRadius, int strokeWidth, int strokeColor, int fillColor) { setCornerRadius(cornerRadius); setStroke(strokeWidth, strokeColor); setColor(fillColor); return this; } }.getIns(12, 1, 0xFFFFFFFF, 0x00000000));
			sectionH.setBackground(new GradientDrawable() { public GradientDrawable getIns(int cornerRadius, int strokeWidth, int strokeColor, int fillColor) { setCornerRadius(cornerRadius); setStroke(strokeWidth, strokeColor); setColor(fillColor); return this; } }.getIns(12, 1, 0xFFFFFFFF, 0x00000000));
			sectionI.setBackground(new GradientDrawable() { public GradientDrawable getIns(int cornerRadius, int strokeWidth, int strokeColor, int fillColor) { setCornerRadius(cornerRadius); setStroke(strokeWidth, strokeColor); setColor(fillColor); return this; } }.getIns(12, 1, 0xFFFFFFFF, 0x00000000));
			// The sign-up box uses a larger 33 px radius and an opaque white fill, while
			// buttonTransparent below keeps the same radius and stroke with a transparent fill.
			sign_up.setBackground(new GradientDrawable() { public GradientDrawable getIns(int cornerRadius, int strokeWidth, int strokeColor, int fillColor) { setCornerRadius(cornerRadius); setStroke(strokeWidth, strokeColor); setColor(fillColor); return this; } }.getIns(33, 1, 0xFFFFFFFF, 0xFFFFFFFF));
			buttonTransparent.setBackground(new GradientDrawable() { public GradientDrawable getIns(int cornerRadius, int strokeWidth, int strokeColor, int fillColor) { setCornerRadius(cornerRadius); setStroke(strokeWidth, strokeColor); setColor(fillColor); return this; } }.getIns(33, 1, 0xFFFFFFFF, 0x00000000));
			// Every one of the nine form fields, the email field included, gets the all-caps
			// filter, so all values written to the database are uppercase.
			_CapitalCase(edittext1name);
			_CapitalCase(edittext2Sexe);
			_CapitalCase(edittext3academique);
			_CapitalCase(edittext4Responsable);
			_CapitalCase(edittext5DOB);
			_CapitalCase(edittext6Phone);
			_CapitalCase(edittext7Email);
			_CapitalCase(edittext8Adresse);
			_CapitalCase(edittext9Classe);
		}
		
		@Override
		protected void onActivityResult(int _requestCode, int _resultCode, Intent _data) {
			super.onActivityResult(_requestCode, _resultCode, _data);
			
			switch (_requestCode) {
				case REQ_CD_FP:
				// Any result other than RESULT_OK, a cancelled picker for instance, clears the
				// selection in the else branch below.
				if (_resultCode == Activity.RESULT_OK) {
					final ArrayList<String> _filePath = new ArrayList<>();
					if (_data != null) {
						// With several images picked, the Uris arrive in ClipData; with a single
						// image some pickers use getData instead, so both are handled and
						// converted into file paths by FileUtil.
						if (_data.getClipData() != null) {
							for (int _index = 0; _index < _data.getClipData().getItemCount(); _index++) {
								ClipData.Item _item = _data.getClipData().getItemAt(_index);
								// Items are converted in picker order, for example three picks
								// give paths at indexes 0, 1 and 2, of which only index 0 is used
								// below.
								_filePath.add(FileUtil.convertUriToFilePath(getApplicationContext(), _item.getUri()));
							}
						}
						else {
							_filePath.add(FileUtil.convertUriToFilePath(getApplicationContext(), _data.getData()));
						}
					}
					// Only the first picked file is kept as the photo to upload.
					photoPath = _filePath.get(0);
					// The preview is decoded at a size sampled from the 1024 by 1024 bounds passed
					// to FileUtil rather than at full size, which limits memory for large camera
					// images; the file on disk is uploaded unchanged.
					imageview1.setImageBitmap(FileUtil.decodeSampleBitmapFromPath(photoPath, 1024, 1024));
				}
				else {
					// Resetting to the empty string makes the next submission take the path
					// without a photo, and the placeholder image shows that no photo is selected.
					photoPath = "";
					imageview1.setImageResource(R.drawable.uploadpicture);
				}
				break;
				default:
				break;
			}
		}
		
		@Override
		public void onBackPressed() {
			// Back follows the same route as buttonTransparent: AutActivity opens with a fade and
			// this screen finishes instead of simply closing.
			startActivity(new Intent(AdmissionActivity.this, AutActivity.class));
			com.blogspot.atifsoftwares.animatoolib.Animatoo.animateFade(AdmissionActivity.this);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			finish();
		}
		
		@Override
		public void onDestroy() {
			super.onDestroy();
			// Cancelling drops a confirmation task still waiting in its 5 second delay, so no
			// dialog is shown on a destroyed activity; the timer cannot be scheduled again
			// afterwards.
			_timer.cancel();
			// Removes the listener added in initialize, so the database stops sending child events
			// for this screen.
			admission.removeEventListener(_admission_child_listener);
		}
		
		@Deprecated
		public void showMessage(String _s) {
			Toast.makeText(getApplicationContext(), _s, Toast.LENGTH_SHORT).show();
		}
		
		@Deprecated
		public int getLocationX(View _v) {
			// getLocationInWindow fills the array with x at index 0 and y at index 1, relative to
			// the window rather than the whole screen.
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
			// nextInt(n) gives 0 to n minus 1, so adding _min yields the inclusive range; for
			// example _min 3 and _max 5 give nextInt(3) plus 3, from 3 to 5.
			return random.nextInt(_max - _min + 1) + _min;
		}
		
		@Deprecated
		public ArrayList<Double> getCheckedItemPositionsToArray(ListView _list) {
			ArrayList<Double> _result = new ArrayList<Double>();
			// The sparse array can hold entries whose value is false, so only entries with a true
			// value are copied; for example {2: true, 5: false, 7: true} gives [2.0, 7.0].
			SparseBooleanArray _arr = _list.getCheckedItemPositions();
			for (int _iIdx = 0; _iIdx < _arr.size(); _iIdx++) {
				if (_arr.valueAt(_iIdx))
				_result.add((double)_arr.keyAt(_iIdx));
			}
			return _result;
		}
		
		@Deprecated
		public float getDip(int _input) {
			// Converts a dp value to pixels with the current display density, for example 16 dp at
			// density 2.0 gives 32.0 pixels.
			return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, _input, getResources().getDisplayMetrics());
		}
		
		@Deprecated
		public int getDisplayWidthPixels() {
			// Width and height come from the resource display metrics of the current
			// configuration, so they swap when the device rotates.
			return getResources().getDisplayMetrics().widthPixels;
		}
		
		@Deprecated
		public int getDisplayHeightPixels() {
			return getResources().getDisplayMetrics().heightPixels;
		}
		
		
/**
 * Showing creates the dialog on first use and then only updates the title and message, so calling
 * it twice in a row, as the upload path does, just changes the text; hiding before any show does
 * nothing because prog is still null.
 */
public void _showProgressDialog(final boolean _show, final String _title, final String _message) {
	if(_show) {
		if(prog == null) {
			prog = new ProgressDialog(this);
			prog.setMax(100);
			// Indeterminate mode shows a spinner, so the max of 100 has no visible effect and no
			// progress value is ever set.
			prog.setIndeterminate(true);
			// Back may cancel the dialog but touches outside it do not; cancelling only hides the
			// dialog and leaves the submission running.
			prog.setCancelable(true);
			prog.setCanceledOnTouchOutside(false);
		}
		
		prog.setTitle(_title);
		prog.setMessage(_message);
		prog.show();
	}
	else {
		if(prog != null) {
			prog.dismiss();
		}
	}
}
	
	
	public void _CapitalCase (final TextView _textview) {
		// setFilters replaces any filters the field already had with this single AllCaps filter,
		// which turns typed letters to uppercase as they are entered.
		_textview.setFilters(new InputFilter[] {new InputFilter.AllCaps()});
	}
	
}
