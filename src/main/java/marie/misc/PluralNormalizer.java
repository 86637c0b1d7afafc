package marie.misc;

/** 
 * This class provides a simple method for singular/plural normalization 
 * of lexical tokens in English.
 * 
 */
public class PluralNormalizer {
   
  /**
   * Normalizes a single plural word to it corresponding singular. 
   * Note: I don't keep track whether a word starts in upper case or not.
   * 
   * @param name entity's name to normalize.
   * @param isProtein true for proteins and DNA, false for everything else. 
   */
   public static String normalize(String name, boolean isProtein) {
   
     // Spaces, hyphens and tabs are dropped and case is lowered, so "T-Cell Receptors" becomes
     // "tcellreceptor".
     StringBuffer buff = new StringBuffer();
     String n = name.toLowerCase();
     char c = ' ';
     int len = n.length();
     for (int i = 0; i < len; i++) {
       switch (c = n.charAt(i)) {
       case ' ':
       case '-':
       case '\t':
         // Nothing:
         break;
       default: 
         // Direct append:
         buff.append(c);
       }
     }
     
     // Remove trailing plural forms:
     if (c == 's' && (len = buff.length()) > 3) {
       // Protein and DNA names need more than seven characters before a trailing s is touched.
       if (isProtein && len > 7 || !isProtein) {
         char c0 = buff.charAt(len - 2);
         char c1 = buff.charAt(len - 3);
         char c2 = buff.charAt(len - 4);
         if (c0 == 'e') {
           if (c1 == 'i') {
             if (c2 != 'a' 
                 && c2 != 'e' 
                 && c2 != 'i'
                 && c2 != 'o' 
                 && c2 != 'u') {
               buff.setLength(len - 2);
               buff.setCharAt(len - 3, 'y');
             }             
           } else if (c1 == 's' && c2 != 'p' 
                      || c1 == 'x' || c1 == 'o' 
                      || c2 == 's' && c1 == 's'
                      || c2 == 's' && c1 == 'h') {
             // For example, "boxes" becomes "box".
             buff.setLength(len - 2);  
           } else {
             // For example, "genes" becomes "gene".
             buff.setLength(len - 1);
           }
         } else if (c0 != 'i' && c0 != 'u') {
           // Endings in "is" or "us", such as "virus", keep their s.
           buff.setLength(len - 1);
         } 
       }
     } 
     return buff.toString();
   }
   
}
