/*
 * Shows the notes kept by DatabaseHandler as a list, or the tvNotes message when there are none,
 * and handles the edit and delete taps that NotesAdapter reports back through OnUpdateListener.
 * onCreate runs declaration, which opens the database, binds the views, fills the list once,
 * styles the header and sets up the banner according to a stored preference. onResume reloads the
 * list from the database, so notes added or edited in NotesActivity appear when the user returns.
 * The header's add button opens NotesActivity with no extras, an update tap opens it with the
 * note's fields and isEdit set, and a confirmed delete removes the row and reloads.
 */
package com.garbedor.commondiseases.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garbedor.commondiseases.CommonDisease;
import com.garbedor.commondiseases.IosDialog.IOSDialog;
import com.garbedor.commondiseases.IosDialog.IOSDialogBuilder;
import com.garbedor.commondiseases.IosDialog.IOSDialogClickListener;
import com.garbedor.commondiseases.R;
import com.garbedor.commondiseases.adapter.NotesAdapter;
import com.garbedor.commondiseases.database.DatabaseHandler;
import com.garbedor.commondiseases.databaseModel.NotesModel;
import com.garbedor.commondiseases.utils.SharedPrefManager;
import com.garbedor.commondiseases.utils.Utility;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import java.util.ArrayList;

public class NotesListActivity extends AppCompatActivity implements NotesAdapter.OnUpdateListener {
    private static final String TAG = "NotesListActivity";

