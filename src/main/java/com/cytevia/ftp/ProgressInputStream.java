/*
 * Wraps a stream and counts the bytes read through it. It calls FTPListener.progress(read, total)
 * whenever the count has grown by more than a hundredth of the total size since the last call.
 */
package com.cytevia.ftp;

import com.cytevia.interfaces.FTPListener;

import java.io.IOException;
import java.io.InputStream;

/**
 * Input stream that reports upload progress to an FTPListener.
 */
public class ProgressInputStream extends InputStream {
	private InputStream inputStream;
	private long progress;
	private long size;
	private long lastUpdate;
	private long intervalBetweenUpdates;
	private boolean closed;
	private FTPListener listener;
	
	public ProgressInputStream(InputStream inputStream, long totalSize, FTPListener listener) {
		super();
		this.inputStream = inputStream;
		this.size = totalSize;
		this.listener = listener;
		progress = 0;
		lastUpdate = 0;
		// For example, a 50,000-byte file gives 500, so the listener hears of progress about every
		// 500 bytes, roughly 100 times. Below 100 bytes the interval is 0, so each read that adds
		// bytes reports.
		intervalBetweenUpdates = totalSize / 100;
		closed = false;
	}
	
	/**
	 * Without a listener, progress is still counted but never reported.
	 */
	public ProgressInputStream(InputStream inputStream, long totalSize) {
		super();
		this.inputStream = inputStream;
		this.size = totalSize;
		
		progress = 0;
		lastUpdate = 0;
		intervalBetweenUpdates = totalSize / 100;
		closed = false;
	}

	@Override
	public int read() throws IOException {
		int inputRead = this.inputStream.read();
		// End of stream passes -1, which adds nothing to the count.
		increaseProgress(inputRead >= 0 ? 1 : -1);
		return inputRead;
	}

	@Override
	public int read(byte[] buffer, int offset, int length) throws IOException {
		int inputRead = this.inputStream.read(buffer, offset, length);
		return increaseProgress(inputRead);
	}

	@Override
	public void close() throws IOException {
		super.close();
		
		if(closed){
			throw new IOException("already closed");
		} else {
			closed = true;
		}
	}
	
	private int increaseProgress(int inputRead){
		if(inputRead > 0){
			progress = progress + inputRead;
		}
		
		lastUpdate = maybeUpdateDisplay(progress, lastUpdate);
		
		return inputRead;
	}
	
	private long maybeUpdateDisplay(long progress, long lastUpdate){
		if(progress - lastUpdate > this.intervalBetweenUpdates){
			if(this.listener != null){
				this.listener.progress(progress, size);
			}
			
			return progress;
		} else {
			return lastUpdate;
		}
	}

}
