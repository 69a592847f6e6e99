/*
 * Plays one video. It reads a page path from the launching intent, fetches that page on a
 * background task, takes a video source address from the page's player markup and hands it to the
 * fullscreen video layout. When no address is found, it shows a toast and closes the screen after
 * a short delay. onCreate first picks one of the two ad providers using the shared
 * MainActivity.isShowAdmod flag. It then runs Init before starting the task, because the task
 * reads URL and its finishing callback uses videoLayout and mContext.
 */
package com.zenroro.oza.takizawa;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;
import android.widget.VideoView;

import com.github.rtoshiro.view.video.FullscreenVideoLayout;
import com.google.android.gms.ads.AdView;
import com.startapp.android.publish.StartAppAd;

import java.io.IOException;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;

public class Detail extends AppCompatActivity{

    /**
     * Page path from the MainActivity.KEYSENDURL extra; Asyn appends it to the site base address.
     */
    String URL = "";

    FullscreenVideoLayout videoLayout;

    VideoView videoViews;
    private VideoView video;
    String url;
    Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.detail);
        AdView mAdView = (AdView) findViewById(R.id.adView);
        // The flag flips on every screen that reaches this check, so successive screens alternate
        // ad paths: true here shows the interstitial and banner and sets it false, so the next
        // screen takes the else branch and sets it back to true.
        if(MainActivity.isShowAdmod){
            FullSupport.Instance(this).showPopupAndBanner(mAdView);
            MainActivity.isShowAdmod = false;
        }else {
            StartAppAd.showAd(this);
            MainActivity.isShowAdmod = true;
            // The no-arg Instance returns the singleton already built by Instance(context) in
            // MainActivity, so the banner reuses the ad request created there.
            FullSupport.Instance().showbanner(mAdView);
        }
        // Must come before execute, since doInBackground reads URL and onPostExecute uses
        // videoLayout.
        Init();
        Asyn a = new Asyn();
        a.execute();
    }

    public void Init(){
        mContext = this;
        URL = getIntent().getStringExtra(MainActivity.KEYSENDURL);

        videoLayout = (FullscreenVideoLayout) findViewById(R.id.videoview);
        videoLayout.setActivity(this);
    }


    /**
     * Downloads the page with a desktop browser user agent and returns the src of the second
     * source element inside the player. It returns an empty string when the download fails or
     * fewer than two sources match; with three matches, for example, it returns the src at index
     * 1.
     */
    public static  String Geturl(String urls){
        Document doc1 = null;
        try {
            doc1 = Jsoup.connect(urls).
                    header("Accept-Encoding", "gzip, deflate").
                    userAgent("Mozilla/5.0 (Windows NT 6.1; WOW64; rv:23.0) Gecko/20100101 Firefox/23.0").get();
        } catch (IOException e) {
            e.printStackTrace();
        }
        String videoUrl = "";
        // A failed connection leaves doc1 null, and the empty result makes the caller report "Not
        // Found!".
        if(doc1 == null) {
            return videoUrl;
        }
        Elements ele1 = doc1.select("div[class=\"main-page\"] div[class=\"player-wrapper\"] video source");
        if(ele1.size()>0) {
            // A single matching source still yields an empty string, because only index 1 is read.
            if(ele1.size()>=2) {
                videoUrl = ele1.get(1).attr("src");
            }
        }
        return videoUrl;
    }

    public class Asyn extends AsyncTask<Void,Void,Integer>{
        String urls = "";
        @Override
        protected Integer doInBackground(Void... params) {
            // Address is URL1, the fifth character of the code kept in ShowList.code, URL2 and
            // this screen's page path; the static code is set in ShowList.onCreate and needs at
            // least five characters here.
            urls = Geturl(ShowList.URL1+ShowList.code.charAt(4)+ShowList.URL2+URL);
            // Result 0 means an address was found and 1 means none; onPostExecute switches on this
            // value.
            return urls.isEmpty() ? 1 : 0;
        }

        @Override
        protected void onPostExecute(Integer ints) {
            super.onPostExecute(ints);
            switch (ints){
                case 0:
                    Uri videoUri = Uri.parse(urls);
                    try {
                        videoLayout.setVideoURI(videoUri);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    break;
                case 1:
                    // The screen closes 1250 ms later, so the toast is visible before finish runs.
                    Toast.makeText(mContext,"Not Found!",Toast.LENGTH_SHORT).show();
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            finish();
                        }
                    },1250);
                    break;
                case 2:
                    Toast.makeText(mContext,"Loading Error!",Toast.LENGTH_SHORT).show();
                    Handler handles = new Handler();
                    handles.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            finish();
                        }
                    },1250);
                    break;
            }
        }
    }
}
