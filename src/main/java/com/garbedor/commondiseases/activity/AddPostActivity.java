/*
 * Screen for creating a new post or editing an existing one. A post has a title, a description, an
 * anonymity checkbox and a swipeable set of photos, and it is sent to the server as a multipart
 * request. A non-null extras bundle switches it into edit mode, which prefills the fields and the
 * photo pager from already uploaded images. itemList is the shared state: index 0 is an add-photo
 * placeholder, followed by server images (type "1" with an id) and images picked this session
 * (with a Bitmap). The adapter, the pager and both upload methods read it. Picking a photo runs a
 * permission request, a camera/gallery chooser and onActivityResult, which appends to itemList;
 * deleting a server image calls the delete endpoint at once, before submit.
 */
package com.garbedor.commondiseases.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.viewpager.widget.ViewPager;

import com.garbedor.commondiseases.BuildConfig;
import com.garbedor.commondiseases.IosDialog.IOSDialog;
import com.garbedor.commondiseases.IosDialog.IOSDialogBuilder;
import com.garbedor.commondiseases.R;
import com.garbedor.commondiseases.adapter.AddStoriesPhotoAdapter;
import com.garbedor.commondiseases.model.AddPostResModel;
import com.garbedor.commondiseases.model.ImageModel;
import com.garbedor.commondiseases.model.PostImageModel;
import com.garbedor.commondiseases.retorfit.ApiClient;
import com.garbedor.commondiseases.retrofitResModel.DeleteImageResModel;
import com.garbedor.commondiseases.utils.SharedPrefManager;
import com.garbedor.commondiseases.utils.Utility;
import com.google.firebase.firestore.FirebaseFirestore;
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
 * Registered with AddStoriesPhotoAdapter as its click listener, so taps on pager pages arrive in
 * onItemClick.
 */
public class AddPostActivity extends AppCompatActivity implements AddStoriesPhotoAdapter.OnItemClickListener {
    private static final String TAG = "AddPostActivity";
    String BaseURl;
    /**
     * Rebuilt on every submit by callAddPostApi or callUpdatePostApi, one slot per non-placeholder
     * item, or a single empty part when nothing is to be uploaded.
     */
    MultipartBody.Part[] ImagePart;
    /**
     * Backing list of the pager adapter; mutated in place and then either notified or handed to a
     * freshly built adapter.
     */
    private ArrayList<ImageModel> itemList = new ArrayList<>();
    private String themeColor;
    TextView tvPageName;
    EditText etTitle, etDescription;
    /**
     * Overwritten by each camera or gallery result; only read inside onActivityResult.
     */
    public ArrayList<String> selectedImage = new ArrayList<>();
    Button btnSubmit;
    ViewPager ivPost;
    /**
     * strAnnoyance holds the incoming extra used to set the checkbox, while strAnoyance is the
     * "1"/"0" value actually sent on submit.
     */
    String strUserId, strTitle, strDesc, strAnoyance, strAnnoyance;
    CheckBox cb_annoyance;
    SpringDotsIndicator dots_indicator;
    CardView cvImageView;
    ImageModel imageModel;
    AddStoriesPhotoAdapter addStoriesPhotoAdapter;
    ArrayList<PostImageModel> postImageModels;
    /**
     * Set only in edit mode; sent with the update request to identify the post.
     */
    String postId;
    FirebaseFirestore mDatabase;


    /**
     * 0 while adding, 1 while editing; selects the API call on submit and gates server-side image
     * deletion.
     */
    int UpdateFlag = 0;


