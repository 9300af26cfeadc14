/*
 * Plays a list of local videos, or one network stream, full screen through one MediaPlayer drawn
 * onto a resizable SurfaceView, with overlay controls, a five-band equalizer and touch gestures
 * for brightness, volume, seeking and pinch zoom. onCreate calls loadIntentData, which fills
 * videoList from the launch intent and then calls initViews to bind views, create the player and
 * wire the listeners. Playback starts later, when the surface exists: surfaceCreated calls
 * startPlayback for files or playUrl for URLs, and onPrepared starts the player once preparation
 * completes. A scheduler thread posts a message to progressHandler once a second so updateProgress
 * can refresh the labels and bars on the main thread. The player and many views sit in static
 * fields, so the static helpers toggleControls and updatePlayPauseIcon reach them without an
 * instance. Watch positions and the last-played item are kept in PrefUtils under keys suffixed
 * with the playlist index.
 */
package tools.videoplayforiphone.com.Ui.Activityes1;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaScannerConnection;
import android.media.audiofx.Equalizer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.ScaleGestureDetector;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Formatter;
import java.util.IllegalFormatConversionException;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import mobilelocation.videoplayer.xxvideoplayer.R;
import tools.videoplayforiphone.com.Extra1.PrefUtils;
import tools.videoplayforiphone.com.Extra1.ResizeSurfaceView1;
import tools.videoplayforiphone.com.Extra1.UserStatusStore;
import tools.videoplayforiphone.com.Extra1.VideoData;
import tools.videoplayforiphone.com.model.VideoItem;
import tools.videoplayforiphone.com.widgets1.VerticalSeekBar1;

/**
 * The activity is its own listener for the player, the surface holder and the five equalizer bars.
 * It also implements Runnable, and every new Thread(this).start() in the class runs the run method
 * near the end of the class.
 */
public class VideoPlayActivity1 extends Activity implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnSeekCompleteListener, MediaPlayer.OnVideoSizeChangedListener, SurfaceHolder.Callback, SeekBar.OnSeekBarChangeListener, Runnable {
    /**
     * Log tag used for the messages written when a file or URL fails to open.
     */
    private static final String TAG = "CUSTOM_VIDEO_PLAYER";

    /**
     * The views in these static fields are bound in initViews and are read by the static helpers
     * updatePlayPauseIcon, toggleControls and hideControls, which have no instance of their own.
     */
    public static ImageView volumeIcon;
    public static ImageView brightnessIcon;
    private static LinearLayout topControls;
    private static RelativeLayout noVideoLayout;
    public static Activity activity;
    public static TextView forwardText;
    public static RelativeLayout forwardLayout;
    /**
     * Lock flag shared with the static helpers. onCreate resets it to false, the lock and unlock
     * buttons both flip it, and while it is true a single tap no longer toggles the controls and
     * onResume sets up no sensor rotation.
     */
    public static boolean controlsLocked;
    public static ImageView playButton;
    public static ImageView lockButton;
    public static ImageView unlockButton;
    public static LinearLayout equalizerLayout;
    public static LinearLayout bottomControl;
    public static RelativeLayout titleContainer;
    /**
     * Layout params of surfaceView, fetched in startPlayback or playUrl. cycleScaleMode, the
     * fullscreen toggle and pinch zoom write width and height into it before calling setVideoSize,
     * so it is null until one of those playback methods has run; the resizing code sits in try
     * blocks that swallow the resulting exception.
     */
    public static FrameLayout.LayoutParams surfaceLayoutParams;
    /**
     * One Runnable instance, made by createHideControlsTask. Every caller removes it from handler
     * before posting it again, so at most one hide is pending at any time.
     */
    public static Runnable hideControlsTask;
    /**
     * The single player of the activity, created in initViews and released and set to null in
     * onBackPressed and onDestroy. The null checks in updatePlayPauseIcon, the seek helpers and
     * updateProgress exist because of that release.
     */
    public static MediaPlayer mediaPlayer;
    public static RelativeLayout transparentView;
    public static SeekBar brightnessSeek;
    static VerticalSeekBar1 equalizerBand1;
    static VerticalSeekBar1 equalizerBand2;
    static VerticalSeekBar1 equalizerBand3;
    static VerticalSeekBar1 equalizerBand4;
    static VerticalSeekBar1 equalizerBand5;
    public static SeekBar volumeSeek;
    public static SeekBar progressSeek;
    public static SeekBar progressSeekBottom;
    public static ResizeSurfaceView1 surfaceView;
    /**
     * Main-thread handler created with the class; here it carries only the delayed
     * hideControlsTask.
     */
    public static Handler handler = new Handler();

