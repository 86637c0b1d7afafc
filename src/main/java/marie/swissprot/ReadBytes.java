package marie.swissprot;

import java.io.File;
import java.io.RandomAccessFile;

/**
 * Prints size bytes starting at the given byte offset of the file.
 */
public class ReadBytes {
    public static void main(String[] args) throws Exception {
        if (args.length != 3) {
            System.err.println("Syntax: ReadBytes file offset size");
            System.exit(-1);
        }
        RandomAccessFile raf = new RandomAccessFile(new File(args[0]), "r");
        int length = Integer.parseInt(args[2]);
        byte[] buffer = new byte[length];
        raf.seek(Long.parseLong(args[1]));
        // Fewer bytes than requested may come back near end of file; only readCount bytes are
        // written, and none from an offset at or past the end.
        int readCount = raf.read(buffer, 0, length);
        raf.close();
        if (readCount > 0) System.out.write(buffer, 0, readCount);
        System.out.println("");
    }
}
