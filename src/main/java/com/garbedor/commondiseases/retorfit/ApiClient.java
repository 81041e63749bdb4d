/*
 * Wraps the app's backend requests in static helpers. Each helper packs its arguments into a JSON
 * body, or forwards ready-made multipart parts or plain values, and hands them to an ApiInterface
 * proxy. It then enqueues the call, so the caller's callback receives the response later instead
 * of the method returning it. Two Retrofit instances are built lazily and cached in static fields:
 * one serves the main path and one serves the common path. Both instances post callbacks to the
 * main looper. Every public method returns void and does not block; success and failure reach the
 * callback.
 */
package com.garbedor.commondiseases.retorfit;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.garbedor.commondiseases.model.AddPostResModel;
import com.garbedor.commondiseases.model.ArticlesResModel;
import com.garbedor.commondiseases.model.PostCommentResModel;
import com.garbedor.commondiseases.model.PostResModel;
import com.garbedor.commondiseases.model.PwdUpdateResModel;
import com.garbedor.commondiseases.model.VersionCheckResModelList;
import com.garbedor.commondiseases.retrofitResModel.AddCommentResModel;
import com.garbedor.commondiseases.retrofitResModel.AddCommentStoryModel;
import com.garbedor.commondiseases.retrofitResModel.AddLikeModel;
import com.garbedor.commondiseases.retrofitResModel.AddStoryResModel;
import com.garbedor.commondiseases.retrofitResModel.ChatUserResModel;
import com.garbedor.commondiseases.retrofitResModel.ContentModel;
import com.garbedor.commondiseases.retrofitResModel.DeleteImageResModel;
import com.garbedor.commondiseases.retrofitResModel.DeleteModel;
import com.garbedor.commondiseases.retrofitResModel.DeviceInfoModel;
import com.garbedor.commondiseases.retrofitResModel.DoctorResModel;
import com.garbedor.commondiseases.retrofitResModel.EditProfileResModel;
import com.garbedor.commondiseases.retrofitResModel.FeedbackResModel;
import com.garbedor.commondiseases.retrofitResModel.GetDescriptionResModel;
import com.garbedor.commondiseases.retrofitResModel.GetDiseaseImageResModel;
import com.garbedor.commondiseases.retrofitResModel.GetListionContentModel;
import com.garbedor.commondiseases.retrofitResModel.GetThemeResponseModel;
import com.garbedor.commondiseases.retrofitResModel.GetWeViewResModel;
import com.garbedor.commondiseases.retrofitResModel.LoginResModel;
import com.garbedor.commondiseases.retrofitResModel.MoreAppsResModel;
import com.garbedor.commondiseases.retrofitResModel.NewsResModel;
import com.garbedor.commondiseases.retrofitResModel.NotificationResModel;
import com.garbedor.commondiseases.retrofitResModel.ProfileResModel;
import com.garbedor.commondiseases.retrofitResModel.SignResModel;
import com.garbedor.commondiseases.retrofitResModel.StatusResModel;
import com.garbedor.commondiseases.retrofitResModel.StoryCommentResModel;
import com.garbedor.commondiseases.retrofitResModel.StoryResModel;
import com.garbedor.commondiseases.retrofitResModel.UserResModel;
import com.garbedor.commondiseases.utils.Utility;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;

import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Holds only static members, so the two cached Retrofit fields are state shared by every caller in
 * the process.
 */
public class ApiClient {

    /**
     * Media type for every JSON body built below; OkHttp encodes the string passed to
     * RequestBody.create with the charset named here, UTF-8.
     */
    public static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static final MediaType MEDIA_TYPE_PNG = MediaType.parse("image/png");
    private static final MediaType MEDIA_TYPE_JPEG = MediaType.parse("image/jpeg");

    /**
     * Each field is null until its getter first runs, then holds the instance reused for every
     * later request on that base URL. They are public and non-final, so assigning one replaces the
     * client used from then on.
     */
    public static Retrofit mRetrofit, mRetrofitCommon;
    /**
     * The host is read from the "app.host" system property once, when the class loads, so setting
     * the property later does not change this value. The path suffix is appended as-is, so a host
     * value must itself end with "/" for the two parts to join into a valid URL.
     */
    static String BASE_URL = System.getProperty("app.host", "https://backend.example/") + "development/raredisease/";
    /**
     * Same host as BASE_URL with a different path; only calls made through getApiClientCommon
     * resolve against it.
     */
    static String BASE_URL_COMMON = System.getProperty("app.host", "https://backend.example/") + "development/common/api/";

