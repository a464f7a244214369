/*
 * Holds one current state value, written under the object lock, with an even/odd counter so only
 * one setValue caller runs the update pass.
 */
package kotlinx.coroutines.flow;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.flow.internal.AbstractSharedFlow;
import kotlinx.coroutines.flow.internal.NullSurrogateKt;

public final class StateFlowImpl<T> extends AbstractSharedFlow implements MutableStateFlow<T> {
   public static final AtomicReferenceFieldUpdater _state$FU;
   private volatile Object _state;
   /**
    * Even when idle, odd while a setValue pass is in progress.
    */
   public int sequence;

   static {
      _state$FU = AtomicReferenceFieldUpdater.newUpdater(StateFlowImpl.class, Object.class, "_state");
   }

   public StateFlowImpl(Object initialState) {
      this._state = initialState;
   }

   @Override
   public final void setValue(T value) {
      Object newState = value;
      if (value == null) {
         // Null is stored as a surrogate marker, so the equality check compares markers.
         newState = NullSurrogateKt.NULL;
      }

      int sequence;
      synchronized(this) {
         if (Intrinsics.areEqual(_state$FU.get(this), newState)) {
            return;
         }

         _state$FU.set(this, newState);
         sequence = this.sequence;
         if ((sequence & 1) != 0) {
            // an update is already running; keep the counter odd
            this.sequence = sequence + 2;
            return;
         }

         ++sequence;
         this.sequence = sequence;
      }

      // Loops until the counter matches what it last saw, then makes it even; e.g. 1 bumped to 3
      // by another setter forces one more pass, ending at 4.
      while(true) {
         synchronized(this) {
            int current = this.sequence;
            if (current == sequence) {
               ++sequence;
               this.sequence = sequence;
               return;
            }

            sequence = current;
         }
      }
   }
}
