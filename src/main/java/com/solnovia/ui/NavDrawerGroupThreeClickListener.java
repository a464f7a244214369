/*
 * Routes a click on one of three drawer entries to its drawer setup handler by the id given at
 * construction. The stored item callback, the drawer and the clicked view are passed along.
 */
package com.solnovia.ui;

import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class NavDrawerGroupThreeClickListener implements View.OnClickListener {
    public final int handlerId;

    public final Function1<Integer, Unit> onItem;

    public final DrawerLayout drawerLayout;

    public NavDrawerGroupThreeClickListener(Function1<Integer, Unit> onItem, DrawerLayout drawerLayout, int handlerId) {
        this.handlerId = handlerId;
        this.onItem = onItem;
        this.drawerLayout = drawerLayout;
    }

    @Override
    public final void onClick(View view) {
        // Ids 0 and 1 name one entry each; every other id runs the YouTube handler.
        switch (handlerId) {
            case 0:
                NavDrawerSetup.onHomeClick(onItem, drawerLayout, view);
                return;
            case 1:
                NavDrawerSetup.onFundsClick(onItem, drawerLayout, view);
                return;
            default:
                NavDrawerSetup.onYoutubeClick(onItem, drawerLayout, view);
                return;
        }
    }
}