    /**
     * Builds the main Retrofit instance on the first call and returns the cached one afterwards;
     * getApiClient relies on this to share one OkHttpClient and one configuration across all
     * main-path requests.
     */
    public static Retrofit getRetrofitInstance() {
        if (mRetrofit == null) {

            OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
            // OkHttp timeouts limit each connect, read or write step rather than the whole call.
            // Here a response can take up to 100 s to start arriving, while a body upload that
            // stalls for 15 s fails.
            httpClient.connectTimeout(100, TimeUnit.SECONDS);
            httpClient.readTimeout(100, TimeUnit.SECONDS);
            httpClient.writeTimeout(15, TimeUnit.SECONDS);

            // Registered as an application interceptor, so it runs once per call, before OkHttp's
            // own redirect and retry handling.
            httpClient.interceptors().add(new ApiLogInterceptor());

            OkHttpClient client = httpClient.build();
            Retrofit.Builder builder = new Retrofit.Builder();
            // Lenient Gson accepts JSON it would normally reject, such as unquoted names or
            // single-quoted strings, so such responses are parsed into the model instead of
            // reaching onFailure as a parse error.
            final Gson gson = new GsonBuilder()
                    .setLenient()
                    .create();
            // Retrofit rejects a base URL whose path does not end in "/"; the suffix in BASE_URL
            // ends with one, so relative endpoint paths resolve beneath it.
            builder.baseUrl(BASE_URL);
            builder.addConverterFactory(GsonConverterFactory.create(gson));
            builder.client(client);
            // Callbacks run on the main thread, as Retrofit's Android platform does on a device.
            builder.callbackExecutor(new Handler(Looper.getMainLooper())::post);
            builder.build();
            mRetrofit = builder.build();
        }
        return mRetrofit;
    }

    /**
     * Same construction as getRetrofitInstance but against BASE_URL_COMMON, with 30-second
     * connect, read and write limits. It builds its own OkHttpClient, so the two instances keep
     * separate connection pools and timeouts.
     */
    public static Retrofit getRetrofitInstanceCommon() {
        if (mRetrofitCommon == null) {

            OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
            httpClient.connectTimeout(30, TimeUnit.SECONDS);
            httpClient.readTimeout(30, TimeUnit.SECONDS);
            httpClient.writeTimeout(30, TimeUnit.SECONDS);

            httpClient.interceptors().add(new ApiLogInterceptor());

            OkHttpClient client = httpClient.build();

            Retrofit.Builder builder = new Retrofit.Builder();
            final Gson gson = new GsonBuilder()
                    .setLenient()
                    .create();
            builder.baseUrl(BASE_URL_COMMON);
            builder.addConverterFactory(GsonConverterFactory.create(gson));
            builder.client(client);
            // Handler.post fits Executor.execute because the method reference discards post's
            // boolean result; each response callback is queued on the main thread's message loop.
            builder.callbackExecutor(new Handler(Looper.getMainLooper())::post);
            builder.build();
            mRetrofitCommon = builder.build();
        }
        return mRetrofitCommon;
    }

    /**
     * Only the Retrofit instance is cached; each call creates a fresh ApiInterface proxy from it,
     * so every main-path endpoint shares the same client and converter.
     */
    private static ApiInterface getApiClient() {
        return getRetrofitInstance().create(ApiInterface.class);
    }

    /**
     * Same as getApiClient but bound to the common base URL; in this class only news, getAboutAs
     * and update go through it.
     */
    private static ApiInterface getApiClientCommon() {
        return getRetrofitInstanceCommon().create(ApiInterface.class);
    }

