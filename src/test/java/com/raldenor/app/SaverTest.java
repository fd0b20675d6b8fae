/*
 * Robolectric tests for the status saver. The first test covers the saver tab's storage-permission
 * gate and its help dialog. The second follows a status from the recent screen through the
 * viewer's save action to the saved list and its detail pager. setUp calls Harness.backend before
 * each test and keeps the application, whose shadow grants or denies permissions. The second test
 * writes files into the external-storage status folder with spaced modification times, so the
 * order each list shows them in is fixed and row positions can be asserted.
 */
package com.raldenor.app;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import com.raldenor.app.activity.DownloadDetailActivity;
import com.raldenor.app.activity.SaverImageActivity;
import com.raldenor.app.activity.StatusRecentActivity;
import com.raldenor.app.activity.StatusSavedActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SaverTest {
    /**
     * Both storage permissions are granted together on the application shadow; the first test
     * later takes back only the write permission.
     */
    private static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
    /**
     * Set in setUp; used as the target for grantPermissions and denyPermissions.
     */
    private Application app;

    @Before
    public void setUp() throws Exception {
        Harness.backend();
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * The idle comes first because findViewHolderForAdapterPosition returns null for a row that is
     * not laid out, and the click would then throw NullPointerException. getNextStartedActivity
     * removes the intent from the shadow's queue, so each started intent is read once; it returns
     * null if the click started nothing.
     */
    private static Intent tap(Activity activity, RecyclerView list, int row) {
        Harness.idle(600);
        list.findViewHolderForAdapterPosition(row).itemView.performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * android.R.id.message is the message view of a platform AlertDialog; a latest dialog without
     * that view makes the cast and getText throw NullPointerException.
     */
    private static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void saverTabGatesOnStorageAndExplainsTest() {
        // setup() takes the activity through create, start, postCreate, resume and visible before
        // any view is clicked.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.navigation_saver).performClick();
        // The navigation click queues a fragment transaction; executing it now puts the saver
        // buttons into the view tree for the finds below.
        main.getSupportFragmentManager().executePendingTransactions();
        // No storage permission has been granted yet, so the recent-status button only explains,
        // and the next line checks that nothing was started.
        main.findViewById(R.id.buttonrecentstatus).performClick();
        assertTrue(dialogText().contains("grant storage permission"));
        assertNull(shadowOf(main).getNextStartedActivity());

        main.findViewById(R.id.buttonwork).performClick();
        assertTrue(dialogText().startsWith("1) Open Whatsapp app."));

        // With both permissions held, the same two buttons start the recent and saved screens
        // instead of showing the dialog.
        shadowOf(app).grantPermissions(STORAGE);
        main.findViewById(R.id.buttonrecentstatus).performClick();
        Intent recent = shadowOf(main).getNextStartedActivity();
        assertEquals(StatusRecentActivity.class.getName(), recent.getComponent().getClassName());
        main.findViewById(R.id.buttonsaved).performClick();
        assertEquals(StatusSavedActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // Write taken back in the settings: the recent screen asks for it again.
        shadowOf(app).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Built with the intent main started. Read is still held, so the expected request names
        // only the write permission.
        Activity asking = Robolectric.buildActivity(StatusRecentActivity.class, recent).setup().get();
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                shadowOf(asking).getLastRequestedPermission().requestedPermissions);
    }

    @Test
    public void recentToViewToSaveToSavedTest() throws Exception {
        shadowOf(app).grantPermissions(STORAGE);
        // Files are placed in the folder the recent screen is expected to scan.
        File dir = new File(Environment.getExternalStorageDirectory(), "WhatsApp/Media/.Statuses");
        dir.mkdirs();
        long now = System.currentTimeMillis();
        String[] names = {"old.mp4", "new.mp4", "pic.jpg", "note.txt"};
        for (int i = 0; i < names.length; i++) {
            File f = new File(dir, names[i]);
            f.createNewFile();
            // Worked times: i=0 gives old.mp4 at now-400000, then new.mp4 at now-300000, pic.jpg
            // at now-200000 and note.txt at now-100000, each 100 seconds apart.
            f.setLastModified(now - 400000 + i * 100000);
        }
        // A camera-sized photo, decoded no larger than the screen needs.
        ImageIO.write(new BufferedImage(4000, 3000, BufferedImage.TYPE_INT_RGB), "jpg", new File(dir, "pic.jpg"));
        // ImageIO.write rewrites pic.jpg and so moves its modification time to the present; this
        // puts it back at now-200000 in the spaced order.
        new File(dir, "pic.jpg").setLastModified(now - 200000);

        // The saved screen is built before anything is saved and kept as a controller, so it can
        // be paused and resumed later to reload.
        ActivityController<StatusSavedActivity> savedCtl = Robolectric.buildActivity(StatusSavedActivity.class).setup();
        TextView info = (TextView) savedCtl.get().findViewById(R.id.txtinfo);
        assertEquals("No saved statuses yet.", info.getText().toString());

        StatusRecentActivity recent = Robolectric.buildActivity(StatusRecentActivity.class).setup().get();
        FragmentPagerAdapter tabs = (FragmentPagerAdapter) ((ViewPager) recent.findViewById(R.id.pager)).getAdapter();
        RecyclerView images = (RecyclerView) tabs.getItem(0).getView().findViewById(R.id.recyclerView);
        Intent image = tap(recent, images, 0);
        // Only pic.jpg lands in the image tab; the two videos and note.txt are left out of it.
        assertEquals(1, images.getAdapter().getItemCount());
        assertEquals(new File(dir, "pic.jpg").getAbsolutePath(), image.getStringExtra("file_name"));
        SaverImageActivity imageViewer = Robolectric.buildActivity(SaverImageActivity.class, image).setup().get();
        assertEquals(1, ((ViewPager) imageViewer.findViewById(R.id.pager)).getAdapter().getCount());
        ImageView shown = (ImageView) imageViewer.findViewById(R.id.imgDisplay);
        // The 4000 by 3000 photo is shown 500 pixels wide, so the assertion pins a decoded bitmap
        // far smaller than the file.
        assertEquals(500, ((BitmapDrawable) shown.getDrawable()).getBitmap().getWidth());
        shadowOf(imageViewer).clickMenuItem(R.id.action_save);
        assertTrue(new File(StatusSavedActivity.savedFolder(), "pic.jpg").exists());

        RecyclerView list = (RecyclerView) tabs.getItem(1).getView().findViewById(R.id.recyclerView);
        // The video tab lists newest first: new.mp4 (now-300000) is row 0 and old.mp4 (now-400000)
        // is row 1, the file the intent must carry.
        Intent open = tap(recent, list, 1);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals(SaverImageActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(new File(dir, "old.mp4").getAbsolutePath(), open.getStringExtra("file_name"));

        SaverImageActivity viewer = Robolectric.buildActivity(SaverImageActivity.class, open).setup().get();
        ViewPager pager = (ViewPager) viewer.findViewById(R.id.pager);
        assertEquals(2, pager.getAdapter().getCount());
        // The viewer pages through both videos and opens on the tapped file's position, 1.
        assertEquals(1, pager.getCurrentItem());
        shadowOf(viewer).clickMenuItem(R.id.action_save);
        assertEquals("Status saved", ShadowToast.getTextOfLatestToast());
        File saved = new File(StatusSavedActivity.savedFolder(), "old.mp4");
        assertTrue(saved.exists());
        // The saved copy gets old.mp4's time back, so it sorts as the oldest saved file. With
        // three saved files listed newest first, it lands at row 2.
        saved.setLastModified(now - 400000);
        // Moving the pager to item 0 makes the next save act on new.mp4.
        pager.setCurrentItem(0);
        shadowOf(viewer).clickMenuItem(R.id.action_save);
        assertTrue(new File(StatusSavedActivity.savedFolder(), "new.mp4").exists());

        // The pause and resume make the saved screen list again, now showing three files and
        // hiding the empty-state text.
        savedCtl.pause().resume();
        list = (RecyclerView) savedCtl.get().findViewById(R.id.recyclerView);
        Intent detail = tap(savedCtl.get(), list, 2);
        assertEquals(android.view.View.GONE, info.getVisibility());
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals(saved.getAbsolutePath(), detail.getStringExtra("file_name"));
        assertEquals(DownloadDetailActivity.class.getName(), detail.getComponent().getClassName());
        ViewPager detailPager = (ViewPager) Robolectric.buildActivity(DownloadDetailActivity.class, detail).setup().get().findViewById(R.id.pager);
        assertEquals(3, detailPager.getAdapter().getCount());
        // The detail pager holds all three saved files and opens on the tapped position.
        assertEquals(2, detailPager.getCurrentItem());
    }
}
