/*
 * Lists videos fetched from a web service, with title search, a LIVE toggle and a day picker.
 * onCreateView wires the views and starts Content, which downloads and parses the JSON off the
 * main thread and hands the items to the list the adapter shows. Both search boxes filter that
 * full list and pass a copy to the adapter. Picking a day replaces the child container with a new
 * instance of this fragment whose arguments carry the day, and that instance keeps only items
 * dated that day.
 */
package com.melnotra.sports.feeds.broadcast;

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
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melnotra.sports.R;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BroadcastFragment extends Fragment {
    /**
     * Shared with the adapter by reference: onPostExecute appends the loaded items here on the main
     * thread and notifies the adapter.
     */
    private final ArrayList<BroadcastItemParse> parseItems = new ArrayList<>();
    private BroadcastAdapterParse adapter;
    private ArrayList<BroadcastItemParse> newList;
    private ArrayList<BroadcastItemParse> newList2;
    private ProgressBar progressBar1;
    Content content;
    ToggleButton toggleButton;
    TextView video_txt;
    String post_id;
    private RecyclerView recyclerView;
    SearchView searchView;
    SearchView searchView2;
    int mYear;
    int mMonth;
    int mDay;
    int current_page;
    int total_pages;
    int pages = 1;
    JSONArray Jarray;
    public static final String TAG = "TAG";
    /**
     * Target day in "yyyy-M-d" form, without zero padding, compared against each item's date when
     * the fragment has arguments.
     */
    String sdata;
    String ssdata;
    ImageButton btn_data;
    LinearLayout head_fitler;
    CalendarView calendarView;
    LinearLayout idcalendar;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.broadcast_fragment, container, false);
        video_txt = v.findViewById(R.id.video_txt);
        recyclerView = v.findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        adapter = new BroadcastAdapterParse(parseItems, requireContext());
        recyclerView.setAdapter(adapter);
        progressBar1 = v.findViewById(R.id.progressBar12);

        //DATE PICKER
        btn_data = v.findViewById(R.id.btn_data);
        final Calendar cal = Calendar.getInstance();
        mYear = cal.get(Calendar.YEAR);
        mMonth = cal.get(Calendar.MONTH);
        mDay = cal.get(Calendar.DAY_OF_MONTH);
        // Both branches further down assign sdata again, so this value, with the day one less than
        // today's, is replaced before Content runs.
        sdata = mYear + "-" + (mMonth + 1) + "-" + (mDay - 1);
        head_fitler = v.findViewById(R.id.head_fitler);

        //show the calendar and clear the current list
        btn_data = v.findViewById(R.id.btn_data);
        // Opens the day picker and empties the list: clearing parseItems and the last search
        // result, then notifying, leaves no rows until a day is loaded. idcalendar is assigned
        // further down but is read only on a tap, after this method has returned.
        btn_data.setOnClickListener(v12 -> {
            idcalendar.setVisibility(View.VISIBLE);
            head_fitler.setVisibility(View.GONE);
            parseItems.clear();
            if (newList != null) {
                newList.clear();
            }
            recyclerView.removeAllViews();
            recyclerView.invalidate();
            adapter.notifyDataSetChanged();

        });

        //CALENDAR

        calendarView = v.findViewById(R.id.calendarView);
        long maxDate = System.currentTimeMillis() - DateUtils.SECOND_IN_MILLIS;
        idcalendar = v.findViewById(R.id.idcalendar);
        // maxDate is now minus one second, so the calendar allows up to now plus 3,599,000 ms;
        // within about an hour of local midnight the next day becomes selectable too.
        calendarView.setMaxDate(maxDate + DateUtils.HOUR_IN_MILLIS);
        // A pick builds the day string, e.g. month index 0 and day 7 give year + "-1-7", then
        // replaces the child container with a fresh instance of this fragment carrying it as
        // "ssdata"; that instance makes its own request and filters by that day.
        calendarView.setOnDateChangeListener((calendarView, year, month, dayOfMonth) -> {
            ssdata = year + "-" + (month + 1) + "-" + dayOfMonth;
            idcalendar.setVisibility(View.GONE);
            head_fitler.setVisibility(View.VISIBLE);
            BroadcastFragment fragment2 = new BroadcastFragment();
            Bundle args2 = new Bundle();
            args2.putString("ssdata", ssdata);
            fragment2.setArguments(args2);
            FragmentTransaction ft = getChildFragmentManager().beginTransaction();
            ft.replace(R.id.frag_id, fragment2);
            ft.commit();
        });

        // Without arguments sdata is today in the same unpadded form; because Content checks
        // getArguments before comparing dates, such an instance shows every item.
        Bundle bundle = this.getArguments();
        Log.d("bundle","bundle: "+bundle);
        if (bundle != null) {
            sdata = bundle.getString("ssdata", ssdata);
        } else {
            sdata = mYear + "-" + (mMonth + 1) + "-" + mDay;
        }

        //SEARCH VIEW
        searchView = v.findViewById(R.id.searchView);
        searchView.setIconifiedByDefault(false);
        searchView.setFocusable(false);
        searchView.setIconified(true);
        searchView.requestFocusFromTouch();
        searchView.setQueryHint("Search by Team Name");
        SearchView.OnQueryTextListener listener = new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Case-insensitive substring match against all loaded items, not the previous
                // result, so deleting characters widens the list again; an empty query matches
                // every item. Returning true marks the change as handled.
                newText = newText.toLowerCase();
                newList = new ArrayList<>();
                for (BroadcastItemParse parseItem : parseItems) {
                    String title = parseItem.getApi_title().toLowerCase();
                    if (title.contains(newText)) {
                        newList.add(parseItem);
                    }
                }
                adapter.setFilter(newList);
                return true;
            }
        };
        searchView.setOnQueryTextListener(listener);

        //SEARCH VIEW 2
        searchView2 = v.findViewById(R.id.searchView2);
        // Filled by the toggle below; it filters the same full list into newList2, so whichever
        // box changed last decides what the adapter shows.
        searchView2.setIconifiedByDefault(false);
        searchView2.setQueryHint("Search by Team Name");
        SearchView.OnQueryTextListener listener2 = new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                newText = newText.toLowerCase();
                newList2 = new ArrayList<>();
                for (BroadcastItemParse parseItem : parseItems) {
                    String title = parseItem.getApi_title().toLowerCase();
                    if (title.contains(newText)) {
                        newList2.add(parseItem);
                    }
                }
                adapter.setFilter(newList2);
                return true;
            }
        };
        searchView2.setOnQueryTextListener(listener2);


        toggleButton = v.findViewById(R.id.toggleButton);
        toggleButton.setOnCheckedChangeListener((compoundButton, b) -> {
            // Checked sets the query to "LIVE" and submits it, which runs listener2 and keeps
            // titles containing "live" in any case; unchecked sets an empty query, which matches
            // every item and restores the full list.
            if (compoundButton.isChecked()) {
                searchView2.setQuery("LIVE", true);
            } else {
                searchView2.setQuery("", false);
            }
        });


        content = new Content();
        content.execute();
        return v;
    }

    /**
     * Runs the request on a background thread, collecting parsed items in loaded, then adds them to
     * parseItems and refreshes the list on the main thread.
     */
    private class Content extends AsyncTask<Void, Void, Void> {
        /**
         * Filled only on the background thread and read in onPostExecute, so parseItems, which the
         * adapter reads on the main thread, is not touched during the download.
         */
        private final ArrayList<BroadcastItemParse> loaded = new ArrayList<>();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressBar1.setVisibility(View.VISIBLE);
        }

        @Override
        protected void onPostExecute(Void unused) {
            super.onPostExecute(unused);
            parseItems.addAll(loaded);
            adapter.notifyDataSetChanged();
            progressBar1.setVisibility(View.GONE);

        }

        @Override
        protected Void doInBackground(Void... voids) {
            OkHttpClient client = new OkHttpClient();
            try {
                // The request URL does not include sdata: the service takes no date.
                Log.d("sdata","sdata: "+sdata);
                // The base URL can be overridden through the "rapidapi.base" system property; the
                // host header names the default host regardless of that property.
                Request request = new Request.Builder()
                        .url(System.getProperty("rapidapi.base", "https://free-football-soccer-videos.p.rapidapi.com") + "/")
                        .get()
                        .addHeader("x-rapidapi-key", "YOUR_RAPIDAPI_KEY")
                        .addHeader("x-rapidapi-host", "free-football-soccer-videos.p.rapidapi.com")
                        .build();
                // execute blocks this background thread until the response arrives; the body is
                // then read whole as a string, whatever the status code.
                Response responses = client.newCall(request).execute();
                Log.d("responses","responses: "+responses);
                String jsonData = responses.body().string();
                Log.d("jsonData","jsonData: "+jsonData);
                // The response body must be a top-level JSON array. Any IO or JSON error is
                // logged, and items parsed before it are still shown.
                JSONArray jsonArray = new JSONArray(jsonData);
                Log.d("Jarray","Jarray: "+jsonArray);



                // Each element must be an object with "title", "embed", "thumbnail" and "date";
                // getString throws on a missing key, which ends the loop at that element.
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    String api_title = jsonObject.getString("title");
                    Log.d("api_title","api_title: "+api_title);
                    String api_embed = jsonObject.getString("embed");
                    Log.d("api_embed","api_embed: "+api_embed);
                    String api_thumbnail = jsonObject.getString("thumbnail");
                    String api_date = jsonObject.getString("date");
                    // A day picked in the calendar keeps only the videos of that day.
                    if (getArguments() != null && !sdata.equals(new SimpleDateFormat("yyyy-M-d", Locale.US).format(new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(api_date)))) {
                        continue;
                    }
                    // Replacements run in order: "T14:30:00+0000" becomes " | 14:30:00+0000", then
                    // " | 14:30 GMT"; the ":00:00" step only changes a value that still holds it,
                    // such as one with another offset.
                    String api_date_clear = api_date.replace("T"," | ").replace(":00+0000"," GMT").replace(":00:00",":00");

                    loaded.add(new BroadcastItemParse(api_title, api_embed, api_thumbnail, api_date_clear));



                }


            } catch (IOException | JSONException | ParseException e) {
                e.printStackTrace();
            }
            return null;
        }
    }
}
