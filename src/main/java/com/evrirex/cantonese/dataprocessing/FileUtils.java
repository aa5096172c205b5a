package com.evrirex.cantonese.dataprocessing;

import android.content.Context;

import com.evrirex.cantonese.data.Constant;
import com.sharkmobi.arabic.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public class FileUtils {

	private Context	context	=	null;

	public FileUtils(Context con){
		context	=	con;
	}

	/**
	 * if SQLFilePath not exist,will copy database file from the raw resource
	 * to the app's databases folder
	 */
	public void openDatabase() {
		try {

			String SQLFilePath = context.getDatabasePath(Constant.DATABASE_FILENAME).getPath();

			// A missing databases folder marks a first run, so the Arabic folder on external
			// storage is also emptied and recreated.
			File file = new File(SQLFilePath).getParentFile();
			if (!file.exists()) {
				file.mkdir();
				deleteExistFile();

			}
			file = new File(SQLFilePath);
			// An existing database file is never overwritten; the raw copy happens only when it is
			// absent.
			if (!file.exists()) {
				InputStream input = context.getResources().openRawResource(R.raw.words);

				FileOutputStream fileOutputStream = new FileOutputStream(SQLFilePath);
				byte[] buffer = new byte[7 * 1024];
				int count = 0;
				// Copies in 7 KB chunks (7 * 1024 = 7168 bytes); read returns -1 at end of stream,
				// which ends the loop.
				while ((count = input.read(buffer)) > 0) {
					fileOutputStream.write(buffer, 0, count);
				}
				fileOutputStream.close();
				input.close();
			}

		} catch (Exception e) {}
	}

	/**
	 * 
	 * if /sdcard/Arabic not exist,will create this directory 
	 * else delete all files under directory
	 */
	public void deleteExistFile() {
		File dirFile = new File("/sdcard/Arabic");

		if (dirFile.exists()) {
			delDir(dirFile);
			dirFile.mkdir();
		} else {
			dirFile.mkdir();
		}
	}

	/**
	 * 
	 * delete all file under directory 
	 * @param file filepath
	 */
	public void delDir(File file) {
		File[] files = file.listFiles();

		for (File f : files) {
			if (f.exists()) {

				if (f.isFile()) {
					f.delete();
				} else {
					// A directory delete succeeds only when it is empty; on failure its contents
					// are removed first, then it is deleted again.
					if (!f.delete()) {
						delDir(f);
						f.delete();
					}
				}
			}
		}
	}

}
