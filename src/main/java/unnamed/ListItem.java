package unnamed;

/** One row of the server sub-menu list: a title and the description shown when it is selected. */
public class ListItem {
    public String title;
    public String description;

    public ListItem(ItemListScreen owner) {
    }
}
