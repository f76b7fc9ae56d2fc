/*
 * Hosts the VIP tips screen by inflating the vip_activity layout, and does nothing else of its
 * own.
 */
package com.melnotra.sports.tips.vip_tips;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.melnotra.sports.R;

public class VipActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vip_activity);
    }
}
