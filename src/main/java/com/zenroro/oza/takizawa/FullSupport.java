/*
 * Keeps one shared object that holds an ad request and an interstitial ad, and offers static
 * helpers that read and write typed values in a single private SharedPreferences file.
 * Instance(context) builds the object with the application context, and that step creates the ad
 * request and starts loading the interstitial; later calls return the same object. Both popup
 * methods show the interstitial only when it is loaded and the show flag allows it. They then load
 * a fresh interstitial and block further popups for timeMin ms. showPopupAndBanner also loads the
 * banner, either at once or when the interstitial closes or fails.
 */
package com.zenroro.oza.takizawa;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class FullSupport {
    /**
     * Set by whichever Instance overload runs first; only the context overload runs init, so the
     * ad request exists only if that one came first.
     */
    private static FullSupport instance;
    /**
     * Popup throttle: cleared right after a popup is shown and set back to true by a Runnable
     * posted timeMin ms later.
     */
    public boolean show = true;
    private InterstitialAd interstitial;
    /**
     * Holds the application context, so the singleton keeps no reference to an activity.
     */
    static private Context mContext;
    /**
     * Ensures the ad request is built once, even though init runs again after every popup.
     */
    private boolean initedBanner = false;
    Handler handler;
    /**
     * Cooldown between popups in milliseconds: 700000 ms is 700 seconds.
     */
    private int timeMin = 700000;
    private AdRequest adRequest;

    /**
     * File name used by every get and set helper below, so all values share one preferences file.
     */
    public static String PRE_FILE_NAME = "PrefeTut";
    public static String PRE_KEY_VERSION = "version";
    public static String PASS = "keyname";
    private FullSupport (){
    }

    private  FullSupport(Context context){
        mContext = context.getApplicationContext();
        init();
    }

    public static FullSupport Instance(){
        if (instance == null){
            instance  = new FullSupport();
        }
        return instance;
    }

    /**
     * When the instance already exists, the context argument is ignored.
     */
    public static FullSupport Instance(Context context){
        if(instance == null){
            instance = new FullSupport(context);
        }
        return instance;
    }

    private void init(){
        // Only the first call builds the request; later calls reuse it and only recreate the
        // interstitial.
        if(!initedBanner){
            adRequest = new AdRequest.Builder().build();
            initedBanner = true;
        }

        // tao full page
        interstitial = new InterstitialAd(mContext);
        interstitial.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        interstitial.loadAd(adRequest);
    }

    public void showbanner(AdView mAdView){
        mAdView.loadAd(adRequest);
    }

    public void showPopup(){

        // Does nothing when the ad is not loaded yet or the cooldown is running; no banner is
        // loaded on this path.
        if (interstitial.isLoaded() && show) {
            interstitial.show();
            interstitial.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    super.onAdFailedToLoad(errorCode);
                }

                @Override
                public void onAdLeftApplication() {
                    super.onAdLeftApplication();
                }

                @Override
                public void onAdOpened() {
                    super.onAdOpened();
                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                }
            });

            // Replaces the field with a fresh loading ad for the next popup, while the ad just
            // shown keeps the listener set above.
            init();
            // Blocks popups until the posted Runnable sets show back to true, timeMin ms later.
            show = false;
            handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    show = true;
                }
            }, timeMin);
        }

    }

    public void showPopupAndBanner(final AdView mAdView){


        if (interstitial.isLoaded() && show) {
            interstitial.show();
            interstitial.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    // The banner loads only once the popup is dismissed, or if it reports a load
                    // failure.
                    showbanner(mAdView);
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    super.onAdFailedToLoad(errorCode);
                    showbanner(mAdView);
                }

                @Override
                public void onAdLeftApplication() {
                    super.onAdLeftApplication();
                }

                @Override
                public void onAdOpened() {
                    super.onAdOpened();
                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                }
            });

            // The listener stays attached to the ad being shown, so its close callback still loads
            // the banner after the field points to the new ad.
            init();
            show = false;
            handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    show = true;
                }
            }, timeMin);
        }else{
            // When no popup can be shown, the banner loads immediately instead.
            showbanner(mAdView);
        }
    }


    public static boolean getBoolean(Context context,String key, boolean values) {
        SharedPreferences pref = context.getSharedPreferences(PRE_FILE_NAME, context.MODE_PRIVATE);

        // Returns the given default when the key has never been stored.
        return pref.getBoolean(key, values);
    }

    public static void setBoolean(Context context,String key, boolean values) {
        SharedPreferences pref = context.getSharedPreferences(PRE_FILE_NAME, context.MODE_PRIVATE);
        SharedPreferences.Editor edit = pref.edit();
        edit.putBoolean(key, values);
        // commit writes synchronously and blocks the calling thread until the value is saved.
        edit.commit();
    }

    public static void setInt(Context context,String key, int values) {
        SharedPreferences pref = context.getSharedPreferences(PRE_FILE_NAME, context.MODE_PRIVATE);
        SharedPreferences.Editor edit = pref.edit();
        edit.putInt(key, values);
        edit.commit();
    }

    public static int getInt(Context context,String key, int values) {
        SharedPreferences pref = context.getSharedPreferences(PRE_FILE_NAME, context.MODE_PRIVATE);
        return pref.getInt(key, values);
    }

    public static void setString(Context context,String key, String values) {
        SharedPreferences pref = context.getSharedPreferences(PRE_FILE_NAME, context.MODE_PRIVATE);
        SharedPreferences.Editor edit = pref.edit();
        edit.putString(key, values);
        edit.commit();
    }

    public static String getString(Context context,String key, String values) {
        SharedPreferences pref = context.getSharedPreferences(PRE_FILE_NAME, context.MODE_PRIVATE);
        return pref.getString(key, values);
    }
}
