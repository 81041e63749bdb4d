/*
 * Lets a signed-in user create a story or edit an existing one: a description, an annoyance flag
 * and a set of photos shown in a ViewPager with a dots indicator. Any extras on the launching
 * intent switch the screen into edit mode and seed the pager with the story's server images;
 * without extras the pager starts with only the "add photo" placeholder page. Photos come from the
 * camera or the gallery once runtime permissions are granted, and are appended to itemList. Submit
 * turns the photos into multipart "image[]" parts and sends them through ApiClient's add or update
 * call. In edit mode, a pager item with an image id can be deleted on the server after a
 * confirmation dialog.
 */
package com.garbedor.commondiseases.activity;

import android.Manifest;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.viewpager.widget.ViewPager;

import com.garbedor.commondiseases.BuildConfig;
import com.garbedor.commondiseases.IosDialog.IOSDialogBuilder;
import com.garbedor.commondiseases.R;
import com.garbedor.commondiseases.adapter.AddStoriesPhotoAdapter;
import com.garbedor.commondiseases.model.ImageModel;
import com.garbedor.commondiseases.model.StoryImageListModel;
import com.garbedor.commondiseases.retorfit.ApiClient;
import com.garbedor.commondiseases.retrofitResModel.AddStoryResModel;
import com.garbedor.commondiseases.retrofitResModel.DeleteImageResModel;
import com.garbedor.commondiseases.utils.SharedPrefManager;
import com.garbedor.commondiseases.utils.Utility;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.gson.Gson;
import com.permissionx.guolindev.PermissionX;
import com.tbuonomo.viewpagerdotsindicator.SpringDotsIndicator;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Registers itself as the adapter's click listener, so taps on pager pages come back through
 * onItemClick to start picking a photo or to remove one.
 */
public class AddStoryActivity extends AppCompatActivity implements AddStoriesPhotoAdapter.OnItemClickListener {

    private static final String TAG = "AddStoryActivity";

    View headerView;
    TextView tvPageName;
    ViewPager ivPost;
    SpringDotsIndicator dots_indicator;

    CardView cvImageView;
    ImageView ivInfo;
    CheckBox cb_annoyance;
    Button btnSubmit;
    AddStoriesPhotoAdapter addStoriesPhotoAdapter;

    EditText etTitle, etDescription;

    /**
     * Backs the pager and every adapter built here. Index 0 is the placeholder page (type "0",
     * image "Test"). After it come server images (type "1", with an id and no bitmap) and freshly
     * picked photos (with a bitmap).
     */
    private final ArrayList<ImageModel> itemList = new ArrayList<>();

    /**
     * Holds the file paths from the latest camera or gallery result; each call to onActivityResult
     * replaces it.
     */
    public ArrayList<String> selectedImage = new ArrayList<>();


    FirebaseFirestore mDatabase;
    private String strDesc, strTitle;
    String strUserId, strAnoyance;
    String strStoryId;
    /**
     * Set to 0 for a new story and 1 for an edit. It picks the API that submit calls, and only
     * edit mode lets server images be deleted.
     */
    int FlagUpdate = 0;
    /**
     * Handed to the adapters built in edit mode and after removals. New-story setup passes an
     * empty string instead.
     */
    String baseUrlStory;
    ArrayList<String> result = new ArrayList<>();

    ArrayList<StoryImageListModel> storyImageListModels = new ArrayList<>();
    ImageModel imageModel;
    /**
     * Rebuilt on every submit and sent as the request's image parts.
     */
    MultipartBody.Part[] ImagePart = null;

    private String themeColor;

