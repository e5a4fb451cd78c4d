package app.ui;

import app.display.R2d;
import cip.app.Feature;
import cip.comp.ComponentContext2;
import cip.display.Font;
import cip.display.Rect;
import cip.go4.input.TextDisplay;

/**
 * The page display of the service text pages: the title row, and below it the page's value (the
 * Text object's text, XsiTextResponse) wrapped at the content width, one row of the default font
 * per line, as many lines as fit.
 */
public class TextScreen extends TextDisplay {
    private String text = "";

    public TextScreen(ComponentContext2 context, Feature feature) {
        super(context, feature);
    }

    /** The frame shows the page's title, as on the other service pages (InputData). */
    protected boolean isSelectable() {
        return true;
    }

    protected void fillDisplay(Object data) {
        text = data.toString();
    }

    protected void drawContent() {
        Rect area = computeContentBounds();
        Font font = R2d.defaultFont();
        String[] lines = new String[area.getHeight() / font.getHeight()];
        String[] words = text.replace("\n", " \n ").split(" ");
        String line = "";
        int n = 0;
        for (int i = 0; i < words.length && n < lines.length; i++) {
            String next = line.length() == 0 ? words[i] : line + " " + words[i];
            if (words[i].equals("\n") || (line.length() > 0 && font.measure(next).getWidth() > area.getWidth())) {
                lines[n++] = line;
                next = words[i].equals("\n") ? "" : words[i];
            }
            line = next;
        }
        if (n < lines.length) lines[n++] = line;
        java.util.Arrays.fill(lines, n, lines.length, "");
        setLines(lines);
        super.drawContent();
    }
}
