package com.jaldevex.shoearttown.util.photoUtil;

import java.util.List;

/**
 * An album folder and its pictures.
 */
public class ImageBucket {
    public int count = 0;
    public String bucketName;
    public List<ImageItem> imageList;
}
