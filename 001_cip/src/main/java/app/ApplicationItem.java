package app;

public class ApplicationItem extends SelectableItem {

    private final KeyCode source;

    public ApplicationItem(KeyCode source) {
        // Uses the key code's value as text for the label, e.g. 5 becomes "5".
        super(source.value + "", true, 0, null);
        this.source = source;
    }
    
    public KeyCode getSource() {
        return source;
    }

}
