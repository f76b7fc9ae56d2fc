/*
 * Lists the fixtures of one date by fetching every page of the API result one after another, and
 * lets the user filter them. onCreateView picks the date from a "ssdata" argument or from today,
 * wires the calendar, the two search boxes and the live toggle, then starts Content. Each Content
 * parses one page on a background thread into its own list. Its onPostExecute appends that list to
 * the shared parseItems, refreshes the adapter and, while current_page differs from total_pages,
 * starts the next Content for pages + 1. Choosing a date does not reload this instance; it puts a
 * new LivescoresLiveFragment for that date into the child container frag_id.
 */
package com.melnotra.sports.live.live;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CalendarView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melnotra.sports.R;
import com.melnotra.sports.live.LivescoresAdapterParse;
import com.melnotra.sports.live.LivescoresItemParse;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LivescoresLiveFragment extends Fragment {

    public static final String TAG = "TAG";
    /**
     * newList2 and newList hold the results of the last query in searchView2 and searchView; each
     * is rebuilt from parseItems on every keystroke.
     */
    private ArrayList<LivescoresItemParse> newList2;
    private ArrayList<LivescoresItemParse> newList;
    private RecyclerView recyclerView;
    private LivescoresAdapterParse LivescoresAdapterParse;
    /**
     * The full, unfiltered list: the search filters read from it and the paging task appends to
     * it, both on the main thread.
     */
    private final ArrayList<LivescoresItemParse> parseItems = new ArrayList<>();
    String status, post_id, sdata, ssdata;
    private ProgressBar progressBar1;
    int mYear, mMonth, mDay;
    ImageButton btn_data;
    /**
     * Holds the running page task; onPostExecute replaces it with the task for the next page.
     */
    Content content ;
    ToggleButton toggleButton;
    JSONArray Jarray;
    LinearLayout head_fitler;
    LinearLayout idcalendar;
    CalendarView calendarView;
    /**
     * pages is the next page to request and starts at 1; current_page and total_pages come from
     * meta.pagination of the latest response, and are 0 when it brought none.
     */
    int pages=1, current_page, total_pages;
    SearchView searchView, searchView2;

    @Nullable
    @Override
    public View onCreateView(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState
    ) {
        View root = inflater.inflate(R.layout.livescores_live_fragment, container, false);
        recyclerView = root.findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        LivescoresAdapterParse = new LivescoresAdapterParse(parseItems, requireContext());
        // parseItems is handed to the adapter here, and each later change to it in this class is
        // followed by notifyDataSetChanged on the adapter.
        recyclerView.setAdapter(LivescoresAdapterParse);
        progressBar1 = root.findViewById(R.id.progressBar12);
        btn_data = root.findViewById(R.id.btn_data);
        final Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);
        head_fitler = root.findViewById(R.id.head_fitler);

        btn_data = root.findViewById(R.id.btn_data);

        // idcalendar is assigned further down in onCreateView; the lambda reads the field only
        // when clicked, which is after that assignment.
        btn_data.setOnClickListener(view -> {
            idcalendar.setVisibility(View.VISIBLE);
            head_fitler.setVisibility(View.GONE);
            // Clearing does not stop paging: a Content still running appends its page when it
            // finishes.
            parseItems.clear();
            if(newList !=null) {
                newList.clear();
            }
            recyclerView.removeAllViews();
            recyclerView.invalidate();
            LivescoresAdapterParse.notifyDataSetChanged();
        });



        calendarView = root.findViewById(R.id.calendarView);
        long now = System.currentTimeMillis() - DateUtils.SECOND_IN_MILLIS;
        idcalendar = root.findViewById(R.id.idcalendar);
        // The limit is now minus one second plus one day, so nothing after tomorrow can be picked.
        calendarView.setMaxDate(now + DateUtils.DAY_IN_MILLIS);


        calendarView.setOnDateChangeListener((calendarWidget, year, month, dayOfMonth) -> {

            // CalendarView months count from 0 and nothing is zero-padded, so month 0 and day 9
            // end the string in "-1-9".
            ssdata = year + "-" + (month + 1) + "-" + dayOfMonth;

            idcalendar.setVisibility(View.GONE);
            head_fitler.setVisibility(View.VISIBLE);
            // The new child reads "ssdata" in its own onCreateView and loads that date; the
            // replace is not added to the back stack, so Back does not return to the previous
            // date.
            Fragment fragment = new LivescoresLiveFragment();
            Bundle bundle1 = new Bundle();
            bundle1.putString("ssdata", ssdata);
            fragment.setArguments(bundle1);
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            transaction.replace(R.id.frag_id, fragment);
            transaction.commit();

        });

        Bundle bundle = this.getArguments();
        Log.d( "bundle", "bundle: " + bundle);

        if (bundle != null) {

            // If the key is missing, the fallback is this instance's ssdata field, which is still
            // null while onCreateView runs, so sdata would be null.
            sdata = bundle.getString("ssdata", ssdata);

        } else {
            // Same unpadded year-month-day form as the calendar path, with the zero-based
            // Calendar.MONTH corrected by + 1.
            sdata = mYear + "-" + (mMonth + 1) + "-" + mDay;
        }


        searchView = root.findViewById(R.id.searchView);
        searchView.setIconifiedByDefault(false);
        searchView.setFocusable(false);
        searchView.setIconified(true);
        searchView.setQueryHint("Team Name, League");

        SearchView.OnQueryTextListener onQueryTextListener = new SearchView.OnQueryTextListener()
        {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Matching is a case-insensitive substring test against either team name or the
                // league, and an empty query matches every item because every string contains "".
                newText =  newText.toLowerCase();
                newList = new ArrayList<>();
                // Always filters the full parseItems, so this query replaces whatever searchView2
                // had filtered instead of narrowing it.
                for (LivescoresItemParse livescores: parseItems) {
                    String lowername1 = livescores.getLocalTeamName().toLowerCase();
                    String lowername2 = livescores.getVisitorTeamName().toLowerCase();
                    String lowername3 = livescores.getLeague().toLowerCase();
                    if (lowername1.contains(newText) || lowername2.contains(newText) || lowername3.contains(newText)) {
                        newList.add(livescores);
                    }
                }
                LivescoresAdapterParse.setFilter(newList);
                // Returning true tells SearchView that this listener handled the change.
                return true;
            }
        };

        searchView.setOnQueryTextListener(onQueryTextListener);


        searchView2 = root.findViewById(R.id.searchView2);
        searchView2.setIconifiedByDefault(false);
        searchView2.setQueryHint("Search by team name or league");

        SearchView.OnQueryTextListener onQueryTextListener2 = new SearchView.OnQueryTextListener()
        {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                newText =  newText.toLowerCase();
                newList2 = new ArrayList<>();
                for (LivescoresItemParse livescores: parseItems) {
                    // Matches only the status text, which doInBackground has already rewritten, so
                    // a code like NS must be searched by its expanded words, such as "not
                    // started".
                    String lowername = livescores.getStatus().toLowerCase();
                    if (lowername.contains(newText)) {
                        newList2.add(livescores);
                    }
                }
                LivescoresAdapterParse.setFilter(newList2);
                return true;
            }
        };

        searchView2.setOnQueryTextListener(onQueryTextListener2);

        toggleButton = root.findViewById(R.id.toggleButton);

        toggleButton.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                // Submitting "LIVE" runs onQueryTextChange of searchView2, which lowercases it and
                // keeps items whose getStatus contains "live"; unchecking sets an empty query,
                // which matches every item.
                searchView2.setQuery("LIVE", true);
            } else {
                // The toggle is disabled
                searchView2.setQuery("", false);
            }
        });

        content = new Content();

        content.execute();

        return root;
    }

    private class Content extends AsyncTask<Void, Void, Void> {
        /**
         * Filled on the background thread and handed over in onPostExecute on the main thread, so
         * parseItems changes only on the main thread.
         */
        private final ArrayList<LivescoresItemParse> loaded = new ArrayList<>();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressBar1.setVisibility(View.VISIBLE);
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Appends instead of replacing, so the list grows by one page for each finished task.
            parseItems.addAll(loaded);
            LivescoresAdapterParse.notifyDataSetChanged();
            progressBar1.setVisibility(View.GONE);
            // Keep loading the following page until the last one is reached
            if (current_page!=total_pages) {
                // Each page starts only after the previous one's onPostExecute, so pages load one
                // at a time in order. A failed request leaves current_page and total_pages at 0,
                // so loading stops, on the first page and on any later one; a fixture that fails
                // to parse leaves the page's counts, and the next page is still loaded.
                pages = pages +1;
                // An AsyncTask instance can be executed only once, so each page needs a fresh
                // Content.
                content = new Content();

                content.execute();
            }
        }

        @Override
        protected Void doInBackground(Void... params) {

            try {
                // Reset before anything can fail; both fields are shared with onPostExecute, which
                // reads them after this method returns.
                current_page = total_pages = 0;
                Log.d( "sdata", "sdata: " + sdata);
                OkHttpClient client = new OkHttpClient();

                // pages selects the page, so pages 3 ends the URL in "&page=3"; times are
                // requested in the Europe/London zone.
                Request request = new Request.Builder()
                        .url(System.getProperty("rapidapi.base", "https://football-pro.p.rapidapi.com") + "/api/v2.0/fixtures/date/" + sdata + "?include=localTeam%2CvisitorTeam%2Cleague&tz=Europe%2FLondon&page="+pages)
                        .get()
                        .addHeader("x-rapidapi-key", "YOUR_RAPIDAPI_KEY")
                        .addHeader("x-rapidapi-host", "football-pro.p.rapidapi.com")
                        .build();


                Response response = client.newCall(request).execute();

                String jsonData = response.body().string();

                JSONObject  jsonMainNode  = new JSONObject(jsonData);
                Log.d("jsonData", "jsonData: " + jsonData);
                // A missing meta or pagination object throws JSONException before any fixture is
                // read, so that page adds no items.
                JSONObject jsonMetaNode = jsonMainNode.getJSONObject("meta");
                JSONObject jsonPagination = jsonMetaNode.getJSONObject("pagination");
                current_page = jsonPagination.getInt( "current_page");
                total_pages = jsonPagination.getInt( "total_pages");


                Log.d( "Jarray_pagination", "Jarray_pagination: " + total_pages);
                Jarray = jsonMainNode.getJSONArray("data");

                Log.d("JarrayJarray", "Jarray: " + Jarray);

                for (int i = 0; i < Jarray.length(); i++) {

                    JSONObject object1 = Jarray.getJSONObject(i);

                    JSONObject object2 = object1.getJSONObject("time");

                    JSONObject object3 = object1.getJSONObject("league");
                    JSONObject object3_1 = object3.getJSONObject("data");

                    String league = object3_1.getString("name");
                    Log.d( "league", "league: " + league);

                    // Each replace swaps every occurrence of its code, in this order, so "HT"
                    // becomes "Half Time"; other statuses pass through unchanged unless they
                    // contain one of these codes.
                    status = object2.getString("status").replace("NS", "Not Started").replace("HT", "Half Time").replace("FT", "Full Time").replace("ET", "Extra Time");

                    JSONObject object4 = object1.getJSONObject("localTeam");
                    JSONObject object4_1 = object4.getJSONObject("data");
                    String localTeamName = object4_1.getString("name");

                    Log.d( "localTeamName", "localTeamName: " + localTeamName);

                    JSONObject object5 = object1.getJSONObject("visitorTeam");
                    JSONObject object5_2 = object5.getJSONObject("data");
                    String visitorTeamName = object5_2.getString("name");

                    Log.d( "visitorTeamName", "visitorTeamName: " + visitorTeamName);

                    JSONObject object6 = object1.getJSONObject("scores");
                    // Local score first, then visitor, so scores 2 and 1 give "2 : 1".
                    String scores = object6.getString("localteam_score") + " : " + object6.getString("visitorteam_score");
                    Log.d( "scores", "scores: " + scores);

                    // A JSON null minute is read as the text "null" and shown as "0`"; minute 45
                    // gives "45`".
                    String minute = object2.getString("minute").replace("null", "0") + "`";

                    Log.d( "minute", "minute: " + minute);

                    JSONObject object7 = object2.getJSONObject("starting_at");

                    // Every "-" becomes "." and every space becomes " | ", then " GMT" is
                    // appended.
                    String dateTime = "Start of the match: " + object7.getString("date_time").replace("-", ".").replace(" ", " | ") + " GMT";

                    Log.d( "dateTime", "dateTime: " + dateTime);

                    String localTeamLogo = object4_1.getString("logo_path");

                    Log.d( "localTeamLogo", "localTeamLogo: " + localTeamLogo);

                    String visitorTeamLogo = object5_2.getString("logo_path");

                    Log.d( "visitorTeamLogo", "visitorTeamLogo: " + visitorTeamLogo);

                    String localTeam_id = object4_1.getString("id");

                    Log.d( "localTeamLogo", "localTeamLogo: " + localTeamLogo);

                    String visitorTeam_id = object5_2.getString("id");

                    Log.d( "visitorTeamLogo", "visitorTeamLogo: " + visitorTeamLogo);

                    // post_id is a shared field overwritten for each fixture; each item gets the
                    // value read for its own fixture.
                    post_id = object1.getString("id");

                    Log.d( "post_id", "post_id: " + post_id);

                    // Items are only appended, here and then to parseItems in onPostExecute, so
                    // parseItems accumulates the fixtures of every page loaded.
                    loaded.add(new LivescoresItemParse(league, status, localTeamName, visitorTeamName, scores, minute, dateTime, localTeamLogo, visitorTeamLogo,localTeam_id,visitorTeam_id, post_id));

                }


            } catch (IOException | JSONException e) {
                // The try wraps the whole loop, so one fixture missing a field stops the rest of
                // that page; items added before it still reach parseItems.
                e.printStackTrace();

            }
            return null;
        }
    }

}
