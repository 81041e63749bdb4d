/*
 * Declares the backend endpoints as a Retrofit service interface: each method maps one path to a
 * Call, and the reply is parsed into the model class named in its type, whose fields carry Gson
 * key names. No path starts with a slash, so Retrofit appends each one to the base URL's own path.
 * A Call sends nothing until execute or enqueue is called, and each Call runs only once; a retry
 * needs clone. The replies use different flag keys: some models read success and msg, others
 * status and message, so a check must use the getter that the model actually has.
 */
package com.garbedor.commondiseases.retorfit;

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

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

/**
 * The backend's endpoints. Each path is relative to the base URL of the Retrofit instance that
 * ApiClient creates the proxy from: getNews, getAboutAs and update are called on the common API,
 * all others on the disease API. The JSON bodies are built by ApiClient, so each @Body here takes
 * the finished RequestBody.
 */
public interface ApiInterface {

    /**
     * The reply shares LoginResModel with Login, so it can carry a user under data; read status
     * and message for the outcome.
     */
    @POST("changePassword")
    Call<LoginResModel> ChangePassword(@Body RequestBody body);

    /**
     * SignResModel has no data field, so any user details in the reply are dropped; only status
     * and message are read.
     */
    @POST("signUp")
    Call<SignResModel> signUp(@Body RequestBody body);

    /**
     * The reply flag is status, not success.
     */
    @POST("feedback")
    Call<FeedbackResModel> Feedback(@Body RequestBody body);

    /**
     * No body: the app id and the page number go in the query string.
     */
    @GET("getNews")
    Call<NewsResModel> getNews(@Query("app_id") String app_id, @Query("page") int page);

    /**
     * A GET with app_id in the query string; Retrofit leaves the parameter out when app_id is
     * null.
     */
    @GET("getAboutAs")
    Call<MoreAppsResModel> getAboutAs(@Query("app_id") String app_id);

    /**
     * The reply's data is a single StatusListModel object, not a list.
     */
    @POST("getStatus")
    Call<StatusResModel> getStatus(@Body RequestBody body);

    /**
     * The reply flag is success, paired with message rather than msg.
     */
    @POST("sendpushNotification")
    Call<NotificationResModel> sendpushNotification(@Body RequestBody body);

    /**
     * The reply flag is status, and the doctor list comes under data beside base_url.
     */
    @POST("doctor")
    Call<DoctorResModel> doctor(@Body RequestBody body);

    /**
     * The reply is read as status plus a data list of ContentDataListModel items.
     */
    @POST("getContentData")
    Call<ContentModel> getContentData(@Body RequestBody body);

    /**
     * Shares GetListionContentModel with getListingContentViewAll, so both replies must use the
     * same keys.
     */
    @POST("getListingContentData")
    Call<GetListionContentModel> getListingContentData(@Body RequestBody body);

    /**
     * Same reply model as getListingContentData; only the path differs.
     */
    @POST("getListingContentViewAll")
    Call<GetListionContentModel> getListingContentViewAll(@Body RequestBody body);

    /**
     * Shares GetDescriptionResModel with the view-all call below.
     */
    @POST("getDescriptionContentData")
    Call<GetDescriptionResModel> getDescriptionContentData(@Body RequestBody body);

    /**
     * Same reply type as getDescriptionContentData; only the path differs.
     */
    @POST("getDescriptionContentDataViewAll")
    Call<GetDescriptionResModel> getDescriptionContentDataViewAll(@Body RequestBody body);

    /**
     * The reply items are WebViewListModel objects under data.
     */
    @POST("getweview")
    Call<GetWeViewResModel> Getweview(@Body RequestBody body);

    /**
     * The reply carries base_url beside the image list.
     */
    @POST("diseaseImages")
    Call<GetDiseaseImageResModel> DiseaseImages(@Body RequestBody body);

    /**
     * The reply is parsed as a VersionCheckResModelList, not as a single object.
     */
    @POST("update")
    Call<VersionCheckResModelList> update(@Body RequestBody body);

    /**
     * The colour is read through getData().getPrimary_color(); getData returns null when the reply
     * has no data key.
     */
    @POST("getTheme")
    Call<GetThemeResponseModel> getTheme(@Body RequestBody body);

    /**
     * The reply flag is success, with msg.
     */
    @POST("getInfo")
    Call<DeviceInfoModel> getInfo(@Body RequestBody body);

    @POST("getPost")
    Call<PostResModel> getPost(@Body RequestBody body);

    /**
     * postComment and addComment are separate paths with different reply types, so they are not
     * interchangeable.
     */
    @POST("postComment")
    Call<PostCommentResModel> postComment(@Body RequestBody body);

    /**
     * The reply flag is success, with msg.
     */
    @POST("addComment")
    Call<AddCommentResModel> addComment(@Body RequestBody body);

    /**
     * Shares AddLikeModel with Addstorylike, so both read success and msg.
     */
    @POST("addLike")
    Call<AddLikeModel> addLike(@Body RequestBody body);

    /**
     * The reply flag is status, with message, as for deletestories and deleteAccount.
     */
    @POST("deletePost")
    Call<DeleteModel> deletePost(@Body RequestBody body);

