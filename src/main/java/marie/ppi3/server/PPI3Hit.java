/*
 * Holds one tagged entity of a sentence: its type (VERB or UNIPROT), its id and, for verbs, its
 * surface text. The id's hash code is cached for ordering the two ids of a pair.
 */
package marie.ppi3.server;

public class PPI3Hit {

  public final static String VERB = "vppi";
  public final static String UNIPROT = "uniprot";
  protected String id="", type="", actualForm = "";
  protected int hashCode;

  public PPI3Hit(String type, String id) {
    this(type, id, "");
    }

  public PPI3Hit(String type, String id, String actualForm) {
    this.type = type;
    this.id = id;
    this.actualForm = actualForm;
    // A null id would throw here.
    hashCode = id.hashCode();
    }

  }
