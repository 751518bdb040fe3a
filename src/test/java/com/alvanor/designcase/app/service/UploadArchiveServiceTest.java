/*
 * Checks that UploadArchiveService sends the zip it finds in the app's private files to the
 * backend under photo 1. The test writes that file, or leaves it out, runs the service once
 * through Robolectric, then reads photo 1's url_path_file_rar from collection/show and downloads
 * what it points at.
 */
package com.alvanor.designcase.app.service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.alvanor.designcase.app.AppTestBase;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class UploadArchiveServiceTest extends AppTestBase {
    private static byte[] get(String url) throws IOException {
        // Reads the whole response body into memory; only small test files pass through here.
        try (InputStream in = new URL(url).openStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            return out.toByteArray();
        }
    }

    /** The archive address the stand-in keeps on photo 1. */
    private String archiveOfPhoto1() throws IOException {
        String show = new String(get(backend.url() + "/api/collection/show/1?output=json"), "UTF-8");
        return JsonParser.parseString(show).getAsJsonObject().getAsJsonArray("obj").get(0)
                .getAsJsonObject().get("url_path_file_rar").getAsString();
    }

    /** Runs the service with the extras Model3DActivity gives it. */
    private void upload() {
        Intent intent = new Intent(app(), UploadArchiveService.class)
                .putExtra("photo_id", "1")
                .putExtra("file", "DesignCase_Image_Archive.zip");
        // One start command with start id 1 runs the intent, and destroy ends the service as it
        // would after its work.
        Robolectric.buildIntentService(UploadArchiveService.class, intent).create().startCommand(0, 1).destroy();
    }

    @Test
    public void theArchiveIsStoredUnderThePhoto() throws IOException {
        // The first four bytes are the zip local-file signature; the rest are arbitrary, so a
        // byte-for-byte match proves the stored file is the written one.
        byte[] zip = {'P', 'K', 3, 4, 9, 8, 7};
        try (FileOutputStream out = app().openFileOutput("DesignCase_Image_Archive.zip", 0)) {
            out.write(zip);
        }
        upload();
        assertArrayEquals(zip, get(archiveOfPhoto1()));
    }

    @Test
    public void aMissingArchiveEndsTheServiceWithoutUploading() throws IOException {
        upload();
        // With no file written, photo 1 keeps an empty archive address.
        assertEquals("", archiveOfPhoto1());
    }
}
