package com.solnovia.ui;

import android.content.Context;
import android.database.Cursor;
import android.os.Build;

import com.google.android.datatransport.runtime.scheduling.persistence.SQLiteEventStore;
import com.google.android.datatransport.runtime.synchronization.SynchronizationException;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;
import com.google.firebase.concurrent.ExecutorsRegistrar;
import com.google.firebase.datatransport.TransportRegistrar;
import com.google.firebase.installations.FirebaseInstallationsRegistrar;
import com.google.firebase.platforminfo.LibraryVersionComponent;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * Multi-role lambda: single class implementing several functional interfaces.
 * [kind] selects which interface is active and how its single abstract method is implemented.
 */
public final class MultiRoleComponentFactory implements OnCompleteListener, SQLiteEventStore.Function, LibraryVersionComponent.VersionExtractor<Context>, Continuation, ComponentFactory {
    public final int kind;

    public MultiRoleComponentFactory(int kind) {
        this.kind = kind;
    }

    /**
     * Forwards the completed task to LoginActivity, whatever the kind.
     */
    @Override
    public void onComplete(Task task) {
        LoginActivity.onTopicSubscribeResult(task);
    }

    /**
     * Always returns the integer 403, whatever the task.
     */
    @Override
    public Object then(Task task) {
        return 403;
    }

    /**
     * Tags the device type from system features, checked in this order: television, watch,
     * automotive on API 23 and up, embedded on API 26 and up. The first match wins, and no match
     * gives an empty string.
     */
    @Override
    public String extract(Context context) {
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
    public Object create(ComponentContainer container) {
        switch (kind) {
            case 0: return ExecutorsRegistrar.b.get();
            case 1: return TransportRegistrar.a(container);
            default: return FirebaseInstallationsRegistrar.a(container);
        }
    }

    /**
     * Kinds 2 and 3 wrap the timeout cause in SynchronizationException and throw it. Kind 4 reports
     * whether the cursor has any rows, and kind 5 advances the cursor. Every other kind, 0 and 1 included,
     * encodes the request to bytes. An IOException there is ignored, and whatever was written so
     * far is returned.
     */
    @Override
    public Object apply(Object o) {
        switch (kind) {
            case 2: {
                Throwable cause = (Throwable) o;
                throw new SynchronizationException("Timed out while trying to open db.", cause);
            }
            case 3: {
                Throwable cause = (Throwable) o;
                throw new SynchronizationException("Timed out while trying to acquire the lock.", cause);
            }
            case 4: {
                Cursor cursor = (Cursor) o;
                return cursor.getCount() > 0;
            }
            // This returns false once past the last row.
            case 5: return ((Cursor) o).moveToNext();
            default: {
                f5.b_2 request = (f5.b_2) o;
                u4.h_2 encoder = e5.s_2.a;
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
