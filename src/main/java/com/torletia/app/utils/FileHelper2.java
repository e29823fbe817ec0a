/*
 * Static file helpers for the app's local-file records and storage. prepareLocalFile fills a
 * LocalFile from disk, using saveNoteFile for notes, getFileType for the type code and FileMd5Util
 * for the hash. shareFile and the Uri helpers pass files to and from other apps, and the rest
 * copy, create, clear, measure and name files. Many methods catch their own exceptions and return
 * null, "", false or a partial result.
 */
package com.torletia.app.utils;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.CancellationSignal;
import android.os.Environment;
import android.os.FileUtils;
import android.os.StatFs;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import com.torletia.app.model.Account;
import com.torletia.app.model.LocalFile;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.concurrent.Executor;

import com.torletia.commonlib.log.Mylog;

public class FileHelper2 {

	public static void prepareLocalFile(Context context, LocalFile localFile){
		// Type 6 is a note held as text: its content is first written to an .html file under the
		// current account's note path, and the record is then filled from that file. The type is
		// then recomputed from that file's name, so it need not stay 6.
		if(localFile.getType() == 6){
			localFile.setTitle(localFile.getTitle());
			File temp = saveNoteFile(localFile.getTitle(), localFile.getContent());
			localFile.setFilePath(temp.toString());
			// The md5 is computed from the written note's full path, as in the other branch.
			String md5 = FileMd5Util.getFileMd5(temp.getPath());
			localFile.setFileSize(temp.length());
			localFile.setMd5(md5);
			localFile.setType(getFileType(temp.getPath()));
			localFile.setTime(System.currentTimeMillis());
			localFile.setYearAndMouth(DateUtils.formatYearMonth(System.currentTimeMillis()));
			localFile.setUserId(Account.getCurrent().getUserId());
		}else{
			// Other types already point at a file on disk, so size, hash and type are read from
			// that path.
			File srcFile = new File(localFile.getFilePath());
			String md5 = FileMd5Util.getFileMd5(localFile.getFilePath());
			localFile.setFileSize(srcFile.length());
			localFile.setMd5(md5);
			localFile.setType(getFileType(localFile.getFilePath()));
			localFile.setTime(System.currentTimeMillis());
			localFile.setYearAndMouth(DateUtils.formatYearMonth(System.currentTimeMillis()));
			localFile.setUserId(Account.getCurrent().getUserId());
		}
	}

	/**
	 * Fills in the record of a file just put into the local files (see prepareLocalFile) and saves it.
	 */
	public static void addLocalFile(Context context, LocalFile localFile){
		prepareLocalFile(context, localFile);
		localFile.save();
	}


	/**
	 * Recurses, raising count by one, until the name is not an existing regular file. folderPath
	 * is joined with no separator, so it must end with one; e.g. ("/d/", "a", "txt", 1) tries
	 * /d/a-1.txt, then /d/a-2.txt if that exists. With count 0, title and ext are joined with no
	 * dot.
	 */
	public static File uniqueFile(String folderPath, String title, String ext, Integer count) {
		File file = null;
		if (count != 0) {
			file = new File(folderPath + title + "-" + count + "." + ext);
		} else {
			file = new File(folderPath + title + ext);
		}
		if (file.isFile() && file.exists()) {
			count++;
			file = uniqueFile(folderPath, title, ext,count);
		}
		return file;
	}

