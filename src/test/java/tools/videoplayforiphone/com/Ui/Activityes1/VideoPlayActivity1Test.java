/*
 * Drives the video player screen end to end under Robolectric. Each test builds the activity from
 * an Intent like the callers' and fires the surface callbacks by hand. It then advances the main
 * looper's clock so that playback, completions and timed UI work happen. Finally it checks the
 * views, preferences, the static media player and any started activities. Every registered file
 * plays for one minute, and tearDown closes the activity and empties the static lists so that no
 * state carries into the next test.
 */
package tools.videoplayforiphone.com.Ui.Activityes1;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.audiofx.Equalizer;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;


import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import mobilelocation.videoplayer.xxvideoplayer.R;
import tools.videoplayforiphone.com.Extra1.PrefUtils;
import tools.videoplayforiphone.com.Extra1.VideoData;
import tools.videoplayforiphone.com.model.VideoItem;

@RunWith(RobolectricTestRunner.class)
public class VideoPlayActivity1Test {
    /**
     * One minute in ms, the length given to every test video; completion tests advance the looper
     * by it once per video.
     */
    private static final int DURATION = 60000;
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Non-null only while an activity is open; launch and tearDown close the previous one first,
     * so two activities are never open at once.
     */
    private ActivityController<VideoPlayActivity1> controller;
    private VideoPlayActivity1 activity;

    @After
    public void tearDown() {
        // The static fields below outlive a single test, so they are reset after every one.
        close();
        VideoData.singleVideoMode = false;
        VideoData.folderList.clear();
        VideoListActivity11.videoList.clear();
    }

    private void close() {
        if (controller != null) {
            controller.close();
            controller = null;
        }
    }

    /** A video file in external storage that the media player stand-in plays for a minute. */
    private static VideoItem video(String name) {
        File file = new File(Environment.getExternalStorageDirectory(), name);
        try {
            // An empty file is enough here, because only its path and existence matter; an already
            // existing file is simply reused.
            file.createNewFile();
        } catch (IOException e) {
            // An unexpected I/O failure fails the test at once.
            throw new AssertionError(e);
        }
        VideoItem item = new VideoItem();
        item.path = file.getPath();
        item.title = name;
        item.bucket = "Movies";
        // Registers the path with Robolectric's media player as 60000 ms long, prepared with no
        // delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(item.path), new ShadowMediaPlayer.MediaInfo(DURATION, 0));
        return item;
    }

    private static ArrayList<VideoItem> videos(String... names) {
        ArrayList<VideoItem> list = new ArrayList<>();
        for (String name : names) {
            list.add(video(name));
        }
        return list;
    }

    private static Intent intent(String type, int position) {
        // No action or data is set; each test adds the extras its type reads, such as "data" for
        // file, "Data" and "group" for folder, or "list" for the selected types.
        return new Intent().putExtra("type", type).putExtra("position", position);
    }

    /** Starts the player as a caller does, and creates its surface as Android does. */
    private void start(Intent intent) {
        launch(intent);
        showSurface();
    }

    private void launch(Intent intent) {
        close();
        // setup() takes the activity through create, start, post-create and resume and makes the
        // window visible, but it creates no surface.
        controller = Robolectric.buildActivity(VideoPlayActivity1.class, intent).setup();
        activity = controller.get();
    }

    private void showSurface() {
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((SurfaceView) activity.findViewById(R.id.SurfaceView)).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        // idle runs only work that is due now and does not move the clock, so playback time stays
        // where it was.
        shadowOf(getMainLooper()).idle();
    }

    private void startFiles(int position, String... names) {
        // Files are created, registered and passed in order, so position is an index into names.
        start(intent("file", position).putExtra("data", videos(names)));
    }

