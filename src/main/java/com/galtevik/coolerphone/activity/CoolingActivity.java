/*
 * Lets the user pick running apps from a shared list, kill the checked ones and move on to the
 * cooling screen, while the header counts up RAM use and phone temperature. initViews reads the
 * stored temperature, converts it and splits it into whole and fractional parts. One second later
 * it starts three background threads that step the RAM arc, the temperature text and the
 * temperature arc every 36 ms, posting each value to the UI thread. Item clicks toggle checked
 * flags in MainActivity.runningAppList and keep selectedCount in step, and the cool button kills
 * and removes checked entries from that same list.
 */
package com.galtevik.coolerphone.activity;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galtevik.coolerphone.AppAnaylatics;
import com.galtevik.coolerphone.adapter.AppListAdapter;
import com.galtevik.coolerphone.widget.ArcProgress;
import com.nhaarman.listviewanimations.appearance.simple.SwingBottomInAnimationAdapter;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.IllegalFormatException;
import java.util.Locale;
import java.util.regex.Pattern;

import huawei.shirleyteam.coolerphone.R;

public class CoolingActivity extends Activity implements View.OnClickListener,
        AdapterView.OnItemClickListener {
    int tempProgressValue = 0;
    int tempValueCounter = 0;
    public float extraValue = 0;
    /**
     * Count of checked entries as tracked here; it starts at the list size in initViews and moves
     * by one on each item click.
     */
    public int selectedCount = 0;
    SharedPreferences preferences;
    SharedPreferences.Editor editor;
    int ramProgressValue = 0;
    private RelativeLayout firstLayout;
    private ImageView shadowImage;
    private ListView mainList;
    private Button coolButton;
    private RelativeLayout subHeaderLayout;
    private ActivityManager activityManager;
    private TextView tempText;
    private TextView percentText;
    private TextView titleText;
    private float coolingTemp;
    private float targetPercent;
    private float totalMemory;
    private float usedMemory;
    private ArcProgress tempProgress;
    private RelativeLayout headerLayout;
    private ArcProgress ramProgress;
    private RelativeLayout appLayout;
    private ImageView appImage1;
    private ImageView appImage2;
    private ImageView appImage3;
    private ImageView appImage4;
    private Animation fadeInAnimation;
    private Animation growAnimation;
    private Animation topBottomFadeIn;
    private TextView unitText;
    private String tempString;
    /**
     * Fahrenheit form of the stored temperature, computed whatever unit is shown; only the
     * temperature arc reads it.
     */
    private float tempFahrenheit;
    private int tempUnit;
    private int tempTarget;
    private String tempIntPart;
    /**
     * The single digit after the point, appended unchanged to every counted-up temperature value.
     */
    private int tempDecimal;
    /**
     * Locale.US fixes the separator to '.', which the split in initViews relies on; the pattern
     * prints one fractional digit, e.g. 36.5 or 100.0.
     */
    private DecimalFormat decimalFormat = new DecimalFormat("##0.0", DecimalFormatSymbols.getInstance(Locale.US));
    private SwingBottomInAnimationAdapter animAdapter;

    AppListAdapter appAdapter;
    boolean running;

    Context context;

    /**
     * Takes the number on the first line of /proc/meminfo, given in kB, and divides it by 1024 in
     * integer arithmetic, so "MemTotal: 3907236 kB" gives 3815 MB. The result is also stored in
     * totalMemory, which ramRunnable divides by. On IOException it returns -1 and leaves that
     * field unchanged.
     */
    public float getTotalMemory() {
        try {
            BufferedReader bufferedReader = new BufferedReader(new FileReader(
                    "/proc/meminfo"), 8192);
            String[] fields = bufferedReader.readLine().split("\\s+");
            totalMemory = Integer.parseInt(fields[1]) / 1024;
            bufferedReader.close();
            return totalMemory;
        } catch (IOException e) {
        }
        return -1;
    }

    /**
     * Converts the available bytes reported by ActivityManager to whole MB by dividing by 1024 *
     * 1024, the same unit getTotalMemory returns.
     */
    public long getAvailableMemory() {
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        ((ActivityManager) getSystemService(ACTIVITY_SERVICE))
                .getMemoryInfo(memoryInfo);
        return memoryInfo.availMem / 1048576L;
    }

    public void initViews() {
        context = this;
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
        editor = preferences.edit();
        setContentView(R.layout.activity_cooling);
        shadowImage = (ImageView) findViewById(R.id.shadowimg);
        mainList = (ListView) findViewById(R.id.mainlist);
        coolButton = (Button) findViewById(R.id.coolbtn);
        tempText = (TextView) findViewById(R.id.TempTxt);
        unitText = (TextView) findViewById(R.id.textView2);
        percentText = (TextView) findViewById(R.id.percentTxt);
        subHeaderLayout = (RelativeLayout) findViewById(R.id.subHeaderLay);
        headerLayout = (RelativeLayout) findViewById(R.id.headerlay);
        ramProgress = (ArcProgress) findViewById(R.id.ram_progress);
        tempProgress = (ArcProgress) findViewById(R.id.temp_progress);
        appLayout = (RelativeLayout) findViewById(R.id.appLay);
        appImage1 = (ImageView) findViewById(R.id.appImg1);
        appImage2 = (ImageView) findViewById(R.id.appImg2);
        appImage3 = (ImageView) findViewById(R.id.appImg3);
        appImage4 = (ImageView) findViewById(R.id.appImg4);
        titleText = (TextView) findViewById(R.id.textView);
        growAnimation = AnimationUtils.loadAnimation(context,
                R.anim.grow_from_middle);

        tempText.setTypeface(AppAnaylatics.primaryTypeface);
        unitText.setTypeface(AppAnaylatics.primaryTypeface);
        percentText.setTypeface(AppAnaylatics.primaryTypeface);
        coolButton.setTypeface(AppAnaylatics.secondaryTypeface);
        titleText.setTypeface(AppAnaylatics.primaryTypeface);
        mainList.setOnItemClickListener(this);

        // Because the count starts at the list size, pressing cool without touching a non-empty
        // list goes straight to the kill loop.
        selectedCount = MainActivity.runningAppList.size();
        // A stored value of 0 counts as no reading. The block below is then skipped, leaving
        // tempTarget, tempDecimal and tempFahrenheit at 0.
        coolingTemp = preferences.getFloat("coolingTemp", 0);
        tempUnit = preferences.getInt("tempunit", 0);
        if (coolingTemp != 0) {
            tempFahrenheit = (coolingTemp * 9) / 5 + 32;

            // A tempunit of 2 selects Fahrenheit, and any other value keeps the stored Celsius
            // value; 36.5 becomes 36.5 * 9 / 5 + 32 = 97.7.
            if (tempUnit == 2) {
                unitText.setText("°F");
                coolingTemp = ((coolingTemp * 9) / 5) + 32;
                tempString = decimalFormat.format(coolingTemp);
                tempText.setText("0");

            } else {
                unitText.setText("°C");
                tempString = decimalFormat.format(coolingTemp);
                tempText.setText("0");
            }

            if (tempString.contains(".")) {
                // split takes a regex, and a bare "." would match every character, so the dot is
                // quoted. "97.7" gives tempIntPart "97", tempTarget 97 and tempDecimal 7.
                String[] split = tempString.split(Pattern.quote("."));
                tempIntPart = split[0];
                tempDecimal = Integer.parseInt(split[1]);
                tempTarget = Integer.parseInt(tempIntPart);
            } else {
                tempIntPart = tempString;
                tempTarget = Integer.parseInt(tempIntPart);
                tempDecimal = 0;
            }
        }

        // Fills the four preview icons from the first four entries of MainActivity.appList. With
        // fewer entries the index exception is caught, and only the icons set before it show an
        // image.
        try {
            appImage1.setImageDrawable(MainActivity.appList.get(0).getIcon());
            appImage2.setImageDrawable(MainActivity.appList.get(1).getIcon());
            appImage3.setImageDrawable(MainActivity.appList.get(2).getIcon());
            appImage4.setImageDrawable(MainActivity.appList.get(3).getIcon());
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // After one second the three counter threads start together and the app preview grows in.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                new Thread(ramRunnable).start();
                new Thread(tempRunnable).start();
                new Thread(progressRunnable).start();
                appLayout.setVisibility(View.VISIBLE);
                appLayout.startAnimation(growAnimation);
            }
        }, 1000);
        firstLayout = (RelativeLayout) findViewById(R.id.firstlay);
        fadeInAnimation = AnimationUtils.loadAnimation(context,
                R.anim.fade_in);
        coolButton.setOnClickListener(this);
        activityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        try {
            appAdapter = new AppListAdapter(context);
            animAdapter = new SwingBottomInAnimationAdapter(appAdapter);
            // The wrapping adapter is tied to the list before its view animator is configured, and
            // the first rows swing in from the bottom after 400 ms.
            animAdapter.setAbsListView(mainList);
            animAdapter.getViewAnimator().setInitialDelayMillis(400);
            mainList.setAdapter(animAdapter);
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        } catch (IllegalFormatException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Lollipop and later draw the header shadow with elevation, and older versions show a
        // separate shadow image instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            subHeaderLayout.setElevation(10);
        } else {
            shadowImage.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onBackPressed() {
        startActivity(new Intent(context, CoolingTipsActivity.class));
        overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.coolbtn:
                // The timestamp and the tempVal flag are saved on every press, including one that
                // only shows the Select Item First message.
                final long listCurrentTimestamp = System.currentTimeMillis();
                editor.putLong("timeChk", listCurrentTimestamp);
                editor.putInt("tempVal", 1);
                editor.commit();
                topBottomFadeIn = AnimationUtils.loadAnimation(context,
                        R.anim.topbottom_fadein);
                if (selectedCount == 0) {
                    Toast.makeText(context, "Select Item First",
                            Toast.LENGTH_LONG).show();
                } else {
                    // Selected entries are removed in place, so the index only advances past kept ones
                    int i = 0;
                    // For A (checked), B, C (checked): A is killed and removed, leaving [B, C]
                    // with i at 0; B is kept and i becomes 1; C is killed and removed, leaving
                    // [B].
                    while (i < MainActivity.runningAppList.size()) {
                        if (MainActivity.runningAppList.get(i).isChecked()) {
                            activityManager
                                    .killBackgroundProcesses(MainActivity.runningAppList.get(i).getPackageName());
                            MainActivity.runningAppList.remove(i);
                        } else {
                            i++;
                        }
                    }
                    // The switch to CoolingScreenActivity happens one second after the loop, and
                    // finish drops this screen from the back stack.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            startActivity(new Intent(context,
                                    CoolingScreenActivity.class));
                            overridePendingTransition(R.anim.push_right_in,
                                    R.anim.push_right_out);
                            finish();
                        }
                    }, 1000);
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes MainActivity.runningAppList directly, so the rows must follow that
        // list's order. With an empty list nothing toggles, but the adapter is still refreshed.
        if (MainActivity.runningAppList.size() > 0) {
            if (MainActivity.runningAppList.get(position).isChecked()) {
                MainActivity.runningAppList.get(position).setChecked(false);
                selectedCount--;
            } else {
                MainActivity.runningAppList.get(position).setChecked(true);
                selectedCount++;
            }
        }
        appAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Counts the RAM arc and percent text up from 1, one step per 36 ms, and stops at the first
     * value not below the used percentage. With 3815 MB total and 1500 MB available, 2315 MB is
     * used and the target is about 60.7, so it shows 61 and returns after 60 sleeps, roughly 2.2
     * s.
     */
    final Runnable ramRunnable = new Runnable() {
        public void run() {
            running = true;
            usedMemory = (getTotalMemory() - getAvailableMemory());
            // If /proc/meminfo cannot be read, totalMemory stays 0 and this gives negative
            // infinity, so the loop shows 1 and returns at once.
            targetPercent = (usedMemory * 100 / totalMemory);
            // initViews has already parsed tempString by now, so overwriting it with the rounded
            // percent leaves the temperature values unchanged.
            tempString = String.format("%.0f", ((usedMemory * 100) / totalMemory));

            while (ramProgressValue < 100) {
                ramProgressValue++;
                // Each posted update reads ramProgressValue when it runs on the UI thread, so it
                // may show a later value than the one just set.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ramProgress.setProgress(ramProgressValue);
                        percentText.setText(ramProgressValue + "");
                    }
                });
                if (ramProgressValue < targetPercent) {
                    try {
                        Thread.sleep(36);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                } else {
                    // Returning here skips running = false; only a run that climbs to 100 clears
                    // it.
                    return;
                }
            }
            running = false;
        }
    };
    /**
     * Counts the whole part up to tempTarget, capped at 140, always with the same fractional
     * digit, so for 97.7 the text reads 1.7, 2.7 and on up to 97.7. With no stored temperature the
     * target is 0, so it shows "1.0" once and stops.
     */
    final Runnable tempRunnable = new Runnable() {
        public void run() {
            running = true;
            while (tempValueCounter < 140) {
                tempValueCounter++;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        tempText.setText(tempValueCounter + "." + tempDecimal);
                    }
                });
                if (tempValueCounter < tempTarget) {

                    try {
                        Thread.sleep(36);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                } else {
                    return;
                }
            }
            running = false;
        }
    };
    /**
     * Steps the temperature arc toward tempFahrenheit minus 26, capped at 120, using Fahrenheit
     * even when Celsius is shown. 97.7 °F gives 71.7, so the arc stops at 72. With no stored
     * temperature the limit is -26, and the arc stops at 1.
     */
    final Runnable progressRunnable = new Runnable() {
        public void run() {
            running = true;
            while (tempProgressValue < 120) {
                tempProgressValue++;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        tempProgress.setProgress(tempProgressValue);
                    }
                });
                if (tempProgressValue < (tempFahrenheit - 26)) {
                    try {
                        Thread.sleep(36);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                } else {
                    return;
                }
            }
            running = false;
        }
    };

}
