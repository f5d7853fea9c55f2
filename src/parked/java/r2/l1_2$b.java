/*
 * Empty Function2 singleton. invoke casts to Composer and Number, then delegates to a, which calls
 * either s followed by the guarded ComposerKt calls or $composer.Q.
 */
package r2;

import mh.Function2;

import w2.ComposerKt;
import w2.Composer;

import ah.Unit;

final class l1_2$b implements Function2 {
   public static final l1_2$b a = new l1_2$b();

   public final void a(Composer $composer, int $changed) {
      // ($changed & 3) != 2 is false for $changed 2 or 6, and true for 0, 1 or 3.
      if ($composer.s(($changed & 3) != 2, $changed & 1)) {
         if (ComposerKt.m()) {
            ComposerKt.q(-1168245838, $changed, -1, "androidx.compose.material3.ComposableSingletons$AppBarKt.lambda$-1168245838.<anonymous> (AppBar.kt:375)");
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
