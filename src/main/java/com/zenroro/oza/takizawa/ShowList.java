/*
 * Lists thumbnails from one page of a movie listing in a grid sized from the screen width. It
 * builds a base address from the code passed by MainActivity, fetches page number Page on a
 * background task, and parses each item's detail link and image into itemMain objects. The back
 * and next buttons move Page within 1 to 50, cancel the running task and start a new one. A
 * rewarded video ad is loaded at start and reloaded after each close, and next shows it at every
 * ninth value of countPage. Opening the screen also flips MainActivity.isShowAdmod to alternate ad
 * providers, and loading is skipped after MainActivity.dateStop.
 */
package com.zenroro.oza.takizawa;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.startapp.android.publish.StartAppAd;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.jsoup.Connection;
import org.jsoup.Jsoup;
import org.jsoup.select.Elements;

public class ShowList extends Activity implements RewardedVideoAdListener{
    /**
     * 1-based page number appended to Url for each request; the buttons keep it between 1 and 50.
     */
    int Page = 1;
    public static String URL1 = "http://j";
    public static String URL2 = "vhihi.in/";
    public static String URL3 = "movie?sort=published&page=";
    /**
     * Static list that each fetch replaces; the finished task passes it to the grid adapter.
     */
    public static ArrayList<itemMain> listItem;
    /**
     * Static so that Detail can build its address from the same fifth character.
     */
    public static String code;
    /**
     * Stays empty when the code is shorter than five characters, so the request address is then
     * only the page number and "/".
     */
    String Url = "";
    Context mContext;
    GridView gridView;
    public static final int GRID_PADDING = 4; // in dp
    public static final int NUM_OF_COLUMNS = 3;
    public static final int NUM_OF_COLUMNS_LISTVIDEO = 2;
    private static final String KEY_NO_OF_COLUMNS = "no_of_columns";
    private int columnWidth;
    Button btn_back,btn_next,btn_reload;
    TextView txt_page;
    ProgressBar pro;
    Asyn asyn;
    Date currentTime;
    /**
     * Counts next presses that actually advanced the page; it drives when the rewarded ad is
     * announced and shown.
     */
    public int countPage = 1;
    private RewardedVideoAd mAd;
    private StateAds videoAdState;