    /**
     * The parameter order is new password before old password, while the body lists old_password
     * first, so callers must follow the signature rather than the JSON.
     */
    public static void changePwd(Context mContext, String strEmail, String strNewPassword, String strOldPassword, Callback<LoginResModel> callback) {
        JsonObject jsonIncidentBody = new JsonObject();
        jsonIncidentBody.addProperty("email", strEmail);
        jsonIncidentBody.addProperty("old_password", strOldPassword);
        jsonIncidentBody.addProperty("new_password", strNewPassword);
        // The new password is sent a second time as com_password, so the confirmation field always
        // equals new_password whatever the user typed elsewhere.
        jsonIncidentBody.addProperty("com_password", strNewPassword);

        // enqueue returns at once; the request runs on OkHttp's threads and the callback fires on
        // the main thread through the executor set in getRetrofitInstance.
        Call<LoginResModel> result = getApiClient().ChangePassword(RequestBody.create(JSON, jsonIncidentBody.toString()));
        result.enqueue(callback);

    }

    /**
     * Longitude is passed before latitude, but each is stored under its matching key. Both doubles
     * go out as JSON numbers, while encodedBitmap travels as a plain string in "image".
     */
    public static void signUp(Context mContext, String strName, String strEmail, String strPassword, String strCountry, String strMobile, double longi, double lati, String notifyToken, String mLastName, String disease_id, String encodedBitmap, Callback<SignResModel> callback) {
        JsonObject jsonIncidentBody = new JsonObject();
        jsonIncidentBody.addProperty("firstname", strName);
        jsonIncidentBody.addProperty("lastname", mLastName);
        jsonIncidentBody.addProperty("country", strCountry);
        jsonIncidentBody.addProperty("mobile", strMobile);
        jsonIncidentBody.addProperty("email", strEmail);
        jsonIncidentBody.addProperty("password", strPassword);
        jsonIncidentBody.addProperty("latitude", lati);
        jsonIncidentBody.addProperty("longitude", longi);
        jsonIncidentBody.addProperty("push_token", notifyToken);
        jsonIncidentBody.addProperty("disease_id", disease_id);
        jsonIncidentBody.addProperty("image", encodedBitmap);
        Call<SignResModel> result = getApiClient().signUp(RequestBody.create(JSON, jsonIncidentBody.toString()));
        result.enqueue(callback);
    }

    public static void feedback(String strName, String strEmail, String strDiseaseId, String stFeedback, Callback<FeedbackResModel> callback) {
        JsonObject jsonIncidentBody = new JsonObject();
        // user_id is always sent as an empty string here, whatever the caller's state.
        jsonIncidentBody.addProperty("user_id", "");
        jsonIncidentBody.addProperty("name", strName);
        jsonIncidentBody.addProperty("email", strEmail);
        jsonIncidentBody.addProperty("disease_id", strDiseaseId);
        jsonIncidentBody.addProperty("message", stFeedback);
        Call<FeedbackResModel> result = getApiClient().Feedback(RequestBody.create(JSON, jsonIncidentBody.toString()));
        result.enqueue(callback);
    }


    /**
     * Goes through the common instance and passes the app id and page straight to ApiInterface
     * instead of building a JSON body; how they are placed in the request is decided by that
     * interface's annotations.
     */
    public static void news(String strAppId, int page, Callback<NewsResModel> callback) {
        Call<NewsResModel> result = getApiClientCommon().getNews(strAppId, page);
        result.enqueue(callback);
    }

    /**
     * Also uses the common instance, with the app id forwarded directly.
     */
    public static void getAboutAs(String strAppId, Callback<MoreAppsResModel> callback) {
        Call<MoreAppsResModel> result = getApiClientCommon().getAboutAs(strAppId);
        result.enqueue(callback);
    }

    public static void GetStatus(Callback<StatusResModel> callback) {
        // No properties are added, so the request body is the two characters "{}".
        JsonObject jsonIncidentBody = new JsonObject();
        Call<StatusResModel> result = getApiClient().getStatus(RequestBody.create(JSON, jsonIncidentBody.toString()));
        result.enqueue(callback);
    }

    /**
     * The two user ids go out as "from" and "to", with the text under "message".
     */
    public static void SendPushNotification(String from_user_id, String to_user_id, String string_message, Callback<NotificationResModel> callback) {
        JsonObject jsonIncidentBody = new JsonObject();
        jsonIncidentBody.addProperty("from", from_user_id);
        jsonIncidentBody.addProperty("to", to_user_id);
        jsonIncidentBody.addProperty("message", string_message);
        Call<NotificationResModel> result = getApiClient().sendpushNotification(RequestBody.create(JSON, jsonIncidentBody.toString()));
        result.enqueue(callback);
    }

