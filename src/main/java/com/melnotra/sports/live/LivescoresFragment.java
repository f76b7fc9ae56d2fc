/*
 * Inflates the livescores_fragment layout as this fragment's view, passing false so that the
 * fragment system attaches the view to the container instead of the inflater.
 */
package com.melnotra.sports.live;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.melnotra.sports.R;

public class LivescoresFragment extends Fragment {

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.livescores_fragment, container, false);
    }
}
