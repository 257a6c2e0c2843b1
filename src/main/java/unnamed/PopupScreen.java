package unnamed;

import java.util.Vector;

/** Commentary (fetchCommentary) headed by the live scorecard's match texts, or a match preview. */
public class PopupScreen extends PreviewScreen {
    /** Set for the commentary, cleared for a match preview. */
    public boolean active;
    public String headerText;
    public String footerText;
    public String subText;
    public String detailText;

    public PopupScreen() {
        title = "Commentary";
    }

    protected int leadingType() {
        return 3;
    }

    protected void addHeader(Vector rows) {
        if (active && headerText != null) {
            title = "Commentary";
            ResultEntry header = new ResultEntry();
            header.label = headerText;
            header.detail = join(join(footerText, subText), detailText);
            rows.addElement(header);
        }
    }

    /** The non-empty ones of a and b, one per line. */
    private static String join(String a, String b) {
        if (TextRenderer.isEmpty(a)) {
            return b;
        }
        return TextRenderer.isEmpty(b) ? a : a + "\n" + b;
    }
}
