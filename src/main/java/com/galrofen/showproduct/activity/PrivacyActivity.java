/*
 * Shows the activity_privacy layout. Its back button closes the screen once the "showguide"
 * preference is true and otherwise opens ShowActivity.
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

public class PrivacyActivity extends AppCompatActivity{
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy);

        findViewById(R.id.prv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When the flag is false, this screen is not finished, so backing out of
                // ShowActivity returns here.
                if (PreferenceUtil.getBoolean(PrivacyActivity.this, "showguide")) {
                    finish();
                } else {
                    startActivity(new Intent(PrivacyActivity.this, ShowActivity.class));
                }
            }
        });

    }

}
