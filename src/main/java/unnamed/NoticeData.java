package unnamed;

/** One notification message: its title, posting date, heading and body. */
public class NoticeData {
    public String title;
    public String postedOn;
    public String heading;
    public String body;
}
