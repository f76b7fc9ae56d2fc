/*
 * Lists prediction tips for one betting market and one day, fetched with OkHttp from a REST
 * prediction service, and shows last-30-days statistics for that market above them. The market
 * comes from the arguments, and so does the optional ssdata date; without a date, today is used.
 * onCreateView starts two AsyncTasks: Content fills parseItems for the adapter, and Content1 fills
 * the four stats strings. A search box filters the loaded list by team or league. Picking a new
 * date loads a fresh VipFragment into a child container, and the Back key brings back a
 * VipCheckFragment.
 */
package com.melnotra.sports.tips.vip_tips;

import android.app.DatePickerDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.CalendarView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melnotra.sports.R;
import com.melnotra.sports.tips.TipsAdapterParse;
import com.melnotra.sports.tips.TipsItemParse;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VipFragment extends Fragment {
    public static final String TAG = "TAG";
    /**
     * Adapter over parseItems. Searching swaps in a filtered list through setFilter, while
     * parseItems keeps the full result.
     */
    private TipsAdapterParse TipsAdapterParse;
    private RecyclerView recyclerView;
    /**
     * Full list for the current date and market. Only Content.onPostExecute adds to it, on the UI
     * thread, and the date button clears it.
     */
    private ArrayList<TipsItemParse> parseItems = new ArrayList<>();
    /**
     * Result of the last search, rebuilt on every query change; it stays null until the first
     * query.
     */
    private ArrayList<TipsItemParse> newList;
    private TextView total;
    private TextView won;
    private TextView lost;
    private TextView postponed;
    private ProgressBar progressBar;
    SearchView searchView;
    CalendarView calendarView;
    ImageButton btn_data;
    /**
     * Today's date from the device calendar, with a zero-based month. It is used when no ssdata
     * argument is given.
     */
    int mYear, mMonth, mDay;
    /**
     * market and ssdata come from the arguments, and sdata is the date actually sent. Content1
     * writes the four s-prefixed stats strings in the background and shows them in its
     * onPostExecute.
     */
    String market, sdata, ssdata, stotal, swon, slost, spostponed;
    LinearLayout head_fitler;
    LinearLayout idcalendar;
    private DatePickerDialog.OnDateSetListener mDateSetListener;

    public VipFragment(){

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View root = inflater.inflate(R.layout.tips_free_fragment, container, false);

        recyclerView = root.findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        TipsAdapterParse = new TipsAdapterParse(parseItems, requireContext());
        recyclerView.setAdapter(TipsAdapterParse);

        searchView = root.findViewById(R.id.searchView);
        searchView.setIconifiedByDefault(false);
        searchView.setFocusable(false);
        searchView.setIconified(true);
        searchView.setQueryHint("Search by team name or league");
        SearchView.OnQueryTextListener queryTextListener = new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(String newText) {
                // Team and league are both compared in lower case, so matching ignores case. An
                // empty query keeps every item, because every string contains the empty string.
                String pesquisas = newText.toLowerCase();
                newList = new ArrayList<>();
                for(TipsItemParse item : parseItems) {
                    String nome = item.getTeam().toLowerCase();
                    String getleague = item.getLeague().toLowerCase();
                    if (nome.contains(pesquisas) ||
                            getleague.contains(pesquisas)) {
                        newList.add(item);
                    }
                }
                TipsAdapterParse.setFilter(newList);
                return true;
            }

            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false leaves submission to the SearchView's default handling;
                // filtering already happens as the text changes.
                return false;
            }
        };
        searchView.setOnQueryTextListener(queryTextListener);

        total = root.findViewById(R.id.total);
        won = root.findViewById(R.id.won);
        lost = root.findViewById(R.id.lost);
        postponed = root.findViewById(R.id.postponed);

        progressBar = root.findViewById(R.id.progressBar);
        progressBar.setVisibility(View.VISIBLE);

        head_fitler = root.findViewById(R.id.head_fitler);


        idcalendar = root.findViewById(R.id.idcalendar);

        final Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);

        btn_data = root.findViewById(R.id.btn_data);

        btn_data.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows the calendar and empties both lists and the adapter, so old tips are
                // hidden while a new date is picked. No new request starts until a date is chosen.
                idcalendar.setVisibility(View.VISIBLE);
                head_fitler.setVisibility(View.GONE);
                parseItems.clear();
                if (newList != null) {
                    newList.clear();
                }
                recyclerView.removeAllViews();
                recyclerView.invalidate();
                TipsAdapterParse.notifyDataSetChanged();
            }
        });

        calendarView = root.findViewById(R.id.calendarView);

        // One second before now. With a day added, the latest selectable date is just under 24
        // hours ahead.
        long mainDate = System.currentTimeMillis()  - DateUtils.SECOND_IN_MILLIS;

        idcalendar = root.findViewById(R.id.idcalendar);

        calendarView.setMaxDate(mainDate + DateUtils.DAY_IN_MILLIS);

        // Picking a date puts a new VipFragment, with that date and the same market, into frag_id
        // of this fragment's child manager, with no back stack entry.
        calendarView.setOnDateChangeListener((view, year, month, dayOfMonth) -> {

            // The month is zero-based, hence the +1, and no part is zero-padded: year Y, month
            // index 0 and day 5 give "Y-1-5".
            ssdata = year+"-"+(month+1)+"-"+dayOfMonth;

            idcalendar.setVisibility(View.GONE);
            head_fitler.setVisibility(View.VISIBLE);

            VipFragment fragment = new VipFragment();
            Bundle bundle = new Bundle();
            bundle.putString("ssdata", ssdata);
            bundle.putString("market", market);
            fragment.setArguments(bundle);
            FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
            fragmentTransaction.replace(R.id.frag_id, fragment);
            fragmentTransaction.commit();
        });




        // getArguments must not be null; VipCheckFragment and the date picker both set arguments.
        // The fallbacks are the fields' current values, which are null on a fresh fragment.
        market = getArguments().getString("market", market);

        ssdata = getArguments().getString("ssdata", ssdata);

        // Without an ssdata argument, the request uses today's date, built in the same unpadded
        // format as the picker's.
        if (ssdata != null) {
            sdata = getArguments().getString("ssdata", ssdata);
        } else {
            sdata = (mYear+"-"+(mMonth+1)+"-"+mDay);
        }

        // The two tasks run independently, and whichever finishes first hides the progress bar.
        new Content().execute();
        new Content1().execute();


        return root;
    }



    /**
     * Fetches the predictions for sdata and market and turns each entry of the data array into a
     * TipsItemParse.
     */
    private class Content extends AsyncTask<Void, Void, Void> {
        /**
         * Filled on the background thread and merged into parseItems only in onPostExecute, so the
         * adapter's list is never touched off the UI thread.
         */
        private final ArrayList<TipsItemParse> loaded = new ArrayList<>();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            progressBar.setVisibility(View.VISIBLE);
            progressBar.startAnimation(AnimationUtils.loadAnimation(requireContext(), android.R.anim.fade_in));
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            progressBar.setVisibility(View.GONE);
            // After a failure, loaded still holds the items parsed before the error, so a partial
            // list can appear.
            parseItems.addAll(loaded);
            TipsAdapterParse.notifyDataSetChanged();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {

                OkHttpClient client = new OkHttpClient();
                Request request = new Request.Builder()
                        .url(System.getProperty("rapidapi.base", "https://football-prediction-api.p.rapidapi.com") + "/api/v2/predictions?iso_date="+sdata+"&market="+market)
                        .get()
                        .addHeader("x-rapidapi-key", "YOUR_RAPIDAPI_KEY")
                        .addHeader("x-rapidapi-host", "football-prediction-api.p.rapidapi.com")
                        .build();

                // The call runs synchronously, which is why it sits in doInBackground. A network
                // failure throws IOException and skips the parsing.
                Response response = client.newCall(request).execute();

                String jsonData = response.body().string();

                // The body must be a JSON object holding a data array; anything else throws
                // JSONException, which is caught below.
                JSONObject Jobject = new JSONObject(jsonData);
                JSONArray Jarray = Jobject.getJSONArray("data");

                // Each field gets a label prefix. A start_date shaped YYYY-MM-DDTHH:00:00 becomes
                // "YYYY.MM.DD | HH:00 GMT", while a time with nonzero minutes keeps its seconds.
                for (int i = 0; i < Jarray.length(); i++) {
                    JSONObject object = Jarray.getJSONObject(i);

                    //get teams
                    String team = object.getString("home_team") + " \u2014 " + object.getString("away_team");

                    //get country
                    String country = "Country: " + object.getString("competition_cluster");

                    //get date
                    String date = "Date: " + object.getString("start_date").replace("T", " | ").replace(":00:00", ":00").replace("-", ".") + " GMT";

                    //get federation
                    String federation = "Federation: " + object.getString("federation");

                    //get league
                    String league = "League: " + object.getString("competition_name");

                    //get Odd
                    JSONObject odds = object.getJSONObject("odds");
                    String prediction = object.getString("prediction");
                    // The prediction value is also the key into odds, so prediction "1" reads
                    // odds["1"]. A prediction with no matching odds key throws JSONException,
                    // which stops the loop.
                    String odd = "Odd: " + odds.getString(prediction) + "\n\nBet: " + prediction;

                    // get id
                    String id = object.getString("id");
                    Log.d("idid", "id: " + id);

                    loaded.add(new TipsItemParse(team, country, date, federation, league, odd, id));
                }

            } catch (IOException | JSONException e) {
                // Errors are only printed; onPostExecute still runs and shows whatever was loaded.
                e.printStackTrace();
            }
            return null;
        }
    }

    /**
     * Fetches the market's performance stats, with no date sent, and fills the four stats strings.
     */
    private class Content1 extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);
            progressBar.startAnimation(AnimationUtils.loadAnimation(requireContext(), android.R.anim.fade_in));

        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // If the request failed, the strings keep their earlier values, which are null on a
            // first load, and the text views are set to those.
            progressBar.setVisibility(View.GONE);
            TipsAdapterParse.notifyDataSetChanged();

            total.setText(stotal);
            won.setText(swon);
            lost.setText(slost);
            postponed.setText(spostponed);
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {

                OkHttpClient client = new OkHttpClient();
                Log.d("client1", "client1: " + client);

                Request request = new Request.Builder()
                        .url(System.getProperty("rapidapi.base", "https://football-prediction-api.p.rapidapi.com") + "/api/v2/performance-stats?market=" + market)
                        .get()
                        .addHeader("x-rapidapi-key", "YOUR_RAPIDAPI_KEY")
                        .addHeader("x-rapidapi-host", "football-prediction-api.p.rapidapi.com")
                        .build();

                // only the URL is logged so the API key header stays out of the log
                Log.d("request1", "request1: " + request.url());
                Response responses = client.newCall(request).execute();
                Log.d("responses1", "responses1: " + responses);

                // The same request is sent a second time, and the second response replaces the
                // first, which is closed. If the second call throws, the first response is read
                // instead.
                try {
                    Response repeated = client.newCall(request).execute();
                    responses.close();
                    responses = repeated;
                } catch (IOException e) {
                    e.printStackTrace();
                }

                String jsonData = responses.body().string();

                Log.d("jsonData1", "jsonData1: " + jsonData);
                JSONObject Jobject = new JSONObject(jsonData);
                Log.d("Jobject1", "Jobject1: " + Jobject);

                // Expects data.details.last_30_days to hold total, won, lost and postponed. The
                // leading spaces in the last three labels separate them in the text.
                JSONObject details = Jobject.getJSONObject("data").getJSONObject("details").getJSONObject("last_30_days");
                stotal = "Total: " + details.getString("total");
                swon = "   Won: " + details.getString("won");
                slost = "   Lost: " + details.getString("lost");
                spostponed = "   Postponed: " + details.getString("postponed");

            } catch (IOException | JSONException e) {
                e.printStackTrace();
            }
            return null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Returns early when there is no view, since the key listener is attached to the view.
        if (getView() == null) {
            return;
        }

        // The root view must be focusable and focused to receive key events such as Back.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();

        View.OnKeyListener keyListener = new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the release of Back is handled, so a press and release do not both trigger
                // the swap; every other key passes through.
                if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                    // Back puts a new VipCheckFragment into frag_id of this fragment's child
                    // manager, adds a back stack entry and consumes the event.
                    VipCheckFragment fragment = new VipCheckFragment();
                    FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
                    fragmentTransaction.replace(R.id.frag_id, fragment).addToBackStack(VipCheckFragment.class.getSimpleName()).commit();

                    return true;
                }
                return false;
            }
        };

        getView().setOnKeyListener(keyListener);
    }

}
