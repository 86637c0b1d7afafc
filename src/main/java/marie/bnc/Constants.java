/*
 * Shared settings for the filter client: the pipeline's buffer size and concurrency limit, plus
 * the directory, server name and extension joined to locate the server's description file.
 */
package marie.bnc;

public class Constants {
    // General properties for DistPipeFilter
    public static final int BUFFER_SIZE = 4096;
    public static final int MAX_CONCURRENTS = 20;
    
    // Specific properties for the Bnc filter client
    public static final String CONFIG_PATH = "/ebi/textmining/Web/config";
    public static final String BNCFILTER_SERVER = "bncfilter";
    public static final String SVR_FILE_EXT = ".svr";
    public static final String OPEN_ERROR = "<error svr=\"bncfilter\">";
    public static final String CLOSE_ERROR = "</error>";
    public static final char END_OF_MSG = '\n';
}
