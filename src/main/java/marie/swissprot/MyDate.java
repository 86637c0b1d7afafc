/*
 * Holds a year and month parsed from a date string, defaulting to "2006" and "01". It shows them
 * as "yyyy-mm" and orders dates numerically by year, then month.
 */
package marie.swissprot;

public class MyDate implements Comparable {
    public static final String SEPARATOR = "-";
    protected String year  = "2006";
    protected String month = "01";
    protected String dateStr;
    
    /**
     * Accepts "yyyymm", or "yyyy" optionally followed by "-mm..."; missing parts keep their defaults.
     */
    public MyDate(String dateStr) {
        // For example, "197802" gives 1978-02, "1978-02-15" gives 1978-02 and "1978" gives
        // 1978-01, while null, "" or "78" keep 2006-01.
        if (null != dateStr && dateStr.length() > 0) {
            String[] tmp = dateStr.split(SEPARATOR);
            if (tmp.length == 1 && tmp[0].length() == 6) {
                this.year  = tmp[0].substring(0, 4);
                this.month = tmp[0].substring(4, 6);
            } else {
                if (tmp.length >= 1 && tmp[0].length() >= 4) this.year  = tmp[0].substring(0, 4);
                if (tmp.length >= 2 && tmp[1].length() >= 2) this.month = tmp[1].substring(0, 2);
            }
        }        
        this.dateStr = new StringBuffer().append(this.year).append(SEPARATOR).append(this.month).toString();
    }

    public String toString() {
        return dateStr;
    }

    /**
     * Throws ClassCastException for an object that is not a MyDate, and NumberFormatException if a
     * part is not numeric. For Date1 1979 against Date2 1978-02 the years differ, so it returns 1
     * without comparing months.
     */
    public int compareTo(Object o) {
        MyDate tmpDate = (MyDate)o;
        int local = new Integer(this.year).intValue();
        int comp  = new Integer(tmpDate.year).intValue();
        if (local < comp) return -1;
        if (local > comp) return 1;
        local = new Integer(this.month).intValue();
        comp  = new Integer(tmpDate.month).intValue();
        if (local < comp) return -1;
        return local > comp ? 1 : 0;
    }
    
    public static void main(String[] args) {
        MyDate date1 = new MyDate("1979");
        MyDate date2 = new MyDate("1978-02");
        MyDate date3 = new MyDate("1978");
        System.out.println("Date1: " + date1);
        System.out.println("Date2: " + date2);
        System.out.println("Date3: " + date3);
        System.out.println("Date1 comp Date2? " + date1.compareTo(date2));
    }
}
