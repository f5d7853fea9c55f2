/*
 * Function2 singleton that renders nothing: a checks $changed through $composer.s and otherwise
 * calls $composer.Q. invoke always yields Unit.a.
 */
package r2;

import mh.Function2;

import w2.ComposerKt;
import w2.Composer;

import ah.Unit;

final class l1_2$b0 implements Function2 {
   public static final l1_2$b0 a = new l1_2$b0();

   public final void a(Composer $composer, int $changed) {
      if ($composer.s(($changed & 3) != 2, $changed & 1)) {
         if (ComposerKt.m()) {
            // l1_2 wraps this instance with the same key, 575301698. Its field h_4 is the one that
            // b() returns.
            ComposerKt.q(575301698, $changed, -1, "androidx.compose.material3.ComposableSingletons$AppBarKt.lambda$575301698.<anonymous> (AppBar.kt:342)");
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
