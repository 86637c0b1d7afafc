package marie.medline;

import java.io.Serializable;

/** 
 * 
 * This encapsulates the data needed to display author data.
 */
public class MedlineAuthor implements Serializable {

    //
    // Public Attributes
    //
    public String forename = "";
    public String lastname = "";
    public String suffix = "";
    public String initials = "";

    //
    // Public Methods
    //

    /** 
     * Returns the author's name. The format will be LastName + FirstName + 
     * Suffix.
     * @return the formatted name.
     */    
    public String toString () {
        // Order is lastname, forename, then suffix in parentheses, e.g. "Doe J (Jr)". Initials are
        // never used. Empty parts are skipped, but with no lastname the result starts with a
        // space.
        StringBuffer result = new StringBuffer ();
        if (this.lastname.length() > 0) {
            result.append (this.lastname);
        }
        if (this.forename.length() > 0) {
            result.append (" ").append (this.forename);
        }        
        if (this.suffix.length() > 0) {
            result.append (" (").append (this.suffix).append (")");
        }
        return result.toString ();    
    }
}
