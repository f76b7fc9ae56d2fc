/*
 * Shows a bottom navigation bar that switches between destinations of a navigation host nested in
 * this fragment. onCreateView inflates the layout, finds the host among its child fragments and
 * ties the host's controller to the bar, so tapping an item navigates and the highlighted item
 * follows the current destination.
 */
package com.melnotra.sports.feeds;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;
import androidx.navigation.ui.NavigationUI;

import com.melnotra.sports.R;
import com.google.android.material.bottomnavigation.BottomNavigationView;

public class FeedsAllFragment extends Fragment {
    BottomNavigationView bottomNavigationView;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.feeds_all_fragment,container,false);
        bottomNavigationView = v.findViewById(R.id.bottomNavigationView);
        // The host is looked up in the child fragment manager because it sits in this fragment's
        // own layout; if it is absent, the cast yields null and the next line throws.
        NavHostFragment navHostFragment = (NavHostFragment)
                getChildFragmentManager().findFragmentById(R.id.fragment);
        NavController navController = navHostFragment.getNavController();
        NavigationUI.setupWithNavController(bottomNavigationView, navController);
        return v;
    }
}