    /**
     * The request body carries a single field, disease_id, filled from App_id.
     */
    public static void Doctor(String mPos, String App_id, Callback<DoctorResModel> callback) {
        JsonObject jsonIncidentBody = new JsonObject();
        jsonIncidentBody.addProperty("disease_id", App_id);
        Call<DoctorResModel> result = getApiClient().doctor(RequestBody.create(JSON, jsonIncidentBody.toString()));
        result.enqueue(callback);
    }

    public static void getContentData(String strContentID, String app_id, Callback<ContentModel> callback) {
        JsonObject jsonIncidentBody = new JsonObject();
        // strContentID travels under the key "type", paired with the app id as disease_id.
        jsonIncidentBody.addProperty("type", strContentID);
        jsonIncidentBody.addProperty("disease_id", app_id);
        Call<ContentModel> result = getApiClient().getContentData(RequestBody.create(JSON, jsonIncidentBody.toString()));
        result.enqueue(callback);
    }

    public static void getListingContentData(String strContentID, String app_id, Callback<GetListionContentModel> callback) {
        JsonObject jsonIncidentBody = new JsonObject();
        jsonIncidentBody.addProperty("type", strContentID);
        jsonIncidentBody.addProperty("disease_id", app_id);
        Call<GetListionContentModel> result = getApiClient().getListingContentData(RequestBody.create(JSON, jsonIncidentBody.toString()));
        result.enqueue(callback);
    }

    /**
     * Only strParentID is sent, as "id".
     */
    public static void getListingContentViewAll(String strParentID, String app_id, Callback<GetListionContentModel> callback) {
        JsonObject jsonIncidentBody = new JsonObject();
        jsonIncidentBody.addProperty("id", strParentID);
        Call<GetListionContentModel> result = getApiClient().getListingContentViewAll(RequestBody.create(JSON, jsonIncidentBody.toString()));
        result.enqueue(callback);
    }

    /**
     * The first argument is sent as disease_id and the second as type. Callers must pass them in
     * this order.
     */
    public static void getDescriptionContentData(String strAppId, String strContentID, Callback<GetDescriptionResModel> callback) {
        JsonObject jsonIncidentBody = new JsonObject();
        jsonIncidentBody.addProperty("disease_id", strAppId);
        jsonIncidentBody.addProperty("type", strContentID);
        Call<GetDescriptionResModel> result = getApiClient().getDescriptionContentData(RequestBody.create(JSON, jsonIncidentBody.toString()));
        result.enqueue(callback);
    }

    /**
     * Only strListItemId is sent, as "id".
     */
    public static void getDescriptionContentDataViewAll(String strListItemId, String strAppId, Callback<GetDescriptionResModel> callback) {
        JsonObject jsonIncidentBody = new JsonObject();
        jsonIncidentBody.addProperty("id", strListItemId);
        Call<GetDescriptionResModel> result = getApiClient().getDescriptionContentDataViewAll(RequestBody.create(JSON, jsonIncidentBody.toString()));
        result.enqueue(callback);
    }

    /**
     * Takes the app id first and the content id second, the same order as
     * getDescriptionContentData, and sends them as disease_id and type.
     */
    public static void GetWeView(String strAppId, String strContentID, Callback<GetWeViewResModel> callback) {
        JsonObject jsonIncidentBody = new JsonObject();
        jsonIncidentBody.addProperty("disease_id", strAppId);
        jsonIncidentBody.addProperty("type", strContentID);
        Call<GetWeViewResModel> result = getApiClient().Getweview(RequestBody.create(JSON, jsonIncidentBody.toString()));
        result.enqueue(callback);
    }

    /**
     * Same body shape and argument order as GetWeView; only the endpoint and response model
     * differ.
     */
    public static void GetDiseaseImages(String strAppId, String strContentID, Callback<GetDiseaseImageResModel> callback) {
        JsonObject jsonIncidentBody = new JsonObject();
        jsonIncidentBody.addProperty("disease_id", strAppId);
        jsonIncidentBody.addProperty("type", strContentID);
        Call<GetDiseaseImageResModel> result = getApiClient().DiseaseImages(RequestBody.create(JSON, jsonIncidentBody.toString()));
        result.enqueue(callback);
    }

