/*
 * Singleton Function2 without content. a does nothing beyond the ComposerKt.m()-guarded calls, or
 * the Q call in the else branch. invoke returns Unit.a.
 */
package r2;

import mh.Function2;

import w2.ComposerKt;
import w2.Composer;

import ah.Unit;

final class l1_2$c0 implements Function2 {
   public static final l1_2$c0 a = new l1_2$c0();

   public final void a(Composer $composer, int $changed) {
      if ($composer.s(($changed & 3) != 2, $changed & 1)) {
         if (ComposerKt.m()) {
            // The same key, 657782987, is registered by l1_2 through ComposableLambdaKt.c.
            ComposerKt.q(657782987, $changed, -1, "androidx.compose.material3.ComposableSingletons$AppBarKt.lambda$657782987.<anonymous> (AppBar.kt:218)");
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
