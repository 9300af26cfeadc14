/*
 * Only a static, process-wide list of videos lives here, shared by every caller and kept until
 * something clears it.
 */
package tools.videoplayforiphone.com.Ui.Activityes1;

import java.util.ArrayList;

import tools.videoplayforiphone.com.model.VideoItem;

/**
 * The app's list screen is not part of this project; the player only reads and edits its list,
 * whose ids the "file_selected" type indexes.
 */
public class VideoListActivity11 {
    public static ArrayList<VideoItem> videoList = new ArrayList<>();
}
