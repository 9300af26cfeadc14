/*
 * A plain record of a video's path, title and folder name, all public and mutable.
 */
package tools.videoplayforiphone.com.model;

import java.io.Serializable;

/**
 * One video of a list. Lists of it travel in Intent extras, hence Serializable.
 */
public class VideoItem implements Serializable {
    public String path;
    public String title;
    public String bucket;
}
