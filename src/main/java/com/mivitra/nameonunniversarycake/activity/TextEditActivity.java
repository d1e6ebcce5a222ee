/*
 * Puts the incoming "text" extra into an edit field. Done copies every incoming extra into the
 * result, overwrites "text" with the typed text, returns RESULT_OK and finishes, so the caller
 * gets back whatever else it sent along with the text.
 */
package com.mivitra.nameonunniversarycake.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.mivitra.nameonunniversarycake.R;

/**
 * Edits the "text" extra; confirm returns every incoming extra with the typed text under "text".
 */
public class TextEditActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text_edit);
        final EditText editText = findViewById(R.id.edit_text);
        // A missing extra gives null, and the field then starts empty.
        editText.setText(getIntent().getStringExtra("text"));
        findViewById(R.id.btn_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copying the whole incoming bundle first means any other keys the caller sent
                // come back unchanged next to the edited text.
                Intent data = new Intent().putExtras(getIntent().getExtras());
                data.putExtra("text", editText.getText().toString());
                setResult(Activity.RESULT_OK, data);
                finish();
            }
        });
    }
}
