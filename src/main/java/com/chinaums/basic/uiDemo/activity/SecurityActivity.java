/*
 * Demo screen that configures a single secure password field from a SAEditTextAttrSet and then
 * initializes it.
 */
package com.chinaums.basic.uiDemo.activity;

import android.graphics.Color;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.chinaums.basic.R;
import com.sa.isecurity.plugin.SAEditText;
import com.sa.isecurity.plugin.SAEditTextAttrSet;

/**
 * 安全键盘密码输入Demo
 */

public class SecurityActivity extends AppCompatActivity {


    private SAEditText umsSAEditText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_security);
        umsSAEditText = findViewById(R.id.sae_pwd);
        initSAEditText();
    }

    private void initSAEditText(){
        SAEditTextAttrSet attrSet = new SAEditTextAttrSet();
        attrSet.textColor =  Color.BLACK;
        attrSet.softkbdType = 2;
        attrSet.kbdVibrator = true;
        attrSet.kbdRandom = false;
        // The field name becomes "SecurityActivityPassword", derived from the class name.
        attrSet.name = SecurityActivity.class.getSimpleName() + "Password";
        // Equal minimum and maximum lengths fix the password at exactly six characters.
        attrSet.maxLength = 6;
        attrSet.minLength = 6;
        // initialize is called only after every attribute has been set on attrSet.
        umsSAEditText.initialize(attrSet);
    }



}
