/*
 * Builds the static photo list from the file names in a string array, each joined to the photo
 * server address, and shows one grid cell per entry that Picasso fills from its URL. A tap starts
 * ShowPhotoActivity with the tapped index as "pos". That index is read against the same static
 * list, so the list must not change between the tap and the viewer's lookup. Each onCreate
 * rebuilds the list, so the latest instance's list wins.
 */
package com.melsania.radha.statusdp.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.melsania.radha.statusdp.R;
import com.melsania.radha.statusdp.StatusItem;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * The photos of the photo server in a grid. A tap opens ShowPhotoActivity at that photo.
 */
public class PhotosActivity extends AppCompatActivity {

    /** Static, so that ShowPhotoActivity walks the same list. */
    public static List<StatusItem> photoList = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photos);
        // Without clearing, a recreated activity would append a second copy of every photo to the
        // shared list.
        photoList.clear();
        String server = getString(R.string.photo_server);
        for (String file : getResources().getStringArray(R.array.photos)) {
            // For "radha_1.jpg" the name is "radha_1" and the URL is the server string followed by
            // "radha_1.jpg". A file name with no '.' makes lastIndexOf return -1, and substring
            // then throws.
            photoList.add(new StatusItem(file.substring(0, file.lastIndexOf('.')), server + file));
        }
        GridView grid = findViewById(R.id.grid);
        grid.setAdapter(new ArrayAdapter<StatusItem>(this, 0, photoList) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Grid cells are recycled, so a scrolled-off ImageView is reused and only its
                // image is replaced.
                ImageView image = convertView == null ? new ImageView(PhotosActivity.this) : (ImageView) convertView;
                // Every cell is 400 px tall and spans its column, whatever the photo's shape;
                // CENTER_CROP fills that box.
                image.setLayoutParams(new GridView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 400));
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                Picasso.with(PhotosActivity.this).load(getItem(position).getUrl()).into(image);
                return image;
            }
        });
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(PhotosActivity.this, ShowPhotoActivity.class);
                // The position is an index into photoList, which the viewer reads back.
                intent.putExtra("pos", position);
                startActivity(intent);
            }
        });
    }
}
