package com.gartavio.tclremote;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The main screen that the splash opens.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
    }
}
