/*
 * A column that lists the logged-in player's clubs of one kind (woods, irons, hybrids or wedges),
 * chosen by an integer layout attribute. init inflates the layout, attaches an adapter over the
 * clubs list, then calls updateData, which sets the title and refills that same list from
 * ClubManager before notifying the adapter. Edit, remove and add callbacks from the adapter or the
 * add button go to the outer listener, and the column then reloads itself. setEditClubListener
 * must be called before any such callback arrives.
 */
package com.cytevia.mevo.views.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cytevia.mevo.R;
import com.cytevia.mevo.settings.AccountSettings;
import com.cytevia.mevo.views.lists.adapters.EditClubListAdapter;
import com.cytevia.mevo.views.lists.listeners.EditClubListener;
import com.cytevia.mevobusinesslogiclayer.managers.ClubManager;
import com.cytevia.mevobusinesslogiclayer.managers.UserManager;
import com.cytevia.mevobusinesslogiclayer.models.Club;
import com.cytevia.mevobusinesslogiclayer.models.User;
import com.cytevia.mevobusinesslogiclayer.models.enums.ClubTypeEnum;
import com.cytevia.mevobusinesslogiclayer.models.enums.ExtendedClubTypeEnum;

import java.sql.SQLException;
import java.util.ArrayList;

public class EditClubColumnView extends LinearLayout implements EditClubListener {
    /**
     * These values match the integer read from the EditClubColumnView attribute. WOOD is the
     * default when the attribute is absent.
     */
    private final int WOOD = 1;
    private final int IRON = 2;
    private final int HYBRID = 3;
    private final int WEDGE = 4;

    @BindView(R.id.item_edit_club_column_name_tv)
    TextView clubNameTv;

    @BindView(R.id.item_edit_club_column_list)
    RecyclerView listOfClubs;

    /**
     * The adapter is built over this list. updateData clears and refills the same instance and
     * then notifies the adapter.
     */
    private ArrayList<Club> clubs;
    private EditClubListAdapter adapter;

    /**
     * The single-argument constructor leaves this at 0, which matches no case in updateData. In
     * that case the title is not set, the list stays empty and currentClubType stays null.
     */
    private int typeOfClub;

    private EditClubListener editClubListener;
    private ExtendedClubTypeEnum selectedClub;
    private ClubTypeEnum currentClubType;


    public EditClubColumnView(Context context) {
        super(context);
        init(context);
    }

    public EditClubColumnView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.EditClubColumnView, 0, 0);
        try {
            // Index 0 of the styleable. If the attribute is not set, WOOD is used.
            typeOfClub = a.getInt(0, WOOD);
        } finally {
            a.recycle();
        }
        init(context);
    }

    public EditClubColumnView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.EditClubColumnView, 0, 0);
        try {
            typeOfClub = a.getInt(0, WOOD);
        } finally {
            a.recycle();
        }
        init(context);
    }


    private void init(Context context) {
        final View root = LayoutInflater.from(context).inflate(R.layout.item_edit_club_column, this);
        ButterKnife.bind(this, root);

        // In the layout editor the views are only inflated and bound, so there is no adapter and
        // no database access.
        if (isInEditMode())
            return;

        clubs = new ArrayList<>();

        // The adapter must exist before updateData runs, because updateData ends with
        // notifyDataSetChanged.
        adapter = new EditClubListAdapter(clubs, getContext());
        adapter.setEditClubListener(this);
        LinearLayoutManager llm = new LinearLayoutManager(getContext());
        listOfClubs.setLayoutManager(llm);
        listOfClubs.setItemAnimator(new DefaultItemAnimator());
        listOfClubs.setAdapter(adapter);

        updateData();
    }

    public void updateData() {
        // If the lookup fails, the error is only printed and loading goes on with user left null.
        User user = null;
        try {
            user = UserManager.getUserById(AccountSettings.getLoggedPlayerId());
        } catch (SQLException e) {
            e.printStackTrace();
        }
        // Each case sets the title, records currentClubType for onAddClick, and reloads the list.
        // The list is cleared before the query, so if the query throws, the column shows no clubs.
        switch (typeOfClub) {
            case WOOD:
                clubNameTv.setText(R.string.woods);
                currentClubType = ClubTypeEnum.Wood;
                try {
                    clubs.clear();
                    clubs.addAll(ClubManager.getAllClubsByTypeForUser(user, ClubTypeEnum.Wood));
                } catch (SQLException e) {
                    e.printStackTrace();
                }
                break;

            case IRON:
                clubNameTv.setText(R.string.irons);
                currentClubType = ClubTypeEnum.Iron;
                try {
                    clubs.clear();
                    clubs.addAll(ClubManager.getAllClubsByTypeForUser(user, ClubTypeEnum.Iron));
                } catch (SQLException e) {
                    e.printStackTrace();
                }
                break;

            case HYBRID:
                clubNameTv.setText(R.string.hybrids);
                currentClubType = ClubTypeEnum.Hybrid;
                try {
                    clubs.clear();
                    clubs.addAll(ClubManager.getAllClubsByTypeForUser(user, ClubTypeEnum.Hybrid));
                } catch (SQLException e) {
                    e.printStackTrace();
                }
                break;

            case WEDGE:
                clubNameTv.setText(R.string.wedges);
                currentClubType = ClubTypeEnum.Wedge;
                try {
                    clubs.clear();
                    clubs.addAll(ClubManager.getAllClubsByTypeForUser(user, ClubTypeEnum.Wedge));
                } catch (SQLException e) {
                    e.printStackTrace();
                }
                break;
        }

        // Runs even when no case matched or a query failed, so the adapter always reflects the
        // list's current contents.
        adapter.notifyDataSetChanged();
    }


    /**
     * Must be set before the add button is clicked or the adapter calls back, since every callback
     * below uses it without a null check.
     */
    public void setEditClubListener(EditClubListener listener) {
        editClubListener = listener;
    }

    @OnClick(R.id.item_edit_club_column_add_iv)
    protected void onAddClick() {
        // Passes the column's current type together with selectedClub to the outer listener.
        editClubListener.onAddNewClub(currentClubType, selectedClub);
    }

    @Override
    public void onEdit(Club club) {
        // The outer listener handles the change first, and only then is the list reloaded from the
        // database.
        editClubListener.onEdit(club);
        // refresh views
        updateData();
    }

    @Override
    public void onRemove(Club club, int position) {
        editClubListener.onRemove(club, position);
        // refresh
        updateData();
    }

    @Override
    public void onAddNewClub(ClubTypeEnum type, ExtendedClubTypeEnum extendedType) {
        editClubListener.onAddNewClub(type, extendedType);
        // refresh
        updateData();
    }

    @Override
    public void onRemoveError(String message) {
        // Errors are only passed on; the list is not reloaded because nothing changed.
        editClubListener.onRemoveError(message);
    }
}
