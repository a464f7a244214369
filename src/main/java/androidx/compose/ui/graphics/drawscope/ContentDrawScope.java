/*
 * Defines a drawing scope that extends DrawScope with drawContent, which paints the wrapped
 * content at the point in the drawing sequence where it is called. The nested DefaultImpls class
 * holds static, deprecated bridge methods. Each takes the scope as an explicit $this argument and
 * passes it on unchanged, together with the other arguments, to a static helper on DrawScope,
 * DensityConversions or UnitConversions. No state is kept here, so every result is whatever the
 * called helper returns.
 */
package androidx.compose.ui.graphics.drawscope;

import androidx.compose.runtime.Stable;
import androidx.compose.ui.geometry.Rect;
import androidx.compose.ui.graphics.ColorFilter;
import androidx.compose.ui.graphics.ImageBitmap;
import androidx.compose.ui.graphics.layer.GraphicsLayer;
import androidx.compose.ui.unit.DpRect;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import solnovia.common.DensityConversions;
import solnovia.common.UnitConversions;

public interface ContentDrawScope extends DrawScope {

    /**
     * Every method here is static and stateless. The receiver arrives as $this and is handed on
     * untouched, so changing behaviour means changing the helper, not this class.
     */
    final class DefaultImpls {
        @Deprecated
        public static void drawImage_AZ2fEMs(ContentDrawScope $this, ImageBitmap image, long topLeft, long size, long dstOffset, long dstSize, float alpha, DrawStyle style, ColorFilter colorFilter, int blendMode, int filterQuality) {
            // Passes the ten drawing arguments through in the same order. topLeft, size, dstOffset
            // and dstSize are each a plain long, so swapping two of them still compiles but draws
            // wrongly.
            DrawScope.a($this, image, topLeft, size, dstOffset, dstSize, alpha, style, colorFilter, blendMode, filterQuality);
        }

        @Deprecated
        public static long getCenter_F1C5BW0(ContentDrawScope $this) {
            // Nothing is cached here; each call asks DrawScope.b again.
            return DrawScope.b($this);
        }

        @Deprecated
        public static long getSize_NH_jbRc(ContentDrawScope $this) {
            return DrawScope.c($this);
        }

        @Deprecated
        public static void record_JVtK1S4(ContentDrawScope $this, GraphicsLayer graphicsLayer, long size, Function1<? super DrawScope, Unit> drawBlock) {
            // The drawBlock is handed on without being called, so whether and when it runs is left
            // to DrawScope.d.
            DrawScope.d($this, graphicsLayer, size, drawBlock);
        }

        @Deprecated
        @Stable
        public static int roundToPx__R2X_6o(ContentDrawScope $this, long sp) {
            // This overload takes sp as a long and the next one takes dp as a float. A Java caller
            // picks the unit only through the argument's type: a float is always treated as dp.
            return DensityConversions.roundToPx($this, sp);
        }

        @Deprecated
        @Stable
        public static int roundToPx_0680j_4(ContentDrawScope $this, float dp) {
            return DensityConversions.roundToPx($this, dp);
        }

        @Deprecated
        @Stable
        public static float toDp_GaN1DYA(ContentDrawScope $this, long sp) {
            // Unlike most of its neighbours, this sp-to-dp path goes through UnitConversions
            // rather than DensityConversions, so edits to DensityConversions do not change its
            // result.
            return UnitConversions.toDp($this, sp);
        }

        @Deprecated
        @Stable
        public static float toDp_u2uoSUM(ContentDrawScope $this, float px) {
            return DensityConversions.toDp($this, px);
        }

        @Deprecated
        @Stable
        public static long toDpSize_k_rfVVM(ContentDrawScope $this, long size) {
            return DensityConversions.toDpSize($this, size);
        }

        @Deprecated
        @Stable
        public static float toPx__R2X_6o(ContentDrawScope $this, long sp) {
            return DensityConversions.toPx($this, sp);
        }

        @Deprecated
        @Stable
        public static float toPx_0680j_4(ContentDrawScope $this, float dp) {
            return DensityConversions.toPx($this, dp);
        }

        @Deprecated
        @Stable
        public static Rect toRect(ContentDrawScope $this, DpRect $receiver) {
            return DensityConversions.toRect($this, $receiver);
        }

        @Deprecated
        @Stable
        public static long toSize_XkaWNTQ(ContentDrawScope $this, long dpSize) {
            return DensityConversions.toSize($this, dpSize);
        }

        @Deprecated
        @Stable
        public static long toSp_0xMU5do(ContentDrawScope $this, float px) {
            // Also routed through UnitConversions. The float-dp variant just below uses
            // DensityConversions even though both take a float.
            return UnitConversions.toSp($this, px);
        }

        @Deprecated
        @Stable
        public static long toSp_kPz2Gy4(ContentDrawScope $this, float dp) {
            return DensityConversions.toSp($this, dp);
        }

        @Deprecated
        @Stable
        public static float toDp_u2uoSUM_2(ContentDrawScope $this, int ipx) {
            // Int-pixel overload of the dp conversion. Only the _2 suffix separates it from the
            // float version above.
            return DensityConversions.toDpFromInt($this, ipx);
        }

        @Deprecated
        @Stable
        public static long toSp_kPz2Gy4_2(ContentDrawScope $this, int ipx) {
            return DensityConversions.toSpFromInt($this, ipx);
        }
    }

    /**
     * The one abstract member added on top of DrawScope. Drawing issued before the call lands
     * beneath the content, and drawing issued after it lands on top.
     */
    void drawContent();
}
