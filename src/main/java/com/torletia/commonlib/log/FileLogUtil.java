/*
 * Keeps one log file per day in a chosen directory and appends lines to it. createLogFile must run
 * first to set the static file. Until then, or if creation failed, writeTxtToFile writes nothing.
 */
package com.torletia.commonlib.log;

import java.io.File;
import java.io.RandomAccessFile;
import java.text.SimpleDateFormat;
import java.util.Date;

//自动存储文件中的日志
public class FileLogUtil {

    static String path;

    public static File file;

    // 创建要写入的日志文件
    public static File createLogFile(String savedir){
        // The pattern puts the year, a dash, then month and day run together, so each calendar day
        // gets its own file name.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MMdd");
        Date curDate = new Date(System.currentTimeMillis());
        String date = formatter.format(curDate);
        path = savedir;
        try {
            file = new File(savedir, "log-" + date + ".txt");
            if (!file.exists()) {
                file.getParentFile().mkdirs();
                file.createNewFile();
            }
            return file;
        } catch (Exception e) {
            Mylog.log("日志文件创建失败：" + e.getMessage());
            return null;
        }
    }

    //写txt文件，在程序进行的时候调用
    public static void writeTxtToFile(String strcontent) throws Exception {
        if (file != null && file.exists()) {
            String strContent = strcontent + "\r\n";
            // 每次写入时，都换行写
            RandomAccessFile raf = new RandomAccessFile(file, "rwd");
            raf.seek(file.length());
            raf.write(strContent.getBytes());
            raf.close();
            System.out.println("11111111111 " + file);
        }

    }

}
