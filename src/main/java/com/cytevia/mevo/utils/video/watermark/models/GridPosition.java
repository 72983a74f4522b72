/*
 * Pairs an image file path with grid layout info from GridOverlayLayout; the image is decoded from
 * disk on every getBitmap() call rather than cached.
 */
package com.cytevia.mevo.utils.video.watermark.models;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.cytevia.mevo.utils.video.playback.Size;
import com.cytevia.mevo.views.widgets.GridOverlayLayout;

@SuppressWarnings ({"unused", "WeakerAccess"})
public class GridPosition
{
    private String imagePath;
    private GridOverlayLayout.GridInfo gridInfo;

    public GridPosition(String imagePath, GridOverlayLayout.GridInfo gridInfo)
    {
        this.imagePath = imagePath;
        this.gridInfo = gridInfo;
    }

    public String getImagePath()
    {
        return imagePath;
    }

    public void setImagePath(String imagePath)
    {
        this.imagePath = imagePath;
    }

    public GridOverlayLayout.GridInfo getGridInfo()
    {
        return gridInfo;
    }

    public void setGridInfo(GridOverlayLayout.GridInfo gridInfo)
    {
        this.gridInfo = gridInfo;
    }

    // Decodes the whole file only to read its dimensions, and passes height before width to the
    // Size constructor; the path must name a decodable image.
    public Size getBitmapSize()
    {
        Bitmap bmp = getBitmap();
        return new Size(bmp.getHeight(), bmp.getWidth());
    }

    // Each call decodes the file anew and returns a new Bitmap, or null when BitmapFactory cannot
    // decode the file.
    public Bitmap getBitmap()
    {
        return BitmapFactory.decodeFile(imagePath);
    }

    @Override public String toString()
    {
        return "GridPosition{" +
                       "imagePath='" + imagePath + '\'' +
                       ", gridInfo=" + gridInfo +
                       '}';
    }
}
