package com.melnotra.sports.tips;

import android.content.Context;

import java.util.ArrayList;

/**
 * Binds the away team's last matches, as TipsDetaliHomeAdapterParse binds the home team's.
 */
public class TipsDetaliAwayAdapterParse extends TipsDetaliHomeAdapterParse {

    public TipsDetaliAwayAdapterParse(ArrayList<TipsDetaliAwayItemParse> parseItems, Context context) {
        super(parseItems, context);
    }
}
