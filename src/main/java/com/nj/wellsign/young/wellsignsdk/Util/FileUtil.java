/*
 * Provides file helpers: MD5 digests of a file's contents in two text forms, base names with the
 * extension removed from paths or URLs, a listing of .jpg and .png files in one directory, a
 * shallow directory purge, and a byte-for-byte copy. The methods share no state, and those that
 * read files close their streams through try-with-resources. Read and copy failures are reported
 * by printing the stack trace and returning null or nothing.
 */
package com.nj.wellsign.young.wellsignsdk.Util;

import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

public class FileUtil {

    /**
     * Returns null when the path is not an existing regular file or when reading fails part way
     * through.
     */
    public static String getFileMD5(String path) {
        File f = new File(path);
        return getFileMD5s(f, 16);
    }

    private static String getFileMD5s(File file, int radix) {
        if (!file.isFile()) {
            return null;
        }
        MessageDigest digest = null;
        byte buffer[] = new byte[1024];
        int len;
        try (FileInputStream in = new FileInputStream(file)) {

            digest = MessageDigest.getInstance("MD5");
            while ((len = in.read(buffer, 0, 1024)) != -1) {
                digest.update(buffer, 0, len);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        // Signum 1 keeps the digest non-negative, but BigInteger drops leading zero digits, so a
        // digest that starts with 0x0f prints with 31 or fewer characters; md5HashCode pads every
        // byte to 32 characters, so the two methods can return different strings for the same
        // file.
        BigInteger bigInt = new BigInteger(1, digest.digest());
        return bigInt.toString(radix);
    }

    /**
     * 获取不带扩展名的文件名
     */
    public static String getFileNameNoEx(String filename) {
        if ((filename != null) && (filename.length() > 0)) {
            int dot = filename.lastIndexOf('.');
            // lastIndexOf keeps any inner dots, so report.v2.pdf gives report.v2; a name with no
            // dot gives an empty string rather than the name itself.
            if ((dot > -1) && (dot < (filename.length()))) {
                return filename.substring(0, dot);
            }
        }
        return "";
    }

    public static String getUrlFileNameNoEx(String url) {
        if (url != null && url.length() > 0) {
            String[] urls = url.split("/");
            // Only the text after the last slash is used, so docs/report.v2.pdf gives report.v2; a
            // query string or fragment is left in place.
            url = urls[urls.length - 1];
            int dot = url.lastIndexOf('.');
            if ((dot > -1) && (dot < (url.length()))) {
                return url.substring(0, dot);
            }
        }
        return "";
    }

    public static List<File> loadFileList(String newsfilePath) {
        File newsfiles = new File(newsfilePath);
        FileFilterImage filter = new FileFilterImage();
        File[] files = newsfiles.listFiles(filter);
        List<File> mPngFileList = new ArrayList<>();
        // listFiles returns null when the path is missing or is not a directory, and that case
        // yields an empty list.
        if (files != null) {
            for (int i = 0; i < files.length; i++) {
                mPngFileList.add(files[i]);
            }
        }
        return mPngFileList;
    }

    /**
     * Deletes only the direct children and keeps the folder itself. A child directory is removed
     * only if it is already empty, because File.delete fails on a non-empty directory, and failed
     * deletions are ignored.
     */
    public static void deleteFileByDirectory(File folder) {

        if (folder.exists()) {
            if (folder.isDirectory()) {
                if (folder.listFiles() != null) {
                    File[] childList = folder.listFiles();
                    for (File file : childList) {
                        file.delete();
                    }
                }
            }
        }

    }

    // 复制文件
    public static void copyFile(String sourceFile, String targetFile) {
        try {
            File file = new File(sourceFile);
            // A missing source returns silently, and an existing target is overwritten.
            if (!file.exists()) {
                return;
            }
            // 新建文件输入流、输出流，结束时关闭流
            try (InputStream input = new FileInputStream(sourceFile);
                 FileOutputStream output = new FileOutputStream(targetFile)) {
                // 缓冲数组
                byte[] b = new byte[1444];
                int len;
                while ((len = input.read(b)) != -1) {
                    output.write(b, 0, len);
                }
            }
            System.out.println("文件：" + targetFile + "拷贝成功");
        } catch (Exception e) {
            System.out.println("复制单个文件操作出错");
            e.printStackTrace();
        }
    }

    static class FileFilterImage implements FileFilter {
        @Override
        public boolean accept(File f) {
            String filename = f.getName();

            // The suffix match is case-sensitive, so .JPG, .PNG and .jpeg files are skipped.
            return filename.endsWith(".jpg") || filename.endsWith(".png");
        }

    }

    /**
     * Unlike getFileMD5, this does not check for a regular file first; a missing file fails in the
     * FileInputStream constructor and returns null.
     */
    public static String md5HashCode(String fileName) {
        File f = new File(fileName);
        byte[] buffer = new byte[1024];
        MessageDigest digest = null;
        int len;
        try (FileInputStream in = new FileInputStream(f)) {

            digest = MessageDigest.getInstance("MD5");
            while ((len = in.read(buffer, 0, 1024)) != -1) {
                digest.update(buffer, 0, len);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        return bytesToHexString(digest.digest());

    }

    /**
     * 根据byte数据得到hex字符串
     */
    public static String bytesToHexString(byte[] src) {
        StringBuilder stringBuilder = new StringBuilder("");
        // Null or empty input returns null rather than an empty string.
        if (src == null || src.length <= 0) {
            return null;
        }
        for (int i = 0; i < src.length; i++) {
            // Masking with 0xFF turns a negative byte such as -1 into 255, so the output is ff
            // rather than a sign-extended value.
            int v = src[i] & 0xFF;
            String hv = Integer.toHexString(v);
            // Values below 16 produce a single hex digit, so a 0 is prepended: 10 becomes 0a.
            if (hv.length() < 2) {
                stringBuilder.append(0);
            }
            stringBuilder.append(hv);
        }
        return stringBuilder.toString();
    }

}
