package com.solnovia.ui;

import android.view.MenuItem;

/**
 * Bridges two callback interfaces to static AddFundsActivity handlers.
 */
public final class AddFundsActivityListener implements x3.g_2.b_2, c.b_2 {
    public final AddFundsActivity activity;

    public AddFundsActivityListener(AddFundsActivity activity) {
        this.activity = activity;
    }

    /**
     * The argument must be a c.a_2, or the cast throws ClassCastException.
     */
    @Override
    public final void a(Object obj) {
        AddFundsActivity.onUpiResultReceived(this.activity, (c.a_2) obj);
    }

    @Override
    public final boolean b(MenuItem menuItem) {
        return AddFundsActivity.onBottomNavItemSelected(this.activity, menuItem);
    }
}