    private <T extends View> T view(int id) {
        return activity.findViewById(id);
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    private int icon(int id) {
        // Tells icons apart by the drawable resource that the ImageView's current image was
        // created from.
        return shadowOf(((ImageView) view(id)).getDrawable()).getCreatedFromResId();
    }

    private void click(int id) {
        view(id).performClick();
        shadowOf(getMainLooper()).idle();
    }

    private static void play(long ms) {
        // Moves the main looper's clock forward and runs everything that falls due on the way,
        // such as playback progress, completions and delayed hides.
        ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
    }

    private static void assertPlays(String name) {
        File file = new File(Environment.getExternalStorageDirectory(), name);
        // The path is rebuilt the same way video() built it, so it matches only the file of that
        // name.
        assertEquals(DataSource.toDataSource(file.getPath()), shadowOf(VideoPlayActivity1.mediaPlayer).getDataSource());
        assertTrue(playing());
    }

    private static boolean playing() {
        // The player is a static field that is null once released, which reads as not playing.
        return VideoPlayActivity1.mediaPlayer != null && VideoPlayActivity1.mediaPlayer.isPlaying();
    }

    private static int position() {
        return VideoPlayActivity1.mediaPlayer.getCurrentPosition();
    }

    private void touch(View target, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Pointer count 1 and meta state 0; the event is recycled after dispatch because obtain
        // takes it from a shared pool.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        target.dispatchTouchEvent(event);
        event.recycle();
    }

    /** A tap on the video area, seen through the double-tap timeout. */
    private void tap() {
        View main = view(R.id.main_layout);
        // Touch points assume Robolectric's default 320-pixel-wide screen: x 160 is the middle,
        // and the drags below use x 40 for the left half and x 280 for the right.
        touch(main, MotionEvent.ACTION_DOWN, 160, 200);
        touch(main, MotionEvent.ACTION_UP, 160, 200);
        // Ten ms past the timeout, so that work scheduled right at it has surely run.
        play(ViewConfiguration.getDoubleTapTimeout() + 10);
    }

    /** One finger from (x, y) to (x + dx, y + dy) in one move, without lifting it. */
    private void drag(float x, float y, float dx, float dy) {
        View main = view(R.id.main_layout);
        touch(main, MotionEvent.ACTION_DOWN, x, y);
        // No ACTION_UP follows, so the gesture stays open and later MOVE events continue it from
        // the same down point.
        touch(main, MotionEvent.ACTION_MOVE, x + dx, y + dy);
    }

    @Test
    public void folderTypePlaysTheChosenVideoWithItsTitle() {
        // The folder type reads its list from "Data" with a capital D, and the title shown is the
        // item at position 1.
        start(intent("folder", 1).putExtra("Data", videos("a.mp4", "b.mp4")).putExtra("group", "0"));
        assertEquals("b.mp4", text(R.id.title));
        assertPlays("b.mp4");
    }

    @Test
    public void fileTypePlaysTheChosenVideo() {
        startFiles(2, "a.mp4", "b.mp4", "c.mp4");
        assertEquals("c.mp4", text(R.id.title));
        assertPlays("c.mp4");
    }

    @Test
    public void fileSelectedTypePlaysTheListScreensVideosByIndex() {
        VideoListActivity11.videoList.addAll(videos("a.mp4", "b.mp4", "c.mp4", "d.mp4"));
        // "3:1" lists indexes into the list screen's videos: position 0 picks index 3, d.mp4, and
        // next moves to position 1, index 1, b.mp4.
        start(intent("file_selected", 0).putExtra("list", "3:1"));
        assertEquals("d.mp4", text(R.id.title));
        click(R.id.next_layout);
        assertEquals("b.mp4", text(R.id.title));
        assertPlays("b.mp4");
    }

    @Test
    public void groupFileSelectedTypePlaysTheFoldersVideosByIndex() {
        VideoData.folderList.add(new VideoData(videos("x.mp4")));
        VideoData.folderList.add(new VideoData(videos("a.mp4", "b.mp4", "c.mp4")));
        // "pos" picks folder 1 and "list" indexes inside it: position 1 of "2:0" is index 0, so
        // a.mp4 plays.
        start(intent("group_file_selected", 1).putExtra("pos", "1").putExtra("list", "2:0"));
        assertEquals("a.mp4", text(R.id.title));
        assertPlays("a.mp4");
    }

    @Test
    public void lastplayTypePlaysFromTheFolderByGroup() {
        VideoData.folderList.add(new VideoData(videos("x.mp4")));
        VideoData.folderList.add(new VideoData(videos("a.mp4", "b.mp4")));
        // Group "1" picks the second folder, and position 1 in it is b.mp4.
        start(intent("lastplay", 1).putExtra("group", "1"));
        assertEquals("b.mp4", text(R.id.title));
        assertTrue(playing());
    }

    @Test
    public void urlTypeShowsTheLoadingBarUntilPreparedThenPlays() {
        String url = "http://localhost/clip.mp4";
        // The second MediaInfo argument is a 3000 ms preparation delay, so the stream stays
        // unprepared until the looper clock has moved that far.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(DURATION, 3000));
        // Launched without showSurface, so the loading bar can be checked before any surface
        // exists.
        launch(intent("URL", 0).putExtra("VURL", url));
        assertEquals(View.VISIBLE, view(R.id.app_video_loading).getVisibility());
        long before = SystemClock.uptimeMillis();
        showSurface();
        // The stream prepares while the main thread goes on.
        assertEquals(before, SystemClock.uptimeMillis());
        assertEquals(View.VISIBLE, view(R.id.app_video_loading).getVisibility());
        assertFalse(playing());
        // Exactly the preparation delay.
        play(3000);
        assertEquals(View.GONE, view(R.id.app_video_loading).getVisibility());
        assertEquals(DataSource.toDataSource(url), shadowOf(VideoPlayActivity1.mediaPlayer).getDataSource());
        assertTrue(playing());
        click(R.id.fullscreeen_layout);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, activity.getRequestedOrientation());
        int screenHeight = activity.getResources().getDisplayMetrics().heightPixels;
        // In fullscreen the surface is expected to fill the screen's height.
        assertEquals(screenHeight, view(R.id.SurfaceView).getLayoutParams().height);
    }

