/*
 * Adds or edits a single note in the local database, with an optional banner ad. onCreate opens
 * the DatabaseHandler, reads intent extras to prefill the fields and choose edit mode, then builds
 * the header, whose check icon validates and saves: an edit updates the row whose id came in the
 * intent, otherwise a new note is inserted, and either way the screen then goes back. The banner
 * is requested only when the "banner_screen_ad" preference is true.
 */
package com.garbedor.commondiseases.activity;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.garbedor.commondiseases.CommonDisease;
import com.garbedor.commondiseases.R;
import com.garbedor.commondiseases.database.DatabaseHandler;
import com.garbedor.commondiseases.databaseModel.NotesModel;
import com.garbedor.commondiseases.utils.SharedPrefManager;
import com.garbedor.commondiseases.utils.Utility;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

public class NotesActivity extends AppCompatActivity {
    private static final String TAG = "NotesActivity";
    DatabaseHandler db;

    /**
     * Set from the "isEdit" extra; with no such extra the screen stays in add mode.
     */
    boolean isEdit = false;
    private String strTitle, strDesc, strId = null, strThemeColor;

    private EditText etTitle, etDesc;

    private LinearLayout idLLAds;
    private FrameLayout adContainerView;
    private AdView adView;
    private boolean isBannerShow = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_notes);

        db = new DatabaseHandler(this);
        db.getReadableDatabase();
        db.getWritableDatabase();

        // Must run before setHeader, which reads isEdit to pick the title, and before the ad
        // setup, which uses the adContainerView found here.
        loadUiElements();

        strThemeColor = Utility.getThemeColor(this);
        setHeader();
        isBannerShow = SharedPrefManager.getInstance(this).getBooleanPreference("banner_screen_ad");
        if (isBannerShow) {
            adView = CommonDisease.setAdaptiveBannerAd(adContainerView, this);
            // The container is hidden when the ad fails and shown once it loads, so a failed ad
            // leaves no empty space.
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                    super.onAdFailedToLoad(loadAdError);
                    adContainerView.setVisibility(View.GONE);
                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    adContainerView.setVisibility(View.VISIBLE);
                }
            });
        } else {
            // With the preference off, the container is hidden and no ad is requested.
            adContainerView.setVisibility(View.GONE);
        }
    }

    private void loadUiElements() {
        etTitle = findViewById(R.id.etTitle);
        etDesc = findViewById(R.id.etDesc);

        idLLAds = findViewById(R.id.idLLAds);
        adContainerView = findViewById(R.id.adContainerView);

        Intent notesIntent = getIntent();
        if (notesIntent == null)
            return;
        strId = notesIntent.getStringExtra("id");
        isEdit = notesIntent.getBooleanExtra("isEdit", false);
        strTitle = notesIntent.getStringExtra("title");
        strDesc = notesIntent.getStringExtra("desc");
        // Null extras leave the fields as the layout defines them, so a new note starts blank.
        if (strTitle != null)
            etTitle.setText(strTitle);

        if (strDesc != null)
            etDesc.setText(strDesc);
    }

    private void setHeader() {
        View view = findViewById(R.id.header);
        RelativeLayout rlHeader = view.findViewById(R.id.rlHeader);
        rlHeader.setBackgroundColor(Color.parseColor(strThemeColor));
        ImageView ivBack = view.findViewById(R.id.ivBack);
        ImageView ivAddPost = view.findViewById(R.id.ivAddPost);
        TextView tvPage = view.findViewById(R.id.tvPage);

        tvPage.setVisibility(View.VISIBLE);
        if (isEdit)
            tvPage.setText("Update Note");
        else
            tvPage.setText("Add Note");

        ivAddPost.setVisibility(View.VISIBLE);
        ivAddPost.setImageResource(R.mipmap.correct);
        ivAddPost.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorWhite)));
        ivAddPost.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                strTitle = etTitle.getText().toString();
                strDesc = etDesc.getText().toString();
                // Both tests match only the empty string, so a description of spaces such as "  "
                // passes; the title may be left empty.
                if (strDesc.equalsIgnoreCase("") || strDesc.length() == 0) {
                    etDesc.setError("Please enter description");
                    etDesc.requestFocus();
                } else {
                    if (isEdit) {
                        // With isEdit true but no id, the tap does nothing: no save, no message,
                        // and the screen stays open.
                        if (strId != null && strId.length() != 0) {
                            Log.e("strId--", "" + strId);
                            NotesModel editNotes = new NotesModel();
                            // The id extra must be a decimal integer string: "12" updates note 12,
                            // while a value such as "abc" makes parseInt throw
                            // NumberFormatException.
                            editNotes.setId(Integer.parseInt(strId));
                            editNotes.setDesc(strDesc);
                            editNotes.setTitle(strTitle);
                            db.updateNotes(editNotes);
                            Toast.makeText(NotesActivity.this, "Note updated successfully", Toast.LENGTH_SHORT).show();
                            onBackPressed();
                        }
                    } else {
                        NotesModel addNotes = new NotesModel();
                        addNotes.setDesc(strDesc);
                        addNotes.setTitle(strTitle);
                        db.notesAdd(addNotes);
                        Toast.makeText(NotesActivity.this, "Note added successfully", Toast.LENGTH_SHORT).show();
                        onBackPressed();
                    }
                }
            }
        });

        ivBack.setVisibility(View.VISIBLE);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

    }

}
