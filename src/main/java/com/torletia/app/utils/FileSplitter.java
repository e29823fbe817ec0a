/*
 * Splits a file into fixed-size part files in a temporary directory and keeps the list of parts it
 * wrote. splitFile computes the part count and drives copyChunk, which copies one byte range into
 * a part file named by its index and returns where it stopped, so each chunk starts where the
 * previous one ended. The cache directory starts under external storage, but copyChunk replaces it
 * with the current account's temporary path, and clearCache deletes whichever directory was set
 * last.
 */
package com.torletia.app.utils;

import android.os.Environment;

import com.torletia.app.model.Account;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;

public class FileSplitter {

    /**
     * Part files from every split accumulate here until clearCache empties the list; getFiles
     * returns this same list.
     */
    private List<File> files = new ArrayList<>();
    String cacheDir = "";

    {
        cacheDir = Environment.getExternalStorageDirectory() + File.separator + "cutlittlefile";
    }
    public FileSplitter() {

    }

    public static boolean fileExists(File file) {
        return file.exists();
    }

    public static String getFileExtension(File file) {
        String name = file.getName();
        // Includes the dot, e.g. ".mp4"; empty if the name has no dot.
        int dot = name.lastIndexOf(".");
        return dot < 0 ? "" : name.substring(dot, name.length());
    }

    public void makeDirs(String path) {
        File dir = new File(path);
        if (!dir.exists()) {
            // mkdir creates only the last directory level, so the parent must already exist.
            dir.mkdir();
        }
    }

    public void deleteRecursively(File f) {
        // A plain file or a missing path is left as is; only directories are removed, contents
        // first, since a directory must be empty before it can be deleted.
        if (f == null || !f.exists() || !f.isDirectory()) {
            return;
        }

        File[] files = f.listFiles();
        for (File file : files) {
            if (file.isFile()) {
                file.delete();
            } else if (file.isDirectory()) {
                deleteRecursively(file);
            }
        }
        f.delete();
    }

    public void clearCache() {
        if (files != null && files.size() > 0) {
            files.clear();
        }
        deleteRecursively(new File(cacheDir));
    }

    public List<File> getFiles() {
        return files;
    }

    public int splitFile(File f, long sliceSize) {
        // Rounds up: a 2500-byte file with sliceSize 1000 gives 3 parts. sliceSize must be
        // positive, and an empty file gives 0 parts and writes nothing.
        int part = (int)
                (f.length() % sliceSize == 0
                        ? f.length() / sliceSize
                        : f.length() / sliceSize + 1);
        RandomAccessFile randomAccessFile = null;

        try {
            randomAccessFile = new RandomAccessFile(f, "r");
            // This handle only supplies the length; copyChunk opens its own reader for each part.
            long fileSize = randomAccessFile.length();

            long start = 0;
            for (int i = 0; i < part - 1; i++) {
                start = copyChunk(f.getAbsolutePath(), i, start, (i + 1) * sliceSize);
            }

            // Continuing the example, parts 0 and 1 cover bytes 0 to 2000, and the remaining 500
            // bytes go to part 2.
            long lastSize = fileSize - start;
            if (lastSize > 0) {
                copyChunk(f.getAbsolutePath(), part - 1, start, fileSize);
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            part = -1;
        } catch (IOException e) {
            e.printStackTrace();
            part = -1;
        } finally {
            try {
                if (randomAccessFile != null) {
                    randomAccessFile.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // The number of parts, or -1 if the file could not be read or a part not written.
        return part;
    }

    public long copyChunk(String filepath, int part, long start, long end) throws IOException {
        String baseName = filepath.split(getFileExtension(new File(filepath)))[0];
        long destPos = 0;
        try {
            RandomAccessFile randomAccessFile = new RandomAccessFile(new File(filepath), "r");
            cacheDir = Account.getCurrent().getTempCutPath();
            makeDirs(cacheDir);
            // Part 2 of clip.mp4 becomes zdb_file_2.mp4, so names repeat across splits of files
            // with the same extension.
            File partFile = new File(cacheDir + File.separator + "zdb_file_" + part + getFileExtension(new File(filepath)));
            files.add(partFile);
            // A part file left from an earlier split is replaced.
            if (fileExists(partFile)) {
                partFile.delete();
            }
            if (!fileExists(partFile)) {
                RandomAccessFile out = new RandomAccessFile(partFile, "rw");
                byte[] buffer = new byte[1024];
                randomAccessFile.seek(start);

                int len;
                long remaining = end - start;
                // Reads no more than the bytes left before end, so the chunk stops exactly at end.
                while (remaining > 0 && (len = randomAccessFile.read(buffer, 0, (int) Math.min(buffer.length, remaining))) != -1) {
                    out.write(buffer, 0, len);
                    remaining -= len;
                }
                destPos = randomAccessFile.getFilePointer();
                randomAccessFile.close();
                out.close();
            }
        } catch (Exception e) {
            // Any failure is rethrown as IOException, which splitFile turns into -1.
            throw new IOException(e);
        }
        // The position where this chunk ended is where the next chunk starts.
        return destPos;
    }
}
