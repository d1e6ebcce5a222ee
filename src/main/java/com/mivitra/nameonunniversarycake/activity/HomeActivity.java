/*
 * Shows the home layout and opens EditActivity when the start button is tapped. It holds no state
 * of its own.
 */
package com.mivitra.nameonunniversarycake.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.mivitra.nameonunniversarycake.R;

public class HomeActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        findViewById(R.id.btn_start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This activity is not finished, so pressing back in the editor returns here.
                startActivity(new Intent(HomeActivity.this, EditActivity.class));
            }
        });
    }
}
