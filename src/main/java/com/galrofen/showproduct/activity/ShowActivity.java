/*
 * Entry screen that decides between the one-time guide and the home screen. The "showguide" flag
 * in PreferenceUtil is its only state. When the flag is set, onCreate forwards to ChooseActivity
 * before any layout is inflated. Otherwise the guide layout is shown, and its enter button sets
 * the flag, so the guide appears until the user enters once. The privacy button opens
 * PrivacyActivity on top without finishing, so back returns to the guide.
 */
package com.galrofen.showproduct.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.galrofen.showproduct.R;
import com.galrofen.showproduct.tool.PreferenceUtil;

/**
 * First screen. Once the guide was seen ("showguide"), it goes straight to the home screen;
 * otherwise it shows the guide with a privacy link and an enter button.
 */
public class ShowActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is added, so this runs before
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        super.onCreate(savedInstanceState);
        if (PreferenceUtil.getBoolean(this, "showguide")) {
            startActivity(new Intent(this, ChooseActivity.class));
            // Finishing and returning keeps this screen out of the back stack and skips inflating
            // a layout that would never be seen.
            finish();
            return;
        }
        setContentView(R.layout.activity_show);

        findViewById(R.id.show_privacy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(ShowActivity.this, PrivacyActivity.class));
            }
        });
        findViewById(R.id.show_enter).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The flag is saved before leaving, so the next launch takes the early branch
                // above.
                PreferenceUtil.setBoolean(ShowActivity.this, "showguide", true);
                startActivity(new Intent(ShowActivity.this, ChooseActivity.class));
                finish();
            }
        });
    }
}
