/*
 * Runs IndividualLinkActivity under Robolectric against a LinksServer that is started on port 8080
 * from links.csv before each test and stopped after it. start stores an optional ad location,
 * launches the screen with its three intent extras, then idles the main looper until the progress
 * dialog closes, so that Volley's responses are delivered first. The tests check the grid's names
 * and colours and the title, an empty answer and a failed request, which ad layout is visible
 * together with the "Ads" log lines the stubs write, the back press, and the intents the menu
 * starts.
 */
package com.garrotra.top.sports.IndividualLinkData;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.garrotra.top.sports.R;
import com.garrotra.top.sports.Utility.AdsLocationPreferences;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import linksserver.LinksServer;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class IndividualLinkActivityTest {

    private HttpServer server;

    @Before
    public void startServer() throws Exception {
        // Port 8080 matches the address in Constant, and a new server for each test lets
        // aFailedRequestClosesTheDialogAndShowsNothing stop its own server without touching the
        // other tests.
        server = LinksServer.start(8080, Paths.get("stubs/linksserver/links.csv"));
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    /** Starts the screen as Android does, with the ad location stored first, and waits (bounded) until its requests end. */
    static IndividualLinkActivity start(String mainId, String subCat, String mainCat, String adLocation) throws InterruptedException {
        Context context = RuntimeEnvironment.getApplication();
        // A null location writes nothing, so a location stored earlier in the same test stays in
        // place.
        if (adLocation != null) {
            // commit writes synchronously, so the value is stored before the activity's onCreate
            // can read it.
            context.getSharedPreferences(AdsLocationPreferences.NAME, Context.MODE_PRIVATE).edit()
                    .putString(AdsLocationPreferences.FOURTH_LOCATION, adLocation).commit();
        }
        Intent intent = new Intent(context, IndividualLinkActivity.class)
                .putExtra("main_id", mainId).putExtra("sub_cat", subCat).putExtra("main_cat", mainCat);
        // setup drives the activity through create, start, postCreate, resume and visible before
        // it returns.
        IndividualLinkActivity activity = Robolectric.buildActivity(IndividualLinkActivity.class, intent).setup().get();
        // The loop runs at most 200 rounds of 50 ms, about 10 seconds in all. Each round sleeps to
        // give the network threads time, then idles the main looper to run the responses they
        // posted. It stops as soon as the latest dialog is no longer showing.
        for (int i = 0; i < 200 && ShadowDialog.getLatestDialog().isShowing(); i++) {
            Thread.sleep(50);
            shadowOf(getMainLooper()).idle();
        }
        return activity;
    }

    private static IndividualLinkActivity start(String mainId, String adLocation) throws InterruptedException {
        // sub_cat and main_cat are fixed at "1", so only mainId changes between calls.
        return start(mainId, "1", "1", adLocation);
    }

    private static List<String> adLogs() {
        List<String> messages = new ArrayList<>();
        // The messages come back in the order the ad stubs logged them under "Ads". ShadowLog
        // keeps them for the whole test, so every start in a test adds to the same list.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Ads")) {
            messages.add(item.msg);
        }
        return messages;
    }

    @Test
    public void showsTheOneNonEmptyListWithItsTitleAndColoursInTurn() throws Exception {
        // Each row holds the main_id, the expected action bar title, then the grid's names in
        // order, so every case expects four items.
        String[][] cases = {
                {"1", "All Channels", "Match Stream 1", "Match Stream 2", "Match Stream 3", "Match Stream 4"},
                {"2", "All Channels Others", "Sports One", "Sports Two", "Sports Three", "Sports Four"},
                {"3", "All Channels", "Scores", "Fixtures", "Tables", "News"}};
        // This snapshot makes the check at the end wait only on Volley threads that these screens
        // started.
        Set<Thread> threadsBefore = Thread.getAllStackTraces().keySet();
        for (String[] expected : cases) {
            IndividualLinkActivity activity = start(expected[0], null);
            GridView grid = activity.findViewById(R.id.grid_view_individual);
            String[] colors = activity.getResources().getStringArray(R.array.colors_grid_list);
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
            assertEquals(expected[1], activity.getSupportActionBar().getTitle());
            // expected.length - 2 leaves out the id and the title, giving 6 - 2 = 4 items.
            assertEquals(expected.length - 2, grid.getAdapter().getCount());
            for (int i = 0; i < grid.getAdapter().getCount(); i++) {
                TextView item = (TextView) grid.getAdapter().getView(i, null, grid);
                assertEquals(expected[i + 2], item.getText().toString());
                // Colours repeat through colors_grid_list: item i gets colors[i % length], so with
                // a three-colour array item 3 takes colors[0] again.
                assertEquals(Color.parseColor(colors[i % colors.length]), ((ColorDrawable) item.getBackground()).getColor());
            }
            activity.onDestroy();
        }
        // The screens' request threads end once they are destroyed.
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            // Volley's threads are matched by class name, and join waits up to 5 seconds for each
            // before the test requires that it has stopped.
            if (thread.getClass().getName().startsWith("com.android.volley") && !threadsBefore.contains(thread)) {
                thread.join(5000);
                assertFalse(thread.isAlive());
            }
        }
    }

    @Test
    public void bothIndividualLinksAndChannelsGiveNoAdapter() throws Exception {
        // For main_id 4 the screen is expected to close the dialog but set no adapter and leave
        // the title empty.
        IndividualLinkActivity activity = start("4", null);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertNull(((GridView) activity.findViewById(R.id.grid_view_individual)).getAdapter());
        assertEquals("", activity.getSupportActionBar().getTitle());
    }

    @Test
    public void aFailedRequestClosesTheDialogAndShowsNothing() throws Exception {
        // With the server stopped, every request fails to connect. The dialog must still be
        // dismissed, or start would wait its full 10 seconds.
        server.stop(0);
        IndividualLinkActivity activity = start("1", null);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertNull(((GridView) activity.findViewById(R.id.grid_view_individual)).getAdapter());
    }

    @Test
    public void adsFollowTheFourthLocation() throws Exception {
        IndividualLinkActivity activity = start("1", "admob");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.admob_ly).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.start_add_ly).getVisibility());
        // Both lines are written by the stubs, AdView.loadAd and InterstitialAd.show, in that
        // order.
        assertEquals(List.of("banner loaded", "interstitial shown"), adLogs());

        activity = start("1", "startadd");
        assertEquals(View.GONE, activity.findViewById(R.id.admob_ly).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.start_add_ly).getVisibility());

        activity = start("1", "noad");
        assertEquals(View.GONE, activity.findViewById(R.id.admob_ly).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.start_add_ly).getVisibility());
        // The count is still 2 because the log keeps growing across the three starts, so the
        // startadd and noad starts must add no "Ads" line.
        assertEquals(2, adLogs().size());
    }

    @Test
    public void backFinishesAndShowsTheBackAd() throws Exception {
        IndividualLinkActivity activity = start("1", "admob");
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        // The back press adds a second "interstitial shown" after the two lines from start.
        assertEquals(List.of("banner loaded", "interstitial shown", "interstitial shown"), adLogs());

        activity = start("1", "startadd");
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        // Only the last line is checked, because the lines from the first admob start are still in
        // the log.
        assertEquals("StartApp back ad", adLogs().get(adLogs().size() - 1));
    }

    @Test
    public void menuItemsOpenTheStoreAndTheMail() throws Exception {
        IndividualLinkActivity activity = start("1", null);
        ShadowActivity shadow = shadowOf(activity);

        shadow.clickMenuItem(R.id.rate_id);
        assertEquals(Uri.parse("market://details?id=com.garrotra.top.sports"), shadow.getNextStartedActivity().getData());
        shadow.clickMenuItem(R.id.channel_id);
        assertEquals("https://play.google.com/store/apps/developer?id=", shadow.getNextStartedActivity().getDataString());
        shadow.clickMenuItem(R.id.conatc_id);
        Intent chooser = shadow.getNextStartedActivity();
        // The mail intent is carried inside the chooser as its EXTRA_INTENT.
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        // Uri.decode undoes any percent-encoding in the mailto data before the comparison.
        assertEquals("mailto:support@app.example", Uri.decode(mail.getDataString()));

        // With checkActivities(true), startActivity throws when no activity resolves the intent,
        // as on a device without a store, so the rate item must fall back to the alert.
        shadowOf(activity.getApplication()).checkActivities(true);
        shadow.clickMenuItem(R.id.rate_id);
        assertEquals("Couldn't launch the market", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
    }
}