	/**
	 * Returns without copying when the source is missing, not a regular file or unreadable.
	 * Otherwise any existing destination is deleted and its parent folders are created; copy
	 * errors are logged, not thrown.
	 */
	public static void copyFile(File srcF, File desF) {
		if (!srcF.exists()) {
			return;
		}
		if (!srcF.isFile()) {
			return;
		}
		if (!srcF.canRead()) {
			return;
		}
		if (!desF.getParentFile().exists()) {
			desF.getParentFile().mkdirs();
		}
		if (desF.exists()) {
			desF.delete();
		}

		try {

			FileInputStream inputStream = new FileInputStream(srcF);
			FileOutputStream fileOutputStream = new FileOutputStream(desF);


			// FileUtils.copy only exists from API 29. Below that the bytes are copied by hand.
			if (Build.VERSION.SDK_INT >= 29) {
				// Progress callbacks go to an executor whose execute does nothing, so the listener
				// never runs; the copy itself still blocks the calling thread.
				FileUtils.copy(inputStream, fileOutputStream, new CancellationSignal(), new Executor() {
					@Override
					public void execute(Runnable command) {

					}
				}, new FileUtils.ProgressListener() {
					@Override
					public void onProgress(long progress) {

					}
				});
			}else{

				Mylog.log("复制文件api不支持");
				// Reads up to 8192 bytes at a time and writes exactly the count read, until read
				// returns -1 at end of stream.
				byte[] buffer = new byte[8192];
				int len;
				while ((len = inputStream.read(buffer)) != -1) {
					fileOutputStream.write(buffer, 0, len);
				}
			}

			inputStream.close();
			fileOutputStream.close();
		} catch (Exception e) {
			e.printStackTrace();

			Mylog.log("复制文件api异常"+e.getMessage());
		}

	}





