package c6;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

import t5.i_2;

public final class b_2<T> extends d6.a_2 implements a_2<T> {
   public static final AtomicReferenceFieldUpdater b;
   private volatile Object _state;
   public int a;

   static {
      AtomicReferenceFieldUpdater updater = AtomicReferenceFieldUpdater.newUpdater(b_2.class, Object.class, "_state");
      b = updater;
   }

   public b_2(Object initialState) {
      this._state = initialState;
   }

   @Override
   public final void setValue(T value) {
      Object newState = value;
      if (value == null) {
         newState = l4.b_2.O;
      }

      int sequence;
      synchronized(this) {
         if (i_2.a(b.get(this), newState)) {
            return;
         }

         b.set(this, newState);
         sequence = this.a;
         if ((sequence & 1) != 0) {
            // an update is already running; keep the counter odd
            this.a = sequence + 2;
            return;
         }

         ++sequence;
         this.a = sequence;
      }

      while(true) {
         synchronized(this) {
            int current = this.a;
            if (current == sequence) {
               ++sequence;
               this.a = sequence;
               return;
            }

            sequence = current;
         }
      }
   }
}
