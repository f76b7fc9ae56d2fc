/*
 * Walks the launcher's bottom bar through every tab and checks which fragment each one shows,
 * reaching nested nav hosts by calling destination on a child fragment manager. Each tab change
 * goes through NavigationUI. The idle after it lets the paused main looper carry out the fragment
 * transaction before the check.
 */
package com.melnotra.sports;

import static com.melnotra.sports.AppHost.destination;
import static com.melnotra.sports.AppHost.idle;
import static com.melnotra.sports.AppHost.launchMain;
import static com.melnotra.sports.AppHost.launchStarted;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.Fragment;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.melnotra.sports.feeds.FeedsAllFragment;
import com.melnotra.sports.feeds.broadcast.BroadcastFragment;
import com.melnotra.sports.live.LivescoresFragment;
import com.melnotra.sports.live.data.LivescoresDataFragment;
import com.melnotra.sports.live.live.LivescoresLiveFragment;
import com.melnotra.sports.tips.TipsAllFragment;
import com.melnotra.sports.tips.vip_tips.VipActivity;
import com.melnotra.sports.tips.vip_tips.VipCheckFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NavigationTest {

    @Test
    public void launcherOpensOnLiveScoresAndReachesEveryScreen() {
        MainActivity main = launchMain();
        Fragment live = destination(main.getSupportFragmentManager());
        assertTrue(live instanceof LivescoresFragment);
        // Opening on live scores means both the tab's fragment and its child tagged live are in
        // place without any tap.
        assertTrue(live.getChildFragmentManager().findFragmentByTag("live") instanceof LivescoresLiveFragment);

        BottomNavigationView bottom = main.findViewById(R.id.bottomNavigationView);
        bottom.setSelectedItemId(R.id.livescoresDataFragment);
        idle();
        assertTrue(destination(main.getSupportFragmentManager()) instanceof LivescoresDataFragment);

        bottom.setSelectedItemId(R.id.feedsAllFragment);
        idle();
        Fragment feeds = destination(main.getSupportFragmentManager());
        assertTrue(feeds instanceof FeedsAllFragment);
        // Feeds holds a nav host of its own with id R.id.fragment, and that host shows the
        // broadcast list first.
        assertTrue(destination(feeds.getChildFragmentManager()) instanceof BroadcastFragment);

        bottom.setSelectedItemId(R.id.tipsAllFragment);
        idle();
        Fragment tips = destination(main.getSupportFragmentManager());
        assertTrue(tips instanceof TipsAllFragment);
        assertTrue(destination(tips.getChildFragmentManager()) instanceof VipCheckFragment);

        BottomNavigationView tipsBottom = tips.requireView().findViewById(R.id.bottomNavigationView);
        // The tips tab's own bottom bar opens VipActivity as a separate activity. The started
        // intent is therefore read from the launcher activity that hosts the tips fragment.
        tipsBottom.setSelectedItemId(R.id.vipActivity);
        idle();
        VipActivity vip = launchStarted(main, VipActivity.class);
        assertTrue(vip.getSupportFragmentManager().findFragmentByTag("vip") instanceof VipCheckFragment);
    }
}
