/*
 * Shows the battery temperature with a hot or cool status line and four tip cards, brings them on
 * screen in timed steps, and leads on to the help, main and settings screens. onCreate calls
 * initViews, which binds views, wires clicks and schedules the entrance animations. onResume
 * registers batteryReceiver for battery broadcasts, and onStop unregisters it and cancels the
 * repeating shake. The receiver reads a unit setting and a cool flag from default
 * SharedPreferences, picks a live or stored reading, and starts or cancels the shake loop on the
 * shared handler. The detect button saves currentTemperature, which is 0 until the first broadcast
 * arrives.
 */
package com.galtevik.coolerphone.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.BatteryManager;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.widget.PopupMenu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galtevik.coolerphone.AppAnaylatics;
import com.galtevik.coolerphone.util.LayoutUtils;

import java.text.DecimalFormat;
import java.util.concurrent.TimeUnit;

import huawei.shirleyteam.coolerphone.R;

/**
 * One onClick switch serves every view registered with this listener, told apart by view id.
 */
public class CoolingTipsActivity extends Activity implements View.OnClickListener {
    private Button detectButton;
    private ImageView   causeOverheatImage, smartDeviceWorksImage;
    private TextView temperatureText, unitText, cpuStatusText,cardText1,cardText2,cardText3,cardText4,cardText5,cardText6,cardText7,cardText8;
    private Animation shakeAnimation;
    private ImageView thermometerImage,damageOverHeatImage,consequenceOverHeatImage;
    private RelativeLayout settingLayout,smartDeviceSeeMoreLayout,causeSeeMoreLayout,damageSeeMoreLayout,consequenceSeeMoreLayout,tipsHeaderLayout,cardLayout1,cardLayout2,cardLayout3,cardLayout4,tempLayout;
    private TextView tipsTitleText,cpuHotText;
    private Animation slideAnimation, fadeInAnimation;
    // Reset from the back press threads, so volatile for the main thread to see it.
    private volatile int backPressCount;
    /**
     * Refreshed from "tempunit" on every broadcast: 2 selects Fahrenheit, and 1, 0 or any other
     * value show Celsius.
     */
    private int temperatureUnit;
    Context context;
    /**
     * Bound in initViews, so initViews must run before the receiver or onClick touch them; one
     * editor is reused for every write.
     */
    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;
 /* ***********************************************************************************************
        * Name: initViews
        * Parameters: None
        * Description: This method used to initialize the View for CoolingTipsActivity.
        * ***********************************************************************************************
 */

    public void initViews(){
        // The context field must be set first, because startEntranceAnimations and the receiver
        // load resources and preferences through it.
        context=this;
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        prefsEditor = prefs.edit();
        // The layout has to be set before any findViewById call below, or each lookup finds
        // nothing.
        setContentView(R.layout.activity_cooling_tips);

        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.layout);
        LayoutUtils.setupLayout(context, true, linearLayout);
        detectButton = (Button) findViewById(R.id.detectBtn);
        cpuHotText=(TextView)findViewById(R.id.cpuhotTxt);
        temperatureText  = (TextView) findViewById(R.id.TemTxt);
        unitText  = (TextView) findViewById(R.id.unitTxt);
        cpuStatusText  = (TextView) findViewById(R.id.cpuhotTxt);
        cardText1 = (TextView) findViewById(R.id.textView9);
        cardText2 = (TextView) findViewById(R.id.textView10);
        cardText3 = (TextView) findViewById(R.id.textView11);
        cardText4 = (TextView) findViewById(R.id.textView12);
        cardText5 = (TextView) findViewById(R.id.textView13);
        cardText6 = (TextView) findViewById(R.id.textView14);
        cardText7 = (TextView) findViewById(R.id.textView15);
        cardText8 = (TextView) findViewById(R.id.textView16);
        tipsTitleText = (TextView) findViewById(R.id.textView8);
        thermometerImage = (ImageView) findViewById(R.id.tharmameterImg);
        smartDeviceWorksImage = (ImageView) findViewById(R.id.smartDeviceWorksImg);
        causeOverheatImage = (ImageView) findViewById(R.id.causeOverheatImg);
        damageOverHeatImage = (ImageView) findViewById(R.id.damageOverHeatImg);
        consequenceOverHeatImage = (ImageView) findViewById(R.id.consequenceOverHeatImg);
        settingLayout = (RelativeLayout)findViewById(R.id.settingLay);
        tipsHeaderLayout=(RelativeLayout)findViewById(R.id.tipsHeader);
        tempLayout=(RelativeLayout)findViewById(R.id.tempLay);
        cardLayout1=(RelativeLayout)findViewById(R.id.cardsLay1);
        cardLayout2=(RelativeLayout)findViewById(R.id.cardsLay2);
        cardLayout3=(RelativeLayout)findViewById(R.id.cardsLay3);
        cardLayout4=(RelativeLayout)findViewById(R.id.cardsLay4);
        smartDeviceSeeMoreLayout = (RelativeLayout) findViewById(R.id.smartDeviceWorksSeeMoreLay);
        causeSeeMoreLayout = (RelativeLayout) findViewById(R.id.causeOverHeatSeeMoreLay);
        damageSeeMoreLayout=(RelativeLayout) findViewById(R.id.damageOverHeatSeeMoreLay);
        consequenceSeeMoreLayout=(RelativeLayout) findViewById(R.id.consequenceOverHeatSeeMoreLay);

