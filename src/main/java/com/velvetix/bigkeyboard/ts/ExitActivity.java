/*
 * Shows the exit confirmation screen from activity_exit and wires its two buttons. Yes sends the
 * task to the background and finishes this activity; No sets eu_consent_Helper.is_ad_closed, opens
 * MainActivity and finishes. The back key takes the Yes path after the default back handling.
 */
package com.velvetix.bigkeyboard.ts;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.velvetix.bigkeyboard.ts.Activity.MainActivity;

public class ExitActivity extends AppCompatActivity {

    RelativeLayout rel_exit_no;
    RelativeLayout rel_exit_yes;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SetView();
    }

    private void SetView() {
        try {
            setContentView(R.layout.activity_exit);
            rel_exit_yes = findViewById(R.id.app_exit_btn_yes);
            rel_exit_no = findViewById(R.id.app_exit_btn_no);
            rel_exit_yes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ExitApp();
                }
            });
            rel_exit_no.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    StartScreen();
                }
            });
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    protected void StartScreen()
    {
        // Set before MainActivity is started, so the flag is already true when that activity is
        // created.
        eu_consent_Helper.is_ad_closed = true;
        startActivity(new Intent(ExitActivity.this, MainActivity.class));
        finish();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        ExitApp();
    }

    protected void ExitApp() {
        // Moves the whole task behind other apps even when this is not the root activity; the
        // process itself is not ended.
        moveTaskToBack(true);
        finish();
    }
}
