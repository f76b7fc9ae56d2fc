/*
 * Drives the four date pickers the same way: tap the date button, check that the list empties and
 * the calendar shows, pick yesterday through the calendar's own listener, then find the fragment
 * the pick placed as a child and wait for it to load. Each screen nests its day view in a
 * different container, so nested takes the parent and the container id. Expected rows are what the
 * server that AppHost starts returns for yesterday.
 */
package com.melnotra.sports;

import static com.melnotra.sports.AppHost.column;
import static com.melnotra.sports.AppHost.daysFromToday;
import static com.melnotra.sports.AppHost.destination;
import static com.melnotra.sports.AppHost.idle;
import static com.melnotra.sports.AppHost.launch;
import static com.melnotra.sports.AppHost.launchMain;
import static com.melnotra.sports.AppHost.pickDay;
import static com.melnotra.sports.AppHost.stubRequests;
import static com.melnotra.sports.AppHost.waitUntil;
import static com.melnotra.sports.live.LiveScoresTest.loaded;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.melnotra.sports.feeds.BroadcastsTest;
import com.melnotra.sports.feeds.broadcast.BroadcastFragment;
import com.melnotra.sports.live.CalendarFragment;
import com.melnotra.sports.live.live.LivescoresLiveFragment;
import com.melnotra.sports.tips.TipsTest;
import com.melnotra.sports.tips.vip_tips.VipActivity;
import com.melnotra.sports.tips.vip_tips.VipFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/** Each date picker: the button clears the list and shows the calendar; a picked day loads that day. */
@RunWith(RobolectricTestRunner.class)
public class DatePickersTest {

    private static RecyclerView list(Fragment fragment) {
        return fragment.requireView().findViewById(R.id.recyclerView);
    }

    /** Taps the date button, checks that the list is cleared and the calendar shown, then picks day. */
    private static void pick(Fragment fragment, Calendar day) {
        fragment.requireView().findViewById(R.id.btn_data).performClick();
        idle();
        // A count of 0 shows that the button itself emptied the list; the idle above has already
        // run the click's work on the main looper.
        assertEquals(0, list(fragment).getAdapter().getItemCount());
        assertEquals(View.VISIBLE, fragment.requireView().findViewById(R.id.idcalendar).getVisibility());
        // pickDay calls the listener directly and idles once, so the picked day's fragment is in
        // place but its rows may still be loading.
        pickDay(fragment.requireView().findViewById(R.id.calendarView), day);
    }

    private static <T extends Fragment> T nested(Fragment parent, int container, Class<T> type) {
        Fragment child = parent.getChildFragmentManager().findFragmentById(container);
        // A missing child (null) also fails here, because isInstance is false for null, so a wrong
        // or absent fragment shows up as an assertion failure rather than a cast error.
        assertTrue(type.isInstance(child));
        return type.cast(child);
    }

    @Test
    public void liveScoresLoadThePickedDay() {
        MainActivity main = launchMain();
        Fragment live = destination(main.getSupportFragmentManager()).getChildFragmentManager().findFragmentByTag("live");
        // All of today's pages must be in before the button is tapped; otherwise a late page could
        // reach the list after it was emptied and break the count check in pick.
        waitUntil(() -> loaded(live));
        pick(live, daysFromToday(-1));
        LivescoresLiveFragment yesterday = nested(live, R.id.frag_id, LivescoresLiveFragment.class);
        waitUntil(() -> loaded(yesterday));
        assertEquals(Arrays.asList("Millbrook Town", "Redcliff Rangers"), column(list(yesterday), R.id.local_team));
    }

    @Test
    public void fixturesByDateHandTheCalendarDayToTheLiveScores() {
        MainActivity main = launchMain();
        // Requests logged before this mark belong to the launcher's live scores and are left out
        // below.
        int mark = stubRequests().size();
        ((BottomNavigationView) main.findViewById(R.id.bottomNavigationView)).setSelectedItemId(R.id.livescoresDataFragment);
        idle();
        Fragment data = destination(main.getSupportFragmentManager());
        waitUntil(() -> loaded(data));
        // Month and day carry no leading zeros, matching the path the app asks for.
        String today = new SimpleDateFormat("yyyy-M-d").format(Calendar.getInstance().getTime());
        List<String> requests = stubRequests().subList(mark, stubRequests().size());
        // The trailing ? makes the date match exactly: without it, day 1 of a month would also
        // match days 10 to 19, since -1 is a prefix of -10.
        assertTrue(requests.stream().anyMatch(line -> line.contains("/fixtures/date/" + today + "?") && line.contains("page=2")));
        // Page 2 of today holds fixtures 104 to 106; the highlights of the last one are asked for.
        assertTrue(requests.stream().anyMatch(line -> line.contains("/highlights/fixture/106?")));

        data.requireView().findViewById(R.id.btn_data).performClick();
        idle();
        // On this screen the calendar is a CalendarFragment placed in the idcalendar container,
        // and the pick is handled there.
        CalendarFragment calendar = nested(data, R.id.idcalendar, CalendarFragment.class);
        pickDay(calendar.requireView().findViewById(R.id.calendarView), daysFromToday(-1));
        // The day's list sits one level deeper, in the CalendarFragment's own idcalendar
        // container, not in the data fragment's.
        LivescoresLiveFragment yesterday = nested(calendar, R.id.idcalendar, LivescoresLiveFragment.class);
        waitUntil(() -> loaded(yesterday));
        assertEquals(Arrays.asList("Millbrook Town", "Redcliff Rangers"), column(list(yesterday), R.id.local_team));
    }

    @Test
    public void vipTipsLoadThePickedDayForTheSameMarket() {
        // The date button is tapped on the fragment opened for over_25; the rows checked below
        // must be yesterday's rows for that same key.
        VipFragment tips = TipsTest.openVipTips(launch(VipActivity.class, null), "over_25");
        pick(tips, daysFromToday(-1));
        VipFragment yesterday = nested(tips, R.id.frag_id, VipFragment.class);
        // This checks the spinner directly instead of using loaded, because this layout's spinner
        // is progressBar, not progressBar12; the row count must also be above zero.
        waitUntil(() -> yesterday.requireView().findViewById(R.id.progressBar).getVisibility() == View.GONE
                && list(yesterday).getAdapter().getItemCount() > 0);
        assertEquals(Arrays.asList("Millbrook Town \u2014 Northgate Rovers", "Redcliff Rangers \u2014 Westvale United"),
                column(list(yesterday), R.id.team));
    }

    @Test
    public void broadcastsShowThePickedDaysVideos() {
        Fragment broadcasts = BroadcastsTest.openBroadcasts(launchMain());
        pick(broadcasts, daysFromToday(-1));
        BroadcastFragment yesterday = nested(broadcasts, R.id.frag_id, BroadcastFragment.class);
        waitUntil(() -> loaded(yesterday));
        assertEquals(Arrays.asList("Redcliff Rangers - Westvale United", "Millbrook Town - Northgate Rovers"),
                column(list(yesterday), R.id.api_title));
    }
}
