package com.solnovia.ui;

import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;

import drawer.NavDrawerHost;

/**
 * Handles the third group of drawer menu items: home, funds and YouTube.
 */
public final class NavDrawerGroupThreeClickListener implements View.OnClickListener {
    public final int handlerId;

    public final NavDrawerHost host;

    public final DrawerLayout drawerLayout;

    public NavDrawerGroupThreeClickListener(NavDrawerHost navDrawerHost, DrawerLayout drawerLayout, int i) {
        this.handlerId = i;
        this.host = navDrawerHost;
        this.drawerLayout = drawerLayout;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = this.handlerId;
        DrawerLayout drawerLayout = this.drawerLayout;
        NavDrawerHost navDrawerHost = this.host;
        // Only 0 and 1 are matched. Every other id opens YouTube, including an id meant for
        // another group.
        switch (i) {
            case 0:
                NavDrawerSetup.onHomeClick(navDrawerHost, drawerLayout, view);
                return;
            case 1:
                NavDrawerSetup.onFundsClick(navDrawerHost, drawerLayout, view);
                return;
            default:
                NavDrawerSetup.onYoutubeClick(navDrawerHost, drawerLayout, view);
                return;
        }
    }
}