    /**
     * Must be assigned before loadUiElements runs, because setData queries it; the delete dialog
     * also writes through it.
     */
    private DatabaseHandler db;
    private RecyclerView rvNotes;
    private FrameLayout adContainerView;
    NotesAdapter mNotesAdapter;
    TextView tvNotes;
    private String strThemeColor;
    /**
     * Replaced with a fresh list from the database on each setData call, not updated in place.
     */
    ArrayList<NotesModel> mNotesList = new ArrayList<>();
    int interstitialAdsCount = 0;
    private InterstitialAd interstitialAd;
    private boolean isFullScreenShow = false;
    private  boolean isBannerShow  = false ;
    private AdView adView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragments_notes_list);
        declaration();
    }

    private void declaration() {
        db = new DatabaseHandler(this);
        db.getReadableDatabase();
        db.getWritableDatabase();
        strThemeColor = Utility.getThemeColor(this);
        // Runs after db is set because loadUiElements ends with setData, which reads all notes.
        loadUiElements();
        setHeader();
        // Both flags come from stored preferences, and only the banner flag changes what this
        // screen does.
        isFullScreenShow = SharedPrefManager.getInstance(this).getBooleanPreference("full_screen_ad");
        isBannerShow = SharedPrefManager.getInstance(this).getBooleanPreference("banner_screen_ad");
        // The container is shown only after an ad arrives and is hidden again if loading fails.
        // With banners off, it is hidden at once.
        if (isBannerShow){
            adView = CommonDisease.setAdaptiveBannerAd(adContainerView,this);
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    super.onAdFailedToLoad(loadAdError);
                    adContainerView.setVisibility(View.GONE);
                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    adContainerView.setVisibility(View.VISIBLE);
                }
            });
        }else {
            adContainerView.setVisibility(View.GONE);
        }
    }

    private void loadUiElements() {
        rvNotes = findViewById(R.id.rvNotes);
        tvNotes = findViewById(R.id.tvNotes);
        adContainerView = findViewById(R.id.adContainerView);
        // Runs after all three views are found, since setData toggles tvNotes and rvNotes. On a
        // first start, onResume then calls setData a second time.
        setData();
    }

    @Override
    public void onResume(){
        super.onResume();
        // Reloading here picks up notes saved in NotesActivity, because that screen is opened with
        // startActivity and returns no result.
        setData();
    }

    private void setHeader() {
        View headerView = findViewById(R.id.header);
        RelativeLayout rlHeader = headerView.findViewById(R.id.rlHeader);
        // parseColor accepts strings such as "#RRGGBB" and throws IllegalArgumentException for an
        // unparseable theme color.
        rlHeader.setBackgroundColor(Color.parseColor(strThemeColor));
        ImageView ivBack = headerView.findViewById(R.id.ivBack);
        ImageView ivAddPost = headerView.findViewById(R.id.ivAddPost);
        TextView tvPage = headerView.findViewById(R.id.tvPage);

        tvPage.setVisibility(View.VISIBLE);
        tvPage.setText("Notes");

        ivAddPost.setVisibility(View.VISIBLE);
        ivAddPost.setOnClickListener(v -> {
            Intent intent = new Intent(NotesListActivity.this, NotesActivity.class);
            startActivity(intent);
        });

        ivBack.setVisibility(View.VISIBLE);
        ivBack.setOnClickListener(v -> {
            onBackPressed();
        });
    }


    /**
     * A new adapter and layout manager are built on every call, so the list always mirrors the
     * current database rows.
     */
    private void setData() {
        mNotesList = new ArrayList<>();
        mNotesList = db.getAllNotes();
        // A null result is treated the same as an empty one: the message is shown and the list is
        // hidden.
        if (mNotesList != null && mNotesList.size() > 0) {
            tvNotes.setVisibility(View.GONE);
            rvNotes.setVisibility(View.VISIBLE);
            mNotesAdapter = new NotesAdapter(NotesListActivity.this, mNotesList, this);
            rvNotes.setLayoutManager(new LinearLayoutManager(NotesListActivity.this));
            rvNotes.setAdapter(mNotesAdapter);
        } else {
            tvNotes.setVisibility(View.VISIBLE);
            rvNotes.setVisibility(View.GONE);
        }
    }


    @Override
    public void onUpdateClick(int position, ArrayList<NotesModel> mNotesList) {
        // The id is sent to NotesActivity as a String extra, together with the note's title and
        // description, and isEdit tells it to edit rather than create.
        String id = String.valueOf(mNotesList.get(position).getId());
        String desc = mNotesList.get(position).getDesc();
        String title = mNotesList.get(position).getTitle();
        if (!id.equalsIgnoreCase("") && id.length() > 0) {
            Intent intent = new Intent(NotesListActivity.this, NotesActivity.class);
            intent.putExtra("id", id);
            intent.putExtra("isEdit", true);
            intent.putExtra("title", title);
            intent.putExtra("desc", desc);
            startActivity(intent);
        }
    }

    @Override
    public void onDeleteClick(int position, ArrayList<NotesModel> mNotesList) {
        final int id = mNotesList.get(position).getId();
        // An id of 0 is taken to mean no stored row, so no dialog is shown.
        if (id != 0) {
            new IOSDialogBuilder(NotesListActivity.this)
                    .setTitle((String) getResources().getText(R.string.appp_name))
                    .setSubtitle("Are you sure want to delete this note?")
                    .setBoldPositiveLabel(true)
                    .setCancelable(true)
                    .setPositiveButtonColor(strThemeColor)
                    .setNegativeButtonColor(strThemeColor)
                    .setPositiveListener("Yes", new IOSDialogClickListener() {
                        @Override
                        public void onClick(IOSDialog dialog) {
                            // The row is deleted by id first. setData then reloads from the
                            // database and replaces the adapter that notifyItemRemoved just
                            // updated. If the only note was deleted, getAllNotes returns an empty
                            // list and tvNotes takes the place of the list.
                            db.deleteNotes(String.valueOf(id));
                            mNotesAdapter.notifyItemRemoved(position);
                            setData();
                            dialog.dismiss();
                        }
                    })
                    .setNegativeListener("No", new IOSDialogClickListener() {
                        @Override
                        public void onClick(IOSDialog dialog) {
                            dialog.dismiss();
                        }
                    })
                    .build()
                    .show();

        }
    }
}
