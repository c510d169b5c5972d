/*
 * Stand-in for the vincent file picker (com.vincent.filepicker, MultiType-FilePicker), which is not
 * served: a small working replacement. Its image and video pick activities list the device's media
 * through MediaStore; the picked files go back through setResult under Constant.RESULT_PICK_IMAGE
 * or Constant.RESULT_PICK_VIDEO, as the library does. The app's merged listeners use its public
 * members.
 */
package com.vincent.filepicker.activity;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.vincent.filepicker.Constant;
import com.vincent.filepicker.filter.entity.BaseFile;

import java.util.ArrayList;
import java.util.List;

/**
 * A pick screen: the files MediaStore lists under collection, newest first, each with a check
 * box; Done returns the checked ones, at most Constant.MAX_NUMBER of them.
 */
public abstract class BaseActivity extends AppCompatActivity {
    public final ArrayList<BaseFile> files = new ArrayList<>();
    public ListView listView;
    public TextView countView;
    public int maxNumber;

    /** The MediaStore collection this screen lists. */
    protected abstract Uri collection();

    /** A file of this screen's kind. */
    protected abstract BaseFile newFile();

    /** The extras key the picked files go back under. */
    protected abstract String resultKey();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        maxNumber = getIntent().getIntExtra(Constant.MAX_NUMBER, 9);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        countView = new TextView(this);
        root.addView(countView);
        listView = new ListView(this);
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        root.addView(listView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        Button done = new Button(this);
        done.setText(android.R.string.ok);
        done.setOnClickListener(v -> finishWithResult());
        root.addView(done);
        setContentView(root);

        // Queries synchronously on the main thread, where the library loads through a
        // LoaderManager in the background.
        loadFiles();
        // A plain text list of names from BaseFile.toString, where the library's image and video
        // pickers show grids of thumbnails.
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, files));
        listView.setOnItemClickListener((parent, view, position, id) -> onItemChecked(position));
        updateCount();
    }

    /** Reads the collection's files from MediaStore, newest first. */
    public void loadFiles() {
        files.clear();
        String[] projection = {MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DISPLAY_NAME,
                MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.SIZE, MediaStore.MediaColumns.DATE_ADDED};
        try (Cursor cursor = getContentResolver().query(collection(), projection, null, null,
                MediaStore.MediaColumns.DATE_ADDED + " DESC")) {
            while (cursor != null && cursor.moveToNext()) {
                BaseFile file = newFile();
                file.id = cursor.getLong(0);
                file.name = cursor.getString(1);
                file.path = cursor.getString(2);
                file.size = cursor.getLong(3);
                file.date = cursor.getLong(4);
                files.add(file);
            }
        }
    }

    /** Keeps at most maxNumber files checked. */
    public void onItemChecked(int position) {
        if (listView.getCheckedItemCount() > maxNumber) {
            listView.setItemChecked(position, false);
            Toast.makeText(this, "Up to " + maxNumber, Toast.LENGTH_SHORT).show();
        }
        updateCount();
    }

    public void updateCount() {
        countView.setText(listView.getCheckedItemCount() + "/" + maxNumber);
    }

    /** The checked files, in list order. */
    public ArrayList<BaseFile> checkedFiles() {
        ArrayList<BaseFile> checked = new ArrayList<>();
        for (int i = 0; i < files.size(); i++) {
            if (listView.isItemChecked(i)) {
                checked.add(files.get(i));
            }
        }
        return checked;
    }

    public void finishWithResult() {
        Intent data = new Intent();
        data.putParcelableArrayListExtra(resultKey(), checkedFiles());
        setResult(Activity.RESULT_OK, data);
        finish();
    }

    /** The permissions asked for were denied: there is nothing to list. */
    public void onPermissionsDenied(int requestCode, List<String> permissions) {
        // Nothing here asks for a storage permission or calls this; the library's BaseActivity
        // requests read storage access through EasyPermissions, which calls this when access is
        // refused.
        finish();
    }
}
