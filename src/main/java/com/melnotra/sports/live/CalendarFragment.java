/*
 * Shows a calendar and, each time the user picks a day, opens a LivescoresLiveFragment inside this
 * fragment for that day. The chosen date goes into the new fragment's arguments as two strings:
 * one with dashes under key ssdata and one with dots under key cdata2.
 */
package com.melnotra.sports.live;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CalendarView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.melnotra.sports.R;
import com.melnotra.sports.live.live.LivescoresLiveFragment;

public class CalendarFragment extends Fragment {



    CalendarView calendarView;
    /**
     * Hold the last picked date and are rebuilt on each selection.
     */
    String  cdata, cdata2;

    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        View view = inflater.inflate(R.layout.calendar_activity,container,false);
        calendarView = view.findViewById(R.id.calendarView);
        calendarView.setOnDateChangeListener(new CalendarView.OnDateChangeListener() {
            @Override
            public void onSelectedDayChange(CalendarView view, int year, int month, int dayOfMonth) {
                // CalendarView counts months from 0, hence the +1. Nothing is zero-padded, so
                // month 2 and day 5 give year-3-5 here and 5.3.year followed by a space below.
                cdata = year + "-" + (month + 1) + "-" + dayOfMonth;
                cdata2 = dayOfMonth + "." + (month + 1) + "." + year  + " ";
                Fragment fragment = new LivescoresLiveFragment();
                Bundle args2 = new Bundle();
                args2.putString("ssdata", cdata);
                args2.putString("cdata2", cdata2);
                fragment.setArguments(args2);
                // Each pick adds another entry to the child manager's back stack, so Back steps
                // through earlier picks before leaving the calendar.
                getChildFragmentManager().beginTransaction().replace(R.id.idcalendar, fragment).addToBackStack(LivescoresLiveFragment.class.getSimpleName()).
                        commit();
                Log.d("cdata", "cdata: "+ cdata);
            }
        });

        return view;
    }


}