    /**
     * Uses the common instance and sends the id under "app_id", not "disease_id" as the main-path
     * methods do.
     */
    public static void update(String app_id, Callback<VersionCheckResModelList> callback) {
        JsonObject jsonIncidentBody = new JsonObject();
        jsonIncidentBody.addProperty("app_id", app_id);
        Call<VersionCheckResModelList> result = getApiClientCommon().update(RequestBody.create(JSON, jsonIncidentBody.toString()));
        result.enqueue(callback);
    }

    public static void getThemeColor(String App_id, Callback<GetThemeResponseModel> callback) {
        JsonObject jsonIncidentBody = new JsonObject();
        jsonIncidentBody.addProperty("disease_id", App_id);
        Call<GetThemeResponseModel> result = getApiClient().getTheme(RequestBody.create(JSON, jsonIncidentBody.toString()));
        result.enqueue(callback);
    }

    /**
     * Every value, including strAppVersionCode, is added as a string, so a version code of 12
     * reaches the server as "12", not as the number 12.
     */
    public static void getDeviceInfo(String strAppId, String strModelName, String strOs, String strOsVersion, String strPushToken, String strAppVersion, String strAppVersionCode, Callback<DeviceInfoModel> callback) {
        JsonObject jsonIncidentBody = new JsonObject();
        jsonIncidentBody.addProperty("disease_id", strAppId);
        jsonIncidentBody.addProperty("model_name", strModelName);
        jsonIncidentBody.addProperty("os", strOs);
        jsonIncidentBody.addProperty("os_version", strOsVersion);
        jsonIncidentBody.addProperty("push_token", strPushToken);
        jsonIncidentBody.addProperty("app_version", strAppVersion);
        jsonIncidentBody.addProperty("app_version_code", strAppVersionCode);
        Call<DeviceInfoModel> result = getApiClient().getInfo(RequestBody.create(JSON, jsonIncidentBody.toString()));
        result.enqueue(callback);
    }

    /**
     * strOffset is sent as "flag", and PageCount as the number "page". For example, PageCount 2
     * yields "page":2 and not "page":"2".
     */
    public static void getPost(Context mContext, String strUserId, String strOffset, String strAppId, int PageCount, Callback<PostResModel> callback) {
        JsonObject jsonIncidentBody = new JsonObject();
        jsonIncidentBody.addProperty("user_id", strUserId);
        jsonIncidentBody.addProperty("flag", strOffset);
        jsonIncidentBody.addProperty("disease_id", strAppId);
        jsonIncidentBody.addProperty("page", PageCount);
        Call<PostResModel> result = getApiClient().getPost(RequestBody.create(JSON, jsonIncidentBody.toString()));
        result.enqueue(callback);
    }

    /**
     * Sends only the post id, as "post_id".
     */
    public static void getPostCommant(Context mContext, String strPostId, Callback<PostCommentResModel> callback) {
        JsonObject jsonIncidentBody = new JsonObject();
        jsonIncidentBody.addProperty("post_id", strPostId);
        Call<PostCommentResModel> result = getApiClient().postComment(RequestBody.create(JSON, jsonIncidentBody.toString()));
        result.enqueue(callback);
    }

    /**
     * message_id is sent alongside the post and user ids, so the server receives both the post and
     * a message reference with each new comment.
     */
    public static void AddComment(Context mActivity, String strUserId, String strPostId, String message_id, String strComment, Callback<AddCommentResModel> callback) {
        JsonObject jsonIncidentBody = new JsonObject();
        jsonIncidentBody.addProperty("user_id", strUserId);
        jsonIncidentBody.addProperty("post_id", strPostId);
        jsonIncidentBody.addProperty("message_id", message_id);
        jsonIncidentBody.addProperty("message", strComment);
        Call<AddCommentResModel> result = getApiClient().addComment(RequestBody.create(JSON, jsonIncidentBody.toString()));
        result.enqueue(callback);
    }

    /**
     * strStatus is sent under "flag", next to reaction_type, for the post identified by post_id.
     */
    public static void AddLike(Context mActivity, String strPostId, String strUserId, String reactionType, String strStatus, Callback<AddLikeModel> callback) {
        JsonObject jsonIncidentBody = new JsonObject();
        jsonIncidentBody.addProperty("post_id", strPostId);
        jsonIncidentBody.addProperty("user_id", strUserId);
        jsonIncidentBody.addProperty("reaction_type", reactionType);
        jsonIncidentBody.addProperty("flag", strStatus);
        Call<AddLikeModel> result = getApiClient().addLike(RequestBody.create(JSON, jsonIncidentBody.toString()));
        result.enqueue(callback);
    }

