/*
 * Writes a UTF-8 file with non-ASCII text, runs ByteSource.main on it and checks that stdout
 * carries exactly the file's bytes.
 */
package marie.swissprot;

import static org.junit.Assert.assertArrayEquals;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;

import org.junit.Test;

public class ByteSourceTest {
    @Test
    public void printsTheFileBackByteForByte() throws Exception {
        File file = File.createTempFile("uniprot", ".xml");
        file.deleteOnExit();
        // Multi-byte characters show that the bytes pass through without decoding or re-encoding.
        byte[] bytes = "<name>Prot\u00e9ine \u03b2-cat\u00e9nine</name>\n".getBytes("UTF-8");
        Files.write(file.toPath(), bytes);
        PrintStream out = System.out;
        ByteArrayOutputStream copy = new ByteArrayOutputStream();
        // stdout is captured and restored in finally, even if main throws.
        System.setOut(new PrintStream(copy));
        try {
            ByteSource.main(new String[] {file.getPath()});
        } finally {
            System.setOut(out);
        }
        assertArrayEquals(bytes, copy.toByteArray());
    }
}
