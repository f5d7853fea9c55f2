/*
 * Singleton Function2 with an empty body: invoke casts its Object arguments, calls a, and always
 * returns Unit.a. A wrong argument type throws ClassCastException before a runs.
 */
package r2;

import mh.Function2;

import w2.ComposerKt;
import w2.Composer;

import ah.Unit;

final class l1_2$a implements Function2 {
   public static final l1_2$a a = new l1_2$a();

   public final void a(Composer $composer, int $changed) {
      // The first argument to s is false only when $changed & 3 is 2; e.g. $changed 6 gives 2
      // (false), and 5 gives 1 (true).
      if ($composer.s(($changed & 3) != 2, $changed & 1)) {
         if (ComposerKt.m()) {
            ComposerKt.q(-1113422563, $changed, -1, "androidx.compose.material3.ComposableSingletons$AppBarKt.lambda$-1113422563.<anonymous> (AppBar.kt:867)");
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
