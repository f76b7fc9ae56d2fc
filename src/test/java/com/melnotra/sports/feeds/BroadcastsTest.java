/*
 * Checks the broadcast list on the feeds tab: the titles and date text of the five videos the test
 * server returns, the two search boxes and the live toggle, tapping a video, and that fetched
 * videos reach the adapter only once the main looper runs. openBroadcasts is shared with
 * DatePickersTest. open also keeps the launcher and the list in fields for the later checks.
 */
package com.melnotra.sports.feeds;

import static com.melnotra.sports.AppHost.column;
import static com.melnotra.sports.AppHost.destination;
import static com.melnotra.sports.AppHost.holdBackgroundWork;
import static com.melnotra.sports.AppHost.idle;
import static com.melnotra.sports.AppHost.launchMain;
import static com.melnotra.sports.AppHost.launchStarted;
import static com.melnotra.sports.AppHost.loadedUrl;
import static com.melnotra.sports.AppHost.tapRow;
import static com.melnotra.sports.AppHost.waitUntil;
import static com.melnotra.sports.live.LiveScoresTest.loaded;
import static org.junit.Assert.assertEquals;

import android.widget.ToggleButton;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.melnotra.sports.MainActivity;
import com.melnotra.sports.R;
import com.melnotra.sports.WebViewActivityVideo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BroadcastsTest {
    private MainActivity main;
    private RecyclerView list;

    /** Opens the feeds from the launcher and waits for the broadcast list; returns its fragment. */
    public static Fragment openBroadcasts(MainActivity main) {
        ((BottomNavigationView) main.findViewById(R.id.bottomNavigationView)).setSelectedItemId(R.id.feedsAllFragment);
        idle();
        // Two nested lookups: the launcher's nav host shows the feeds fragment, whose own nav host
        // shows the broadcast list.
        Fragment broadcasts = destination(destination(main.getSupportFragmentManager()).getChildFragmentManager());
        waitUntil(() -> loaded(broadcasts));
        return broadcasts;
    }

    private Fragment open() {
        main = launchMain();
        Fragment broadcasts = openBroadcasts(main);
        list = broadcasts.requireView().findViewById(R.id.recyclerView);
        return broadcasts;
    }

    @Test
    public void listsTheVideosWithTitleAndRewrittenDate() {
        open();
        assertEquals(Arrays.asList("Live: Lakeside Wanderers - Redcliff Rangers", "LIVE: Eastfield Athletic - Millbrook Town",
                "Northgate Rovers - Harbour City", "Redcliff Rangers - Westvale United", "Millbrook Town - Northgate Rovers"),
                column(list, R.id.api_title));
        // Unlike the fixture paths, this date pads month and day with zeros.
        String today = new SimpleDateFormat("yyyy-MM-dd").format(Calendar.getInstance().getTime());
        assertEquals(today + " | 15:30 GMT", column(list, R.id.api_date_clear).get(0));
    }

    @Test
    public void bothSearchBoxesAndTheLiveToggleFilterTitlesInAnyCase() {
        Fragment broadcasts = open();
        ((SearchView) broadcasts.requireView().findViewById(R.id.searchView)).setQuery("NORTHGATE", false);
        assertEquals(Arrays.asList("Northgate Rovers - Harbour City", "Millbrook Town - Northgate Rovers"), column(list, R.id.api_title));
        SearchView second = broadcasts.requireView().findViewById(R.id.searchView2);
        // Only two titles contain redcliff, and neither contains northgate. A count of 2 therefore
        // shows that the second box replaces the first box's filter rather than narrowing it
        // further.
        second.setQuery("redcliff", false);
        assertEquals(2, list.getAdapter().getItemCount());
        // Clearing the second box brings back all five rows, even though the first box still says
        // NORTHGATE.
        second.setQuery("", false);
        assertEquals(5, list.getAdapter().getItemCount());

        ToggleButton toggle = broadcasts.requireView().findViewById(R.id.toggleButton);
        // The toggle keeps the two titles marked live, whatever their case.
        toggle.setChecked(true);
        assertEquals(Arrays.asList("Live: Lakeside Wanderers - Redcliff Rangers", "LIVE: Eastfield Athletic - Millbrook Town"),
                column(list, R.id.api_title));
        toggle.setChecked(false);
        assertEquals(5, list.getAdapter().getItemCount());
    }

    @Test
    public void tappingAVideoPlaysItsLink() {
        open();
        tapRow(list, 0);
        WebViewActivityVideo video = launchStarted(main, WebViewActivityVideo.class);
        // The server picks its port at start, so a link under rapidapi.base can only have come
        // from its response.
        assertEquals(System.getProperty("rapidapi.base") + "/video/3", loadedUrl(video));
    }

    @Test
    public void theVideosReachTheListOnTheMainThread() {
        List<Runnable> held = holdBackgroundWork();
        main = launchMain();
        // The launcher's own live-score tasks are dropped, so the first held task is the broadcast
        // load started by the tab switch.
        held.clear();
        ((BottomNavigationView) main.findViewById(R.id.bottomNavigationView)).setSelectedItemId(R.id.feedsAllFragment);
        idle();
        list = destination(destination(main.getSupportFragmentManager()).getChildFragmentManager())
                .requireView().findViewById(R.id.recyclerView);
        held.remove(0).run();
        // Running the task on the test thread fetches the videos, but the adapter still has none;
        // the idle below delivers them on the main looper.
        assertEquals(0, list.getAdapter().getItemCount());
        idle();
        assertEquals(5, list.getAdapter().getItemCount());
    }
}
