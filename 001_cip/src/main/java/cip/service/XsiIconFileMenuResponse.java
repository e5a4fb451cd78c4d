package cip.service;

import cip.app.Feature;
import cip.comp.DataComponent;
import cip.go4.input.Operator;
import net.jalvovia.HttpClientResponse;
import cip.logger.LogLevel;
import cip.push.UriRegistry;
import cip.util.UniqueId;
import cip.xsi.XmlDisplayableObject;
import cip.xsi.XmlIconFileItemElement;
import cip.xsi.XmlIconFileMenuObject;
import cip.xsi.XmlTitleElement;

import java.util.ListIterator;

/**
 * Shows an XSI icon-file menu after fetching its icons one at a time. buildKeys walks the icon
 * items from itemIndex and stores non-http URLs directly. At the first http URL it opens the URL
 * and returns. handleResponse then decodes the response with that item's IconLoader, stores the
 * result, advances itemIndex and calls buildKeys again. Once no icon is left to fetch, buildKeys
 * loads the menu, creates the menu delegate once, sets select and back keys, and picks the title
 * icon. Selecting an item runs its macro: http URIs are opened and other URIs go to UriRegistry.
 */
final class XsiIconFileMenuResponse extends ServiceScreen implements MenuDelegate
{
	/**
	 * One loader per icon item, at the same position as in iconItems.
	 */
	private IconLoader[] iconLoaders = new IconLoader[0];

	private MenuDelegate menuDelegate = DefaultMenuDelegate.NONE;

	private static final int NO_INDEX = -1;

	private final XmlIconFileItemElement[] iconItems;

	private final IconSet iconSet = new IconSet();

	/**
	 * Position of the next icon to handle, shared by buildKeys and handleResponse; it only moves
	 * forward.
	 */
	private int itemIndex = 0;

	private int itemCount = 0;

	/**
	 * NO_INDEX means the title names no icon, so the default title icon (0) is used.
	 */
	private int titleIconIndex = NO_INDEX;

	XsiIconFileMenuResponse( ServiceManager sm, HttpClientResponse response, XmlDisplayableObject d )
	{
		super( sm, response, d );

		iconItems = ( ( XmlIconFileMenuObject ) d ).getIconItems();
		iconLoaders = new IconLoader[iconItems.length];

		itemCount = iconItems.length;

		for( int i = 0; i < itemCount; i++ )
		{
			iconLoaders[i] = new IconLoader();
		}

		XmlTitleElement titleElement = d.getTitleElement();

		if( titleElement != null )
		{
			Integer idx = titleElement.getIconIndex();
			if( idx != null )
			{
				titleIconIndex = idx.intValue();
			}
		}
	}

	public int getResponseType()
	{
		return 11;
	}

	public void handleResponse( HttpClientResponse response )
	{
		// A response is taken as icon data only while icons are pending and the screen is active;
		// otherwise the base class handles it.
		if( ImageCapabilities.isPngSupported() && itemIndex < itemCount && active )
		{
			setProgress( 5 );
			if( iconLoaders[itemIndex].load( response ) )
			{
				// Icons are keyed by the item's own index value, not its position in iconItems.
				iconSet.put( iconItems[itemIndex].getIndex(), iconLoaders[itemIndex].getIcon( 0, 0 ).data );
				iconLoaders[itemIndex].release();
			}
			else
			{
				// A response that fails to decode is stored as the "BadPngFormat" marker, so the
				// loop still advances.
				iconSet.put( iconItems[itemIndex].getIndex(), "BadPngFormat" );
			}

			itemIndex++;
			setProgress( 5 );

			// Calling buildKeys again continues with the next icon, or finishes the menu when none
			// remain.
			buildKeys();
			setItem( this );
		}
		else
		{
			super.handleResponse( response );
		}
	}

