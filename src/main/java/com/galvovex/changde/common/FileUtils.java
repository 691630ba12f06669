/*
 * Reads, writes and deletes files in a folder under either the app's internal files directory or
 * its external files directory. The two int constants choose the root. getStorePlace picks one
 * according to whether external storage is mounted at the moment of the call, so a file written
 * while storage is mounted is found again only while it is mounted.
 */
package com.galvovex.changde.common;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 文件读写：手机内存（应用目录）或SD卡（应用的外部目录）
 */
public class FileUtils {
	public static final int STORE_PLACE_PHONE = 0;
	public static final int STORE_PLACE_SDCARD = 1;

	/** 有SD卡时存SD卡，否则存手机 */
	public static int getStorePlace() {
		return Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState()) ? STORE_PLACE_SDCARD
				: STORE_PLACE_PHONE;
	}

	private static File getFile(Context context, String folderName,
			String fileName, int storePlace) {
		File root = storePlace == STORE_PLACE_SDCARD ? context
				.getExternalFilesDir(null) : context.getFilesDir();
		return new File(new File(root, folderName), fileName);
	}

	public static boolean writeFile(Context context, String folderName,
			String fileName, byte[] data, int storePlace) {
		File file = getFile(context, folderName, fileName, storePlace);
		// Creates the folder on the first write so that the output stream can open.
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			out.write(data);
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	/** 读出文件内容，文件不存在时返回null */
	public static String readFile(Context context, String folderName,
			String fileName, int storePlace) {
		File file = getFile(context, folderName, fileName, storePlace);
		// The buffer is sized to the file. A missing file has length 0 and opening it throws
		// FileNotFoundException, so the method returns null.
		byte[] data = new byte[(int) file.length()];
		try (FileInputStream in = new FileInputStream(file)) {
			for (int n = 0; n < data.length;) {
				n += in.read(data, n, data.length - n);
			}
			return new String(data, "UTF-8");
		} catch (IOException e) {
			return null;
		}
	}

	public static boolean deleteFile(Context context, String folderName,
			String fileName, int storePlace) {
		return getFile(context, folderName, fileName, storePlace).delete();
	}
}