    /**
     * On success data is parsed into a ProfileListModel; when the reply has no data key,
     * getProfileListModel returns null.
     */
    @POST("login")
    Call<LoginResModel> Login(@Body RequestBody body);

    /**
     * The reply type is PwdUpdateResModel, unlike ChangePassword, which uses LoginResModel.
     */
    @POST("updatedPassword")
    Call<PwdUpdateResModel> updatedPassword(@Body RequestBody body);

    /**
     * Each image is its own "image[]" part; the text parts follow in this order.
     */
    @Multipart
    @POST("addpost")
    Call<AddPostResModel> addpost(@Part MultipartBody.Part[] image,
                                  @Part("user_id") RequestBody user_id,
                                  @Part("description") RequestBody description,
                                  @Part("isanonymous") RequestBody isanonymous,
                                  @Part("title") RequestBody title,
                                  @Part("disease_id") RequestBody disease_id);

    /**
     * Unlike addpost, title comes before description and disease_id before isanonymous; post_id
     * names the post to change.
     */
    @Multipart
    @POST("updatepost")
    Call<AddPostResModel> updatepost(@Part MultipartBody.Part[] image,
                                     @Part("user_id") RequestBody user_id,
                                     @Part("title") RequestBody title,
                                     @Part("description") RequestBody description,
                                     @Part("disease_id") RequestBody disease_id,
                                     @Part("isanonymous") RequestBody isanonymous,
                                     @Part("post_id") RequestBody post_id);

    /**
     * Sends a JSON body, not multipart; the reply flag is success, with msg.
     */
    @POST("deleteImage")
    Call<DeleteImageResModel> deleteImage(@Body RequestBody body);

    /**
     * The reply gives the user under data, with base_url for the image.
     */
    @POST("profile")
    Call<ProfileResModel> profile(@Body RequestBody body);

    /**
     * Sends a JSON body only; the reply returns the stored user under data.
     */
    @POST("editprofile")
    Call<EditProfileResModel> Editprofile(@Body RequestBody body);

    /**
     * The text parts come first and the "image[]" parts last.
     */
    @Multipart
    @POST("addStory")
    Call<AddStoryResModel> addStory(@Part("user_id") RequestBody user_id,
                                    @Part("description") RequestBody description,
                                    @Part("isanonymous") RequestBody isanonymous,
                                    @Part("disease_id") RequestBody disease_id,
                                    @Part MultipartBody.Part[] image);

    /**
     * As addStory, with story_id naming the story to change before the "image[]" parts.
     */
    @Multipart
    @POST("updateStory")
    Call<AddStoryResModel> updateStory(@Part("user_id") RequestBody user_id,
                                       @Part("description") RequestBody description,
                                       @Part("isanonymous") RequestBody isanonymous,
                                       @Part("disease_id") RequestBody disease_id,
                                       @Part("story_id") RequestBody story_id,
                                       @Part MultipartBody.Part[] image);

    /**
     * The counterpart of deleteImage for story images, with the same reply type.
     */
    @POST("deleteStoryImage")
    Call<DeleteImageResModel> deleteStoryImage(@Body RequestBody body);

    /**
     * Returns one page per call; the reply's total_page gives the number of pages.
     */
    @POST("getstory")
    Call<StoryResModel> getstory(@Body RequestBody body);

    /**
     * Reads a story's comments into StoryCommentResModel; adding a comment goes through
     * Addstorycomment.
     */
    @POST("comment")
    Call<StoryCommentResModel> Comment(@Body RequestBody body);

    /**
     * The reply flag is success, with msg, as for addLike.
     */
    @POST("addstorylike")
    Call<AddLikeModel> Addstorylike(@Body RequestBody body);

    /**
     * The reply flag is success, with msg.
     */
    @POST("addstorycomment")
    Call<AddCommentStoryModel> Addstorycomment(@Body RequestBody body);

    /**
     * The path is plural, deletestories; the reply shares DeleteModel.
     */
    @POST("deletestories")
    Call<DeleteModel> deletestories(@Body RequestBody body);

    /**
     * The reply shares DeleteModel, so check status and message.
     */
    @POST("deleteAccount")
    Call<DeleteModel> deleteAccount(@Body RequestBody body);

    /**
     * The reply flag is status; the list comes under data.
     */
    @POST("chatuser")
    Call<ChatUserResModel> chatuser(@Body RequestBody body);

    /**
     * The list holds ProfileListModel items, the same type Login returns under data.
     */
    @POST("user")
    Call<UserResModel> User(@Body RequestBody body);

    /**
     * The article search: search_term, offset and limit in the JSON body. The reply fills
     * total_found and results.
     */
    @POST("getArticle")
    Call<ArticlesResModel> getArticle(@Body RequestBody body);

    /**
     * The paged article list of one health section: the section path and the page number in the
     * query string, no body. The reply fills total_pages and data.
     */
    @GET("getArticle")
    Call<ArticlesResModel> getArticle(@Query("search_term") String search_term, @Query("limit") String limit);
}
