package unnamed;

/** Holds the task of a detail request; the live scorecard drops it when it releases its requests. */
public class DetailScreen {
    public ConnectionTask activeItem;
}
