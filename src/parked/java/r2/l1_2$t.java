/*
 * Empty Function2 singleton: invoke casts its arguments, calls a and always returns Unit.a. a
 * itself renders no content.
 */
package r2;

import mh.Function2;

import w2.ComposerKt;
import w2.Composer;

import ah.Unit;

final class l1_2$t implements Function2 {
   public static final l1_2$t a = new l1_2$t();

   public final void a(Composer $composer, int $changed) {
      // The first argument to s is false only at $changed & 3 == 2; e.g. 10 is false, 9 is true.
      if ($composer.s(($changed & 3) != 2, $changed & 1)) {
         if (ComposerKt.m()) {
            ComposerKt.q(-944449303, $changed, -1, "androidx.compose.material3.ComposableSingletons$AppBarKt.lambda$-944449303.<anonymous> (AppBar.kt:162)");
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