    @Test
    public void labelsBarsAndSavedProgressTickOnceASecondWhilePlaying() throws InterruptedException {
        startFiles(0, "a.mp4");
        // Advances playback to 3000 ms by the looper's clock.
        play(3000);
        // The once-a-second updates run on the activity's scheduler, which keeps real time. A real
        // 2.1 s sleep lets at least two ticks post their work, which idle then runs.
        Thread.sleep(2100);
        shadowOf(getMainLooper()).idle();
        assertEquals("00:03", text(R.id.current));
        assertEquals("00:03", text(R.id.current1));
        assertEquals("01:00", text(R.id.total));
        assertEquals("01:00", text(R.id.total1));
        // Robolectric may run a frame, 15 ms, after the last tick.
        int progress = ((SeekBar) view(R.id.progress)).getProgress();
        assertEquals(position(), progress, 100);
        assertEquals(progress, ((SeekBar) view(R.id.progress1)).getProgress());
        // The saved keys end in list index 0. 3000 ms gives second 3, duration0 holds the same ms
        // as the bars, and the 60000 ms length gives total minute 1.
        assertEquals(progress, PrefUtils.getInt(app, "duration0"));
        assertEquals(3, PrefUtils.getInt(app, "second0"));
        assertEquals(1, PrefUtils.getInt(app, "total_minute0"));
        close();
        // Closing the activity must shut the scheduler down, so that no tick outlives the screen.
        assertTrue(activity.scheduler.isShutdown());
    }

    /** Saves a position of 0:20 of a minute, as saveWatchProgress does for list index 0. */
    private void savePartWatched() {
        PrefUtils.putInt(app, "second0", 20);
        PrefUtils.putInt(app, "total_minute0", 1);
        PrefUtils.putInt(app, "duration0", 20000);
    }

    @Test
    public void partWatchedVideoAsksAndResumeSeeksToTheSavedPosition() {
        savePartWatched();
        startFiles(0, "a.mp4");
        // A saved 0:20 of 1:00 counts as part watched, so the player asks before it plays.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Start over", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        assertEquals("Resume", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        // Resume is the negative button, not the positive one.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(getMainLooper()).idle();
        // Within 100 ms of the saved duration0 of 20000.
        assertEquals(20000, position(), 100);
        assertPlays("a.mp4");
    }

    @Test
    public void startOverPlaysFromTheBeginning() {
        savePartWatched();
        startFiles(0, "a.mp4");
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals(0, position(), 100);
        assertPlays("a.mp4");
    }

    @Test
    public void onlyAVideoSavedAtItsFullLengthCountsAsFinished() {
        // minute0 1 against total_minute0 1 means the video was saved at its full length, so no
        // question is asked and playback starts.
        PrefUtils.putInt(app, "minute0", 1);
        PrefUtils.putInt(app, "total_minute0", 1);
        startFiles(0, "a.mp4");
        // Robolectric clears the latest dialog between tests, so null here means that none was
        // shown for this start.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertPlays("a.mp4");

        PrefUtils.putInt(app, "minute0", 0);
        // Now saved at 0:59 of 1:00: one second short still counts as part watched, so the dialog
        // shows and nothing plays until it is answered.
        PrefUtils.putInt(app, "second0", 59);
        startFiles(0, "a.mp4");
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertFalse(playing());
    }

