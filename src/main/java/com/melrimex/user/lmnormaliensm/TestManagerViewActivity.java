package com.melrimex.user.lmnormaliensm;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Placeholder for a screen of the larger program that this code base does not hold: it stands
 * there so that the screens here can open it.
 */
public class TestManagerViewActivity extends AppCompatActivity {
}
