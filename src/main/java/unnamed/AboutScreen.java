package unnamed;

/** Holds the link that the ad banner's left key opens. */
public class AboutScreen {
    public String url;
}