    /**
     * Sends only "post_id".
     */
    public static void DeletePost(Context mActivity, String strPostId, Callback<DeleteModel> callback) {
        JsonObject jsonIncidentBody = new JsonObject();
        jsonIncidentBody.addProperty("post_id", strPostId);
        Call<DeleteModel> result = getApiClient().deletePost(RequestBody.create(JSON, jsonIncidentBody.toString()));
        result.enqueue(callback);
    }

    /**
     * The push token and disease id go out with the credentials in the same login request.
     */
    public static void login(Context mContext, String email, String password, String notifyToken, String disease_id, Callback<LoginResModel> callback) {
        JsonObject jsonIncidentBody = new JsonObject();
        jsonIncidentBody.addProperty("email", email);
        jsonIncidentBody.addProperty("password", password);
        jsonIncidentBody.addProperty("push_token", notifyToken);
        jsonIncidentBody.addProperty("disease_id", disease_id);
        Call<LoginResModel> result = getApiClient().Login(RequestBody.create(JSON, jsonIncidentBody.toString()));
        result.enqueue(callback);
    }

    /**
     * Sends the email, the new password under "password", and the disease id.
     */
    public static void updatedPassword(Context mContext, String email, String password, String disease_id, Callback<PwdUpdateResModel> callback) {
        JsonObject jsonIncidentBody = new JsonObject();
        jsonIncidentBody.addProperty("email", email);
        jsonIncidentBody.addProperty("password", password);
        jsonIncidentBody.addProperty("disease_id", disease_id);
        Call<PwdUpdateResModel> result = getApiClient().updatedPassword(RequestBody.create(JSON, jsonIncidentBody.toString()));
        result.enqueue(callback);
    }

    /**
     * The caller builds the multipart parts and text bodies; this method forwards them to addpost
     * unchanged and in the same order it receives them.
     */
    public static void addPost(Context mActivity, MultipartBody.Part[] imagePartList, RequestBody UserId, RequestBody description, RequestBody isanonymous, RequestBody strtitle, RequestBody Disease_id, Callback<AddPostResModel> callback) {
        Call<AddPostResModel> result = getApiClient().addpost(imagePartList, UserId, description, isanonymous, strtitle, Disease_id);
        result.enqueue(callback);
    }

    /**
     * Here the title precedes the description, the reverse of addPost's parameters, and all seven
     * values are forwarded to updatepost in the order received.
     */
    public static void updatePost(Context mActivity, MultipartBody.Part[] imagePartList, RequestBody UserId, RequestBody strTitle, RequestBody description, RequestBody strAppId, RequestBody isanonymous, RequestBody postId, Callback<AddPostResModel> callback) {
        Call<AddPostResModel> result = getApiClient().updatepost(imagePartList, UserId, strTitle, description, strAppId, isanonymous, postId);
        result.enqueue(callback);
    }

    /**
     * Sends only "image_id".
     */
    public static void DeleteImage(Context mActivity, String imgId, Callback<DeleteImageResModel> callback) {
        JsonObject jsonIncidentBody = new JsonObject();
        jsonIncidentBody.addProperty("image_id", imgId);
        Call<DeleteImageResModel> result = getApiClient().deleteImage(RequestBody.create(JSON, jsonIncidentBody.toString()));
        result.enqueue(callback);
    }

    /**
     * Sends only "user_id".
     */
    public static void Profile(Context mContext, String strUserId, Callback<ProfileResModel> callback) {
        JsonObject jsonIncidentBody = new JsonObject();
        jsonIncidentBody.addProperty("user_id", strUserId);
        Call<ProfileResModel> result = getApiClient().profile(RequestBody.create(JSON, jsonIncidentBody.toString()));
        result.enqueue(callback);
    }

