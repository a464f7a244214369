/*
 * Three modes with ordinals 0, 1 and 2: CHECK, LOGIN and SIGNUP.
 */
package com.solnovia.ui;

enum Mode { CHECK, LOGIN, SIGNUP }
