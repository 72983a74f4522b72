/*
 * Pairs one Record with upload entries for its local video and thumbnail files. The constructor
 * builds an entry for each file only if that file exists on disk. Each entry's key is the user's
 * server ID, then a fixed directory segment, then the file name. After upload, the two update
 * methods build a web URL from the prefix, the bucket and the entry key, store it on the record's
 * media and persist it through MediaManager.
 */
package com.cytevia.mevo.utils.notifications.models;

import com.cytevia.amazonproxy.AmazonProxy;
import com.cytevia.amazonproxy.AmazonProxyItem;
import com.cytevia.amazonproxy.enums.AmazonProxyItemType;
import com.cytevia.mevobusinesslogiclayer.managers.MediaManager;
import com.cytevia.mevobusinesslogiclayer.models.Record;

import java.io.File;
import java.sql.SQLException;

public class UploadItem
{
	/**
	 * Key segments placed between the server ID and the file name, separating videos from
	 * thumbnails in the bucket.
	 */
	public static final String DIRECTORY_VIDEO = "/2/";
	public static final String DIRECTORY_THUMBNAIL = "/6/";
	private Record record = null;
	private AmazonProxy amazonProxy = null;
	private String amazonURLPrefix = null;

	private AmazonProxyItem proxyVideo = null;
	private AmazonProxyItem proxyThumbnail = null;

	public UploadItem(Record record, AmazonProxy amazonProxy, String amazonURLPrefix)
	{
		this.record = record;
		this.amazonProxy = amazonProxy;
		this.amazonURLPrefix = amazonURLPrefix;

		// The record, its media and both local paths must be non-null here, since they are
		// dereferenced before any check.
		File videoFile = new File(record.getMedia().getLocalPath());
		File thumbFile = new File(record.getMedia().getLocalThumbnailPath());

		// A file missing at construction leaves its entry null, so callers must check
		// getProxyVideo or getProxyThumbnail before using them.
		if (videoFile.exists())
			proxyVideo = new AmazonProxyItem(videoFile, getAmazonVideoPath(record), AmazonProxyItemType.Upload);

		if (thumbFile.exists())
			proxyThumbnail = new AmazonProxyItem(thumbFile, getAmazonThumbnailPath(record), AmazonProxyItemType.Upload);
	}

	/** <p>getAmazonVideoPath</p>
	 *
	 * @param recordModel Record item
	 * @return Amazon S3 Bucket Key
	 */
	private String getAmazonVideoPath(Record recordModel)
	{
		// For example, server ID 42 and file name clip.mp4 give the key 42/2/clip.mp4.
		return recordModel.getUser().getServerID() + DIRECTORY_VIDEO + recordModel.getMedia().getFileName();
	}

	/** <p>getAmazonThumbnailPath</p>
	 *
	 * @param recordModel Record item
	 * @return Amazon S3 Bucket Key
	 */
	private String getAmazonThumbnailPath(Record recordModel)
	{
		String path = recordModel.getUser().getServerID() + DIRECTORY_THUMBNAIL;
		// Takes the last path segment as the name. For example, /data/x/thumb.jpg gives thumb.jpg
		// and the key 42/6/thumb.jpg. A path with no slash is used whole.
		String[] pathSeg = recordModel.getMedia().getLocalThumbnailPath().split("/");
		return path + pathSeg[pathSeg.length - 1];
	}

	public Record getRecord()
	{
		return record;
	}

	public void setRecord(Record record)
	{
		this.record = record;
	}

	public AmazonProxyItem getProxyVideo()
	{
		return proxyVideo;
	}

	public void setProxyVideo(AmazonProxyItem proxyVideo)
	{
		this.proxyVideo = proxyVideo;
	}

	public AmazonProxyItem getProxyThumbnail()
	{
		return proxyThumbnail;
	}

	public void setProxyThumbnail(AmazonProxyItem proxyThumbnail)
	{
		this.proxyThumbnail = proxyThumbnail;
	}

	public void updateInDatabaseThumbnailWSPath()
	{
		if (record.getMedia() == null) {return;}
		// Reads the thumbnail entry's key, so that entry must exist when this is called.
		String wsPath = amazonURLPrefix + amazonProxy.getBucket() + "/" + proxyThumbnail.getKey();

		record.getMedia().setWebThumbnailPath(wsPath);

		try
		{
			MediaManager.updateMedia(record.getMedia());
		}
		catch (SQLException ex)
		{
			// A database failure is only printed: the in-memory media keeps the new path and the
			// caller is not told.
			ex.printStackTrace();
		}
	}

	/**
	 * Returns false when the web path could not be saved to the database.
	 */
	public boolean updateInDatabaseVideoWSPath()
	{
		// A record without media counts as success, so callers do not retry it.
		if (record.getMedia() == null) {return true;}
		// Same URL shape as the thumbnail: prefix, then bucket, a slash and the key.
		String wsPath = amazonURLPrefix + amazonProxy.getBucket() + "/" + proxyVideo.getKey();
		
		record.getMedia().setWebPath(wsPath);

		try
		{
			MediaManager.updateMedia(record.getMedia());
		}
		catch (SQLException ex)
		{
			ex.printStackTrace();
			// Only the SQLException path returns false. The new web path stays set on the
			// in-memory media either way.
			return false;
		}
		return true;
	}
}
