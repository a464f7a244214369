/*
 * Prepares the activity's window and its Compose content. On creation it applies the saved
 * language and makes the status and navigation bars transparent through an edge-to-edge helper
 * chosen by API level. It then asks the window for the display mode with the highest refresh rate
 * and installs Compose content. The content goes into a ComposeView already in the content frame
 * if there is one; otherwise a new view is created after lifecycle, view-model-store and
 * saved-state owners are attached to the decor view. Two manager fields are filled through setters
 * and read through getters that throw while unset.
 */
package com.dorvatec.sattamatka;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.ui.graphics.Color;
import androidx.compose.ui.graphics.ColorKt;
import androidx.compose.ui.platform.ComposeView;
import androidx.lifecycle.ViewTreeLifecycleOwner;
import androidx.lifecycle.ViewTreeViewModelStoreOwner;
import androidx.savedstate.ViewTreeSavedStateRegistryOwner;

import kotlin.jvm.internal.Intrinsics;

import solnovia.common.AuthEventManager;
import solnovia.common.BaseComposeActivity;
import solnovia.common.ContentLambda;
import solnovia.common.ContentLayoutParams;
import solnovia.common.EdgeToEdgeImpl;
import solnovia.common.EdgeToEdgeImplApi26;
import solnovia.common.EdgeToEdgeImplApi29;
import solnovia.common.EdgeToEdgeImplBase;
import solnovia.common.LocaleUtils;
import solnovia.common.SystemBarStyle;
import solnovia.common.ThemeConstants;
import solnovia.common.TokenManager;
import solnovia.common.WindowAppearance;

public final class MainActivity extends BaseComposeActivity {
    /**
     * Stays null until setAuthEventManager runs; read it through the getter so a missing value
     * fails loudly.
     */
    public AuthEventManager authEventManager;
    public TokenManager tokenManager;

    /**
     * Returns the field once set. While it is null, the Intrinsics helper throws
     * UninitializedPropertyAccessException naming the property, so the following throw is never
     * reached.
     */
    public final AuthEventManager getAuthEventManager() {
        AuthEventManager authEventManager = this.authEventManager;
        if (authEventManager != null) {
            return authEventManager;
        }
        Intrinsics.throwUninitializedPropertyAccessException("authEventManager");
        throw null;
    }

