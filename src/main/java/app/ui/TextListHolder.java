/*
 * Plain data holder pairing a name with a list of strings; it has no behaviour.
 */
package app.ui;

import java.util.ArrayList;

public class TextListHolder {
    public String name;
    public ArrayList<String> items;
}
