package com.nj.wellsign.young.wellsignsdk.entrance;

/** A place on a page where a signature is asked for; pages keep a list of them. */
public class SignArea {
}
