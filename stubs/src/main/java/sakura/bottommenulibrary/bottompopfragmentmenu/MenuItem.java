// Stands in for BottomMenuLibrary (sakura.bottommenulibrary): MenuItem.
package sakura.bottommenulibrary.bottompopfragmentmenu;

/** One line of a BottomMenuFragment. */
public class MenuItem {
    private final String text;

    public MenuItem(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
