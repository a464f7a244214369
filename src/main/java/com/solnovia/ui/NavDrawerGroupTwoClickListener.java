/*
 * Four drawer entries share this listener class, and the id set at construction decides which
 * drawer setup handler a click reaches.
 */
package com.solnovia.ui;

import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Handles the second group of drawer menu items. The item callback and drawer are passed unchanged to each
 * handler.
 */
public final class NavDrawerGroupTwoClickListener implements View.OnClickListener {
    public final int handlerId;

    /**
     * Item callback of type Function1<Integer, Unit>, kept final so every click on this listener
     * uses the one it was built with.
     */
    public final Function1<Integer, Unit> onItem;

    public final DrawerLayout drawerLayout;

    public NavDrawerGroupTwoClickListener(Function1<Integer, Unit> onItem, DrawerLayout drawerLayout, int handlerId) {
        this.handlerId = handlerId;
        this.onItem = onItem;
        this.drawerLayout = drawerLayout;
    }

    @Override
    public final void onClick(View view) {
        // Ids 0 to 2 select logout, charts and game rate; any other value falls to the settings
        // handler.
        switch (handlerId) {
            case 0:
                NavDrawerSetup.onLogoutClick(onItem, drawerLayout, view);
                return;
            case 1:
                NavDrawerSetup.onChartsClick(onItem, drawerLayout, view);
                return;
            case 2:
                NavDrawerSetup.onGameRateClick(onItem, drawerLayout, view);
                return;
            default:
                NavDrawerSetup.onSettingsClick(onItem, drawerLayout, view);
                return;
        }
    }
}
