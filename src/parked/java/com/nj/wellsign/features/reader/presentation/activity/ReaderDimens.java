package com.nj.wellsign.features.reader.presentation.activity;

import h5.i_2;

import t3.w1_2;

//region 阅读器统一尺寸规范
final class ReaderDimens {
   /**
    * Single shared instance; the private constructor prevents any other.
    */
   public static final ReaderDimens INSTANCE = new ReaderDimens();
   private static final float HeaderHeight;
   private static final float ButtonSize;
   private static final float IconSize;
   private static final long ContainerColor;

   private ReaderDimens() {
   }

   public final float getIconSize() {
      return IconSize;
   }

   public final float getButtonSize() {
      return ButtonSize;
   }

   public final float getHeaderHeight() {
      return HeaderHeight;
   }

   public final long getContainerColor() {
      return ContainerColor;
   }

   static {
      // Computed once at class initialization; the getters only return these stored values.
      HeaderHeight = i_2.g(36);
      ButtonSize = i_2.g(32);
      IconSize = i_2.g(32);
      ContainerColor = w1_2.b(1073741824);
   }
}
//endregion
