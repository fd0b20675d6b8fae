package com.raldenor.app.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import cn.jzvd.JZVideoPlayer;
import cn.jzvd.JZVideoPlayerStandard;

import com.jsibbold.zoomage.ZoomageView;
import com.raldenor.app.R;

import java.io.File;
import java.util.ArrayList;

/**
 * Adapter Class to show images and video files in view pager
 */
public class MediaPagerAdapter extends PagerAdapter {
    private Activity activity;
    private LayoutInflater inflater;
    private ArrayList<String> paths;

    /**
     * Note: Constructor to set required data to display
     * @param activity current activity
     * @param paths media files
     */
    public MediaPagerAdapter(Activity activity, ArrayList<String> paths) {
        this.activity = activity;
        this.paths = paths;
    }

    /**
     * Note: Method to check file is image or not
     * @param file media file
     * @return status
     */
    public static boolean isImageFile(File file) {
        // Suffix matching is case-sensitive. This list and isVideoFile decide which of the two
        // views a page shows.
        return file.getName().endsWith(".jpg") || file.getName().endsWith(".jpeg")
                || file.getName().endsWith(".gif") || file.getName().endsWith(".png");
    }

    /**
     * Note: Method to check file is video or not
     * @param file media file
     * @return status
     */
    public static boolean isVideoFile(File file) {
        // This is the same suffix list as SaverAdapter.isVideoFile; both must change together.
        return file.getName().endsWith(".mp4") || file.getName().endsWith(".avi")
                || file.getName().endsWith(".mkv") || file.getName().endsWith(".3gp");
    }

    /**
     * Note: Method to return item count of list
     * @return list size
     */
    @Override
    public int getCount() {
        return this.paths.size();
    }

    /**
     * Note: Implementation method for abstract class
     * @param object current object
     * @return view type
     */
    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes ViewPager drop and rebuild every page on notifyDataSetChanged.
        return POSITION_NONE;
    }

    /**
     * Note: Implementation method for abstract class
     * @param container   view group
     * @param position    position of the item
     * @return    status
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated unattached because the page is added to the container below and removed again
        // in destroyItem.
        View viewLayout = inflater.inflate(R.layout.layout_download_fullscreen_image, container, false);
        final ZoomageView imgDisplay = (ZoomageView) viewLayout.findViewById(R.id.imgDisplay);
        final JZVideoPlayerStandard videoPlayer = (JZVideoPlayerStandard)viewLayout.findViewById(R.id.videoplayer);
        // set image view or video player's required data
        if(isImageFile(new File(paths.get(position)))) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The size is read first, then the bitmap is decoded at the largest power-of-two
            // reduction that keeps both sides at least the screen's shorter side, with 4 bytes per
            // pixel: a 4000x3000 photo on a 1080x1920 screen is decoded at 2000x1500, 12,000,000
            // bytes.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(paths.get(position), options);
            DisplayMetrics screen = activity.getResources().getDisplayMetrics();
            int side = Math.min(screen.widthPixels, screen.heightPixels);
            options.inSampleSize = 1;
            while (options.outWidth / (options.inSampleSize * 2) >= side && options.outHeight / (options.inSampleSize * 2) >= side)
                options.inSampleSize *= 2;
            options.inJustDecodeBounds = false;
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            // decodeFile returns null for an unreadable file, which leaves the image view empty.
            Bitmap bitmap = BitmapFactory.decodeFile(paths.get(position), options);
            imgDisplay.setImageBitmap(bitmap);
            imgDisplay.setVisibility(View.VISIBLE);
        }
        else if(isVideoFile(new File(paths.get(position)))) {
            videoPlayer.setUp(paths.get(position),
                    JZVideoPlayer.SCREEN_WINDOW_NORMAL, "");
            videoPlayer.setVisibility(View.VISIBLE);
        }

        ((ViewPager) container).addView(viewLayout);
        // The page view itself is the key object. destroyItem and isViewFromObject cast it, so the
        // layout root must be a RelativeLayout.
        return viewLayout;
    }

    /**
     * Note: Implementation method for abstract class
     * @param container   view group
     * @param position    position of the item
     * @param object      current object
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView((RelativeLayout) object);
    }

    /**
     * Note: Implementation method for abstract class
     * @param view current view object
     * @param object current object
     * @return status
     */
    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Identity comparison works because instantiateItem returns the same view it adds.
        return view == ((RelativeLayout) object);
    }

}