    public enum StateAds{Loaded,LoadFalse,Showed,nones}

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.showlist_activity);
        mContext      = this;
        videoAdState  = StateAds.nones;
        AdView mAdView = (AdView) findViewById(R.id.adView);
        if(MainActivity.isShowAdmod){
            FullSupport.Instance(this).showPopupAndBanner(mAdView);
            MainActivity.isShowAdmod = false;
        }else {
            StartAppAd.showAd(this);
            MainActivity.isShowAdmod = true;
            FullSupport.Instance().showbanner(mAdView);
        }
        code    = getIntent().getStringExtra(MainActivity.tag);

        // For example, with Page 3 a request goes to URL1, the fifth character of the code, URL2,
        // URL3 and then "3/".
        if(code.length()>=5){
            Url = URL1+code.charAt(4)+URL2+URL3;
        }
        listItem        =   new ArrayList<itemMain>();
        gridView        =   (GridView)findViewById(R.id.gridview);
        InitilizeGridLayout();
        txt_page        =   (TextView)findViewById(R.id.txt_page);
        pro             =   (ProgressBar)findViewById(R.id.progressBar);
        btn_reload      =   (Button)findViewById(R.id.btn_reload);
        btn_reload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reload retries the current Page without changing it.
                asyn    =   new Asyn();
                asyn.execute();
                btn_reload.setVisibility(View.GONE);
                pro.setVisibility(View.VISIBLE);
            }
        });
        btn_back         =   (Button)findViewById(R.id.btn_back);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // asyn is still null when loading was skipped after dateStop, so paging does
                // nothing then.
                if(asyn == null){
                    return;
                }
                // Page 1 stays at 1, but the same page is still fetched again.
                if(Page > 1){
                    Page--;
                }
                txt_page.setText("Page "+Page);
                // Cancels the previous fetch so its result cannot overwrite the new page; the new
                // task also starts a new list.
                asyn.cancel(true);
                asyn    =   new Asyn();
                asyn.execute();
                btn_reload.setVisibility(View.GONE);
                pro.setVisibility(View.VISIBLE);
            }
        });
        btn_next         =   (Button)findViewById(R.id.btn_next);
        btn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(asyn == null){
                    return;
                }
                    // Capped at 50, and countPage advances only when Page does, so presses on page
                    // 50 do not move the ad schedule.
                    if(Page < 50){
                        Page++;
                        countPage++;
                    }

                    txt_page.setText("Page "+Page);
                asyn.cancel(true);
                asyn    =   new Asyn();
                asyn.execute();
                btn_reload.setVisibility(View.GONE);
                pro.setVisibility(View.VISIBLE);

                // countPage starts at 1. When an advance brings it to 8, the button reads "ads" if
                // an ad is loaded, and the next advance, to 9, shows the ad. The same happens at
                // 17 and 18, and so on.
                if(countPage%9==8){
                    if(mAd.isLoaded()) {
                        btn_next.setText("ads");
                    }
                }

                if(countPage%9==0){
                    if(mAd.isLoaded()) {
                        mAd.show();
                    }
                    // The label returns to "next" even when no ad was loaded to show.
                    btn_next.setText("next");
                }



            }
        });

        mAd = MobileAds.getRewardedVideoAdInstance(this);
        mAd.setRewardedVideoAdListener(this);

        // Called after the listener is set, so the load callbacks reach this activity.
        mLoadAds();

        currentTime = Calendar.getInstance().getTime();
        // Both values are epoch milliseconds; past the cutoff, the first page is never requested.
        if(currentTime.getTime()>MainActivity.dateStop){
            Toast.makeText(mContext,"Update App Please!",Toast.LENGTH_SHORT).show();
        }else {
            asyn    =   new Asyn();
            asyn.execute();
        }
    }


    private void mLoadAds(){
        // Skips the request when an ad is already loaded and waiting.
        if(!mAd.isLoaded()) {
            mAd.loadAd ("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX",new AdRequest.Builder().build());
        }
    }
    @Override
    public void onRewardedVideoAdLoaded() {
        videoAdState = StateAds.Loaded;
    }

    @Override
    public void onRewardedVideoAdOpened() {

    }

    @Override
    public void onRewardedVideoStarted() {

    }

    @Override
    public void onRewardedVideoAdClosed() {
        videoAdState = StateAds.nones;
        // After an ad is closed, a new one is requested for the next ninth step.
        mLoadAds();
    }

    @Override
    public void onRewarded(RewardItem rewardItem) {

    }

    @Override
    public void onRewardedVideoAdLeftApplication() {

    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int i) {

    }

    public class Asyn extends AsyncTask<Void,Void,Integer>{

        @Override
        protected Integer doInBackground(Void... params) {
            try {
                // A new list on each run keeps items from earlier pages from piling up.
                listItem    =   new ArrayList<itemMain>();
                // ignoreHttpErrors makes non-2xx statuses come back as a response instead of an
                // exception; the timeout is 10 seconds.
                Connection.Response response = Jsoup.connect(Url+Page+"/").
                        userAgent("Opera/9.80 (Macintosh; Intel Mac OS X 10.6.8; U; fr) Presto/2.9.168 Version/11.52").timeout(10000).ignoreHttpErrors(true).execute();
                int statusCode = response.statusCode();
                // A 404 status returns 1 (not found), any other non-200 status returns 2 (loading
                // error), and only 200 goes on to parsing.
                if(statusCode!=200){
                    if(statusCode==404){
                        return 1;
                    }
                    return 2;
                }
                // If no box element matches, get(0) throws IndexOutOfBoundsException, which the
                // catch below turns into result 1.
                Elements ele1 =   response.parse().select("div[class=\"box\"]").
                        get(0).select("div[class=\"movie-list movie-list-data\"] div[class=\"col-md-4 col-sm-6\"]");
                Log.i("aa size",""+ele1.size());
                for(int i1 = 0;i1<ele1.size();i1++){
                    itemMain s  =   new itemMain();
                    Elements thumbnail= ele1.get(i1).select("div[class=\"item-thumbnail\"]");

                    s.setUrlPageDetail(thumbnail.select("a").attr("href"));
                    Log.i("url",s.getUrlPageDetail());

                    s.setUrlImage(thumbnail.select("a img").attr("src"));
                    s.setUrlImage(s.getUrlImage().isEmpty() ? null : "http://"+s.getUrlImage().substring(2));
                    Log.i("img",""+s.getUrlImage());

                    listItem.add(s);
                }

            } catch (IOException | IllegalArgumentException | IndexOutOfBoundsException e) {
                e.printStackTrace();
                return 1;
            }
            return 0;
        }

        @Override
        protected void onPostExecute(Integer ints) {
            super.onPostExecute(ints);
            switch (ints){
                case 0:
                    // columnWidth comes from InitilizeGridLayout, which runs in onCreate before
                    // any task.
                    gridView.setAdapter(new AdapterGridNew(mContext,listItem,columnWidth));
                    break;
                case 1:
                    Toast.makeText(mContext,"Not Found!",Toast.LENGTH_SHORT).show();
                    // Not found closes the screen after 1250 ms, while a loading error keeps it
                    // open with reload visible.
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            finish();
                        }
                    },1250);
                    btn_reload.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    Toast.makeText(mContext,"Loading Error!",Toast.LENGTH_SHORT).show();
                    btn_reload.setVisibility(View.VISIBLE);
                    break;
            }
            // The spinner is hidden whatever the result.
            pro.setVisibility(View.GONE);
        }
    }

    private void InitilizeGridLayout() {
        float gridPading = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, GRID_PADDING,getResources().getDisplayMetrics());
        // Column count is the stored "no_of_columns" value, or 2 by default. Width is the screen
        // minus padding on both edges and between columns, split evenly. For example, 1080 px wide
        // at 4 dp = 12 px with 2 columns gives (1080 - 3*12)/2 = 522 px.
        columnWidth      =   (int)((getScreenWidth()-((getNoOfGridColumnsVideo()+1)*gridPading))/getNoOfGridColumnsVideo());

        gridView.setNumColumns(getNoOfGridColumnsVideo());

        gridView.setColumnWidth(columnWidth);
        // NO_STRETCH keeps the computed width instead of letting the grid widen columns.
        gridView.setStretchMode(GridView.NO_STRETCH);
        gridView.setPadding((int)gridPading, (int)gridPading, (int)gridPading, (int)gridPading);

        gridView.setHorizontalSpacing((int)gridPading);
        gridView.setVerticalSpacing((int)gridPading);
    }

    /**
     * One listing entry: its thumbnail address and the detail-page path that Detail later fetches.
     */
    public class itemMain{
        String urlImage;
        String urlPageDetail;

        public itemMain(){}

        public itemMain(String urlImage, String urlPageDetail) {
            this.urlImage = urlImage;
            this.urlPageDetail = urlPageDetail;
        }

        public String getUrlImage() {
            return urlImage;
        }

        public void setUrlImage(String urlImage) {
            this.urlImage = urlImage;
        }

        public String getUrlPageDetail() {
            return urlPageDetail;
        }

        public void setUrlPageDetail(String urlPageDetail) {
            this.urlPageDetail = urlPageDetail;
        }
    }

    public int getNoOfGridColumnsVideo(){
        return FullSupport.getInt(mContext,KEY_NO_OF_COLUMNS,NUM_OF_COLUMNS_LISTVIDEO);
    }
    public int getNoOfGridColumns() {
        // Reads the same preference key as getNoOfGridColumnsVideo but falls back to 3.
        return FullSupport.getInt(mContext,KEY_NO_OF_COLUMNS,NUM_OF_COLUMNS);
    }

    @SuppressWarnings("deprecation")
    public int getScreenWidth() {
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        final Display display = wm.getDefaultDisplay();
        Point point = new Point();
        // Devices whose Display lacks getSize throw NoSuchMethodError, and the deprecated getters
        // are used instead; only the width is returned.
        try {
            display.getSize(point);
        } catch (java.lang.NoSuchMethodError ignore) { // Older device
            point.x = display.getWidth();
            point.y = display.getHeight();
        }
        return point.x;
    }

}
