/*
 * Holds the per-run state of the relation filter. The fields of the current z: element are set by
 * the start action and read by addHit; the hit list covers one sentence, and two buffers build the
 * co and co3 tables for one citation. resetTables must come before getTables, because getTables
 * appends closing tags and the co table to the co3 buffer in place.
 */
package marie.ppi3.server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import monq.jfa.Xml;

public class PPI3RelationBusterData
  {
    
  public  String sid = "", type = "", id="", actualForm="";
  public  int fb = 0, abbrScore = 0, zNameStart = 0;

  protected List hitList = new ArrayList(10);
  protected StringBuffer tableCo = new StringBuffer();
  protected StringBuffer table3Co = new StringBuffer();
  protected Map attrs = new HashMap(10, 10.0f);
  protected PPI3Method coMethod = new PPI3CoMethod();
  protected PPI3Method co3Method = new PPI3Co3Method();


  public void resetTables() {
    tableCo.setLength(0);
    tableCo.append("\n<hitPairTable method=\"").
      append(PPI3Method.METHOD_CO).append("\">\n");
    table3Co.setLength(0);
    table3Co.append("\n<hitPairTable method=\"").
      append(PPI3Method.METHOD_CO3).append("\">\n");
    }

  public void processSent() {
    String coLine = coMethod.getSent(sid, hitList);
    if (coLine!=null) tableCo.append(coLine);
    String co3Line = co3Method.getSent(sid, hitList);
    if (co3Line!=null) table3Co.append(co3Line);
    }

  public String getTables() {
    tableCo.append("</hitPairTable>\n\n");
    table3Co.append("</hitPairTable>\n\n");
    // Returns the co3 table followed by the co table. A second call without resetTables would
    // append the closing tags and the co table again.
    return table3Co.append(tableCo).toString();
    }

  public void addHit() {
    // Only verbs keep their text; protein hits are created with an empty actual form.
    if (type.equals(PPI3Hit.VERB))
      hitList.add(new PPI3Hit(type, id, actualForm));
    else
      hitList.add(new PPI3Hit(type, id));
    }

  public void clearHitList() {
    hitList.clear();
    }

  public void  attrsPopulate(StringBuffer text, int start) {
    attrs.clear();
    Xml.splitElement(attrs, text, start);
    }

  public String attrsGet(String key) {
    return (String)attrs.get(key);
    }

    
   }
