/*
 * Fetches three lists for the category passed in the launching intent (individual links, channels
 * and other links) and shows one of them in a grid, with ads placed according to a stored
 * preference. The requests run strictly in sequence on one Volley queue: the success handler of
 * getIndividualLinkInfo starts getChannelInfo, whose success handler starts getOtherLinkInfo,
 * whose success handler calls checkAdapter. The fields main, mainChannel and otherLinks carry the
 * parsed responses between these steps, so checkAdapter can read all three only because it runs
 * last. One progress dialog covers the whole chain and is dismissed on the final success or on any
 * error, which also ends the chain.
 */
package com.garrotra.top.sports.IndividualLinkData;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.garrotra.top.sports.ChannelData.Channels;
import com.garrotra.top.sports.ChannelData.GridAdapterChannel;
import com.garrotra.top.sports.OtherLinksData.GridAdapterOther;
import com.garrotra.top.sports.OtherLinksData.OtherLinks;
import com.garrotra.top.sports.R;
import com.garrotra.top.sports.Utility.AdsLocationPreferences;
import com.garrotra.top.sports.Utility.Constant;
import com.startapp.android.publish.adsCommon.StartAppAd;

import java.util.HashMap;
import java.util.Map;

public class IndividualLinkActivity extends AppCompatActivity {

    /**
     * Created and loaded in setViews before checkAdsLocation runs, so the listener set there
     * replaces the no-op listener from newInterstitialAd.
     */
    private InterstitialAd mInterstitialAd;
    /**
     * Ad containers whose visibility checkAdsLocation sets from the stored preference.
     */
    LinearLayout admob_ly, start_add_ly;

    //Grid View variables
    private GridAdapterIndividual adapter;
    private GridAdapterChannel channelAdapter;
    private GridAdapterOther otherAdapter;
    private GridView gridView;

    //main class variables
    Individual main;
    /**
     * Each stays null until its request succeeds; checkAdapter reads them only after all three
     * requests have succeeded in order.
     */
    Channels mainChannel;
    OtherLinks otherLinks;

