/*
 * Shows the help cards with the same timed entrance as the tips screen and returns to the tips
 * screen from both the back layout and the system back key. onCreate binds the views, applies the
 * shared typefaces, starts the animations and wires the back layout. startEntranceAnimations posts
 * the card slides at 500, 900, 1300 and 1700 ms, and the image grow at 2300 ms. Both return paths
 * start a new CoolingTipsActivity and finish this one.
 */
package com.galtevik.coolerphone.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galtevik.coolerphone.AppAnaylatics;
import com.galtevik.coolerphone.util.LayoutUtils;

import huawei.shirleyteam.coolerphone.R;

public class HelpActivity extends Activity {

    private RelativeLayout helpBackLayout,  cardLayout1, cardLayout2, cardLayout3, cardLayout4;
    private ImageView smartDeviceWorksImage, causeOverheatImage, consequenceOverHeatImage, damageOverHeatImage;
    private TextView headerText,cardText1,cardText2,causeTitleText,causeDetailText,damageTitleText,damageDetailText,consequenceTitleText,consequenceDetailText;
    Context context;
    private Animation slideAnimation;
    /**
     * Created with the activity on the main thread, so the card runnables posted to it touch views
     * on that thread.
     */
    Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        // The layout must be set before the findViewById calls below.
        setContentView(R.layout.activity_help);
        /*
        * Description: used to find views by id
        * */

        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.layout);
        LayoutUtils.setupLayout(context, true, linearLayout);
        helpBackLayout=(RelativeLayout)findViewById(R.id.Helpbacklay);
        cardLayout1=(RelativeLayout)findViewById(R.id.cardsLay1);
        cardLayout2=(RelativeLayout)findViewById(R.id.cardsLay2);
        cardLayout3=(RelativeLayout)findViewById(R.id.cardsLay3);
        cardLayout4=(RelativeLayout)findViewById(R.id.cardsLay4);
        smartDeviceWorksImage = (ImageView) findViewById(R.id.smartDeviceWorksImg);
        causeOverheatImage= (ImageView) findViewById(R.id.causeOverheatImgHelp);
        damageOverHeatImage = (ImageView) findViewById(R.id.damageOverHeatImgHelp);
        consequenceOverHeatImage = (ImageView) findViewById(R.id.consequenceOverHeatImgHelp);
        headerText = (TextView) findViewById(R.id.textView8);
        cardText1 = (TextView) findViewById(R.id.textView9);
        cardText2 = (TextView) findViewById(R.id.textView10);
        causeTitleText = (TextView) findViewById(R.id.causeOverheatTitHelp);
        causeDetailText = (TextView) findViewById(R.id.causeOverheatTitHelpDetail);
        damageTitleText = (TextView) findViewById(R.id.damageOverHeatHeplTit);
        damageDetailText = (TextView) findViewById(R.id.damageOverHeatDetailHelp);
        consequenceTitleText = (TextView) findViewById(R.id.consequenceOverHeatTitHelp);
        consequenceDetailText = (TextView) findViewById(R.id.consequenceOverHeatDetailHelp);
        // Titles use the heading or accent typeface and details the body typeface, the same three
        // static typefaces the tips screen uses.
        headerText.setTypeface(AppAnaylatics.headingTypeface);
        cardText1.setTypeface(AppAnaylatics.accentTypeface);
        cardText2.setTypeface(AppAnaylatics.bodyTypeface);
        causeTitleText.setTypeface(AppAnaylatics.accentTypeface);
        causeDetailText.setTypeface(AppAnaylatics.bodyTypeface);
        damageTitleText.setTypeface(AppAnaylatics.accentTypeface);
        damageDetailText.setTypeface(AppAnaylatics.bodyTypeface);
        consequenceTitleText.setTypeface(AppAnaylatics.accentTypeface);
        consequenceDetailText.setTypeface(AppAnaylatics.bodyTypeface);
        /*
        * calling the method to start animations
        * */
        startEntranceAnimations();

        /*
        * Description: the back layout returns to the cooling tips screen
        * */

        helpBackLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new tips screen is started because openHelp finished the old one; it replays
                // its entrance and registers its battery receiver again on resume.
                startActivity(new Intent(context, CoolingTipsActivity.class));
                overridePendingTransition(R.anim.push_right_in,
                        R.anim.push_right_out);
                finish();
            }
        });


    }
       /*
        * Start Entrance Animation
        * Description: slides in the card layouts one after another, then grows the images on them.
        * */


    public void startEntranceAnimations() {
        // Final so the image runnable can capture it; one instance makes the four images grow
        // together.
        final Animation growAnimation = AnimationUtils.loadAnimation(context, R.anim.grow_from_middle);
        // Each card runnable replaces this with a freshly loaded push_right_in, so every card
        // animates with its own object.
        slideAnimation = AnimationUtils.loadAnimation(context, R.anim.push_left_in);

        // First card at 500 ms; each later card comes 400 ms after the one before.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                slideAnimation = AnimationUtils.loadAnimation(context, R.anim.push_right_in);
                cardLayout1.setVisibility(View.VISIBLE);
                cardLayout1.startAnimation(slideAnimation);
            }
        }, 500);

// Delay Handler to animate 2nd layout
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                slideAnimation = AnimationUtils.loadAnimation(context, R.anim.push_right_in);
                cardLayout2.setVisibility(View.VISIBLE);
                cardLayout2.startAnimation(slideAnimation);
            }
        }, 900);

// Delay Handler to animate 3rd layout
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                slideAnimation = AnimationUtils.loadAnimation(context, R.anim.push_right_in);
                cardLayout3.setVisibility(View.VISIBLE);
                cardLayout3.startAnimation(slideAnimation);

            }
        }, 1300);

// Delay Handler to animate 4th layout
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                slideAnimation = AnimationUtils.loadAnimation(context, R.anim.push_right_in);
                cardLayout4.setVisibility(View.VISIBLE);
                cardLayout4.startAnimation(slideAnimation);

            }
        }, 1700);

// Delay Handler to animate all the images on layouts
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        smartDeviceWorksImage.setVisibility(View.VISIBLE);
                        smartDeviceWorksImage.setAnimation(growAnimation);
                        causeOverheatImage.setVisibility(View.VISIBLE);
                        causeOverheatImage.setAnimation(growAnimation);
                        damageOverHeatImage.setVisibility(View.VISIBLE);
                        damageOverHeatImage.setAnimation(growAnimation);
                        consequenceOverHeatImage.setVisibility(View.VISIBLE);
                        consequenceOverHeatImage.setAnimation(growAnimation);

                    }
                });
            }
        }, 2300);
    }

    @Override
    public void onBackPressed() {
        // When this screen was opened through openHelp, the tips screen has already finished, so
        // system back starts it again the same way the back layout does.
        startActivity(new Intent(context, CoolingTipsActivity.class));
        overridePendingTransition(R.anim.push_right_in,
                R.anim.push_right_out);
        finish();
    }
}
