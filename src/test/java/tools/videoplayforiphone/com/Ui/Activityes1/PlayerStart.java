/*
 * Plays real files through the player screen on the JVM. Each path from the videos property
 * becomes a VideoItem registered with Robolectric's media player as a one-minute clip. The
 * activity is then started with a file Intent, and its surface callbacks are fired by hand. For
 * five seconds it prints the title, time labels and play state once a second, then saves a drawing
 * of the whole window to target/player.png.
 */
package tools.videoplayforiphone.com.Ui.Activityes1;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import mobilelocation.videoplayer.xxvideoplayer.R;
import tools.videoplayforiphone.com.model.VideoItem;

/**
 * The start: plays the files named in -Dvideos (comma-separated) with Robolectric as the Android
 * host. It sends the Intent that the app's list screen sends and does what Android does once the
 * window shows. Robolectric's media player decodes nothing: each file plays as one minute of time.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PlayerStart {

    @Test
    public void play() throws Exception {
        ArrayList<VideoItem> videos = new ArrayList<>();
        for (String path : System.getProperty("videos", "").split(",")) {
            // An unset or empty property splits to one empty string, which is skipped, so the
            // player starts with an empty list.
            if (path.isEmpty()) {
                continue;
            }
            File file = new File(path).getAbsoluteFile();
            VideoItem item = new VideoItem();
            item.path = file.getPath();
            item.title = file.getName();
            // The bucket is the name of the folder holding the file; the path is made absolute
            // first so that a bare file name still has a parent.
            item.bucket = file.getParentFile().getName();
            videos.add(item);
            // 60000 ms long with no preparation delay, so playback can begin as soon as the
            // surface exists.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(item.path), new ShadowMediaPlayer.MediaInfo(60000, 0));
        }
        Intent intent = new Intent(Intent.ACTION_VIEW).putExtra("type", "file").putExtra("data", videos).putExtra("position", 0);
        VideoPlayActivity1 activity = Robolectric.buildActivity(VideoPlayActivity1.class, intent).setup().get();

        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((android.view.SurfaceView) activity.findViewById(R.id.SurfaceView)).getFakeSurfaceHolder();
        // The fake holder never creates a surface by itself, so each registered callback is told
        // here, as Android would do once the window shows.
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        TextView title = activity.findViewById(R.id.title);
        TextView current = activity.findViewById(R.id.current);
        TextView total = activity.findViewById(R.id.total);
        for (int second = 0; second < 5; second++) {
            // The sleep lets real time pass, and idleMainLooper then moves the looper's clock, and
            // with it the media player's position, by the same second.
            Thread.sleep(1000);
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            boolean playing = VideoPlayActivity1.mediaPlayer != null && VideoPlayActivity1.mediaPlayer.isPlaying();
            System.out.println("\n" + title.getText() + "  " + current.getText() + " / " + total.getText() + (playing ? "  playing" : "  not playing"));
        }

        View screen = activity.getWindow().getDecorView();
        // NATIVE graphics mode makes this draw real pixels into a bitmap of the decor view's
        // laid-out size.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File png = new File("target/player.png").getAbsoluteFile();
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen: " + png);
    }
}
