/*
 * Walks the executive's last step, from the cart through signature, ID, address and bill uploads
 * to either submitting or rejecting the order, against a fake backend whose stored order and
 * upload folder are then inspected. setUp logs in against a fresh order so the session holds its
 * number and a final price. The helpers sign, proof and upload each open a child screen with
 * forResult, act on it and hand its result back with deliver, so the documents screen sees what a
 * real return would give. Next appears only once every required document is in, and the outcome is
 * read back from the order JSON the backend changed.
 */
package com.example.hp.yaantrabuyback.executive;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.example.hp.yaantrabuyback.MainActivity;
import com.example.hp.yaantrabuyback.activity.cartitemActivity;
import com.example.hp.yaantrabuyback.activity.rediagnose.CustomerReportCardFirstActivity;
import com.example.hp.yaantrabuyback.activity.uploadDocumentActivity.CaptureImageFromGalleryOrCameraActivity;
import com.example.hp.yaantrabuyback.activity.uploadDocumentActivity.DocumentUploadActivity;
import com.example.hp.yaantrabuyback.activity.uploadDocumentActivity.SignatureUploadActivity;
import com.example.hp.yaantrabuyback.activity.userOrder.CancelActivity;
import com.example.hp.yaantrabuyback.model.AppSettings;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;

import backend.Backend;
import yaantra.phoneCash.app.R;

import static com.example.hp.yaantrabuyback.TestSupport.app;
import static com.example.hp.yaantrabuyback.TestSupport.click;
import static com.example.hp.yaantrabuyback.TestSupport.dialog;
import static com.example.hp.yaantrabuyback.TestSupport.follow;
import static com.example.hp.yaantrabuyback.TestSupport.nextIntent;
import static com.example.hp.yaantrabuyback.TestSupport.row;
import static com.example.hp.yaantrabuyback.TestSupport.start;
import static com.example.hp.yaantrabuyback.TestSupport.text;
import static com.example.hp.yaantrabuyback.TestSupport.waitFor;
import static com.example.hp.yaantrabuyback.executive.ExecutiveTestSupport.CRM;
import static com.example.hp.yaantrabuyback.executive.ExecutiveTestSupport.IMEI;
import static com.example.hp.yaantrabuyback.executive.ExecutiveTestSupport.deliver;
import static com.example.hp.yaantrabuyback.executive.ExecutiveTestSupport.forResult;
import static com.example.hp.yaantrabuyback.executive.ExecutiveTestSupport.login;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J23: the documents are uploaded, the repair code given and the order submitted, or rejected with a reason. */
@RunWith(RobolectricTestRunner.class)
public class DocumentsTest {
    private Backend backend;
    private JSONObject order;

    /** The executive logged in against a fresh order, on the documents screen that the cart opens. */
    @Before
    public void setUp() throws Exception {
        // The backend comes first because order() stores the new order in its state, where the
        // login then looks it up.
        backend = ExecutiveTestSupport.backend();
        order = ExecutiveTestSupport.order(backend, "Auto");
        // follow requires that the login moved on to the first report screen, so the session is
        // filled before any test starts.
        follow(login(CRM, order.getString("OrderNumber"), IMEI), CustomerReportCardFirstActivity.class);
        // The final price is put on the session directly rather than through the report screens.
        AppSettings.getInstance2().setFinalPrice(8200);
    }

    private DocumentUploadActivity documents() {
        // Started on its own, this screen relies on the session that setUp's login filled.
        return start(DocumentUploadActivity.class);
    }

