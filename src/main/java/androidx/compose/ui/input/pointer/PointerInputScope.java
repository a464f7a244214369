/*
 * Describes the scope that pointer input handling runs in. It is a Density and reports the input
 * area's size, the view configuration and the extended touch padding. It also exposes a read-write
 * flag for intercepting child events outside the bounds, and offers awaitPointerEventScope, which
 * takes a suspending block plus a Continuation and returns Object. The nested DefaultImpls bridges
 * pass the scope as $this to static methods on PointerScopeDelegates and return their results
 * unchanged; none of them keeps state.
 */
package androidx.compose.ui.input.pointer;

import androidx.compose.runtime.Stable;
import androidx.compose.ui.geometry.Rect;
import androidx.compose.ui.platform.ViewConfiguration;
import androidx.compose.ui.unit.Density;
import androidx.compose.ui.unit.DpRect;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

import solnovia.common.PointerScopeDelegates;

public interface PointerInputScope extends Density {

    /**
     * Static mirrors of the interface's conversions and property accessors. Each result comes
     * solely from PointerScopeDelegates.
     */
    final class DefaultImpls {
        @Deprecated
        @Stable
        public static int roundToPx__R2X_6o(PointerInputScope $this, long sp) {
            // Takes sp as a long, while the next overload takes dp as a float; Java chooses
            // between them by argument type alone.
            return PointerScopeDelegates.roundToPx($this, sp);
        }

        @Deprecated
        @Stable
        public static int roundToPx_0680j_4(PointerInputScope $this, float dp) {
            return PointerScopeDelegates.roundToPx($this, dp);
        }

        @Deprecated
        @Stable
        public static float toDp_GaN1DYA(PointerInputScope $this, long sp) {
            return PointerScopeDelegates.toDp($this, sp);
        }

        @Deprecated
        @Stable
        public static float toDp_u2uoSUM(PointerInputScope $this, float px) {
            return PointerScopeDelegates.toDp($this, px);
        }

        @Deprecated
        @Stable
        public static long toDpSize_k_rfVVM(PointerInputScope $this, long size) {
            return PointerScopeDelegates.toDpSize($this, size);
        }

        @Deprecated
        @Stable
        public static float toPx__R2X_6o(PointerInputScope $this, long sp) {
            return PointerScopeDelegates.toPx($this, sp);
        }

        @Deprecated
        @Stable
        public static float toPx_0680j_4(PointerInputScope $this, float dp) {
            return PointerScopeDelegates.toPx($this, dp);
        }

        @Deprecated
        @Stable
        public static Rect toRect(PointerInputScope $this, DpRect $receiver) {
            return PointerScopeDelegates.toRect($this, $receiver);
        }

        @Deprecated
        @Stable
        public static long toSize_XkaWNTQ(PointerInputScope $this, long dpSize) {
            return PointerScopeDelegates.toSize($this, dpSize);
        }

        @Deprecated
        @Stable
        public static long toSp_0xMU5do(PointerInputScope $this, float px) {
            return PointerScopeDelegates.toSp($this, px);
        }

        @Deprecated
        @Stable
        public static long toSp_kPz2Gy4(PointerInputScope $this, float dp) {
            // Routed to toSpFromFloat, while the float-px version above goes to toSp. Both take a
            // float, so the method name, not the type, decides which conversion runs.
            return PointerScopeDelegates.toSpFromFloat($this, dp);
        }

        @Deprecated
        public static long getExtendedTouchPadding_NH_jbRc(PointerInputScope $this) {
            // The padding comes back as a single long from the delegate, in the same form as
            // getExtendedTouchPadding_NH_jbRc on the interface.
            return PointerScopeDelegates.getExtendedTouchPadding($this);
        }

        @Deprecated
        public static boolean getInterceptOutOfBoundsChildEvents(PointerInputScope $this) {
            // The getter and the setter below both defer to PointerScopeDelegates, so the flag's
            // value lives wherever the delegate keeps it, not in this class.
            return PointerScopeDelegates.getInterceptOutOfBoundsChildEvents($this);
        }

        public static void getInterceptOutOfBoundsChildEvents$annotations() {
        }

        @Deprecated
        public static void setInterceptOutOfBoundsChildEvents(PointerInputScope $this, boolean value) {
            PointerScopeDelegates.setInterceptOutOfBoundsChildEvents($this, value);
        }

        @Deprecated
        @Stable
        public static float toDp_u2uoSUM_2(PointerInputScope $this, int ipx) {
            // Int-pixel overload, told apart from the float one only by the _2 suffix.
            return PointerScopeDelegates.toDpFromInt($this, ipx);
        }

        @Deprecated
        @Stable
        public static long toSp_kPz2Gy4_2(PointerInputScope $this, int ipx) {
            return PointerScopeDelegates.toSpFromInt($this, ipx);
        }
    }

    <R> Object awaitPointerEventScope(Function2<? super AwaitPointerEventScope, ? super Continuation<? super R>, ? extends Object> pointerEventBlock, Continuation<? super R> continuation);
    long getExtendedTouchPadding_NH_jbRc();
    boolean getInterceptOutOfBoundsChildEvents();
    /**
     * Size of the input area as a single long value.
     */
    long getSize_YbymL2g();
    ViewConfiguration getViewConfiguration();
    void setInterceptOutOfBoundsChildEvents(boolean z);
}
