package com.nj.wellsign.model.network;

/**
 * Response of the push count request; its caller only clears the badge, so no field is read.
 */
public class PushNumData {
}
