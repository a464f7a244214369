/*
 * Lets one object serve an add-funds screen as both its bottom-navigation listener and its
 * activity-result callback, forwarding each event with the stored activity to a static handler on
 * AddFundsActivity.
 */
package com.solnovia.ui;

import android.view.MenuItem;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.google.android.material.navigation.NavigationBarView;

public final class AddFundsActivityListener implements NavigationBarView.OnItemSelectedListener, ActivityResultCallback<ActivityResult> {
    public final AddFundsActivity activity;

    public AddFundsActivityListener(AddFundsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onActivityResult(ActivityResult result) {
        // The result is passed on as received, whatever its result code.
        AddFundsActivity.onUpiResultReceived(this.activity, result);
    }

    @Override
    public final boolean onNavigationItemSelected(MenuItem menuItem) {
        // The navigation bar uses this boolean to decide whether to show the item as selected.
        return AddFundsActivity.onBottomNavItemSelected(this.activity, menuItem);
    }
}