    /**
     * As in signUp, longitude is passed before latitude and each is mapped to its own key. Beyond
     * signUp's fields the body adds user_id and "about", and it sends no email or password.
     */
    public static void editProfile(Context mContext, String strUserId, String strName, String strCountry, String strMobile, double mLongi, double mLati, String notifyToken, String mLastName, String encodedBitmap, String disease_id,String StrAbout, Callback<EditProfileResModel> callback) {
        JsonObject jsonIncidentBody = new JsonObject();
        jsonIncidentBody.addProperty("user_id", strUserId);
        jsonIncidentBody.addProperty("firstname", strName);
        jsonIncidentBody.addProperty("lastname", mLastName);
        jsonIncidentBody.addProperty("country", strCountry);
        jsonIncidentBody.addProperty("mobile", strMobile);
        jsonIncidentBody.addProperty("latitude", mLati);
        jsonIncidentBody.addProperty("longitude", mLongi);
        jsonIncidentBody.addProperty("push_token", notifyToken);
        jsonIncidentBody.addProperty("disease_id", disease_id);
        jsonIncidentBody.addProperty("image", encodedBitmap);
        jsonIncidentBody.addProperty("about", StrAbout);
        Call<EditProfileResModel> result = getApiClient().Editprofile(RequestBody.create(JSON, jsonIncidentBody.toString()));
        result.enqueue(callback);
    }

    /**
     * Images come first in this method's parameters but are moved to the last argument when
     * forwarded to addStory.
     */
    public static void addStory(Context mActivity, MultipartBody.Part[] imagePartList, RequestBody UserId, RequestBody description, RequestBody isanonymous, RequestBody app_Id, Callback<AddStoryResModel> callback) {
        Call<AddStoryResModel> result = getApiClient().addStory(UserId, description, isanonymous, app_Id, imagePartList);
        result.enqueue(callback);
    }

    /**
     * The parameter order differs from updatePost: there is no title, and postId comes after
     * disease_id. The image parts are again forwarded last.
     */
    public static void UpdateStory(Context mActivity, MultipartBody.Part[] imagePartList, RequestBody UserId, RequestBody description, RequestBody isanonymous, RequestBody disease_id, RequestBody postId, Callback<AddStoryResModel> callback) {
        Call<AddStoryResModel> result = getApiClient().updateStory(UserId, description, isanonymous, disease_id, postId, imagePartList);
        result.enqueue(callback);
    }

    /**
     * Same body as DeleteImage, a lone "image_id", but it targets the story image endpoint.
     */
    public static void DeleteStoryImage(Context mActivity, String imgId, Callback<DeleteImageResModel> callback) {
        JsonObject jsonIncidentBody = new JsonObject();
        jsonIncidentBody.addProperty("image_id", imgId);
        Call<DeleteImageResModel> result = getApiClient().deleteStoryImage(RequestBody.create(JSON, jsonIncidentBody.toString()));
        result.enqueue(callback);
    }

    /**
     * Builds the same body as getPost, with flag as a string and page as a number, but requests
     * stories instead of posts.
     */
    public static void getStory(Context mContext, String strUserId, String strOffset, String strAppId, int PageCount, Callback<StoryResModel> callback) {
        JsonObject jsonIncidentBody = new JsonObject();
        jsonIncidentBody.addProperty("user_id", strUserId);
        jsonIncidentBody.addProperty("flag", strOffset);
        jsonIncidentBody.addProperty("disease_id", strAppId);
        jsonIncidentBody.addProperty("page", PageCount);
        Call<StoryResModel> result = getApiClient().getstory(RequestBody.create(JSON, jsonIncidentBody.toString()));
        result.enqueue(callback);
    }

    /**
     * Sends only "story_id".
     */
    public static void getCommant(Context mContext, String strStoryId, Callback<StoryCommentResModel> callback) {
        JsonObject jsonIncidentBody = new JsonObject();
        jsonIncidentBody.addProperty("story_id", strStoryId);

        Call<StoryCommentResModel> result = getApiClient().Comment(RequestBody.create(JSON, jsonIncidentBody.toString()));
        result.enqueue(callback);
    }

    /**
     * Mirrors AddLike with "story_id" in place of "post_id"; flag again comes from strStatus.
     */
    public static void AddStoryLike(Context mActivity, String strStoryId, String strUserId, String reactionType, String strStatus, Callback<AddLikeModel> callback) {
        JsonObject jsonIncidentBody = new JsonObject();
        jsonIncidentBody.addProperty("story_id", strStoryId);
        jsonIncidentBody.addProperty("user_id", strUserId);
        jsonIncidentBody.addProperty("reaction_type", reactionType);
        jsonIncidentBody.addProperty("flag", strStatus);
        Call<AddLikeModel> result = getApiClient().Addstorylike(RequestBody.create(JSON, jsonIncidentBody.toString()));
        result.enqueue(callback);
    }

