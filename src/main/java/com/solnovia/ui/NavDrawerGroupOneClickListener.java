/*
 * Lets one listener class serve four drawer entries, with the id fixed at construction choosing
 * which drawer setup handler runs on click.
 */
package com.solnovia.ui;

import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Handles one group of drawer menu items. Every handler gets the same item callback and drawer,
 * read from the fields at click time.
 */
public final class NavDrawerGroupOneClickListener implements View.OnClickListener {
    public final int handlerId;

    /**
     * Callback taking an Integer and returning Unit, shared by all four handlers; what it does
     * with the value is set by whoever builds the listener.
     */
    public final Function1<Integer, Unit> onItem;

    public final DrawerLayout drawerLayout;

    public NavDrawerGroupOneClickListener(Function1<Integer, Unit> onItem, DrawerLayout drawerLayout, int handlerId) {
        this.handlerId = handlerId;
        this.onItem = onItem;
        this.drawerLayout = drawerLayout;
    }

    @Override
    public final void onClick(View view) {
        // Ids 0, 1 and 2 pick one entry each, and any other value, such as 3, runs the share
        // handler.
        switch (handlerId) {
            case 0:
                NavDrawerSetup.onChangePasswordClick(onItem, drawerLayout, view);
                return;
            case 1:
                NavDrawerSetup.onBidsClick(onItem, drawerLayout, view);
                return;
            case 2:
                NavDrawerSetup.onBankClick(onItem, drawerLayout, view);
                return;
            default:
                NavDrawerSetup.onShareClick(onItem, drawerLayout, view);
                return;
        }
    }
}
