package unnamed;

/** A player list outside a match: its profiles offer no Wagon Wheels and return to the TextScreen. */
public interface ProfileSubScreen {
}
