/*
 * Holds shared static final values for image handling. All but one are string keys, such as extra
 * and preference names. MAX_IMAGE_SIZE is an int limit of 6. The class has no methods and no
 * state.
 */
package com.jaldevex.shoearttown.bean;

public class CustomConstants {

    public static final String APPLICATION_NAME = "ky_physical_album";
    public static final String EXTRA = "extra_image_list";

    public static final String EXTRA_BUCKET_NAME="buck_name";
    public static final String RREF_IMG_DATE="ky_physical_date";
    public static final int MAX_IMAGE_SIZE = 6;
    public static final String EXTRA_IMAGE_LIST = "image_list";
    public static final String EXTRA_CAN_ADD_IMAGE_SIZE = "can_add_image_size";
    public static final String EXTRA_CURRENT_IMG_POSITION = "current_img_position";
    public static final String PREF_TEMP_IMAGES = "pref_temp_images";



}
