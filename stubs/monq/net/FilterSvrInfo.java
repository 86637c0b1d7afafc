/*
 * Stand-in for the monq library (served by no registry), written from this project's callers.
 */
package monq.net;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * A server description read from a .svr file: a properties file with name, host and port.
 */
public class FilterSvrInfo {
    public String name;
    public String host;
    public int port;

    public static FilterSvrInfo read(String file) throws IOException {
        Properties p = new Properties();
        try (InputStream in = new FileInputStream(file)) {
            p.load(in);
        }
        FilterSvrInfo info = new FilterSvrInfo();
        info.name = p.getProperty("name");
        info.host = p.getProperty("host", "localhost");
        info.port = Integer.parseInt(p.getProperty("port").trim());
        return info;
    }

    /** Every .svr file of the folder, keyed by server name. */
    public static Map readAll(String folder) throws IOException {
        Map<String, FilterSvrInfo> all = new HashMap<>();
        File[] files = new File(folder).listFiles((dir, n) -> n.endsWith(".svr"));
        if (files == null) throw new IOException("cannot list " + folder);
        for (File f : files) {
            FilterSvrInfo info = read(f.getPath());
            all.put(info.name, info);
        }
        return all;
    }

    public PipelineRequest getRequest() {
        return new PipelineRequest(name, host, port);
    }
}
