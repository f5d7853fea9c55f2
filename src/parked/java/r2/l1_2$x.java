/*
 * Singleton Function2 that renders nothing. invoke casts, calls a and always returns Unit.a. a
 * only runs the guarded ComposerKt calls or Q.
 */
package r2;

import mh.Function2;

import w2.ComposerKt;
import w2.Composer;

import ah.Unit;

final class l1_2$x implements Function2 {
   public static final l1_2$x a = new l1_2$x();

   public final void a(Composer $composer, int $changed) {
      if ($composer.s(($changed & 3) != 2, $changed & 1)) {
         if (ComposerKt.m()) {
            // l1_2 wraps this instance with the same key, 1767216677, into B.
            ComposerKt.q(1767216677, $changed, -1, "androidx.compose.material3.ComposableSingletons$AppBarKt.lambda$1767216677.<anonymous> (AppBar.kt:954)");
         }

         if (ComposerKt.m()) {
            ComposerKt.p();
         }
      } else {
         $composer.Q();
      }

   }

   @Override
   public Object invoke(Object composer, Object changed) {
      this.a((Composer)composer, ((Number)changed).intValue());
      return Unit.a;
   }
}