    /**
     * Same set-before-read rule as getAuthEventManager, applied to tokenManager.
     */
    public final TokenManager getTokenManager() {
        TokenManager tokenManager = this.tokenManager;
        if (tokenManager != null) {
            return tokenManager;
        }
        Intrinsics.throwUninitializedPropertyAccessException("tokenManager");
        throw null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Declared outside the try so every branch below assigns it before the null check that
        // guards the window update.
        Display.Mode bestMode;
        super.onCreate(savedInstanceState);
        // The saved language falls back to "en" when the key is absent or stored as null.
        SharedPreferences prefs = getSharedPreferences("locale_prefs", Context.MODE_PRIVATE);
        String savedLang = prefs.getString("selected_language", "en");
        // The locale is applied here, before the Compose content is built further down this
        // method, so the first composition already uses it.
        LocaleUtils.setLocale(this, savedLang != null ? savedLang : "en");
        // Both arguments are transparent colours converted to ARGB ints; the navigation bar style
        // below is built the same way.
        SystemBarStyle statusBarStyle = new SystemBarStyle(ColorKt.toArgb_8_81llA(Color.Companion.getTransparent_0d7_KjU()), ColorKt.toArgb_8_81llA(Color.Companion.getTransparent_0d7_KjU()));
        SystemBarStyle navigationBarStyle = new SystemBarStyle(ColorKt.toArgb_8_81llA(Color.Companion.getTransparent_0d7_KjU()), ColorKt.toArgb_8_81llA(Color.Companion.getTransparent_0d7_KjU()));
        int themeValue = ThemeConstants.themeValue;
        View decorView = getWindow().getDecorView();
        int sdk = Build.VERSION.SDK_INT;
        // Picks the helper by SDK level. For example, SDK 30 gets EdgeToEdgeImplApi29, SDK 27 gets
        // EdgeToEdgeImplApi26, and SDK 25 gets EdgeToEdgeImplBase.
        EdgeToEdgeImpl edgeToEdge = sdk >= Build.VERSION_CODES.Q ? new EdgeToEdgeImplApi29() : sdk >= Build.VERSION_CODES.O ? new EdgeToEdgeImplApi26() : new EdgeToEdgeImplBase();
        Window window = getWindow();
        edgeToEdge.setUp(statusBarStyle, navigationBarStyle, window, decorView, false, false);
        // Passing false here keeps the status bar icons in their non-light appearance over the
        // transparent bar.
        WindowAppearance.setLightStatusBars(getWindow(), false);
        // Prefer the display mode with the highest refresh rate.
        try {
            // getDisplay is used from API 30 on, and the window manager's default display before
            // that. Either may give null, which skips the mode search.
            Display display = Build.VERSION.SDK_INT < Build.VERSION_CODES.R ? getWindowManager().getDefaultDisplay() : getDisplay();
            Display.Mode[] modes = display != null ? display.getSupportedModes() : null;
            // With no display or no modes, bestMode stays null and the window attributes are left
            // alone.
            if (modes == null || modes.length == 0) {
                bestMode = null;
            } else {
                bestMode = modes[0];
                int lastIndex = modes.length - 1;
                // With a single mode there is nothing to compare, so modes[0] is kept.
                if (lastIndex != 0) {
                    float bestRate = bestMode.getRefreshRate();
                    for (int i = 1; i <= lastIndex; i++) {
                        Display.Mode mode = modes[i];
                        float rate = mode.getRefreshRate();
                        // The comparison is strict, so ties keep the earliest mode. For rates 60,
                        // 90, 90 the result is the mode at index 1 with 90.
                        if (Float.compare(bestRate, rate) < 0) {
                            bestMode = mode;
                            bestRate = rate;
                        }
                    }
                }
            }
            if (bestMode != null) {
                WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
                layoutParams.preferredDisplayModeId = bestMode.getModeId();
                layoutParams.preferredRefreshRate = bestMode.getRefreshRate();
                // The attributes are written back because changing the returned LayoutParams alone
                // does not update the window.
                getWindow().setAttributes(layoutParams);
            }
        } catch (Exception e) {
            // Any failure in the mode search is only printed, so onCreate still goes on to set the
            // content with the window's default refresh rate.
            e.printStackTrace();
        }
        // The key and the integer handed to ContentLambda are passed as they stand. The lambda
        // receives this activity as its first argument.
        ComposableLambda content = ComposableLambdaKt.composableLambdaInstance(1777924295, true, new ContentLambda(this, 2));
        // getChildAt(0) gives null when the content frame is empty; the instanceof test then fails
        // and a new view is built.
        View existing = ((ViewGroup) getWindow().getDecorView().findViewById(android.R.id.content)).getChildAt(0);
        ComposeView composeView = existing instanceof ComposeView ? (ComposeView) existing : null;
        if (composeView != null) {
            // A null parent context leaves the composition without a parent composition context.
            composeView.setParentCompositionContext(null);
            composeView.setContent(content);
        } else {
            ComposeView newView = new ComposeView(this, null, 0);
            newView.setParentCompositionContext(null);
            newView.setContent(content);
            View rootView = getWindow().getDecorView();
            // Each owner is set only when the decor view has none yet, so owners already attached
            // are not replaced. The ComposeView needs all three on the root view to run its
            // composition.
            if (ViewTreeLifecycleOwner.get(rootView) == null) {
                ViewTreeLifecycleOwner.set(rootView, this);
            }
            if (ViewTreeViewModelStoreOwner.get(rootView) == null) {
                ViewTreeViewModelStoreOwner.set(rootView, this);
            }
            if (ViewTreeSavedStateRegistryOwner.get(rootView) == null) {
                ViewTreeSavedStateRegistryOwner.set(rootView, this);
            }
            // The new view is attached only after its content and the tree owners are in place.
            setContentView(newView, ContentLayoutParams.DEFAULT_LAYOUT_PARAMS);
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent, so later getIntent calls see the newest one rather than the
        // intent that launched the activity.
        setIntent(intent);
    }

    /**
     * Must run before getAuthEventManager is called, or the getter throws.
     */
    public final void setAuthEventManager(AuthEventManager authEventManager) {
        this.authEventManager = authEventManager;
    }

    /**
     * Must run before getTokenManager is called, or the getter throws.
     */
    public final void setTokenManager(TokenManager tokenManager) {
        this.tokenManager = tokenManager;
    }
}
