/*
 * Stateless Function2 singleton without content. invoke unboxes the int and forwards to a, which
 * makes only the guarded calls or $composer.Q. It returns Unit.a.
 */
package r2;

import mh.Function2;

import w2.ComposerKt;
import w2.Composer;

import ah.Unit;

final class l1_2$v implements Function2 {
   public static final l1_2$v a = new l1_2$v();

   public final void a(Composer $composer, int $changed) {
      // e.g. $changed 6 gives 6 & 3 = 2, so s receives false; 4 gives 0, so true.
      if ($composer.s(($changed & 3) != 2, $changed & 1)) {
         if (ComposerKt.m()) {
            ComposerKt.q(1152131198, $changed, -1, "androidx.compose.material3.ComposableSingletons$AppBarKt.lambda$1152131198.<anonymous> (AppBar.kt:445)");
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
