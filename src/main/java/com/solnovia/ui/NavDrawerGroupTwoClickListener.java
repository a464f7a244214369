package com.solnovia.ui;

import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;

import drawer.NavDrawerHost;

/**
 * Handles the second group of drawer menu items. The host and drawer are passed unchanged to each
 * handler.
 */
public final class NavDrawerGroupTwoClickListener implements View.OnClickListener {
    public final int handlerId;

    public final NavDrawerHost host;

    public final DrawerLayout drawerLayout;

    public NavDrawerGroupTwoClickListener(NavDrawerHost navDrawerHost, DrawerLayout drawerLayout, int i) {
        this.handlerId = i;
        this.host = navDrawerHost;
        this.drawerLayout = drawerLayout;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = this.handlerId;
        DrawerLayout drawerLayout = this.drawerLayout;
        NavDrawerHost navDrawerHost = this.host;
        // Id 0 is logout, so passing 0 by mistake wires the item to sign the user out. Ids 1 and 2
        // open charts and game rates, and any other id opens settings.
        switch (i) {
            case 0:
                NavDrawerSetup.onLogoutClick(navDrawerHost, drawerLayout, view);
                return;
            case 1:
                NavDrawerSetup.onChartsClick(navDrawerHost, drawerLayout, view);
                return;
            case 2:
                NavDrawerSetup.onGameRateClick(navDrawerHost, drawerLayout, view);
                return;
            default:
                NavDrawerSetup.onSettingsClick(navDrawerHost, drawerLayout, view);
                return;
        }
    }
}
