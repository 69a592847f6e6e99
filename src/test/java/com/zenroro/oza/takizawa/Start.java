package com.zenroro.oza.takizawa;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

// Starts the app as the phone's launcher does, with Robolectric as the Android host: resolves the
// manifest's MAIN/LAUNCHER activity, starts it and prints the texts its screen shows.
// Not a test (the default test run leaves it out): mvn -q test -Dtest=Start
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // asSubclass throws if the launcher entry is not an Activity.
        Class<? extends Activity> launcher = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        print(Robolectric.buildActivity(launcher, intent).setup().get().getWindow().getDecorView());
    }

    private static void print(View view) {
        // Buttons and edit fields are TextViews, so each is printed once and never searched for
        // children. Children are visited depth first, in layout order.
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // An empty field prints its hint instead, and a view with neither text nor hint prints
            // nothing.
            CharSequence shown = text.getText().length() > 0 ? text.getText() : text.getHint();
            if (shown != null) {
                System.out.println(shown);
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
