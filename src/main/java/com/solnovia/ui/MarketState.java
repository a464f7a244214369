/*
 * Three market states: open, accepting only the close session, or closed.
 */
package com.solnovia.ui;

enum MarketState {
    Open,
    CloseSessionOnly,
    Closed
}