    /** Draws a stroke on the signature pad and saves it, handing the upload's result back. */
    private void sign(DocumentUploadActivity documents) throws Exception {
        click(documents, R.id.btn_sign_upload);
        // A one-slot array lets forResult return the screen while also handing back the request
        // that deliver needs.
        ShadowActivity.IntentForResult[] request = new ShadowActivity.IntentForResult[1];
        SignatureUploadActivity signature = forResult(documents, SignatureUploadActivity.class, request);
        View pad = signature.findViewById(R.id.signaturePad);
        // The pad gets a 600 by 300 area so every touch below lands inside it.
        pad.layout(0, 0, 600, 300);
        long t = SystemClock.uptimeMillis();
        // The stroke starts at (20,20) and makes ten moves of 40 right and 20 down, 20 ms apart.
        // For i = 10 the move is at x 20+400 = 420 and y 20+200 = 220, which is where the up event
        // at t+220 lifts it.
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, 20, 0));
        for (int i = 1; i <= 10; i++)
            pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE, 20 + 40 * i, 20 + 20 * i, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 220, MotionEvent.ACTION_UP, 420, 220, 0));
        click(signature, R.id.saveButton);
        // deliver waits for the save to finish the signature screen, then passes its result code
        // and intent to the documents screen.
        deliver(documents, request[0], signature);
    }

    /** Picks the proof type in the sheet, then an image from the gallery, and saves it. */
    private void proof(DocumentUploadActivity documents, int button, int type) throws Exception {
        RecyclerView list = documents.findViewById(R.id.recyclerView);
        // The adapter before the click is kept so the wait below can tell when the sheet's list of
        // proof types has replaced it.
        RecyclerView.Adapter shown = list.getAdapter();
        click(documents, button);
        waitFor(() -> list.getAdapter() != shown);
        // Selects the proof type by its row; that same row then holds the upload button pressed
        // next.
        ExecutiveTestSupport.pickRow(documents, type);
        list.findViewHolderForAdapterPosition(type).itemView.findViewById(R.id.btn_upload).performClick();
        upload(documents);
    }

    /** Picks an image from the gallery on the capture screen that the documents screen opened, and saves it. */
    private void upload(DocumentUploadActivity documents) throws Exception {
        ShadowActivity.IntentForResult[] request = new ShadowActivity.IntentForResult[1];
        CaptureImageFromGalleryOrCameraActivity capture = forResult(documents, CaptureImageFromGalleryOrCameraActivity.class, request);
        // A real 80 by 60 PNG is written to the cache so the capture screen decodes an actual
        // image from the returned Uri.
        File picked = new File(app().getCacheDir(), "proof.png");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ShadowActivity.IntentForResult chooser = shadowOf(capture).getNextStartedActivityForResult();
        // The capture screen must have opened the chooser with request code 234; receiveResult
        // answers that request with -1, which is Activity.RESULT_OK.
        assertEquals(234, chooser.requestCode);
        shadowOf(capture).receiveResult(chooser.intent, -1, new Intent().setData(Uri.fromFile(picked)));
        click(capture, R.id.saveButton);
        deliver(documents, request[0], capture);
    }

    @Test
    public void documentsUploadedAndOrderSubmitted() throws Exception {
        Intent intent = new Intent(app(), cartitemActivity.class).putExtra("product_name", "comeFromWithoutUpgrade")
                .putExtra("price", "0").putExtra("image", "").putExtra("Colour", "");
        cartitemActivity cart = start(cartitemActivity.class, intent);
        RecyclerView vouchers = cart.findViewById(R.id.recyclerview_voucher);
        // The voucher list gets its adapter once the cart has loaded, so Continue is not pressed
        // before that.
        waitFor(() -> vouchers.getAdapter() != null);
        click(cart, R.id.continueBtn);
        DocumentUploadActivity documents = follow(cart, DocumentUploadActivity.class);
        // The order number from the login is shown prefixed with "#".
        assertEquals("#" + order.getString("OrderNumber"), text(documents, R.id.txt_order_number));
        // The session's no-bill flag is not set to "N" here, so the bill row stays hidden and only
        // the signature and two proofs are needed.
        assertEquals(View.GONE, documents.findViewById(R.id.bill_upload_layout).getVisibility());
        sign(documents);
        proof(documents, R.id.btn_id_proof_upload, 1);
        // Row 1 of the ID sheet is recorded as "PAN Card"; row 0 of the address sheet later gives
        // "Aadhaar Card".
        assertEquals("PAN Card", AppSettings.getInstance2().getIdProofType());
        proof(documents, R.id.btn_address_proof_upload, 0);
        // Next shows only once the signature, ID proof and address proof are all in.
        assertEquals(View.VISIBLE, documents.findViewById(R.id.btn_next).getVisibility());

        click(documents, R.id.btn_next);
        Dialog dialog = dialog();
        ((EditText) dialog.findViewById(R.id.et_comment)).setText("FIX100");
        dialog.findViewById(R.id.btn_feedback).performClick();
        follow(documents, MainActivity.class);
        assertEquals("ORDER COMPLETED", order.getString("Status"));
        JSONObject report = order.getJSONObject("Report");
        assertEquals("FIX100", order.getString("RepairCouponCode"));
        assertEquals("Aadhaar Card", report.getString("AddressProof"));
        // The signature path the backend recorded is matched by file name to a non-empty file in
        // its upload folder, so the image bytes must have arrived.
        assertTrue(new File(backend.state.uploads, new File(report.getString("SignaturePath")).getName()).length() > 0);
        // A completed submission clears the session's order number.
        assertEquals("", AppSettings.getInstance2().getOrderNumber());
    }

    @Test
    public void aPhoneWithItsBillWaitsForTheBillAndSendsItWithTheOrder() throws Exception {
        // No-bill "N" means the phone comes with its bill, which makes the bill upload required.
        AppSettings.getInstance2().setNoBill("N");
        DocumentUploadActivity documents = documents();
        assertEquals(View.VISIBLE, documents.findViewById(R.id.bill_upload_layout).getVisibility());
        sign(documents);
        proof(documents, R.id.btn_id_proof_upload, 0);
        proof(documents, R.id.btn_address_proof_upload, 0);
        // With the signature and both proofs in but no bill, Next stays hidden.
        assertEquals(View.GONE, documents.findViewById(R.id.btn_next).getVisibility());

        click(documents, R.id.btn_bill_upload);
        upload(documents);
        click(documents, R.id.btn_next);
        // Submits through the rating button instead of the one that sends a repair code.
        dialog().findViewById(R.id.btn_rating).performClick();
        follow(documents, MainActivity.class);
        JSONObject report = order.getJSONObject("Report");
        assertEquals("Aadhaar Card", report.getString("AddressProof"));
        assertTrue(new File(backend.state.uploads, new File(report.getString("BillPath")).getName()).length() > 0);
        // The session keeps the same bill path that the backend recorded in the report.
        assertEquals(report.getString("BillPath"), AppSettings.getInstance2().getBillPath());
    }

    @Test
    public void aPortraitBillIsUploadedWithinTheLongerEdge() throws Exception {
        AppSettings.getInstance2().setNoBill("N");
        DocumentUploadActivity documents = documents();
        click(documents, R.id.btn_bill_upload);
        ShadowActivity.IntentForResult[] request = new ShadowActivity.IntentForResult[1];
        CaptureImageFromGalleryOrCameraActivity capture = forResult(documents, CaptureImageFromGalleryOrCameraActivity.class, request);
        File picked = new File(app().getCacheDir(), "bill.png");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            // The image is a portrait 60 by 120. It is stored at 250 by 500, scaled by 500/120 so
            // the longer edge is 500 and the 1:2 ratio is kept (60 × 500/120 = 250).
            Bitmap.createBitmap(60, 120, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ShadowActivity.IntentForResult chooser = shadowOf(capture).getNextStartedActivityForResult();
        shadowOf(capture).receiveResult(chooser.intent, -1, new Intent().setData(Uri.fromFile(picked)));
        click(capture, R.id.saveButton);
        deliver(documents, request[0], capture);

        BitmapFactory.Options size = new BitmapFactory.Options();
        // Only the stored file's dimensions are decoded, not its pixels.
        size.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(new File(backend.state.uploads, new File(AppSettings.getInstance2().getBillPath()).getName()).getPath(), size);
        assertEquals(250, size.outWidth);
        assertEquals(500, size.outHeight);
    }

    @Test
    public void rejectedWithAReasonTheOrderKeepsItAndTheReport() throws Exception {
        DocumentUploadActivity documents = documents();
        click(documents, R.id.brn_reject);
        // Reject opens the cancel screen with a service-number extra that marks an executive
        // rejection, while the documents screen stays open.
        Intent reject = nextIntent(documents, CancelActivity.class);
        assertEquals("REJECTED_FROM_YAANTRA_EXECUTIVE", reject.getStringExtra("serviceNumber"));
        assertFalse(documents.isFinishing());
        CancelActivity cancel = start(CancelActivity.class, reject);
        // Chooses a reason row on the cancel screen; confirming raises an alert whose positive
        // button sends the cancellation.
        row((RecyclerView) cancel.findViewById(R.id.recyclerView), 4, 1).findViewById(R.id.btn_radio).performClick();
        cancel.findViewById(R.id.btn_cnfrm).performClick();
        ((AlertDialog) dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The cancel screen finishes only after the request completes, so the order is read only
        // after that.
        waitFor(cancel::isFinishing);

        // The order is marked rejected by merchant with the chosen reason text, and the report
        // keeps the executive's ID. Executive mode is turned off and the app returns home.
        assertEquals("REJECTED BY MERCHANT", order.getString("Status"));
        assertEquals("Customer refused the revised price", order.getString("CancelReason"));
        assertEquals(CRM, order.getJSONObject("Report").getString("EmpId"));
        assertFalse(AppSettings.getInstance2().isExecutiveMode());
        assertEquals(MainActivity.class.getName(), shadowOf(cancel).getNextStartedActivity().getComponent().getClassName());
    }
}