        // Six views share this activity as listener; onClick routes them by id.
        settingLayout.setOnClickListener(this);
        detectButton.setOnClickListener(this);
        smartDeviceSeeMoreLayout.setOnClickListener(this);
        causeSeeMoreLayout.setOnClickListener(this);
        damageSeeMoreLayout.setOnClickListener(this);
        consequenceSeeMoreLayout.setOnClickListener(this);
        // Loaded before the delayed runnables below fire, since both of them start this one
        // instance.
        fadeInAnimation = AnimationUtils.loadAnimation(this,R.anim.fade_in);
        // Uses the context field set above and the handler field, which already exists from field
        // initialisation before onCreate.
        startEntranceAnimations();
        /*
        * Name: run
        * Parameters: None
        * Description: This method used to fade in the temperature value, unit and thermometer.
        * ***********************************************************************************************
     */
        // This Handler is created on the main thread, so the runnable already runs there. One
        // shared fadeInAnimation makes the value, unit and thermometer fade in together at 1000
        // ms.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        temperatureText.setVisibility(View.VISIBLE);
                        unitText.setVisibility(View.VISIBLE);
                        thermometerImage.setVisibility(View.VISIBLE);
                        temperatureText.startAnimation(fadeInAnimation);
                        unitText.startAnimation(fadeInAnimation);
                        thermometerImage.startAnimation(fadeInAnimation);
                    }
                });

            }
        }, 1000); // delay to handle first animation

// Delay Handler to animate Detect Button
        // The detect button fades in at 2000 ms, one second after the temperature block.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                detectButton.setVisibility(View.VISIBLE);
                detectButton.startAnimation(fadeInAnimation);
            }
        }, 2000); // Delay handler for animating the button

        // The static typefaces on AppAnaylatics are split into heading, body and accent roles;
        // card titles alternate heading and body down the eight card texts.
        temperatureText.setTypeface(AppAnaylatics.bodyTypeface);
        cpuStatusText.setTypeface(AppAnaylatics.accentTypeface);
        cardText1.setTypeface(AppAnaylatics.headingTypeface);
        cardText2.setTypeface(AppAnaylatics.bodyTypeface);
        cardText3.setTypeface(AppAnaylatics.headingTypeface);
        cardText4.setTypeface(AppAnaylatics.bodyTypeface);
        cardText5.setTypeface(AppAnaylatics.headingTypeface);
        cardText6.setTypeface(AppAnaylatics.bodyTypeface);
        cardText7.setTypeface(AppAnaylatics.headingTypeface);
        cardText8.setTypeface(AppAnaylatics.bodyTypeface);
        detectButton.setTypeface(AppAnaylatics.headingTypeface);
        tipsTitleText.setTypeface(AppAnaylatics.bodyTypeface);

    }
    /* ***********************************************************************************************
        * Name: startEntranceAnimations
        * Parameters: None
        * Description: This method used to play the start animation.
        * ***********************************************************************************************
 */
    public void startEntranceAnimations()
    {
        // Final so the image runnable can capture it; the four images share this one instance and
        // grow together.
        final Animation growAnimation = AnimationUtils.loadAnimation(context, R.anim.grow_from_middle);
        // Each card runnable below replaces this with a freshly loaded push_right_in, so every
        // card gets its own Animation object.
        slideAnimation = AnimationUtils.loadAnimation(context, R.anim.push_left_in);
        // Loaded here so blinkRunnable has an animation before any broadcast can start the shake
        // loop at least three seconds after resume.
        shakeAnimation = AnimationUtils.loadAnimation(context, R.anim.shaking_anim);

        // Delay handler to animate the 1st card layout on dashboard
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                slideAnimation = AnimationUtils.loadAnimation(context, R.anim.push_right_in);
                cardLayout1.setVisibility(View.VISIBLE);
                cardLayout1.startAnimation(slideAnimation);
            }
        }, 500);

