/*
 * Checks the launcher's live scores against the server that AppHost starts. Today's fixtures
 * arrive over three pages requested in order, search and the live toggle filter the rows, and a
 * tap opens LivescoresDetali with its head-to-head and highlight. A failed or unknown request
 * still ends the loading. Request checks read the server's log only after a mark taken before the
 * action. Tests that hold background work run each fetch by hand to show that rows land only when
 * the main looper is idled.
 */
package com.melnotra.sports.live;

import static com.melnotra.sports.AppHost.column;
import static com.melnotra.sports.AppHost.destination;
import static com.melnotra.sports.AppHost.holdBackgroundWork;
import static com.melnotra.sports.AppHost.idle;
import static com.melnotra.sports.AppHost.launch;
import static com.melnotra.sports.AppHost.launchMain;
import static com.melnotra.sports.AppHost.launchStarted;
import static com.melnotra.sports.AppHost.loadedUrl;
import static com.melnotra.sports.AppHost.stubRequests;
import static com.melnotra.sports.AppHost.tapRow;
import static com.melnotra.sports.AppHost.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ToggleButton;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;


import com.melnotra.sports.MainActivity;
import com.melnotra.sports.R;
import com.melnotra.sports.WebViewActivityVideo;
import com.melnotra.sports.live.live.LivescoresLiveFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class LiveScoresTest {
    /**
     * Month and day have no leading zeros, the form the fixture paths use; the value is computed
     * once, when the class loads.
     */
    private static final String TODAY = new SimpleDateFormat("yyyy-M-d").format(Calendar.getInstance().getTime());

    private MainActivity main;
    private Fragment live;
    private RecyclerView list;

    /** Opens the launcher's live scores and waits until every page of today's fixtures is in. */
    private void openLiveScores() {
        main = launchMain();
        live = destination(main.getSupportFragmentManager()).getChildFragmentManager().findFragmentByTag("live");
        list = live.requireView().findViewById(R.id.recyclerView);
        waitUntil(() -> loaded(live));
    }

    /**
     * Loading counts as over when progressBar12 is GONE. DatePickersTest and BroadcastsTest use
     * this for their own fragments too, so those layouts must keep that id.
     */
    public static boolean loaded(Fragment fragment) {
        return fragment.requireView().findViewById(R.id.progressBar12).getVisibility() == View.GONE;
    }

    /**
     * Keeps the log lines for exactly that date, with the ? blocking a prefix match, and cuts each
     * to its page number: a line holding ?page=2& becomes 2. A line with no page= stays whole and
     * would then fail the comparison.
     */
    private static List<String> pagesRequested(List<String> requests, String date) {
        return requests.stream().filter(line -> line.contains("/fixtures/date/" + date + "?"))
                .map(line -> line.replaceAll(".*page=(\\d+).*", "$1")).collect(Collectors.toList());
    }

    @Test
    public void todaysFixturesLoadFromEveryPageInOrderAndStopAtTheLast() {
        int mark = stubRequests().size();
        openLiveScores();
        // No request for page 4 shows that the app stops after the last page.
        assertEquals(Arrays.asList("1", "2", "3"), pagesRequested(stubRequests().subList(mark, stubRequests().size()), TODAY));
        // Seven rows in all, three, three and one per page, appended in page order.
        assertEquals(Arrays.asList("Full Time", "LIVE", "Half Time", "LIVE", "Extra Time", "Not Started", "Not Started"),
                column(list, R.id.textView_status));
        assertEquals("Premier Division", column(list, R.id.textView_league).get(0));
        assertEquals("Northgate Rovers", column(list, R.id.local_team).get(0));
        assertEquals("Harbour City", column(list, R.id.visitor_team).get(0));
        assertEquals("2 : 1", column(list, R.id.textView_scores).get(0));
        assertEquals(Arrays.asList("90`", "67`", "45`", "12`", "98`", "0`", "0`"), column(list, R.id.textView_minute));
        String day = new SimpleDateFormat("yyyy.MM.dd").format(Calendar.getInstance().getTime());
        // This date uses dots and zero padding, and the time keeps its seconds, unlike the path
        // form in TODAY.
        assertEquals("Start of the match: " + day + " | 12:30:00 GMT", column(list, R.id.textView_date_time).get(0));
    }

    @Test
    public void searchKeepsRowsWhoseTeamsOrLeagueContainTheTextInAnyCase() {
        openLiveScores();
        SearchView search = live.requireView().findViewById(R.id.searchView);
        // HARBOUR matches two rows in different columns: Harbour City is the visitor in the first
        // row and the home team in the second.
        search.setQuery("HARBOUR", false);
        assertEquals(Arrays.asList("Northgate Rovers", "Harbour City"), column(list, R.id.local_team));
        search.setQuery("coastal", false);
        assertEquals(Arrays.asList("Westvale United", "Lakeside Wanderers"), column(list, R.id.local_team));
        search.setQuery("nobody plays here", false);
        assertEquals(Collections.emptyList(), column(list, R.id.local_team));
    }

    @Test
    public void aRowTappedRightAfterTheSearchChangedTheListOpensNothing() {
        openLiveScores();
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        ((SearchView) live.requireView().findViewById(R.id.searchView)).setQuery("coastal", false);
        // No idle runs between the filter and the click, so the list is not laid out again; the
        // stale row must start nothing.
        row.performClick();
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void eachPageReachesTheListOnTheMainThreadAndAPageThatFailsEndsTheLoading() {
        List<Runnable> held = holdBackgroundWork();
        main = launchMain();
        list = destination(main.getSupportFragmentManager()).getChildFragmentManager().findFragmentByTag("live")
                .requireView().findViewById(R.id.recyclerView);
        // The first held task is page 1 of today. It fetches on the test thread, yet the list
        // stays empty until the idle below delivers its three rows.
        held.remove(0).run();
        assertEquals(0, list.getAdapter().getItemCount());
        idle();
        assertEquals(3, list.getAdapter().getItemCount());

        String base = System.getProperty("rapidapi.base");
        // Port 1 on the local host refuses the connection, so the second held task, page 2, fails.
        System.setProperty("rapidapi.base", "http://127.0.0.1:1");
        try {
            held.remove(0).run();
        } finally {
            // Restored in finally because startStub starts no server while rapidapi.base is set,
            // so a bad address left behind would break every later test in this JVM.
            System.setProperty("rapidapi.base", base);
        }
        idle();
        assertEquals(3, list.getAdapter().getItemCount());
        // No task for page 3 was queued: a failed page ends the paging, and the three rows already
        // shown stay.
        assertEquals(Collections.emptyList(), held);
    }

    @Test
    public void liveToggleKeepsLiveRowsAndBringsAllBack() {
        openLiveScores();
        ToggleButton toggle = live.requireView().findViewById(R.id.toggleButton);
        toggle.setChecked(true);
        // Only the two LIVE rows remain; the Half Time and Extra Time rows are dropped.
        assertEquals(Arrays.asList("LIVE", "LIVE"), column(list, R.id.textView_status));
        toggle.setChecked(false);
        assertEquals(7, list.getAdapter().getItemCount());
    }

    @Test
    public void tappingAFixtureShowsItsHeadToHeadAndPlaysItsHighlight() {
        openLiveScores();
        tapRow(list, 0);
        LivescoresDetali detail = launchStarted(main, LivescoresDetali.class);
        // The hth view turning VISIBLE marks the end of the head-to-head load even when there are
        // no rows, as a later test shows.
        waitUntil(() -> detail.findViewById(R.id.hth).getVisibility() == View.VISIBLE);
        assertEquals("Full Time", ((android.widget.TextView) detail.findViewById(R.id.textView_status)).getText().toString());
        RecyclerView headToHead = detail.findViewById(R.id.recyclerView);
        assertEquals(Arrays.asList("Harbour City", "Northgate Rovers", "Harbour City"), column(headToHead, R.id.local_team_game));
        assertEquals(Arrays.asList("1 : 1", "3 : 0", "0 : 2"), column(headToHead, R.id.scores_game));

        View highlight = detail.findViewById(R.id.webView);
        assertEquals(View.VISIBLE, highlight.getVisibility());
        highlight.performClick();
        WebViewActivityVideo video = launchStarted(detail, WebViewActivityVideo.class);
        // This link also sits under the base address the server picked at start, so it came from
        // the server's highlight answer.
        assertEquals(System.getProperty("rapidapi.base") + "/video/highlight-101", loadedUrl(video));
    }

    @Test
    public void theHeadToHeadReachesItsListOnTheMainThread() {
        List<Runnable> held = holdBackgroundWork();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LivescoresDetali.class)
                .putExtra("idlocalTeam", "1").putExtra("idvisitorTeam", "2").putExtra("post_id", "101");
        LivescoresDetali detail = launch(LivescoresDetali.class, intent);
        RecyclerView headToHead = detail.findViewById(R.id.recyclerView);
        // The first held task is the head-to-head fetch; its rows reach the adapter only with the
        // idle below.
        held.remove(0).run();
        assertEquals(0, headToHead.getAdapter().getItemCount());
        idle();
        assertEquals(3, headToHead.getAdapter().getItemCount());
    }

    @Test
    public void aFixtureTheServiceDoesNotKnowHasAnEmptyHeadToHeadAndNoHighlight() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LivescoresDetali.class)
                .putExtra("idlocalTeam", "998").putExtra("idvisitorTeam", "999").putExtra("post_id", "998");
        LivescoresDetali detail = launch(LivescoresDetali.class, intent);
        waitUntil(() -> detail.findViewById(R.id.hth).getVisibility() == View.VISIBLE);
        assertEquals(0, ((RecyclerView) detail.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
        assertEquals(View.GONE, detail.findViewById(R.id.webView).getVisibility());
    }

    @Test
    public void pagingStopsAfterAFailedFirstPage() {
        main = launchMain();
        int mark = stubRequests().size();
        LivescoresLiveFragment broken = new LivescoresLiveFragment();
        Bundle args = new Bundle();
        // A day the server cannot read, with month 13, passed as the fragment's ssdata argument.
        args.putString("ssdata", "2026-13-40");
        broken.setArguments(args);
        // Added straight into the activity's content with commitNow, outside the navigation graph,
        // so only this fragment asks for that date.
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, broken).commitNow();
        waitUntil(() -> loaded(broken));
        assertEquals(0, ((RecyclerView) broken.requireView().findViewById(R.id.recyclerView)).getAdapter().getItemCount());
        // Filtering on the broken date keeps out the launcher's own requests for today. Only page
        // 1 was asked for, so a failed first page stops the paging.
        assertEquals(Collections.singletonList("1"), pagesRequested(stubRequests().subList(mark, stubRequests().size()), "2026-13-40"));
    }
}
