/*
 * Offers five subscriptions through an anjlab BillingProcessor and shows either the vip_on or the
 * vip_off panel, depending on whether any of the five has transaction details. It also has market
 * buttons that open a VipFragment for one market inside a child container. onCreateView wires the
 * buttons and then creates the processor. The processor's callbacks and onResume both reach
 * checkIfUserIsSusbcribed through updateTextViews. onActivityResult passes purchase results back
 * to the processor, and onDestroy releases it.
 */
package com.melnotra.sports.tips.vip_tips;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.PurchaseInfo;
import com.anjlab.android.iab.v3.TransactionDetails;
import com.melnotra.sports.R;

public class VipCheckFragment extends Fragment {

    // in app purchase
    private static final String MERCHANT_ID = "YOUR_MERCHANT_ID";
    /**
     * These are the five subscription ids. Each is bought by one button and looked up by both
     * cashclear and checkIfUserIsSusbcribed, so a new tier must be added in all three places.
     */
    private static final String SUBSCRIPTION_ID = "s1";
    private static final String SUBSCRIPTION_ID_2 = "s2";
    private static final String SUBSCRIPTION_ID_3 = "s3";
    private static final String SUBSCRIPTION_ID_4 = "s4";
    private static final String SUBSCRIPTION_ID_5 = "s5";
    private static final String PRODUCT_ID = "";
    private static final String LICENSE_KEY = "YOUR_LICENSE_KEY";

    /**
     * Created by in_app_billing at the end of onCreateView and released in onDestroy. Every button
     * listener, billing callback and onActivityResult assumes it is already set.
     */
    private BillingProcessor bp;
    public final PurchaseInfo purchaseInfo = null;
    private boolean readyToPurchase = false;
    /**
     * checkIfUserIsSusbcribed swaps these two panels: vip_on when any subscription is found, and
     * vip_off otherwise.
     */
    private LinearLayout vip_on;
    private LinearLayout vip_off;
    Button subscribeButton;
    Button subscribeButton1;
    Button subscribeButton2;
    Button subscribeButton3;
    Button subscribeButton4;

