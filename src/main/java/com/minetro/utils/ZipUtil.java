/*
 * Packs a file or a directory tree into a zip archive, and extracts an archive into a directory.
 * Both directions log I/O errors instead of throwing them. zip opens the output stream and passes
 * each top-level item to zipFileOrDirectory, which recurses and builds entry names from the path
 * prefix it carries. unzip walks the entries, skips any whose canonical path falls outside the
 * output directory (checked by isInsideDir), creates parent folders and copies the bytes. Callers
 * get the shared instance through getZipUtil.
 */
package com.minetro.utils;

import android.content.Context;

import com.minetro.tools.ADLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

public class ZipUtil {

    private static ZipUtil mZipUtil = null;

    private Context mContext;

    /**
     * Creates the single instance lazily on the first call. It re-reads APPUtils.mContext on every
     * call, so mContext follows that field's value at call time.
     */
    public static ZipUtil getZipUtil() {
        if (mZipUtil == null) {
            mZipUtil = new ZipUtil();
        }
        mZipUtil.mContext = APPUtils.mContext;
        return mZipUtil;
    }


    /**
     * @param sourceFileOrDirectoryPath : 待压缩的文件路径
     * @param destinationZipFilePath    : 压缩后存放路径
     */
    public void zip(String sourceFileOrDirectoryPath, String destinationZipFilePath) {
        ZipOutputStream zos = null;
        try {
            File zipFile = new File(destinationZipFilePath);
            File sourceFileOrDirectory = new File(sourceFileOrDirectoryPath);
            // The archive at destinationZipFilePath is created, or overwritten, before any entry
            // is written.
            zos = new ZipOutputStream(new FileOutputStream(zipFile));
            if (sourceFileOrDirectory.isFile()) {
                zipFileOrDirectory(zos, sourceFileOrDirectory, "");
            } else {
                // For a directory source only its children are added, so the directory's own name
                // never appears in entry paths. For example, dir/a.txt becomes entry "a.txt" and
                // dir/sub/b.txt becomes "sub/b.txt".
                File[] entries = sourceFileOrDirectory.listFiles();
                for (int i = 0; i < entries.length; i++) {
                    zipFileOrDirectory(zos, entries[i], "");
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            ADLog.e(ex.getMessage());
        } finally {
            try {
                if (zos != null) {
                    zos.close();
                }
            } catch (IOException innerEx) {
                innerEx.printStackTrace();
                ADLog.e(innerEx.getMessage());
            }
        }
    }

    /**
     * A file is written as one entry named currentPath plus its name. A directory is recursed
     * into, with currentPath extended by its name and "/". Directories get no entry of their own,
     * so an empty directory leaves nothing in the archive.
     */
    private void zipFileOrDirectory(ZipOutputStream zipOutputStream, File sourceFileOrDirectory, String currentPath) {
        FileInputStream fis = null;
        try {
            if (!sourceFileOrDirectory.isDirectory()) {
                // if this thing we're zipping is not a directory, its just a file, so zip it
                byte[] buffer = new byte[4096];
                int bytes_read;
                fis = new FileInputStream(sourceFileOrDirectory);
                ZipEntry entry = new ZipEntry(currentPath + sourceFileOrDirectory.getName());
                zipOutputStream.putNextEntry(entry);
                // Copies in 4 KB chunks until read returns -1.
                while ((bytes_read = fis.read(buffer)) != -1) {
                    zipOutputStream.write(buffer, 0, bytes_read);
                }
                // The entry must be closed so that the next putNextEntry starts a separate entry.
                zipOutputStream.closeEntry();
            } else {
                // otherwise its a directory, so we must get all files from inside, and zip them up.
                File[] fileArray = sourceFileOrDirectory.listFiles();
                for (int i = 0; i < fileArray.length; i++) {
                    // The prefix grows by one level per recursion, for example "" then "sub/" then
                    // "sub/deeper/".
                    zipFileOrDirectory(zipOutputStream, fileArray[i], currentPath + sourceFileOrDirectory.getName() + "/");
                }
            }
        } catch (IOException ex) {
            ex.printStackTrace();
            ADLog.e(ex.getMessage());
        } finally {
            try {
                if (fis != null) {
                    fis.close();
                }
            } catch (IOException ex) {
                ex.printStackTrace();
                ADLog.e(ex.getMessage());
            }
        }
    }

    /**
     * 文件解压缩
     *
     * @param zipFile   待解压缩的文件路径
     * @param outputDir 解压缩后的文件存放路径
     */
    @SuppressWarnings("unchecked")
    public void unzip(String zipFile, String outputDir) {
        ZipFile zipfile = null;
        try {
            zipfile = new ZipFile(zipFile);
            Enumeration<ZipEntry> e = (Enumeration<ZipEntry>) zipfile.entries();
            //创建文件夹
            File file = new File(outputDir);
            // Created up front so that file entries at the archive root have a parent directory to
            // be written into.
            if (!file.exists()) {
                file.mkdirs();
            }
            while (e.hasMoreElements()) {
                ZipEntry zipEntry = e.nextElement();
                String filename = zipEntry.getName();
                InputStream is = null;
                FileOutputStream fos = null;
                // a failing entry is logged and skipped, the remaining entries are still extracted
                try {
                    if (zipEntry.isDirectory()) {

                        filename = zipEntry.getName();
                        // Directory entry names end in "/", which is cut off before the path is
                        // built. For example, "sub/" becomes outputDir/sub.
                        filename = filename.substring(0, filename.length() - 1);
                        file = new File(outputDir + File.separator + filename);
                        // isInsideDir can throw IOException here. The per-entry catch logs it and
                        // the entry is skipped.
                        if (!isInsideDir(new File(outputDir), file)) {
                            // entry points outside the output directory
                            continue;
                        }
                        file.mkdirs();
                    } else {
                        if (!isInsideDir(new File(outputDir), new File(outputDir + File.separator + zipEntry.getName()))) {
                            // entry points outside the output directory
                            continue;
                        }
                        // Parent folders are created for both "\\" and "/" separators, so names
                        // written in either style get their directories. If both separators occur,
                        // both mkdirs calls run.
                        int last = filename.lastIndexOf("\\");
                        if (last != -1) {
                            file = new File(outputDir + File.separator
                                    + filename.substring(0, last));
                            file.mkdirs();
                        }
                        last = filename.lastIndexOf("/");
                        if (last != -1) {
                            file = new File(outputDir + File.separator
                                    + filename.substring(0, last));
                            file.mkdirs();
                        }
                        // A file already present under the same name is overwritten.
                        file = new File(outputDir + File.separator + zipEntry.getName());
                        is = zipfile.getInputStream(zipEntry);
                        fos = new FileOutputStream(file);
                        int c;
                        // Copies in 1 KB chunks until read returns -1.
                        byte[] by = new byte[1024];
                        while ((c = is.read(by)) != -1) {
                            fos.write(by, 0, c);
                        }
                        fos.flush();
                    }
                } catch (IOException ex) {
                    ex.printStackTrace();
                    ADLog.e(ex.getMessage());
                } finally {
                    if (is != null) {
                        try {
                            is.close();
                        } catch (IOException ex) {
                            ex.printStackTrace();
                            ADLog.e(ex.getMessage());
                        }
                    }
                    if (fos != null) {
                        try {
                            fos.close();
                        } catch (IOException ex) {
                            ex.printStackTrace();
                            ADLog.e(ex.getMessage());
                        }
                    }
                }
            }
        } catch (IOException ex) {
            ex.printStackTrace();
            ADLog.e(ex.getMessage());
        } finally {
            if (zipfile != null) {
                try {
                    zipfile.close();
                } catch (IOException ex) {
                    ex.printStackTrace();
                    ADLog.e(ex.getMessage());
                }
            }
        }
    }

    /**
     * Resolves both paths canonically, which collapses ".." and follows symbolic links, then tests
     * containment by prefix. The separator appended to dir stops a sibling such as /out2/x from
     * matching /out. It also means a target equal to dir itself, such as an entry "./", counts as
     * outside.
     */
    private static boolean isInsideDir(File dir, File target) throws IOException {
        String dirPath = dir.getCanonicalPath() + File.separator;
        return target.getCanonicalPath().startsWith(dirPath);
    }

}