// Delay Handler to animate the 2nd card layout on dashboard
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                slideAnimation = AnimationUtils.loadAnimation(context, R.anim.push_right_in);
                cardLayout2.setVisibility(View.VISIBLE);
                cardLayout2.startAnimation(slideAnimation);
            }
        }, 900);

// Delay Handler to animate the 3rd card layout on dashboard
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                slideAnimation = AnimationUtils.loadAnimation(context, R.anim.push_right_in);
                cardLayout3.setVisibility(View.VISIBLE);
                cardLayout3.startAnimation(slideAnimation);
            }
        }, 1300);

// Delay Handler to animate the 4th card layout on dashboard
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                slideAnimation = AnimationUtils.loadAnimation(context, R.anim.push_right_in);
                cardLayout4.setVisibility(View.VISIBLE);
                cardLayout4.startAnimation(slideAnimation);
            }
        }, 1700);

// Delay Handler to animate the images used in card layouts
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


   /*
    * Name: openHelp
   
   * Parameters: None
   * Description: This method used to Open the HelpActivity Class .
   * ***********************************************************************************************
*/
    public void openHelp(){
        // This activity finishes itself, so HelpActivity comes back by starting a new
        // CoolingTipsActivity, which replays the entrance animations.
        startActivity(new Intent(context, HelpActivity.class));
        overridePendingTransition(R.anim.push_left_in,
                R.anim.push_left_out);
        finish();
    }

    /*
   * Name: onBackPressed
   * Parameters: None
   * Description: This method used to close the app after pressing the back button twice.
   * ***********************************************************************************************
*/
    @Override
    public void onBackPressed() {
        // Example: a press at 0 s makes the count 1 and shows the toast; a second press at 1.5 s
        // makes it 2 and exits. If the second press comes at 3 s, the timer started at 0 s has
        // already set the count back to 0, so that press counts as 1 again.
        backPressCount++;
        if (backPressCount == 1)
        {
            Toast.makeText(getApplicationContext(), "Press again to exit",Toast.LENGTH_SHORT).show();
        }

        // Every press starts its own timer that clears the count after 2000 ms, which bounds the
        // window for the second press.
        Thread mThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(2000);
                    backPressCount = 0;
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        });

        mThread.start();

        // The count goes back to 0 before exiting, so a later instance of this screen does not
        // start halfway.
        if (backPressCount == 2) {
            backPressCount = 0;
            super.onBackPressed();
        }
    }

    /*
    * Name: onClick
    * Parameters: view
    * Description: This method used to handle all the button click events.
    * ***********************************************************************************************
  */
    @Override
    public void onClick(View view) {

        // All four see-more layouts lead to the same help screen; only the detect button and the
        // settings layout do something else.
        switch (view.getId()) {

            case R.id.smartDeviceWorksSeeMoreLay:
                openHelp();
                break;

            case R.id.causeOverHeatSeeMoreLay:
                openHelp();
                break;

            case R.id.damageOverHeatSeeMoreLay:
                openHelp();
                break;

            case R.id.consequenceOverHeatSeeMoreLay:
                openHelp();
                break;

            case R.id.detectBtn:
                // commit writes synchronously, so the value is in preferences before MainActivity
                // starts; it is the last reading the receiver chose, or 0 if no broadcast came
                // yet.
                prefsEditor.putFloat("coolingTemp", currentTemperature);
                prefsEditor.commit();
                startActivity(new Intent(context, MainActivity.class));
                overridePendingTransition(R.anim.push_left_in,
                        R.anim.push_left_out);
                finish();
                break;
            case R.id.settingLay:
                // The popup is anchored to the settings layout and filled from menu_help.
                final PopupMenu popupMenu = new PopupMenu(CoolingTipsActivity.this, settingLayout);

                // Inflating the Popup using xml file
                popupMenu.getMenuInflater().inflate(R.menu.menu_help, popupMenu.getMenu());
                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        // Only the item with id one opens SettingActivity; any other item just
                        // closes the menu.
                        switch (item.getItemId()) {
                            case R.id.one:
                                startActivity(new Intent(context, SettingActivity.class));
                                overridePendingTransition(R.anim.push_left_in,
                                        R.anim.push_left_out);
                                finish();
                                break;

                            default:
                                break;
                        }
                        // Returning true marks the click as handled.
                        return true;
                    }
                });
                popupMenu.show();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // All view binding and preference setup lives in initViews, which must finish before
        // onResume registers the receiver.
        initViews();
    }
    @Override
    protected void onResume() {
        super.onResume();
        // ACTION_BATTERY_CHANGED is sticky, so the last battery state is delivered right after
        // registering and the display fills without waiting for a change.
        context.registerReceiver(this.batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The receiver starts the shake again on resume.
        handler.removeCallbacks(blinkRunnable);
        try {
            // Unregistering a receiver that is not registered throws IllegalArgumentException,
            // which is caught here.
            unregisterReceiver(this.batteryReceiver);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }
    public static int instanceCount = 0;
    public BroadcastReceiver batteryReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The extra is in tenths of a degree Celsius, so 367 means 36.7; when missing it is
            // -1, which shows as -0.1.
            int temperature = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, -1);
            temperatureUnit = prefs.getInt("tempunit", 0);

            float pendingTemperature = 0.0f;
            // "timeChk" holds a time in milliseconds. Once two minutes or more have passed since
            // it (for example timeChk 1,000,000 and now 1,120,000 or later), or when it was never
            // stored, the cool flag is cleared and the live reading stored.
            if (System.currentTimeMillis() - TimeUnit.MINUTES.toMillis(2) >= prefs.getLong("timeChk", 0)) {
                prefsEditor.putInt("tempVal", 0);
                prefsEditor.commit();
                float f = temperature / 10.0f;
                prefsEditor.putFloat("temperature", f);
                pendingTemperature = f;
                currentTemperature = f;
                prefsEditor.commit();
            } else {

                // Inside the two-minute window, a cool flag of 1 keeps the stored temperature;
                // otherwise the live reading replaces it.
                if (prefs.getInt("tempVal", 0) == 1) {
                    // cool
                    float f = prefs.getFloat("temperature", 0.0f);
                    pendingTemperature = f;
                    currentTemperature = f;

                } else {
                    // hot
                    float f = temperature / 10.0f;
                    prefsEditor.putFloat("temperature", f);
                    pendingTemperature = f;
                    currentTemperature = f;
                    prefsEditor.commit();
                }

            }

            // Read again because the branch above may have just reset the flag to 0.
            int tempVal = prefs.getInt("tempVal", 0);
            if (tempVal == 1) {

                cpuStatusText.setText(getString(R.string.cpuiscool));
                cpuStatusText.setTextColor(getResources().getColor(R.color.white));
                // Cool state stops any shake loop that an earlier hot broadcast started.
                handler.removeCallbacks(blinkRunnable);
            } else {

                cpuStatusText.setText(getString(R.string.cpuishot));
                cpuStatusText.setTextColor(getResources().getColor(R.color.redcolor));
                // Hot state: after 1000 ms the loop is restarted with a further 2000 ms delay, so
                // shaking begins about three seconds after the broadcast and later broadcasts
                // restart it rather than adding loops.
                Handler mHandlerDelay = new Handler();
                mHandlerDelay.postDelayed(new Runnable() {
                    public void run() {
                        runOnUiThread(new Runnable() {
                            public void run() {
                                // One shake loop at a time, and none once the screen is finishing.
                                handler.removeCallbacks(blinkRunnable);
                                if (!isFinishing()) {
                                    handler.postDelayed(blinkRunnable, 2000);//start shaking the status text after a 2 seconds delay
                                }
                            }
                        });
                    }
                }, 1000);

            }
            // In cool state 0.9 is taken off after any unit change, and "##.#" keeps one decimal.
            // Example: 36.7 °C cool shows 35.8; in Fahrenheit 36.7 becomes 98.06, and cool gives
            // 97.16, shown as 97.2.
            float f = 0.0f;
            if (temperatureUnit == 1) {
                unitText.setText("°C");
                f = tempVal == 1 ? pendingTemperature - 0.9f : pendingTemperature;
                temperatureText.setText(new DecimalFormat("##.#").format(f));
            } else if (temperatureUnit == 2) {
                unitText.setText("°F");
                f = pendingTemperature * 9.0f / 5.0f + 32.0f;
                f = tempVal == 1 ? f - 0.9f : f;
                temperatureText.setText(new DecimalFormat("##.#").format(f));
            } else {
                unitText.setText("°C");
                f = tempVal == 1 ? pendingTemperature - 0.9f : pendingTemperature;
                temperatureText.setText(new DecimalFormat("##.#").format(f));
            }
        }
    };
    /**
     * Created with the activity on the main thread; it runs the card runnables and the shake loop,
     * and onStop removes blinkRunnable through this same handler.
     */
    Handler handler = new Handler();
    /**
     * Reposts itself every 2000 ms, so it shakes the status text until handler.removeCallbacks
     * removes it.
     */
    final Runnable blinkRunnable = new Runnable() {
        @Override
        public void run() {
            cpuStatusText.startAnimation(shakeAnimation);
            handler.postDelayed(this, 2000);
        }
    };
    /**
     * Written by every broadcast and saved by the detect button; stays 0 until the first battery
     * broadcast.
     */
    float currentTemperature = 0.0f;
    public float pendingTemperature = 0.0f;
}
