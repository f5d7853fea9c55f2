package com.nj.wellsign.young.verticalScreen.hq.display;

public class HQPdfManager {

    /**
     * Mutable settings holder; nothing checks the field values when they are set.
     */
    public static class HQWaterMarkSettings {
        public static final int POS_TOPLEFT = 0x00;

        public static final int TEXTALIGNMENT_LEFT = 0x00;
        public static final int FONTSTYLE_SERIF = 0x02;


        /**
         * Has no default and stays null until assigned.
         */
        public String text;
        /**
         * Offset along the x-axis
         */
        public float offsetX = 0;
        /**
         * Offset along the y-axis
         */
        public float offsetY = 0;
        /**
         * Scale along the x-axis. 1 = 100%. 0.5 = 50%. etc.
         */
        public float scaleX = 1.0F;
        /**
         * Scale along the y-axis. 1 = 100%. 0.5 = 50%. etc.
         */
        public float scaleY = 1.0F;
        /**
         * Rotation of the watermark.
         */
        public float rotation = 0.0F;
        /**
         * Opacity of the watermark.
         */
        public int opacity = 0;

        public int font = FONTSTYLE_SERIF;
        /**
         * Text font size.
         */
        public float fontSize = 10.0F;
        /**
         * Text color, default: black
         */
        public long color = 0x000000;

        public float lineSpace = 1.0F;

        public int alignment = TEXTALIGNMENT_LEFT;
        /**
         * Left unset, position is 0, the same value as POS_TOPLEFT.
         */
        public int position;
    }
}
