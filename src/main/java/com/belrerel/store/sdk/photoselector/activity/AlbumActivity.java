/*
 * Lists the device's images, newest first, by asking MediaStore for their file paths, and shows
 * them in a grid of square cells, each a third of the grid's width. chosen holds this screen's
 * picks. A tap toggles a path, but a new pick is refused once chosen plus SelectedPhotos.photos
 * reaches PhotoPickerConfig.maxSelect. The OK button decodes each chosen file at reduced size into
 * a PhotoItem, appends it to SelectedPhotos.photos and finishes; the back button finishes without
 * adding anything.
 */
package com.belrerel.store.sdk.photoselector.activity;

import android.app.Activity;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import com.belrerel.store.sdk.photoselector.util.PhotoItem;
import com.belrerel.store.sdk.photoselector.util.PhotoPickerConfig;
import com.belrerel.store.sdk.photoselector.util.SelectedPhotos;
import com.belrerel.store253.R;

import java.util.ArrayList;

/**
 * The phone's pictures in a grid. A tap chooses or unchooses one, up to PhotoPickerConfig.maxSelect
 * with those already in SelectedPhotos.photos; "OK" adds the chosen ones there and closes.
 */
public class AlbumActivity extends Activity implements AdapterView.OnItemClickListener {

    /**
     * Paths in the order the query returned them; grid positions index into this list.
     */
    private final ArrayList<String> paths = new ArrayList<String>();
    /**
     * Paths picked on this screen only; they join SelectedPhotos.photos only when OK is pressed.
     */
    private final ArrayList<String> chosen = new ArrayList<String>();
    private Button okButton;
    private BaseAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.plugin_camera_album);
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        // The query can return null; the grid then stays empty and the no-pictures view shows.
        if (cursor != null) {
            while (cursor.moveToNext()) {
                paths.add(cursor.getString(0));
            }
            cursor.close();
        }
        findViewById(R.id.album_no_pictures).setVisibility(paths.isEmpty() ? View.VISIBLE : View.GONE);
        okButton = (Button) findViewById(R.id.album_ok);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (String path : chosen) {
                    PhotoItem item = new PhotoItem();
                    item.setPath(path);
                    BitmapFactory.Options opts = new BitmapFactory.Options();
                    // inSampleSize 4 keeps one pixel in four each way, so a 4000 x 3000 photo
                    // decodes to a 1000 x 750 bitmap.
                    opts.inSampleSize = 4;
                    item.setBitmap(BitmapFactory.decodeFile(path, opts));
                    SelectedPhotos.photos.add(item);
                }
                finish();
            }
        });
        findViewById(R.id.left_return_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return paths.size();
            }

            @Override
            public Object getItem(int position) {
                return paths.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ImageView view = convertView != null ? (ImageView) convertView : new ImageView(AlbumActivity.this);
                // Each cell is square and a third of the grid's width; e.g. a 1080-pixel grid
                // gives 360 x 360 cells.
                int size = parent.getWidth() / 3;
                view.setLayoutParams(new GridView.LayoutParams(size, size));
                view.setScaleType(ImageView.ScaleType.CENTER_CROP);
                BitmapFactory.Options opts = new BitmapFactory.Options();
                // Thumbnails use a sample of 8, so a 4000 x 3000 photo decodes to 500 x 375.
                opts.inSampleSize = 8;
                view.setImageBitmap(BitmapFactory.decodeFile(paths.get(position), opts));
                // Chosen pictures are drawn at half opacity, which is how the grid marks them.
                view.setAlpha(chosen.contains(paths.get(position)) ? 0.5f : 1f);
                return view;
            }
        };
        GridView grid = (GridView) findViewById(R.id.album_grid);
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(this);
        showCount();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String path = paths.get(position);
        if (chosen.contains(path)) {
            chosen.remove(path);
        } else if (chosen.size() + SelectedPhotos.photos.size() < PhotoPickerConfig.maxSelect) {
            chosen.add(path);
        } else {
            Toast.makeText(this, getString(R.string.album_limit, PhotoPickerConfig.maxSelect), Toast.LENGTH_SHORT).show();
        }
        // Redraws every cell so that the tapped one's opacity changes, then refreshes the count on
        // the button.
        adapter.notifyDataSetChanged();
        showCount();
    }

    private void showCount() {
        // The label shows the running total of earlier and new picks, and the limit.
        okButton.setText(getString(R.string.album_ok, chosen.size() + SelectedPhotos.photos.size(),
                PhotoPickerConfig.maxSelect));
    }
}
