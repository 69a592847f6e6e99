/*
 * Entry screen. It starts the StartApp SDK and splash, loads a banner through FullSupport, and
 * takes a code typed by the user, which it saves and passes on to ShowList. On each start it keeps
 * first-run and last-run timestamps in preferences and sets status from them. The login button
 * checks status, and Stop blocks going on and shows an update message. It also sets isShowAdmod to
 * true, which later screens read and flip to alternate between ad providers.
 */
package com.zenroro.oza.takizawa;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.startapp.android.publish.StartAppAd;
import com.startapp.android.publish.StartAppSDK;
import com.startapp.android.publish.splash.SplashConfig;

import java.util.Calendar;
import java.util.Date;

public class MainActivity extends AppCompatActivity {
    public static  String  tag      = "yolllo";
    public static  String SAVEFIRST = "ones";
    public static String SAVELATE  = "lasts";
    /**
     * Intent extra key under which Detail reads its page path.
     */
    public static final String KEYSENDURL = "urkls";
    public static FullSupport fullSupport;
    public static boolean isNew = false;
    Context mContext;
    EditText    pass;
    Button      btn_login;
    TextView    log;
    Date currentTime;
    public StatusMain status;

    /**
     * Shared by all screens and flipped by ShowList and Detail on each open to alternate ad
     * providers.
     */
    public static boolean isShowAdmod;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        mContext = this;
        isShowAdmod = true;
        StartAppSDK.init(this, "YOUR_STARTAPP_APP_ID", true);
        StartAppAd.showSplash(this, savedInstanceState,
                new SplashConfig()
                        .setTheme(SplashConfig.Theme.GLOOMY)
        );
        AdView mAdView = (AdView) findViewById(R.id.adView);
        // The first context-taking Instance call happens here; it builds the singleton and the ad
        // request that later no-arg Instance calls reuse.
        FullSupport.Instance(mContext).showbanner(mAdView);



        pass            =   (EditText)findViewById(R.id.edit_pass);
        btn_login       =   (Button)findViewById(R.id.btn_login);
        log             =   (TextView)findViewById(R.id.txt_log);
        btn_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String code = pass.getText().toString();
                // Empty input only shows a message. Stop shows the update text. Otherwise the code
                // is saved under tag and also sent as the extra under tag, which ShowList reads.
                if(code.equals("")){
                    log.setText(" not null!");
                } else if(status== StatusMain.Stop){
                    String a = "Update App Please!";
                    log.setText(a);
                }else {
                    FullSupport.setString(mContext, tag, code);
                    Intent intent = new Intent(mContext, ShowList.class);
                    intent.putExtra(tag, code);
                    MainActivity.this.startActivity(intent);
                }
            }
        });
        currentTime = Calendar.getInstance().getTime();
        Log.i("Time",""+currentTime.getTime());
        // The first-run branch stores the current time in both keys and allows use.
        if(FullSupport.getString(mContext,SAVEFIRST, "0")=="0") {
            FullSupport.setString(mContext, SAVEFIRST, "" + currentTime.getTime());
            FullSupport.setString(mContext,SAVELATE, "" + currentTime.getTime());
            status = StatusMain.Start;
        }else{
            String  StrFirst= FullSupport.getString(mContext,SAVEFIRST,"0");
            long longFirst = Long.parseLong(StrFirst);
            String  StrLast = FullSupport.getString(mContext,SAVELATE,"0");
            long longLast = Long.parseLong(StrLast);
            long longNow = currentTime.getTime();
            // Allows use only when the clock is not earlier than the last recorded run and at most
            // 2160000000 ms (25 days) have passed since the first run. For example, first 0, last
            // 100 and now 50 gives Stop because now is less than last.
            if(longNow>=longLast && longNow - longFirst <= 2160000000L){
                status =    StatusMain.Start;
                // Only a successful start moves the last-run stamp forward, so a later run with an
                // earlier clock time is stopped.
                FullSupport.setString(mContext,SAVELATE,""+longNow);
            }else{
                status = StatusMain.Stop;
            }
        }
    }

    public enum StatusMain{Start,Stop}

    /**
     * Cutoff in epoch milliseconds; ShowList skips loading the list once the current time passes
     * it.
     */
    public static Long dateStop = 1508365327941L;
}
