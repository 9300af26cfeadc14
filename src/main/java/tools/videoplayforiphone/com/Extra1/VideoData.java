/*
 * Holds a list of videos by reference, so changes made through getVideos reach the same list. The
 * two static fields are process-wide state that any screen can read or change.
 */
package tools.videoplayforiphone.com.Extra1;

import java.util.ArrayList;

import tools.videoplayforiphone.com.model.VideoItem;

/**
 * One folder of videos. The app's folder screens fill folderList; the player reads it by index.
 */
public class VideoData {
    public static boolean singleVideoMode = false;
    public static ArrayList<VideoData> folderList = new ArrayList<>();

    private final ArrayList<VideoItem> videos;

    public VideoData(ArrayList<VideoItem> videos) {
        this.videos = videos;
    }

    public ArrayList<VideoItem> getVideos() {
        return videos;
    }
}