    ProgressBar loadingBar;
    /**
     * Read from the equalizer in initViews; the band bars are always five, whatever this count is.
     */
    short bandCount;
    /**
     * Scratch array the preset spinner fills with the levels of bands 0 to 4 after applying a
     * preset.
     */
    int[] bandLevels;
    /**
     * brightnessMode, volumeMode and seekMode are all true after a release. The first move that
     * picks a kind of drag sets the other two false, so one drag changes only brightness, only
     * volume or only position until the finger lifts.
     */
    boolean brightnessMode;
    UserStatusStore preferences;
    Equalizer equalizer;
    boolean seekMode;
    LinearLayout fullscreenLayout;
    GestureDetector gestureDetector;
    /**
     * Display size in pixels, read once in initViews. screenWidth splits the left brightness half
     * from the right volume half, and screenHeight scales volume drags.
     */
    float screenHeight;
    ImageView backButton;
    TextView titleText;
    boolean volumeMode;
    float screenWidth;
    TextView zoomText;
    private AudioManager audioManager;
    /**
     * Position of the previous touch event; each handled move resets it to the current point, so
     * drag distances are per event, not from where the finger went down.
     */
    private float touchStartX;
    private float touchStartY;
    private OrientationEventListener orientationListener;
    private ScaleGestureDetector scaleDetector;
    private int touchDownX;
    private int touchDownY;
    /**
     * Stays at its default of 0 in this class; the direction tests and tap tests compare pixel
     * distances against it.
     */
    private int touchSlop;
    private String groupPosition;
    private int copyIndex;
    private ImageView moreButton;
    private ImageView rewindButton;
    private ImageView fastForwardButton;
    private ImageView disableVideoButton;
    ImageView fullscreenButton;
    LinearLayout equalizerToggle;
    /**
     * Running pinch zoom factor, starting at 1, which the zoom label shows as 100%.
     */
    double zoomScale = 1;
    FrameLayout mainLayout;
    short maxBandLevel;
    short minBandLevel;
    /**
     * Single-thread scheduler created in initViews and shut down in onDestroy.
     */
    ScheduledExecutorService scheduler;
    ImageView nextButton;
    LinearLayout nextLayout;
    LinearLayout playLayout;
    LinearLayout previousLayout;
    ImageView previousButton;
    FrameLayout parentLayout;
    ImageView ratioButton;
    LinearLayout scaleLayout;
    String playlistIds;
    Spinner presetSpinner;
    SurfaceHolder surfaceHolder;
    TextView currentTimeText;
    TextView currentTimeText2;
    TextView totalTimeText;
    TextView totalTimeText2;
    private FrameLayout backFrame;
    private Uri shareUri;
    /**
     * Brightness change per move event, in the 0 to 255 scale of the system brightness setting
     * written by setBrightness.
     */
    final int stepSize = 10;
    /**
     * Labels of the preset spinner. The spinner position is passed to Equalizer.usePreset as the
     * preset number, so this list order is the preset order 0 to 9.
     */
    String[] presetNames = {"Normal", "Classic", "Dance", "Flat", "Folk", "Heavy Metal", "Hip Hop", "Jazz", "Pop", "Rock"};
    String logTag = "video_view_activity";
    /**
     * Delay in ms used when a user action re-arms the auto-hide; toggleControls posts the hide
     * with a literal 3000 instead.
     */
    public int hideDelay = 3000;
    Type listType = new TypeToken<List<VideoItem>>() {
    }.getType();
    /**
     * Filled in initViews with the same five bars as equalizerBand1 to equalizerBand5.
     */
    private SeekBar[] bandSeeks = new SeekBar[5];
    /**
     * Next step of cycleScaleMode, cycling 0, 1, 2, 3 and back to 0. A step whose try block throws
     * leaves it unchanged, so the same step runs again on the next click.
     */
    int scaleMode = 0;
    public ArrayList<VideoItem> videoList = new ArrayList<>();
    /**
     * Folder index as text, taken from the "group" extra for folder and lastplay launches, and
     * saved by onPause as the last group.
     */
    String groupKey = "0";
    Gson gson = new Gson();
    private boolean isTap = true;
    boolean gestureIdle = true;
    /**
     * When true, the next and previous buttons and playback completion finish the activity instead
     * of moving through the list. onCreate sets it false before initViews reads it.
     */
    boolean finishAfterPlayback = false;
    boolean supported;
    boolean isFullscreen = false;
    boolean isBusy = false;
    private int lastOrientation = -1;
    /**
     * Receives the scheduler's message on the main thread, since the scheduler's own thread may
     * not touch views.
     */
    Handler progressHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            updateProgress();
        }
    };
    /**
     * Index into videoList of the item being played. It is also the suffix of the PrefUtils keys
     * holding that item's saved position, so the same video saved from two different lists uses
     * two different keys.
     */
    int currentIndex = 0;
    ArrayList<String> selectedPaths = new ArrayList<>();
    /**
     * Collects items for the file_selected, group_file_selected and file sources; videoList then
     * refers to this same list.
     */
    ArrayList<VideoItem> selectedVideos = new ArrayList<>();
    /**
     * Value of the "type" extra. It decides how loadIntentData builds the list and whether
     * surfaceCreated uses playUrl or startPlayback.
     */
    String sourceType = null;
    int videoHeight = 0;
    int videoWidth = 0;
    /**
     * Tracks the visibility of backFrame for the disable-video button, starting with the frame
     * hidden.
     */
    private boolean backFrameHidden = true;

    /**
     * Shows the pause icon while the player is playing and the play icon otherwise. With the
     * player already released, it returns and leaves the icon as it was.
     */
    public static void updatePlayPauseIcon() {
        if (mediaPlayer == null)
            return;
        if (mediaPlayer.isPlaying()) {
            playButton.setImageResource(R.drawable.pause);
        } else {
            playButton.setImageResource(R.drawable.play);
        }
    }

    /**
     * Must run before anything posts or removes hideControlsTask; initViews calls it before
     * showControls for that reason.
     */
    public static void createHideControlsTask() {
        hideControlsTask = new Runnable() {
            @Override
            public void run() {
                hideControls();
            }
        };
    }

    /**
     * The task is only pending while the controls are shown, so running the toggle hides them. If
     * the user hid them first, the hide branch of toggleControls already removed the pending task.
     */
    public static void hideControls() {
        toggleControls();
    }

    /**
     * Hides the controls when both the bottom bar and the title are visible, otherwise shows them.
     * Showing cancels any pending hide before posting a new one 3000 ms later, so repeated taps
     * keep only one queued. Hiding cancels the pending hide and posts nothing.
     */
    public static void toggleControls() {
        // Counts as shown only when both are VISIBLE. A drag gesture sets both to INVISIBLE
        // without animation, so the next tap takes the show branch.
        if (bottomControl.getVisibility() == View.VISIBLE && titleContainer.getVisibility() == View.VISIBLE) {
            updatePlayPauseIcon();
            handler.removeCallbacks(hideControlsTask);
            bottomControl.setVisibility(View.GONE);
            // Slides up by the title bar's own height. setFillAfter keeps the views at the end
            // position after the animation, and the same animation object is started on the title,
            // the top controls and the no-video layout so all three move together.
            TranslateAnimation animate = new TranslateAnimation(
                    0,
                    0,
                    0,
                    -titleContainer.getHeight());
            animate.setDuration(500);
            animate.setFillAfter(true);
            titleContainer.startAnimation(animate);
            titleContainer.setVisibility(View.INVISIBLE);
            topControls.startAnimation(animate);
            topControls.setVisibility(View.GONE);
            noVideoLayout.startAnimation(animate);
            noVideoLayout.setVisibility(View.GONE);

        } else {
            updatePlayPauseIcon();
            playButton.setVisibility(View.VISIBLE);
            bottomControl.setVisibility(View.VISIBLE);

            // Slides from one title height above back to the resting place.
            TranslateAnimation animate = new TranslateAnimation(
                    0,
                    0,
                    -titleContainer.getHeight(),
                    0);
            animate.setDuration(500);
            animate.setFillAfter(true);
            titleContainer.startAnimation(animate);
            titleContainer.setVisibility(View.VISIBLE);
            handler.removeCallbacks(hideControlsTask);
            topControls.startAnimation(animate);
            topControls.setVisibility(View.VISIBLE);
            noVideoLayout.startAnimation(animate);
            noVideoLayout.setVisibility(View.VISIBLE);
            // Posted after the removal above, so repeated taps keep only one pending hide, due
            // 3000 ms after the latest tap.
            handler.postDelayed(hideControlsTask, 3000);
        }
    }

    /**
     * Each click applies the current step and advances. Step 0 sets the surface to the video's own
     * pixel size; step 1 fits the video inside the display keeping its aspect ratio; step 2 sets
     * five times the video's size; step 3 sets a 4:3 box built from the shorter side of the
     * display. The scale button icon changes at each step.
     */
    private void cycleScaleMode() {
        switch (scaleMode) {
            case 0:
                try {
                    surfaceLayoutParams.width = mediaPlayer.getVideoWidth();
                    surfaceLayoutParams.height = mediaPlayer.getVideoHeight();
                    surfaceView.setVideoSize(surfaceLayoutParams.width, surfaceLayoutParams.height);
                    surfaceView.invalidate();
                    ratioButton.setImageResource(R.drawable.scale);
                    scaleMode++;
                } catch (Exception e) {

                }
                break;
            case 1:
                try {
                    int width = mediaPlayer.getVideoWidth();
                    int height = mediaPlayer.getVideoHeight();

                    Log.e("TAG", "setVideDisplay: " + width + " ?? " + height);
                    float videoAspectRatio = width / (float) height;
                    DisplayMetrics metrics = new DisplayMetrics();
                    this.getWindowManager().getDefaultDisplay().getMetrics(metrics);
                    int deviceWidth = metrics.widthPixels;
                    int deviceHeight = metrics.heightPixels;
                    float screenAspectRatio = deviceWidth / (float) deviceHeight;
                    int fitWidth;
                    int fitHeight;
                    // When the video is wider than the screen's ratio, the width fills the
                    // display; otherwise the height does. Example: a 1920x1080 video has ratio
                    // 1.778, and on a 1080x2340 portrait display (ratio 0.462) it is wider, so the
                    // fit is 1080 wide and 1080 / 1.778 = 607 high.
                    if (videoAspectRatio > screenAspectRatio) {
                        fitWidth = deviceWidth;
                        fitHeight = (int) (deviceWidth / videoAspectRatio);
                    } else {
                        fitWidth = (int) (deviceHeight * videoAspectRatio);
                        fitHeight = deviceHeight;
                    }
                    surfaceLayoutParams.width = fitWidth;
                    surfaceLayoutParams.height = fitHeight;
                    surfaceView.setVideoSize(surfaceLayoutParams.width, surfaceLayoutParams.height);
                    surfaceView.invalidate();
                    ratioButton.setImageResource(R.drawable.original);
                    scaleMode++;
                } catch (Exception e) {

                }
                break;
            case 2:
                try {
                    surfaceLayoutParams.width = mediaPlayer.getVideoWidth() * 5;
                    surfaceLayoutParams.height = mediaPlayer.getVideoHeight() * 5;
                    surfaceView.setVideoSize(surfaceLayoutParams.width, surfaceLayoutParams.height);
                    surfaceView.invalidate();
                    ratioButton.setImageResource(R.drawable.zoom);
                    scaleMode++;

                } catch (Exception e) {

                }
                break;
            case 3:
                try {
                    DisplayMetrics metrics = getResources().getDisplayMetrics();
                    int boxWidth, boxHeight;
                    // In portrait the box takes the full width and three quarters of it as height,
                    // with integer division first: 1080 / 4 * 3 = 810. In landscape the height is
                    // kept and the width becomes three quarters of it.
                    if (metrics.widthPixels < metrics.heightPixels) {

                        boxWidth = metrics.widthPixels;
                        boxHeight = (metrics.widthPixels / 4 * 3);
                    } else {
                        boxHeight = metrics.heightPixels;
                        boxWidth = (metrics.heightPixels / 4 * 3);
                    }
                    surfaceLayoutParams.width = boxWidth;
                    surfaceLayoutParams.height = boxHeight;
                    surfaceView.setVideoSize(surfaceLayoutParams.width, surfaceLayoutParams.height);
                    surfaceView.invalidate();
                    ratioButton.setImageResource(R.drawable.strach);
                    scaleMode = 0;

                } catch (Exception e) {

                }
                break;
        }
    }

    /**
     * Called by the orientation listener with a bucket from 1 to 4. In fullscreen only buckets 3
     * and 4 request sensor landscape; otherwise only buckets 1 and 2 request sensor portrait;
     * every other case requests nothing. previousOrientation is not read here.
     */
    private void applyOrientation(int mode, int previousOrientation) {
        if (isFullscreen) {
            switch (mode) {
                case 3:
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                    break;
                case 4:
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                    break;
                default:
                    break;
            }
        } else {
            switch (mode) {
                case 1:
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
                    break;
                case 2:
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
                    Log.v("CameraActivity", "Orientation = 270");
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Turns milliseconds into display text with minutes and seconds zero-padded, adding hours only
     * when there is at least one. Example: 65000 ms gives 0 h, 1 min, 5 s, shown as "01:05";
     * 3725000 ms gives 1 h, 2 min, 5 s, shown as "1:02:05". Each call builds a new Formatter in
     * the default locale.
     */
    public static String formatTime(int current) {
        int seconds = current / 1000 % 60;
        int minutes = current / 1000 / 60 % 60;
        int hours = current / 1000 / 3600;

        StringBuilder timeFormatBuilder = new StringBuilder();
        Formatter timeFormatter = new Formatter(timeFormatBuilder, Locale.getDefault());

        timeFormatBuilder.setLength(0);

        String currentTime = "";
        if (hours > 0) {
            currentTime = timeFormatter.format("%d:%02d:%02d", hours, minutes, seconds).toString();
        } else {
            currentTime = timeFormatter.format("%02d:%02d", minutes, seconds).toString();
        }

        return currentTime;
    }

    /**
     * Ignores the drag distance and lowers brightness by stepSize per move event. The change is
     * written only while the result stays above 0: from 15 the value goes to 5, and at 5 it stays
     * because 5 - 10 is not above 0.
     */
    private void decreaseBrightness(float distance) {
        int brightness = getBrightness();

        if (brightness - stepSize > 0) {
            brightness = brightness - stepSize;
            setBrightness(activity.getWindow(), brightness);
            Log.d("touch", "volumeDown: " + brightness);
        }
    }

    /**
     * Raises brightness by stepSize per move event while the result stays at most 255. From 245
     * the value goes to 255; from 250 the next value, 260, is dropped and brightness stays at 250.
     */
    private void increaseBrightness(float distance) {
        int brightness = getBrightness();
        brightness = brightness + stepSize;

        if (brightness <= 255) {
            Log.e("activityheight1234", String.valueOf(brightness));
            setBrightness(activity.getWindow(), brightness);
            Log.d("touch", "volumeUp: " + brightness);
        }
    }

    /**
     * Scales the per-event drag to volume steps as distance / screenHeight * maxVolume * 3,
     * truncated. Example: max 15 and screen height 2000, a 50 px move gives 50 / 2000 * 15 * 3 =
     * 1.125, so one step down. A 10 px move gives 0.225 and no change, so slow drags move volume
     * less than fast ones of the same length. The result is clamped at 0, written to the music
     * stream with no UI flags, and mirrored to volumeSeek and the icon.
     */
    private void decreaseVolume(float distance) {
        int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        int newVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);

        newVolume -= (int) (distance / screenHeight * maxVolume * 3);
        newVolume = Math.max(newVolume, 0);
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, newVolume, 0);
        Log.d("TAG", "volumeUp: " + newVolume);
        if (newVolume == 0) {
            volumeIcon.setImageResource(R.drawable.volume_off);
        } else {
            volumeIcon.setImageResource(R.drawable.volume_on);
        }
        volumeSeek.setProgress(newVolume);
        mediaPlayer.setVolume(newVolume, newVolume);
    }

    /**
     * Same scaling as decreaseVolume in the other direction, clamped at the stream's maximum.
     * volumeSeek is set to the step count, so its value follows the music stream's scale, not a
     * percentage.
     */
    private void increaseVolume(float distance) {
        int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        int newVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);

        newVolume += (int) (distance / screenHeight * maxVolume * 3);
        newVolume = Math.min(newVolume, maxVolume);

        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, newVolume, 0);
        Log.d("TAG", "volumeUp: " + newVolume);
        volumeSeek.setProgress(newVolume);

        if (newVolume == 0) {
            volumeIcon.setImageResource(R.drawable.volume_off);
        } else {
            volumeIcon.setImageResource(R.drawable.volume_on);
        }
        mediaPlayer.setVolume(newVolume, newVolume);
    }

    /**
     * Applies the lock state. Locked shows the unlock button and the transparent overlay, hides
     * the bottom bar and slides the title and top controls away; unlocked hides both and slides
     * the controls back. Unlike toggleControls, the unlocked branch posts no new hide, so the
     * controls stay up until a tap or another action re-arms the timer.
     */
    private void showControls(boolean locked) {
        if (locked) {
            unlockButton.setVisibility(View.VISIBLE);
            transparentView.setVisibility(View.VISIBLE);
            updatePlayPauseIcon();
            bottomControl.setVisibility(View.INVISIBLE);
            TranslateAnimation animate = new TranslateAnimation(
                    0,
                    0,
                    0,
                    -titleContainer.getHeight());
            animate.setDuration(500);
            animate.setFillAfter(true);
            titleContainer.startAnimation(animate);
            titleContainer.setVisibility(View.INVISIBLE);
            handler.removeCallbacks(hideControlsTask);

            topControls.startAnimation(animate);
            topControls.setVisibility(View.GONE);
            noVideoLayout.startAnimation(animate);
            noVideoLayout.setVisibility(View.GONE);


        } else {
            transparentView.setVisibility(View.GONE);
            unlockButton.setVisibility(View.GONE);
            updatePlayPauseIcon();
            playButton.setVisibility(View.VISIBLE);
            bottomControl.setVisibility(View.VISIBLE);
            TranslateAnimation animate = new TranslateAnimation(
                    0,
                    0,
                    -titleContainer.getHeight(),
                    0);
            animate.setDuration(500);
            animate.setFillAfter(true);
            titleContainer.startAnimation(animate);
            titleContainer.setVisibility(View.VISIBLE);
            handler.removeCallbacks(hideControlsTask);

            topControls.startAnimation(animate);
            topControls.setVisibility(View.VISIBLE);
            noVideoLayout.startAnimation(animate);
            noVideoLayout.setVisibility(View.VISIBLE);


        }


    }

    /**
     * Maps the horizontal move to milliseconds as 100 * distance, halved, so each pixel of
     * movement seeks 50 ms. Example: a 40 px move from 60000 ms gives 60000 + 2000 = 62000, shown
     * as "01:02" and seeked to at once; the bottom bar moves with it.
     */
    public void seekForward(float distance) {
        if (mediaPlayer == null) {
            return;
        }
        int currentPosition = mediaPlayer.getCurrentPosition();
        int seek = (int) (100 * distance);
        seek = seek / 2;
        int seekTo = currentPosition + seek;
        forwardText.setText("" + formatTime(seekTo));
        Log.d("TAG", "forward: " + currentPosition + " +  " + seek + " ==== " + seekTo + " ------------- " + distance + " ---- " + mediaPlayer.getDuration());

        progressSeekBottom.setProgress(seekTo);
        mediaPlayer.seekTo(seekTo);
    }

    /**
     * Same 50 ms per pixel going backwards; the computed target goes to the label, the bottom bar
     * and seekTo as it is.
     */
    public void seekBackward(float distance) {
        if (mediaPlayer == null) {
            return;
        }

        int currentPosition = mediaPlayer.getCurrentPosition();
        int seek = (int) (100 * distance);
        seek = seek / 2;
        int seekTo = currentPosition - seek;
        forwardText.setText("" + formatTime(seekTo));
        Log.d("TAG", "forward: "+currentPosition+" +  " +seek+" ==== " +seekTo+" ------------- "+distance);
        progressSeekBottom.setProgress(seekTo);
        mediaPlayer.seekTo(seekTo);
    }

    /**
     * Builds the whole screen: binds views to the fields, creates the player with this activity as
     * its listener, sets up the equalizer and preset spinner, starts the once-a-second progress
     * refresh, applies the starting lock state and wires every button and gesture. loadIntentData
     * calls it once, after videoList is filled; playback itself begins later, from surfaceCreated.
     */
    public void initViews() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Stored statically so the brightness helpers can reach this activity's window through it.
        activity = VideoPlayActivity1.this;
        surfaceView = findViewById(R.id.SurfaceView);
        surfaceHolder = surfaceView.getHolder();
        surfaceHolder.addCallback(this);
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        surfaceHolder.addCallback(this);
        forwardLayout = findViewById(R.id.forward);
        forwardText = findViewById(R.id.forward_text);
        forwardText.setVisibility(View.GONE);
        forwardLayout.setVisibility(View.GONE);
        playButton = findViewById(android.support.design.R.id.start);
        fullscreenButton = findViewById(R.id.fullscreen);
        progressSeek = findViewById(R.id.progress);
        progressSeekBottom = findViewById(R.id.progress1);
        currentTimeText = findViewById(R.id.current);
        totalTimeText = findViewById(R.id.total);
        currentTimeText2 = findViewById(R.id.current1);
        totalTimeText2 = findViewById(R.id.total1);
        bottomControl = findViewById(R.id.bottom_control);
        titleText = findViewById(android.support.design.R.id.title);
        backButton = findViewById(R.id.back);
        parentLayout = findViewById(R.id.parentview);

        titleContainer = findViewById(R.id.title_container);
        lockButton = findViewById(R.id.lock_view);
        unlockButton = findViewById(R.id.ivunlock_view);
        transparentView = findViewById(R.id.rel_transpernt_view);

        previousButton = findViewById(R.id.btn_pre);
        nextButton = findViewById(R.id.btnNext);

        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // Both detectors receive every event passed on by mainLayout's touch listener and by
        // onTouchEvent.
        scaleDetector = new ScaleGestureDetector(getApplicationContext(), new ScaleListener());
        gestureDetector = new GestureDetector(getApplicationContext(), new GestureListener());
        // Read once here, so a later rotation does not update the values used to split and scale
        // drags.
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        screenHeight = getResources().getDisplayMetrics().heightPixels;
        Log.e("TAG", "init: " + screenWidth + " >>> " + screenHeight);
        fullscreenLayout = findViewById(R.id.fullscreeen_layout);
        previousLayout = findViewById(R.id.previous_layout);
        playLayout = findViewById(R.id.play_layout);
        nextLayout = findViewById(R.id.next_layout);
        scaleLayout = findViewById(R.id.scale_layout);
        equalizerToggle = findViewById(R.id.lin_equalizer);
        equalizerLayout = findViewById(R.id.layout_equilizer);

        zoomText = findViewById(R.id.zoom_percentage);
        zoomText.setVisibility(View.GONE);
        // onCreate sets finishAfterPlayback false before this runs, so on a fresh launch the
        // previous and next buttons start enabled with their normal icons.
        if (finishAfterPlayback) {
            previousButton.setEnabled(false);
            nextButton.setEnabled(false);

            previousButton.setImageResource(R.drawable.pre_disable);
            nextButton.setImageResource(R.drawable.next_disable);
        } else {
            previousButton.setEnabled(true);
            nextButton.setEnabled(true);

            previousButton.setImageResource(R.drawable.pre);
            nextButton.setImageResource(R.drawable.next);
        }

        mainLayout = findViewById(R.id.main_layout);
        brightnessIcon = findViewById(R.id.brightness);
        brightnessSeek = findViewById(R.id.broght_seek);
        // The progress, brightness and volume bars have no thumb and a small padding, so they show
        // as plain bars.
        progressSeek.setThumb(null);
        progressSeek.setPadding(5, 5, 5, 5);
        brightnessSeek.setThumb(null);
        brightnessSeek.setPadding(5, 5, 5, 5);
        progressSeekBottom.setThumb(null);
        progressSeekBottom.setPadding(5, 5, 5, 5);

        volumeIcon = findViewById(R.id.volume);
        // Same view as fullscreenLayout, bound a second time: the click listener is set through
        // fullscreenLayout, while toggleControls and showControls animate it through this static
        // field.
        topControls = findViewById(R.id.fullscreeen_layout);
        noVideoLayout = findViewById(R.id.llNoVideo);
        volumeSeek = findViewById(R.id.volume_seek);
        volumeSeek.setThumb(null);
        volumeSeek.setPadding(5, 5, 5, 5);
        presetSpinner = findViewById(R.id.spinnergo);
        equalizerBand1 = findViewById(R.id.equilizer_Band1);
        equalizerBand2 = findViewById(R.id.equilizer_Band2);
        equalizerBand3 = findViewById(R.id.equilizer_Band3);
        equalizerBand4 = findViewById(R.id.equilizer_Band4);
        equalizerBand5 = findViewById(R.id.equilizer_Band5);


        // Created before the equalizer, which attaches to this player's audio session id.
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnErrorListener(this);
        mediaPlayer.setOnInfoListener(this);
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnSeekCompleteListener(this);
        mediaPlayer.setOnVideoSizeChangedListener(this);
        bandLevels = new int[5];
        // Creating the Equalizer can fail on devices without that effect; the exception is
        // swallowed and equalizer stays null.
        try {
            equalizer = new Equalizer(0, mediaPlayer.getAudioSessionId());
        } catch (Exception e) {
        }
        // Where the device can't make one, the bars get no range and no listener.
        if (equalizer != null) {
            // Bar range is maxBandLevel - minBandLevel, so progress 0 stands for the lowest level.
            // Example: a band range of -1200 to 1200 gives max 2400, and level 0 sits at progress
            // 1200.
            equalizer.setEnabled(true);
            bandCount = equalizer.getNumberOfBands();
            minBandLevel = equalizer.getBandLevelRange()[0];
            maxBandLevel = equalizer.getBandLevelRange()[1];
            equalizerBand1.setOnSeekBarChangeListener(this);
            equalizerBand2.setOnSeekBarChangeListener(this);
            equalizerBand3.setOnSeekBarChangeListener(this);
            equalizerBand4.setOnSeekBarChangeListener(this);
            equalizerBand5.setOnSeekBarChangeListener(this);

            equalizerBand1.setMax(maxBandLevel - minBandLevel);
            // All five bars start from band 0's level, as progress level - minBandLevel. Each
            // setProgress fires onProgressChanged, which writes that level back to the matching
            // band.
            equalizerBand1.setProgress(equalizer.getBandLevel((short) 0) - minBandLevel);
            equalizerBand2.setMax(maxBandLevel - minBandLevel);
            equalizerBand2.setProgress(equalizer.getBandLevel((short) 0) - minBandLevel);
            equalizerBand3.setMax(maxBandLevel - minBandLevel);
            equalizerBand3.setProgress(equalizer.getBandLevel((short) 0) - minBandLevel);
            equalizerBand4.setMax(maxBandLevel - minBandLevel);
            equalizerBand4.setProgress(equalizer.getBandLevel((short) 0) - minBandLevel);
            equalizerBand5.setMax(maxBandLevel - minBandLevel);
            equalizerBand5.setProgress(equalizer.getBandLevel((short) 0) - minBandLevel);
        }
        // Filled whether or not the equalizer exists, so the array always holds the five bars.
        bandSeeks[0] = equalizerBand1;
        bandSeeks[1] = equalizerBand2;
        bandSeeks[2] = equalizerBand3;
        bandSeeks[3] = equalizerBand4;
        bandSeeks[4] = equalizerBand5;
        ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<>(getApplicationContext(), R.layout.spinner_item, presetNames);
        spinnerAdapter.setDropDownViewResource(R.layout.spinner_item_dropdown);
        presetSpinner.setAdapter(spinnerAdapter);
        // Applies the chosen preset, reads bands 0 to 4 back into bandLevels and moves the five
        // bars to match. Every setProgress here runs onProgressChanged, which writes the bar's
        // value back to its band. Without an equalizer the selection does nothing.
        presetSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (equalizer == null) {
                    return;
                }

                // The spinner position equals the preset number for all ten entries.
                switch (position) {
                    case 0:
                        equalizer.usePreset((short) 0);
                        break;
                    case 1:
                        equalizer.usePreset((short) 1);
                        break;
                    case 2:
                        equalizer.usePreset((short) 2);
                        break;
                    case 3:
                        equalizer.usePreset((short) 3);
                        break;
                    case 4:
                        equalizer.usePreset((short) 4);
                        break;
                    case 5:
                        equalizer.usePreset((short) 5);
                        break;
                    case 6:
                        equalizer.usePreset((short) 6);
                        break;
                    case 7:
                        equalizer.usePreset((short) 7);
                        break;
                    case 8:
                        equalizer.usePreset((short) 8);
                        break;
                    case 9:
                        equalizer.usePreset((short) 9);
                        break;
                }
                // Only bands 0 to 4 are read, one for each bar.
                for (int i = 0; i < 5; i++) {
                    bandLevels[i] = equalizer.getBandLevel((short) i);
                }


                equalizerBand1.setProgress(bandLevels[0] + 1500);
                equalizerBand2.setProgress(bandLevels[1] + 1500);
                equalizerBand3.setProgress(bandLevels[2] + 1500);
                equalizerBand4.setProgress(bandLevels[3] + 1500);
                equalizerBand5.setProgress(bandLevels[4] + 1500);
                // Each bar is asked to redraw its thumb after the change from code.
                equalizerBand1.refreshThumb();
                equalizerBand2.refreshThumb();
                equalizerBand3.refreshThumb();
                equalizerBand4.refreshThumb();
                equalizerBand5.refreshThumb();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        ratioButton = findViewById(R.id.ratio);
        // First run after 200 ms, then 1000 ms after each run ends. The task only posts a message,
        // so all view work happens on the main thread in updateProgress; onDestroy's shutdownNow
        // ends it.
        scheduler = Executors.newScheduledThreadPool(1);
        // refreshes the time labels and seek bars once a second
        scheduler.scheduleWithFixedDelay(new Runnable() {
            @Override
            public void run() {
                progressHandler.sendMessage(progressHandler.obtainMessage());
            }
        }, 200, 1000, TimeUnit.MILLISECONDS);


        // From Lollipop on, the window draws the status bar background itself, which lets it set
        // the status bar color.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ContextCompat.getColor(getApplicationContext(), R.color.black_de));
        }


        // Both start INVISIBLE so that showControls(false) below slides them in; when locked they
        // stay hidden and the unlock button shows instead.
        bottomControl.setVisibility(View.INVISIBLE);
        titleContainer.setVisibility(View.INVISIBLE);


        // Order matters: the hide task must exist before showControls removes it, and the
        // listeners are wired last, once every view field is bound.
        createHideControlsTask();
        showControls(controlsLocked);
        setupListeners();


        moreButton = findViewById(R.id.ivMore);


        // Opens a translucent, titleless dialog with share, delete and info actions for the item
        // at currentIndex.
        moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                final Dialog moreDialog = new Dialog(VideoPlayActivity1.this, android.R.style.Theme_Translucent);
                moreDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                moreDialog.setContentView(R.layout.dialog_more);
                moreDialog.setCancelable(true);
                ImageView imgBtnShare = moreDialog.findViewById(R.id.vShare);
                imgBtnShare.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Shares the current file as a video stream with a text line built from
                        // the app name and package name.
                        Intent share = new Intent(Intent.ACTION_SEND);
                        share.setType("video/*");
                        share.putExtra(Intent.EXTRA_TEXT,getResources().getString(R.string.app_name)+" Create By : https://play.google.com/store/apps/details?id="+getPackageName());
                        // From Android M on, the file goes out as a FileProvider content URI under
                        // the app's provider authority; older versions pass a plain file URI.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                            shareUri = FileProvider.getUriForFile(VideoPlayActivity1.this, "mobilelocation.videoplayer.xxvideoplayer.provider", new File(videoList.get(currentIndex).path));
                        }else {
                            shareUri = Uri.fromFile(new File(videoList.get(currentIndex).path));
                        }
                        share.putExtra(Intent.EXTRA_STREAM, shareUri);
                        startActivity(Intent.createChooser(share, "Share Video using"));
                        moreDialog.dismiss();
                    }
                });
                ImageView imgDelete = moreDialog.findViewById(R.id.vDelete);
                imgDelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(VideoPlayActivity1.this);
                        alertDialogBuilder
                                .setMessage("Are you sure you want delete this video?")
                                .setPositiveButton("YES", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int id) {

                                        // After confirmation it deletes the file if it exists,
                                        // removes index currentIndex from
                                        // VideoListActivity11.videoList, and asks the media
                                        // scanner to rescan the path so the media store updates,
                                        // then finishes with RESULT_OK.
                                        File file = new File(videoList.get(currentIndex).path);
                                        if (file.exists()) {
                                            file.delete();
                                        }
                                        VideoListActivity11.videoList.remove(currentIndex);
                                        MediaScannerConnection.scanFile(VideoPlayActivity1.this, new String[]{file.getAbsolutePath()}, new String[]{"video/*"}, null);

                                        // closes the player after the video is deleted
                                        VideoPlayActivity1.this.setResult(Activity.RESULT_OK);
                                        VideoPlayActivity1.this.finish();
                                    }
                                })
                                .setNegativeButton("NO", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int id) {
                                        // just close the dialog box and do nothing
                                        dialog.cancel();
                                    }
                                });

                        alertDialogBuilder.show();


                        // The more dialog closes right after the confirmation dialog opens; the
                        // confirmation is a separate window and stays up.
                        moreDialog.dismiss();
                    }
                });
                ImageView imgBtnInfo = moreDialog.findViewById(R.id.vInfo);
                imgBtnInfo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        moreDialog.dismiss();


                        // The info dialog only shows its layout; nothing in it is filled or wired
                        // here.
                        final Dialog infoDialog = new Dialog(VideoPlayActivity1.this, android.R.style.Theme_Translucent);
                        infoDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        infoDialog.setContentView(R.layout.dialog_info);
                        infoDialog.setCancelable(true);
                        infoDialog.show();
                    }
                });
                moreDialog.show();

            }
        });
        rewindButton = findViewById(R.id.btn_back1);
        fastForwardButton = findViewById(R.id.btn_for1);
        disableVideoButton = findViewById(R.id.disVideo);
        backFrame = findViewById(R.id.frmBack);
        rewindButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Steps 5000 ms back, pinned at 0: from 3000 ms it seeks to 0, from 12000 ms to
                // 7000. The label is refreshed right away from getCurrentPosition instead of
                // waiting for the next tick.
                if (mediaPlayer.getCurrentPosition() <= 5000)
                    mediaPlayer.seekTo(0);
                else
                    mediaPlayer.seekTo(mediaPlayer.getCurrentPosition() - 5000);
                currentTimeText.setText(formatTime(mediaPlayer.getCurrentPosition()));

            }
        });
        fastForwardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Steps 5000 ms forward, pinned at the duration: with 4000 ms left it seeks to the
                // end.
                if (mediaPlayer.getCurrentPosition() + 5000 >= mediaPlayer.getDuration())
                    mediaPlayer.seekTo(mediaPlayer.getDuration());
                else
                    mediaPlayer.seekTo(mediaPlayer.getCurrentPosition() + 5000);
                currentTimeText.setText(formatTime(mediaPlayer.getCurrentPosition()));

            }
        });
        // The disable-video button shows or hides backFrame on alternate taps.
        disableVideoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The frame starts hidden, so the first tap shows it.
                if (backFrameHidden) {
                    backFrame.setVisibility(View.VISIBLE);
                    backFrameHidden = false;
                } else {
                    backFrame.setVisibility(View.GONE);
                    backFrameHidden = true;
                }

            }
        });


    }

    /**
     * Shows a dialog titled with the current video, offering to start over or to resume. Start
     * over resets, loads and prepares the file and puts both bars at 0; resume does the same and
     * then seeks to the position saved under "duration" + currentIndex. Neither branch calls
     * start; playback begins in onPrepared. An exception while building the dialog, such as an
     * index outside videoList, is swallowed and no dialog appears.
     */
    private void showResumeDialog() {
        try {

            Log.d(logTag, "intentData: " + currentIndex + "  >>>size " + videoList.size() + "     " + videoList.get(currentIndex).path);
            AlertDialog.Builder builder1 = new AlertDialog.Builder(VideoPlayActivity1.this);
            // With cancelable false, back and outside taps do not dismiss the dialog, so the
            // cancel listener below runs only if the dialog is cancelled from code.
            builder1.setCancelable(false);
            builder1.setTitle(videoList.get(currentIndex).title);
            builder1.setPositiveButton(R.string.start_over, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    try {

                        mediaPlayer.reset();
                        mediaPlayer.setDataSource(videoList.get(currentIndex).path);
                        Log.d(logTag, "intentData: " + currentIndex + "     " + videoList.get(currentIndex).path);
                        mediaPlayer.setDisplay(surfaceHolder);
                        mediaPlayer.prepare();
                    } catch (IOException e) {
                        Log.e("TAG", "intentData:IOException " + e.getMessage());
                        showPlayError();
                        e.printStackTrace();
                    }
                    surfaceView.requestFocus();
                    progressSeek.setProgress(0);
                    progressSeekBottom.setProgress(0);
                    progressSeek.setMax(mediaPlayer.getDuration());
                    progressSeekBottom.setMax(mediaPlayer.getDuration());
                    new Thread(VideoPlayActivity1.this).start();
                    updatePlayPauseIcon();


                }
            });
            builder1.setNegativeButton(R.string.resume, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    try {
                        if (mediaPlayer != null) {
                            mediaPlayer.reset();
                            mediaPlayer.setDataSource(videoList.get(currentIndex).path);
                            mediaPlayer.setDisplay(surfaceHolder);
                            Log.d(logTag, "intentData: " + currentIndex + "     " + videoList.get(currentIndex).path);
                            mediaPlayer.prepare();
                        }
                        surfaceView.requestFocus();
                        // The saved value is the raw position in ms that saveWatchProgress last
                        // stored for this index.
                        progressSeek.setProgress(PrefUtils.getInt(getApplicationContext(), "duration" + currentIndex));
                        progressSeekBottom.setProgress(PrefUtils.getInt(getApplicationContext(), "duration" + currentIndex));
                        mediaPlayer.seekTo(PrefUtils.getInt(getApplicationContext(), "duration" + currentIndex));
                        progressSeek.setMax(mediaPlayer.getDuration());
                        progressSeekBottom.setMax(mediaPlayer.getDuration());
                        new Thread(VideoPlayActivity1.this).start();
                        updatePlayPauseIcon();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }


                }
            });
            // A cancelled resume dialog closes the player.
            builder1.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialogInterface) {
                    Log.e("dialogcancle", "dialogcancle");
                    finish();
                }


            });

            builder1.show();


        } catch (Exception e) {

        }
    }

    /**
     * Runs on the main thread once a second from progressHandler. Only while the player is playing
     * does it copy position and duration into both pairs of time labels and both progress bars and
     * refresh the play icon, so a paused player keeps its last readings on screen.
     */
    private void updateProgress() {
        try {
            if (mediaPlayer != null) {
                if (mediaPlayer.isPlaying()) {


                    try {
                        int currentDuration = mediaPlayer.getCurrentPosition();
                        Log.d(logTag, "mediaPlayerMonitor: " + mediaPlayer.getDuration());
                        currentTimeText.setText(formatTime(mediaPlayer.getCurrentPosition()));
                        totalTimeText.setText(formatTime(mediaPlayer.getDuration()));
                        currentTimeText2.setText(formatTime(mediaPlayer.getCurrentPosition()));
                        totalTimeText2.setText(formatTime(mediaPlayer.getDuration()));
                        progressSeek.setProgress(currentDuration);
                        progressSeekBottom.setProgress(currentDuration);
                        updatePlayPauseIcon();
                    } catch (IllegalFormatConversionException e) {
                    }
                }
            }
        } catch (IllegalFormatConversionException e) {

        }
    }

    /**
     * Wires the buttons, the progress bar and the gesture layers. Most handlers first remove and
     * re-post hideControlsTask with hideDelay, restarting the auto-hide on each interaction.
     */
    public void setupListeners() {
        // The lock and unlock buttons both flip the same flag, so either one toggles the lock
        // state.
        lockButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                controlsLocked = !controlsLocked;
                showControls(controlsLocked);
            }
        });
        unlockButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                controlsLocked = !controlsLocked;
                showControls(controlsLocked);
            }
        });
        // Only the top bar seeks the player; progressSeekBottom is moved from code and has no
        // listener here. A user drag seeks to the progress value in ms and shows the position read
        // just before that seek.
        progressSeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                try {
                    if (mediaPlayer != null) {
                        if (fromUser) {
                            handler.removeCallbacks(hideControlsTask);
                            handler.postDelayed(hideControlsTask, hideDelay);
                            Log.e("progressdvvvddsdsdsdsv", String.valueOf(progress));

                            int totalDuration = mediaPlayer.getDuration();
                            int currentDuration = mediaPlayer.getCurrentPosition();
                            Log.e("musictimeghsufeghh", String.valueOf(totalDuration + "  " + currentDuration));


                            mediaPlayer.seekTo(progress);
                            currentTimeText.setText(formatTime(currentDuration));


                        }
                        // Runs on every change, including the once-a-second setProgress calls from
                        // updateProgress, so the saved position follows playback while the video
                        // plays.
                        saveWatchProgress(currentIndex);
                    }
                } catch (Exception e) {
                    Log.e("seek bar", "" + e);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                handler.removeCallbacks(hideControlsTask);
                handler.postDelayed(hideControlsTask, hideDelay);

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                handler.removeCallbacks(hideControlsTask);
                handler.postDelayed(hideControlsTask, hideDelay);

            }
        });
        fullscreenLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handler.removeCallbacks(hideControlsTask);
                handler.postDelayed(hideControlsTask, hideDelay);

                if (isFullscreen) {
                    // Leaving fullscreen clears the flag, requests sensor portrait and gives the
                    // surface the video's own pixel size.
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
                    isFullscreen = false;
                    fullscreenButton.setImageResource(R.drawable.portrait);
                    try {
                        surfaceLayoutParams.width = mediaPlayer.getVideoWidth();
                        surfaceLayoutParams.height = mediaPlayer.getVideoHeight();
                        surfaceView.setVideoSize(surfaceLayoutParams.width, surfaceLayoutParams.height);
                        surfaceView.invalidate();
                    } catch (Exception e) {

                    }
                } else {
                    // Entering fullscreen fits the video inside the display with the same aspect
                    // calculation as step 1 of cycleScaleMode, using the display metrics read
                    // before the landscape request takes effect.
                    int width = mediaPlayer.getVideoWidth();
                    int height = mediaPlayer.getVideoHeight();


                    Log.e("TAG", "setVideDisplay: " + width + " ?? " + height);
                    float videoAspectRatio = width / (float) height;
                    DisplayMetrics metrics = new DisplayMetrics();
                    VideoPlayActivity1.this.getWindowManager().getDefaultDisplay().getMetrics(metrics);
                    int deviceWidth = metrics.widthPixels;
                    int deviceHeight = metrics.heightPixels;
                    float screenAspectRatio = deviceWidth / (float) deviceHeight;
                    int fitWidth;
                    int fitHeight;
                    if (videoAspectRatio > screenAspectRatio) {
                        fitWidth = deviceWidth;
                        fitHeight = (int) (deviceWidth / videoAspectRatio);
                    } else {
                        fitWidth = (int) (deviceHeight * videoAspectRatio);
                        fitHeight = deviceHeight;
                    }
                    surfaceLayoutParams.width = fitWidth;
                    surfaceLayoutParams.height = fitHeight;
                    surfaceView.setVideoSize(surfaceLayoutParams.width, surfaceLayoutParams.height);
                    surfaceView.invalidate();
                    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                    isFullscreen = true;
                    fullscreenButton.setImageResource(R.drawable.full_screen);
                }
            }
        });
        // The back arrow goes through onBackPressed, so it also saves the position and releases
        // the player.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        nextLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Loads the next item synchronously and starts it. Any exception, including a
                // failed prepare, goes to showPlayError, which tries the item after currentIndex.
                try {
                    handler.removeCallbacks(hideControlsTask);
                    handler.postDelayed(hideControlsTask, hideDelay);

                    if (finishAfterPlayback) {
                        finishAfterPlayback = false;
                        VideoPlayActivity1.this.finish();
                        return;
                    }
                    updatePlayPauseIcon();
                    // Incremented before the range check. Past the last item, or in single-video
                    // mode, the index steps back and the player leaves through onBackPressed.
                    currentIndex++;
                    // Moves on only while the new index is inside the list and single-video mode
                    // is off; the bars restart at 0 with the new duration as their max.
                    if (videoList.size() > currentIndex && !VideoData.singleVideoMode) {
                        mediaPlayer.reset();
                        mediaPlayer.setDataSource(videoList.get(currentIndex).path);
                        mediaPlayer.prepare();
                        mediaPlayer.start();
                        progressSeek.setProgress(0);
                        progressSeek.setMax(mediaPlayer.getDuration());
                        progressSeekBottom.setProgress(0);
                        progressSeekBottom.setMax(mediaPlayer.getDuration());
                        titleText.setText(videoList.get(currentIndex).title);
                        new Thread(VideoPlayActivity1.this).start();

                    } else {
                        currentIndex--;
                        onBackPressed();
                    }

                } catch (Exception e) {
                    showPlayError();
                }
            }
        });
        // Mirrors the next button, going backwards.
        previousLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    handler.removeCallbacks(hideControlsTask);
                    handler.postDelayed(hideControlsTask, hideDelay);

                    if (finishAfterPlayback) {
                        finishAfterPlayback = false;
                        VideoPlayActivity1.this.finish();
                        return;
                    }
                    updatePlayPauseIcon();
                    // Decremented before the check; below 0 it steps back and leaves through
                    // onBackPressed.
                    currentIndex--;
                    // Moves back only while the new index is 0 or more, the list is not empty and
                    // single-video mode is off.
                    if (currentIndex >= 0 && videoList.size() > 0 && !VideoData.singleVideoMode) {
                        mediaPlayer.reset();
                        mediaPlayer.setDataSource(videoList.get(currentIndex).path);
                        mediaPlayer.prepare();
                        mediaPlayer.start();
                        progressSeek.setProgress(0);
                        progressSeek.setMax(mediaPlayer.getDuration());
                        progressSeekBottom.setProgress(0);
                        progressSeekBottom.setMax(mediaPlayer.getDuration());
                        titleText.setText(videoList.get(currentIndex).title);
                        new Thread(VideoPlayActivity1.this).start();

                    } else {
                        currentIndex++;
                        onBackPressed();
                    }
                } catch (Exception e) {
                    // On failure this shows its own dialog. OK and cancel both step one more item
                    // back and, if the index is still 0 or more, prepare that item on the surface
                    // without starting it; onPrepared starts it.
                    AlertDialog.Builder builder1 = new AlertDialog.Builder(VideoPlayActivity1.this);
                    builder1.setTitle(videoList.get(currentIndex).title);
                    builder1.setMessage("This video can't play");
                    builder1.setPositiveButton("ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            try {
                                currentIndex = currentIndex - 1;
                                if (currentIndex >= 0) {
                                    mediaPlayer.reset();
                                    mediaPlayer.setDataSource(videoList.get(currentIndex).path);
                                    Log.d(logTag, "intentData: " + currentIndex + "     " + videoList.get(currentIndex).path);
                                    mediaPlayer.setDisplay(surfaceHolder);
                                    mediaPlayer.prepare();
                                }
                            } catch (IOException e) {
                                e.printStackTrace();

                            }
                            surfaceView.requestFocus();
                            progressSeek.setProgress(0);
                            progressSeekBottom.setProgress(0);
                            progressSeek.setMax(mediaPlayer.getDuration());
                            progressSeekBottom.setMax(mediaPlayer.getDuration());
                            new Thread(VideoPlayActivity1.this).start();
                            updatePlayPauseIcon();

                        }
                    });
                    builder1.setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialogInterface) {
                            Log.e("dialogcancle", "dialogcancle");

                            try {
                                currentIndex = currentIndex - 1;
                                if (currentIndex >= 0) {
                                    mediaPlayer.reset();
                                    mediaPlayer.setDataSource(videoList.get(currentIndex).path);
                                    Log.d(logTag, "intentData: " + currentIndex + "     " + videoList.get(currentIndex).path);
                                    mediaPlayer.setDisplay(surfaceHolder);
                                    mediaPlayer.prepare();
                                }
                            } catch (IOException e) {
                                e.printStackTrace();

                            }
                            surfaceView.requestFocus();
                            progressSeek.setProgress(0);
                            progressSeekBottom.setProgress(0);
                            progressSeek.setMax(mediaPlayer.getDuration());
                            progressSeekBottom.setMax(mediaPlayer.getDuration());
                            new Thread(VideoPlayActivity1.this).start();
                            updatePlayPauseIcon();

                        }
                    });

                    builder1.show();
                }
            }
        });
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handler.removeCallbacks(hideControlsTask);
                handler.postDelayed(hideControlsTask, hideDelay);
                // Toggles between pause and start, then updates the icon to match the new state.
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.pause();
                } else {
                    mediaPlayer.start();
                }
                updatePlayPauseIcon();
            }
        });
        // Each click applies the next size step and re-arms the auto-hide.
        scaleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handler.removeCallbacks(hideControlsTask);
                handler.postDelayed(hideControlsTask, hideDelay);

                Log.d(logTag, "onClick: countdsds  " + VideoPlayActivity1.this.scaleMode);
                cycleScaleMode();
            }
        });
        equalizerToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows or hides the equalizer panel; a confirmed single tap on the video also
                // hides it.
                if (equalizerLayout.getVisibility() == View.VISIBLE) {
                    equalizerLayout.setVisibility(View.GONE);
                } else {
                    equalizerLayout.setVisibility(View.VISIBLE);

                }
            }
        });
        bottomControl.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Consumes every touch on the bottom bar and restarts the auto-hide timer on each
                // event, so controls stay up while the bar is being used.
                handler.removeCallbacks(hideControlsTask);
                handler.postDelayed(hideControlsTask, hideDelay);

                return true;
            }
        });

        // Main gesture handler for the video area. Each event goes to both detectors first; moves
        // are then sorted by the distance since the previous event: vertical moves on the left
        // half change brightness, other vertical moves change volume, and horizontal moves seek.
        // Returning true keeps the rest of the gesture coming to this listener.
        mainLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                gestureDetector.onTouchEvent(event);
                float touchX = event.getX();
                float touchY = event.getY();
                scaleDetector.onTouchEvent(event);

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        touchStartX = touchX;
                        touchStartY = touchY;
                        touchDownX = (int) touchX;
                        touchDownY = (int) touchY;
                        break;
                    case MotionEvent.ACTION_UP:
                        try {


                            // A seek drag mutes the player with setVolume(0, 0), so release
                            // restores full gain before anything else. Release also re-enables all
                            // three drag modes and hides every gesture overlay.
                            mediaPlayer.setVolume(1.0f, 1.0f);
                            brightnessMode = true;
                            volumeMode = true;
                            seekMode = true;
                            gestureIdle = true;
                            zoomText.setVisibility(View.GONE);
                            brightnessIcon.setVisibility(View.GONE);
                            brightnessSeek.setVisibility(View.GONE);
                            volumeIcon.setVisibility(View.GONE);
                            volumeSeek.setVisibility(View.GONE);
                            forwardLayout.setVisibility(View.GONE);
                            forwardText.setVisibility(View.GONE);

                            if (Math.abs(touchX - touchDownX) > touchSlop || Math.abs(touchY - touchDownY) > touchSlop) {
                                isTap = false;
                            }

                            // Clearing the start point ends the drag; the next ACTION_DOWN sets a
                            // fresh one.
                            touchStartX = 0;
                            touchStartY = 0;
                            touchDownX = 0;

                            isTap = true;
                        } catch (Exception e) {
                            VideoPlayActivity1.this.finish();
                        }
                        break;
                    case MotionEvent.ACTION_MOVE:


                        // Measured from the previous event, because touchStartX and touchStartY
                        // move to the current point at the end of each handled move.
                        float distanceX = touchX - touchStartX;
                        float distanceY = touchY - touchStartY;
                        float absDistanceX = Math.abs(distanceX);
                        float absDistanceY = Math.abs(distanceY);
                        boolean moveDirection = false;
                        // With touchSlop at 0: a step of dx 3, dy 8 is vertical and dx 8, dy 3 is
                        // horizontal. A step with no horizontal part, such as dx 0, dy 5, matches
                        // none of the tests and returns before any change.
                        if (absDistanceX > touchSlop && absDistanceY > touchSlop) {
                            // only recognize horizontal major scrolling
                            // and  vertical major scrolling
                            if (absDistanceX < absDistanceY) {
                                moveDirection = true; // vertical
                            } else {
                                moveDirection = false; // horizontal
                            }
                        } else if (absDistanceX < touchSlop && absDistanceY > touchSlop) {
                            // special case for scrolling vertical under 45 degree
                            moveDirection = true;
                        } else if (absDistanceX > touchSlop && absDistanceY < touchSlop) {
                            // special case for scrolling horizontal under 45 degree
                            moveDirection = false;
                        } else {
                            return true;
                        }

                        // Once a drag has picked volume or seek, brightnessMode is false, so the
                        // left half stops changing brightness until release and a vertical drag
                        // there changes volume only if volumeMode is still true.
                        if (moveDirection) {
                            // screen brightness changing
                            if (touchX < (screenWidth / 2) && brightnessMode) {
                                // controller ui
                                if (bottomControl.getVisibility() == View.VISIBLE || titleContainer.getVisibility() == View.VISIBLE) {
                                    updatePlayPauseIcon();
                                    bottomControl.setVisibility(View.INVISIBLE);
                                    titleContainer.setVisibility(View.INVISIBLE);
                                }
                                zoomText.setVisibility(View.GONE);
                                brightnessIcon.setVisibility(View.VISIBLE);
                                brightnessSeek.setVisibility(View.VISIBLE);
                                volumeIcon.setVisibility(View.GONE);
                                volumeSeek.setVisibility(View.GONE);
                                forwardLayout.setVisibility(View.GONE);
                                forwardText.setVisibility(View.GONE);

                                brightnessMode = true;
                                volumeMode = false;
                                seekMode = false;
                                gestureIdle = false;
                                // From Android M on, writing the system brightness needs the
                                // write-settings grant; without it every qualifying move shows the
                                // permission dialog instead.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                    if (!Settings.System.canWrite(getApplicationContext())) {
                                        showWriteSettingsDialog();
                                    } else {
                                        // Downward moves (positive dy) dim the screen and upward
                                        // moves brighten it.
                                        if (distanceY > 0) {
                                            decreaseBrightness(absDistanceY);
                                        } else if (distanceY < 0) {
                                            increaseBrightness(absDistanceY);
                                        }
                                    }
                                } else {
                                    if (distanceY > 0) {
                                        decreaseBrightness(absDistanceY);
                                    } else if (distanceY < 0) {
                                        increaseBrightness(absDistanceY);
                                    }

                                }

                            } else {
                                // Runs for vertical drags on the right half, and on the left half
                                // when brightness is not the active mode.
                                if (volumeMode) {
                                    // controller ui
                                    if (bottomControl.getVisibility() == View.VISIBLE || titleContainer.getVisibility() == View.VISIBLE) {
                                        updatePlayPauseIcon();
                                        bottomControl.setVisibility(View.INVISIBLE);
                                        titleContainer.setVisibility(View.INVISIBLE);
                                    }
                                    zoomText.setVisibility(View.GONE);
                                    volumeIcon.setVisibility(View.VISIBLE);
                                    volumeSeek.setVisibility(View.VISIBLE);
                                    brightnessIcon.setVisibility(View.GONE);
                                    brightnessSeek.setVisibility(View.GONE);
                                    forwardLayout.setVisibility(View.GONE);
                                    forwardText.setVisibility(View.GONE);

                                    brightnessMode = false;
                                    volumeMode = true;
                                    seekMode = false;
                                    // Downward moves lower the volume and upward moves raise it.
                                    gestureIdle = false;

                                    // screen volume changing
                                    if (distanceY > 0) {
                                        decreaseVolume(absDistanceY);
                                    } else if (distanceY < 0) {
                                        increaseVolume(absDistanceY);
                                    }
                                }
                            }
                        } else {
                            // Horizontal drags seek only while seekMode is true, so a drag that
                            // started as brightness or volume does not turn into a seek.
                            if (seekMode) {
                                // controller ui
                                if (bottomControl.getVisibility() == View.VISIBLE || titleContainer.getVisibility() == View.VISIBLE) {
                                    updatePlayPauseIcon();
                                    bottomControl.setVisibility(View.INVISIBLE);
                                    titleContainer.setVisibility(View.INVISIBLE);
                                }
                                zoomText.setVisibility(View.GONE);
                                brightnessIcon.setVisibility(View.GONE);
                                brightnessSeek.setVisibility(View.GONE);
                                volumeIcon.setVisibility(View.GONE);
                                volumeSeek.setVisibility(View.GONE);
                                forwardLayout.setVisibility(View.VISIBLE);
                                forwardText.setVisibility(View.VISIBLE);
                                brightnessMode = false;
                                volumeMode = false;
                                seekMode = true;
                                gestureIdle = false;
                                // Playback is silenced for the length of the seek drag; ACTION_UP
                                // turns it back on.
                                mediaPlayer.setVolume(0, 0);

                                // horizontal scroll - fast forward and backward
                                if (distanceX > 0) {
                                    // forward
                                    seekForward(absDistanceX);
                                } else if (distanceX < 0) {
                                    // backward
                                    seekBackward(absDistanceX);
                                }

                            }
                        }
                        // The current point becomes the start of the next step.
                        touchStartX = touchX;
                        touchStartY = touchY;


                        break;
                }

                return true;
            }
        });
    }

    /**
     * Saves only while the player is playing, so a paused or released player leaves the stored
     * values as they were. The position and duration are split into hours, minutes and seconds and
     * stored with the raw position, all under keys ending in pos. Example: position 3725000 ms
     * gives hour 1, minute 2, second 5. startPlayback compares the split values with the totals to
     * decide whether a video was watched to the end.
     */
    protected void saveWatchProgress(int pos) {
        try {
            Log.v("mediaplayer1234", String.valueOf(surfaceView != null));

            if (mediaPlayer != null && mediaPlayer.isPlaying()) {

                int duration = mediaPlayer.getDuration();
                int position = mediaPlayer.getCurrentPosition();
                int totalHours = duration / 3600000;
                int totalMinutes = duration % 3600000 / 60000;
                int totalSeconds = duration % 60000 / 1000;
                int hours = position / 3600000;
                int minutes = position % 3600000 / 60000;
                int seconds = position % 60000 / 1000;
                Log.e("positionofpre", String.valueOf(pos));
                // The text built here goes only to standard output.
                StringBuilder builder = new StringBuilder().append(" 1 = ").append(pos);
                if (totalHours > 0) {
                    builder.append(String.format("%02d:%02d:%02d/%02d:%02d:%02d", hours, minutes, seconds, totalHours, totalMinutes, totalSeconds));
                } else {
                    builder.append(String.format("%02d:%02d/%02d:%02d", minutes, seconds, totalMinutes, totalSeconds));
                }
                System.out.print(builder.toString());

                PrefUtils.putInt(getApplicationContext(), "hour" + pos, hours);
                PrefUtils.putInt(getApplicationContext(), "minute" + pos, minutes);
                PrefUtils.putInt(getApplicationContext(), "second" + pos, seconds);
                PrefUtils.putInt(getApplicationContext(), "total_hour" + pos, totalHours);
                PrefUtils.putInt(getApplicationContext(), "total_minute" + pos, totalMinutes);
                PrefUtils.putInt(getApplicationContext(), "total_second" + pos, totalSeconds);
                // The raw position in ms is what the resume choice seeks to.
                PrefUtils.putInt(getApplicationContext(), "duration" + pos, mediaPlayer.getCurrentPosition());
            }
        } catch (Exception e) {

        }

    }

    /**
     * Writes value, from 0 to 255, to the system brightness setting, sets this window's brightness
     * to value / 255 (128 gives 0.502), then reads the setting back into brightnessSeek. Writing
     * the system setting needs the write-settings grant on Android M and later.
     */
    void setBrightness(Window window, int value) {
        Settings.System.putInt(
                getContentResolver(),
                Settings.System.SCREEN_BRIGHTNESS,
                value);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.screenBrightness = (float) value / 255;
        window.setAttributes(layoutParams);
        brightnessSeek.setProgress(Settings.System.getInt(getContentResolver(),
                Settings.System.SCREEN_BRIGHTNESS,0));

    }


    /**
     * Builds videoList from the launch extras according to "type": folder takes the serialized
     * list; file_selected and group_file_selected take colon-separated indices into the browse
     * list or into one folder's videos; file copies a passed list; lastplay uses a folder from
     * VideoData; URL wraps one address in a new VideoItem and shows the loading bar. Every path
     * ends in a single call to initViews, so the views are built only after the list is set.
     */
    public void loadIntentData() {
        videoList = new ArrayList<>();
        loadingBar = findViewById(R.id.app_video_loading);
        // "position" becomes the starting index into the list built below.
        currentIndex = getIntent().getExtras().getInt("position");
        sourceType = getIntent().getExtras().getString("type");

        if (sourceType.equalsIgnoreCase("folder") && sourceType != null) {
            groupKey = getIntent().getExtras().getString("group");
            videoList = (ArrayList<VideoItem>) getIntent().getExtras().getSerializable("Data");

        } else if (sourceType.equalsIgnoreCase("file_selected") && sourceType != null) {
            playlistIds = getIntent().getExtras().getString("list");
            // Example: "3:7:9" adds items 3, 7 and 9 of VideoListActivity11.videoList in that
            // order, so currentIndex indexes this new list, not the browse list.
            String[] ids = playlistIds.split(":");

            for (String id : ids) {

                selectedVideos.add(VideoListActivity11.videoList.get(Integer.parseInt(id)));
            }
            videoList.clear();
            videoList = selectedVideos;
        } else if (sourceType.equalsIgnoreCase("group_file_selected") && sourceType != null) {
            playlistIds = getIntent().getExtras().getString("list");
            groupPosition = getIntent().getExtras().getString("pos");

            String[] ids = playlistIds.split(":");

            for (String id : ids) {

                // groupPosition picks the folder, and each id picks a video inside it.
                selectedVideos.add(VideoData.folderList.get(Integer.parseInt(groupPosition)).getVideos().get(Integer.parseInt(id)));
            }
            videoList.clear();
            videoList = selectedVideos;

        } else if (sourceType.equalsIgnoreCase("file") && sourceType != null) {
            groupPosition = getIntent().getExtras().getString("pos");
            ArrayList<VideoItem> folderVideo = (ArrayList<VideoItem>) getIntent().getSerializableExtra("data");
            for (copyIndex = 0; copyIndex < folderVideo.size(); copyIndex++) {
                selectedVideos.add(folderVideo.get(copyIndex));

            }
            videoList.clear();
            videoList = selectedVideos;

        } else if (sourceType.equalsIgnoreCase("lastplay") && sourceType != null) {
            groupKey = getIntent().getExtras().getString("group");
            videoList = new ArrayList<>();
            // videoList refers to the folder's own list object.
            ArrayList<VideoItem> folderList = VideoData.folderList.get(Integer.parseInt(groupKey)).getVideos();
            videoList = folderList;

            // Returns here instead of falling through, so initViews still runs exactly once.
            initViews();
            return;

        } else if (sourceType.equalsIgnoreCase("URL") && sourceType != null) {
            // The address serves as both path and title, so the title bar shows the URL.
            String url = getIntent().getStringExtra("VURL");
            VideoItem videoItem = new VideoItem();
            videoItem.path = url;
            videoItem.title = url;
            videoList = new ArrayList<>();
            videoList.add(videoItem);
            loadingBar.setVisibility(View.VISIBLE);
        }
        initViews();
    }

    /**
     * Shows a "can't play" dialog for the current item. OK and cancel both advance currentIndex by
     * one and, while it is still inside the list, reset the player and prepare that item on the
     * surface; onPrepared then starts it. Past the end nothing new is loaded, but the bars are
     * still reset from the player's current duration.
     */
    public void showPlayError() {
        try {
            AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
            builder1.setTitle(videoList.get(currentIndex).title);
            builder1.setMessage("This video can't play");
            builder1.setPositiveButton("ok", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    try {
                        currentIndex = currentIndex + 1;
                        if (currentIndex < videoList.size()) {
                            mediaPlayer.reset();
                            mediaPlayer.setDataSource(videoList.get(currentIndex).path);
                            Log.d(logTag, "intentData: " + currentIndex + "     " + videoList.get(currentIndex).path);
                            mediaPlayer.setDisplay(surfaceHolder);
                            mediaPlayer.prepare();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();

                    } catch (IndexOutOfBoundsException e) {

                    }
                    surfaceView.requestFocus();
                    progressSeek.setProgress(0);
                    progressSeekBottom.setProgress(0);
                    progressSeek.setMax(mediaPlayer.getDuration());
                    progressSeekBottom.setMax(mediaPlayer.getDuration());
                    new Thread(VideoPlayActivity1.this).start();
                    updatePlayPauseIcon();

                }
            });
            builder1.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialogInterface) {


                    try {
                        currentIndex = currentIndex + 1;
                        if (currentIndex < videoList.size()) {
                            mediaPlayer.reset();
                            mediaPlayer.setDataSource(videoList.get(currentIndex).path);
                            Log.d(logTag, "intentData: " + currentIndex + "     " + videoList.get(currentIndex).path);
                            mediaPlayer.setDisplay(surfaceHolder);
                            mediaPlayer.prepare();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();

                    }
                    surfaceView.requestFocus();
                    progressSeek.setProgress(0);
                    progressSeekBottom.setProgress(0);
                    progressSeek.setMax(mediaPlayer.getDuration());
                    progressSeekBottom.setMax(mediaPlayer.getDuration());
                    new Thread(VideoPlayActivity1.this).start();
                    updatePlayPauseIcon();

                }
            });

            builder1.show();
        } catch (Exception e) {
            Log.e(logTag, "cannotplay: " + e.getMessage());
        }
    }

    /**
     * URL path with no resume prompt. A URL that can't be opened shows the error dialog; the
     * stream prepares off the main thread, and onPrepared starts it.
     */
    public void playUrl() {
        try {
            // Takes the surface's existing layout params so the later resizing code has an object
            // to write into.
            surfaceLayoutParams = (FrameLayout.LayoutParams) surfaceView.getLayoutParams();
            mediaPlayer.stop();
            mediaPlayer.reset();
            Log.d(logTag, "playfunction: " + videoList.get(currentIndex).path);
            mediaPlayer.setDataSource(videoList.get(currentIndex).path);
            // Returns at once; preparation continues in the background and onPrepared hides the
            // loading bar and starts the stream.
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            Log.v(TAG, e.getMessage());
            showPlayError();
        }
    }

    /**
     * Playback path for local files, called from surfaceCreated. It sets the title and takes the
     * surface's layout params, then either prepares at once or asks about resuming. With
     * SHOW_RESUME1 at "0", a video whose saved position equals its saved length is prepared from
     * the start and any other goes through showResumeDialog; any other setting prepares at once
     * with no prompt. Any exception ends in showPlayError.
     */
    void startPlayback() {
        Log.e("TAG", "playfunction: ");
        try {
            titleText.setText(videoList.get(currentIndex).title);
            surfaceLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            surfaceLayoutParams = (FrameLayout.LayoutParams) surfaceView.getLayoutParams();

            if (PrefUtils.getString(getApplicationContext(), "SHOW_RESUME1").equals("0")) {
                // The test compares whole hours, minutes and seconds, not milliseconds, so a
                // position saved within the last second of the video counts as watched to the end.
                Log.e(logTag, "playfunction:== " + PrefUtils.getInt(getApplicationContext(), "second" + currentIndex) + "     " + PrefUtils.getInt(getApplicationContext(), "minute" + currentIndex));

                // a video that was watched to its end starts over; otherwise ask whether to resume
                if (PrefUtils.getInt(getApplicationContext(), "hour" + currentIndex) == PrefUtils.getInt(getApplicationContext(), "total_hour" + currentIndex) && PrefUtils.getInt(getApplicationContext(), "second" + currentIndex) == PrefUtils.getInt(getApplicationContext(), "total_second" + currentIndex) && PrefUtils.getInt(getApplicationContext(), "minute" + currentIndex) == PrefUtils.getInt(getApplicationContext(), "total_minute" + currentIndex)) {

                    try {
                        mediaPlayer.stop();
                        mediaPlayer.reset();
                        Log.d(logTag, "playfunction: " + videoList.get(currentIndex).path);
                        mediaPlayer.setDataSource(videoList.get(currentIndex).path);
                        mediaPlayer.prepare();
                    } catch (Exception e) {
                        Log.e("TAG", "playfunction:Exception " + e.getMessage());
                        Log.v(TAG, e.getMessage());
                        showPlayError();
                    }
                    new Thread(VideoPlayActivity1.this).start();


                } else {
                    showResumeDialog();

                }
            } else {
                mediaPlayer.reset();
                mediaPlayer.setDataSource(videoList.get(currentIndex).path);
                Log.e("TAG", "playfunction:>>>> " + videoList.get(currentIndex).path);
                mediaPlayer.prepare();
            }

            updatePlayPauseIcon();
        } catch (Exception e) {
            showPlayError();
        }
    }

    /**
     * Reads the system brightness, which is 0 when the setting cannot be found because of the
     * default argument, moves brightnessSeek to it and returns it.
     */
    int getBrightness() {
        brightnessSeek.setProgress(Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 0));
        Log.d("getCurrentBrightness: ", String.valueOf(Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 0)));
        return Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 0);
    }

    /**
     * Activity-level handler for touches that no view consumed. It repeats the gesture logic of
     * mainLayout's listener with these differences: brightness is changed without checking the
     * write-settings grant, seek drags do not mute the player, and any step that is not vertical
     * counts as horizontal. On ACTION_UP after movement it does not return and goes on to the
     * gesture code below.
     */
    @Override
    public boolean onTouchEvent(MotionEvent motionevent) {
        this.gestureDetector.onTouchEvent(motionevent);
        float touchX = motionevent.getX();
        float touchY = motionevent.getY();
        scaleDetector.onTouchEvent(motionevent);

        switch (motionevent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchStartX = touchX;
                touchStartY = touchY;
                touchDownX = (int) touchX;
                touchDownY = (int) touchY;
                return true;
            // Release re-enables all three drag modes and hides every gesture overlay, as in
            // mainLayout's listener.
            case MotionEvent.ACTION_UP:
                brightnessMode = true;
                volumeMode = true;
                seekMode = true;
                gestureIdle = true;
                zoomText.setVisibility(View.GONE);
                brightnessIcon.setVisibility(View.GONE);
                brightnessSeek.setVisibility(View.GONE);
                volumeIcon.setVisibility(View.GONE);
                volumeSeek.setVisibility(View.GONE);
                forwardLayout.setVisibility(View.GONE);
                forwardText.setVisibility(View.GONE);

                if (Math.abs(touchX - touchDownX) > touchSlop || Math.abs(touchY - touchDownY) > touchSlop) {
                    isTap = false;
                }

                touchStartX = 0;
                touchStartY = 0;
                touchDownX = 0;
                // A release without movement ends here; the distance code below runs only for
                // moves and for releases after movement.
                if (isTap) {
                    isTap = true;
                    return true;
                }
                isTap = true;
                // a released drag is handled like a move
                break;
            case MotionEvent.ACTION_MOVE:
                break;
            default:
                return true;
        }

        // Measured from the previous handled event, as in mainLayout's listener.
        float distanceX = touchX - touchStartX;
        float distanceY = touchY - touchStartY;
        float absDistanceX = Math.abs(distanceX);
        float absDistanceY = Math.abs(distanceY);
        boolean moveDirection = false;
        if (absDistanceX > touchSlop && absDistanceY > touchSlop) {
            // only recognize horizontal major scrolling
            // and  vertical major scrolling
            if (absDistanceX < absDistanceY) {
                moveDirection = true; // vertical
            } else {
                moveDirection = false; // horizontal
            }
        } else if (absDistanceX < touchSlop && absDistanceY > touchSlop) {
            // special case for scrolling vertical under 45 degree
            moveDirection = true;
        } else {
            moveDirection = false;
        }

        // Vertical steps on the left half change brightness while brightnessMode holds; other
        // vertical steps change volume while volumeMode holds.
        if (moveDirection) {
            // screen brightness changing
            if (touchX < (screenWidth / 2) && brightnessMode) {
                // controller ui
                if (bottomControl.getVisibility() == View.VISIBLE || titleContainer.getVisibility() == View.VISIBLE) {
                    updatePlayPauseIcon();
                    bottomControl.setVisibility(View.INVISIBLE);
                    titleContainer.setVisibility(View.INVISIBLE);
                }
                zoomText.setVisibility(View.GONE);
                brightnessIcon.setVisibility(View.VISIBLE);
                brightnessSeek.setVisibility(View.VISIBLE);
                volumeIcon.setVisibility(View.GONE);
                volumeSeek.setVisibility(View.GONE);
                forwardLayout.setVisibility(View.GONE);
                forwardText.setVisibility(View.GONE);

                brightnessMode = true;
                volumeMode = false;
                seekMode = false;
                gestureIdle = false;

                if (distanceY > 0) {
                    decreaseBrightness(absDistanceY);
                } else if (distanceY < 0) {
                    increaseBrightness(absDistanceY);
                }
            } else {
                if (volumeMode) {
                    // controller ui
                    if (bottomControl.getVisibility() == View.VISIBLE || titleContainer.getVisibility() == View.VISIBLE) {
                        updatePlayPauseIcon();
                        bottomControl.setVisibility(View.INVISIBLE);
                        titleContainer.setVisibility(View.INVISIBLE);
                    }
                    zoomText.setVisibility(View.GONE);
                    volumeIcon.setVisibility(View.VISIBLE);
                    volumeSeek.setVisibility(View.VISIBLE);
                    brightnessIcon.setVisibility(View.GONE);
                    brightnessSeek.setVisibility(View.GONE);
                    forwardLayout.setVisibility(View.GONE);
                    forwardText.setVisibility(View.GONE);

                    brightnessMode = false;
                    volumeMode = true;
                    seekMode = false;
                    gestureIdle = false;

                    // screen volume changing
                    if (distanceY > 0) {
                        decreaseVolume(absDistanceY);
                    } else if (distanceY < 0) {
                        increaseVolume(absDistanceY);
                    }
                }
            }
        } else {
            // Horizontal steps seek while seekMode holds, at 50 ms per pixel through seekForward
            // and seekBackward.
            if (seekMode) {
                // controller ui
                if (bottomControl.getVisibility() == View.VISIBLE || titleContainer.getVisibility() == View.VISIBLE) {
                    updatePlayPauseIcon();
                    bottomControl.setVisibility(View.INVISIBLE);
                    titleContainer.setVisibility(View.INVISIBLE);
                }
                zoomText.setVisibility(View.GONE);
                brightnessIcon.setVisibility(View.GONE);
                brightnessSeek.setVisibility(View.GONE);
                volumeIcon.setVisibility(View.GONE);
                volumeSeek.setVisibility(View.GONE);
                forwardLayout.setVisibility(View.VISIBLE);
                forwardText.setVisibility(View.VISIBLE);
                brightnessMode = false;
                volumeMode = false;
                seekMode = true;
                gestureIdle = false;
                // horizontal scroll - fast forward and backward
                if (distanceX > 0) {
                    // forward
                    seekForward(absDistanceX);
                } else if (distanceX < 0) {
                    // backward
                    seekBackward(absDistanceX);
                }

            }
        }
        // The current point becomes the start of the next step.
        touchStartX = touchX;
        touchStartY = touchY;
        return true;
    }

    /**
     * Called by the player when the video's size is known or changes. A taller-than-wide video
     * requests fixed portrait; otherwise fixed landscape is requested and the screen is marked
     * fullscreen, so the orientation listener then reacts only to landscape buckets. Media without
     * video reports 0x0, which falls into the landscape branch.
     */
    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        if (width < height) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            isFullscreen = true;
            fullscreenButton.setImageResource(R.drawable.full_screen);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }

    /**
     * Asks for a titleless, fullscreen, keep-screen-on window; requestWindowFeature has to come
     * before setContentView. It resets finishAfterPlayback and the static lock so every launch
     * starts unlocked, then hands off to loadIntentData.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_video_play);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        preferences = new UserStatusStore(getApplicationContext());
        supported = preferences.isSupported();
        this.finishAfterPlayback = false;
        VideoPlayActivity1.controlsLocked = false;
        loadIntentData();
    }

    @Override
    protected void onDestroy() {
        // The player may already be null if onBackPressed released it.
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        // Stops the once-a-second task so it no longer posts to progressHandler after the activity
        // is gone.
        if (scheduler != null) {
            scheduler.shutdownNow();
        }
        super.onDestroy();
    }

    /**
     * Runs when a video ends, and also after an error that onError leaves unhandled. It moves to
     * the next item when allowed and plays it at once; at the end of the list or in single-video
     * mode it finishes the activity, leaving currentIndex one past the last item, a case onPause
     * handles.
     */
    @Override
    public void onCompletion(MediaPlayer mp) {
        if (finishAfterPlayback) {
            finishAfterPlayback = false;
            finish();
            return;
        }
        Log.d("TAG", "onCompletion: " + currentIndex);

        currentIndex++;
        // Same range and single-video test as the next button. The finished item's progress is
        // saved under its old index before the player is reset.
        if (videoList.size() > currentIndex && !VideoData.singleVideoMode) {
            try {
                saveWatchProgress(currentIndex - 1);
                mp.reset();
                mp.setDataSource(videoList.get(currentIndex).path);
                mp.prepare();
                mp.start();
                titleText.setText(videoList.get(currentIndex).title);
                surfaceView.requestFocus();
                progressSeek.setProgress(0);
                progressSeek.setMax(mp.getDuration());
                progressSeekBottom.setProgress(0);
                progressSeekBottom.setMax(mp.getDuration());
                titleText.setText(videoList.get(currentIndex).title);
                new Thread(VideoPlayActivity1.this).start();
                Log.e("abcabcabc", currentIndex + "   >>   " + videoList.size());
            } catch (Exception e) {
                Log.e("TAG", "onCompletion:>>> " + e.getMessage());
                showPlayError();
            }
        } else {
            try {
                saveWatchProgress(currentIndex - 1);
            } catch (Exception e) {

            }
            finish();
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        String msg = "";
        // Only server-died and unknown errors are logged; every path returns false, which tells
        // the player the error was not handled, so it goes on to call onCompletion and the list
        // moves on.
        switch (what) {
            case MediaPlayer.MEDIA_ERROR_SERVER_DIED:
                msg = "Media Error, Server Died ";
                break;
            case MediaPlayer.MEDIA_ERROR_UNKNOWN:
                msg = "Media Error, Error Unknown ";
                break;
            default:
                return false;
        }
        Log.v(TAG, msg + extra);
        return false;
    }

    /**
     * Info events are not handled; returning false leaves them to the player.
     */
    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        return false;
    }

    /**
     * Stops the orientation listener and pauses playback, then stores the last-played item (title,
     * folder bucket, index, group key and path) in PrefUtils for the rest of the app. When
     * currentIndex is past the end, as after the final completion, the previous index is stored
     * instead. Exceptions, such as an index of -1, are swallowed.
     */
    @Override
    protected void onPause() {
        if (this.orientationListener != null) {
            this.orientationListener.disable();
        }

        if (mediaPlayer != null) {
            mediaPlayer.pause();
        }
        if (videoList != null) {
            try {
                Log.e("pause", currentIndex + "   == " + videoList.size());

                if (videoList.size() > currentIndex) {
                    PrefUtils.putString(getApplicationContext(), "last_played_video", videoList.get(currentIndex).title);
                    PrefUtils.putString(getApplicationContext(), "last_bucket", videoList.get(currentIndex).bucket);
                    // The bucket name itself is also a key, mapping each folder to the title last
                    // played in it.
                    PrefUtils.putString(getApplicationContext(), videoList.get(currentIndex).bucket, videoList.get(currentIndex).title);
                    PrefUtils.putString(getApplicationContext(), "LAST_POSITON1", String.valueOf(currentIndex));
                    PrefUtils.putString(getApplicationContext(), "LAST_GROUP_POSITON1", String.valueOf(groupKey));
                    PrefUtils.putString(getApplicationContext(), "LAST_VIDEO_PATH1", videoList.get(currentIndex).path);
                } else if (currentIndex>=0) {
                    PrefUtils.putString(getApplicationContext(), "last_played_video", videoList.get(currentIndex - 1).title);
                    PrefUtils.putString(getApplicationContext(), "last_bucket", videoList.get(currentIndex - 1).bucket);
                    PrefUtils.putString(getApplicationContext(), videoList.get(currentIndex - 1).bucket, videoList.get(currentIndex - 1).title);
                    PrefUtils.putString(getApplicationContext(), "LAST_POSITON1", String.valueOf(currentIndex - 1));
                    PrefUtils.putString(getApplicationContext(), "LAST_GROUP_POSITON1", groupKey);
                    PrefUtils.putString(getApplicationContext(), "LAST_VIDEO_PATH1", videoList.get(currentIndex - 1).path);
                }
                // Runs after the saves above, so if this read is out of range the exception goes
                // to the empty catch with the values already stored.
                Log.e(logTag, "onPause:--------------- " + videoList.get(currentIndex).path);
            } catch (Exception e) {

            }
        }
        super.onPause();
    }

    /**
     * Every prepare in this class leads here: it records the video size, sets both bars' max to
     * the duration, replaces the equalizer, hides the loading bar for URL sources and starts
     * playback.
     */
    @Override
    public void onPrepared(MediaPlayer mp) {
        videoWidth = mp.getVideoWidth();
        videoHeight = mp.getVideoHeight();
        progressSeek.setMax(mp.getDuration());
        progressSeekBottom.setMax(mp.getDuration());
        mediaPlayer = mp;
        // Each prepare releases the Equalizer and makes and enables a new one, and the field then
        // points to it, so the spinner and the bars control the most recent one. A device that
        // made none in initViews gets none here.
        if (equalizer != null) {
            equalizer.release();
            equalizer = new Equalizer(0, mediaPlayer.getAudioSessionId());
            equalizer.setEnabled(true);
        }
        if (sourceType.equalsIgnoreCase("URL")) {
            loadingBar.setVisibility(View.GONE);
        }
        surfaceView.requestFocus();
        mp.start();
    }

    @Override
    public void onSeekComplete(MediaPlayer mp) {
    }

    @Override
    protected void onResume() {

        // The holder callback is registered again on every resume; when the surface is recreated,
        // surfaceCreated restarts playback through startPlayback or playUrl.
        surfaceView = findViewById(R.id.SurfaceView);
        surfaceHolder = surfaceView.getHolder();
        surfaceHolder.addCallback(this);
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        surfaceHolder.addCallback(this);

        // Sensor rotation is set up only when the controls are unlocked and AUTO_ROTATED1 is "0".
        // The listener is created once per instance and enabled only if the device can report
        // orientation.
        if (!controlsLocked && PrefUtils.getString(this.getApplicationContext(), "AUTO_ROTATED1").equals("0")) {
            if (this.orientationListener == null) {
                this.orientationListener = new OrientationEventListener(this, SensorManager.SENSOR_DELAY_NORMAL) {
                    @Override
                    public void onOrientationChanged(int deviceOrientation) {
                        int previousOrientation = VideoPlayActivity1.this.lastOrientation;
                        // Maps degrees to buckets: 45 to 134 gives 4, 135 to 224 gives 2, 225 to
                        // 314 gives 3, and everything else gives 1, including -1, which the
                        // listener reports when the device lies flat. Example: 90 degrees gives
                        // bucket 4.
                        if (deviceOrientation < 315 && deviceOrientation >= 45) {
                            if (deviceOrientation < 315 && deviceOrientation >= 225) {
                                VideoPlayActivity1.this.lastOrientation = 3;
                            } else if (deviceOrientation < 225 && deviceOrientation >= 135) {
                                VideoPlayActivity1.this.lastOrientation = 2;
                            } else {
                                VideoPlayActivity1.this.lastOrientation = 4;
                            }
                        } else {
                            VideoPlayActivity1.this.lastOrientation = 1;
                        }

                        // applyOrientation runs only when the bucket changes, not for every sensor
                        // reading.
                        if (previousOrientation != VideoPlayActivity1.this.lastOrientation) {
                            VideoPlayActivity1.this.applyOrientation(VideoPlayActivity1.this.lastOrientation, previousOrientation);
                        }

                    }
                };
            }

            // Devices that cannot report orientation never enable the listener, so the requested
            // orientation changes only through the other code paths.
            if (this.orientationListener.canDetectOrientation()) {
                this.orientationListener.enable();
            }

        }
        super.onResume();
    }

    /**
     * Empty body, so every thread started with this activity as its Runnable ends at once.
     */
    @Override
    public void run() {
    }

    /**
     * Pinch zoom: multiplies a working size, taken from the surface when the pinch starts, by each
     * step's scale factor, resizes the surface to it and shows the running zoom as a percentage.
     */
    private class ScaleListener implements ScaleGestureDetector.OnScaleGestureListener {
        /**
         * Working size in pixels, set from the surface in onScaleBegin and updated on each step.
         */
        private int viewHeight;
        private int viewWidth;

        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            // Turning all three drag modes off stops brightness, volume and seek changes for the
            // rest of this touch, until ACTION_UP turns them back on.
            brightnessMode = false;
            volumeMode = false;
            seekMode = false;
            gestureIdle = true;
            brightnessIcon.setVisibility(View.GONE);
            brightnessSeek.setVisibility(View.GONE);
            volumeIcon.setVisibility(View.GONE);
            volumeSeek.setVisibility(View.GONE);
            forwardLayout.setVisibility(View.GONE);
            forwardText.setVisibility(View.GONE);
            zoomText.setVisibility(View.VISIBLE);
            viewWidth = surfaceView.getWidth();
            viewHeight = surfaceView.getHeight();
            Log.d("onScaleBegin", "scale=" + detector.getScaleFactor()
                    + ", w=" + viewWidth
                    + ", h=" + viewHeight);
            return true;
        }

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            try {
                brightnessMode = false;
                volumeMode = false;
                seekMode = false;
                gestureIdle = true;
                brightnessIcon.setVisibility(View.GONE);
                brightnessSeek.setVisibility(View.GONE);
                volumeIcon.setVisibility(View.GONE);
                volumeSeek.setVisibility(View.GONE);
                forwardLayout.setVisibility(View.GONE);
                forwardText.setVisibility(View.GONE);
                zoomText.setVisibility(View.VISIBLE);

                // Multiplying an int by a float truncates at each step: 1080 * 1.02 = 1101.6
                // becomes 1101.
                viewWidth *= detector.getScaleFactor();
                viewHeight *= detector.getScaleFactor();
                // Below 300 px wide the working size snaps back to the surface's current size and
                // nothing is applied; at 10000 px or more nothing is applied either, so the
                // applied width stays between those bounds.
                if (viewWidth < 300) {
                    viewWidth = surfaceView.getWidth();
                    viewHeight = surfaceView.getHeight();
                } else if (viewWidth < 10000) {
                    surfaceView.setVideoSize(viewWidth, viewHeight);
                    surfaceLayoutParams.height = viewHeight;
                    surfaceLayoutParams.width = viewWidth;
                    surfaceView.invalidate();
                    // Example: two steps of 1.1 and 1.2 give a zoom of 1.32, shown as "132%". The
                    // zoom is clamped to 0.1 to 8 and is not reset between pinches.
                    zoomScale *= detector.getScaleFactor();
                    // zoomScale is the zoom since the first pinch, kept within 0.1 to 8; 1.05 reads
                    // "105%".
                    zoomScale = Math.max(0.1, Math.min(zoomScale, 8.0));
                    zoomText.setText("" + (Math.round(zoomScale * 100)) + "%");
                }
            } catch (Exception e) {

            }

            return true;
        }

        @Override
        public void onScaleEnd(ScaleGestureDetector detector) {
            Log.d("onScaleEnd", "scale=" + detector.getScaleFactor()
                    + ", w=" + viewWidth
                    + ", h=" + viewHeight);

        }
    }

    /**
     * Only single taps act here. onDown returns true so the detector keeps tracking the gesture,
     * and a double tap is consumed with no effect.
     */
    private class GestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            return true;
        }

        @Override
        public boolean onDown(MotionEvent event) {
            return true;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {


            return super.onSingleTapUp(e);
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            // A confirmed single tap, reported once the double-tap window has passed, toggles the
            // controls unless they are locked, and closes the equalizer panel if it is open.
            if (!controlsLocked) {
                toggleControls();
            }
            if (equalizerLayout.getVisibility() == View.VISIBLE) {
                equalizerLayout.setVisibility(View.GONE);
            }

            Log.d(logTag, "onSingleTapConfirmed: ");
            return super.onSingleTapConfirmed(e);
        }


    }

    /**
     * Non-cancellable prompt whose OK opens the system page where this package can be granted
     * write-settings, which setBrightness needs. There is no cancel button, so OK is the only way
     * out.
     */
    private void showWriteSettingsDialog() {
        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(VideoPlayActivity1.this);
        builder.setTitle("Important!");
        builder.setCancelable(false);

        builder.setMessage("Need write setting permission to set screen brightnes, screen rotation, sound profile in video plyer & cutter");
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS, Uri.parse("package:" + getPackageName()));
                intent.setData(Uri.parse("package:" + getPackageName()));
                startActivity(intent);
            }
        });
        builder.show();
    }

    /**
     * Shared listener for the five equalizer bars; the other bars have their own listeners. It
     * turns progress back into a level as minBandLevel + progress, the inverse of the level -
     * minBandLevel used when the bars were filled: with a minimum of -1200, progress 1500 gives
     * level 300. fromUser is not checked, so changes made from code also reach the equalizer.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        switch (seekBar.getId()) {
            case R.id.equilizer_Band1:
                equalizer.setBandLevel((short) 0, (short) (minBandLevel + progress));
                break;
            case R.id.equilizer_Band2:
                equalizer.setBandLevel((short) 1, (short) (minBandLevel + progress));
                break;
            case R.id.equilizer_Band3:
                equalizer.setBandLevel((short) 2, (short) (minBandLevel + progress));
                break;
            case R.id.equilizer_Band4:
                equalizer.setBandLevel((short) 3, (short) (minBandLevel + progress));
                break;
            case R.id.equilizer_Band5:
                equalizer.setBandLevel((short) 4, (short) (minBandLevel + progress));
                break;
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    /**
     * Saves the current position, releases the player and returns RESULT_OK, requesting portrait
     * and clearing fullscreen before leaving. The player field is null afterwards, so a later
     * surfaceCreated finishes the activity instead of playing.
     */
    @Override
    public void onBackPressed() {
        setResult(Activity.RESULT_OK);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        Log.d("TAG", "intentData_12: " + currentIndex);
        saveWatchProgress(currentIndex);
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        super.onBackPressed();
    }

    /**
     * The player can draw only once a surface exists, so playback starts here: the display is
     * attached and the holder kept, then URL sources go to playUrl and all others to
     * startPlayback. With no player, as after onBackPressed released it, the activity finishes.
     */
    @Override
    public void surfaceCreated(SurfaceHolder sh) {
        Log.e("TAG:", "surfaceCreated: ");
        if (mediaPlayer != null) {
            mediaPlayer.setDisplay(sh);
            this.surfaceHolder = sh;
            if (sourceType.equalsIgnoreCase("URL")) {
                playUrl();
            } else {
                startPlayback();
            }
        } else finish();
    }

    /**
     * Size and format changes of the surface are ignored; resizing is done through
     * surfaceLayoutParams and setVideoSize.
     */
    @Override
    public void surfaceChanged(SurfaceHolder surfaceholder, int i, int j, int k) {

    }

    /**
     * Nothing is done when the surface goes away; playback is paused in onPause.
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceholder) {


    }
}
