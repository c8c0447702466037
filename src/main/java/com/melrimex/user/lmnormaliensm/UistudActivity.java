package com.melrimex.user.lmnormaliensm;

import androidx.appcompat.app.AppCompatActivity;

/** Placeholder for a screen of the larger program that this code base does not hold. */
public class UistudActivity extends AppCompatActivity {
}
