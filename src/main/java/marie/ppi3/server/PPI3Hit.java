package marie.ppi3.server;

public class PPI3Hit {

  public final static String VERB = "vppi";
  public final static String UNIPROT = "uniprot";
  protected String id="", type="", af = "";
  /**
   * Cached id hash. Methods use it only to order the two ids of a pair.
   */
  protected int hashCode;

  public PPI3Hit(String type, String id) {
    this(type, id, "");
    }

  public PPI3Hit(String type, String id, String af) {
    this.type = type;
    this.id = id;
    this.af = af;
    hashCode = id.hashCode();
    }

  }
