/*
 * Drives the customer profile screen against the test backend: it checks the shown details and
 * payment rows, edits the name through the address screen, replaces the photo through pick and
 * crop, and deletes the account. Every test first opens the screen through profile(), which waits
 * for the customer's data to be shown. Screens the profile starts are not run by Robolectric, so
 * each test takes the started intent, runs or answers that screen itself, and hands the result
 * back with receiveResult. It then checks both the screen and backend.state.
 */
package com.example.hp.yaantrabuyback.account;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.example.hp.yaantrabuyback.MainActivity;
import com.example.hp.yaantrabuyback.activity.userAuth.AddressPageActivity;
import com.example.hp.yaantrabuyback.activity.userAuth.UserProfileActivity;
import com.soundcloud.android.crop.CropImageActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

import backend.Backend;

import static com.example.hp.yaantrabuyback.TestSupport.app;
import static com.example.hp.yaantrabuyback.TestSupport.dialog;
import static com.example.hp.yaantrabuyback.TestSupport.nextIntent;
import static com.example.hp.yaantrabuyback.TestSupport.row;
import static com.example.hp.yaantrabuyback.TestSupport.start;
import static com.example.hp.yaantrabuyback.TestSupport.text;
import static com.example.hp.yaantrabuyback.TestSupport.type;
import static com.example.hp.yaantrabuyback.TestSupport.waitFor;
import static com.example.hp.yaantrabuyback.account.AccountTestSupport.customer;
import static com.example.hp.yaantrabuyback.account.AccountTestSupport.login;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static yaantra.phoneCash.app.R.id.*;

/** J16: the profile shows the customer and the payment options, edits them, changes the photo, removes the account. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
    /**
     * Set fresh for each test by setUp; backend.state is read afterwards to see what the app
     * changed on the server side.
     */
    private Backend backend;
    private String mobile;
    private JSONObject customer;

    @Before
    public void setUp() throws Exception {
        backend = AccountTestSupport.backend();
        // The customer record the backend holds; its MobileNo is the key this test uses in
        // backend.state.customers.
        customer = customer(backend);
        mobile = customer.getString("MobileNo");
    }

    /**
     * Opens the profile and blocks until the name view shows the customer's Name, so the backend
     * load has finished before any assertion runs.
     */
    private UserProfileActivity profile() throws Exception {
        UserProfileActivity profile = start(UserProfileActivity.class);
        waitFor(() -> text(profile, txt_userImage).equals(customer.getString("Name")));
        return profile;
    }

    @Test
    public void profileShowsTheDetailsAndTheAccountsAndIsEdited() throws Exception {
        UserProfileActivity profile = profile();
        assertEquals(mobile, text(profile, txt_mobile));
        assertTrue(text(profile, txt_shipping_address).contains("7 Hill Road, Bandra West\nMumbai 400050"));
        // Row 0 of the payment list is the bank option; the expected account number is 5500
        // followed by the customer's mobile.
        View bank = row((RecyclerView) profile.findViewById(payment_option), 3, 0);
        assertEquals("Bank Transfer", text(bank, text_payment));
        assertEquals("Bank A/C No. 5500" + mobile, text(bank, txt_no_of_account));
        // Row 1 has no saved account, so it shows the placeholder text in place of a number.
        assertEquals("You have not added account yet",
                text(row((RecyclerView) profile.findViewById(payment_option), 3, 1), txt_no_of_account));

        profile.findViewById(relativeEditPersonalInfo).performClick();
        // The profile starts the address screen for a result; this intent is kept because
        // receiveResult later needs the same intent to route the answer back.
        Intent edit = nextIntent(profile, AddressPageActivity.class);
        AddressPageActivity address = start(AddressPageActivity.class, edit);
        assertEquals("Ravi Kumar", text(address, customer_name_input));
        // Only the name changes; proceed saves it, and the screen then finishes with RESULT_OK and
        // the result extra ADDRESS_HAS_CHANGED.
        type(address, customer_name_input, "Ravi Verma");
        address.findViewById(proceed_btn).performClick();
        waitFor(address::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(address).getResultCode());
        assertEquals("ADDRESS_HAS_CHANGED", shadowOf(address).getResultIntent().getStringExtra("result"));

        // receiveResult matches the result to the request by the intent the profile started, so
        // edit must be the intent taken above. The profile then reloads and shows the new name,
        // which the backend has also stored.
        shadowOf(profile).receiveResult(edit, Activity.RESULT_OK, shadowOf(address).getResultIntent());
        waitFor(() -> text(profile, txt_userImage).equals("Ravi Verma"));
        assertEquals("Ravi Verma", backend.state.customers.get(mobile).getString("Name"));
    }

    @Test
    public void aPickedPhotoIsCroppedUploadedAndSet() throws Exception {
        UserProfileActivity profile = profile();
        // A 40x30 PNG plays the photo the gallery returns; it is written before the pick so the
        // file exists when the profile reads the result.
        File picked = new File(app().getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        profile.findViewById(capture_btn).performClick();
        // capture_btn opens a content picker with ACTION_GET_CONTENT; the answer handed back is a
        // file URI to the PNG above.
        Intent pick = shadowOf(profile).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        shadowOf(profile).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));

        // After the pick the profile starts the crop screen on that URI and names an EXTRA_OUTPUT
        // URI. The test writes a 30x30 square there itself, as the crop screen would, and returns
        // that URI.
        Intent crop = nextIntent(profile, CropImageActivity.class);
        assertEquals(Uri.fromFile(picked), crop.getData());
        Uri cropped = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (FileOutputStream out = new FileOutputStream(cropped.getPath())) {
            Bitmap.createBitmap(30, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(profile).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra(MediaStore.EXTRA_OUTPUT, cropped));

        // The test waits until the backend's ProfileImage is filled. It then checks that the value
        // is a URL under the backend's uploads/ path and that its file name exists, non-empty, in
        // backend.state.uploads.
        waitFor(() -> !backend.state.customers.get(mobile).getString("ProfileImage").isEmpty());
        String image = backend.state.customers.get(mobile).getString("ProfileImage");
        assertTrue(image.startsWith(backend.address() + "uploads/"));
        assertTrue(new File(backend.state.uploads, image.substring(image.lastIndexOf('/') + 1)).length() > 0);
    }

    @Test
    public void removingTheAccountAsksThenLogsOut() throws Exception {
        UserProfileActivity profile = profile();
        // The action_goToHome menu item asks for confirmation in an AlertDialog. Accepting it
        // deletes the customer on the backend, returns to MainActivity and drops CustomerID from
        // the stored login.
        shadowOf(profile).clickMenuItem(action_goToHome);
        AlertDialog confirm = (AlertDialog) dialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        nextIntent(profile, MainActivity.class);
        assertFalse(backend.state.customers.containsKey(mobile));
        assertFalse(login().contains("CustomerID"));
    }
}
