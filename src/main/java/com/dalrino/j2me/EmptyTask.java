/*
 * A Task whose run method does nothing at all.
 */
package com.dalrino.j2me;

final class EmptyTask implements Task {

   public final void run() {
   }
}
