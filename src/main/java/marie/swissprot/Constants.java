/*
 * Shared settings for the Swissprot pipeline: the 4 MiB ByteSource buffer, the number of worker
 * threads and FIFO pairs that Main creates, the tags marking where an entry starts and ends, the
 * accession separator that NameData prints, and entry element names.
 */
package marie.swissprot;

public interface Constants {
    int BYTE_SOURCE_BUFFER_SIZE = 4096*1024;
    int SWISSPROT_SIZE          = 210000;
    int MAX_THREADS             = 5;
    int FIFO_MAX_SIZE           = 42000;
    String STAG                 = "<entry";
    String ETAG                 = "</entry>";
    String UNIPROT_ID_SEP       = ",";
    String ENTRY                = "entry";
    String CREATED              = "created";
    String DATE                 = "date";
    String ACCESSION            = "accession";
    String PROTEIN              = "protein";
    String ORGANISM             = "organism";
    String GENE                 = "gene";
    String NAME                 = "name";
    String CITATION             = "citation";
}
