/*
 * Shows the splash layout, requests one interstitial ad and leaves for Main_Activity along
 * whichever path runs first: the ad being closed, a wait after a failed load, or a timer started
 * in onCreate. Each path tests and then clears the shared canNavigate flag before starting
 * Main_Activity and calling finish(), so paths that run later find it false and do nothing.
 */
package in.stranger.english.hindi.translators.ltd.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import in.stranger.english.hindi.translators.ltd.R;

/**
 * Opens Main_Activity exactly once, after one of three triggers: the listener's onAdClosed(), a delay after
 * a failed ad load, or a fixed fallback delay.
 */
public class Splash extends Activity {
    private InterstitialAd interstitialAd;
    /**
     * Becomes true once the ad request is sent. Every exit path sets it back to false before
     * navigating, and onAdLoaded also tests it, so an ad that loads after the splash has left is
     * not shown.
     */
    boolean canNavigate = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, since Android rejects window feature requests once
        // content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_splash_screen);
        interstitialAd=new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.admob_intersitials));
        AdRequest adRequest=new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
        canNavigate = true;
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                if(interstitialAd.isLoaded() && canNavigate) {
                    interstitialAd.show();
                }

            }

            @Override
            public void onAdFailedToLoad(int i) {
                // Waits 3000 ms after a failed load rather than leaving at once. If the 10000 ms
                // timer has already navigated, the flag check makes this a no-op.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if(canNavigate){
                            Intent i=new Intent(Splash.this,Main_Activity.class);
                            canNavigate = false;
                            startActivity(i);
                            finish();
                        }
                    }
                }, 3000);
            }
            @Override
            public void onAdClosed() {
                if(canNavigate){
                    Intent i=new Intent(Splash.this,Main_Activity.class);
                    canNavigate = false;
                    startActivity(i);
                    finish();
                }
            }
        });
        // Go on to the main screen anyway if the ad has not taken over by then
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
               // Runs 10000 ms after onCreate whatever the ad state is. show() does not clear
               // canNavigate, so this also navigates if the ad is still open at that moment.
               if(canNavigate){
                   Intent i=new Intent(Splash.this,Main_Activity.class);
                   canNavigate=false;
                   startActivity(i);
                   finish();
               }
            }
        }, 10000);
    }
}
