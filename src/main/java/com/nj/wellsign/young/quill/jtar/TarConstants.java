package com.nj.wellsign.young.quill.jtar;

/**
 * A tar archive ends with two zero-filled 512-byte blocks, so EOF_BLOCK is 1024.
 */
public class TarConstants {
	/** size of a TAR block (header or data block) in bytes. */
	public static final int	HEADER_BLOCK = 512;
	/** size of a data block in bytes. */
	public static final int DATA_BLOCK = 512;
	/** size of the final blocks at the end of the file */
	public static final int EOF_BLOCK = HEADER_BLOCK * 2;
}