	/**
	 * 递归创建文件夹
	 *
	 * @param dirPath 文件夹路径
	 * @return 文件夹路径
	 */
	public static String makeDirs(String dirPath) {
		// Ancestors are made first by recursing on the parent. Only when the parent already
		// existed is the absolute path returned; otherwise dirPath comes back as given. E.g.
		// "a/b/c" with only "a" present makes a/b, then c, and returns "a/b/c".
		try {
			File file = new File(dirPath);
			//上级文件夹是否已经存在
			if (file.getParentFile().exists()) {
				file.mkdir();
				return file.getAbsolutePath();
			}
			makeDirs(file.getParentFile().getAbsolutePath());
			file.mkdir();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return dirPath;
	}

	/**
	 * 递归创建文件
	 *
	 * @param file 文件
	 * @return 上级文件夹已存在时返回路径，否则返回""
	 */
	public static String createFile(File file) {
		// createNewFile leaves an existing file untouched, so its content is kept.
		try {
			//上级文件夹是否已经存在
			if (file.getParentFile().exists()) {
				file.createNewFile();

				return file.getAbsolutePath();
			}
			makeDirs(file.getParentFile().getAbsolutePath());
			file.createNewFile();

		} catch (Exception e) {
			e.printStackTrace();
		}

		return "";
	}


	//SD卡是否存在
	public static boolean isExternalStorageMounted() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	//获取缓存区域：用于图片，音视频等缓存
	public static String getCacheDirPath(Context context) {
		String rootPath = "";
		if (isExternalStorageMounted()) {
			rootPath = context.getExternalCacheDir().getPath();
		} else {
			rootPath = context.getCacheDir().getPath();
		}

		return rootPath;
	}

	/**
	 * 清空文件夹
	 */
	public static boolean clearDirectory(String folderPath) {

		File file = new File(folderPath);

		if (!file.exists()) { //判断文件夹是否存在
			return false;
		}
		if (!file.isDirectory()) { //判断是否是文件夹
			return false;
		}

		String[] files = file.list();//读取目录下的所有目录文件信息
		// flag becomes true only when a subfolder was removed, so a folder holding only files
		// returns false even after all of them are deleted.
		boolean flag = false;
		for (int i = 0; i < files.length; i++) {
			File f;
			if (folderPath.endsWith(File.separator)) {
				f = new File(folderPath + files[i]);
			} else {
				f = new File(folderPath + File.separator + files[i]);
			}

			if (f.isFile()) { //如果是文件则删除文件
				f.delete();
			}
			if (f.isDirectory()) {
				//如果是文件夹则递归其删除目录下的文件
				clearDirectory(folderPath + "/" + files[i]);
				// deleteFolder clears the subfolder a second time, finds it empty, and then
				// deletes it.
				deleteFolder(folderPath + "/" + files[i]);
				flag = true;
			}
		}
		return flag;

	}

	/**
	 * 删除文件夹及其中的所有内容
	 * @param folderPath 文件夹的目录
	 */
	public static void deleteFolder(String folderPath) {
		try {
			System.out.println("folderPath" + folderPath);
			// File.delete removes a directory only when it is empty, so the contents must go first
			// or the folder stays.
			clearDirectory(folderPath);//删除文件夹下的所有文件
			String filePath = folderPath.toString();
			File myFilePath = new File(filePath);
			myFilePath.delete();
		} catch (Exception e) {
			System.out.println("folderPath" + e.getMessage());
			e.printStackTrace();
		}
	}

	/**
	 * 可以获取磁盘或内存的容量等信息
	 */
	public static long getStorageCapacity(String path) {


		// Gives total size, not free space: block count times block size in long arithmetic; e.g.
		// 1,000,000 blocks of 4096 bytes give 4,096,000,000.
		StatFs statFs = new StatFs(path);

		//statFs.getBlockCount() 磁盘或内存块个数
		//statFs.getBlockSize() 磁盘或内存单个块字节数

		// 磁盘或内存总容量
		long totalBytes = statFs.getBlockCountLong() * statFs.getBlockSize();

		return totalBytes;
	}

	/**
	 * Returns the text after the last dot, but only if the path also has a '/': "/d/a.txt" gives
	 * "txt", while a bare "a.txt" gives null.
	 */
	public static String getFileExtension(String filePath) {
		// 查找最后一个路径分隔符位置
		int lastSlash = filePath.lastIndexOf("/");
		// 查找扩展名开始点位置
		int lastDot = filePath.lastIndexOf(".");
		// 如果文件没有路径分隔符或扩展名，则无法获取扩展名
		if (lastSlash == -1 || lastDot == -1) {
			return null;
		}
		// 截取扩展名并返回
		String extension = filePath.substring(lastDot + 1);
		return extension;
	}

	/**
	 * Strips everything up to the last '/' or '\', then cuts at the last dot: "/a/b.tar.gz" gives
	 * "b.tar". A name whose only dot is its first character, like ".cfg", is kept whole, and a
	 * path ending in a separator gives null.
	 */
	public static String getFileNameWithoutExtension(String uriString) {
		// 校验参数是否有效
		if (uriString == null || uriString.trim().isEmpty()) {
			return null;
		}
		// 去除URI路径，只保留文件名部分
		String fileName = uriString.replaceAll("^.*[/\\\\]", "");
		// 如果文件名为空，则返回 null
		if (fileName.isEmpty()) {
			return null;
		}

		int dotIndex = fileName.lastIndexOf('.');
		// 如果文件名不包含后缀名，则返回文件名本身
		if (dotIndex <= 0) {
			return fileName;
		}

		String nameWithoutExtension = fileName.substring(0, dotIndex);

		return nameWithoutExtension;
	}

	/**
	 * 取得目录大小
	 */
	public static long getDirectorySize(File dir) {
		// A plain file returns its own length, and subfolders are summed recursively. A null
		// listFiles result adds nothing, and an exception returns the sum gathered so far.
		long size = 0l;
		try {
			if (dir.isFile()) {
				return dir.length();
			}
			File[] fileList = dir.listFiles();
			for (int i = 0; fileList != null && i < fileList.length; i++) {
				if (fileList[i].isDirectory()) {
					size += getDirectorySize(fileList[i]);
				} else {
					size += fileList[i].length();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return size;
	}

	public static String getFileIdParam(Uri uri) {
		// An exception from the lookup leaves "", while a URI without fileId gets null from
		// getQueryParameter.
		String param = "";

		try{
			param = uri.getQueryParameter("fileId");
		}catch (Exception e){
		}

		return param;
	}

	public static int getFileType(String filePath) {
		// Codes: 2 audio or video, 1 document, 3 image, 6 HTML, 5 anything else or a failed check.
		// Tests run in this order, so a path matching two gets the earlier code.
		int fileType = 5;
		try {
			if (FileHelper.isMusicFile(filePath)
					|| FileHelper.isVideoFile(filePath)
			) {
				fileType = 2;
			} else if (FileHelper.isDocument(filePath)) {
				fileType = 1;
			} else if (FileHelper.isImageFile(filePath)) {

				fileType = 3;
			} else if (FileHelper.isHtml(filePath)) {

				fileType = 6;
			}
		} catch (Exception e) {
		}

		return fileType;
	}



	/**
	 * 读取存储的appinfo
	 */
	public static String readAppInfo(Activity activity) {
		BufferedReader br = null;
		InputStream instream = null;
		try {
			instream = activity.openFileInput("appinfo");
			br = new BufferedReader(new InputStreamReader(instream));
			// Each line is rejoined with a trailing "\n", so text without a final newline comes
			// back with one; a read failure returns "".
			String line = br.readLine();
			StringBuffer boby = new StringBuffer();
			while (line != null) {
				boby.append(line);
				boby.append("\n");
				line = br.readLine();
			}
			br.close();
			instream.close();
			return boby.toString();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				instream.close();
				if (br != null) {
					br.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return "";
	}

	/**
	 * 存appinfo
	 */
	public static void writeAppInfo(Activity activity, String boby) {
		FileOutputStream outStream = null;
		try {
			// MODE_PRIVATE replaces the earlier content of "appinfo", the file readAppInfo reads;
			// both sides use the default charset.
			outStream = activity.openFileOutput("appinfo", Context.MODE_PRIVATE);
			outStream.write(boby.getBytes());
			outStream.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}




	public static File saveNoteFile(String title, String content){
		// An existing note with the same title is overwritten; null is returned when the write
		// fails.
		File file =  new File(Account.getCurrent().getNotePath(), title+".html");
		BufferedWriter  bw;
		try {
			if(!file.getParentFile().exists()){
				file.getParentFile().mkdirs();
			}
			FileWriter fr = new FileWriter(file);
			bw=new BufferedWriter(fr);
			bw.write(content);
			bw.close();

		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
		return file;

	}




	public static void shareFile(Context context, LocalFile localFile){
		if (!TextUtils.isEmpty(localFile.getUrl())){
			ReportUtils.reportBehavior(context, "分享","本地文件", "" + localFile.getUrl(),"","0");
		}else {
			ReportUtils.reportBehavior(context, "分享","本地文件", "" + localFile.getFileName(),"","0");
		}

		// Type 4 is shared as its URL in plain text; every other type is sent as a file stream.
		if(localFile.getType() == 4){
			Intent shareIntent = new Intent();
			shareIntent.setAction(Intent.ACTION_SEND);
			shareIntent.setType("text/plain");
			shareIntent.putExtra(Intent.EXTRA_TEXT, localFile.getUrl());
			context.startActivity(shareIntent);
		}else{
			Uri fileUri;
			// The authority must match the FileProvider the app declares, and the file must lie in
			// a path that provider shares.
			if (Build.VERSION.SDK_INT >= 24) {
				//兼容android7.0 使用共享文件的形式
				fileUri = FileProvider.getUriForFile(context, "com.torletia.starET.provider", new File(localFile.getFilePath()));
			} else {
				fileUri = Uri.fromFile(new File(localFile.getFilePath()));
			}
			Intent shareIntent = new Intent();
			shareIntent.setAction(Intent.ACTION_SEND);
			if(localFile.getType() == 3){
				shareIntent.setType("image/*");
			}else if(FileHelper.isVideoFile(localFile.getFilePath())){
				shareIntent.setType("video/*");
			}else if(FileHelper.isMusicFile(localFile.getFilePath())){
				shareIntent.setType("audio/*");
			}else if(FileHelper.isDocument(localFile.getFilePath())) {
				shareIntent.setType("*/*");
			}else{
				shareIntent.setType("*/*");
			}
			shareIntent.putExtra(Intent.EXTRA_STREAM, fileUri);
			context.startActivity(shareIntent);
		}
	}





	/**
	 * 根据 Uri 获取文件
	 *
	 * @param uri     the Uri to query.
	 * @param context the 上下文对象
	 * @return 文件
	 */
	public static File getFileFromUri(Uri uri, Context context) {

		String path = null;
		// The decoded path is looked up in the MediaStore image table; the last matching row's
		// stored path replaces it, and with no match the decoded path is used.
		if ("file".equals(uri.getScheme())) {
			path = uri.getEncodedPath();
			if (path != null) {
				path = Uri.decode(path);
				ContentResolver cr = context.getContentResolver();
				StringBuffer buff = new StringBuffer();
				buff.append("(")
						.append(MediaStore.Images.ImageColumns.DATA)
						.append("=")
						.append("?")
						.append(")");
				Cursor cur = cr.query(
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
						new String[]{MediaStore.Images.ImageColumns._ID, MediaStore.Images.ImageColumns.DATA},
						buff.toString(),
						new String[]{path},
						null
				);
				int index = 0;
				int dataIdx = 0;
				for (cur.moveToFirst(); !cur.isAfterLast(); cur.moveToNext()) {
					index = cur.getInt(cur.getColumnIndex(MediaStore.Images.ImageColumns._ID));
					dataIdx = cur.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
					path = cur.getString(dataIdx);
				}
				cur.close();
				// The content URI built from the row id is only printed; the result is still a
				// File.
				if (index != 0) {
					Uri u = Uri.parse("content://media/external/images/media/" + index);
					System.out.println("temp uri is :" + u);
				}
			}
			if (path != null) {
				return new File(path);
			}
		} else if ("content".equals(uri.getScheme())) {
			String[] proj = {MediaStore.Images.Media.DATA};
			// The query can return null, and a missing DATA value leaves path null. Either case
			// returns null here.
			Cursor cursor = context.getContentResolver().query(uri, proj, null, null, null);
			if (cursor == null) {
				return null;
			}
			if (cursor.moveToFirst()) {
				int columnIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
				if (columnIndex >= 0) {
					path = cursor.getString(columnIndex);
				}
			}
			cursor.close();

			return path != null ? new File(path) : null;
		}
		return null;
	}


	public static String uriToCacheFile(Context context,Uri uri){
        try{
            Mylog.log("uriToFile: " + uri);
            if (uri == null) {
                return null;
            }
            File file = null;

            ContentResolver contentResolver = context.getContentResolver();

            // The cache name comes from the lower-cased URI path as base name, dot, extension,
            // e.g. "/x/Photo.JPG" becomes "photo.jpg".
            String type1 = uri.getPath().toLowerCase();
            String typeName =   FileHelper2.getFileNameWithoutExtension(type1);
            StringBuilder stringBuilder = new StringBuilder();

            stringBuilder.append(typeName+"."+ FileHelper2.getFileExtension(type1));

            InputStream inputStream = null;
            FileOutputStream fileOutputStream = null;
            try {
                File cacheRoot = context.getCacheDir();
                File cacheDir = new File(cacheRoot.getAbsolutePath(), stringBuilder.toString());//缓存文件
                // A name whose canonical path resolves outside the internal cache folder, for
                // example through '..', raises IOException before anything is written.
                if (!cacheDir.getCanonicalPath().startsWith(cacheRoot.getCanonicalPath() + File.separator)) {
                    throw new IOException("cache file outside cache dir: " + stringBuilder);
                }
                inputStream = contentResolver.openInputStream(uri);
                fileOutputStream = new FileOutputStream(cacheDir);


                // Below API 29 the bytes are copied by hand.
                if (Build.VERSION.SDK_INT >= 29) {
                    FileUtils.copy(inputStream,fileOutputStream);
                }else{

                    Mylog.log("复制文件api不支持");
                    byte[] buffer = new byte[8192];
                    int len;
                    while ((len = inputStream.read(buffer)) != -1) {
                        fileOutputStream.write(buffer, 0, len);
                    }
                }

                // file is set only after the copy, so an I/O error leaves it null; file.toString()
                // then throws, the outer catch takes it, and null is returned.
                file = cacheDir;
                fileOutputStream.close();
                inputStream.close();
            } catch (IOException e) {
                Mylog.log("uriToFileIOException: " + e);
                e.printStackTrace();
            }
            Mylog.log("uriToFilereturn " + file);
            return file.toString();
        }catch (Exception e){
            Mylog.log("uriToFileIOException: " + e);
            e.printStackTrace();
        }

        Mylog.log("uriToFilereturnnull ");
		return  null;
	}

}