    //Progress Dialogs
    private ProgressDialog cDialog;
    private RequestQueue requestQueue;
    private AdView mAdView;
    /**
     * Source of the ad placement string read by both checkAdsLocation and checkBackAdsLocation.
     */
    AdsLocationPreferences locationPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_individual_link_data);
        locationPreferences = new AdsLocationPreferences(this);

        // remove title
        getSupportActionBar().setTitle("");
        // setViews must follow setContentView because it calls findViewById, and checkAdsLocation
        // must follow setViews because it uses the containers and mInterstitialAd.
        setViews();
        checkAdsLocation();

        //getting intent values
        String main_id = "", sub_cat_id = "", main_cat_id = "";
        Bundle bundle = getIntent().getExtras();
        // Without extras the ids stay empty strings; a missing key makes getString return null,
        // which string concatenation then writes into the URL as "null".
        if (bundle != null){
            main_id = bundle.getString("main_id");
            sub_cat_id = bundle.getString("sub_cat");
            main_cat_id = bundle.getString("main_cat");
        }
        // The three requests share one queue, built here and stopped in onDestroy.
        requestQueue = Volley.newRequestQueue(this);
        getIndividualLinkInfo(main_id, sub_cat_id, main_cat_id);
    }

    private void checkAdsLocation() {

        // Only the three listed strings change visibility; any other value leaves both containers
        // as the layout defines them. In the admob case the new listener shows the interstitial as
        // soon as it finishes loading.
        if (locationPreferences.getFourthLocation().equals("admob")){
            start_add_ly.setVisibility(View.GONE);
            admob_ly.setVisibility(View.VISIBLE);
            showBannerAdd();
            mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    showInterstitial();
                }
            });
        }
        else  if (locationPreferences.getFourthLocation().equals("startadd")){
            start_add_ly.setVisibility(View.VISIBLE);
            admob_ly.setVisibility(View.GONE);
        }
        else  if (locationPreferences.getFourthLocation().equals("noad")){
            start_add_ly.setVisibility(View.GONE);
            admob_ly.setVisibility(View.GONE);
        }
    }

    /**
     * Starts the interstitial load before looking up the views, so the ad can begin loading as
     * early as possible.
     */
    private void setViews() {
        mInterstitialAd = newInterstitialAd();
        loadInterstitial();
        gridView = findViewById(R.id.grid_view_individual);
        admob_ly = findViewById(R.id.admob_ly);
        start_add_ly = findViewById(R.id.start_add_ly);
    }


    /**
     * The empty listener is a placeholder; the admob branch of checkAdsLocation overwrites it with
     * one that shows the ad.
     */
    private InterstitialAd newInterstitialAd() {
        InterstitialAd interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen));
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
            }

            @Override
            public void onAdClosed() {
            }
        });
        return interstitialAd;
    }

    /**
     * show is only called once the ad reports it is loaded, so calling this early does nothing.
     */
    private void showInterstitial() {
        // Show the ad if it's ready.
        if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
    }
    private void loadInterstitial() {
        AdRequest adRequest = new AdRequest.Builder().setRequestAgent("android_studio:ad_template").build();
        mInterstitialAd.loadAd(adRequest);

    }

    /**
     * The query values are concatenated as given, without URL encoding, while the token goes in
     * the POST body through getParams. The dialog is created only on first use and then reused by
     * the later steps. On success the body is parsed into main and the channel request starts; on
     * error the dialog is dismissed and nothing further runs.
     */
    private void getIndividualLinkInfo(final String id,final String sub_cat_id,final String main_cat_id){
        String individualUrl = Constant.IndividualLinks+"&catid="+id+"&subcatid="+sub_cat_id+"&maincatid="+main_cat_id;
        Log.d("individualUrl",individualUrl);
        if(cDialog == null) {
            cDialog = Constant.createProgressDialog(this);
            cDialog.show();
        }else{
            cDialog.show();
        }
        StringRequest stringRequest = new StringRequest(Request.Method.POST, individualUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("responseIndividualLink",response);
                        Gson gson = new GsonBuilder().create();
                        main = gson.fromJson(response,Individual.class);
                        getChannelInfo(id,sub_cat_id,main_cat_id);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        cDialog.dismiss();
                    }
                }){

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("token", Constant.Token);

                return params;
            }
        };
        // All three requests use this policy: an initial timeout of 0 ms, with Volley's default
        // retry count and backoff multiplier.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(0,DefaultRetryPolicy.DEFAULT_MAX_RETRIES,DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);
    }

    /**
     * Second step of the chain, reached only after main has been set; by now the dialog already
     * exists, so the else branch just shows it again.
     */
    private void getChannelInfo(final String id, final String sub_cat_id, final String main_cat_id) {
        String channelurl = Constant.Channel+"&catid="+id+"&subcatid="+sub_cat_id+"&maincatid="+main_cat_id;
        Log.d("channelurl",channelurl);
        if(cDialog == null) {
            cDialog = Constant.createProgressDialog(this);
            cDialog.show();
        }else{
            cDialog.show();
        }

        StringRequest stringRequest = new StringRequest(Request.Method.POST, channelurl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("responseIndChannel",response);
                        Gson gson = new GsonBuilder().create();
                        mainChannel = gson.fromJson(response,Channels.class);
                        // Chaining from this handler rather than firing all requests at once
                        // guarantees main and mainChannel are set before the last step.
                        getOtherLinkInfo(id,sub_cat_id,main_cat_id);

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        cDialog.dismiss();
                    }
                }){

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("token", Constant.Token);

                return params;
            }
        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(0,DefaultRetryPolicy.DEFAULT_MAX_RETRIES,DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);
    }

    /**
     * Last step; its success handler is the only one that dismisses the dialog after a successful
     * fetch.
     */
    private void getOtherLinkInfo(String id, String sub_cat_id, String main_cat_id) {
        String otherLinkUrl = Constant.OtherLink+"&catid="+id+"&subcatid="+sub_cat_id+"&maincatid="+main_cat_id;
        Log.d("otherChannelurl",otherLinkUrl);
        if(cDialog == null) {
            cDialog = Constant.createProgressDialog(this);
            cDialog.show();
        }else{
            cDialog.show();
        }

        StringRequest stringRequest = new StringRequest(Request.Method.POST, otherLinkUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("responseOtherChannel",response);
                        cDialog.dismiss();
                        Gson gson = new GsonBuilder().create();
                        otherLinks = gson.fromJson(response,OtherLinks.class);
                        // At this point main, mainChannel and otherLinks are all populated, so the
                        // grid can be chosen.
                        checkAdapter();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        cDialog.dismiss();
                    }
                }){

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("token", Constant.Token);

                return params;
            }
        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(0,DefaultRetryPolicy.DEFAULT_MAX_RETRIES,DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);
    }

    /**
     * Picks the grid from the two emptiness checks: no individual links but some channels gives
     * the channel grid; some individual links but no channels gives the individual grid; both
     * empty gives the other-links grid. When both lists have items, no branch matches and the grid
     * adapter is left unset.
     */
    private void checkAdapter() {
        if (main.getIndividuallinks().isEmpty() && !mainChannel.getChannels().isEmpty()){

            // Colours cycle through the resource array, with the counter reset before use so it
            // stays in range; with 3 colours and 7 items the indexes are 0,1,2,0,1,2,0.
            String[] colors = getResources().getStringArray(R.array.colors_grid_list);
            int colorCount = 0;

            for (int i = 0; i < mainChannel.getChannels().size(); i++) {
                if(colorCount == colors.length){
                    colorCount=0;
                }
                mainChannel.getChannels().get(i).gridColor = colors[colorCount];
                colorCount++;
            }

            // Only this branch sets the title "All Channels Others"; the other two set "All
            // Channels".
            channelAdapter = new GridAdapterChannel(this,R.layout.main_grid_item,mainChannel.getChannels());
            gridView.setAdapter(channelAdapter);
            getSupportActionBar().setTitle("All Channels Others");
        }else if (!main.getIndividuallinks().isEmpty() && mainChannel.getChannels().isEmpty()){

            String[] colors = getResources().getStringArray(R.array.colors_grid_list);
            int colorCount = 0;

            for (int i = 0; i < main.getIndividuallinks().size(); i++) {
                if(colorCount == colors.length){
                    colorCount=0;
                }
                main.getIndividuallinks().get(i).gridColor = colors[colorCount];
                colorCount++;
            }

            adapter = new GridAdapterIndividual(this,R.layout.main_grid_item,main.getIndividuallinks());
            gridView.setAdapter(adapter);
            getSupportActionBar().setTitle("All Channels");
        }
        else if (main.getIndividuallinks().isEmpty() && mainChannel.getChannels().isEmpty()){

            String[] colors = getResources().getStringArray(R.array.colors_grid_list);
            int colorCount = 0;

            for (int i = 0; i < otherLinks.getChannels().size(); i++) {
                if(colorCount == colors.length){
                    colorCount=0;
                }
                otherLinks.getChannels().get(i).gridColor = colors[colorCount];
                colorCount++;
            }

            otherAdapter = new GridAdapterOther(this,R.layout.main_grid_item,otherLinks.getChannels());
            gridView.setAdapter(otherAdapter);
            getSupportActionBar().setTitle("All Channels");
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Returns true for every item, including ids not handled here.
        switch (item.getItemId()) {
            case R.id.rate_id:
                // Opens this app's store page; if no activity can handle the market URI, an alert
                // is shown instead of crashing.
                Uri uri = Uri.parse("market://details?id=" + getPackageName());
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Constant.alertDialogShow(this, "Couldn't launch the market");
                }
                break;
            case R.id.channel_id:
                Intent intent1 = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id="));
                startActivity(intent1);
                break;
            case R.id.conatc_id:
                // Builds a mailto URI and lets the user choose the mail app through a chooser.
                Intent intent2 = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                        "mailto","support@app.example", null));
                startActivity(Intent.createChooser(intent2, null));
                break;
        }
        return true;

    }

    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // mAdView is assigned only by showBannerAdd, so the null check skips the banner in the
        // non-admob placements.
        if (mAdView != null) {
            mAdView.resume();
        }
    }

    public void showBannerAdd() {
        // Called only from the admob branch of checkAdsLocation, once the admob container has been
        // made visible.
        mAdView = findViewById(R.id.adView);
        mAdView.bringToFront();
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }

    @Override
    public void onPause() {
        if (mAdView != null) {
            mAdView.pause();
        }
        super.onPause();
    }

    /**
     * Called before the activity is destroyed.
     */
    @Override
    public void onDestroy() {
        // The banner is released before the queue is stopped and the activity is torn down.
        if (mAdView != null) {
            mAdView.destroy();
        }
        // Stops the shared queue's dispatchers so no queued chain step is dispatched after the
        // screen is gone.
        requestQueue.stop();
        super.onDestroy();
    }

    private void checkBackAdsLocation() {
        // In the admob case a new load starts, but since loading is asynchronous, show runs only
        // if the ad was already loaded when this check runs.
        if (locationPreferences.getFourthLocation().equals("admob")){
            loadInterstitial();
            if (mInterstitialAd.isLoaded()){
                mInterstitialAd.show();
            }
        }
        else  if (locationPreferences.getFourthLocation().equals("startadd")){
            StartAppAd.onBackPressed(this);
        }
        else  if (locationPreferences.getFourthLocation().equals("noad")){

        }
    }

    @Override
    public void onBackPressed() {
        // The activity is finished by super first, and the ad check runs afterwards.
        super.onBackPressed();

        checkBackAdsLocation();
    }
}
