/*
 * Robolectric tests for the tips screens: the subscription gate an unpaid user reaches from the
 * main bottom navigation, VipFragment's market list with its totals, search and back behaviour,
 * and TipsDetali's head-to-head, home and away lists. Screens are started and driven through
 * AppHost helpers, with idle() and waitUntil() used to let posted and background work finish
 * before asserting. openVipTips opens a market the same way VipActivity's market buttons do.
 * waitForTheThreeLists is the common wait before any detail assertion.
 */
package com.melnotra.sports.tips;

import static com.melnotra.sports.AppHost.column;
import static com.melnotra.sports.AppHost.destination;
import static com.melnotra.sports.AppHost.holdBackgroundWork;
import static com.melnotra.sports.AppHost.idle;
import static com.melnotra.sports.AppHost.launch;
import static com.melnotra.sports.AppHost.launchMain;
import static com.melnotra.sports.AppHost.launchStarted;
import static com.melnotra.sports.AppHost.tapRow;
import static com.melnotra.sports.AppHost.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.melnotra.sports.MainActivity;
import com.melnotra.sports.R;
import com.melnotra.sports.tips.vip_tips.VipActivity;
import com.melnotra.sports.tips.vip_tips.VipCheckFragment;
import com.melnotra.sports.tips.vip_tips.VipFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class TipsTest {

    /**
     * Casts straight to TextView. An id missing from root gives a NullPointerException, and a view
     * of another type gives a ClassCastException, so the test fails at the lookup.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Waits until TipsDetali has shown its head-to-head, home and away lists or their missing texts. */
    private static void waitForTheThreeLists(View root) {
        // All three headers must be visible in the same check. Each becomes visible whether its
        // list loaded or its missing text was set, so this one wait serves both the data case and
        // the unknown-tip case.
        waitUntil(() -> root.findViewById(R.id.hth).getVisibility() == View.VISIBLE
                && root.findViewById(R.id.htl).getVisibility() == View.VISIBLE
                && root.findViewById(R.id.atl).getVisibility() == View.VISIBLE);
    }

    /**
     * Behind the gate: opens VipFragment for market in VipActivity's VipCheckFragment, the way its
     * market buttons do, and waits for the tips and the market's stats.
     */
    public static VipFragment openVipTips(VipActivity host, String market) {
        // Relies on VipActivity having added its VipCheckFragment under the tag "vip". Without it,
        // check is null and the next line throws.
        Fragment check = host.getSupportFragmentManager().findFragmentByTag("vip");
        VipFragment tips = new VipFragment();
        Bundle bundle = new Bundle();
        bundle.putString("market", market);
        tips.setArguments(bundle);
        // Replaces inside the check fragment's own child manager, as the buttons do. The
        // back-stack entry carries VipCheckFragment's simple name, which lets a back press return
        // to the check screen.
        check.getChildFragmentManager().beginTransaction().replace(R.id.id_analitick, tips)
                .addToBackStack(VipCheckFragment.class.getSimpleName()).commit();
        // commit() is asynchronous, so the transaction and the fragment's view exist only after
        // the main looper runs.
        idle();
        // A non-empty total is the sign that the market's stats have arrived. The tip rows are
        // assumed to be in place by then too.
        waitUntil(() -> !text(tips.requireView(), R.id.total).isEmpty());
        return tips;
    }

    @Test
    public void anUnpaidUserSeesTheSubscribeButtonsAndNoMarkets() {
        MainActivity main = launchMain();
        ((BottomNavigationView) main.findViewById(R.id.bottomNavigationView)).setSelectedItemId(R.id.tipsAllFragment);
        idle();
        // destination is applied twice: to the activity's manager, then to the child manager of
        // the fragment that returns. This reaches the gate nested inside the navigation host.
        Fragment gate = destination(destination(main.getSupportFragmentManager()).getChildFragmentManager());
        View root = gate.requireView();
        waitUntil(() -> root.findViewById(R.id.vip_off).getVisibility() == View.VISIBLE);
        // Clicks all five subscribe buttons, idling after each so any work they post runs first.
        // Even after all of them, the unpaid state must hold.
        for (int id : new int[] {R.id.subscribeButton, R.id.subscribeButton1, R.id.subscribeButton2, R.id.subscribeButton3, R.id.subscribeButton4}) {
            root.findViewById(id).performClick();
            idle();
        }
        assertEquals(View.GONE, root.findViewById(R.id.vip_on).getVisibility());
        assertNull(gate.getChildFragmentManager().findFragmentById(R.id.id_analitick));
    }

    @Test
    public void vipTipsOfAMarketWithStatsSearchAndBack() {
        VipFragment tips = openVipTips(launch(VipActivity.class, null), "over_25");
        View root = tips.requireView();
        RecyclerView list = root.findViewById(R.id.recyclerView);
        // Rows keep the service's order, and each team field joins the two sides with an em dash.
        assertEquals(Arrays.asList("Stonebridge Albion \u2014 Northgate Rovers", "Millbrook Town \u2014 Lakeside Wanderers"), column(list, R.id.team));
        assertEquals("Country: International", column(list, R.id.country).get(0));
        // The row date is expected to be today's, formatted yyyy.MM.dd in the JVM's default time
        // zone.
        String day = new SimpleDateFormat("yyyy.MM.dd").format(Calendar.getInstance().getTime());
        assertEquals("Date: " + day + " | 20:00 GMT", column(list, R.id.date).get(1));
        assertEquals("Federation: UEFA", column(list, R.id.federation).get(0));
        assertEquals("League: Continental Cup", column(list, R.id.league).get(0));
        // The four texts are joined with no separator, so the spacing (three spaces before each
        // label) must sit inside each TextView's own text.
        assertEquals("Total: 4   Won: 2   Lost: 1   Postponed: 1",
                text(root, R.id.total) + text(root, R.id.won) + text(root, R.id.lost) + text(root, R.id.postponed));

        SearchView search = root.findViewById(R.id.searchView);
        // Passing false sets the text without submitting, so the list must filter as the text
        // changes. "LAKESIDE" matching "Lakeside Wanderers" shows the match ignores case.
        search.setQuery("LAKESIDE", false);
        assertEquals(Arrays.asList("Millbrook Town \u2014 Lakeside Wanderers"), column(list, R.id.team));
        // "continental" appears in no team name, only in the first tip's league, so the filter
        // also searches the league.
        search.setQuery("continental", false);
        assertEquals(Arrays.asList("Stonebridge Albion \u2014 Northgate Rovers"), column(list, R.id.team));

        // Only ACTION_UP is sent to root. After idle(), tips' own child manager is expected to
        // show a VipCheckFragment in frag_id.
        root.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        idle();
        assertTrue(tips.getChildFragmentManager().findFragmentById(R.id.frag_id) instanceof VipCheckFragment);
    }

    @Test
    public void aTipTappedRightAfterTheSearchChangedTheListOpensNothing() {
        VipActivity host = launch(VipActivity.class, null);
        VipFragment tips = openVipTips(host, "over_25");
        RecyclerView list = tips.requireView().findViewById(R.id.recyclerView);
        // Keeps the first row's view from before the search. It is null if that position was never
        // laid out.
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        ((SearchView) tips.requireView().findViewById(R.id.searchView)).setQuery("lakeside", false);
        // The stale row now stands for a position the filtered list no longer shows as before, so
        // the click must start no activity.
        row.performClick();
        assertNull(shadowOf(host).getNextStartedActivity());
    }

    @Test
    public void tipsAndTheirDetailListsReachTheScreenOnTheMainThread() {
        VipActivity host = launch(VipActivity.class, null);
        // Background tasks are queued in this list rather than run, so the test decides when each
        // one executes.
        List<Runnable> held = holdBackgroundWork();
        VipFragment tips = new VipFragment();
        Bundle bundle = new Bundle();
        bundle.putString("market", "over_25");
        tips.setArguments(bundle);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tips).commitNow();
        RecyclerView list = tips.requireView().findViewById(R.id.recyclerView);
        // Running the fetch alone leaves the adapter empty, because its result is only posted to
        // the main looper. idle() then delivers both tips.
        held.remove(0).run();
        assertEquals(0, list.getAdapter().getItemCount());
        idle();
        assertEquals(2, list.getAdapter().getItemCount());

        // Drops any tasks left over from the list screen before the detail screen queues its own.
        held.clear();
        TipsDetali detail = launch(TipsDetali.class, new Intent(RuntimeEnvironment.getApplication(), TipsDetali.class).putExtra("id", "5001"));
        int[] lists = {R.id.recyclerView, R.id.recyclerView2, R.id.recyclerView3};
        // The loop checks isEmpty each pass, so tasks queued while another runs are drained too.
        while (!held.isEmpty()) {
            held.remove(0).run();
        }
        for (int id : lists) {
            assertEquals(0, ((RecyclerView) detail.findViewById(id)).getAdapter().getItemCount());
        }
        idle();
        // For tip 5001 the expected counts are head-to-head 1, home 2 and away 6, in the order of
        // lists.
        assertEquals(Arrays.asList(1, 2, 6), Arrays.stream(lists)
                .mapToObj(id -> ((RecyclerView) detail.findViewById(id)).getAdapter().getItemCount()).collect(Collectors.toList()));
    }

    @Test
    public void tappingATipShowsItsHeadToHeadAndBothTeamsLastMatchesWithoutAds() {
        VipActivity host = launch(VipActivity.class, null);
        VipFragment tips = openVipTips(host, "over_25");
        tapRow(tips.requireView().findViewById(R.id.recyclerView), 0);
        // Picks up the activity that the row tap started from host and launches it.
        TipsDetali detail = launchStarted(host, TipsDetali.class);
        View root = detail.getWindow().getDecorView();
        waitForTheThreeLists(root);
        assertEquals("Stonebridge Albion \u2014 Northgate Rovers", text(root, R.id.team));
        // Odd and Bet are separated by a blank line.
        assertEquals("Odd: 1.85\n\nBet: yes", text(root, R.id.prediction));
        RecyclerView headToHead = root.findViewById(R.id.recyclerView);
        assertEquals(Arrays.asList("Northgate Rovers"), column(headToHead, R.id.home_team_d));
        assertEquals(Arrays.asList("2 - 0"), column(headToHead, R.id.prediction_d));
        // Each line tells the opponent's side: the team's own L shows as the opponent's win.
        assertEquals(Arrays.asList("Team Westvale United: Won", "Team Northgate Rovers: Won"),
                column(root.findViewById(R.id.recyclerView2), R.id.prediction_d));
        assertEquals(Arrays.asList("Team Harbour City: Lost", "Team Millbrook Town: Lost", "Team Harbour City: Draw",
                "Team Stonebridge Albion: Lost", "Team Harbour City: Lost", "Team Harbour City: Lost"),
                column(root.findViewById(R.id.recyclerView3), R.id.prediction_d));
        // With data, the header holds only its title. Compare the unknown tip below, where a
        // second line is appended.
        assertEquals("HEAD-TWO-HEAD", text(root, R.id.hth));
        // An empty banner container shows that no ad view was added on this path.
        assertEquals(0, ((ViewGroup) root.findViewById(R.id.banner_container)).getChildCount());
        // The detail screen itself starts nothing further.
        assertNull(shadowOf(detail).getNextStartedActivity());
    }

    @Test
    public void aTipTheServiceDoesNotKnowShowsTheMissingTexts() {
        // The service has no analytics for id "999", so each of the three headers gets its missing
        // line.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TipsDetali.class).putExtra("id", "999");
        TipsDetali detail = launch(TipsDetali.class, intent);
        View root = detail.getWindow().getDecorView();
        waitForTheThreeLists(root);
        assertEquals("HEAD-TWO-HEAD\nThere is no analytics for these teams \uD83D\uDE14", text(root, R.id.hth));
        assertEquals("Home Team Last 10 Matches\nAnalytics missing \uD83D\uDE14", text(root, R.id.htl));
        assertEquals("Away Team Last 10 Matches\nAnalytics missing \uD83D\uDE14", text(root, R.id.atl));
    }
}
