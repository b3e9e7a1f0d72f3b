package com.sylalia.miamitrolley;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;

import com.sylalia.miamitrolley.activities.FeedbackActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** Job 18: the characters-left counter, the minimum length, the camera photo and the POST. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {

    /** The media store as the camera leaves it: the taken photo's file path under its Uri. */
    public static class PhotoStore extends ContentProvider {
        /**
         * The photo test sets this before it registers the provider. query reads it on every call,
         * so it must be non-null before the activity resolves the photo's Uri.
         */
        static File photo;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            cursor.addRow(new Object[]{photo.getAbsolutePath()});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return "image/png";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private static String kept() throws Exception {
        return StandInServer.FEEDBACK.toFile().exists() ? new String(Files.readAllBytes(StandInServer.FEEDBACK), StandardCharsets.UTF_8) : "";
    }

    @Test
    public void tooShortFeedbackOnlyAlerts() throws Exception {
        StandInServer.start();
        String before = kept();
        FeedbackActivity form = Screens.open(FeedbackActivity.class);
        ((EditText) form.findViewById(R.id.af_message)).setText("Too short");
        // The 9 characters of "Too short" leave the counter at 41.
        assertEquals("41", Screens.text(form, R.id.ma_send_feedback_txt));

        Screens.tap(form, R.id.send_btn);
        AlertDialog alert = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(alert.isShowing());
        assertEquals(form.getString(R.string.send_feedback_message), shadowOf(alert).getMessage().toString());
        // Gives a wrongly started upload time to reach the server before the kept text is compared
        // with its earlier value.
        Thread.sleep(300);
        assertEquals(before, kept());
    }

    @Test
    public void feedbackWithAPhotoReachesTheServerAndTheFormResets() throws Exception {
        StandInServer.start();
        // The file holds the 20 ASCII bytes of "not really a picture", which is why the server's
        // record below must read "(20 bytes)".
        PhotoStore.photo = File.createTempFile("trolley", ".png");
        Files.write(PhotoStore.photo.toPath(), "not really a picture".getBytes(StandardCharsets.US_ASCII));
        Robolectric.setupContentProvider(PhotoStore.class, "photos");
        FeedbackActivity form = Screens.open(FeedbackActivity.class);

        Screens.tap(form, R.id.gallery_open);
        Intent camera = shadowOf(form).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The result carries both the content Uri and a 4x4 bitmap in the "data" extra.
        shadowOf(form).receiveResult(camera, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://photos/images/7"))
                .putExtra("data", Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888)));

        String message = "The trolley came on time and the driver waited for my mother.";
        EditText messageText = form.findViewById(R.id.af_message);
        messageText.setText(message);
        // The 61-character message shows 0, not a negative count.
        assertEquals("0", Screens.text(form, R.id.ma_send_feedback_txt));
        ((EditText) form.findViewById(R.id.af_name_text)).setText("Ana Rider");
        ((EditText) form.findViewById(R.id.af_email_text)).setText("ana@example.org");
        Screens.tap(form, R.id.send_btn);

        // The message box emptying marks the end of a successful send, so the server's record is
        // read only after it.
        Screens.await(() -> messageText.getText().length() == 0);
        String kept = kept();
        assertTrue(kept, kept.contains("message: " + message + "\nname: Ana Rider\nemail: ana@example.org\n"));
        assertTrue(kept, kept.contains("-" + PhotoStore.photo.getName() + " (20 bytes)"));
        assertEquals("", Screens.text(form, R.id.af_name_text));
    }

    @Test
    public void feedbackTheServerDoesNotTakeStaysInTheFormWithAnAlert() throws Exception {
        FeedbackActivity form = Screens.open(FeedbackActivity.class);
        int closedPort;
        // Binding port 0 takes a free port, and the try closes it at once, so nothing listens
        // there and the connection is refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        // upLoadServerUri is private, so reflection swaps in the dead address on this instance
        // after the screen opens and before the tap.
        Field server = FeedbackActivity.class.getDeclaredField("upLoadServerUri");
        server.setAccessible(true);
        server.set(form, "http://127.0.0.1:" + closedPort + "/trolley/index.php/feedback");

        String message = "The trolley came on time and the driver waited for my mother.";
        ((EditText) form.findViewById(R.id.af_message)).setText(message);
        Screens.tap(form, R.id.send_btn);

        // ProgressDialog is also an AlertDialog, so the wait skips the upload's progress dialog
        // and stops only at a showing plain alert.
        Screens.await(() -> ShadowAlertDialog.getLatestDialog() instanceof AlertDialog
                && !(ShadowAlertDialog.getLatestDialog() instanceof ProgressDialog) && ShadowAlertDialog.getLatestDialog().isShowing());
        assertEquals(form.getString(R.string.feedback_not_sent), shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).getMessage().toString());
        assertEquals(message, Screens.text(form, R.id.af_message));
    }
}