    ProgressDialog pdialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_post);
        // Must be read before setHeader and declarations, which both pass it to Color.parseColor.
        themeColor = Utility.getThemeColor(this);
        setHeader();
        declarations();


    }

    /**
     * Colours the header bar and shows the back arrow and title; it must run before declarations,
     * which overwrites the title with the edit label in edit mode.
     */
    private void setHeader() {
        View view = findViewById(R.id.header);
        RelativeLayout rlHeader = (RelativeLayout) view.findViewById(R.id.rlHeader);
        rlHeader.setBackgroundColor(Color.parseColor(themeColor));
        ImageView ivBack = (ImageView) view.findViewById(R.id.ivBack);
        tvPageName = (TextView) view.findViewById(R.id.tvPage);
        tvPageName.setVisibility(View.VISIBLE);
        ivBack.setVisibility(View.VISIBLE);

        tvPageName = (TextView) view.findViewById(R.id.tvPage);
        tvPageName.setText(getString(R.string.add_post));


        // The header arrow behaves exactly like the system back button.
        ivBack.setOnClickListener(v -> {


            onBackPressed();


        });


    }

    int interstitialAdsCount = 0;

    /**
     * Binds the form views, chooses add or edit mode from the intent extras, seeds itemList and
     * the pager adapter, and attaches the photo and submit listeners.
     */
    private void declarations() {
        mDatabase = FirebaseFirestore.getInstance();

        strUserId = SharedPrefManager.getInstance(AddPostActivity.this).getStringPref("id");
        // With no stored user id the method returns before any view is bound or any listener
        // attached, so the form cannot pick photos or submit.
        if (strUserId == null) {

            return;
        }
        etTitle = findViewById(R.id.etTitle);
        etDescription = findViewById(R.id.etDescription);
        btnSubmit = findViewById(R.id.btnSubmit);
        ivPost = findViewById(R.id.ivPost);
        cb_annoyance = findViewById(R.id.cb_annoyance);
        dots_indicator = findViewById(R.id.spring_dots_indicator);
        cvImageView = findViewById(R.id.cvImageView);

        btnSubmit.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(themeColor)));


        Bundle extras = getIntent().getExtras();
        // Any non-null extras bundle puts the screen in edit mode, whichever keys it contains.
        if (extras != null) {

            UpdateFlag = 1;//1 for Update Page
            tvPageName.setText(getString(R.string.edit_post));
            postId = extras.getString("postId");
            strTitle = extras.getString("title");
            strDesc = extras.getString("desc");
            strAnnoyance = extras.getString("annoyance");
            BaseURl = extras.getString("BaseURl");
            imageModel = new ImageModel();
            etTitle.setText(strTitle);
            etDescription.setText(strDesc);

            // Only the value "1" checks the box; any other string leaves it unchecked.
            if (strAnnoyance.equalsIgnoreCase("1"))
                cb_annoyance.setChecked(true);
            else
                cb_annoyance.setChecked(false);
            postImageModels = (ArrayList<PostImageModel>) extras.getSerializable("PostImageModel");

            // Placeholder first, then one type "1" item per existing image, keeping its server id
            // so a later removal can go to the delete API, and with no Bitmap so callUpdatePostApi
            // does not upload it again.
            if (postImageModels != null && postImageModels.size() != 0) {
                imageModel.setImage("Test");
                imageModel.setType("0");
                itemList.add(imageModel);

                for (int i = 0; i < postImageModels.size(); i++) {
                    imageModel = new ImageModel();
                    imageModel.setImage(postImageModels.get(i).getName());
                    imageModel.setFile(null);
                    imageModel.setType("1");
                    imageModel.setImageid(postImageModels.get(i).getId());
                    imageModel.setFreshImage(false);
                    itemList.add(imageModel);
                }
                // BaseURl, read from the extras, is handed to the adapter together with the list.
                addStoriesPhotoAdapter = new AddStoriesPhotoAdapter(AddPostActivity.this, itemList, BaseURl);
                ivPost.setAdapter(addStoriesPhotoAdapter);
                dots_indicator.setViewPager(ivPost);
            } else {
                // Editing a post that has no images falls back to the same placeholder-only setup
                // as add mode.
                imageGetData();
            }
            Log.e(TAG, "postId--" + postId);
            Log.e(TAG, "strUserId---" + strUserId);
        } else {
            imageGetData();
        }
        cvImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                List<String> permissionList = new ArrayList<>();
                permissionList.add(Manifest.permission.CAMERA);
                // On API 33 and above the single READ_MEDIA_IMAGES permission replaces the two
                // external storage permissions; the chooser opens only when every listed
                // permission is granted.
                if (Build.VERSION.SDK_INT >= 33) {
                    permissionList.add(Manifest.permission.READ_MEDIA_IMAGES);
                } else {
                    permissionList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    permissionList.add(Manifest.permission.READ_EXTERNAL_STORAGE);
                }
                PermissionX.init(AddPostActivity.this)
                        .permissions(permissionList)
                        .explainReasonBeforeRequest()
                        .onExplainRequestReason((scope, deniedList, beforeRequest) ->
                                scope.showRequestReasonDialog(deniedList, getString(R.string.appp_name) + " needs following permissions to continue", "Allow"))
                        .onForwardToSettings((scope, deniedList) -> scope.showForwardToSettingsDialog(deniedList, "Please allow following permissions in settings", "Allow"))
                        .request((allGranted, grantedList, deniedList) -> {
                            if (allGranted) {
                                selectImage();
                            } else {
                                Toast.makeText(AddPostActivity.this, "The following permissions are denied：" + deniedList, Toast.LENGTH_SHORT).show();
                            }
                        });
            }
        });

        // Field values are read at click time; the checkbox becomes "1" or "0" for the
        // anonymous_post part.
        btnSubmit.setOnClickListener(view -> {
            strTitle = etTitle.getText().toString().trim();
            strDesc = etDescription.getText().toString().trim();
            if (cb_annoyance.isChecked())
                strAnoyance = "1";
            else
                strAnoyance = "0";
            if (itemList != null) {
                Utility.showProgress("Please Wait...", AddPostActivity.this);
                // the first item is the "add photo" placeholder
                ImageModel placeholder = itemList.remove(0);
                Log.e("size---", "" + itemList.size());
                // The placeholder has already been removed here, so both calls see only real
                // images. It is put back once the request is built, so a failed submit keeps the
                // photos and a second submit removes the placeholder again, not a photo.
                if (UpdateFlag == 0)
                    callAddPostApi();
                else
                    callUpdatePostApi();
                itemList.add(0, placeholder);
            }
        });

    }

    /**
     * Appends the placeholder and attaches a new adapter and dot indicator; callers use it only
     * while itemList is still empty.
     */
    private void imageGetData() {
        imageModel = new ImageModel();
        imageModel.setImage("Test");
        imageModel.setType("0");
        itemList.add(imageModel);

        addStoriesPhotoAdapter = new AddStoriesPhotoAdapter(AddPostActivity.this, itemList, BaseURl);
        ivPost.setAdapter(addStoriesPhotoAdapter);
        dots_indicator.setViewPager(ivPost);
    }

    /**
     * Builds the update request so that only items carrying a Bitmap, i.e. picked this session,
     * are compressed and uploaded, because server images already exist and their removal goes
     * through callDeleteFileApi. Example: after the placeholder is removed, [server A, fresh B,
     * server C] gives an array of length 3 with only index 1 filled and slots 0 and 2 left null.
     */
    private void callUpdatePostApi() {
        Utility.showProgress("Please Wait...", AddPostActivity.this);
        boolean isFreshImage = false;
        ImagePart = new MultipartBody.Part[1];
        if (itemList != null && itemList.size() != 0) {
            ImagePart = new MultipartBody.Part[itemList.size()];
            for (int i = 0; i < itemList.size(); i++) {
                String photoFile = itemList.get(i).getImage();
                if (itemList.get(i).getFile() != null) {

                    Log.e("FILE---", "" + photoFile);
                    if (photoFile != null && photoFile.length() > 0) {
                        String finalFilePath = Utility.compressImage(photoFile, AddPostActivity.this);
                        File finalFile = new File(finalFilePath);
                        RequestBody requestBody = RequestBody.create(MediaType.parse("image/*"), finalFile);
                        ImagePart[i] = MultipartBody.Part.createFormData("image[]", finalFile.getName(), requestBody);
                        isFreshImage = true;
                    }
                }

            }
            // When no fresh image was found, the sparse array is replaced by one part with an
            // empty filename and body, so the image[] field is still present.
            if (!isFreshImage) {
                ImagePart = new MultipartBody.Part[1];
                Log.e(TAG, "Already Added ---");
                RequestBody requestBod = RequestBody.create(MediaType.parse("image/*"), "");
                ImagePart[0] = MultipartBody.Part.createFormData("image[]", "", requestBod);
            }
        } else {

            RequestBody requestBody = RequestBody.create(MediaType.parse("image/*"), "");
            ImagePart[0] = MultipartBody.Part.createFormData("image[]", "", requestBody);
        }
        // Text parts use the values captured by the submit handler; unlike the add path, an empty
        // title is sent as is.
        RequestBody requestuser_id = RequestBody.create(MediaType.parse("text/*"), strUserId);
        RequestBody requestdescription = RequestBody.create(MediaType.parse("text/*"), strDesc);
        RequestBody requestanonymous_post = RequestBody.create(MediaType.parse("text/*"), strAnoyance);
        RequestBody requesttitle = RequestBody.create(MediaType.parse("text/*"), strTitle);
        // The disease id is fixed at "4" for both add and update.
        RequestBody requestdisease_id = RequestBody.create(MediaType.parse("text/*"), BuildConfig.DISEASESID);
        RequestBody requestCommo_Post_Id = RequestBody.create(MediaType.parse("text/*"), postId);

        ApiClient.updatePost(AddPostActivity.this, ImagePart, requestuser_id, requesttitle, requestdescription
                , requestdisease_id, requestanonymous_post, requestCommo_Post_Id, new Callback<AddPostResModel>() {
                    @Override
                    public void onResponse(Call<AddPostResModel> call, Response<AddPostResModel> response) {
                        // A successful HTTP response whose success field equals "1" closes the
                        // screen; any other value keeps the user on the form with fields and
                        // photos intact.
                        if (response.isSuccessful()) {
                            Utility.dismissProgress();
                            if (response.body().getSuccess().equalsIgnoreCase("1")) {


                                Toast.makeText(AddPostActivity.this, "Post Updated successfully :)", Toast.LENGTH_LONG).show();

                                onBackPressed();

                            } else {
                                Toast.makeText(AddPostActivity.this, "Fail", Toast.LENGTH_LONG).show();
                            }
                        } else {
                            Utility.dismissProgress();
                            Toast.makeText(AddPostActivity.this, "No Inserted Data Successfully", Toast.LENGTH_LONG).show();
                        }

                    }

                    // Retrofit calls this on a network or conversion failure; here the screen
                    // closes without a message, unlike the add path, which stays open.
                    @Override
                    public void onFailure(Call<AddPostResModel> call, Throwable e) {
                        String error = e.getMessage();
                        Utility.dismissProgress();
                        onBackPressed();
                        Log.e(TAG, "UpdatePost onFailure : " + error);
                    }
                });

    }

    /**
     * In add mode the list holds only images picked this session, so every item after the
     * placeholder is compressed and sent. A slot stays null when compressImage returns a null or
     * empty path. With no images, a single empty image[] part is sent instead.
     */
    private void callAddPostApi() {
        Utility.showProgress("Please Wait...", AddPostActivity.this);

        ImagePart = new MultipartBody.Part[1];
        if (itemList != null && itemList.size() != 0) {
            ImagePart = new MultipartBody.Part[itemList.size()];
            for (int i = 0; i < itemList.size(); i++) {
                String photoFile = itemList.get(i).getImage();
                String finalFilePath = Utility.compressImage(photoFile, AddPostActivity.this);
                Log.e(TAG, "photoFile : " + photoFile);
                Log.e(TAG, "finalFilePath : " + finalFilePath);
                if (finalFilePath != null && finalFilePath.length() > 0) {
                    File finalFile = new File(finalFilePath);
                    RequestBody requestBody = RequestBody.create(MediaType.parse("image/*"), finalFile);
                    ImagePart[i] = MultipartBody.Part.createFormData("image[]", finalFile.getName(), requestBody);
                }
            }
        } else {

            RequestBody requestBody = RequestBody.create(MediaType.parse("image/*"), "");
            ImagePart[0] = MultipartBody.Part.createFormData("image[]", "", requestBody);
        }

        // An empty title is replaced by "UTI"; strTitle itself is overwritten, so a retry without
        // editing sends the same value.
        if (strTitle == null || strTitle.length() == 0)
            strTitle = "UTI";
        RequestBody requestuser_id = RequestBody.create(MediaType.parse("text/*"), strUserId);
        RequestBody requestdescription = RequestBody.create(MediaType.parse("text/*"), strDesc);
        RequestBody requestanonymous_post = RequestBody.create(MediaType.parse("text/*"), strAnoyance);
        RequestBody requesttitle = RequestBody.create(MediaType.parse("text/*"), strTitle);
        RequestBody requestdisease_id = RequestBody.create(MediaType.parse("text/*"), BuildConfig.DISEASESID);

        // The argument order differs from updatePost: description comes before title here, and the
        // disease id is passed last.
        ApiClient.addPost(AddPostActivity.this, ImagePart, requestuser_id, requestdescription, requestanonymous_post
                , requesttitle, requestdisease_id, new Callback<AddPostResModel>() {
                    @Override
                    public void onResponse(Call<AddPostResModel> call, Response<AddPostResModel> response) {
                        if (response.isSuccessful()) {
                            Utility.dismissProgress();
                            if (response.body().getSuccess().equalsIgnoreCase("1")) {
                                Toast.makeText(AddPostActivity.this, "Add Post successfully :)", Toast.LENGTH_LONG).show();
                                onBackPressed();

                            } else {
                                Toast.makeText(AddPostActivity.this, "Fail", Toast.LENGTH_LONG).show();
                            }
                        } else {
                            Utility.dismissProgress();
                            Toast.makeText(AddPostActivity.this, "No Inserted Data Successfully", Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<AddPostResModel> call, Throwable e) {
                        String error = e.getMessage();
                        Utility.dismissProgress();
                        Toast.makeText(AddPostActivity.this, "No Inserted Data Successfully", Toast.LENGTH_LONG).show();
                        Log.e("error", String.valueOf(error));
                    }
                });

    }

    /**
     * The branches compare the tapped label text, so the strings in items and in the if tests have
     * to stay identical.
     */
    private void selectImage() {
        final CharSequence[] items = {"Take Photo", "Choose from Gallery", "Cancel"};

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Add Photo!");
        builder.setItems(items, (dialog, item) -> {
            if (items[item].equals("Take Photo")) {
                Utility.openCameras(this);
            } else if (items[item].equals("Choose from Gallery")) {
                Utility.openGallery(this, true);
            } else if (items[item].equals("Cancel")) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    /**
     * Request code 100 is handled as a camera result carrying a Bitmap and 200 as a gallery result
     * carrying paths. Each new item gets type "0", freshImage true and its Bitmap, which is what
     * callUpdatePostApi looks for.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100 && resultCode == RESULT_OK) {
            // The camera delivers its image in the "data" extra; every path returned by
            // onCaptureImageResult is stored with that same Bitmap.
            Bitmap photoBitmap = (Bitmap) data.getExtras().get("data");
            if (photoBitmap != null) {
                selectedImage = Utility.onCaptureImageResult(photoBitmap);
                for (int i = 0; i < selectedImage.size(); i++) {
                    String strImage = String.valueOf(selectedImage.get(i));
                    imageModel = new ImageModel();
                    imageModel.setImage(strImage);
                    imageModel.setFile(photoBitmap);
                    imageModel.setType("0");
                    imageModel.setFreshImage(true);
                    itemList.add(imageModel);

                }
                addStoriesPhotoAdapter.notifyDataSetChanged();
            }
        }
        if (requestCode == 200 && resultCode == RESULT_OK) {
            if (data != null) {

                // A null list means nothing usable came back, so no item is added and the pager is
                // left unchanged.
                selectedImage = Utility.getFilesFromGallery(this, data);
                if (selectedImage == null) {
                    return;
                } else {

                    for (int i = 0; i < selectedImage.size(); i++) {

                        String strImage = String.valueOf(selectedImage.get(i));
                        Bitmap photoBitmap = Utility.pathToBitmap(strImage);
                        // Stops at the first path that does not decode. Entries appended before it
                        // stay in itemList, and the pager is told of them.
                        if (photoBitmap == null) {
                            Toast.makeText(getBaseContext(), "An error occurred in file", Toast.LENGTH_SHORT).show();
                            addStoriesPhotoAdapter.notifyDataSetChanged();
                            return;
                        }
                        imageModel = new ImageModel();
                        imageModel.setImage(strImage);
                        imageModel.setFile(photoBitmap);
                        imageModel.setType("0");
                        imageModel.setFreshImage(true);
                        itemList.add(imageModel);
                    }
                    addStoriesPhotoAdapter.notifyDataSetChanged();
                }
            }
        }

    }

    /**
     * Two-pass decode: the first pass reads only the bounds, the stream is then reopened because
     * the first pass consumed it, and the second pass decodes with a sample size and rescales to
     * about 600000 pixels. Example: 4000x3000 is 12,000,000 pixels; the loop stops at scale 5
     * (480,000), steps back to 4, decodes 1000x750, then rescales to 894x670.
     */
    private Bitmap getBitmap(Uri path) {

        Bitmap bitmap = null;
        try {
            InputStream in = getContentResolver().openInputStream(path);

            BitmapFactory.Options o = new BitmapFactory.Options();
            o.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(in, null, o);
            in.close();


            // find a sample size that keeps the image under about 600000 pixels
            int scale = 1;
            // Finds the smallest whole scale for which width*height/scale² is at most 600000.
            while ((o.outWidth * o.outHeight) * (1 / Math.pow(scale, 2)) >
                    5000 * 120) {
                scale++;
            }
            bitmap = null;
            in = getContentResolver().openInputStream(path);
            if (scale > 1) {
                // Stepping back one keeps the decoded image at or above the target area, so the
                // following resize only shrinks it; BitmapFactory rounds inSampleSize down to a
                // power of two.
                scale--;

                o = new BitmapFactory.Options();

                o.inSampleSize = scale;
                bitmap = BitmapFactory.decodeStream(in, null, o);


                int height = bitmap.getHeight();
                int width = bitmap.getWidth();


                // y is the height giving 600000 pixels at the decoded aspect ratio, and x keeps
                // that ratio, so x*y is about 600000 (1000x750 gives y ≈ 670.8 and x ≈ 894.4).
                double y = Math.sqrt(
                        5000 * 120 / (((double) width) / height));
                double x = (y / height) * width;

                Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, (int) x,
                        (int) y, true);
                // The scaled copy replaces the sampled bitmap, so the sampled one is released
                // straight away.
                bitmap.recycle();
                bitmap = scaledBitmap;

                System.gc();
            } else {
                // Scale 1 means the image already fits within the limit, so it is decoded at full
                // size.
                bitmap = BitmapFactory.decodeStream(in);
            }
            in.close();


        } catch (IOException e) {
            // Any I/O error while opening or reading the stream yields null instead of a bitmap.
            return null;
        }
        return bitmap;
    }


    /**
     * Stops at the first empty value, title before description, setting an error on that field and
     * focusing it. It reads the strTitle and strDesc fields, so they must be refreshed from the
     * EditTexts first, as the submit handler does.
     */
    private boolean checkValidation() {

        if (TextUtils.isEmpty(strTitle)) {
            etTitle.setError("Please enter post title");
            etTitle.requestFocus();
            return false;
        }
        if (TextUtils.isEmpty(strDesc)) {
            etDescription.setError("Please enter post description");
            etDescription.requestFocus();
            return false;
        }
        return true;
    }


    @Override
    public void onItemClick(int position, int option, String imageid) {

        // Option 0 is a tap on the placeholder and runs the same permission flow as the photo
        // card; every other option is a removal request for the page at position.
        if (option == 0) {
            List<String> permissionList = new ArrayList<>();
            permissionList.add(Manifest.permission.CAMERA);
            if (Build.VERSION.SDK_INT >= 33) {
                permissionList.add(Manifest.permission.READ_MEDIA_IMAGES);
            } else {
                permissionList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                permissionList.add(Manifest.permission.READ_EXTERNAL_STORAGE);
            }
            PermissionX.init(this)
                    .permissions(permissionList)
                    .explainReasonBeforeRequest()
                    .onExplainRequestReason((scope, deniedList, beforeRequest) ->
                            scope.showRequestReasonDialog(deniedList, getString(R.string.appp_name) + " needs following permissions to continue", "Allow"))
                    .onForwardToSettings((scope, deniedList) -> scope.showForwardToSettingsDialog(deniedList, "Please allow following permissions in settings", "Allow"))
                    .request((allGranted, grantedList, deniedList) -> {
                        if (allGranted) {
                            selectImage();
                        } else {
                            Toast.makeText(this, "The following permissions are denied：" + deniedList, Toast.LENGTH_SHORT).show();
                        }
                    });

        } else {

            /*Removes a not yet uploaded image from the item list*/
            if (imageid == null) {
                // Items without a server id exist only locally, so they are dropped from the list
                // and the adapter and indicator are rebuilt around it.
                itemList.remove(position);

                addStoriesPhotoAdapter = new AddStoriesPhotoAdapter(this, itemList, BaseURl);
                ivPost.setAdapter(addStoriesPhotoAdapter);
                dots_indicator.setViewPager(ivPost);
            } else {
               /*Asks before deleting an uploaded image from the server*/

                if (UpdateFlag == 1)
                    showDeleteImageDialog(imageid, position);

            }


        }
    }

    /**
     * On Yes, the delete request is sent and the item is removed locally at once, without waiting
     * for the response, so a failed deletion still drops the page from the pager.
     */
    private void showDeleteImageDialog(String imageId, int position) {
        new IOSDialogBuilder(this)
                .setTitle(getString(R.string.appp_name))
                .setSubtitle("Are you sure you want to delete this Image?")
                .setBoldPositiveLabel(true)
                .setCancelable(true)
                .setNegativeListener("No", IOSDialog::dismiss)
                .setPositiveListener("Yes", dialog -> {
                    callDeleteFileApi(imageId);
                    itemList.remove(position);
                    addStoriesPhotoAdapter = new AddStoriesPhotoAdapter(this, itemList, BaseURl);
                    ivPost.setAdapter(addStoriesPhotoAdapter);
                    dots_indicator.setViewPager(ivPost);

                    dialog.dismiss();
                })
                .build().show();

    }

    /**
     * Sends the delete request for one server image; the result does not change the list or the
     * pager, and failures are only logged.
     */
    private void callDeleteFileApi(String Image_id) {

        ApiClient.DeleteImage(AddPostActivity.this, Image_id, new Callback<DeleteImageResModel>() {
            @Override
            public void onResponse(Call<DeleteImageResModel> call, Response<DeleteImageResModel> response) {
                if (response.isSuccessful()) {
                    response.body().getSuccess().equalsIgnoreCase("1");

                } else {
                    if (pdialog != null)
                        pdialog.dismiss();
                }
            }

            @Override
            public void onFailure(Call<DeleteImageResModel> call, Throwable e) {
                String error = e.getMessage();
                Log.e("error", String.valueOf(error));
            }
        });
    }


}
