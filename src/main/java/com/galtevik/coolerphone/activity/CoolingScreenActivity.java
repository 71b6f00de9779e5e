/*
 * Shows a shaking image for three seconds while the phone is said to be cooling, then moves on to
 * the finished screen.
 */
package com.galtevik.coolerphone.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import huawei.shirleyteam.coolerphone.R;

/**
 * Shows that the phone is being cooled, then opens the finished screen.
 */
public class CoolingScreenActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cooling_screen);
        ImageView coolingImage = (ImageView) findViewById(R.id.coolingImg);
        coolingImage.startAnimation(AnimationUtils.loadAnimation(this, R.anim.shaking_anim));
        // The Handler belongs to the main thread that runs onCreate, so after 3000 ms the
        // hand-over runs there, with a push-right transition.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                startActivity(new Intent(CoolingScreenActivity.this, AlreadyOptimizeActivity.class));
                overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                // Finishing takes this screen off the back stack, so back from the finished screen
                // cannot return to the shaking image.
                finish();
            }
        }, 3000);
    }
}
