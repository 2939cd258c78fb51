/*
 * Checks three cases of HttpRequestHandler.doGetFileRequest. A stored file is copied byte for
 * byte. A URL with nothing stored still returns true but leaves no local file. A local target that
 * cannot be created returns false.
 */
package velverix.util.commlayer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testsupport.TestDevice;

@RunWith(RobolectricTestRunner.class)
public class HttpRequestHandlerTest {

    @Test
    public void fileRequestCopiesAStoredFileAndLeavesNoneForAMissingOne() throws Exception {
        TestDevice.fresh(null);
        byte[] content = new byte[20000];
        // (byte) i cycles 0..255 and wraps, so 200 becomes -56 and 256 becomes 0. Any shifted,
        // dropped or truncated chunk in the 20000 bytes then shows as a mismatch.
        for (int i = 0; i < content.length; i++) {
            content[i] = (byte) i;
        }
        Path stored = TestDevice.server().fileFor(null, "files/pack.bin");
        Files.createDirectories(stored.getParent());
        Files.write(stored, content);
        File local = File.createTempFile("pack", ".bin");
        File missing = new File(local.getParent(), local.getName() + ".missing");

        assertTrue(new HttpRequestHandler().doGetFileRequest("https://api.example/files/pack.bin", local));
        assertTrue(new HttpRequestHandler().doGetFileRequest("https://api.example/files/none.bin", missing));
        // The parent of the target is the ".missing" path, which is never created. The copy cannot
        // open its output, so the call returns false.
        assertFalse(new HttpRequestHandler().doGetFileRequest("https://api.example/files/pack.bin", new File(missing, "pack.bin")));

        assertArrayEquals(content, Files.readAllBytes(local.toPath()));
        assertFalse(missing.exists());
    }
}