    public VipCheckFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.tips_vip_check_fragment, container, false);

        vip_off = rootView.findViewById(R.id.vip_off);
        vip_on = rootView.findViewById(R.id.vip_on);

        subscribeButton = rootView.findViewById(R.id.subscribeButton);
        subscribeButton1 = rootView.findViewById(R.id.subscribeButton1);
        subscribeButton2 = rootView.findViewById(R.id.subscribeButton2);
        subscribeButton3 = rootView.findViewById(R.id.subscribeButton3);
        subscribeButton4 = rootView.findViewById(R.id.subscribeButton4);


        // in app purchase

        subscribeButton.setOnClickListener(v -> bp.subscribe((Activity) requireContext(), SUBSCRIPTION_ID));

        // Each subscribe listener reads bp only when clicked, so these listeners can be wired
        // before in_app_billing creates bp. The cast requires the fragment to be hosted by an
        // Activity context.
        subscribeButton1.setOnClickListener(v -> bp.subscribe((Activity) requireContext(), SUBSCRIPTION_ID_2));

        subscribeButton2.setOnClickListener(v -> bp.subscribe((Activity) requireContext(), SUBSCRIPTION_ID_3));

        subscribeButton3.setOnClickListener(v -> bp.subscribe((Activity) requireContext(), SUBSCRIPTION_ID_4));

        subscribeButton4.setOnClickListener(v -> bp.subscribe((Activity) requireContext(), SUBSCRIPTION_ID_5));

        // end in app purchase
        Button btn_over_25 = rootView.findViewById(R.id.tips_over_25);
        // Each market button opens a VipFragment with its market key in the arguments. It replaces
        // id_analitick in the child manager and adds a back stack entry, so Back returns here.
        // VipFragment builds both of its requests from this market key.
        btn_over_25.setOnClickListener(v -> {
            VipFragment fragment = new VipFragment();
            Bundle bundle = new Bundle();
            bundle.putString("market", "over_25");
            fragment.setArguments(bundle);
            getChildFragmentManager().beginTransaction().replace(R.id.id_analitick, fragment).addToBackStack(VipCheckFragment.class.getSimpleName()).commit();
        });
        Button btn_over_35 = rootView.findViewById(R.id.tips_over_35);
        btn_over_35.setOnClickListener(v -> {
            VipFragment fragment = new VipFragment();
            Bundle bundle = new Bundle();
            bundle.putString("market", "over_35");
            fragment.setArguments(bundle);
            getChildFragmentManager().beginTransaction().replace(R.id.id_analitick, fragment).addToBackStack(VipCheckFragment.class.getSimpleName()).commit();
        });
        Button btn_btts = rootView.findViewById(R.id.tips_btts);
        btn_btts.setOnClickListener(v -> {
            VipFragment fragment = new VipFragment();
            Bundle bundle = new Bundle();
            bundle.putString("market", "btts");
            fragment.setArguments(bundle);
            getChildFragmentManager().beginTransaction().replace(R.id.id_analitick, fragment).addToBackStack(VipCheckFragment.class.getSimpleName()).commit();
        });
        Button btn_home_over_05 = rootView.findViewById(R.id.tips_home_over_05);
        btn_home_over_05.setOnClickListener(v -> {
            VipFragment fragment = new VipFragment();
            Bundle bundle = new Bundle();
            bundle.putString("market", "home_over_05");
            fragment.setArguments(bundle);
            getChildFragmentManager().beginTransaction().replace(R.id.id_analitick, fragment).addToBackStack(VipCheckFragment.class.getSimpleName()).commit();
        });
        Button btn_home_over_15 = rootView.findViewById(R.id.tips_home_over_15);
        btn_home_over_15.setOnClickListener(v -> {
            VipFragment fragment = new VipFragment();
            Bundle bundle = new Bundle();
            bundle.putString("market", "home_over_15");
            fragment.setArguments(bundle);
            getChildFragmentManager().beginTransaction().replace(R.id.id_analitick, fragment).addToBackStack(VipCheckFragment.class.getSimpleName()).commit();
        });
        Button btn_away_over_05 = rootView.findViewById(R.id.tips_away_over_05);
        btn_away_over_05.setOnClickListener(v -> {
            VipFragment fragment = new VipFragment();
            Bundle bundle = new Bundle();
            bundle.putString("market", "away_over_05");
            fragment.setArguments(bundle);
            getChildFragmentManager().beginTransaction().replace(R.id.id_analitick, fragment).addToBackStack(VipCheckFragment.class.getSimpleName()).commit();
        });
        Button btn_away_over_15 = rootView.findViewById(R.id.tips_away_over_15);
        btn_away_over_15.setOnClickListener(v -> {
            VipFragment fragment = new VipFragment();
            Bundle bundle = new Bundle();
            bundle.putString("market", "away_over_15");
            fragment.setArguments(bundle);
            getChildFragmentManager().beginTransaction().replace(R.id.id_analitick, fragment).addToBackStack(VipCheckFragment.class.getSimpleName()).commit();
        });

        // Runs after every view is found, because the billing callbacks change vip_on and vip_off.
        in_app_billing();
        return rootView;
    }

    // in app purchase
    private void in_app_billing() {
        // All four callbacks re-run cashclear, and every one except onBillingError then refreshes
        // the panels through updateTextViews.
        bp = new BillingProcessor(requireContext(), LICENSE_KEY, MERCHANT_ID, new BillingProcessor.IBillingHandler() {
            @Override
            public void onProductPurchased(String productId, TransactionDetails details) {

                cashclear();
                updateTextViews();
            }

            @Override
            public void onBillingError(int errorCode, Throwable error) {
                cashclear();
            }

            @Override
            public void onBillingInitialized() {
                // vip_off is shown first, so the locked panel is visible even when the check below
                // leaves visibility unchanged because loading purchases returns false.
                readyToPurchase = true;
                vip_off.setVisibility(View.VISIBLE);


                cashclear();
                updateTextViews();
            }

            @Override
            public void onPurchaseHistoryRestored() {

                cashclear();
                updateTextViews();
            }
        });
    }

    /**
     * Asks the library to reload owned purchases from Google, list owned subscriptions and look up
     * each of the five ids. None of the return values are kept, so this only affects the library's
     * own state before the next check.
     */
    private void cashclear() {
        bp.loadOwnedPurchasesFromGoogle();
        bp.listOwnedSubscriptions();
        bp.getSubscriptionTransactionDetails(SUBSCRIPTION_ID);
        bp.getSubscriptionTransactionDetails(SUBSCRIPTION_ID_2);
        bp.getSubscriptionTransactionDetails(SUBSCRIPTION_ID_3);
        bp.getSubscriptionTransactionDetails(SUBSCRIPTION_ID_4);
        bp.getSubscriptionTransactionDetails(SUBSCRIPTION_ID_5);
    }

    private void updateTextViews() {
        // Skips the check while the fragment is not attached, so a callback delivered then does
        // not change the panels.
        if (isAdded()) {
            checkIfUserIsSusbcribed();
        }

    }

    /**
     * The panels change only when loadOwnedPurchasesFromGoogle returns true; on false both keep
     * their current visibility.
     */
    void checkIfUserIsSusbcribed() {
        cashclear();
        if (bp.loadOwnedPurchasesFromGoogle()) {
           // The non-short-circuit | makes all five lookups run. A single non-null result is
           // enough to show vip_on; for example, only s3 having details still unlocks the screen.
           if(bp.getSubscriptionTransactionDetails(SUBSCRIPTION_ID) != null |
                    bp.getSubscriptionTransactionDetails(SUBSCRIPTION_ID_2) != null |
                    bp.getSubscriptionTransactionDetails(SUBSCRIPTION_ID_3) != null |
                    bp.getSubscriptionTransactionDetails(SUBSCRIPTION_ID_4) != null |
                    bp.getSubscriptionTransactionDetails(SUBSCRIPTION_ID_5) != null)
           {
               Log.d("Subscribed","User is still subscribed");
               vip_off.setVisibility(View.GONE);
               vip_on.setVisibility(View.VISIBLE);
           } else {
               Log.d("No_subscribed","Not subscribed");
               vip_off.setVisibility(View.VISIBLE);
               vip_on.setVisibility(View.GONE);
           }
        }
    }

    @Override
    public void onDestroy() {
        // bp is null only if onCreateView never ran. Otherwise the processor is released before
        // the fragment is destroyed.
        if (bp != null)
            bp.release();
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results of the purchase flow go to bp first, and only a result it does not handle
        // reaches the default implementation.
        if (!bp.handleActivityResult(requestCode, resultCode, data))
            super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-checks the subscription on every resume, so the panels are refreshed each time this
        // screen returns to the foreground.
        updateTextViews();
    }
    // end in app purchase
}
