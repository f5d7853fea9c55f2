/*
 * A static initializer builds one wrapper per empty singleton by passing its key, false and the
 * singleton's a field to ComposableLambdaKt.c, and stores each wrapper in a private static field.
 * Function2 wrappers go into Function2 fields and Function3 wrappers into Function3 fields. The
 * fields are assigned once, during class initialization. Callers reach the wrappers only through
 * the accessors on the a_5 instance, and the only ones shown are a() and b().
 */
package r2;

import e3.ComposableLambdaKt;

import mh.Function2;
import mh.Function3;

// Shared composable lambda instances for the app bar.
public final class l1_2 {
   /**
    * The sole instance, created first in the static block. Callers reach the accessors through it.
    */
   public static final l1_2 a_5;
   private static Function2 b_5;
   private static Function3 c_4;
   private static Function2 d_4;
   private static Function3 e_4;
   private static Function2 f_4;
   private static Function3 g_3;
   private static Function2 h_4;
   private static Function3 i_4;
   private static Function2 j_3;
   private static Function3 k_3;
   private static Function2 l_3;
   private static Function3 m_3;
   private static Function2 n_2;
   private static Function3 o_3;
   private static Function2 p_3;
   private static Function3 q_3;
   private static Function2 r_3;
   private static Function2 s_3;
   private static Function2 t_3;
   private static Function3 u_3;
   private static Function2 v_3;
   private static Function3 w_3;
   private static Function2 x_3;
   private static Function3 y_3;
   private static Function2 z_3;
   private static Function2 A;
   private static Function2 B;
   private static Function3 C;
   private static Function2 D;
   private static Function2 E;

   static {
      a_5 = new l1_2();
      // Every key here equals the key that the wrapped class passes to ComposerKt.q in its a
      // method; e.g. -944449303 appears both here and in l1_2$t. Changing a key on one side alone
      // breaks that pairing.
      b_5 = ComposableLambdaKt.c(-944449303, false, l1_2$t.a);
      c_4 = ComposableLambdaKt.c(917296843, false, l1_2$d0.a);
      d_4 = ComposableLambdaKt.c(657782987, false, l1_2$c0.a);
      e_4 = ComposableLambdaKt.c(-1270442071, false, l1_2$d.a);
      f_4 = ComposableLambdaKt.c(1866429650, false, l1_2$y.a);
      g_3 = ComposableLambdaKt.c(-541682128, false, l1_2$n.a);
      h_4 = ComposableLambdaKt.c(575301698, false, l1_2$b0.a);
      i_4 = ComposableLambdaKt.c(-643931612, false, l1_2$o.a);
      j_3 = ComposableLambdaKt.c(-1168245838, false, l1_2$b.a);
      k_3 = ComposableLambdaKt.c(-1401945836, false, l1_2$f.a);
      l_3 = ComposableLambdaKt.c(1152131198, false, l1_2$v.a);
      m_3 = ComposableLambdaKt.c(-1707954976, false, l1_2$g.a);
      n_2 = ComposableLambdaKt.c(-229000834, false, l1_2$l.a);
      o_3 = ComposableLambdaKt.c(-1276513184, false, l1_2$e.a);
      p_3 = ComposableLambdaKt.c(-185842620, false, l1_2$i.a);
      q_3 = ComposableLambdaKt.c(1113419554, false, l1_2$u.a);
      r_3 = ComposableLambdaKt.c(-790317886, false, l1_2$s.a);
      s_3 = ComposableLambdaKt.c(-1926007989, false, l1_2$j.a);
      t_3 = ComposableLambdaKt.c(-699106370, false, l1_2$q.a);
      u_3 = ComposableLambdaKt.c(1702484764, false, l1_2$w.a);
      v_3 = ComposableLambdaKt.c(-1230986050, false, l1_2$c.a);
      w_3 = ComposableLambdaKt.c(1921811868, false, l1_2$z.a);
      x_3 = ComposableLambdaKt.c(-780193532, false, l1_2$r.a);
      y_3 = ComposableLambdaKt.c(-1846660506, false, l1_2$h.a);
      z_3 = ComposableLambdaKt.c(-661145402, false, l1_2$p.a);
      A = ComposableLambdaKt.c(-1113422563, false, l1_2$a.a);
      B = ComposableLambdaKt.c(1767216677, false, l1_2$x.a);
      C = ComposableLambdaKt.c(-470693625, false, l1_2$m.a);
      D = ComposableLambdaKt.c(-2101264077, false, l1_2$k.a);
      E = ComposableLambdaKt.c(37575796, false, l1_2$a0.a);
   }

   /**
    * Returns the Function3 wrapper around l1_2$o, with key -643931612, which was set in the static
    * block.
    */
   public final Function3 a() {
      return i_4;
   }

   /**
    * Returns the Function2 wrapper around l1_2$b0, with key 575301698, which was assigned during
    * class initialization.
    */
   public final Function2 b() {
      return h_4;
   }
}
