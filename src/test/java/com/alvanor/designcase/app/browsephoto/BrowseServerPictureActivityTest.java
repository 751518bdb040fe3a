/*
 * Drives the server photo browser the way the design screen does. It is started for a request code
 * with a product id, an album type and an optional frame list, and the album list is polled until
 * it fills. Album rows are tapped, the grid each one starts is followed, and each finished
 * screen's result is passed back up the chain to the host. Artwork hands back the chosen photo
 * ids, and a frame tap hands back the whole frame list with the tapped index. An empty album only
 * toasts, and a passed frame list opens the grid with no tap at all.
 */
package com.alvanor.designcase.app.browsephoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ExpandableListView;

import com.alvanor.designcase.app.R;
import com.alvanor.designcase.app.model.PhotoModel;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

public class BrowseServerPictureActivityTest extends PhotoTestBase {
    /**
     * The same request code starts the browser from the host and is what next() asserts. A null
     * frames list puts a null list under the photo-data key.
     */
    private BrowseServerPictureActivity open(String type, ArrayList<PhotoGridModel> frames, int code) throws Exception {
        Intent intent = new Intent(host, BrowseServerPictureActivity.class).putExtra("PRODUCT_ID", 1)
                .putExtra("INTENT_DATA_KEY_ALBUM_TYPE", type).putParcelableArrayListExtra("BROWSE_PHOTO_DATA", frames);
        return start(intent, code);
    }

    private ExpandableListView albums(BrowseServerPictureActivity browse) {
        ExpandableListView list = browse.findViewById(R.id.browse_local_listview);
        // The album rows appear after start, so the adapter is polled until it reports a row.
        // Reading the count at once could see zero and fail.
        waitUntil(() -> list.getAdapter().getCount() > 0);
        return list;
    }

    @Test
    public void artworkAlbumsListAndALeafOpensItsPhotosWhoseChoiceIsHandedBack() throws Exception {
        BrowseServerPictureActivity browse = open("artwork", null, 10000);
        ExpandableListView albums = albums(browse);
        // The artwork type yields four rows. Row 1 is left to PhotoGridViewActivityTest, which
        // expects photos 201 and 202 there.
        assertEquals(4, albums.getAdapter().getCount());
        assertEquals("Hoa văn", text(albums, 0, R.id.row_nonphoto_text));
        assertEquals("Động vật", text(albums, 2, R.id.row_nonphoto_text));
        assertEquals("Sắp ra mắt", text(albums, 3, R.id.row_nonphoto_text));

        // Row 2 is the animal album, and tapping it starts the grid for result with the browser's
        // own code 10000.
        tap(albums, 2);
        PhotoGridViewActivity grid = next(browse, 10000);
        // grid() first asserts the title is the artwork header string, then returns the adapter's
        // photo list.
        PhotoGridModel photo = grid(grid, R.string.base_header_artwork).get(0);
        assertEquals("203", photo.getId());
        assertEquals(PhotoGridModel.PHOTO_SERVER_TYPE_BACKGROUND, photo.getType());
        // The image URL is expected under the test backend's base URL, at the media path of the
        // artwork.
        assertEquals(backend.url() + "/api/media/artwork.png", photo.getSourceImageUrl());
        tap(grid.findViewById(R.id.photo_gridview), 0);
        grid.findViewById(R.id.btn_right_done).performClick();
        // The selection passes twice, grid to browser and then browser to host, and the single id
        // 203 is the same at both hops.
        assertEquals(Arrays.asList("203"), ids(handBack(browse, grid)));
        assertEquals(Arrays.asList("203"), ids(handBack(host, browse)));
    }

    @Test
    public void anAlbumWithNoPhotosOnlyToasts() throws Exception {
        BrowseServerPictureActivity browse = open("artwork", null, 10000);
        // Row 3 is the "coming soon" album, which has no photos.
        tap(albums(browse), 3);
        waitUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals(browse.getString(R.string.browse_photo_artwork_null_message), ShadowToast.getTextOfLatestToast());
        // The empty album starts no grid, and the browser stays open after the toast.
        assertNull(shadowOf(browse).getNextStartedActivityForResult());
        assertFalse(browse.isFinishing());
    }

    @Test
    public void aFrameTapReturnsTheWholeListAndItsIndex() throws Exception {
        // Frames use request code 10004, and the frame type lists a single album.
        BrowseServerPictureActivity browse = open("frame", null, 10004);
        ExpandableListView albums = albums(browse);
        assertEquals(1, albums.getAdapter().getCount());
        tap(albums, 0);
        PhotoGridViewActivity grid = next(browse, 10004);
        assertEquals(PhotoGridModel.PHOTO_SERVER_TYPE_FRAME, grid(grid, R.string.base_header_frame).get(1).getType());
        // A single tap on frame 1 finishes the grid with no done click, unlike the artwork flow.
        tap(grid.findViewById(R.id.photo_gridview), 1);
        assertEquals(Arrays.asList("211", "212"), ids(handBack(browse, grid)));
        assertEquals(Arrays.asList("211", "212"), ids(handBack(host, browse)));
        // The browser's result also carries the tapped position 1 under the selected-frame index
        // key. The -1 is only the default if that extra were missing.
        assertEquals(1, shadowOf(browse).getResultIntent().getIntExtra("INTENT_DATA_KEY_SELECTED_FRAME_INDEX", -1));
    }

    @Test
    public void aPassedFrameListReopensTheGridAtOnce() throws Exception {
        ArrayList<PhotoGridModel> frames = new ArrayList<>();
        // Only the ids are set on each PhotoModel, and the grid must show them in the order given.
        for (int id : new int[]{211, 212}) {
            PhotoModel frame = new PhotoModel();
            frame.setId(id);
            frames.add(new PhotoGridModel(frame));
        }
        BrowseServerPictureActivity browse = open("frame", frames, 10004);
        // next() finds the grid already started right after the browser was set up, with no album
        // tap.
        assertEquals(Arrays.asList("211", "212"), ids(grid(next(browse, 10004), R.string.base_header_frame)));
    }
}
