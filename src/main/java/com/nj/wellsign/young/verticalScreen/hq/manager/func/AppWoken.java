package com.nj.wellsign.young.verticalScreen.hq.manager.func;

/** The app's wake-up state as the viewer's App object holds it. */
public class AppWoken {
}
