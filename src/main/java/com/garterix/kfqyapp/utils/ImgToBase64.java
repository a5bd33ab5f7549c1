/*
 * Reads a whole file into memory and returns its bytes as one line of Base64 text, with an
 * optional prefix in front.
 */
package com.garterix.kfqyapp.utils;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 图片转Base64
 */
public class ImgToBase64 {

	/**
	 * @param imgPath 图片文件路径
	 * @param size    不使用（调用处都传null）
	 * @param prefix  加在结果前面的文字，null或""为不加
	 * @return 文件内容的Base64文本，读取失败时返回""
	 */
	public static String toBases64(String imgPath, String size, String prefix) {
		InputStream in = null;
		try {
			in = new FileInputStream(imgPath);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			int len;
			while ((len = in.read(buf)) != -1) {
				out.write(buf, 0, len);
			}
			// NO_WRAP leaves out line breaks, so the text stays a single line.
			String data = Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
			// A "" prefix leaves the data unchanged, the same as null.
			return prefix == null ? data : prefix + data;
		} catch (IOException e) {
			e.printStackTrace();
			return "";
		} finally {
			// Errors on close are ignored because the result has already been produced.
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
				}
			}
		}
	}
}
