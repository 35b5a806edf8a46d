package com.chinaums.basic;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The activity most screens extend.
 */
public class BaseActivity extends AppCompatActivity {
}
