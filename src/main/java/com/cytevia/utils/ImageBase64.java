package com.cytevia.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;

/**
 * Encodes a picture file as Base64 JPEG text for the web service (ConfigureAvatar), scaled down to
 * fit the requested size: ImageBase64.with(context).requestSize(w, h).encodeFile(path).
 */
public class ImageBase64 {

	private int width = 0;
	private int height = 0;

	private ImageBase64() {
	}

	public static ImageBase64 with(Context context) {
		return new ImageBase64();
	}

	public ImageBase64 requestSize(int width, int height) {
		this.width = width;
		this.height = height;
		return this;
	}

	/** The Base64 text, or null when the file is no picture. */
	public String encodeFile(String path) throws FileNotFoundException {
		if (path == null || !new File(path).isFile())
			throw new FileNotFoundException(path);
		Bitmap bitmap = BitmapFactory.decodeFile(path);
		if (bitmap == null)
			return null;
		if (width > 0 && height > 0 && (bitmap.getWidth() > width || bitmap.getHeight() > height)) {
			float scale = Math.min((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
			bitmap = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
					Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
	}
}
