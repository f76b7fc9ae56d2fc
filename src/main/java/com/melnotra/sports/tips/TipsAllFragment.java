/*
 * Inflates a screen with a bottom navigation bar and a nested navigation host, then links them so
 * tapping a bar item navigates the host and the checked item follows the current destination.
 */
package com.melnotra.sports.tips;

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

public class TipsAllFragment extends Fragment {

    BottomNavigationView bottomNavigationView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.tips_all_fragment, container, false);

        bottomNavigationView = v.findViewById(R.id.bottomNavigationView);

        // The host is a child of this fragment, so it is found through the child fragment manager;
        // if it is missing, the lookup returns null and the next line throws.
        NavHostFragment navHostFragment = (NavHostFragment) getChildFragmentManager().findFragmentById(R.id.fragment);
        NavController navController = navHostFragment.getNavController();
        NavigationUI.setupWithNavController(bottomNavigationView, navController);

        return v;
    }

}
