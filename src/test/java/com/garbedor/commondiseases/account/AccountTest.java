package com.garbedor.commondiseases.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.garbedor.commondiseases.AppTest;
import com.garbedor.commondiseases.R;
import com.garbedor.commondiseases.activity.ChangePasswordActivity;
import com.garbedor.commondiseases.activity.EditProfileActivity;
import com.garbedor.commondiseases.activity.ForgotPasswordActivity;
import com.garbedor.commondiseases.activity.LoginActivity;
import com.garbedor.commondiseases.activity.MainActivity;
import com.garbedor.commondiseases.activity.ProfileActivity;
import com.garbedor.commondiseases.activity.SignUpActivity;
import com.garbedor.commondiseases.retorfit.ApiClient;
import com.garbedor.commondiseases.retrofitResModel.LoginResModel;
import com.garbedor.commondiseases.retrofitResModel.ProfileResModel;
import com.garbedor.commondiseases.utils.SharedPrefManager;
import com.garbedor.commondiseases.utils.Utility;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.firebase.auth.FirebaseAuth;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/** The account jobs: sign up, log in, forgot and change password, profiles, edit, log out, delete. */
public class AccountTest extends AppTest {
    /**
     * Ann's email. fill enters her mobile as "5550100" with Japan, so the stored mobile is "+81
     * 5550100", the key that putChatNode writes under.
     */
    private static final String EMAIL = "ann@mail.test";
    private Application app;

    @Before
    public void pushToken() {
        app = RuntimeEnvironment.getApplication();
        // The token may not be stored yet when a test starts, so the main looper runs until it is;
        // waitFor fails the test after 15 seconds.
        waitFor("push token", () -> prefs().getStringPref("mFirebaseToken") != null);
    }

