/*
 * Entry screen with two buttons, each starting a different UI demo activity through an explicit
 * Intent. No extras are attached to either Intent.
 */
package com.chinaums.basic.uiFaceDemo;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.chinaums.basic.R;
import com.chinaums.basic.uiFaceDemo.old.OldUIActivity;
import com.chinaums.basic.uiFaceDemo.tab.TabUIActivity;

public class UIFaceActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ui_face);
        this.findViewById(R.id.btn_old).setOnClickListener(v -> {
            // Each tap starts a new instance of the old-style demo on top of this screen.
            Intent intent = new Intent(UIFaceActivity.this, OldUIActivity.class);
            startActivity(intent);
        });
        this.findViewById(R.id.btn_tab).setOnClickListener(v -> {
            Intent intent = new Intent(UIFaceActivity.this, TabUIActivity.class);
            startActivity(intent);
        });
    }
}
