/*
 * Feeds a RecyclerView from a list of ListItem, showing position 0 as a date header and every
 * later position as a session row. Both holder kinds cast their item to SessionSummary: the header
 * formats its start date, and a row shows the create date, name, shot count and a thumbnail loaded
 * with Picasso. Tapping a row passes the session id to the OnSessionSelected listener. A long
 * press opens a two-choice dialog that sends either the id (open) or the whole session (delete) to
 * the same listener.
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

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cytevia.mevo.R;
import com.cytevia.mevo.utils.DateUtils;
import com.cytevia.mevo.views.activities.home.listeners.OnSessionSelected;
import com.cytevia.mevo.views.activities.home.models.ListItem;
import com.cytevia.mevo.views.activities.home.models.SessionSummary;
import com.cytevia.mevobusinesslogiclayer.managers.SessionManager;
import com.cytevia.mevobusinesslogiclayer.models.enums.SessionType;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;

public class HomeCalendarAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The list is kept as passed in, and getItemCount reads its size on each call.
     */
    private ArrayList<ListItem> items;
    private Context context;
    /**
     * View type codes; getItemViewType returns HEADER only for position 0 and SESSION everywhere
     * else.
     */
    private static final int SESSION = 1;
    private static final int HEADER = 0;
    private OnSessionSelected listener;

    public HomeCalendarAdapter(Context context, ArrayList<ListItem> items, OnSessionSelected listener) {
        this.items = items;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        View view;
        if (viewType == SESSION) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_day_summary, parent, false);
            holder = new ViewHolderSingleRecord(view);
        } else if (viewType == HEADER) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_header, parent, false);
            holder = new ViewHolderHeader(view);
        } else {
            // Only 0 and 1 come from getItemViewType, so any other type throws here.
            throw new RuntimeException("there is no type that matches the type " + viewType + " + make sure your using types correctly");
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The holder is chosen by its class rather than by position; a holder of any other class
        // is left unbound.
        if (holder instanceof ViewHolderSingleRecord) {
            ((ViewHolderSingleRecord) holder).populate(items.get(position), position);
        } else if (holder instanceof ViewHolderHeader) {
            ((ViewHolderHeader) holder).populate(items.get(position));
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // With four items, position 0 is the header and positions 1 to 3 are session rows, so the
        // first list item is always shown as a header, never as a session.
        if (position == 0) {
            return HEADER;
        }else {
            return SESSION;
        }
    }

    class ViewHolderSingleRecord extends RecyclerView.ViewHolder {
        @BindView(R.id.item_home_day_summary_date_tv) TextView dateTv;
        @BindView(R.id.item_home_day_summary_name_tv) TextView nameTv;
        @BindView(R.id.item_home_day_summary_number_of_swings_tv) TextView counterTv;
        @BindView(R.id.item_home_day_summary_image) ImageView thumbnail;
        @BindView(R.id.item_home_day_summary_progress_bar) ProgressBar progressBar;
        @BindView(R.id.item_home_day_summary_root) LinearLayout root;

        public ViewHolderSingleRecord(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        public void populate(final ListItem item, final int position) {
            // Throws ClassCastException if a row's item is not a SessionSummary.
            SessionSummary session = (SessionSummary) item;
            final SessionManager.DisplaySession displaySession = session.getSession();
            dateTv.setText(DateUtils.homeDayFormat.format(displaySession.getCreateDate()));

            String name = displaySession.getSessionName();
            // With a null name the text is cleared.
            nameTv.setText(name != null ? name : "");

            int numberOfHits = displaySession.getNumberOfShots();
            // Hitting and Pitching each have their own plural resource; every other session type
            // falls back to the golf plural. For 1 shot, the "one" quantity string is chosen and
            // formatted with 1.
            if (displaySession.getSessionType() == SessionType.Hitting) {
                String text = context.getResources().getQuantityString(R.plurals.hitting_plural, numberOfHits, numberOfHits);
                counterTv.setText(text);
            } else if (displaySession.getSessionType() == SessionType.Pitching) {
                String text = context.getResources().getQuantityString(R.plurals.pitching_plural, numberOfHits, numberOfHits);
                counterTv.setText(text);
            } else {
                String text = context.getResources().getQuantityString(R.plurals.golf_plural, numberOfHits, numberOfHits);
                counterTv.setText(text);
            }

            // A null path or a missing file both end in the placeholder image without any load.
            if (displaySession.getFirstAvailableThumbnail() != null){
                File thumbnailFile = new File(displaySession.getFirstAvailableThumbnail());
                if (thumbnailFile.exists()){
                    Uri uri = Uri.fromFile(thumbnailFile);
                    // Tagging with the context groups these loads so Picasso can pause or cancel
                    // them together. The progress bar is hidden in both callbacks, and on error
                    // the placeholder replaces the failed image.
                    Picasso.get().load(uri).tag(context).into(thumbnail, new Callback() {
                        @Override
                        public void onSuccess() {
                            progressBar.setVisibility(View.GONE);
                        }

                        @Override
                        public void onError(Exception e) {
                            progressBar.setVisibility(View.GONE);
                            thumbnail.setImageResource(R.drawable.data_only_placeholder);
                        }
                    });
                } else {
                    // Holders are reused, so a load started for an earlier item is cancelled here;
                    // otherwise it could finish later and overwrite the placeholder.
                    Picasso.get().cancelRequest(thumbnail);
                    progressBar.setVisibility(View.GONE);
                    thumbnail.setImageResource(R.drawable.data_only_placeholder);
                }
            } else {
                Picasso.get().cancelRequest(thumbnail);
                progressBar.setVisibility(View.GONE);
                thumbnail.setImageResource(R.drawable.data_only_placeholder);
            }

            // Each bind replaces the listener, so the click always carries the id of the session
            // currently bound.
            root.setOnClickListener(view -> listener.onSessionSelected(displaySession.getSessionId()));


            // Returning true consumes the long press, so the click listener does not also fire.
            root.setOnLongClickListener(view -> {
                openMenuDialog(displaySession);
                return true;
            });

        }

        private void openMenuDialog(final SessionManager.DisplaySession session) {
            // The order of these options fixes the indices used in onClick: 0 opens the session, 1
            // deletes it.
            String[] menuOptions = { context.getString(R.string.open_session), context.getString(R.string.delete_session) };

            ArrayAdapter<String> adapter = new ArrayAdapter<>(context, android.R.layout.select_dialog_item, menuOptions);
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setAdapter(adapter, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    switch (which) {
                        case 0:
                            listener.onSessionSelected(session.getSessionId());
                            break;
                        case 1:
                            // Delete receives the whole DisplaySession, while open receives only
                            // its id.
                            listener.onSessionDelete(session);
                            break;
                    }
                }
            });
            builder.create().show();
        }
    }


    class ViewHolderHeader extends RecyclerView.ViewHolder {
        @BindView(R.id.item_home_header_tv) TextView headerTv;

        public ViewHolderHeader(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        public void populate(final ListItem item) {
            SessionSummary session = (SessionSummary) item;
            // The header formats the session's start date with the calendar format, whereas a row
            // formats the create date with the day format.
            headerTv.setText(DateUtils.homeCalendarDateFormat.format(session.getStartDate()));
        }
    }

}
