/*
 * Shows one match's details, then loads the two teams' past meetings and a highlight video link.
 * onCreate fills the header from the Intent extras that LivescoresAdapterParse puts, wires the
 * list adapter to a shared list and starts Content. Content fetches and parses both responses on a
 * background thread into its own list and video_id. Then, on the UI thread, it copies the rows
 * into the shared list, reveals the highlight button when a link was found and calls billing_in,
 * whose callbacks refresh purchases and may load and show a rewarded video ad.
 */
package com.melnotra.sports.live;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.PurchaseInfo;
import com.anjlab.android.iab.v3.TransactionDetails;
import com.melnotra.sports.R;
import com.melnotra.sports.WebViewActivityVideo;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.RewardedVideoAd;
import com.facebook.ads.RewardedVideoAdListener;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LivescoresDetali extends AppCompatActivity {

    public static final String TAG ="TAG";

    private boolean readyToPurchase = false;

    ImageView local_team_logo;
    ImageView visitor_team_logo;
    TextView textView_league;
    TextView textView_status;
    TextView local_team;
    TextView visitor_team;
    TextView textView_scores;
    TextView textView_minute;
    TextView textView_date_time;
    /**
     * Logo URLs from the Intent; the background parser declares locals with the same names, so it
     * reaches these fields through LivescoresDetali.this.
     */
    String localTeam;
    String visitorTeam;
    private LivescoresDetaliAdapterParse LivescoresDetaliAdapterParse;
    private RecyclerView recyclerView;
    /**
     * This list instance is shared with the adapter. onPostExecute fills it from the rows that
     * doInBackground loaded, and notifies the adapter.
     */
    private final ArrayList<LivescoresDetaliItemParse> LivescoresDetaliItemParse = new ArrayList<>();
    private ProgressBar progressBar1;

    /**
     * Team ids from the Intent, inserted as path segments in the head-to-head request; a missing
     * extra becomes the text null in the URL.
     */
    String idlocalTeam;
    String idvisitorTeam;
    Button highlightButton;
    /**
     * post_id selects the fixture for the highlights request; video_id is written by Content on
     * the background thread and read on the UI thread after it finishes.
     */
    String post_id, video_id;
    TextView hth;
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.livescores_detali_fragment);

        local_team_logo = findViewById(R.id.local_team_logo);
        visitor_team_logo = findViewById(R.id.visitor_team_logo);
        textView_league = findViewById(R.id.textView_league);
        textView_status = findViewById(R.id.textView_status);
        local_team = findViewById(R.id.local_team);
        visitor_team = findViewById(R.id.visitor_team);
        textView_scores = findViewById(R.id.textView_scores);
        textView_minute = findViewById(R.id.textView_minute);
        textView_date_time = findViewById(R.id.textView_date_time);

        Intent intent = getIntent();
        textView_league.setText(intent.getStringExtra("textView_league"));
        textView_status.setText(intent.getStringExtra("textView_status"));
        local_team.setText(intent.getStringExtra("local_team"));
        visitor_team.setText(intent.getStringExtra("visitor_team"));
        textView_scores.setText(intent.getStringExtra("textView_scores"));
        textView_minute.setText(intent.getStringExtra("textView_minute"));
        textView_date_time.setText(intent.getStringExtra("textView_date_time"));
        post_id = intent.getStringExtra("post_id");
        Log.d("post_id", "post_id: " + post_id );
        localTeam = intent.getStringExtra("localTeam");
        visitorTeam = intent.getStringExtra("visitorTeam");
        Picasso.get().load(localTeam).into(local_team_logo);
        Picasso.get().load(visitorTeam).into(visitor_team_logo);
        idlocalTeam = intent.getStringExtra("idlocalTeam");
        idvisitorTeam = intent.getStringExtra("idvisitorTeam");





        recyclerView = findViewById(R.id.recyclerView);
        // Declares that the list area's size does not depend on its contents.
        recyclerView.setHasFixedSize(true);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);
        // The adapter reads the same list instance that Content fills later, so one notify after
        // addAll is enough to show the rows.
        LivescoresDetaliAdapterParse = new LivescoresDetaliAdapterParse(LivescoresDetaliItemParse, this);
        recyclerView.setAdapter(LivescoresDetaliAdapterParse);
        // Must be looked up before execute below, because onPreExecute runs on this thread during
        // execute and uses it.
        progressBar1 =findViewById(R.id.progressBar12);
        hth = findViewById(R.id.hth);



        highlightButton = findViewById(R.id.webView);
        // The lambda reads video_id at tap time, so before Content finishes it passes null as the
        // link.
        highlightButton.setOnClickListener(v -> {

            Intent intent1 = new Intent(this, WebViewActivityVideo.class);
            intent1.putExtra("link", video_id);
            startActivity(intent1);

        });

        // Started once per onCreate; as an inner class the task holds a reference to this activity
        // until it ends.
        new Content().execute();






    }




    /**
     * Runs the two requests off the UI thread; onPreExecute and onPostExecute run on the UI
     * thread, so only they touch views and the shared list.
     */
    private class Content extends AsyncTask<Void,Void,Void> {
        /**
         * Rows are gathered here on the background thread and handed over in onPostExecute, so the
         * background thread never changes the adapter's list.
         */
        private final ArrayList<LivescoresDetaliItemParse> loaded = new ArrayList<>();
        protected void onPreExecute() {
            super.onPreExecute();
            progressBar1.setVisibility(View.VISIBLE);
            progressBar1.startAnimation(AnimationUtils.loadAnimation(LivescoresDetali.this, android.R.anim.fade_in));
        }
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            // Billing setup runs once the load ends, whether or not the requests succeeded.
            billing_in();
            // If the requests failed part way, loaded holds only the rows parsed before the
            // failure, and may be empty.
            LivescoresDetaliItemParse.addAll(loaded);
            LivescoresDetaliAdapterParse.notifyDataSetChanged();
            progressBar1.setVisibility(View.GONE);

            hth.setVisibility(View.VISIBLE);
            Log.d("video_id", "video_id: " + video_id);


            // The button is made visible only when the highlights response gave at least one
            // location; otherwise it keeps the visibility set in the layout.
            if (video_id != null){
                highlightButton.setVisibility(View.VISIBLE);
                // Replaces the onCreate listener with one that does the same thing, now that
                // video_id is known.
                highlightButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(LivescoresDetali.this, WebViewActivityVideo.class);
                        intent.putExtra("link", video_id);
                        startActivity(intent);
                    }
                });
            }
        }
        protected Void doInBackground(Void... params)  {
            try {
                OkHttpClient client = new OkHttpClient();

                // The base URL can be overridden by the rapidapi.base system property. include
                // asks for nested localTeam, visitorTeam, league and season objects in each
                // fixture, which the loop below reads through their data children; tz is
                // Europe/London.
                Request request = new Request.Builder()
                        .url(System.getProperty("rapidapi.base", "https://football-pro.p.rapidapi.com") + "/api/v2.0/head2head/" + idlocalTeam + "/" + idvisitorTeam +"?tz=Europe%2FLondon&include=localTeam%2CvisitorTeam%2Cleague%2Cseason")
                        .get()
                        .addHeader("x-rapidapi-key", "YOUR_RAPIDAPI_KEY")
                        .addHeader("x-rapidapi-host", "football-pro.p.rapidapi.com")
                        .build();

                // The request is sent twice. If the second call succeeds, its response replaces
                // the first, which is closed; if it throws IOException, the first response is kept
                // and read.
                Response response = client.newCall(request).execute();

                try {
                    Response repeated = client.newCall(request).execute();
                    response.close();
                    response = repeated;
                } catch (IOException e) {
                    e.printStackTrace();
                }
                String str = response.body().string();

                JSONObject jsonObject = new JSONObject(str);
                // A missing data key, or a missing nested key in any fixture, throws JSONException
                // and skips the rest of the parsing as well as the highlights request.
                JSONArray Jarray  = jsonObject.getJSONArray("data");
                Log.d("JarrayJarray2", "Jarray: " + Jarray.toString());
                for(int i = 0; i < Jarray.length(); i++) {
                    JSONObject jso = Jarray.getJSONObject(i);
                    JSONObject time = jso.getJSONObject("time");
                    JSONObject league = jso.getJSONObject("league");
                    JSONObject data = league.getJSONObject("data");
                    String leagueName = data.getString("name");
                    Log.d("leagueName", "leagueName: " + leagueName);
                    JSONObject starting_at = time.getJSONObject("starting_at");
                    String dateTime = starting_at.getString("date_time");
                    JSONObject localTeam = jso.getJSONObject("localTeam");
                    JSONObject data1 = localTeam.getJSONObject("data");
                    String localTeamName = data1.getString("name");
                    Log.d("localTeamName", "localTeamName: " + localTeamName);
                    JSONObject visitorTeam = jso.getJSONObject("visitorTeam");
                    JSONObject data2 = visitorTeam.getJSONObject("data");
                    String visitorTeamName = data2.getString("name");
                    Log.d("visitorTeamName", "visitorTeamName: " + visitorTeamName);
                    JSONObject scores = jso.getJSONObject("scores");
                    // Joins the two score strings, so 2 and 1 give 2 : 1.
                    String score = scores.getString("localteam_score") + " : " + scores.getString("visitorteam_score");
                    Log.d("score", "score: " + score);
                    String localTeamLogo = data1.getString("logo_path");
                    Log.d("localTeam", "localTeam: " + LivescoresDetali.this.localTeam);
                    String visitorTeamLogo = data2.getString("logo_path");
                    Log.d("visitorTeam", "visitorTeam: " + LivescoresDetali.this.visitorTeam);
                    // Rows are appended in response order; nothing is sorted or deduplicated.
                    loaded.add(new LivescoresDetaliItemParse(leagueName, dateTime, localTeamName, visitorTeamName, score, localTeamLogo, visitorTeamLogo));

                }
                // Reached only when the head-to-head part finished without an exception.
                OkHttpClient client1 = new OkHttpClient();

                Request request11 = new Request.Builder()
                        .url(System.getProperty("rapidapi.base", "https://football-pro.p.rapidapi.com") + "/api/v2.0/highlights/fixture/" + post_id +"?tz=Europe%2FLondon")
                        .get()
                        .addHeader("x-rapidapi-key", "YOUR_RAPIDAPI_KEY")
                        .addHeader("x-rapidapi-host", "football-pro.p.rapidapi.com")
                        .build();

                // Sent twice in the same way as the first request; the second response is used
                // when that call succeeds.
                Response response1 = client1.newCall(request11).execute();

                try {
                    Response repeated = client1.newCall(request11).execute();
                    response1.close();
                    response1 = repeated;
                } catch (IOException e) {
                    e.printStackTrace();
                }
                String str1 = response1.body().string();

                JSONObject jsonObject1 = new JSONObject(str1);
                JSONArray Jarray1  = jsonObject1.getJSONArray("data");
                Log.d("JarrayJarray1", "Jarray: " + Jarray1.toString());
                for(int i = 0; i < Jarray1.length(); i++) {
                    JSONObject jso = Jarray1.getJSONObject(i);
                    // Each entry overwrites video_id, so with three highlights the third location
                    // wins; an empty array leaves it null.
                    video_id = jso.getString("location");

                }

            } catch (IOException | JSONException e) {
                // Either failure ends the work early; rows already in loaded are still shown,
                // because onPostExecute still runs.
                e.printStackTrace();
            }
            return null;
        }
    }




    /**
     * Created by billing_in; cashclear and checkIfUserIsSusbcribed dereference it, so they must
     * not run before billing_in.
     */
    private BillingProcessor bp;
    // PRODUCT & SUBSCRIPTION IDS
    private static final String LICENSE_KEY = "YOUR_LICENSE_KEY";
    /**
     * Product id looked up both in cashclear and when deciding whether to load an ad.
     */
    private static final String SUBSCRIPTION_ADS_ID = "stop_ads";
    private static final String MERCHANT_ID = "YOUR_MERCHANT_ID";
    private void billing_in() {
        // When the service is unavailable, only the silent toast runs; the processor is still
        // created below.
        if(!BillingProcessor.isIabServiceAvailable(this)) {
            showToast("In-app billing service is unavailable, please upgrade Android Market/Play to version >= 3.9.16");
        }


        // Every callback except onBillingError refreshes purchases through cashclear and then runs
        // the subscription check through updateTextViews.
        bp = new BillingProcessor(this, LICENSE_KEY, MERCHANT_ID, new BillingProcessor.IBillingHandler() {
            @Override
            public void onProductPurchased(String productId, TransactionDetails details) {
                showToast("onProductPurchased: " + productId);
                cashclear();
                updateTextViews();
            }

            @Override public void onBillingError(int errorCode, Throwable error) {
                // Called when some error occurred
                showToast("onBillingError: " + Integer.toString(errorCode));
                cashclear();
            }

            @Override
            public void onBillingInitialized() {
                // Called when BillingProcessor was initialized and it's ready to purchase
                showToast("onBillingInitialized");
                readyToPurchase = true;
                cashclear();
                updateTextViews();
            }

            @Override
            public void onPurchaseHistoryRestored() {
                // Called when purchase history was restored and the list of all owned PRODUCT ID's
                // was loaded from Google Play
                showToast("onPurchaseHistoryRestored");
                cashclear();
                updateTextViews();
            }

        });


    }

    public final PurchaseInfo purchaseInfo = null;
    /**
     * Reloads owned purchases, then lists subscriptions and reads the details for
     * SUBSCRIPTION_ADS_ID; every return value here is discarded.
     */
    private void cashclear() {
        bp.loadOwnedPurchasesFromGoogle();
        bp.listOwnedSubscriptions();
        bp.getSubscriptionTransactionDetails(SUBSCRIPTION_ADS_ID);
    }

    // Messages are intentionally not shown
    private void showToast(String message) {
    }

    private void updateTextViews() {
        checkIfUserIsSusbcribed();
    }

    /**
     * Ads are considered only when loadOwnedPurchasesFromGoogle returns true, and are then loaded
     * only when there are no transaction details for SUBSCRIPTION_ADS_ID; otherwise nothing is
     * shown.
     */
    void checkIfUserIsSusbcribed() {

        // cashclear already calls loadOwnedPurchasesFromGoogle, and the next line calls it again
        // to use its result.
        cashclear();
        boolean isSubscribe = bp.loadOwnedPurchasesFromGoogle();
        if(isSubscribe) {
            AudienceNetworkAds.initialize(this);
            // A one-element array lets the anonymous listener below read and clear the ad object
            // while the local variable stays effectively final.
            final RewardedVideoAd[] rewardedVideoAd = {new RewardedVideoAd(this, "YOUR_PLACEMENT_ID")};
            RewardedVideoAdListener rewardedVideoAdListener = new RewardedVideoAdListener() {
                @Override
                public void onError(Ad ad, AdError adError) {
                    // Each error starts another load on the same ad object.
                    rewardedVideoAd[0].loadAd();
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    // Rewarded video ad was successfully loaded. The ad is now ready to be shown
                    // Show the ad
                    rewardedVideoAd[0].show();
                }
                @Override
                public void onAdClicked(Ad ad) {
                    // Rewarded video ad clicked
                }
                @Override
                public void onLoggingImpression(Ad ad) {
                    // Rewarded video ad impression - the event will fire when the
                    // video starts playing
                }
                @Override
                public void onRewardedVideoClosed() {
                    // The Rewarded Video ad was closed - this can occur during the video
                    // by closing the app, or closing the end card.
                }
                @Override
                public void onRewardedVideoCompleted() {
                    // Called after the video has completed all the way to the end.
                    rewardedVideoAd[0].destroy();
                    // After a full viewing the ad is destroyed and released from the holder.
                    rewardedVideoAd[0] = null;

                }
            };

            TransactionDetails subscriptionDetails = bp.getSubscriptionTransactionDetails(SUBSCRIPTION_ADS_ID);
            if(subscriptionDetails != null) {
                showToast("User is still subscribed");
            } else {
                showToast("Not subscribed");
                // Only this load attaches the listener, which shows the ad as soon as it has
                // loaded.
                rewardedVideoAd[0].loadAd(
                        rewardedVideoAd[0].buildLoadAdConfig()
                                .withAdListener(rewardedVideoAdListener)
                                .build());

            }


        }
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }
}
