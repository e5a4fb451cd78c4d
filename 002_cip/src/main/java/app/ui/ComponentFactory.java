package app.ui;

/**
 * The page factory under the name some 002 pages extend (see ItemFactory).
 */
public abstract class ComponentFactory extends ItemFactory {
    /** The shared row id generator (DEFAULT.create() = nextId()). */
    public static final IdGenerator DEFAULT = IdGenerator.instance;
}
