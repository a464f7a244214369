package com.solnovia.ui;

import a3.i_2;

import android.content.Context;
import android.database.Cursor;
import android.os.Build;

import com.google.firebase.concurrent.ExecutorsRegistrar;
import com.google.firebase.datatransport.TransportRegistrar;
import com.google.firebase.installations.FirebaseInstallationsRegistrar;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.concurrent.ScheduledExecutorService;

import o4.e;

/**
 * Multi-role lambda: single class implementing several functional interfaces.
 * [kind] selects which interface is active and how its single abstract method is implemented.
 */
public final class MultiRoleComponentFactory implements a3.d_2, a2.q_2.a_2, g5.f_2.a_2, a3.a_2, e {
    public final int kind;

    public MultiRoleComponentFactory(int kind) {
        this.kind = kind;
    }

    /**
     * Forwards the completed task to LoginActivity, whatever the kind.
     */
    @Override
    public void a(i_2 task) {
        LoginActivity.onTopicSubscribeResult(task);
    }

    /**
     * Always returns the integer 403, whatever the task.
     */
    @Override
    public Object e(i_2 task) {
        Object constant = e5.k_2.c;
        return 403;
    }

    /**
     * Tags the device type from system features, checked in this order: television, watch,
     * automotive on API 23 and up, embedded on API 26 and up. The first match wins, and no match
     * gives an empty string.
     */
    @Override
    public String b(Context context) {
        int i = Build.VERSION.SDK_INT;
        return context.getPackageManager().hasSystemFeature("android.hardware.type.television") ? "tv"
                : context.getPackageManager().hasSystemFeature("android.hardware.type.watch") ? "watch"
                : i >= 23 && context.getPackageManager().hasSystemFeature("android.hardware.type.automotive") ? "auto"
                : i >= 26 && context.getPackageManager().hasSystemFeature("android.hardware.type.embedded") ? "embedded"
                : "";
    }

    /**
     * Kind 0 supplies the scheduled executor, kind 1 the transport component, and any other kind
     * the installations component.
     */
    @Override
    public Object c(o4.u_2 container) {
        switch (kind) {
            case 0: return (ScheduledExecutorService) ExecutorsRegistrar.b.get();
            case 1: return TransportRegistrar.a(container);
            default: return FirebaseInstallationsRegistrar.a(container);
        }
    }

    /**
     * Kinds 2 and 3 wrap the timeout cause in b2.a_2 and throw it. Kind 4 reports whether the
     * cursor has any rows, and kind 5 advances the cursor. Every other kind, 0 and 1 included,
     * encodes the request to bytes. An IOException there is ignored, and whatever was written so
     * far is returned.
     */
    @Override
    public Object apply(Object o) {
        switch (kind) {
            case 2: {
                Throwable cause = (Throwable) o;
                q1.c_2 staticValue = a2.q_2.h;
                throw new b2.a_2("Timed out while trying to open db.", cause);
            }
            case 3: {
                Throwable cause = (Throwable) o;
                q1.c_2 staticValue = a2.q_2.h;
                throw new b2.a_2("Timed out while trying to acquire the lock.", cause);
            }
            case 4: {
                Cursor cursor = (Cursor) o;
                q1.c_2 staticValue = a2.q_2.h;
                return cursor.getCount() > 0;
            }
            // This returns false once past the last row.
            case 5: return ((Cursor) o).moveToNext();
            default: {
                f5.b_2 request = (f5.b_2) o;
                request.getClass();
                u4.h_2 encoder = e5.s_2.a;
                encoder.getClass();
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                try {
                    encoder.a(request, out);
                } catch (IOException ignored) {
                }
                return out.toByteArray();
            }
        }
    }
}