    @Test
    public void onPauseStoresTheLastPlayedVideoAlsoAfterTheListHasPlayedOut() {
        ArrayList<VideoItem> list = videos("a.mp4", "b.mp4");
        // Group "4" is what pause stores under LAST_GROUP_POSITON1.
        start(intent("folder", 0).putExtra("Data", list).putExtra("group", "4"));
        controller.pause();
        assertEquals("a.mp4", PrefUtils.getString(app, "last_played_video"));
        assertEquals("Movies", PrefUtils.getString(app, "last_bucket"));
        assertEquals("a.mp4", PrefUtils.getString(app, "Movies"));
        assertEquals("4", PrefUtils.getString(app, "LAST_GROUP_POSITON1"));
        assertEquals(list.get(0).path, PrefUtils.getString(app, "LAST_VIDEO_PATH1"));
        controller.resume();
        // After the pause and resume the player is not playing, so the start button, a toggle,
        // gets it going again. a.mp4's minute then completes into b.mp4, and b.mp4's minute ends
        // the list.
        click(R.id.start);
        play(DURATION);
        play(DURATION);
        assertTrue(activity.isFinishing());
        controller.pause();
        assertEquals("b.mp4", PrefUtils.getString(app, "last_played_video"));
        // Pause still stores the last video played, b.mp4 at index 1, after the screen has begun
        // finishing.
        assertEquals("1", PrefUtils.getString(app, "LAST_POSITON1"));
        assertEquals(list.get(1).path, PrefUtils.getString(app, "LAST_VIDEO_PATH1"));
    }

    @Test
    public void playButtonPausesAndResumesWithItsIcon() {
        startFiles(0, "a.mp4");
        click(R.id.start);
        assertFalse(playing());
        // The icon shows play while paused and pause while playing.
        assertEquals(R.drawable.play, icon(R.id.start));
        click(R.id.start);
        assertTrue(playing());
        assertEquals(R.drawable.pause, icon(R.id.start));
    }

    @Test
    public void nextAndPreviousMoveThroughTheListAndLeavePastEitherEnd() {
        // Starting at index 1 of three, next goes to 2 and two previous clicks go back to 0. A
        // third previous goes past the start and finishes the screen with RESULT_OK.
        startFiles(1, "a.mp4", "b.mp4", "c.mp4");
        click(R.id.next_layout);
        assertEquals("c.mp4", text(R.id.title));
        assertPlays("c.mp4");
        click(R.id.previous_layout);
        click(R.id.previous_layout);
        assertEquals("a.mp4", text(R.id.title));
        assertPlays("a.mp4");
        click(R.id.previous_layout);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());

