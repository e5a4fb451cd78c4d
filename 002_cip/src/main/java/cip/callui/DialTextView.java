/*
 * Wraps a single-item list screen whose one item holds a text editor, and acts as a TextProvider
 * for the dialled text. appendText, deleteChar, pressKey, releaseKey, clearText and reset all take
 * item 0 and pass the call to its delegate only when that delegate is a TextEditor; otherwise they
 * do nothing. getText and getDisplayText both return the private text field, and revealNextChar
 * moves visibleCount toward that text's length one redraw at a time.
 */
package cip.callui;

import cip.app.Feature;
import cip.app.KeyEvent;
import cip.app.by;
import cip.comp.ComponentContext2;
import cip.display.Point;
import app.ui.FeatureComponentWrapper;
import app.ui.TextEditor;
import app.ui.TextProvider;
import cip.service.ItemListScreen;
import cip.system.SystemManager;

/**
 *  An ItemList that contains a single TextEditor component.
 */
public class DialTextView extends ItemListScreen implements TextProvider
	{
	public static final int NO_INDEX = 0;
	/**
	 * The index that the two-argument constructor passes for the item.
	 */
	public static final int FIRST_INDEX = -1;
	private static final int MAX_CHARS = 32;
	private String text = "";
	private int index;
	private final by textStyle;
	/**
	 * Counts how many characters have been revealed; revealNextChar stops increasing it once it
	 * equals the text length.
	 */
	int visibleCount = 0;
	
	public DialTextView(ComponentContext2 context, Feature dialEvent, int itemIndex)
		{
		super(context, dialEvent);
		index = itemIndex;
		// The lookup is cached in a static field; classForName turns a missing class into
		// NoClassDefFoundError.
		textStyle = (by) SystemManager.getComponent(displayServiceClass == null ? (displayServiceClass = classForName("cip.app.by")) : displayServiceClass).getInterface(displayServiceClass == null ? (displayServiceClass = classForName("cip.app.by")) : displayServiceClass);
		}
	
	public DialTextView(ComponentContext2 context, Feature dialEvent)
		{
		this(context, dialEvent, FIRST_INDEX);
		}
	
	protected boolean isEditable()
		{
		return false;
		}
	
	protected boolean isFocusable()
		{
		return false;
		}
	
	/**
	 * Draws the content at the origin and flushes the renderer; when there is no view, nothing is
	 * drawn.
	 */
	protected void updateTextLayout()
		{
		if (super.view != null)
			{
			super.view.drawAt(content, Point.ORIGIN);
			super.renderer.flush();
			}
		}
	
	protected void initialize()
		{
		// Falls back to lineView so that the superclass initialize always finds a view set.
		if (super.view == null)
			super.view = lineView;
		
		super.initialize();
		}
	
	public void revealNextChar()
		{
		// Each call reveals at most one more character and redraws. For a text of length 3, the
		// fourth and later calls change nothing.
		if (visibleCount != text.length())
			{
			visibleCount++;
			draw();
			}
		}
	
	public void onTextChanged()
		{
		}
	
	public void appendText(String c)
		{
		// We should always have 1 item -- the FeatureComponent wrapping a TextEditor component
		
		FeatureComponentWrapper item = (FeatureComponentWrapper) items.get(0);
		
		if (item.getDelegate() instanceof TextEditor)
			{
			TextEditor editor = (TextEditor) item.getDelegate();
			
			// Only the first character of c is typed, so c must not be empty.
			editor.typeChar(c.charAt(0));
			}
		}
	
	public void onBackspace()
		{
		}
	
	public void deleteChar()
		{
		// We should always have 1 item -- the FeatureComponent wrapping a TextEditor component
		
		FeatureComponentWrapper item = (FeatureComponentWrapper) items.get(0);
		
		if (item.getDelegate() instanceof TextEditor)
			{
			TextEditor editor = (TextEditor) item.getDelegate();
			
			editor.deleteChar();
			}
		}
	
	public String getText()
		{
		return text;
		}
	
	public void pressKey(KeyEvent key)
		{
		// We should always have 1 item -- the FeatureComponent wrapping a TextEditor component
		
		FeatureComponentWrapper item = (FeatureComponentWrapper) items.get(0);
		
		if (item.getDelegate() instanceof TextEditor)
			{
			TextEditor editor = (TextEditor) item.getDelegate();
			
			// pressKey and releaseKey pass key-down and key-up to the same editor, so calls should
			// come in pairs.
			editor.onKeyDown(key);
			}
		}
	
	public void releaseKey(KeyEvent key)
		{
		// We should always have 1 item -- the FeatureComponent wrapping a TextEditor component
		
		FeatureComponentWrapper item = (FeatureComponentWrapper) items.get(0);
		
		if (item.getDelegate() instanceof TextEditor)
			{
			TextEditor editor = (TextEditor) item.getDelegate();
			
			editor.onKeyUp(key);
			}
		}
	
	public void clearText()
		{
		// We should always have 1 item -- the FeatureComponent wrapping a TextEditor component
		
		FeatureComponentWrapper item = (FeatureComponentWrapper) items.get(0);
		
		if (item.getDelegate() instanceof TextEditor)
			{
			TextEditor editor = (TextEditor) item.getDelegate();
			
			editor.clearText();
			}
		}
	
	public void reset()
		{
		// We should always have 1 item -- the FeatureComponent wrapping a TextEditor component
		
		FeatureComponentWrapper item = (FeatureComponentWrapper) items.get(0);
		
		if (item.getDelegate() instanceof TextEditor)
			{
			TextEditor editor = (TextEditor) item.getDelegate();
			
			editor.reset();
			}
		}
	
	protected void onRefresh()
		{
		super.onRefresh();
			}
	
	public String getDisplayText()
		{
		return getText();
		}

	static Class displayServiceClass;

	static Class classForName(String name)
		{
		try
			{
			return Class.forName(name);
			}
		catch (java.lang.ClassNotFoundException e)
			{
			throw new NoClassDefFoundError(e.getMessage());
			}
		}

	} // End of DialTextView
