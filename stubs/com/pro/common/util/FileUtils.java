// Stand-in for the com.pro.common framework (not served by any registry): file helpers for uploads.
package com.pro.common.util;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class FileUtils {

    private static final Logger logger = LoggerFactory.getLogger(FileUtils.class);

    private FileUtils() {
    }

    public static boolean isExist(String path) {
        return new File(path).exists();
    }

    public static void createDirectory(String path) {
        new File(path).mkdirs();
    }

    /** writes (replaces) dir/fileName from the stream and closes the stream */
    public static boolean uploadFile(InputStream in, String dir, String fileName) {
        try (InputStream source = in) {
            Files.copy(source, Paths.get(dir, fileName), StandardCopyOption.REPLACE_EXISTING);
            return true;
        } catch (IOException e) {
            logger.error("upload to {} / {} failed", dir, fileName, e);
            return false;
        }
    }
}
