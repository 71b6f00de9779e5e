/*
 * Shows a completion screen that flips a tick graphic and then reveals its texts and buttons on a
 * fixed schedule. onCreate loads the layout, applies the shared typeface and posts every timed
 * step on one Handler: the tick flip first, then three fade-ins. The flip is two animations
 * chained through onAnimationEnd, which this activity receives as the listener for both halves.
 * Done and back both open CoolingTipsActivity and close this screen, while exit only closes it.
 */
package com.galtevik.coolerphone.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galtevik.coolerphone.AppAnaylatics;
import com.galtevik.coolerphone.util.LayoutUtils;

import huawei.shirleyteam.coolerphone.R;

public class AlreadyOptimizeActivity extends Activity implements Animation.AnimationListener {
    Context context;
    SharedPreferences preferences;
    SharedPreferences.Editor editor;
    private RelativeLayout tickLayout;
    /**
     * Starts true and is flipped each time the second half of the tick flip finishes.
     */
    boolean reversed = true;
    private Button doneButton;
    private Button exitButton;
    private Animation fadeInAnimation;
    private LinearLayout bottomLayout;
    private TextView optimizeText;
    private TextView phoneTempOkText;
    private Animation fromMiddleAnimation;
    private Animation toMiddleAnimation;

    @Override
    public void onAnimationEnd(Animation animation) {
        // Both flip halves report here. When the first half ends, the second is started on the
        // same layout, so one posted start yields a complete two-part flip.
        if (animation == toMiddleAnimation) {
            // The finished first half is detached before the second half is attached, so the
            // layout carries one animation at a time.
            tickLayout.clearAnimation();
            tickLayout.setAnimation(fromMiddleAnimation);
            tickLayout.startAnimation(fromMiddleAnimation);

        } else {
            // Only fromMiddleAnimation lands here, because fadeInAnimation is given no listener.
            reversed = !reversed;
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onBackPressed() {
        // Back moves on to the tips screen with the same slide transition as the done button, not
        // back to the screen that opened this one.
        startActivity(new Intent(context, CoolingTipsActivity.class));
        overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
        finish();
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
        editor = preferences.edit();
        setContentView(R.layout.activity_already_optimize);
        LinearLayout mainlayout = (LinearLayout) findViewById(R.id.layout);
        LayoutUtils.setupLayout(context, true, mainlayout);
        bottomLayout = (LinearLayout) findViewById(R.id.BottomLay);
        doneButton = (Button) findViewById(R.id.doneBtn);
        exitButton = (Button) findViewById(R.id.exitBtn);
        tickLayout = (RelativeLayout) findViewById(R.id.tickLay);
        optimizeText = (TextView) findViewById(R.id.optimizeTxt);
        phoneTempOkText = (TextView) findViewById(R.id.phonetempOkTxt);

        doneButton.setTypeface(AppAnaylatics.primaryTypeface);
        exitButton.setTypeface(AppAnaylatics.primaryTypeface);
        optimizeText.setTypeface(AppAnaylatics.primaryTypeface);
        phoneTempOkText.setTypeface(AppAnaylatics.primaryTypeface);

        toMiddleAnimation = AnimationUtils.loadAnimation(this, R.anim.to_middle);
        toMiddleAnimation.setAnimationListener(this);

        fromMiddleAnimation = AnimationUtils.loadAnimation(this, R.anim.from_middle);
        fromMiddleAnimation.setAnimationListener(this);

        // One fade-in instance is shared by the three delayed reveals below, and each later start
        // restarts that same object on a new view.
        fadeInAnimation = AnimationUtils.loadAnimation(context, R.anim.fade_in);
        Handler handler = new Handler();

        // All delayed steps are posted at the same moment in onCreate, so their delays are offsets
        // from it: tick at 0.5 s, texts at 3 s and 4 s, buttons at 5 s.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                tickLayout.setAnimation(toMiddleAnimation);
                tickLayout.startAnimation(toMiddleAnimation);
            }
        }, 500);
        doneButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                startActivity(new Intent(context, CoolingTipsActivity.class));
                overridePendingTransition(R.anim.push_right_in,
                        R.anim.push_right_out);
                finish();
            }
        });
        // Exit closes this screen without opening the tips screen.
        exitButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                optimizeText.setVisibility(View.VISIBLE);
                optimizeText.setAnimation(fadeInAnimation);
            }
        }, 3000);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                phoneTempOkText.setVisibility(View.VISIBLE);
                phoneTempOkText.startAnimation(fadeInAnimation);
            }
        }, 4000);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                bottomLayout.setVisibility(View.VISIBLE);
                bottomLayout.startAnimation(fadeInAnimation);
            }
        }, 5000);

    }
}