	protected void buildKeys()
	{
		// The shared icons are cleared only before the first icon, so later passes keep the icons
		// already stored.
		if( itemIndex == 0 )
		{
			IconSet.clearAll( iconSet );
		}
		if( ImageCapabilities.isPngSupported() )
		{
			while( itemIndex < itemCount && active )
			{
				String url = iconItems[itemIndex].getUrl();
				int index = iconItems[itemIndex].getIndex();
				if( url.length() < "http:".length() || !url.substring( 0, "http:".length() ).equalsIgnoreCase( "http:" ) )
				{ // non-http icon urls are stored as they are
					iconSet.put( index, url );
					itemIndex++;
				}
				else
				{
					openUri( url );
					// Returning here ends this pass; handleResponse resumes the loop when the
					// fetched icon arrives.
					return;
				}
			}
		}

		// Reached once all icons are handled, or at once when PNG is unsupported or the screen is
		// inactive.
		loadMenu();

		XmlIconFileMenuObject menu = ( XmlIconFileMenuObject ) object;
		// The delegate is created once; later passes keep it.
		if( menuDelegate == DefaultMenuDelegate.NONE )
		{
			menuDelegate = new DefaultMenuDelegate( menu.getMenuItems(), menu.getPrompt(), this );
			menuDelegate.show();
		}
		Feature[] keys = new Feature[3];
		keys[0] = Operator.createItem( Operator.SELECT, 3015 );
		keys[1] = null;
		keys[2] = Operator.createItem( Operator.BACK, 3018 );
		setKeys( keys );

		super.buildKeys();

		setItem( this );

		int titleIcon = 0;

		// If the title icon is not found, titleIcon stays 0, the default icon.
		if( ImageCapabilities.isPngSupported() && titleIconIndex >= 0 )
		{
			UniqueId sharedIconId = IconSet.find( titleIconIndex );
			// Cannot find, use default icon
			if( sharedIconId != null )
			{
				titleIcon = sharedIconId.getValue();
			}
		}
		setTitleIcon( titleIcon );
	}

	public boolean handleKey( Feature key, int type )
	{
		return menuDelegate.handleKey( key, type );
	}

	public void show()
	{
		menuDelegate.show();
		// Showing loads the icon set, and hide unloads it.
		iconSet.load();
	}

	public void hide()
	{
		menuDelegate.hide();
		iconSet.unload();
		super.hide();
	}

	public void select( int i )
	{
		menuDelegate.select( i );
	}

	public void setPrompt( String prompt )
	{
		// The shared icons are cleared before the prompt changes.
		IconSet.clearAll( iconSet );
		menuDelegate.setPrompt( prompt );
	}

	public void setLabel( String label )
	{
		menuDelegate.setLabel( label );
	}

	public void setHint( String hint )
	{
		menuDelegate.setHint( hint );
	}

	void onEvent( Feature key, int type )
	{
		Object data = key.getData();
		if( data.equals( Operator.SELECT ) )
		{
			DataComponent feature = findItem( getFeatureName() );
			if( feature != null )
			{
				String feat = ( ( String ) ( feature.data ) );
				// An item with empty data does nothing when selected.
				if( feat.equals( "" ) )
				{
					return;
				}
				MacroSplitter macro = new MacroSplitter( feat );
				if( !macro.isValid() )
				{
					if( Log.isLoggable( LogLevel.WARN_LEVEL ) )
					{
						Log.logger.debug(
								this.getClass().getName(),
								"?",
								( new StringBuffer( "XsiIconFileMenuResponse::featureInvoked--(Macro:(" ) )
										.append( feat ).append( ")is INVALID" ).append( ")\n" ).toString() );
					}
					return;
				}

				for( ListIterator li = macro.getMacros().listIterator(); li.hasNext(); )
				{
					String uri = ( String ) ( li.next() );

					if( uri.startsWith( "http:" ) || uri.startsWith( "https:" ) )
					{
						openUri( uri );
					}
					else
					{
						UriRegistry.execute( uri );
					}
				}
			}
		}
		else
		{
			if( data.equals( Operator.CLOSE ) )
			{
				// Without focus, CLOSE first clears the item and state, then the base class still
				// handles the event.
				if( !ownsFocus )
				{
					setItem( null );
					clearState();
				}
			}

			super.onEvent( key, type );
		}
	}
}
