package com.nj.wellsign.young.verticalScreen.hq.manager.common;

/**
 * Block-based access to one file. Because sizes, offsets and counts are int, no single value can
 * exceed Integer.MAX_VALUE bytes. readBlock and writeBlock return the number of bytes actually
 * moved, which can be fewer than size.
 */
public interface IAppFileAccess {


    /**
     * returns the size of the file to be accessed
     *
     * @return the size of the file
     */
    int getSize();


    /**
     * This method is called to read data from the file.
     *
     * @param block      Block index to be read, the offset within the file
     * @param buffer     the buffer that receives the data read from the file
     * @param startIndex Index in the buffer
     * @param size       the byte count to be read
     * @return int  number of bytes read
     */
    int readBlock(int block, byte[] buffer, int startIndex, int size);


    /**
     * This method is called to write data to a file.
     *
     * @param block      The block index to be written, the offset within the file
     * @param buffer     the bytes to write to the file
     * @param startIndex Index in the buffer
     * @param size       the byte count to write
     * @return int  number of bytes written
     */
    int writeBlock(int block, byte[] buffer, int startIndex, int size);


    /**
     * @return true if the file can be written
     */
    boolean canWrite();


    /**
     * Flushes all caches.
     */
    void flush();


    /**
     * @return true if the file can be read
     */
    boolean canRead();
}