    @Test
    public void signUpMakesTheSignInAccountAndTheBackendUserThenLeadsToLogIn() throws Exception {
        LoginActivity login = launch(LoginActivity.class, null);
        login.findViewById(R.id.lLytRegister).performClick();
        SignUpActivity signUp = (SignUpActivity) follow(login);
        // CAMERA is granted before the picture click, so the click leads to the photo choice that
        // pickPhoto waits for.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        signUp.findViewById(R.id.ivEditPic).performClick();
        // Option 0 is the camera; its result carries an 8×8 bitmap under the "data" extra, the
        // form a camera thumbnail result takes.
        pickPhoto(signUp, 0, new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
        fill(signUp, "Ann", EMAIL, "secret1");
        signUp.findViewById(R.id.btnSignUp).performClick();
        // The sign-up screen finishing is the sign of success; the toast is read only after it.
        waitFor("sign up", signUp::isFinishing);

        assertEquals("Registered successfully", ShadowToast.getTextOfLatestToast());
        // Sign-up leaves nobody signed in, yet the next line shows the email/password account
        // exists.
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertTrue(FirebaseAuth.getInstance().signInWithEmailAndPassword(EMAIL, "secret1").isSuccessful());
        // Reads the user back from the backend to check that the form's values were stored,
        // country and the "+81" code included.
        LoginResModel user = AccountTest.<LoginResModel>answer(cb -> ApiClient.login(app, EMAIL, "secret1", "t", "4", cb));
        assertEquals("1", user.getStatus());
        assertEquals("Ann", user.getProfileListModel().getFirstname());
        assertEquals("Japan", user.getProfileListModel().getCountry());
        assertEquals("+81 5550100", user.getProfileListModel().getMobile());
        assertFalse(user.getProfileListModel().getImage().isEmpty());
    }

    @Test
    public void logInChecksItsFieldsAndSkipOpensMainAsAGuest() throws Exception {
        LoginActivity login = launch(LoginActivity.class, null);
        EditText email = login.findViewById(R.id.edEmail), password = login.findViewById(R.id.edPassword);
        // Each click stops at the first field that fails: empty email, then a malformed one, then
        // an empty password.
        logIn(login, "", "");
        assertEquals("Please enter your email", String.valueOf(email.getError()));
        logIn(login, "ann@mail", "");
        assertEquals("Please enter a valid Email", String.valueOf(email.getError()));
        logIn(login, EMAIL, "");
        assertEquals("Please enter your password", String.valueOf(password.getError()));
        // None of the invalid submits started another screen.
        assertNull(shadowOf(login).peekNextStartedActivity());

        login.findViewById(R.id.tvSkip).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        // Skipping logs in as a guest, whose user id is "0".
        assertEquals("0", Utility.getUserId(app));
    }

    @Test
    public void logInWithAWrongThenTheRightPasswordOpensMain() {
        signUp("Ann", EMAIL, "secret1");
        LoginActivity login = launch(LoginActivity.class, null);
        logIn(login, EMAIL, "wrong12");
        // The wrong password only shows a toast; the login flag stays unset.
        waitFor("wrong password", () -> "Email or Password is Incorrect".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(prefs().isLoggedIn());

        logIn(login, EMAIL, "secret1");
        waitFor("Main", () -> shadowOf(login).peekNextStartedActivity() != null);
        Intent main = shadowOf(login).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // A normal login opens Main with NotiFlag "0".
        assertEquals("0", main.getStringExtra("NotiFlag"));
        assertEquals("Ann", prefs().getStringPref("firstname"));
        assertEquals(EMAIL, prefs().getStringPref("email"));
    }

    @Test
    public void logInWithoutAPushTokenClosesItsSpinner() {
        signUp("Ann", EMAIL, "secret1");
        // Removes the token that the @Before waited for.
        prefs().saveStringPref("mFirebaseToken", null);
        LoginActivity login = launch(LoginActivity.class, null);
        logIn(login, EMAIL, "secret1");
        waitFor("message", () -> "Unable to Login !".equals(ShadowToast.getTextOfLatestToast()));
        // The progress dialog is dismissed even though the login could not go ahead.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void forgotPasswordSendsTheMailForAKnownEmailOnly() {
        signUp("Ann", EMAIL, "secret1");
        ForgotPasswordActivity forgot = launch(ForgotPasswordActivity.class, null);
        EditText email = forgot.findViewById(R.id.edEmail);
        forgot.findViewById(R.id.btnSend).performClick();
        // An empty email is caught on the screen before any request.
        assertEquals("Please enter Email id", String.valueOf(email.getError()));

        email.setText("bob@mail.test");
        forgot.findViewById(R.id.btnSend).performClick();
        // The message comes from the sign-in service, so only its start is matched.
        waitFor("no user", () -> ShadowToast.getTextOfLatestToast().startsWith("There is no user record"));
        // An unknown email keeps the screen open; only a sent mail closes it.
        assertFalse(forgot.isFinishing());

        email.setText(EMAIL);
        forgot.findViewById(R.id.btnSend).performClick();
        waitFor("mail sent", forgot::isFinishing);
        assertEquals("We have sent reset password link to your email!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void changePasswordChecksItsFields() {
        ChangePasswordActivity change = launch(ChangePasswordActivity.class, null);
        EditText old = change.findViewById(R.id.edtOldPwd), pwd = change.findViewById(R.id.edtNewPwd),
                confirm = change.findViewById(R.id.edtConfirmPwd);
        // Each row holds old, new and confirm passwords and the expected error. Row three, for
        // example: "12345" has 5 characters, fewer than 6, so the new-password field is flagged
        // even though both entries match.
        String[][] cases = {{"", "", "", "Please enter a old password"}, {"secret1", "", "", "Please enter a new password"},
                {"secret1", "12345", "12345", "Password must be of at least 6 characters"},
                {"secret1", "123456", "123457", "Password does not match!!"}};
        // flagged[i] is the field that should carry row i's error.
        EditText[] flagged = {old, pwd, pwd, confirm};
        for (int i = 0; i < cases.length; i++) {
            old.setText(cases[i][0]);
            pwd.setText(cases[i][1]);
            confirm.setText(cases[i][2]);
            change.findViewById(R.id.btnSubmit).performClick();
            assertEquals(cases[i][3], String.valueOf(flagged[i].getError()));
        }
        // No dialog, such as a progress spinner, was shown while these submits were rejected.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void changePasswordChangesTheSignInAndTheBackendPassword() {
        signUpAndLogIn();
        ChangePasswordActivity change = launch(ChangePasswordActivity.class, null);
        ((EditText) change.findViewById(R.id.edtOldPwd)).setText("secret1");
        ((EditText) change.findViewById(R.id.edtNewPwd)).setText("secret2");
        ((EditText) change.findViewById(R.id.edtConfirmPwd)).setText("secret2");
        change.findViewById(R.id.btnSubmit).performClick();
        waitFor("change", change::isFinishing);

        assertEquals("Password changed successfully ", ShadowToast.getTextOfLatestToast());
        // The new password must hold on both sides: the sign-in service here, the backend on the
        // next line.
        assertTrue(FirebaseAuth.getInstance().signInWithEmailAndPassword(EMAIL, "secret2").isSuccessful());
        assertEquals("1", AccountTest.<LoginResModel>answer(cb -> ApiClient.login(app, EMAIL, "secret2", "t", "4", cb)).getStatus());
    }

    @Test
    public void ownProfileHasTheEditButtonAnotherUsersHasNot() {
        // Bob is only signed up, never logged in; his id is read from the backend's login answer.
        signUp("Bob", "bob@mail.test", "secret1");
        String bob = AccountTest.<LoginResModel>answer(cb -> ApiClient.login(app, "bob@mail.test", "secret1", "t", "4", cb))
                .getProfileListModel().getId();
        signUpAndLogIn();
        // Without extras the profile screen shows the logged-in user, who may edit it.
        ProfileActivity own = launch(ProfileActivity.class, null);
        waitFor("own profile", () -> text(own, R.id.tvName).equals("Ann Doe"));
        assertEquals(EMAIL, text(own, R.id.tvEmail));
        assertEquals(View.VISIBLE, own.findViewById(R.id.ivEditPic).getVisibility());

        // With ProfileId set to another user, the same screen shows that user and hides the edit
        // button.
        Intent fromPost = new Intent(app, ProfileActivity.class).putExtra("ProfileId", bob).putExtra("isanonymous", "0");
        ProfileActivity other = launch(ProfileActivity.class, fromPost);
        waitFor("other profile", () -> text(other, R.id.tvName).equals("Bob Doe"));
        assertEquals("bob@mail.test", text(other, R.id.tvEmail));
        assertEquals(View.GONE, other.findViewById(R.id.ivEditPic).getVisibility());
    }

    @Test
    public void editProfileSavesNameCountryAndPhotoAndASecondEditStartsFromThem() throws Exception {
        String id = signUpAndLogIn();
        // The controller is kept so the profile can be paused and resumed later to reload it.
        ActivityController<ProfileActivity> profile = Robolectric.buildActivity(ProfileActivity.class).setup();
        waitFor("profile", () -> text(profile.get(), R.id.tvName).equals("Ann Doe"));
        profile.get().findViewById(R.id.ivEditPic).performClick();
        EditProfileActivity edit = (EditProfileActivity) follow(profile.get());
        assertEquals("Ann", ((EditText) edit.findViewById(R.id.etName)).getText().toString());
        // The edit screen shows the mobile without its country code.
        assertEquals("5550100", ((EditText) edit.findViewById(R.id.etMobile)).getText().toString());

        ((EditText) edit.findViewById(R.id.etName)).setText("Anna");
        edit.findViewById(R.id.tvCountry).performClick();
        pickCountry(edit, "France");
        // Choosing France switches the code shown beside the mobile to "+33".
        assertEquals("+33", text(edit, R.id.tvMobileCode));
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_MEDIA_IMAGES);
        edit.findViewById(R.id.ivEditPic).performClick();
        // A real 8×8 JPEG in the cache directory stands behind the file Uri handed back as the
        // gallery result.
        File jpeg = File.createTempFile("pick", ".jpg", app.getCacheDir());
        try (FileOutputStream out = new FileOutputStream(jpeg)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Option 1 is the gallery; its result carries the picture's Uri as data.
        pickPhoto(edit, 1, new Intent().setData(android.net.Uri.fromFile(jpeg)));
        edit.findViewById(R.id.btnUpdate).performClick();
        waitFor("update", edit::isFinishing);

        // Pausing and resuming makes the profile fetch again, showing the saved values.
        profile.pause().resume();
        waitFor("changed profile", () -> text(profile.get(), R.id.tvName).equals("Anna Doe"));
        assertEquals("France", text(profile.get(), R.id.tvCountry));
        assertEquals("+33 5550100", text(profile.get(), R.id.tvPhone));
        ProfileResModel saved = AccountTest.<ProfileResModel>answer(cb -> ApiClient.Profile(app, id, cb));
        assertFalse(saved.getProfileListModel().getImage().isEmpty());
        profile.get().findViewById(R.id.ivEditPic).performClick();
        // A second edit starts from the saved name, passed in the "name" extra.
        assertEquals("Anna", shadowOf(profile.get()).getNextStartedActivity().getStringExtra("name"));
    }

    @Test
    public void logOutHidesTheAccountRowsAndOpensLogin() {
        signUpAndLogIn();
        ActivityController<MainActivity> main = moreTab();
        View more = main.get().findViewById(R.id.frame_container);
        assertEquals(View.VISIBLE, more.findViewById(R.id.llLogout).getVisibility());
        more.findViewById(R.id.llLogout).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor("logout", () -> !prefs().isLoggedIn());

        // started skips any other intents Main started before LoginActivity.
        Intent login = started(main.get(), LoginActivity.class);
        // LoginActivity is opened with "back" set to "1".
        assertEquals("1", login.getStringExtra("back"));
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        // Resuming makes the More tab redraw its rows for a guest.
        main.pause().resume();
        for (int row : new int[]{R.id.llProfile, R.id.llChatHistory, R.id.llLogout, R.id.llChangePwd}) {
            assertEquals(View.GONE, more.findViewById(row).getVisibility());
        }
    }

    @Test
    public void deleteAccountRowStaysHiddenItsConfirmDeletesBothAccounts() {
        String id = signUpAndLogIn();
        ActivityController<MainActivity> main = moreTab();
        View row = main.get().findViewById(R.id.llDeleteAccount);
        // The row is hidden, but a click on it still opens the confirmation used below.
        assertEquals(View.GONE, row.getVisibility());
        row.performClick();
        // This confirmation is a custom dialog whose positive button has its own id.
        ShadowDialog.getLatestDialog().findViewById(R.id.iosDialogPositive).performClick();
        waitFor("login", () -> !prefs().isLoggedIn());

        assertNotNull(started(main.get(), LoginActivity.class));
        assertFalse(prefs().isLoggedIn());
        // The sign-in account is gone as well as the backend user.
        assertFalse(FirebaseAuth.getInstance().signInWithEmailAndPassword(EMAIL, "secret1").isSuccessful());
        // The backend answers status "0" for the deleted id.
        assertEquals("0", AccountTest.<ProfileResModel>answer(cb -> ApiClient.Profile(app, id, cb)).getStatus());
    }

    // ------------------------------------------------------------------ helpers

    private SharedPrefManager prefs() {
        // One SharedPrefManager per application; the app's screens and these assertions read the
        // same preferences.
        return SharedPrefManager.getInstance(app);
    }

    /**
     * Last name is always "Doe" and mobile "5550100", so profiles show "Ann Doe", and the country
     * comes from the picker.
     */
    private static void fill(SignUpActivity signUp, String name, String email, String password) {
        ((EditText) signUp.findViewById(R.id.etName)).setText(name);
        ((EditText) signUp.findViewById(R.id.etLastName)).setText("Doe");
        ((EditText) signUp.findViewById(R.id.edEmail)).setText(email);
        ((EditText) signUp.findViewById(R.id.edPassword)).setText(password);
        ((EditText) signUp.findViewById(R.id.etMobile)).setText("5550100");
        signUp.findViewById(R.id.tvCountry).performClick();
        pickCountry(signUp, "Japan");
    }

    /**
     * Only clicks; callers wait for whatever result they expect.
     */
    private static void logIn(LoginActivity login, String email, String password) {
        ((EditText) login.findViewById(R.id.edEmail)).setText(email);
        ((EditText) login.findViewById(R.id.edPassword)).setText(password);
        login.findViewById(R.id.btnLogin).performClick();
    }

    /**
     * Signs up without a photo and returns once the screen finishes.
     */
    private static void signUp(String name, String email, String password) {
        SignUpActivity signUp = launch(SignUpActivity.class, null);
        fill(signUp, name, email, password);
        signUp.findViewById(R.id.btnSignUp).performClick();
        waitFor("sign up", signUp::isFinishing);
    }

    /** Ann signs up and logs in through the app's screens; returns her user id. */
    private String signUpAndLogIn() {
        signUp("Ann", EMAIL, "secret1");
        LoginActivity login = launch(LoginActivity.class, null);
        logIn(login, EMAIL, "secret1");
        waitFor("logged in", () -> prefs().isLoggedIn());
        // The user id is read after the login flag is set.
        return Utility.getUserId(app);
    }

    private static ActivityController<MainActivity> moreTab() {
        // Main is opened with NotiFlag "0", as a normal login opens it.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("NotiFlag", "0")).setup();
        ((BottomNavigationView) main.get().findViewById(R.id.navigation)).setSelectedItemId(R.id.nav_more);
        // The More tab's rows exist only once its content is added, so the looper runs until the
        // logout row can be found.
        waitFor("More tab", () -> main.get().findViewById(R.id.llLogout) != null);
        return main;
    }

    /** The intent of the first activity of that type the given one started since last asked; null if none. */
    private static Intent started(Activity from, Class<? extends Activity> type) {
        // getNextStartedActivity removes each intent it returns, so intents of other types are
        // dropped and a second call only sees newer ones.
        for (Intent next; (next = shadowOf(from).getNextStartedActivity()) != null; ) {
            if (next.getComponent().getClassName().equals(type.getName())) return next;
        }
        // No started activity of that type was left.
        return null;
    }

    /** Picks an option of the photo dialog (0 camera, 1 gallery) and hands the result back. */
    private static void pickPhoto(Activity activity, int option, Intent result) {
        // Waits until the latest dialog is an AlertDialog, the photo choice, before reading its
        // list.
        waitFor("photo dialog", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        ListView options = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // The list position is the option: 0 for the camera, 1 for the gallery.
        options.performItemClick(null, option, option);
        // The choice may start its request only after more looper work, hence the wait.
        waitFor("photo request", () -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        // Delivers the given result as RESULT_OK for the exact request the activity made, as the
        // picker app would.
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, result);
    }

    private static void pickCountry(FragmentActivity activity, String name) {
        // The picker is a dialog fragment tagged COUNTRY_PICKER, which may appear only after the
        // looper runs.
        waitFor("country picker", () -> activity.getSupportFragmentManager().findFragmentByTag("COUNTRY_PICKER") != null);
        // Typing the name filters the list, so position 0 is the first country that matches.
        View picker = ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("COUNTRY_PICKER")).requireView();
        ((EditText) picker.findViewById(R.id.countryPickerSearch)).setText(name);
        ((ListView) picker.findViewById(R.id.countryPickerList)).performItemClick(null, 0, 0);
    }

    @Test
    public void logInReadsOnlyItsOwnChatNodeAndReportsWhatKeepsItOut() throws Exception {
        signUp("Ann", EMAIL, "secret1");
        // A store whose rules keep the user list from clients: only a user's own node is read.
        server.fail("user.json", 401);
        LoginActivity login = launch(LoginActivity.class, null);
        logIn(login, EMAIL, "secret1");
        // With no chat node for Ann yet, the login still goes on to Main.
        waitFor("Main without a chat node", () -> shadowOf(login).getNextStartedActivity() != null);

        // A stored chat password that differs from the one typed must stop the login.
        putChatNode("{\"password\":\"secret0\"}");
        logIn(login, EMAIL, "secret1");
        waitFor("chat password mismatch", () -> "Unable to Login !".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // No Main was started for the rejected login.
        assertNull(shadowOf(login).getNextStartedActivity());

        // With matching passwords the login goes on to Main again.
        putChatNode("{\"password\":\"secret1\"}");
        logIn(login, EMAIL, "secret1");
        waitFor("Main with the chat node", () -> shadowOf(login).getNextStartedActivity() != null);

        // Clears the earlier "Unable to Login !" toast, or the wait below would pass on that old
        // message.
        ShadowToast.reset();
        // A code of 0 stands for a login call with no answer at all, the network failure named in
        // the wait.
        server.fail("login", 0);
        logIn(login, EMAIL, "secret1");
        waitFor("network failure", () -> "Unable to Login !".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void changePasswordReportsANetworkFailure() {
        signUpAndLogIn();
        // The change-password call fails the same way before the screen submits it.
        server.fail("changePassword", 0);
        ChangePasswordActivity change = launch(ChangePasswordActivity.class, null);
        ((EditText) change.findViewById(R.id.edtOldPwd)).setText("secret1");
        ((EditText) change.findViewById(R.id.edtNewPwd)).setText("secret2");
        ((EditText) change.findViewById(R.id.edtConfirmPwd)).setText("secret2");
        change.findViewById(R.id.btnSubmit).performClick();
        waitFor("message", () -> "Password changed not successfully ".equals(ShadowToast.getTextOfLatestToast()));
        // The screen stays open so the user can try again.
        assertFalse(change.isFinishing());
    }

    /** Writes Ann's node ("+81 5550100") in the chat's realtime store. */
    private static void putChatNode(String json) throws Exception {
        // The node's key is Ann's mobile "+81 5550100", URL-encoded as %2B81%205550100, with
        // ".json" for the store's REST path.
        java.net.HttpURLConnection put = (java.net.HttpURLConnection) new java.net.URL(server.baseUrl() + "user/%2B81%205550100.json").openConnection();
        put.setRequestMethod("PUT");
        put.setDoOutput(true);
        put.getOutputStream().write(json.getBytes(java.nio.charset.StandardCharsets.UTF_8));
        // The write must have succeeded before the next login reads the node.
        assertEquals(200, put.getResponseCode());
    }
}
