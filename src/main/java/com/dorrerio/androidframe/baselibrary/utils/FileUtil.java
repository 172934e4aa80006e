package com.dorrerio.androidframe.baselibrary.utils;

import java.io.File;

/**
 * 文件工具
 */
public final class FileUtil {
    private FileUtil() {
    }

    /**
     * Deletes everything under the folder (the folder itself stays); a plain file is deleted.
     * A null or missing path does nothing.
     */
    public static void deleteFolderFile(String path) {
        if (path == null)
            return;
        File file = new File(path);
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    deleteFolderFile(child.getAbsolutePath());
                    child.delete();
                }
            }
        } else {
            file.delete();
        }
    }
}