    /**
     * Mirrors AddComment with "story_id" in place of "post_id".
     */
    public static void AddStoryComment(Context mActivity, String strUserId, String strStoryId, String message_id, String strComment, Callback<AddCommentStoryModel> callback) {
        JsonObject jsonIncidentBody = new JsonObject();
        jsonIncidentBody.addProperty("user_id", strUserId);
        jsonIncidentBody.addProperty("story_id", strStoryId);
        jsonIncidentBody.addProperty("message_id", message_id);
        jsonIncidentBody.addProperty("message", strComment);
        Call<AddCommentStoryModel> result = getApiClient().Addstorycomment(RequestBody.create(JSON, jsonIncidentBody.toString()));
        result.enqueue(callback);
    }

    /**
     * The id passed in is sent as story_id.
     */
    public static void DeleteStories(Context mActivity, String strStoryId, Callback<DeleteModel> callback) {
        JsonObject jsonIncidentBody = new JsonObject();
        jsonIncidentBody.addProperty("story_id", strStoryId);
        Call<DeleteModel> result = getApiClient().deletestories(RequestBody.create(JSON, jsonIncidentBody.toString()));
        result.enqueue(callback);
    }

    /**
     * Sends only "user_id".
     */
    public static void deleteAccount(Context mActivity, String UserId, Callback<DeleteModel> callback) {
        JsonObject jsonIncidentBody = new JsonObject();
        jsonIncidentBody.addProperty("user_id", UserId);
        Call<DeleteModel> result = getApiClient().deleteAccount(RequestBody.create(JSON, jsonIncidentBody.toString()));
        result.enqueue(callback);
    }

    /**
     * Sends only "user_id".
     */
    public static void Chatuser(Context mContext, String strUserID, Callback<ChatUserResModel> callback) {
        JsonObject jsonIncidentBody = new JsonObject();
        jsonIncidentBody.addProperty("user_id", strUserID);
        Call<ChatUserResModel> result = getApiClient().chatuser(RequestBody.create(JSON, jsonIncidentBody.toString()));
        result.enqueue(callback);
    }

    /**
     * Sends the app id as "disease_id".
     */
    public static void user(Context mContext, String strAppId, Callback<UserResModel> callback) {
        JsonObject jsonIncidentBody = new JsonObject();
        jsonIncidentBody.addProperty("disease_id", strAppId);
        Call<UserResModel> result = getApiClient().User(RequestBody.create(JSON, jsonIncidentBody.toString()));
        result.enqueue(callback);
    }

    /**
     * This overload is picked when the third argument is an int; it posts a JSON body, while the
     * String overload below forwards its values directly.
     */
    public static void getArticle(Context context, String search_term, int offset, Callback<ArticlesResModel> callback) {
        JsonObject jsonIncidentBody = new JsonObject();
        // pcontext and sort_by are fixed for every request, so only search_term and offset vary
        // between calls.
        jsonIncidentBody.addProperty("pcontext", "idx_eet");
        jsonIncidentBody.addProperty("search_term", search_term);
        jsonIncidentBody.addProperty("offset", offset);
        jsonIncidentBody.addProperty("sort_by", "date_desc");
        // The page size comes from Utility.articleLimit, so callers advance offset themselves. For
        // example, with a limit of 10 the second page would use offset 10.
        jsonIncidentBody.addProperty("limit", Utility.articleLimit);

        Call<ArticlesResModel> result = getApiClient().getArticle(RequestBody.create(JSON, jsonIncidentBody.toString()));
        result.enqueue(callback);
    }

    /**
     * Chosen when the third argument is a String; search_term and limit go straight to the
     * ApiInterface method, with no JSON body and none of the fixed fields above.
     */
    public static void getArticle(Context context, String search_term, String limit, Callback<ArticlesResModel> callback) {
        Call<ArticlesResModel> result = getApiClient().getArticle(search_term, limit);
        result.enqueue(callback);
    }


}
