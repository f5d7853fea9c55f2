package com.nj.wellsign.model.start;

/**
 * The start_image section of the start configuration; nothing reads its fields.
 */
public class StartImageData {
}
