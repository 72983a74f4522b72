/*
 * Binds a list of InstructorModel to rows that show a name and an avatar, and reports row taps.
 * The adapter reads the caller's list by reference, so changes show after a notify call. Each
 * ViewHolder's populate sets the name and attaches a click handler for the current model. It loads
 * the avatar with Picasso, hides the spinner when loading ends, and falls back to a default image
 * on error or when no URL is set.
 */
package com.cytevia.mevo.views.activities.share.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cytevia.mevo.R;
import com.cytevia.mevo.views.activities.share.interfaces.InstructorSelectedInterface;
import com.cytevia.model.InstructorModel;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class InstructorListAdapter
        extends RecyclerView.Adapter<InstructorListAdapter.ViewHolder> {

    /**
     * Owned by the caller and read directly, not copied; getItemCount and onBindViewHolder follow
     * its current contents.
     */
    private ArrayList<InstructorModel> instructors;
    private Context context;
    private InstructorSelectedInterface listener;


    public InstructorListAdapter(ArrayList<InstructorModel> instructors, Context context, InstructorSelectedInterface listener) {
        this.instructors = instructors;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public InstructorListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_instructor_list, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(InstructorListAdapter.ViewHolder holder, int position) {
        holder.populate(instructors.get(position), listener);
    }

    @Override
    public int getItemCount() {
        return instructors.size();
    }

    /**
     * Static, so it holds no reference to the adapter; the listener arrives through populate.
     */
    public static class ViewHolder
            extends RecyclerView.ViewHolder {

        @BindView(R.id.item_instructor_list_iv)
        ImageView avatarIv;

        @BindView(R.id.item_instructor_list_tv)
        TextView nameTv;

        @BindView(R.id.item_instructor_list_progress_bar)
        ProgressBar progressBar;

        @BindView(R.id.item_instructor_list_root_ll)
        LinearLayout root;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * Populate the model on the view holder
         */
        public void populate(InstructorModel model, InstructorSelectedInterface listener) {
            // Set on every bind, because a recycled holder must report its new model, not the one
            // it showed before.
            root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onInstructorSelected(model);
                }
            });

            nameTv.setText(model.getDisplayName());

            // A null URL goes straight to the default image without starting a request.
            if (model.getAvatarURL() != null) {
                Picasso.get().load(model.getAvatarURL())
                        .into(avatarIv, new Callback() {
                            @Override
                            public void onSuccess() {
                                progressBar.setVisibility(View.GONE);
                            }

                            @Override
                            public void onError(Exception e) {
                                progressBar.setVisibility(View.GONE);
                                avatarIv.setImageResource(R.drawable.icon_empty_avatar);
                            }
                        });
            } else {
                // Stops an earlier load for this recycled view, which could otherwise finish later
                // and replace the default avatar.
                Picasso.get().cancelRequest(avatarIv);
                progressBar.setVisibility(View.GONE);
                avatarIv.setImageResource(R.drawable.icon_empty_avatar);
            }
        }
    }
}
