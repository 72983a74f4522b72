package com.cytevia.mevo.utils.video.recording;

/**
 * The Class VideoInfo.
 */
public class VideoInfo
{
	/** The video width. */
	private int videoWidth;
	
	/** The video height. */
	private int videoHeight;
	
	/** The recording fps. */
	private int recordingFps;
	
	/** The encoding fps. */
	private int encodingFps;

    /** The impact time. */
    private int impactTime;

    /** The pre time. */
    private int preTime;

    /** The post time. */
    private int postTime;

	/** The file name. */
	private String fileName;

    /**
     * Null until setOrientation is called, and toString prints it as null.
     */
    private Orientation orientation;
	
	/**
	 * Gets the video width.
	 *
	 * @return the video width
	 */
	public int getVideoWidth()
	{
		return videoWidth;
	}

	/**
	 * Sets the video width.
	 *
	 * @param videoWidth the new video width
	 */
	public void setVideoWidth(int videoWidth)
	{
		this.videoWidth = videoWidth;
	}

	/**
	 * Gets the video height.
	 *
	 * @return the video height
	 */
	public int getVideoHeight()
	{
		return videoHeight;
	}

	/**
	 * Sets the video height.
	 *
	 * @param videoHeight the new video height
	 */
	public void setVideoHeight(int videoHeight)
	{
		this.videoHeight = videoHeight;
	}

	/**
	 * Gets the recording fps.
	 *
	 * @return the recording fps
	 */
	public int getRecordingFps()
	{
		return recordingFps;
	}

	/**
	 * Sets the recording fps.
	 *
	 * @param recordingFps the new recording fps
	 */
	public void setRecordingFps(int recordingFps)
	{
		this.recordingFps = recordingFps;
	}

	/**
	 * Rate the file plays back at. The recording rate divided by this is the slow-motion factor
	 * used when trimming, for example 240 / 30 = 8.
	 */
	public int getEncodingFps()
	{
		return encodingFps;
	}

	/**
	 * Must be non-zero before a slow-motion trim, since the recording rate is divided by it.
	 */
	public void setEncodingFps(int encodingFps)
	{
		this.encodingFps = encodingFps;
	}

	/**
	 * Gets the impact time.
	 *
	 * @return the impact time
	 */
	public int getImpactTime()
	{
		return impactTime;
	}

	/**
	 * Sets the impact time.
	 *
	 * @param impactTime the new impact time
	 */
	public void setImpactTime(int impactTime)
	{
		this.impactTime = impactTime;
	}

	/**
	 * Gets the pre time.
	 *
	 * @return the pre time
	 */
	public int getPreTime()
	{
		return preTime;
	}

	/**
	 * Sets the pre time.
	 *
	 * @param preTime the new pre time
	 */
	public void setPreTime(int preTime)
	{
		this.preTime = preTime;
	}

	/**
	 * Gets the post time.
	 *
	 * @return the post time
	 */
	public int getPostTime()
	{
		// The slow-motion controller stores this already multiplied by the slow-motion factor, so
		// 2000 ms at factor 8 is 16000. Pre time stays unscaled when the controller was ready.
		return postTime;
	}

	/**
	 * Sets the post time.
	 *
	 * @param postTime the new post time
	 */
	public void setPostTime(int postTime)
	{
		this.postTime = postTime;
	}

	/**
	 * Gets the file name.
	 *
	 * @return the file name
	 */
	public String getFileName()
	{
		return fileName;
	}

	/**
	 * Sets the file name.
	 *
	 * @param fileName the new file name
	 */
	public void setFileName(String fileName)
	{
		this.fileName = fileName;
	}

    public Orientation getOrientation()
    {
        return orientation;
    }

    public void setOrientation(Orientation orientation)
    {
        this.orientation = orientation;
    }

    @Override public String toString()
	{
		return "VideoInfo{" +
					   "videoWidth=" + videoWidth +
					   ", videoHeight=" + videoHeight +
					   ", recordingFps=" + recordingFps +
					   ", encodingFps=" + encodingFps +
					   ", impactTime=" + impactTime +
					   ", preTime=" + preTime +
					   ", postTime=" + postTime +
					   ", fileName='" + fileName + '\'' +
                       ", orientation=" + orientation +
					   '}';
	}

    /**
     * Only these two values exist; a null field means no orientation was set.
     */
    public enum Orientation
    {
        Portrait, Landscape;
    }
}
