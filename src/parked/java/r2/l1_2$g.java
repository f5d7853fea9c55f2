/*
 * Stateless Function3 singleton. invoke unboxes the Number, casts scope to n3_2 and forwards to a,
 * which draws nothing. The result is always Unit.a.
 */
package r2;

import r1.n3_2;

import mh.Function3;

import w2.ComposerKt;
import w2.Composer;

import ah.Unit;

final class l1_2$g implements Function3 {
   public static final l1_2$g a = new l1_2$g();

   public final void a(n3_2 scope, Composer $composer, int $changed) {
      // ($changed & 17) != 16 is false for 16 or 24 (24 & 17 = 16), and true for 17 or 0.
      if ($composer.s(($changed & 17) != 16, $changed & 1)) {
         if (ComposerKt.m()) {
            ComposerKt.q(-1707954976, $changed, -1, "androidx.compose.material3.ComposableSingletons$AppBarKt.lambda$-1707954976.<anonymous> (AppBar.kt:446)");
         }

         if (ComposerKt.m()) {
            ComposerKt.p();
         }
      } else {
         $composer.Q();
      }

   }

   @Override
   public Object invoke(Object scope, Object composer, Object changed) {
      this.a((n3_2)scope, (Composer)composer, ((Number)changed).intValue());
      return Unit.a;
   }
}
