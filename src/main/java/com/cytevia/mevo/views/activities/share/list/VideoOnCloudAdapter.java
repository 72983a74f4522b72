/*
 * Binds CompareVideoCloudLocal items to rows that show a thumbnail, record name, cloud file name,
 * cloud URL and readable file size. The adapter reads the caller's list by reference. A holder's
 * populate loads the thumbnail from a local file through Picasso only when a path is stored and
 * that file exists. Otherwise, or if the load fails, it fills the view with a color and hides the
 * spinner. The size text comes from readableFileSize, called with SI units.
 */
package com.cytevia.mevo.views.activities.share.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cytevia.mevo.R;
import com.cytevia.mevo.views.activities.share.models.CompareVideoCloudLocal;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;

public class VideoOnCloudAdapter
        extends RecyclerView.Adapter<VideoOnCloudAdapter.ViewHolder> {

    /**
     * Not copied; rows follow whatever the owner puts in this list before notifying.
     */
    private ArrayList<CompareVideoCloudLocal> objects;
    private Context context;


    public VideoOnCloudAdapter(ArrayList<CompareVideoCloudLocal> objects, Context context) {
        this.objects = objects;
        this.context = context;
    }

    @Override
    public VideoOnCloudAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_video_on_cloud, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(VideoOnCloudAdapter.ViewHolder holder, int position) {
        holder.populate(objects.get(position));
    }

    @Override
    public int getItemCount() {
        return objects.size();
    }

    /**
     * Inner, not static, so each holder keeps a reference to its adapter.
     */
    public class ViewHolder
            extends RecyclerView.ViewHolder {

        @BindView(R.id.item_video_on_cloud_record_name)
        TextView recordNameTv;

        @BindView(R.id.item_video_on_cloud_record_file_name)
        TextView fileNameTv;

        @BindView(R.id.item_video_on_cloud_amazon_path)
        TextView cloudAmazonPathTv;

        @BindView(R.id.item_video_on_cloud_image)
        ImageView thumbnail;

        @BindView(R.id.item_video_on_cloud_file_size)
        TextView fileSizeTv;

        @BindView(R.id.item_video_on_cloud_progress_bar)
        ProgressBar progressBar;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * Populate the model on the view holder
         */
        public void populate(CompareVideoCloudLocal obj) {
            // Both fallback branches cancel any load still pending for this recycled view, so it
            // cannot later overwrite the color fill.
            if (obj.getRecord().getMedia().getLocalThumbnailPath() != null) {
                //a local thumbnail path is stored, check that the file exists
                if (new File(obj.getRecord().getMedia().getLocalThumbnailPath()).exists()) {
                    // fit() waits for the ImageView to be measured and scales the image to it;
                    // centerInside keeps the whole image visible.
                    Picasso.get().load(new File(obj.getRecord().getMedia().getLocalThumbnailPath())).fit().centerInside()
                            .into(thumbnail, new Callback() {
                                @Override
                                public void onSuccess() {
                                    progressBar.setVisibility(View.GONE);
                                }

                                @Override
                                public void onError(Exception e) {
                                    // A color resource works here as a plain fill drawable.
                                    thumbnail.setImageResource(R.color.colorPrimaryDark);
                                    progressBar.setVisibility(View.GONE);
                                }
                            });
                } else {
                    //file does not exist on the local device's storage
                    Picasso.get().cancelRequest(thumbnail);
                    thumbnail.setImageResource(R.color.colorPrimaryDark);
                    progressBar.setVisibility(View.GONE);
                }
            } else {
                //no local thumbnail path
                Picasso.get().cancelRequest(thumbnail);
                thumbnail.setImageResource(R.color.colorPrimaryDark);
                progressBar.setVisibility(View.GONE);
            }
            recordNameTv.setText(obj.getRecord().getName());
            fileNameTv.setText(obj.getCloudVideo().getFileName());
            cloudAmazonPathTv.setText(obj.getCloudVideo().getUrl());
            // Passes true, so sizes use powers of 1000; for example, 1500 bytes shows as 1.5 kB.
            fileSizeTv.setText(readableFileSize(obj.getCloudVideo().getSize(), true));
        }

        /**
         * Formats a byte count with a unit prefix. Below one unit it prints plain bytes. Otherwise
         * the exponent picks the prefix letter, and the size is divided by unit^exp to one decimal
         * place.
         */
        private String readableFileSize(long size, boolean si) {
            int unit = si ? 1000 : 1024;

            if (size < unit) {
                return size + " B";
            }

            // This is the floor of log base unit: for 1500 with unit 1000, ln1500/ln1000 is about
            // 1.06, so exp is 1.
            int exp = (int) (Math.log(size) / Math.log(unit));
            // Index exp - 1 picks the prefix: exp 1 gives k in SI or Ki in binary, and exp 2 gives
            // M or Mi.
            String pre = (si ? "kMGTPE" : "KMGTPE").charAt(exp - 1)
                    + (si ? "" : "i");

            // String.format uses the default locale, so the decimal mark may be a comma; 2048 in
            // binary mode prints 2.0 KiB.
            return String.format("%.1f %sB", size / Math.pow(unit, exp), pre);

        }
    }
}
