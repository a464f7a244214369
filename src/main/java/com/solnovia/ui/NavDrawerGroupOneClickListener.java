package com.solnovia.ui;

import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;

import drawer.NavDrawerHost;

/**
 * Handles one group of drawer menu items. Every handler gets the same host and drawer, read from
 * the fields at click time.
 */
public final class NavDrawerGroupOneClickListener implements View.OnClickListener {
    public final int handlerId;

    public final NavDrawerHost host;

    public final DrawerLayout drawerLayout;

    public NavDrawerGroupOneClickListener(NavDrawerHost navDrawerHost, DrawerLayout drawerLayout, int i) {
        this.handlerId = i;
        this.host = navDrawerHost;
        this.drawerLayout = drawerLayout;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = this.handlerId;
        DrawerLayout drawerLayout = this.drawerLayout;
        NavDrawerHost navDrawerHost = this.host;
        // Ids 0 to 2 are matched explicitly. Any other id runs the share handler.
        switch (i) {
            case 0:
                NavDrawerSetup.onChangePasswordClick(navDrawerHost, drawerLayout, view);
                return;
            case 1:
                NavDrawerSetup.onBidsClick(navDrawerHost, drawerLayout, view);
                return;
            case 2:
                NavDrawerSetup.onBankClick(navDrawerHost, drawerLayout, view);
                return;
            default:
                NavDrawerSetup.onShareClick(navDrawerHost, drawerLayout, view);
                return;
        }
    }
}
