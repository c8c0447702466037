package com.melrimex.user.lmnormaliensm;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Placeholder for a screen of the larger program that this code base does not hold (the
 * subscription purchase screen): it stands there so that the chat room can open it.
 */
public class SubscriptionActivity extends AppCompatActivity {
}
