package com.chinaums.basic.uiFaceDemo.old;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.chinaums.basic.R;

/**
 * The classic UI style: one page with a title bar and its content.
 */
public class OldUIActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_old_ui);
    }
}
