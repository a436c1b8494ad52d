/*
 * Reports whether an area code is one of nine codes treated as efun; other codes give false, and a
 * null code throws NullPointerException.
 */
package epd.floating.util;

public class AreaUtil {
    public static boolean isEfunPlatForm(String area){
        boolean isEfun = false;
        switch (area) {
            case "en":
            case "eth":
            case "evn":
            case "sa":
            case "eru":
            case "csvn":
            case "eeu":
            case "eid":
            case "ede":
                isEfun = true;
                break;
        }
        return isEfun;
    }
}
