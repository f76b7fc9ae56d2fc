/*
 * Shows one match passed in the launching intent and loads three lists for its id: head-to-head
 * encounters, the home team's recent matches and the away team's recent matches. onCreate fills
 * the header views from the intent extras, attaches each RecyclerView to an adapter over a list
 * field, then starts one AsyncTask per list. Each task fetches JSON over HTTP in doInBackground
 * and collects rows in its own buffer. In onPostExecute it appends them to the shared list,
 * notifies the adapter and sets the section heading. The billing processor is created last; its
 * callbacks refresh purchase data and run checkIfUserIsSusbcribed, which sets up the banner and
 * rewarded ads.
 */
package com.melnotra.sports.tips;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.PurchaseInfo;
import com.anjlab.android.iab.v3.TransactionDetails;
import com.melnotra.sports.R;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.AudienceNetworkAds;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TipsDetali extends AppCompatActivity {

    public static final String TAG = "TAG";

    /**
     * The adapters read these lists directly. Each task's onPostExecute appends the rows that its
     * background work loaded, then notifies the adapter.
     */
    private ArrayList<TipsDetaliItemParse> TipsDetaliItemParse = new ArrayList<>();
    /**
     * Built in onCreate over the TipsDetaliItemParse list field itself, so rows appended to that
     * list show once notifyDataSetChanged is called.
     */
    private TipsDetaliAdapterParse TipsDetaliAdapterParse;
    private RecyclerView recyclerView;
    private ProgressBar progressBar;
    /**
     * Set only after the head-to-head response parses down to data.encounters; it stays null on
     * any earlier failure, which Content.onPostExecute uses to pick the missing-analytics message.
     */
    JSONArray Jarray;

    private BillingProcessor bp;
    public final PurchaseInfo purchaseInfo = null;
    private boolean readyToPurchase = false;

    private static final String LICENSE_KEY = "YOUR_LICENSE_KEY";
    private static final String MERCHANT_ID = "YOUR_MERCHANT_ID";
    /**
     * Product id looked up with getSubscriptionTransactionDetails; a non-null result is taken to
     * mean the subscription is held.
     */
    private static final String SUBSCRIPTION_ADS_ID = "stop_ads";
    TextView team;
    TextView country;
    TextView date;
    TextView federation;
    TextView league;
    TextView prediction;
    TextView hth;
    TextView atl;
    TextView htl;
    /**
     * Comes from the launching intent and is concatenated into all three request paths; a null id
     * becomes the literal text null in the URL.
     */
    String id;
    /**
     * Home and away counterparts of Jarray, set by Content1 and Content2 respectively and
     * null-checked the same way.
     */
    JSONArray Jarray_h;
    JSONArray Jarray_a;
    private ArrayList<TipsDetaliHomeItemParse> TipsDetaliHomeItemParse = new ArrayList<>();
    private ArrayList<TipsDetaliAwayItemParse> TipsDetaliAwayItemParse = new ArrayList<>();
    private TipsDetaliHomeAdapterParse TipsDetaliHomeAdapterParse;
    private TipsDetaliAwayAdapterParse TipsDetaliAwayAdapterParse;
    private RecyclerView recyclerView2;
    private RecyclerView recyclerView3;
    /**
     * Scratch fields overwritten on each loop iteration in Content1 and Content2 with the mapped
     * result label of the current match.
     */
    String result_h;
    String result_a;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tips_detali_activity);

        team = findViewById(R.id.team);
        country = findViewById(R.id.country);
        date = findViewById(R.id.date);
        federation = findViewById(R.id.federation);
        league = findViewById(R.id.league);
        prediction = findViewById(R.id.prediction);

        Intent intent = getIntent();

        team.setText(intent.getStringExtra("team"));
        country.setText(intent.getStringExtra("country"));
        date.setText(intent.getStringExtra("date"));
        federation.setText(intent.getStringExtra("federation"));
        league.setText(intent.getStringExtra("league"));
        prediction.setText(intent.getStringExtra("prediction"));
        // The tasks read this field on a background thread, so it must be assigned before the
        // first execute call below.
        id = intent.getStringExtra("id");

        Log.d("ididid", "id: " + id);

        hth = findViewById(R.id.hth);

        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        // The adapter keeps a reference to the field's list, so the field must not be reassigned
        // later or the adapter would stop seeing appended rows.
        TipsDetaliAdapterParse = new TipsDetaliAdapterParse(TipsDetaliItemParse, this);
        recyclerView.setAdapter(TipsDetaliAdapterParse);

        progressBar = findViewById(R.id.progressBar);

        // execute runs onPreExecute now on the main thread and queues doInBackground; AsyncTask's
        // default executor is serial, so the three requests run one after another in the order
        // they are started here.
        new Content().execute();

        // Each heading view is looked up before its task starts because that task's onPostExecute
        // writes to it.
        htl = findViewById(R.id.htl);

        recyclerView2 = findViewById(R.id.recyclerView2);
        recyclerView2.setHasFixedSize(true);
        RecyclerView.LayoutManager layoutManager2 = new LinearLayoutManager(this);
        recyclerView2.setLayoutManager(layoutManager2);

        TipsDetaliHomeAdapterParse = new TipsDetaliHomeAdapterParse(TipsDetaliHomeItemParse, this);
        recyclerView2.setAdapter(TipsDetaliHomeAdapterParse);

        new Content1().execute();

        atl = findViewById(R.id.atl);

        recyclerView3 = findViewById(R.id.recyclerView3);
        recyclerView3.setHasFixedSize(true);
        RecyclerView.LayoutManager layoutManager3 = new LinearLayoutManager(this);
        recyclerView3.setLayoutManager(layoutManager3);

        TipsDetaliAwayAdapterParse = new TipsDetaliAwayAdapterParse(TipsDetaliAwayItemParse, this);
        recyclerView3.setAdapter(TipsDetaliAwayAdapterParse);

        new Content2().execute();

        // Only reports the problem; the billing processor is still created below either way.
        if (!BillingProcessor.isIabServiceAvailable(this)) {
            showToast(
                    "In-app billing service is unavailable, please upgrade Android Market/Play to version >= 3.9.16");
        }

        // Every callback refreshes the purchase cache with cashclear; all but onBillingError then
        // run the subscription check through updateTextViews.
        bp = new BillingProcessor(this, LICENSE_KEY, MERCHANT_ID, new BillingProcessor.IBillingHandler() {
            @Override
            public void onProductPurchased(String productId, TransactionDetails details) {
                showToast("onProductPurchased: " + productId);
                cashclear();
                updateTextViews();
            }

            @Override
            public void onBillingError(int errorCode, Throwable error) {
                showToast("onBillingError: " + Integer.toString(errorCode));
                cashclear();
            }

            @Override
            public void onBillingInitialized() {
                showToast("onBillingInitialized");
                readyToPurchase = true;
                cashclear();
                updateTextViews();
            }

            @Override
            public void onPurchaseHistoryRestored() {
                showToast("onPurchaseHistoryRestored");
                cashclear();
                updateTextViews();
            }
        });

    }

    /**
     * Asks the library to reload owned purchases, then reads the subscription list and the
     * stop_ads details; the return values are unused, so the only effect is the processor's
     * refreshed state.
     */
    private void cashclear() {

        //update purchase info in TransactionDetails
        bp.loadOwnedPurchasesFromGoogle();
        bp.listOwnedSubscriptions();
        bp.getSubscriptionTransactionDetails(SUBSCRIPTION_ADS_ID);
    }

    private void updateTextViews() {

        checkIfUserIsSusbcribed();

    }

    //Call this method to see if user bought the subscription
    void checkIfUserIsSusbcribed() {
        // Calls cashclear again even though every caller just did; the boolean returned by the
        // following loadOwnedPurchasesFromGoogle call then gates all ad setup, and false skips it.
        cashclear();
        boolean isSubscribed = bp.loadOwnedPurchasesFromGoogle();
        if (isSubscribed) {
            AudienceNetworkAds.initialize(this);
            AdView adView;
            // A new banner is created and added to the container on every call, so each billing
            // callback that reaches this point adds another AdView.
            adView = new AdView(this, getResources().getString(R.string.fb_ads_baner), AdSize.BANNER_HEIGHT_50);

            // Find the Ad Container
            LinearLayout adContainer = (LinearLayout) findViewById(R.id.banner_container);

            // Add the ad view to your activity layout
            adContainer.addView(adView);

            //Get Subscription Transaction Details
            TransactionDetails subscriptionTransactionDetails = bp.getSubscriptionTransactionDetails(SUBSCRIPTION_ADS_ID);

            // A held subscription only hides the banner; the view stays in the container.
            if (subscriptionTransactionDetails != null) {
                showToast("User is still subscribed");
                adView.setVisibility(View.GONE);
            } else {
                showToast("Not subscribed");
                adView.setVisibility(View.VISIBLE);
                adView.loadAd();
                AdRequest adRequest = new AdRequest.Builder().build();
                // One-element array so the anonymous load callback can store the ad in a local
                // that Java requires to be effectively final.
                final RewardedAd[] mRewardedAd = new RewardedAd[1];
                RewardedAd.load(this, "YOUR_ADMOB_REWARDED_AD_UNIT_ID",
                        adRequest, new RewardedAdLoadCallback() {
                            @Override
                            public void onAdFailedToLoad(LoadAdError loadAdError) {
                                mRewardedAd[0] = null;
                            }

                            @Override
                            public void onAdLoaded(@NonNull RewardedAd rewardedAd) {
                                mRewardedAd[0] = rewardedAd;
                                if (mRewardedAd[0] != null) {
                                    mRewardedAd[0].show(TipsDetali.this, new OnUserEarnedRewardListener() {
                                        @Override
                                        public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
                                            int rewardAmount = rewardItem.getAmount();
                                            String rewardType = rewardItem.getType();

                                        }
                                    });
                                }

                            }
                        });

                // RewardedAd.load reports back asynchronously on the main thread, which this
                // method is still occupying, so the slot is still null here and the ad is shown
                // only from onAdLoaded.
                if (mRewardedAd[0] != null) {
                    mRewardedAd[0].show(this, new OnUserEarnedRewardListener() {
                        @Override
                        public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
                            int rewardAmount = rewardItem.getAmount();
                            String rewardType = rewardItem.getType();
                        }
                    });
                }
            }
        }
    }

    /**
     * Loads the away team's recent matches into TipsDetaliAwayItemParse and shows or replaces the
     * atl heading; it is also the task that turns the progress bar on.
     */
    private class Content2 extends AsyncTask< Void, Void, Void > {
        /**
         * Filled on the background thread and read only in onPostExecute; AsyncTask runs these in
         * that order, so no locking is needed and the shared list is touched only on the main
         * thread.
         */
        private final ArrayList<TipsDetaliAwayItemParse> loaded = new ArrayList<>();

        @Override
        protected void onPreExecute(){
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);
            progressBar.startAnimation(AnimationUtils.loadAnimation(TipsDetali.this, android.R.anim.fade_in));
        }

        @Override
        protected void onPostExecute(Void aVoid){
            super.onPostExecute(aVoid);
            // Content's onPostExecute hides the same bar, so it disappears when whichever of the
            // two tasks posts first.
            progressBar.setVisibility(View.GONE);

            // Appends rather than replaces; the list starts empty and each task runs once per
            // activity, so no rows are duplicated.
            TipsDetaliAwayItemParse.addAll(loaded);
            TipsDetaliAwayAdapterParse.notifyDataSetChanged();

            // Jarray_a is null when the request or parsing failed before the encounters array was
            // read; the heading then becomes a centered missing-data message instead of its layout
            // text.
            if (Jarray_a != null){
                atl.setVisibility(View.VISIBLE);
            }else{
                atl.setText("Away Team Last 10 Matches\nAnalytics missing \uD83D\uDE14");
                atl.setVisibility(View.VISIBLE);
                atl.setGravity(Gravity.CENTER);
            }

        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                OkHttpClient client = new OkHttpClient();

                // The base URL comes from the rapidapi.base system property, falling back to the
                // public API host; the match id is appended as the last path segment.
                Request request = new Request.Builder()
                        .url(System.getProperty("rapidapi.base", "https://football-prediction-api.p.rapidapi.com") + "/api/v2/away-last-10/" + id)
                        .get()
                        .addHeader("x-rapidapi-key", "YOUR_RAPIDAPI_KEY")
                        .addHeader("x-rapidapi-host", "football-prediction-api.p.rapidapi.com")
                        .build();

                // A blocking call, allowed here because doInBackground runs off the main thread.
                Response response = client.newCall(request).execute();
                // The body is parsed whatever the HTTP status; a body that is not the expected
                // JSON raises JSONException, handled below.
                String result = response.body().string();
                JSONObject jsonObject = new JSONObject(result);
                JSONObject responseObject = jsonObject.getJSONObject("data");

                Jarray_a = responseObject.getJSONArray("encounters");

                for (int i = 0; i < Jarray_a.length(); i++) {
                    JSONObject c_a = Jarray_a.getJSONObject(i);

                    String date_d = c_a.getString("start_date");
                    // The second row field is given the full-time result string, not a competition
                    // name.
                    String league_d = c_a.getString("fulltime_result");

                    String m_r = c_a.getString("result");

                    // Maps the result letter for display: L becomes Won, W becomes Lost, D becomes
                    // Draw, anything else is shown unchanged; for example result L against X gives
                    // the row text Team X: Won.
                    if(m_r.equals("L")){
                        result_a = "Won";
                    }else if(m_r.equals("D")){
                        result_a = "Draw";
                    }else if(m_r.equals("W")){
                        result_a = "Lost";
                    }else{
                        result_a = (c_a.getString("result"));
                    }

                    String prediction_d = "Team " + c_a.getString("played_against") + ": " + result_a;

                    loaded.add(new TipsDetaliAwayItemParse (
                            date_d,
                            league_d,
                            prediction_d
                    ));
                }

            } catch (IOException | JSONException e) {
                // Rows parsed before the failure stay in loaded and are still shown; if the
                // failure came after Jarray_a was set, the heading also keeps its normal text.
                e.printStackTrace();
            }

            return null;
        }
    }

    /**
     * Same flow as Content2 for the home-last-10 endpoint, filling TipsDetaliHomeItemParse and the
     * htl heading; it does not touch the progress bar.
     */
    private class Content1 extends AsyncTask< Void, Void, Void > {
        private final ArrayList<TipsDetaliHomeItemParse> loaded = new ArrayList<>();

        @Override
        protected void onPreExecute(){
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(Void aVoid){
            super.onPostExecute(aVoid);

            TipsDetaliHomeItemParse.addAll(loaded);
            TipsDetaliHomeAdapterParse.notifyDataSetChanged();

            if (Jarray_h != null){
                htl.setVisibility(View.VISIBLE);
            }else{
                htl.setText("Home Team Last 10 Matches\nAnalytics missing \uD83D\uDE14");
                htl.setVisibility(View.VISIBLE);
                htl.setGravity(Gravity.CENTER);
            }

        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                OkHttpClient client = new OkHttpClient();

                Request request = new Request.Builder()
                        .url(System.getProperty("rapidapi.base", "https://football-prediction-api.p.rapidapi.com") + "/api/v2/home-last-10/" + id)
                        .get()
                        .addHeader("x-rapidapi-key", "YOUR_RAPIDAPI_KEY")
                        .addHeader("x-rapidapi-host", "football-prediction-api.p.rapidapi.com")
                        .build();

                Response response = client.newCall(request).execute();
                String result = response.body().string();
                JSONObject jsonObject = new JSONObject(result);
                JSONObject responseObject = jsonObject.getJSONObject("data");

                Jarray_h = responseObject.getJSONArray("encounters");

                for (int i = 0; i < Jarray_h.length(); i++) {
                    JSONObject c_h = Jarray_h.getJSONObject(i);

                    String date_h = c_h.getString("start_date");
                    String league_h = c_h.getString("fulltime_result");

                    String m_r = c_h.getString("result");

                    if(m_r.equals("L")){
                        result_h = "Won";
                    }else if(m_r.equals("D")){
                        result_h = "Draw";
                    }else if(m_r.equals("W")){
                        result_h = "Lost";
                    }else{
                        result_h = (c_h.getString("result"));
                    }

                    String prediction_h = "Team " + c_h.getString("played_against") + ": " + result_h;

                    loaded.add(new TipsDetaliHomeItemParse (
                            date_h,
                            league_h,
                            prediction_h
                    ));
                }

            } catch (IOException | JSONException e) {
                // As in Content2, rows parsed before a failure are kept and shown.
                e.printStackTrace();
            }

            return null;
        }
    }

    /**
     * The body is empty, so every status message passed in, including billing errors, is dropped.
     */
    private void showToast(String message) {
    }

    /**
     * Requests head-to-head encounters with limit=10 into TipsDetaliItemParse and updates the hth
     * heading.
     */
    private class Content extends AsyncTask< Void, Void, Void > {
        private final ArrayList<TipsDetaliItemParse> loaded = new ArrayList<>();

        @Override
        protected void onPreExecute(){
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(Void aVoid){
            super.onPostExecute(aVoid);
            // Hides the bar turned on by Content2's onPreExecute.
            progressBar.setVisibility(View.GONE);

            TipsDetaliItemParse.addAll(loaded);
            TipsDetaliAdapterParse.notifyDataSetChanged();

            if (Jarray != null){
                hth.setVisibility(View.VISIBLE);
            }else{
                hth.setText("HEAD-TWO-HEAD\nThere is no analytics for these teams \uD83D\uDE14");
                hth.setVisibility(View.VISIBLE);
                hth.setGravity(Gravity.CENTER);
            }

        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                OkHttpClient client = new OkHttpClient();

                Request request = new Request.Builder()
                        .url(System.getProperty("rapidapi.base", "https://football-prediction-api.p.rapidapi.com") + "/api/v2/head-to-head/" + id + "?limit=10")
                        .get()
                        .addHeader("x-rapidapi-key", "YOUR_RAPIDAPI_KEY")
                        .addHeader("x-rapidapi-host", "football-prediction-api.p.rapidapi.com")
                        .build();

                Response response = client.newCall(request).execute();
                String result = response.body().string();
                JSONObject jsonObject = new JSONObject(result);
                JSONObject responseObject = jsonObject.getJSONObject("data");

                // Set before the loop, so a failure on a later row leaves Jarray non-null and the
                // heading unchanged while earlier rows still show.
                Jarray = responseObject.getJSONArray("encounters");

                for (int i = 0; i < Jarray.length(); i++) {
                    JSONObject c = Jarray.getJSONObject(i);

                    String home_team_d = c.getString("home_team");
                    String away_team_d = c.getString("away_team");
                    String date_d = c.getString("start_date");
                    // Unlike the home and away lists, this row carries both team names and the
                    // competition name.
                    String league_d = c.getString("competition_name");
                    String prediction_d = c.getString("fulltime_result");

                    loaded.add(new TipsDetaliItemParse (
                            home_team_d,
                            away_team_d,
                            date_d,
                            league_d,
                            prediction_d
                    ));
                }

            } catch (IOException | JSONException e) {
                e.printStackTrace();
            }

            return null;
        }
    }

}
