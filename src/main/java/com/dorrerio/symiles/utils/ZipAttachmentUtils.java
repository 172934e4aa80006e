package com.dorrerio.symiles.utils;

import com.dorrerio.symiles.app.OwnApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * 附件打包：把要上传的图片压成一个 zip，作为一个附件上传
 */
public class ZipAttachmentUtils {

    /**
     * The folder the zips are made in; callers empty it once the upload is over.
     */
    public static String getRootDir() {
        return new File(OwnApplication.getInstance().getCacheDir(), "attachments").getAbsolutePath();
    }

    /**
     * Zips the files, each under its own file name (the server matches them by that name), into a new
     * file under getRootDir(). An empty list gives an empty zip; null if the zip can't be written.
     */
    public static File getZipFile(List<String> filePaths) {
        File dir = new File(getRootDir());
        dir.mkdirs();
        File zip = new File(dir, "attachment_" + System.currentTimeMillis() + ".zip");
        try {
            ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip));
            try {
                byte[] buffer = new byte[8192];
                for (String path : filePaths) {
                    File file = new File(path);
                    out.putNextEntry(new ZipEntry(file.getName()));
                    InputStream in = new FileInputStream(file);
                    try {
                        for (int n; (n = in.read(buffer)) > 0; ) {
                            out.write(buffer, 0, n);
                        }
                    } finally {
                        in.close();
                    }
                    out.closeEntry();
                }
            } finally {
                out.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return zip;
    }
}
