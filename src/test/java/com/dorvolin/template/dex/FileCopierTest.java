/*
 * Checks FileCopier.copyFile: a copy reports true and matches the source byte for byte, a missing
 * source reports false. A failed copy must leave no handle on the source open, which the test sees
 * by listing /proc/self/fd.
 */
package com.dorvolin.template.dex;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;

public class FileCopierTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void aCopyTellsWhetherItWorked() throws IOException {
        File dex = folder.newFile("classes.dex");
        Files.write(dex.toPath(), new byte[]{1, 2, 3});
        File copy = new File(folder.getRoot(), "copy.dex");
        // A three-byte file is enough to check the content is copied exactly.
        assertTrue(FileCopier.copyFile(dex, copy));
        assertArrayEquals(new byte[]{1, 2, 3}, Files.readAllBytes(copy.toPath()));
        // A source that does not exist makes copyFile return false instead of throwing.
        assertFalse(FileCopier.copyFile(new File(folder.getRoot(), "missing.dex"), copy));
    }

    /** Reads the files this process has open from /proc, as Linux lists them. */
    @Test
    public void aFailedCopyLeavesNoFileOpen() throws IOException {
        File dex = folder.newFile("classes.dex");
        // the destination is a folder, so it cannot be opened for writing
        FileCopier.copyFile(dex, folder.newFolder("out"));
        // The canonical path is used because the fd links in /proc point to resolved paths, not to
        // any symlinked form.
        String path = dex.getCanonicalPath();
        // Any descriptor still linked to the source would mean the failed copy kept it open.
        assertFalse(Arrays.stream(new File("/proc/self/fd").listFiles()).anyMatch(fd -> path.equals(target(fd))));
    }

    /**
     * Resolves one fd entry to the path it points at.
     */
    private static String target(File fd) {
        try {
            return Files.readSymbolicLink(fd.toPath()).toString();
        } catch (IOException e) {
            // An fd that closed or cannot be read counts as no match.
            return "";
        }
    }
}
