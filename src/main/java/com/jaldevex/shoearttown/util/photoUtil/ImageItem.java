/*
 * Holds one album picture's thumbnail path, source path and selection flag. Being Serializable
 * lets it be placed in Intent extras or Bundles.
 */
package com.jaldevex.shoearttown.util.photoUtil;

import java.io.Serializable;

/**
 * A picture picked from the album.
 */
public class ImageItem implements Serializable {
    public String thumbnailPath;
    public String sourcePath;
    public boolean isSelected = false;

    public String getSourcePath() {
        return sourcePath;
    }

    public void setSourcePath(String sourcePath) {
        this.sourcePath = sourcePath;
    }
}
