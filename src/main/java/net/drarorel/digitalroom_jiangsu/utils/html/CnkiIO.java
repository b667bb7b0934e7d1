/*
 * Copies and reads files from the app's assets and saves bitmaps as PNG, logging through CnkiLog.
 * copyAssetsToFilesystem creates the destination's parent folders and then lets copyfile stream
 * the asset across in 1 KB chunks, while readAssetFile reads the same way into memory and returns
 * the text. Exceptions are caught and logged, so callers see only a missing file or an empty
 * string.
 */
package net.drarorel.digitalroom_jiangsu.utils.html;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class CnkiIO {
	String TAG="CnkiIO";
	public void saveBitmap(String img_name, Bitmap bmp)
	{
		CnkiLog.e(TAG,"保存图片");
		// Any existing file with this name is deleted first, so the new image replaces it.
		File f = new File("/sdcard/namecard/", img_name);
		if (f.exists()) {
			f.delete();
		}
	    try {
	      FileOutputStream out = new FileOutputStream(f);
	      // PNG is lossless and ignores the quality value 90.
	      bmp.compress(Bitmap.CompressFormat.PNG, 90, out);
	      out.flush();
	      out.close();
	      CnkiLog.v(TAG, "已经保存");
	    } catch (Exception e) {
	    	CnkiLog.e(TAG,e.getMessage());
	    }
	}
	
	/**
	 * 复制assets文件到文件系统，如果文件存在会自动覆盖
	 */
	public static void copyAssetsToFilesystem(Context cxt,String assetsSrc,String des) {
		AssetManager am=cxt.getAssets();
		File file = new File(des);
		// des must include a directory part: getParent returns null for a bare file name, and new
		// File(null) then throws.
		File f = new File(file.getParent());
		if (!f.exists()) {
			f.mkdirs();
		}
		copyfile(am,assetsSrc,des);
	}

	
	private static void copyfile(AssetManager am,String assetsSrc, String des) {
		InputStream is = null;
		OutputStream os = null;
		try {
			is = am.open(assetsSrc);
			os = new FileOutputStream(des);
			byte[] buffer = new byte[1024];
			int length;
			// Copying stops once read returns 0 or -1.
			while ((length = is.read(buffer)) > 0) {
				os.write(buffer, 0, length);
			}

			is.close();
			os.close();
		} catch (Exception e) {
			CnkiLog.e("CnkiIO","复制文件发生异常:" + e.getMessage());
			try {
				if(is!=null)
					is.close();
				if(os!=null)
				os.close();
			} catch (Exception e2) {
				CnkiLog.e("CnkiIO","复制文件发生异常():" + e2.getMessage());
			}
		}
	}
	
	/**
	 * 读取assets文件夹中的文件
	 * @return 文件内容
	 */
	public static String readAssetFile(Context cxt,String assetsSrc)
	{
		AssetManager am=cxt.getAssets();
		String res="";
	    ByteArrayOutputStream bos = new ByteArrayOutputStream();
		InputStream is;
		try {
			is = am.open(assetsSrc);
		   byte[] buffer = new byte[1024];
		    int length;
		    while ((length = is.read(buffer)) > 0) {
		        bos.write(buffer, 0, length);
		    }			
			// Bytes are turned into text with the platform default charset; if opening or reading
			// fails, res stays "".
			res = bos.toString();
		    is.close();
		} catch (Exception e) {
			CnkiLog.e("CnkiIO","读取Asset文件发生异常:" +
					e.getMessage());
		}
		return res;
	}
	
	
}
