package com.alvanor.designcase.app.browsephoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ListView;

import com.alvanor.designcase.app.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BrowseLocalPictureActivityTest extends PhotoTestBase {
    /** The device's media store: the rows inserted under each address, read back in any columns. */
    public static class MediaStoreProvider extends ContentProvider {
        /**
         * Rows are kept in insertion order per address; nothing is ever removed.
         */
        private final Map<Uri, List<ContentValues>> rows = new HashMap<>();
        /**
         * Every cursor returned by query, so the test can check that each one was closed.
         */
        final List<Cursor> handedOut = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            rows.computeIfAbsent(uri, u -> new ArrayList<>()).add(values);
            // The new row's id is the count of rows at that address: the first insert gets 1, the
            // second 2.
            return ContentUris.withAppendedId(uri, rows.get(uri).size());
        }

        @Override
        public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
            // The selection, its arguments and the sort order are ignored, so rows come back in
            // insertion order.
            MatrixCursor cursor = new MatrixCursor(columns);
            for (ContentValues values : rows.getOrDefault(uri, new ArrayList<>())) {
                Object[] row = new Object[columns.length];
                for (int i = 0; i < columns.length; i++) {
                    // A column a row lacks reads as null.
                    row[i] = values.get(columns[i]);
                }
                cursor.addRow(row);
            }
            handedOut.add(cursor);
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** A real picture file in the album's folder, added to the media store; its "file:" address. */
    private String picture(String album, String name) throws Exception {
        // A null album gives the root of the app's external files directory.
        File file = new File(app().getExternalFilesDir(album), name);
        try (InputStream png = getClass().getResourceAsStream("/backend/media/thumb.png")) {
            Files.copy(png, file.toPath());
        }
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DATA, file.getPath());
        values.put(MediaStore.Images.Media.BUCKET_DISPLAY_NAME, album);
        // Goes through the app's resolver, so it lands in whichever provider is registered for the
        // media store.
        app().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        return "file:" + file.getPath();
    }

    @Test
    public void albumsGroupTheDevicePhotosAndOnesChoiceIsHandedBack() throws Exception {
        // Registered before any picture is inserted, so all inserts reach this provider.
        MediaStoreProvider store = Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        String newest = picture("Camera", "b.png");
        String older = picture("Camera", "a.png");
        picture("Screenshots", "c.png");
        picture(null, "d.png"); // in the storage root: no album name

        BrowseLocalPictureActivity browse = start(new Intent(host, BrowseLocalPictureActivity.class), 10001);
        ListView albums = browse.findViewById(R.id.listview_photo);
        // Four pictures make three album rows.
        assertEquals(3, albums.getCount());
        // The screen ran two queries and closed both cursors.
        assertEquals(2, store.handedOut.size());
        for (Cursor cursor : store.handedOut) {
            assertTrue(cursor.isClosed());
        }
        int camera = 0;
        // Album order is not fixed, so Camera is found by name; if no album matches, this loop
        // runs off the list and fails.
        while (!((LocalAlbumModel) albums.getItemAtPosition(camera)).getName().equals("Camera")) {
            camera++;
        }
        assertEquals("Camera (2)", text(albums, camera, R.id.row_photo_text));
        // An album's path is its first picture, b.png.
        assertEquals(newest, ((LocalAlbumModel) albums.getItemAtPosition(camera)).getPath());

        tap(albums, camera);
        PhotoGridViewActivity grid = next(browse, 10001);
        List<PhotoGridModel> photos = grid(grid, R.string.base_header_photo);
        // The grid keeps the store's order: b.png, inserted first, then a.png.
        assertEquals(Arrays.asList(newest, older), Arrays.asList(photos.get(0).getSourceImageUrl(), photos.get(1).getSourceImageUrl()));
        assertEquals(PhotoGridModel.PHOTO_LOCAL_TYPE, photos.get(1).getType());

        tap(grid.findViewById(R.id.photo_gridview), 1);
        grid.findViewById(R.id.btn_right_done).performClick();
        assertEquals(older, handBack(browse, grid).get(0).getSourceImageUrl());
        assertEquals(older, handBack(host, browse).get(0).getSourceImageUrl());
    }
}
