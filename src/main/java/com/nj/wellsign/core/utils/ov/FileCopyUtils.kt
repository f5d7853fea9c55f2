/*
 * Copies a file stream into a destination file in 1 KB chunks and reports success as a Boolean.
 */
package com.nj.wellsign.core.utils.ov

import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException

object FileCopyUtils {
    fun copyFile(inputStream: FileInputStream, destination: File):Boolean {
        return try {
            inputStream.use {  input->
                FileOutputStream(destination).use { output->
                    val buffer: ByteArray = ByteArray(1024)
                    while (true) {
                        val read: Int = input.read(buffer)
                        if (read <= 0) {
                            // read returns -1 at end of stream; leaving both use blocks closes the
                            // output and the input.
                            return@use
                        }
                        output.write(buffer, 0, read)
                    }
                }
            }
            true
        } catch (e: IOException) {
            // Any IOException from opening, reading or writing becomes false.
            false
        }
    }

}
