package com.fenvaro.assemble.activity;

/** The photo picker (ACTION_PICK, image/*): a tap returns RESULT_OK with the photo's MediaStore uri. */
public class CCGalleryPickActivity extends PhotoGridActivity {
}
