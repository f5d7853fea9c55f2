/*
 * Singleton Function2 that renders nothing. invoke unboxes the int from a Number and delegates to
 * a, then returns Unit.a.
 */
package r2;

import mh.Function2;

import w2.ComposerKt;
import w2.Composer;

import ah.Unit;

final class l1_2$j implements Function2 {
   public static final l1_2$j a = new l1_2$j();

   public final void a(Composer $composer, int $changed) {
      if ($composer.s(($changed & 3) != 2, $changed & 1)) {
         if (ComposerKt.m()) {
            // l1_2 wraps this instance with the same key, -1926007989, into s_3.
            ComposerKt.q(-1926007989, $changed, -1, "androidx.compose.material3.ComposableSingletons$AppBarKt.lambda$-1926007989.<anonymous> (AppBar.kt:622)");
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
