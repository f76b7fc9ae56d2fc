/*
 * Fetches the fixtures for one date from the football API, then the highlights of one fixture, but
 * does not display either result. onCreateView builds the date string sdata from the arguments or
 * from today, wires the calendar button and then starts Content. Content's doInBackground runs
 * both requests in order on a background thread, because the second URL needs the post_id taken
 * from the first response. The results stay only in the fields post_id and video_id, while
 * onPreExecute and onPostExecute show and hide the progress bar around the work.
 */
package com.melnotra.sports.live.data;

import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melnotra.sports.R;
import com.melnotra.sports.live.CalendarFragment;
import com.melnotra.sports.live.live.LivescoresLiveFragment;

import java.io.IOException;
import java.util.Calendar;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LivescoresDataFragment extends Fragment {

    public static final String TAG = "TAG";
    private RecyclerView recyclerView;
    OkHttpClient client_tv;
    Request request_tv;

    /**
     * sdata is the date placed in the fixtures URL; post_id and video_id are written by Content on
     * its background thread.
     */
    String title1, tb_btn, post_id, video_id, sdata, cdata2, cdata, sdata2;
    private ProgressBar progressBar1;
    int mYear, mMonth, mDay;

    Button btn_data;
    @Nullable
    @Override
    public View onCreateView(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState
    ) {

        View root = inflater.inflate(R.layout.livescores_data_fragment, container, false);
        recyclerView = root.findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        progressBar1 = root.findViewById(R.id.progressBar12);
        btn_data = root.findViewById(R.id.btn_data);

        final Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);

        Bundle bundle = this.getArguments();
        if (bundle != null) {

            // With arguments present, sdata comes from the "cdata" key; when that key is missing,
            // the fallback is the field cdata, which is null unless something sets it.
            sdata = bundle.getString("cdata",  cdata);
            sdata2 = bundle.getString("cdata2",  cdata2);

        } else {
            // Calendar.MONTH counts from 0, hence the + 1, and no part is zero-padded, so month
            // index 2 and day 5 end the string in "-3-5".
            sdata = mYear + "-" + (mMonth + 1) + "-" + mDay;
        }

        Log.d( "cdata", "cdata: " + cdata);
        Log.d( "sdata", "sdata: " + sdata);

        btn_data.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                CalendarFragment fragment = new CalendarFragment();

                // The child fragment manager puts the calendar inside this fragment's own
                // idcalendar container, and the back-stack entry lets Back remove it again.
                FragmentTransaction transaction = LivescoresDataFragment.this.getChildFragmentManager().beginTransaction();

                transaction.replace(R.id.idcalendar,fragment).addToBackStack(LivescoresLiveFragment.class.getSimpleName()).commit();

            }
        });

        // Started only after sdata is set, because doInBackground reads sdata when it builds the
        // URL.
        new Content().execute();

        return root;
    }

    private class Content extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressBar1.setVisibility(View.VISIBLE);
            progressBar1.startAnimation(AnimationUtils.loadAnimation(requireContext(), android.R.anim.fade_in));
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Runs on the main thread after doInBackground returns, including after a caught
            // IOException or JSONException, so a failed load still hides the bar.
            progressBar1.setVisibility(View.GONE);

        }

        @Override
        protected Void doInBackground(Void... params) {

            try {
                Log.d( "sdata", "sdata: " + sdata);
                OkHttpClient client = new OkHttpClient();

                // The base URL can be overridden by the rapidapi.base system property, and this
                // request asks for page 2 of the fixtures for sdata.
                Request request = new Request.Builder()
                        .url(System.getProperty("rapidapi.base", "https://football-pro.p.rapidapi.com") + "/api/v2.0/fixtures/date/" + sdata + "?include=localTeam%2CvisitorTeam%2Cleague&tz=Europe%2FMoscow&page=2")
                        .get()
                        .addHeader("x-rapidapi-key", "YOUR_RAPIDAPI_KEY")
                        .addHeader("x-rapidapi-host", "football-pro.p.rapidapi.com")
                        .build();

                Response response = client.newCall(request).execute();

                // The request is sent a second time; if that succeeds, the first response is
                // closed and replaced, and if it throws, the first response is kept and parsed.
                try {
                    Response repeated = client.newCall(request).execute();
                    response.close();
                    response = repeated;
                } catch (IOException e) {
                    e.printStackTrace();
                }

                String jsonData = response.body().string();

                JSONObject object = new JSONObject(jsonData);
                // A body without a data array throws JSONException here, which jumps to the outer
                // catch and skips the highlights request.
                JSONArray Jarray = object.getJSONArray("data");
                Log.d("JarrayJarray", "Jarray: " + Jarray);

                // Keeps the id of the last fixture in the list
                for (int i = 0; i < Jarray.length(); i++) {

                    JSONObject object1 = Jarray.getJSONObject(i);

                    // Overwritten on each pass, so only the last fixture's id survives, and an
                    // empty array leaves post_id unchanged.
                    post_id = object1.getString("id");

                    Log.d( "post_id", "post_id: " + post_id);

                }

                client_tv = new OkHttpClient();

                request_tv = new Request.Builder()
                        .url(System.getProperty("rapidapi.base", "https://football-pro.p.rapidapi.com") + "/api/v2.0/highlights/fixture/" +post_id + "?tz=Europe%2FLondon")
                        .get()
                        .addHeader("x-rapidapi-key", "YOUR_RAPIDAPI_KEY")
                        .addHeader("x-rapidapi-host", "football-pro.p.rapidapi.com")
                        .build();

                Response response_tv = client_tv.newCall(request_tv).execute();

                // Same send-twice pattern as the fixtures request: the repeat replaces the first
                // response only if it succeeds.
                try {
                    Response repeated = client_tv.newCall(request_tv).execute();
                    response_tv.close();
                    response_tv = repeated;
                } catch (IOException e) {
                    e.printStackTrace();
                }

                String jsonData_tv = response_tv.body().string();

                JSONObject object_tv = new JSONObject(jsonData_tv);
                JSONArray Jarray_tv = object_tv.getJSONArray("data");
                Log.d("JarrayJarray_tv", "Jarray: " + Jarray_tv);

                for (int i = 0; i < Jarray_tv.length(); i++) {

                    JSONObject object1 = Jarray_tv.getJSONObject(i);


                    // Overwritten on each pass, so video_id ends up holding the location of the
                    // last highlight in the array.
                    video_id = object1.getString("location");

                }

            } catch (IOException | JSONException e) {
                e.printStackTrace();
            }
            return null;
        }
    }
}
