package com.talvarex.evrorex.zipdownload;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DecompressZipTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void unpacksAnAdZipIntoAFolderNamedAfterIt() throws Exception {
        File folder = tmp.newFolder("ads", "77");
        File zip = new File(folder, "5.zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            out.putNextEntry(new ZipEntry("page5/"));
            out.putNextEntry(new ZipEntry("page5/index.html"));
            out.write("<html>Ride on</html>".getBytes(StandardCharsets.UTF_8));
            out.putNextEntry(new ZipEntry("page5/img/bike.txt"));
            out.write("vroom".getBytes(StandardCharsets.UTF_8));
        }

        new DecompressZip(zip.getPath()).unzip();

        assertEquals("<html>Ride on</html>", new String(Files.readAllBytes(new File(folder, "5/page5/index.html").toPath()), StandardCharsets.UTF_8));
        assertEquals("vroom", new String(Files.readAllBytes(new File(folder, "5/page5/img/bike.txt").toPath()), StandardCharsets.UTF_8));
    }
}
