/*
 * Stateless singleton whose a method makes only the guarded ComposerKt calls and draws nothing.
 * invoke unboxes the Number and returns Unit.a.
 */
package r2;

import mh.Function2;

import w2.ComposerKt;
import w2.Composer;

import ah.Unit;

final class l1_2$a0 implements Function2 {
   public static final l1_2$a0 a = new l1_2$a0();

   public final void a(Composer $composer, int $changed) {
      if ($composer.s(($changed & 3) != 2, $changed & 1)) {
         if (ComposerKt.m()) {
            // This key, 37575796, is the same key that l1_2 passes to ComposableLambdaKt.c when it
            // wraps this instance.
            ComposerKt.q(37575796, $changed, -1, "androidx.compose.material3.ComposableSingletons$AppBarKt.lambda$37575796.<anonymous> (AppBar.kt:2848)");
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
