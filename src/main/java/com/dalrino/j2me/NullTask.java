package com.dalrino.j2me;

/**
 * A Task whose run has no effect at all.
 */
final class NullTask implements Task {

   public final void run() {
   }
}
