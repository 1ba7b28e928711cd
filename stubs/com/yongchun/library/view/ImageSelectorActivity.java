// Stand-in for the image-selector library's ImageSelectorActivity: lists the gallery's images
// (MediaStore, newest first, one row per file, list id android.R.id.list) and returns the tapped
// one. With the extra "EnableCrop" the image goes through ImageCropActivity first. The result
// holds the path in the ArrayList<String> extra "outputList". Only single selection is offered;
// "maxSelectNum", "SelectMode", "ShowCamera" and "EnablePreview" are not read.
package com.yongchun.library.view;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;

public class ImageSelectorActivity extends Activity {
    private static final int REQUEST_CROP = 1;

    private final ArrayList<String> paths = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("选择图片");
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null,
                MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                paths.add(cursor.getString(0));
            }
            cursor.close();
        }
        ListView listView = new ListView(this);
        listView.setId(android.R.id.list);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, paths));
        listView.setOnItemClickListener((parent, view, position, id) -> onImageSelected(paths.get(position)));
        setContentView(listView);
    }

    private void onImageSelected(String path) {
        if (getIntent().getBooleanExtra("EnableCrop", false)) {
            Intent intent = new Intent(this, ImageCropActivity.class);
            intent.putExtra("extraPath", path);
            startActivityForResult(intent, REQUEST_CROP);
        } else {
            finishWith(path);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CROP && resultCode == RESULT_OK) {
            finishWith(data.getStringExtra("outputPath"));
        }
    }

    private void finishWith(String path) {
        ArrayList<String> outputList = new ArrayList<>();
        outputList.add(path);
        setResult(RESULT_OK, new Intent().putExtra("outputList", outputList));
        finish();
    }
}
