/*
 * Runs a one-to-one text chat between the signed-in user and the person passed in the launching
 * intent, storing messages in the Firebase Realtime Database through the com.firebase.client SDK.
 * Each conversation is kept twice, under two paths built from the two mobile numbers in opposite
 * order. A sent message is pushed to both paths, and the app server is asked to send a push
 * notification. A child listener on the user's own path feeds every stored and new message into
 * listMessages and the RecyclerView. onCreate must bind views, read preferences and extras, and
 * build the Firebase references, in that order, before attaching the listener.
 */
package com.garbedor.commondiseases.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.garbedor.commondiseases.R;
import com.garbedor.commondiseases.adapter.MessagesListAdapter;
import com.garbedor.commondiseases.model.ChatModel;
import com.garbedor.commondiseases.retorfit.ApiClient;
import com.garbedor.commondiseases.retrofitResModel.NotificationResModel;
import com.garbedor.commondiseases.utils.SharedPrefManager;
import com.garbedor.commondiseases.utils.Utility;
import com.firebase.client.ChildEventListener;
import com.firebase.client.DataSnapshot;
import com.firebase.client.Firebase;
import com.firebase.client.FirebaseError;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ChatActivity extends AppCompatActivity {
    private static final String TAG = "ChatActivity";
    RecyclerView rvchat;
    MessagesListAdapter adapter;
    EditText edtMessage;
    View headerView;
    /**
     * The current user's path ends in strMobile_chatWith and the opponent's in chatWith_strMobile.
     * For mobile "A" chatting with "B", these are messages/A_B and messages/B_A.
     */
    Firebase currentUserReference, opponentsUserReference;
    ChildEventListener chatListener;
    /**
     * Grows by one entry per onChildAdded and is never cleared, so it holds the conversation in
     * arrival order for the life of this screen.
     */
    ArrayList<ChatModel> listMessages = new ArrayList<>();
    String strUserId, strMobile;
    ImageView ivBack, idSendMsg, imgEdit;
    ImageView ivLogo;
    TextView tvPageName;
    String chatWith, ToId, profileImage;
    String Name;
    ShapeableImageView ivProfile;
    int userId;
    LinearLayout layout;
    RelativeLayout layout_2;
    ScrollView scrollView;
    /**
     * Formats the send time as text: weekday, month, day, year, "at", then hour:minute and AM/PM.
     * It is stored as a string and used only for display, not for ordering.
     */
    SimpleDateFormat sdf = new SimpleDateFormat("EEE, MMM d yyyy 'at' hh:mm a");
    TextView tvtitle, tvTime, idTvName;
    private String themeColor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_list);
        loadUiElements();
        declaration();
        setHeader();
        Utility.hideKeyBoard(this, edtMessage);
        tvtitle.setText(Name);
        idTvName.setText(Name);
        idSendMsg.setImageTintList(ColorStateList.valueOf(Color.parseColor(themeColor)));
        scrollView.fullScroll(ScrollView.FOCUS_DOWN);
        // Must come after declaration, which sets strMobile and chatWith for the paths. It must
        // also come before the listener below, which needs currentUserReference to be set.
        initFirebaseChat();

        idSendMsg.setOnClickListener(view -> {
            Utility.hideKeyBoard(this, edtMessage);
            String message = edtMessage.getText().toString();
            // Only the length is checked, so a message of just spaces is still sent, while an
            // empty field does nothing.
            if (message != null && message.length() > 0) {
                // If either reference is missing, the message is not written, but the field is
                // still cleared below.
                if (currentUserReference != null && opponentsUserReference != null) {
                    Map map1 = new HashMap();
                    String time = sdf.format(new Date());
                    map1.put("message", message);
                    // "user" holds the sender's mobile, which onChildAdded compares with strMobile
                    // to tell this user's messages from the other side's.
                    map1.put("user", strMobile);
                    map1.put("time", time);
                    // push() adds a child under a unique key, and Firebase push keys sort by
                    // creation time, so entries come back in send order. Writing the same map to
                    // both paths lets each side read the whole conversation from its own path.
                    currentUserReference.push().setValue(map1);
                    opponentsUserReference.push().setValue(map1);
                    // The notification request is sent for each message without waiting for the
                    // database writes to finish.
                    sendUserNotification(message);
                }
                edtMessage.setText("");
            }
        });

        // Firebase calls onChildAdded once for each existing entry when the listener attaches,
        // then once per new entry. This is how earlier history appears on open. It is removed
        // in onDestroy.
        chatListener = currentUserReference.addChildEventListener(new ChildEventListener() {
            @Override
            public void onChildAdded(final DataSnapshot dataSnapshot, String s) {
                // Each entry must hold "message", "user" and "time"; if a key is missing, toString
                // throws here.
                Map map = dataSnapshot.getValue(Map.class);
                Log.e(TAG, "currentUserReference onChildAdded : " + map.toString());
                String message = map.get("message").toString();
                String userName = map.get("user").toString();
                String time = map.get("time").toString();
                Log.e(TAG, "currentUserReference message : " + message);
                Log.e(TAG, "currentUserReference userName : " + userName);
                Log.e(TAG, "currentUserReference time : " + time);
                // "1" marks a message this user sent and "2" a message from the other side. That
                // type goes into each ChatModel given to MessagesListAdapter.
                if (userName.equals(strMobile)) {
                    listMessages.add(new ChatModel("1", userName, message, time));
                } else {
                    listMessages.add(new ChatModel("2", userName, message, time));
                }
                Log.e(TAG, "currentUserReference MessageList : " + new Gson().toJson(listMessages));
                // A new layout manager and a new adapter over the whole list are set for every
                // entry, so the list is redrawn from scratch for each message.
                rvchat.setHasFixedSize(true);
                rvchat.setLayoutManager(new LinearLayoutManager(ChatActivity.this));
                adapter = new MessagesListAdapter(ChatActivity.this, listMessages);
                rvchat.setAdapter(adapter);
            }

            @Override
            public void onChildChanged(DataSnapshot dataSnapshot, String s) {

            }

            @Override
            public void onChildRemoved(DataSnapshot dataSnapshot) {

            }

            @Override
            public void onChildMoved(DataSnapshot dataSnapshot, String s) {

            }

            @Override
            public void onCancelled(FirebaseError firebaseError) {

            }
        });

        // Focuses the input and forces the keyboard open once the screen is set up, after the
        // hideKeyBoard call earlier in onCreate.
        edtMessage.setFocusableInTouchMode(true);
        edtMessage.requestFocus();
        InputMethodManager lManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (lManager != null) {
            lManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        }

    }

    @Override
    protected void onDestroy() {
        // Detaches the listener added in onCreate so the reference stops calling into a destroyed
        // activity.
        currentUserReference.removeEventListener(chatListener);
        super.onDestroy();
    }

    private void initFirebaseChat() {
        // The com.firebase.client SDK needs an Android context before any Firebase reference is
        // created.
        Firebase.setAndroidContext(this);
        // The base URL comes from the app.host system property, with a built-in default when it is
        // unset, followed by messages/ and the two numbers.
        opponentsUserReference = new Firebase(System.getProperty("app.host", "https://chat-app.example/") + "messages/" + chatWith + "_" + strMobile);
        currentUserReference = new Firebase(System.getProperty("app.host", "https://chat-app.example/") + "messages/" + strMobile + "_" + chatWith);
        Log.e("currentUserReference", "" + currentUserReference);
        Log.e("opponentsUserReference", "" + opponentsUserReference);
    }

    private void loadUiElements() {
        edtMessage = findViewById(R.id.edtMsg);
        rvchat = findViewById(R.id.rvchat);
        tvtitle = findViewById(R.id.tvtitle);
        tvTime = findViewById(R.id.tvTime);
        layout = findViewById(R.id.layout1);
        layout_2 = findViewById(R.id.layout2);
        idTvName = findViewById(R.id.idTvName);
        idSendMsg = findViewById(R.id.idSendMsg);
        scrollView = findViewById(R.id.scrollView);
        ivProfile = findViewById(R.id.ivProfile);
    }

    private void declaration() {
        themeColor = Utility.getThemeColor(this);
        // id is the sender in push notifications; mobile identifies this user in the paths and in
        // each message's "user" field.
        strUserId = SharedPrefManager.getInstance(this).getStringPref("id");
        strMobile = SharedPrefManager.getInstance(this).getStringPref("mobile");
        Intent intent = getIntent();
        // chatWith is the other user's mobile for the paths, Id is their id for notifications,
        // Name is the title shown, and image is an optional picture URL.
        chatWith = intent.getStringExtra("chatWith");
        Name = intent.getStringExtra("Name");
        ToId = intent.getStringExtra("Id");
        profileImage = intent.getStringExtra("image");
        Log.e(TAG, "chatWith : " + chatWith);
        Log.e(TAG, "Name : " + Name);
        Log.e(TAG, "ToId : " + ToId);
        Log.e(TAG, "profileImage : " + profileImage);
        if (profileImage != null && profileImage.length() > 0) {
            Glide.with(this)
                    .load(profileImage)
                    .placeholder(R.mipmap.user2)
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            // On failure the default avatar is set and tinted with the theme
                            // color. Returning false lets Glide carry on with its normal failure
                            // handling.
                            ivProfile.setImageResource(R.mipmap.user2);
                            ivProfile.setImageTintList(ColorStateList.valueOf(Color.parseColor(themeColor)));
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            return false;
                        }
                    })
                    .into(ivProfile);
        } else {
            // Without a URL the default avatar is shown with the same theme tint as in the failure
            // case above.
            Glide.with(this)
                    .load(R.mipmap.user2)
                    .placeholder(R.mipmap.user2)
                    .into(ivProfile);
            ivProfile.setImageTintList(ColorStateList.valueOf(Color.parseColor(themeColor)));


        }
    }

    private void sendUserNotification(String data) {
        // Asks the app server to notify ToId from strUserId, with the message text as the body.
        ApiClient.SendPushNotification(strUserId, ToId, data, new Callback<NotificationResModel>() {
                    @Override
                    public void onResponse(Call<NotificationResModel> call, Response<NotificationResModel> response) {
                        if (response.isSuccessful()) {
                            // Success "1" is only logged. Any other status or HTTP error is shown
                            // to the user as a toast.
                            if (response.body().getSuccess().equalsIgnoreCase("1")) {
                                Log.e(TAG, "SendPushNotification Success" + response.body().getMessage());
                            } else {
                                Toast.makeText(ChatActivity.this, response.body().getMessage(), Toast.LENGTH_LONG).show();
                            }
                        } else {
                            Toast.makeText(ChatActivity.this, response.message(), Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<NotificationResModel> call, Throwable t) {
                        String error = t.getMessage();
                        // A failure is only logged; the message is already written to the
                        // database, so nothing is undone.
                        Log.e(TAG, "SendPushNotification error" + error);
                    }
                });
    }

    private void setHeader() {
        headerView = findViewById(R.id.header);
        // ivLogo and ivBack are the same view, so the VISIBLE below reverses this INVISIBLE and
        // the back arrow shows.
        ivLogo = headerView.findViewById(R.id.ivBack);
        ivBack = headerView.findViewById(R.id.ivBack);
        ivLogo.setVisibility(View.INVISIBLE);
        tvPageName = headerView.findViewById(R.id.tvPage);
        RelativeLayout rlHeader = headerView.findViewById(R.id.rlHeader);
        rlHeader.setBackgroundColor(Color.parseColor(themeColor));
        tvPageName.setText(Name);
        ivBack.setVisibility(View.VISIBLE);
        ivBack.setOnClickListener(view -> {
            // Hides the keyboard before leaving so it does not stay open over the previous screen.
            Utility.hideKeyBoard(this, edtMessage);
            onBackPressed();
        });
    }


}
