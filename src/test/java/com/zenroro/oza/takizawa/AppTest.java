/*
 * Runs MainActivity, ShowList and Detail under Robolectric against the local Site server, reaching
 * it through the JVM's HTTP proxy properties. The helpers chain: login types a code and presses
 * the login button, openList starts ShowList from the intent that login produced, and click
 * presses a button and then waits for the list's background task. Tests read results from views,
 * toasts, started intents and adapter items rather than the network.
 */
package com.zenroro.oza.takizawa;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.rtoshiro.view.video.FullscreenVideoLayout;
import com.github.rtoshiro.view.video.FullscreenVideoView;
import com.google.android.gms.ads.MobileAds;
import com.sun.net.httpserver.HttpServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.concurrent.Callable;

import site.Site;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
    private static HttpServer site;

    @BeforeClass
    public static void startSite() throws Exception {
        // Port 0 lets the system pick a free port, and the next lines read back the real one.
        site = Site.start(0);
        // Plain http requests to any host now go to the local server, which builds its pages from
        // the request's Host header.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", "" + site.getAddress().getPort());
    }

    @AfterClass
    public static void stopSite() {
        site.stop(0);
    }

    /**
     * setup() runs the activity up to resumed, so its views exist before the code is typed and the
     * button pressed.
     */
    private static MainActivity login(String code) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((EditText) main.findViewById(R.id.edit_pass)).setText(code);
        main.findViewById(R.id.btn_login).performClick();
        return main;
    }

    private static ShowList openList(String code) {
        // Only works for a code that MainActivity accepts, since otherwise no activity was
        // started.
        Intent intent = shadowOf(login(code)).getNextStartedActivity();
        return Robolectric.buildActivity(ShowList.class, intent).setup().get();
    }

    /**
     * Polls up to 500 times, each round sleeping 10 ms of real time so background threads
     * progress, then running 10 ms of queued main-thread work. That is about 5 s at most, and it
     * returns quietly on timeout, so the caller's assertions report the failure.
     */
    private static void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 500 && !done.call(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
    }

    private static void click(final ShowList list, int id) throws Exception {
        list.findViewById(id).performClick();
        // The press must start a task stored in list.asyn, because the wait reads that field's
        // status.
        waitFor(() -> list.asyn.getStatus() == AsyncTask.Status.FINISHED);
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static String href(ShowList list, int position) {
        GridView grid = list.findViewById(R.id.gridview);
        // Reads the adapter's item rather than a cell, so no image has to load.
        return ((ShowList.itemMain) grid.getAdapter().getItem(position)).getUrlPageDetail();
    }

    @Test
    public void codeScreenStoresTheCodeAndStartsTheList() {
        MainActivity main = login("");
        // An empty code shows this message and starts nothing.
        assertEquals(" not null!", text(main, R.id.txt_log));
        assertNull(shadowOf(main).getNextStartedActivity());

        ((EditText) main.findViewById(R.id.edit_pass)).setText("abcdef");
        main.findViewById(R.id.btn_login).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(ShowList.class.getName(), intent.getComponent().getClassName());
        assertEquals("abcdef", intent.getStringExtra(MainActivity.tag));
        assertEquals("abcdef", FullSupport.getString(main, MainActivity.tag, null));
    }

    @Test
    public void trialStopsAfter25DaysOrWhenTheClockGoesBack() {
        Context context = RuntimeEnvironment.getApplication();
        long now = System.currentTimeMillis();
        // Two cases: a first run saved 26 × 86,400,000 ms (26 days) ago, and a last run saved an
        // hour in the future, as if the clock went back.
        long[][] runs = {{now - 26 * 86400000L, now}, {now, now + 3600000L}};
        for (long[] run : runs) {
            FullSupport.setString(context, MainActivity.SAVEFIRST, "" + run[0]);
            FullSupport.setString(context, MainActivity.SAVELATE, "" + run[1]);
            MainActivity main = login("abcdef");
            assertEquals("Update App Please!", text(main, R.id.txt_log));
            assertNull(shadowOf(main).getNextStartedActivity());
        }
    }

    @Test
    public void listShowsExpiryAndPagesNothingThenReloadFillsPageOne() throws Exception {
        ShowList list = openList("abcdef");
        // The list screen itself shows the expiry toast on opening.
        assertEquals("Update App Please!", ShadowToast.getTextOfLatestToast());
        list.findViewById(R.id.btn_next).performClick();
        list.findViewById(R.id.btn_back).performClick();
        assertEquals("Page 1", text(list, R.id.txt_page));
        // Next and Back before any load neither change the page nor start a task.
        assertNull(list.asyn);

        click(list, R.id.btn_reload);
        GridView grid = list.findViewById(R.id.gridview);
        assertEquals(Site.PER_PAGE, grid.getAdapter().getCount());
        assertEquals("watch/red-hill", href(list, 0));
        // The site gives protocol-relative image sources ("//host/..."), so this checks that the
        // list prefixes them with http:.
        assertTrue(((ShowList.itemMain) grid.getAdapter().getItem(0)).getUrlImage().startsWith("http://"));
        // A null convertView makes a fresh cell, whose drawable appears once Picasso has fetched
        // the thumbnail.
        final ImageView cell = (ImageView) grid.getAdapter().getView(0, null, grid);
        waitFor(() -> cell.getDrawable() != null);
        assertNotNull(cell.getDrawable());
        // All cells of a row must fit within the grid's width.
        assertTrue(grid.getNumColumns() * cell.getLayoutParams().width <= grid.getWidth());
    }

    @Test
    public void listSaysNotFoundForAShortCodeOrAPageWithoutAList() throws Exception {
        click(openList("abc"), R.id.btn_reload);
        assertEquals("Not Found!", ShadowToast.getTextOfLatestToast());

        ShowList list = openList("abcdef");
        // Points the list at a movie page, which has no movie list, so the parse finds nothing.
        list.Url = list.Url.replace("movie?", "watch/red-hill?");
        click(list, R.id.btn_reload);
        assertEquals("Not Found!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pagingGoesNextAndBackAndClosesPastTheLastPage() throws Exception {
        ShowList list = openList("abcdef");
        click(list, R.id.btn_reload);
        click(list, R.id.btn_next);
        assertEquals("Page 2", text(list, R.id.txt_page));
        assertEquals("watch/iron-bird", href(list, 0));
        // The fourth item of page 2 is a movie with no sources, which the site lists with an img
        // that has no src.
        assertEquals("watch/coming-soon", href(list, 3));

        click(list, R.id.btn_back);
        // A second Back on page 1 stays on page 1.
        click(list, R.id.btn_back);
        assertEquals("Page 1", text(list, R.id.txt_page));
        assertEquals("watch/red-hill", href(list, 0));

        click(list, R.id.btn_next);
        click(list, R.id.btn_next);
        // Page 3 is past the last page and gets a 404 from the site.
        assertEquals("Not Found!", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, list.findViewById(R.id.btn_reload).getVisibility());
        // After 1250 ms of main-thread time the list has closed itself.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1250));
        assertTrue(list.isFinishing());
    }

    @Test
    public void rewardedAdIsOfferedOnPage8AndShownOnPage9() throws Exception {
        final ShowList list = openList("abcdef");
        click(list, R.id.btn_reload);
        for (int i = 0; i < 7; i++) {
            click(list, R.id.btn_next);
        }
        // After seven Next presses the button offers an ad instead.
        assertEquals("ads", text(list, R.id.btn_next));

        list.findViewById(R.id.btn_next).performClick();
        // MobileAds returns one shared instance, so this is the same ad the list loads.
        assertFalse(MobileAds.getRewardedVideoAdInstance(list).isLoaded());
        assertEquals("next", text(list, R.id.btn_next));
        waitFor(() -> list.asyn.getStatus() == AsyncTask.Status.FINISHED);
        assertTrue(MobileAds.getRewardedVideoAdInstance(list).isLoaded());
    }

    @Test
    public void tappedMovieOpensAndPlaysItsSecondSource() throws Exception {
        ShowList list = openList("abcdef");
        click(list, R.id.btn_reload);
        GridView grid = list.findViewById(R.id.gridview);
        grid.getAdapter().getView(1, null, grid).performClick();
        Intent intent = shadowOf(list).getNextStartedActivity();
        assertEquals(Detail.class.getName(), intent.getComponent().getClassName());
        assertEquals("watch/blue-river", intent.getStringExtra(MainActivity.KEYSENDURL));

        // Registering this source lets Robolectric's media player accept it, so playback can only
        // get past IDLE if Detail picks the 720 source.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://media.test/blue-river-720.mp4"),
                new ShadowMediaPlayer.MediaInfo());
        Detail detail = Robolectric.buildActivity(Detail.class, intent).setup().get();
        final FullscreenVideoLayout video = (FullscreenVideoLayout) detail.findViewById(R.id.videoview);
        waitFor(() -> video.getCurrentState() != FullscreenVideoView.State.IDLE);
        // PREPARING means the player took the source and began loading it.
        assertEquals(FullscreenVideoView.State.PREPARING, video.getCurrentState());
    }
}