        // At the last index, next goes past the end and finishes as well.
        startFiles(1, "a.mp4", "b.mp4");
        click(R.id.next_layout);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void singleVideoModeLeavesOnNextAndOnCompletion() {
        // Set before start because the flag is static; tearDown resets it.
        VideoData.singleVideoMode = true;
        startFiles(0, "a.mp4", "b.mp4");
        click(R.id.next_layout);
        assertTrue(activity.isFinishing());

        startFiles(1, "a.mp4", "b.mp4");
        // Index 1 of two plays for one minute, and the screen finishes on completion.
        play(DURATION);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void completionMovesOnToTheNextVideoAndFinishesAfterTheLast() {
        startFiles(0, "a.mp4", "b.mp4");
        // One minute plays a.mp4 out; the next minute plays b.mp4, the last one, after which the
        // screen finishes.
        play(DURATION);
        assertEquals("b.mp4", text(R.id.title));
        assertPlays("b.mp4");
        assertFalse(activity.isFinishing());
        play(DURATION);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aVideoThatCantPlayShowsTheDialogAndOkMovesOn() {
        ArrayList<VideoItem> list = videos("broken.mp4", "b.mp4");
        // Makes setting this path as the data source throw, so the first video cannot play.
        ShadowMediaPlayer.addException(DataSource.toDataSource(list.get(0).path), new IOException("unreadable"));
        start(intent("file", 0).putExtra("data", list));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("This video can't play", shadowOf(dialog).getMessage().toString());
        // The dialog is titled with the file name, and its positive button moves on to the next
        // video.
        assertEquals("broken.mp4", shadowOf(dialog).getTitle().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertPlays("b.mp4");
    }

    @Test
    public void rewindAndForwardJumpFiveSecondsWithinTheVideo() {
        startFiles(0, "a.mp4");
        // From 12000 ms, back gives 7000 and forward 12000. Three backs then give 7000, 2000 and
        // finally 0, clamped at the start.
        play(12000);
        click(R.id.btn_back1);
        assertEquals(7000, position());
        click(R.id.btn_for1);
        assertEquals(12000, position());
        click(R.id.btn_back1);
        click(R.id.btn_back1);
        click(R.id.btn_back1);
        assertEquals(0, position());

        // Seeks straight to 57000 and idles so the seek completes; forward's 62000 is then clamped
        // to the 60000 ms length.
        VideoPlayActivity1.mediaPlayer.seekTo(57000);
        shadowOf(getMainLooper()).idle();
        click(R.id.btn_for1);
        assertEquals(DURATION, position());
    }

    @Test
    public void scrubbingTheProgressBarSeeksThePlayer() {
        startFiles(0, "a.mp4");
        SeekBar bar = view(R.id.progress);
        // A tap at the bar's middle. Since progress must equal the player position, it lands near
        // the middle of 60000 ms; padding keeps it from being exactly half, hence the range.
        touch(bar, MotionEvent.ACTION_DOWN, bar.getWidth() / 2f, bar.getHeight() / 2f);
        touch(bar, MotionEvent.ACTION_UP, bar.getWidth() / 2f, bar.getHeight() / 2f);
        shadowOf(getMainLooper()).idle();
        assertTrue(bar.getProgress() > 20000 && bar.getProgress() < 40000);
        assertEquals(bar.getProgress(), position());
    }

    @Test
    public void scaleButtonCyclesFourSizesWithItsIcon() {
        startFiles(0, "a.mp4");
        int[] icons = new int[4];
        for (int i = 0; i < 4; i++) {
            click(R.id.scale_layout);
            icons[i] = icon(R.id.ratio);
        }
        // Four clicks go through scale, original, zoom and strach. After the fourth, the surface
        // is the screen width wide and three quarters of it high, e.g. 320 by 240.
        assertTrue(Arrays.equals(new int[]{R.drawable.scale, R.drawable.original, R.drawable.zoom, R.drawable.strach}, icons));
        int width = activity.getResources().getDisplayMetrics().widthPixels;
        assertEquals(width, VideoPlayActivity1.surfaceLayoutParams.width);
        assertEquals(width / 4 * 3, VideoPlayActivity1.surfaceLayoutParams.height);
        // A fifth click wraps back to the first size and icon.
        click(R.id.scale_layout);
        assertEquals(R.drawable.scale, icon(R.id.ratio));
    }

    @Test
    public void fullscreenButtonTogglesLandscapeAndPortrait() {
        startFiles(0, "a.mp4");
        click(R.id.fullscreeen_layout);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, activity.getRequestedOrientation());
        assertEquals(R.drawable.full_screen, icon(R.id.fullscreen));
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        click(R.id.fullscreeen_layout);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT, activity.getRequestedOrientation());
        assertEquals(R.drawable.portrait, icon(R.id.fullscreen));
        assertEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Test
    public void lockHidesTheControlsAndTapsUntilUnlocked() {
        startFiles(0, "a.mp4");
        // The first tap hides the controls shown at start, so the tap after locking would show
        // them again if it got through.
        tap();
        click(R.id.lock_view);
        assertEquals(View.VISIBLE, view(R.id.ivunlock_view).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.rel_transpernt_view).getVisibility());
        assertNotEquals(View.VISIBLE, view(R.id.bottom_control).getVisibility());
        tap();
        assertNotEquals(View.VISIBLE, view(R.id.bottom_control).getVisibility());
        // Unlocking brings back both the bottom controls and the title bar.
        click(R.id.ivunlock_view);
        assertEquals(View.GONE, view(R.id.ivunlock_view).getVisibility());
        assertEquals(View.GONE, view(R.id.rel_transpernt_view).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.bottom_control).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.title_container).getVisibility());
    }

    @Test
    public void singleTapTogglesTheControlsWhichHideAgainAfterThreeSeconds() {
        startFiles(0, "a.mp4");
        assertEquals(View.VISIBLE, view(R.id.bottom_control).getVisibility());
        // The bottom bar goes GONE but the title only INVISIBLE, so the title keeps its place in
        // the layout.
        tap();
        assertEquals(View.GONE, view(R.id.bottom_control).getVisibility());
        assertEquals(View.INVISIBLE, view(R.id.title_container).getVisibility());
        tap();
        assertEquals(View.VISIBLE, view(R.id.bottom_control).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.title_container).getVisibility());
        // Three seconds of looper time after being shown, the controls hide on their own.
        play(3000);
        assertEquals(View.GONE, view(R.id.bottom_control).getVisibility());
    }

    @Test
    public void equalizerPanelTogglesAppliesPresetsAndBandBars() {
        startFiles(0, "a.mp4");
        // Robolectric's equalizer, unlike a device's, has no band levels until they are set.
        for (short band = 0; band < 5; band++) {
            activity.equalizer.setBandLevel(band, (short) 0);
        }
        click(R.id.lin_equalizer);
        assertEquals(View.VISIBLE, view(R.id.layout_equilizer).getVisibility());
        Spinner presets = view(R.id.spinnergo);
        // Ten presets, with Jazz expected at index 7; choosing it must make 7 the equalizer's
        // current preset.
        assertEquals(10, presets.getAdapter().getCount());
        assertEquals("Jazz", presets.getAdapter().getItem(7));
        presets.setSelection(7);
        shadowOf(getMainLooper()).idle();
        assertEquals(7, activity.equalizer.getCurrentPreset());
        int[] bands = {R.id.equilizer_Band1, R.id.equilizer_Band2, R.id.equilizer_Band3, R.id.equilizer_Band4, R.id.equilizer_Band5};
        for (int i = 0; i < bands.length; i++) {
            SeekBar bar = view(bands[i]);
            // A touch at the top edge of each band bar. Each band's level must then equal the
            // lowest band level plus the bar's progress, so progress 0 stands for minBandLevel.
            touch(bar, MotionEvent.ACTION_DOWN, bar.getWidth() / 2f, 0);
            assertEquals(activity.minBandLevel + bar.getProgress(), activity.equalizer.getBandLevel((short) i));
        }
        click(R.id.lin_equalizer);
        assertEquals(View.GONE, view(R.id.layout_equilizer).getVisibility());
    }

    /** A device that can't make an equalizer for the player's session. */
    @Implements(Equalizer.class)
    public static class ShadowMissingEqualizer {
        @Implementation
        protected void __constructor__(int priority, int audioSession) {
            // Robolectric runs this in place of Equalizer's constructor, so every new Equalizer
            // throws.
            throw new UnsupportedOperationException("Effect library not loaded");
        }
    }

    @Test
    @Config(shadows = ShadowMissingEqualizer.class)
    public void withoutAnEqualizerThePlayerStillPlaysAndItsBarsMove() {
        startFiles(0, "a.mp4", "b.mp4");
        // With no equalizer the panel still opens and a band bar still takes a touch, and
        // completion must still move on to b.mp4.
        click(R.id.lin_equalizer);
        SeekBar bar = view(R.id.equilizer_Band1);
        touch(bar, MotionEvent.ACTION_DOWN, bar.getWidth() / 2f, 0);
        play(DURATION);
        assertPlays("b.mp4");
    }

    @Test
    public void leftHalfVerticalDragChangesBrightness() {
        ContentResolver resolver = app.getContentResolver();
        // The system brightness setting runs from 0 to 255; the test starts it at 100.
        Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS, 100);
        startFiles(0, "a.mp4");
        tap();
        // A mostly vertical drag of 60 px up in the left half raises brightness from 100 to 110,
        // and the window's brightness becomes that level over 255.
        drag(40, 300, 3, -60);
        assertEquals(110, Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS, 0));
        assertEquals(110 / 255f, activity.getWindow().getAttributes().screenBrightness, 0.001f);
        assertEquals(View.VISIBLE, view(R.id.brightness).getVisibility());
        // Moving to 20 px below the down point, without lifting, brings the setting back to 100.
        touch(view(R.id.main_layout), MotionEvent.ACTION_MOVE, 46, 320);
        assertEquals(100, Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS, 0));
    }

    @Test
    public void brightnessAsksForTheWriteSettingsPermissionWhenItCantWrite() {
        ContentResolver resolver = app.getContentResolver();
        Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS, 100);
        // Denies this package the write-settings app op, so the screen cannot write system
        // settings.
        shadowOf((AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE))
                .setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, android.os.Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ERRORED);
        startFiles(0, "a.mp4");
        tap();
        drag(40, 300, 3, -60);
        // The setting stays at 100, and a support-library dialog asks for the permission instead.
        // Its positive button opens the write-settings screen for this package.
        assertEquals(100, Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS, 0));
        android.support.v7.app.AlertDialog dialog = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, settings.getAction());
        assertEquals(Uri.parse("package:" + app.getPackageName()), settings.getData());
    }

    @Test
    public void rightHalfVerticalDragChangesVolumeAndItsIcon() {
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        // The music stream starts at 3.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 3, 0);
        startFiles(0, "a.mp4");
        tap();
        // A drag of 100 px up in the right half raises the volume and sets the volume bar to the
        // same value.
        drag(280, 300, 3, -100);
        int raised = audio.getStreamVolume(AudioManager.STREAM_MUSIC);
        assertTrue(raised > 3);
        assertEquals(raised, ((SeekBar) view(R.id.volume_seek)).getProgress());
        assertEquals(View.VISIBLE, view(R.id.volume).getVisibility());
        assertEquals(R.drawable.volume_on, icon(R.id.volume));
        // At 150 px below the down point the volume reaches 0 and the icon switches to volume_off.
        touch(view(R.id.main_layout), MotionEvent.ACTION_MOVE, 286, 450);
        assertEquals(0, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertEquals(R.drawable.volume_off, icon(R.id.volume));
    }

    @Test
    public void horizontalDragSeeksAndShowsTheTarget() {
        startFiles(0, "a.mp4");
        play(5000);
        tap();
        int before = position();
        // A 40 px drag to the right with only 2 px down is read as a seek: 40 px moves the target
        // 2000 ms ahead, shown formatted in forward_text.
        drag(100, 300, 40, 2);
        assertEquals(View.VISIBLE, view(R.id.forward).getVisibility());
        assertEquals(VideoPlayActivity1.formatTime(before + 2000), text(R.id.forward_text));
        // The seek itself is checked after idling, within 100 ms.
        shadowOf(getMainLooper()).idle();
        assertEquals(before + 2000, position(), 100);
        // Back at the down point's x, the target returns to the starting position, so the seek
        // follows the offset from where the finger went down.
        touch(view(R.id.main_layout), MotionEvent.ACTION_MOVE, 100, 304);
        shadowOf(getMainLooper()).idle();
        assertEquals(before, position(), 100);
        touch(view(R.id.main_layout), MotionEvent.ACTION_UP, 100, 304);
        // Lifting the finger hides the seek indicator.
        assertEquals(View.GONE, view(R.id.forward).getVisibility());
    }

    @Test
    public void dragDirectionPicksOneModeUntilTheFingerLifts() {
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 3, 0);
        startFiles(0, "a.mp4");
        play(5000);
        // This first drag is expected to leave the volume at 3; the UP after it ends the gesture.
        drag(280, 300, 3, -100);
        assertEquals(3, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        touch(view(R.id.main_layout), MotionEvent.ACTION_UP, 280, 200);

        // 30 px right and 80 px up starts the gesture as a volume drag.
        drag(280, 300, 30, -80);
        int raised = audio.getStreamVolume(AudioManager.STREAM_MUSIC);
        assertTrue(raised > 3);
        int before = position();
        // Now 80 px left of the down point, at about the same height as the last move. The gesture
        // must not turn into a seek: position, seek indicator and volume all stay as they were.
        touch(view(R.id.main_layout), MotionEvent.ACTION_MOVE, 200, 222);
        shadowOf(getMainLooper()).idle();
        assertEquals(before, position(), 100);
        assertEquals(View.GONE, view(R.id.forward).getVisibility());
        assertEquals(raised, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    }

    @Test
    public void pinchZoomsTheVideoWithAPercentage() {
        startFiles(0, "a.mp4");
        View main = view(R.id.main_layout);
        int width = view(R.id.SurfaceView).getWidth();
        long down = SystemClock.uptimeMillis();
        MotionEvent.PointerProperties[] ids = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        ids[1].id = 1;
        // Two fingers on the line y 235 start 20 px apart and spread in steps to 320 apart, one
        // event every 20 ms.
        float[][] steps = {{150, 170}, {150, 170}, {90, 230}, {50, 270}, {20, 300}, {0, 320}};
        for (int step = 0; step < steps.length; step++) {
            MotionEvent.PointerCoords[] at = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
            at[0].x = steps[step][0];
            at[1].x = steps[step][1];
            at[0].y = at[1].y = 235;
            at[0].pressure = at[1].pressure = at[0].size = at[1].size = 1;
            // Step 0 puts the first finger down, step 1 adds pointer index 1 with
            // ACTION_POINTER_DOWN, and the rest move both fingers.
            int action = step == 0 ? MotionEvent.ACTION_DOWN
                    : step == 1 ? MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT) : MotionEvent.ACTION_MOVE;
            // The pointer count is 1 for the first event and 2 afterwards; the arrays always hold
            // two entries, but only that many are read.
            MotionEvent event = MotionEvent.obtain(down, down + step * 20, action, step == 0 ? 1 : 2, ids, at, 0, 0, 1, 1, 0, 0, 0, 0);
            main.dispatchTouchEvent(event);
            event.recycle();
        }
        assertEquals(View.VISIBLE, view(R.id.zoom_percentage).getVisibility());
        assertTrue(text(R.id.zoom_percentage).endsWith("%"));
        // Spreading the fingers must widen the surface past its laid-out width and show a label
        // ending in a percent sign.
        assertTrue(VideoPlayActivity1.surfaceLayoutParams.width > width);
    }

    /**
     * Opens the more menu, clicks one item in it, idles, and returns whichever dialog is newest
     * afterwards.
     */
    private Dialog openMore(int item) {
        click(R.id.ivMore);
        ShadowDialog.getLatestDialog().findViewById(item).performClick();
        shadowOf(getMainLooper()).idle();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void shareSendsTheVideoThroughTheFileProvider() {
        // Position 1, so b.mp4 is the video shared.
        startFiles(1, "a.mp4", "b.mp4");
        openMore(R.id.vShare);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        Uri uri = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", uri.getScheme());
        // A content Uri under the app's FileProvider authority rather than a file path, whose path
        // ends with the shared file's name.
        assertEquals("mobilelocation.videoplayer.xxvideoplayer.provider", uri.getAuthority());
        assertTrue(uri.getPath().endsWith("/b.mp4"));
        assertEquals("video/*", share.getType());
    }

    @Test
    public void deleteRemovesTheFileAndTheListScreensEntryAndFinishes() {
        ArrayList<VideoItem> list = videos("a.mp4", "b.mp4");
        VideoListActivity11.videoList.addAll(list);
        start(intent("file", 1).putExtra("data", list));
        openMore(R.id.vDelete);
        // The file survives until the confirmation dialog's positive button is clicked.
        assertTrue(new File(list.get(1).path).exists());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertFalse(new File(list.get(1).path).exists());
        // The entry also leaves the list screen's static list, which keeps only a.mp4.
        assertEquals(1, VideoListActivity11.videoList.size());
        assertEquals("a.mp4", VideoListActivity11.videoList.get(0).title);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void infoOpensTheInfoDialogInPlaceOfTheMenu() {
        startFiles(0, "a.mp4");
        click(R.id.ivMore);
        Dialog more = ShadowDialog.getLatestDialog();
        more.findViewById(R.id.vInfo).performClick();
        shadowOf(getMainLooper()).idle();
        Dialog info = ShadowDialog.getLatestDialog();
        // The menu closes, and a different dialog, the info one, is showing.
        assertFalse(more.isShowing());
        assertNotEquals(more, info);
        assertTrue(info.isShowing());
    }

    @Test
    public void audioOnlyButtonCoversAndUncoversTheVideo() {
        startFiles(0, "a.mp4");
        click(R.id.disVideo);
        assertEquals(View.VISIBLE, view(R.id.frmBack).getVisibility());
        click(R.id.disVideo);
        assertEquals(View.GONE, view(R.id.frmBack).getVisibility());
    }

    @Test
    public void videoSizeTurnsTheScreen() {
        startFiles(0, "a.mp4");
        // Called directly: 720 by 1280, taller than wide, turns the screen portrait, and 1280 by
        // 720 then turns it landscape.
        activity.onVideoSizeChanged(VideoPlayActivity1.mediaPlayer, 720, 1280);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
        activity.onVideoSizeChanged(VideoPlayActivity1.mediaPlayer, 1280, 720);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        assertEquals(R.drawable.full_screen, icon(R.id.fullscreen));
    }

    @Test
    public void sensorTurnsTheScreenWithinTheCurrentMode() {
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensors).addSensor(accelerometer);
        startFiles(0, "a.mp4");
        // Upside down is 180 degrees: portrait outside fullscreen.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[]{0, -9.8f, 0}).build());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT, activity.getRequestedOrientation());
        click(R.id.fullscreeen_layout);
        // Clears the request left by the fullscreen click, which is itself sensor landscape, so
        // the next assertion can only pass if the sensor event sets it.
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        // Turned to 270 degrees: landscape in fullscreen.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[]{9.8f, 0, 0}).build());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, activity.getRequestedOrientation());
    }

    @Test
    public void backSavesProgressReleasesThePlayerAndReturnsOk() {
        startFiles(0, "a.mp4");
        // After 7 s of play, back must store duration0 near 7000 ms and leave the static player
        // field null.
        play(7000);
        click(R.id.back);
        assertEquals(7000, PrefUtils.getInt(app, "duration0"), 100);
        assertNull(VideoPlayActivity1.mediaPlayer);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
    }

    @Test
    public void formatTimeUsesHoursOnlyFromOneHourUp() {
        // 3723000 ms is 3723 s, that is 1 h 2 min 3 s. 3599999 ms, just under an hour, is
        // truncated to 59:59 with no hour field.
        assertEquals("1:02:03", VideoPlayActivity1.formatTime(3723000));
        assertEquals("59:59", VideoPlayActivity1.formatTime(3599999));
        assertEquals("00:00", VideoPlayActivity1.formatTime(0));
    }
}
