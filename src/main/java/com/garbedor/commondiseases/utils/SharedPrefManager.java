package com.garbedor.commondiseases.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.garbedor.commondiseases.model.DiesImageListModel;
import com.garbedor.commondiseases.model.DoctorListModel;
import com.garbedor.commondiseases.retrofitResModel.ProfileListModel;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * The app's one preference file. Holds the signed-in user's fields, the flags and counters the
 * screens keep between runs, and the last doctor and photo lists as JSON.
 */
public class SharedPrefManager {

    private static final String SHARED_PREF_NAME = "CommonDiseasePref";

    // Keys of the signed-in user's fields, as the screens read them back.
    private static final String KEY_ID = "id";
    private static final String KEY_EMAIL = "email";
    private static final String KEY_MOBILE = "mobile";
    private static final String KEY_FIRSTNAME = "firstname";
    private static final String KEY_LASTNAME = "lastname";

    private static final String KEY_DOCTORS = "Doctors";
    private static final String KEY_PHOTOS = "Photos";

    private static SharedPrefManager mInstance;
    private final Context appContext;
    private final SharedPreferences sharedPreferences;

    private SharedPrefManager(Context appContext) {
        this.appContext = appContext;
        sharedPreferences = appContext.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
    }

    /**
     * One instance per application; a new application (a new process) gets a new one.
     */
    public static synchronized SharedPrefManager getInstance(Context context) {
        Context appContext = context.getApplicationContext();
        if (mInstance == null || mInstance.appContext != appContext) {
            mInstance = new SharedPrefManager(appContext);
        }
        return mInstance;
    }

    //-------------------user session-----------------//

    /**
     * Stores the user fields of a login or profile answer. The id is what marks the user as signed
     * in.
     */
    public void saveModelPref(ProfileListModel profileListModel) {
        sharedPreferences.edit()
                .putString(KEY_ID, profileListModel.getId())
                .putString(KEY_EMAIL, profileListModel.getEmail())
                .putString(KEY_MOBILE, profileListModel.getMobile())
                .putString(KEY_FIRSTNAME, profileListModel.getFirstname())
                .putString(KEY_LASTNAME, profileListModel.getLastname())
                .apply();
    }

    /**
     * A user is signed in when an id other than the guest id "0" is stored.
     */
    public boolean isLoggedIn() {
        String id = sharedPreferences.getString(KEY_ID, null);
        return id != null && id.length() > 0 && !id.equals("0");
    }

    /**
     * Forgets the signed-in user's fields. Settings, tokens and counters stay.
     */
    public void logout() {
        sharedPreferences.edit()
                .remove(KEY_ID)
                .remove(KEY_EMAIL)
                .remove(KEY_MOBILE)
                .remove(KEY_FIRSTNAME)
                .remove(KEY_LASTNAME)
                .apply();
    }

    //-------------------plain values-----------------//

    public void saveStringPref(String key, String value) {
        sharedPreferences.edit().putString(key, value).apply();
    }

    /**
     * Returns null when nothing is stored under the key.
     */
    public String getStringPref(String key) {
        return sharedPreferences.getString(key, null);
    }

    public void setBooleanPreference(String key, boolean value) {
        sharedPreferences.edit().putBoolean(key, value).apply();
    }

    /**
     * Returns false when nothing is stored under the key.
     */
    public boolean getBooleanPreference(String key) {
        return sharedPreferences.getBoolean(key, false);
    }

    public void saveIntPref(String key, int value) {
        sharedPreferences.edit().putInt(key, value).apply();
    }

    /**
     * Returns 0 when nothing is stored under the key.
     */
    public int getIntPref(String key) {
        return sharedPreferences.getInt(key, 0);
    }

    //-------------------ad counters-----------------//

    public int getFullScreenAdsCount(String key) {
        return getIntPref(key);
    }

    public void setFullScreenAdsCount(int count, String key) {
        saveIntPref(key, count);
    }

    public void clearFullScreenAdsCount(String key) {
        saveIntPref(key, 0);
    }

    //-------------------review counter-----------------//

    public int geReviewCount(String key) {
        return getIntPref(key);
    }

    public void setReviewCount(int count, String key) {
        saveIntPref(key, count);
    }

    public void cleaReviewCount(String key) {
        saveIntPref(key, 0);
    }

    //-------------------lists-----------------//

    public void saveDoctors(ArrayList<DoctorListModel> doctorListModels) {
        sharedPreferences.edit().putString(KEY_DOCTORS, new Gson().toJson(doctorListModels)).apply();
    }

    public void savePhotos(ArrayList<DiesImageListModel> diesImageListModels) {
        sharedPreferences.edit().putString(KEY_PHOTOS, new Gson().toJson(diesImageListModels)).apply();
    }

    /**
     * Returns the photo list stored under the key, or null when none is stored.
     */
    public ArrayList<DiesImageListModel> getPhotos(String key) {
        String json = sharedPreferences.getString(key, null);
        if (json == null) {
            return null;
        }
        Type type = new TypeToken<ArrayList<DiesImageListModel>>() {
        }.getType();
        return new Gson().fromJson(json, type);
    }
}
