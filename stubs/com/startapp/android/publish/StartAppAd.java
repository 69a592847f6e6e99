// Stand-in for the StartApp ad SDK's ads (ad services are not rebuilt here): shows nothing.
package com.startapp.android.publish;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.startapp.android.publish.splash.SplashConfig;

public class StartAppAd {
    public static void showSplash(Activity activity, Bundle savedInstanceState, SplashConfig splashConfig) {
    }

    public static void showAd(Context context) {
    }
}