    private InterstitialAd interstitialAd;
    private int interstitialAdsCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_story);

        // The user id comes from shared preferences. onClickEventListener turns a missing or empty
        // id into "0", which ends setup below.
        strUserId = SharedPrefManager.getInstance(this).getStringPref("id");
        themeColor = Utility.getThemeColor(this);

        // Must run before the extras are read, because it binds cb_annoyance, ivPost,
        // dots_indicator and etDescription, and the code below uses them.
        onClickEventListener();
        // With no stored user id nothing is bound, so the screen stays the bare layout, as the
        // add post screen does.
        if (strUserId.equals("0")) {
            return;
        }

        // Any extras at all select edit mode, even when the story id is absent.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            strStoryId = (String) bundle.get("StoriesId");
            baseUrlStory = (String) bundle.get("baseUrlStory");
            // The cast is unchecked. A null or empty list falls through to imageGetData, which
            // gives the same single-placeholder pager as a new story.
            storyImageListModels = (ArrayList<StoryImageListModel>) bundle.getSerializable("image");
            String desc = (String) bundle.get("desc");
            String annoyance = (String) bundle.get("annoyance");
            setHeader("Edit Story");
            FlagUpdate = 1;
            // The checkbox is only touched when a value was passed. It is checked for "1",
            // case-insensitively, and unchecked for any other non-empty value.
            if (annoyance != null && annoyance.length() > 0) {
                cb_annoyance.setChecked(annoyance.equalsIgnoreCase("1"));
            }
            imageModel = new ImageModel();
            if(storyImageListModels == null || storyImageListModels.size() == 0){
                imageGetData();
            }else {
                // first page is the "add photo" placeholder
                imageModel.setImage("Test");
                imageModel.setType("0");
                itemList.add(imageModel);
                for (int i = 0; i < storyImageListModels.size(); i++) {
                    Log.e(TAG, "story image " + storyImageListModels.get(i).getName());
                    imageModel = new ImageModel();
                    imageModel.setImage(storyImageListModels.get(i).getName());
                    imageModel.setFile(null);
                    imageModel.setType("1");
                    imageModel.setImageid(storyImageListModels.get(i).getId());
                    imageModel.setFreshImage(false);
                    itemList.add(imageModel);
                }

                addStoriesPhotoAdapter = new AddStoriesPhotoAdapter(AddStoryActivity.this, itemList, baseUrlStory);
                ivPost.setAdapter(addStoriesPhotoAdapter);
                dots_indicator.setViewPager(ivPost);
            }

            // Only the description is prefilled; etTitle is left as the layout has it.
            etDescription.setText(desc);
        } else {
            setHeader("Add Story");
            FlagUpdate = 0;
            imageGetData();
        }
    }

    private void onClickEventListener() {
        mDatabase = FirebaseFirestore.getInstance();
        // A null or empty id becomes "0", and no views are bound or listeners set. onCreate then
        // returns before anything uses them.
        if (strUserId == null || strUserId.length() == 0) {
            strUserId = "0";
        } else {
            cb_annoyance = findViewById(R.id.cb_annoyance);
            ivInfo = findViewById(R.id.ivInfo);
            btnSubmit = findViewById(R.id.btnSubmit);
            cvImageView = findViewById(R.id.cvImageView);
            etTitle = findViewById(R.id.etTitle);
            etDescription = findViewById(R.id.etDescription);
            ivPost = findViewById(R.id.ivPost);
            dots_indicator = findViewById(R.id.spring_dots_indicator);

            // Color.parseColor throws IllegalArgumentException if the stored theme colour is not a
            // colour string it can parse.
            btnSubmit.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(themeColor)));
            cvImageView.setOnClickListener(view -> {
                List<String> permissions = new ArrayList<>();
                permissions.add(Manifest.permission.CAMERA);
                // From API 33 the media permission READ_MEDIA_IMAGES is requested. Older versions
                // get the two external-storage permissions instead.
                if (Build.VERSION.SDK_INT >= 33) {
                    permissions.add(Manifest.permission.READ_MEDIA_IMAGES);
                }else {
                    permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
                }
                // PermissionX first shows a reason dialog, and for permanently denied permissions
                // it points the user to settings. The photo picker opens only when every requested
                // permission is granted; otherwise a toast lists the denied ones.
                PermissionX.init(AddStoryActivity.this).permissions(permissions).explainReasonBeforeRequest().onExplainRequestReason((scope, deniedList, beforeRequest) -> scope.showRequestReasonDialog(deniedList, getString(R.string.appp_name) + " needs following permissions to continue", "Allow")).onForwardToSettings((scope, deniedList) -> scope.showForwardToSettingsDialog(deniedList, "Please allow following permissions in settings", "Allow")).request((allGranted, grantedList, deniedList) -> {
                    if (allGranted) {
                        selectImage();
                    } else {
                        Toast.makeText(AddStoryActivity.this, "The following permissions are denied：" + deniedList, Toast.LENGTH_SHORT).show();
                    }
                });
            });

            btnSubmit.setOnClickListener(view -> {
                // The title is read here, but neither request sends it.
                strTitle = etTitle.getText().toString().trim();
                strDesc = etDescription.getText().toString().trim();

                // The checkbox becomes "1" or "0", the form both APIs receive and onCreate reads
                // back.
                if (cb_annoyance.isChecked()) {
                    strAnoyance = "1";
                } else {
                    strAnoyance = "0";
                }

                if (itemList != null) {
                    // drop the "add photo" placeholder before uploading; it is put back once the
                    // request is built, so the pager's list stays as it shows it and a failed
                    // submit removes the placeholder again, not a photo
                    ImageModel placeholder = itemList.remove(0);
                    Log.e("itemList---" , itemList.size()+"");
                    // Both calls build their multipart parts synchronously from itemList, so
                    // putting the placeholder back right after the call does not change what is
                    // sent.
                    if (FlagUpdate == 0) {
                        callAddStoryAPi();
                    } else if (FlagUpdate == 1) {
                        callUpdateStoryApi();
                    }
                    itemList.add(0, placeholder);
                }
            });
        }

    }

    /**
     * Sends the edited story. Only photos holding a bitmap are uploaded; server images that are
     * still listed are not sent again.
     */
    private void callUpdateStoryApi() {
        Utility.showProgress("Please Wait...", this);

        // This single-slot default is used only when itemList is empty.
        ImagePart = new MultipartBody.Part[1];
        if(itemList != null && itemList.size() > 0){
            // The array is sized to the whole list, so each new photo's part sits at its own
            // index. For example, [server A, new B] gives length 2 with a part at index 1 only.
            ImagePart = new MultipartBody.Part[itemList.size()];
            boolean isCompressed = false;
            for (int i = 0; i < itemList.size(); i++) {
                String photoFile = itemList.get(i).getImage();
                // only newly picked images carry a bitmap and are uploaded
                if(itemList.get(i).getFile() != null){
                    Log.e(TAG, "New Added ---" + photoFile );
                    Log.e(TAG, "FILE---"+ photoFile);
                    Log.e(TAG, "FILE---"+ i);
                    // compressImage returns the path that is uploaded instead of the picked file.
                    // That path is used here without a check.
                    photoFile = Utility.compressImage(photoFile, AddStoryActivity.this);
                    File imgFile = new File(photoFile);
                    RequestBody requestBody = RequestBody.create(MediaType.parse("image/*"), imgFile);
                    ImagePart[i] = MultipartBody.Part.createFormData("image[]", imgFile.getName(), requestBody);
                    isCompressed = true;
                }
            }

            // With no new photos, the array is replaced by one empty "image[]" part with an empty
            // file name, so the request still carries the field.
            if(!isCompressed){
                ImagePart = new MultipartBody.Part[1];
                Log.e(TAG, "Already Added ---");
                RequestBody requestBody = RequestBody.create(MediaType.parse("image/*"), "");
                ImagePart[0] = MultipartBody.Part.createFormData("image[]", "", requestBody);
            }
            Log.e(TAG, "UpdateStory imagesLength:" + ImagePart.length);
        }else {
            RequestBody requestBody = RequestBody.create(MediaType.parse("image/*"), "");
            ImagePart[0] = MultipartBody.Part.createFormData("image[]", "", requestBody);
        }

        RequestBody userId = RequestBody.create(MediaType.parse("text/*"), strUserId);
        // Only the description text is sent; etTitle's value is not.
        RequestBody description = RequestBody.create(MediaType.parse("text/*"), strDesc);
        RequestBody annoyance = RequestBody.create(MediaType.parse("text/*"), strAnoyance);
        RequestBody disease_id = RequestBody.create(MediaType.parse("text/*"), BuildConfig.DISEASESID);
        // The story id from the intent tells the server which story to update.
        RequestBody strStoryIdBody = RequestBody.create(MediaType.parse("text/*"), strStoryId);

        Log.e(TAG, "UpdateStory imagesLength:" + ImagePart.length);

        // The progress dialog is dismissed in every outcome. Only status "1" closes the screen
        // through onBackPressed; any other outcome leaves the form and itemList as they were, so
        // the user can submit again.
        ApiClient.UpdateStory(this, ImagePart, userId, description, annoyance, disease_id, strStoryIdBody, new Callback<AddStoryResModel>() {
            @Override
            public void onResponse(Call<AddStoryResModel> call, Response<AddStoryResModel> response) {
                if (response.isSuccessful()) {
                    Utility.dismissProgress();
                    if (response.body().getStatus().equalsIgnoreCase("1")) {
                        Log.e(TAG, "UpdateStory Success:" + new Gson().toJson(response.body()));
                        Toast.makeText(AddStoryActivity.this, "Story Updated successfully :)", Toast.LENGTH_LONG).show();
                        onBackPressed();
                    } else {
                        Toast.makeText(AddStoryActivity.this, "Fail", Toast.LENGTH_LONG).show();
                    }
                } else {
                    Utility.dismissProgress();
                    Toast.makeText(AddStoryActivity.this, "No Inserted Data Successfully", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<AddStoryResModel> call, Throwable t) {
                Utility.dismissProgress();
                String errorMessage = t.getMessage();
                Log.e(TAG, "UpdateStory onFailure : " + errorMessage);
            }
        });
    }

    /**
     * Starts the pager with only the placeholder page. The adapter gets an empty base URL, since
     * no server images are shown.
     */
    private void imageGetData() {
        imageModel = new ImageModel();
        imageModel.setImage("Test");
        imageModel.setType("0");
        itemList.add(imageModel);
        addStoriesPhotoAdapter = new AddStoriesPhotoAdapter(AddStoryActivity.this, itemList, "");
        ivPost.setAdapter(addStoriesPhotoAdapter);
        dots_indicator.setViewPager(ivPost);
    }

    /**
     * Creates a new story. Every item is compressed, because in add mode the list (placeholder
     * removed) holds only picked photos.
     */
    private void callAddStoryAPi() {
        Utility.showProgress("Please Wait...", this);

        ImagePart = new MultipartBody.Part[1];
        if(itemList != null && itemList.size() > 0){
            ImagePart = new MultipartBody.Part[itemList.size()];
            for (int i = 0; i < itemList.size(); i++) {
                String photoFile = itemList.get(i).getImage();

                // The original path is logged next to the compressed one.
                String finalFilePath = Utility.compressImage(photoFile, AddStoryActivity.this);
                Log.e(TAG, "photoFile : " + photoFile);
                Log.e(TAG, "finalFilePath : " + finalFilePath);
                // A null or empty compressed path leaves that index without a part, and the
                // remaining photos are still added.
                if(finalFilePath != null && finalFilePath.length() > 0){
                    File imgFile = new File(finalFilePath);
                    RequestBody requestBody = RequestBody.create(MediaType.parse("image/*"), imgFile);
                    ImagePart[i] = MultipartBody.Part.createFormData("image[]", imgFile.getName(), requestBody);
                }
            }
        }else {
            // With no photos the request still carries one empty "image[]" part.
            RequestBody requestBody = RequestBody.create(MediaType.parse("image/*"), "");
            ImagePart[0] = MultipartBody.Part.createFormData("image[]", "", requestBody);
        }

        RequestBody userId = RequestBody.create(MediaType.parse("text/*"), strUserId);
        RequestBody description = RequestBody.create(MediaType.parse("text/*"), strDesc);
        RequestBody annoyance = RequestBody.create(MediaType.parse("text/*"), strAnoyance);
        RequestBody disease_id = RequestBody.create(MediaType.parse("text/*"), BuildConfig.DISEASESID);

        Log.e(TAG, "AddStory imagesLength:" + ImagePart.length);
        // Responses are handled the same way as in callUpdateStoryApi: status "1" shows a toast
        // and leaves the screen, and other results show a toast.
        ApiClient.addStory(this, ImagePart, userId, description, annoyance, disease_id, new Callback<AddStoryResModel>() {
            @Override
            public void onResponse(Call<AddStoryResModel> call, Response<AddStoryResModel> response) {

                if (response.isSuccessful()) {
                    Utility.dismissProgress();
                    if (response.body().getStatus().equalsIgnoreCase("1")) {
                        Log.e(TAG, "AddStory Success:" + new Gson().toJson(response.body()));
                        Toast.makeText(AddStoryActivity.this, "Story Add successfully :)", Toast.LENGTH_LONG).show();
                        onBackPressed();
                    } else {
                        Toast.makeText(AddStoryActivity.this, "Fail", Toast.LENGTH_LONG).show();
                    }
                } else {
                    Utility.dismissProgress();
                    Toast.makeText(AddStoryActivity.this, "No Inserted Data Successfully", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<AddStoryResModel> call, Throwable t) {
                String errorMessage = t.getMessage();
                Utility.dismissProgress();
                Log.e(TAG, "Add Story onFailure : " + errorMessage);
            }
        });
    }

    /**
     * Runs only after the user-id check in onCreate. It colours the header with the theme colour
     * and makes the back arrow act like the system back.
     */
    private void setHeader(String title) {
        headerView = findViewById(R.id.header);
        RelativeLayout rlHeader = headerView.findViewById(R.id.rlHeader);
        rlHeader.setBackgroundColor(Color.parseColor(themeColor));
        ImageView ivBack = headerView.findViewById(R.id.ivBack);
        tvPageName = headerView.findViewById(R.id.tvPage);
        tvPageName.setText(title);
        ivBack.setVisibility(View.VISIBLE);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    private void selectImage() {
        // The click handler compares these labels by text, so a label changed here must also be
        // changed in the branches below.
        final CharSequence[] items = {"Take Photo", "Choose from Gallery", "Cancel"};

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Add Photo!");
        builder.setItems(items, (dialog, which) -> {
            if (items[which].equals("Take Photo")) {
                Utility.openCameras(this);
            } else if (items[which].equals("Choose from Gallery")) {
                Utility.openGallery(this, false);
            } else if (items[which].equals("Cancel")) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // This branch reads the camera result's Bitmap from the "data" extra. If the bitmap is
        // null, nothing is added.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            Bitmap bitmap = (Bitmap) data.getExtras().get("data");
            if (bitmap != null){
                // Utility.onCaptureImageResult turns the bitmap into file paths. Every path gets
                // this same bitmap attached.
                selectedImage = Utility.onCaptureImageResult(bitmap);
                for (int i = 0; i < selectedImage.size(); i++) {
                    String photoFile = String.valueOf(selectedImage.get(i));
                    imageModel = new ImageModel();
                    imageModel.setImage(photoFile);
                    imageModel.setFile(bitmap);
                    // New photos use type "0", like the placeholder. Their non-null bitmap is what
                    // callUpdateStoryApi checks to decide what to upload, and setImageid is never
                    // called for them.
                    imageModel.setType("0");
                    imageModel.setFreshImage(true);
                    itemList.add(imageModel);
                }
                addStoriesPhotoAdapter.notifyDataSetChanged();
            }
        }
        // This branch handles the gallery result. A null intent or a null path list returns
        // without changing the pager.
        if (requestCode == 200 && resultCode == RESULT_OK) {
            if (data == null) return;
            selectedImage = Utility.getFilesFromGallery(this, data);
            if (selectedImage == null) return;
            for (int i = 0; i < selectedImage.size(); i++) {
                String photoFile = String.valueOf(selectedImage.get(i));
                Bitmap bitmap = Utility.pathToBitmap(photoFile);
                // A file that fails to decode stops the loop here. Items added before it stay in
                // itemList, and the pager is told of them.
                if (bitmap == null) {
                    Toast.makeText(getBaseContext(), "An error occurred in file", Toast.LENGTH_SHORT).show();
                    addStoriesPhotoAdapter.notifyDataSetChanged();
                    return;
                }
                imageModel = new ImageModel();
                imageModel.setImage(photoFile);
                imageModel.setFile(bitmap);
                imageModel.setType("0");
                imageModel.setFreshImage(true);
                itemList.add(imageModel);
            }
            addStoriesPhotoAdapter.notifyDataSetChanged();
        }
    }

    // Decodes the image scaled down to roughly 600000 pixels.
    private Bitmap getBitmap(Uri selectedFileURI) {
        Bitmap bitmap_image = null;
        InputStream is;
        try {
            is = getContentResolver().openInputStream(selectedFileURI);
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first pass decodes only the bounds into options, to read the size without
            // allocating pixels. The stream is then reopened for the real decode.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(is, null, options);
            is.close();

            double requiredSize = 600000;
            long pixelCount = options.outWidth * options.outHeight;
            int scale = 1;
            // Finds the smallest whole scale whose squared divisor brings the pixel count to
            // 600000 or below. For 4000x3000 = 12000000 pixels: scale 4 gives 750000, still over,
            // and scale 5 gives 480000, so the loop stops at 5.
            while ((1 / (Math.pow(scale, 2))) * pixelCount > requiredSize) {
                scale++;
            }

            is = getContentResolver().openInputStream(selectedFileURI);
            if (scale > 1) {
                // Stepping back one scale (5 to 4 in the example) keeps the subsampled decode
                // above the target, at 1000x750 = 750000. The exact resize below then shrinks it.
                // BitmapFactory rounds inSampleSize down to a power of two, which also keeps the
                // image above the target.
                scale--;
                options = new BitmapFactory.Options();
                options.inSampleSize = scale;
                Bitmap bitmap = BitmapFactory.decodeStream(is, null, options);

                int height = bitmap.getHeight();
                int width = bitmap.getWidth();

                // Solves width*height = 600000 while keeping the aspect ratio. For 1000x750, y =
                // sqrt(600000 / 1.333) ≈ 670 and x ≈ 894, giving about 598980 pixels.
                double y = Math.sqrt(requiredSize / (((double) width) / height));
                double x = (y / height) * width;

                Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, (int) x, (int) y, true);
                // The subsampled bitmap is recycled once the scaled copy exists, so only one
                // full-size copy stays in memory.
                bitmap.recycle();
                bitmap = scaledBitmap;
                System.gc();
                bitmap_image = bitmap;
            } else {
                // Images already at or under 600000 pixels (the loop left scale at 1) are decoded
                // at full size.
                bitmap_image = BitmapFactory.decodeStream(is);
            }
            is.close();
        } catch (IOException e) {
            return null;
        }
        return bitmap_image;
    }

    @Override
    public void onItemClick(int position, int check, String imageid) {
        if (check == 0) {
            List<String> permissions = new ArrayList<>();
            permissions.add(Manifest.permission.CAMERA);
            if (Build.VERSION.SDK_INT >= 33) {
                permissions.add(Manifest.permission.READ_MEDIA_IMAGES);
            }else {
                permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
            }
            PermissionX.init(AddStoryActivity.this).permissions(permissions).explainReasonBeforeRequest().onExplainRequestReason((scope, deniedList, beforeRequest) -> scope.showRequestReasonDialog(deniedList, getString(R.string.appp_name) + " needs following permissions to continue", "Allow")).onForwardToSettings((scope, deniedList) -> scope.showForwardToSettingsDialog(deniedList, "Please allow following permissions in settings", "Allow")).request((allGranted, grantedList, deniedList) -> {
                if (allGranted) {
                    selectImage();
                } else {
                    Toast.makeText(this, "The following permissions are denied：" + deniedList, Toast.LENGTH_SHORT).show();
                }
            });
        } else {

            // Items without an image id are removed from the list at once, with no server call.
            if (imageid == null) {
                itemList.remove(position);
                // A fresh adapter is set and the dots are rebound to the pager, so both match the
                // shortened list.
                addStoriesPhotoAdapter = new AddStoriesPhotoAdapter(AddStoryActivity.this, itemList, baseUrlStory);
                ivPost.setAdapter(addStoriesPhotoAdapter);
                dots_indicator.setViewPager(ivPost);
            } else if (FlagUpdate == 1) {
                showDeleteImageDialog(imageid, position);
            }
        }
    }

    private void showDeleteImageDialog(String id, int position) {
        // Only "Yes" touches the data; "No" or cancelling leaves the list and the server
        // unchanged.
        new IOSDialogBuilder(this).setTitle(getString(R.string.appp_name)).setSubtitle("Are you sure you want to delete this Image?").setBoldPositiveLabel(true).setCancelable(true).setNegativeListener("No", dialog -> dialog.dismiss()).setPositiveListener("Yes", dialog -> {
            // The delete request is sent, and the item is removed locally right away without
            // waiting for the server's answer, so the pager drops it even if the delete fails.
            callDeleteImageApi(id);
            itemList.remove(position);
            addStoriesPhotoAdapter = new AddStoriesPhotoAdapter(AddStoryActivity.this, itemList, baseUrlStory);
            ivPost.setAdapter(addStoriesPhotoAdapter);
            dots_indicator.setViewPager(ivPost);
            dialog.dismiss();
        }).build().show();
    }

    private void callDeleteImageApi(String storyImageId) {
        // Works independently of the story update: the image is deleted by its own id as soon as
        // the user confirms.
        ApiClient.DeleteStoryImage(this, storyImageId, new Callback<DeleteImageResModel>() {
            @Override
            public void onResponse(Call<DeleteImageResModel> call, Response<DeleteImageResModel> response) {
                if (response.isSuccessful()) {
                    // A success value of "1" is only logged. Any other body shows the server's
                    // message in a toast, and a non-successful HTTP response is ignored.
                    if (response.body() != null && response.body().getSuccess().equalsIgnoreCase("1")) {
                        Log.e(TAG, "Delete Image : " + response.body().getMsg());
                    } else {
                        Toast.makeText(getApplicationContext(), response.body().getMsg(), Toast.LENGTH_LONG).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<DeleteImageResModel> call, Throwable t) {
                String errorMessage = t.getMessage();
                Log.e(AddStoryActivity.TAG, "DeleteStoryImage onFailure : " + errorMessage);
            }
        });
    }
}
