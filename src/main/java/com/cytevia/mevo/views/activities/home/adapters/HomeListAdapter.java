/*
 * Shows a flat list that mixes month headers and per-session day rows in a RecyclerView.
 * getItemViewType picks the row kind from the item's class, and onCreateViewHolder inflates the
 * matching layout and holder. onBindViewHolder hands the item to that holder's populate, which
 * casts it back to the concrete model. Day rows fill in the date, name, a shot count worded by
 * session type and a thumbnail loaded with Picasso. Taps and long-press menu choices go to the
 * OnSessionSelected listener given at construction. The items list is stored by reference, so its
 * owner must call the notify methods after changing it.
 */
package com.cytevia.mevo.views.activities.home.adapters;

import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cytevia.mevo.R;
import com.cytevia.mevo.utils.DateUtils;
import com.cytevia.mevo.views.activities.home.listeners.OnSessionSelected;
import com.cytevia.mevo.views.activities.home.models.ListItem;
import com.cytevia.mevobusinesslogiclayer.managers.SessionManager;
import com.cytevia.mevobusinesslogiclayer.models.enums.SessionType;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;

public class HomeListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View-type codes returned by getItemViewType and tested in onCreateViewHolder, so the two
     * values must stay distinct.
     */
    private static final int HEADER = 0;
    private static final int DAY_ITEM = 1;


    /**
     * Shared with the caller, not copied; every position below indexes into this list, and its
     * size is what getItemCount reports.
     */
    private ArrayList<ListItem> items;
    /**
     * Used for string resources, the Picasso request tag and the long-press dialog; inflation uses
     * the parent's context instead.
     */
    private Context context;
    private final OnSessionSelected listener;

    public HomeListAdapter(Context context, ArrayList<ListItem> items, OnSessionSelected listener) {
        this.items = items;
        this.context = context;
        this.listener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        final View view;

        if (viewType == DAY_ITEM) {
            view = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.item_home_day_summary, viewGroup, false);
            return new ViewHolderSingleDay(view);
        } else if (viewType == HEADER) {
            view = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.item_home_header, viewGroup, false);
            return new ViewHolderHeader(view);
        } else {
            throw new RuntimeException("there is no type that matches the type "
                    + viewType + " + make sure your using types correctly");
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        // The holder's class, chosen in onCreateViewHolder from getItemViewType, decides which
        // populate runs, so the item at this position must be the model that holder casts to.
        if (viewHolder instanceof ViewHolderHeader) {
            ((ViewHolderHeader) viewHolder).populate(items.get(position));
        } else if (viewHolder instanceof ViewHolderSingleDay) {
            ((ViewHolderSingleDay) viewHolder).populate(items.get(position));
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Only MonthCollection items become headers and everything else is treated as a day row.
        // ViewHolderSingleDay.populate casts that item to SessionSummary, so any other ListItem
        // subtype would fail with a ClassCastException when bound.
        if (items.get(position) instanceof com.cytevia.mevo.views.activities.home.models.MonthCollection) {
            return HEADER;
        } else {
            return DAY_ITEM;
        }
    }


    class ViewHolderHeader extends RecyclerView.ViewHolder {

        @BindView(R.id.item_home_header_tv)
        TextView headerTv;

        public ViewHolderHeader(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void populate(ListItem header) {
            headerTv.setText(((com.cytevia.mevo.views.activities.home.models.MonthCollection) header).getMonthTitle());
        }
    }


    /**
     * Holders are recycled across positions, which is why populate cancels the previous image
     * request and sets the listeners again on every call.
     */
    class ViewHolderSingleDay extends RecyclerView.ViewHolder {

        @BindView(R.id.item_home_day_summary_date_tv)
        TextView dateTv;

        @BindView(R.id.item_home_day_summary_name_tv)
        TextView nameTv;

        @BindView(R.id.item_home_day_summary_number_of_swings_tv)
        TextView numberOfSwingsTv;

        @BindView(R.id.item_home_day_summary_image)
        ImageView firstImage;

        @BindView(R.id.item_home_day_summary_progress_bar)
        ProgressBar progressBar;

        @BindView(R.id.item_home_day_summary_root)
        LinearLayout root;

        public ViewHolderSingleDay(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void populate(ListItem day) {
            final com.cytevia.mevo.views.activities.home.models.SessionSummary daySessionSummary = (com.cytevia.mevo.views.activities.home.models.SessionSummary) day;
            dateTv.setText(DateUtils.homeDayFormat.format(daySessionSummary.getStartDate()));

            final String sessionNameToFill = daySessionSummary.getSession().getSessionName();
            // A null name clears the text view.
            if (sessionNameToFill != null) {
                nameTv.setText(sessionNameToFill);
            } else {
                nameTv.setText("");
            }

            final int numberOfShots = daySessionSummary.getSession().getNumberOfShots();

            // The count wording depends on session type: golf uses string resources, while hitting
            // and pitching use fixed words. Only a count of exactly 1 takes the singular, so 0
            // shows as "0 hits".
            if (daySessionSummary.getSession().getSessionType() == SessionType.Golf) {
                if (numberOfShots == 1) {
                    numberOfSwingsTv.setText(numberOfShots + context.getString(R.string.swing));
                } else {
                    numberOfSwingsTv.setText(numberOfShots + context.getString(R.string.swings));
                }
            } else if (daySessionSummary.getSession().getSessionType() == SessionType.Hitting) {
                if (numberOfShots == 1) {
                    numberOfSwingsTv.setText(numberOfShots + " hit");
                } else {
                    numberOfSwingsTv.setText(numberOfShots + " hits");
                }
            } else if (daySessionSummary.getSession().getSessionType() == SessionType.Pitching) {
                if (numberOfShots == 1) {
                    numberOfSwingsTv.setText(numberOfShots + " pitch");
                } else {
                    numberOfSwingsTv.setText(numberOfShots + " pitches");
                }
            }

            // Cancel any load still pending from this holder's previous item, so that image cannot
            // arrive late and overwrite this one.
            Picasso.get().cancelRequest(firstImage);
            // Every branch below hides the progress bar. The data-only placeholder is shown when
            // there is no thumbnail path, the file is missing, or Picasso fails to load it.
            if (daySessionSummary.getSession().getFirstAvailableThumbnail() != null) {
                File thumbnailFile = new File(daySessionSummary.getSession().getFirstAvailableThumbnail());
                if (thumbnailFile.exists()) {
                    Uri uri = Uri.fromFile(thumbnailFile);
                    // Tagging by context groups these requests with others from the same context,
                    // so Picasso can pause or cancel them together; the callback runs on the main
                    // thread.
                    Picasso.get().load(uri).tag(context).into(firstImage, new Callback() {
                        @Override
                        public void onSuccess() {
                            progressBar.setVisibility(View.GONE);
                        }

                        @Override
                        public void onError(Exception e) {
                            progressBar.setVisibility(View.GONE);
                            firstImage.setImageResource(R.drawable.data_only_placeholder);
                        }
                    });
                } else {
                    progressBar.setVisibility(View.GONE);
                    firstImage.setImageResource(R.drawable.data_only_placeholder);
                }
            } else {
                progressBar.setVisibility(View.GONE);
                firstImage.setImageResource(R.drawable.data_only_placeholder);
            }

            // A tap opens the session by id. A new lambda is built on each populate, so a recycled
            // holder reports the item it currently shows.
            root.setOnClickListener(view -> listener.onSessionSelected(((com.cytevia.mevo.views.activities.home.models.SessionSummary) day).getSession().getSessionId()));
            // Returning true consumes the long press, so the click listener above does not also
            // fire.
            root.setOnLongClickListener(view -> {
                openMenuDialog(daySessionSummary.getSession());
                return true;
            });
        }

        /**
         * The order of entries in menuOptions must match the switch cases below: 0 opens, 1 deletes.
         */
        private void openMenuDialog(final SessionManager.DisplaySession session) {
            final String[] menuOptions = {context.getString(R.string.open_session), context.getString(R.string.delete_session)};

            ArrayAdapter<String> adapter = new ArrayAdapter<>(context, android.R.layout.select_dialog_item, menuOptions);
            AlertDialog.Builder builder = new AlertDialog.Builder(context);

            // which is the row index in the adapter built from menuOptions; any index other than 0
            // or 1 falls to the default and does nothing.
            builder.setAdapter(adapter, new DialogInterface.OnClickListener() {

                public void onClick(DialogInterface dialog, int which) {
                    switch (which) {
                        case 0:
                            listener.onSessionSelected(session.getSessionId());
                            break;
                        case 1:
                            listener.onSessionDelete(session);
                            break;
                        default:
                            break;
                    }
                }
            });

            builder.create().show();
        }
    }
}
