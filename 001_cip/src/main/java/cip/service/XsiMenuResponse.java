/*
 * Shows an XSI menu response through a DefaultMenuDelegate. The first buildKeys call after
 * construction or hide creates the delegate. It also sets hasSelectKey if any item's URL is
 * selectable according to the base class. The select key gets a value only when hasSelectKey is
 * set and the focused item is selectable. Selecting runs the focused item's macro: http and https
 * URIs are opened and other URIs are passed to UriRegistry. hide resets the delegate to NONE, so
 * the next buildKeys rebuilds it.
 */
package cip.service;

import app.Feature;
import cip.go4.input.LazyComponent;
import cip.go4.input.Operator;
import net.jalvovia.HttpClientResponse;
import cip.logger.LogLevel;
import cip.push.UriRegistry;
import cip.xsi.XmlDisplayableObject;
import cip.xsi.XmlMenuItemElement;
import cip.xsi.XmlMenuObject;

import java.util.ListIterator;

final class XsiMenuResponse extends ServiceScreen implements MenuDelegate
{
	private LazyComponent featureItem;

	private MenuDelegate menuDelegate = DefaultMenuDelegate.NONE;

	/**
	 * Once set to true it stays true for this screen, even after hide resets the delegate.
	 */
	private boolean hasSelectKey = false;

	XsiMenuResponse( ServiceManager sm, HttpClientResponse response, XmlDisplayableObject d )
	{
		super( sm, response, d );
	}

	public int getResponseType()
	{
		return 5;
	}

	void buildKeys()
	{
		XmlMenuObject menu = ( XmlMenuObject ) object;

		if( menuDelegate.equals( DefaultMenuDelegate.NONE ) )
		{
			XmlMenuItemElement[] menuItems = menu.getMenuItems();

			for( int i = 0; i < menuItems.length; i++ )
			{
				// This calls the base test directly, not this class's override, which depends on
				// the focused item.
				if( super.isSelectable( menuItems[i].getUrl() ) )
					hasSelectKey = true;
			}

			menuDelegate = new DefaultMenuDelegate( menuItems, menu.getPrompt(), this );
			menuDelegate.show();
		}
		Feature[] keys = new Feature[3];
		keys[0] = Operator.createItem( Operator.SELECT, 3015 );

		// Without a selectable focused item, the select key is created with no value.
		if( hasSelectKey && isSelectableItem( findItem( getFeatureName() ) ) )
			keys[0].setValue( valueSource.getValue() );

		keys[1] = null;
		keys[2] = Operator.createItem( Operator.BACK, 3018 );

		setKeys( keys );

		super.buildKeys();
	}

	/**
	 * When the focused item is selectable, a target counts as selectable if its macro has an entry
	 * exactly "SoftKey:Select". For example, "SoftKey:Select;Dial:100" returns true here.
	 * Otherwise the base test decides.
	 */
	protected boolean isSelectable( String target )
	{
		if( isSelectableItem( findItem( getFeatureName() ) ) )
		{
			if( target.equals( "" ) )
				return false;

			MacroSplitter macro = new MacroSplitter( target );

			if( !macro.isValid() )
			{
				return false;
			}

			ListIterator iter = macro.getMacros().listIterator();

			while( iter.hasNext() )
			{
				String uri = ( String ) iter.next();

				// The comparison is case-sensitive, so "SoftKey:select" does not match.
				if( uri.startsWith( "SoftKey:" ) && uri.substring( "SoftKey:".length(), uri.length() ).equals( "Select" ) )
					return true;
			}
		}

		return super.isSelectable( target );
	}

	protected boolean isSelectableItem( LazyComponent item )
	{
		// The item's data is cast to String; a null item or hasSelectKey false gives false.
		if( item != null && hasSelectKey )
			return super.isSelectable( ( ( String ) item.data ) );
		else
			return false;
	}

	public boolean handleKey( Feature key, int type )
	{
		return menuDelegate.handleKey( key, type );
	}

	void onEvent( Feature key, int type )
	{
		Object data = key.getData();
		if( data.equals( Operator.SELECT ) )
		{
			// The focused item is kept in featureItem for later use.
			featureItem = findItem( getFeatureName() );
			if( featureItem != null )
			{
				String feat = ( ( String ) ( featureItem.data ) );
				if( feat.equals( "" ) )
				{
					return;
				}
				// An invalid macro, such as one with two http URIs, is logged and not run.
				MacroSplitter macro = new MacroSplitter( feat );
				if( !macro.isValid() )
				{
					if( Log.isLoggable( LogLevel.WARN_LEVEL ) )
					{
						Log.logger.debug(
								this.getClass().getName(),
								"?",
								( new StringBuffer( "XsiMenuResponse::featureInvoked--(Macro:(" ) )
										.append( feat ).append( ")is INVALID" ).append( ")\n" ).toString() );
					}
					return;
				}

				for( ListIterator li = macro.getMacros().listIterator(); li.hasNext(); )
				{
					String uri = ( String ) ( li.next() );

					// Any URI starting with http: or https: is opened over HTTP; all others go to
					// UriRegistry.
					if( uri.startsWith( "http://" ) || uri.startsWith( "https://" ) || uri.startsWith( "http:" ) || uri.startsWith( "https:" ) )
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
			super.onEvent( key, type );
	}

	public void show()
	{
		menuDelegate.show();
		super.show();
	}

	public void hide()
	{
		menuDelegate.hide();
		// Resetting to NONE makes the next buildKeys rebuild the delegate and recheck the items.
		menuDelegate = DefaultMenuDelegate.NONE; // reset menu delegate
		super.hide();
	}

	public void select( int i )
	{
		menuDelegate.select( i );
	}

	public void setPrompt( String prompt )
	{
		menuDelegate.setPrompt( prompt );
	}

	public void setLabel( String label )
	{
		menuDelegate.setLabel( label );
		// When any item is selectable, a label change rebuilds the keys through createKeys.
		if( hasSelectKey )
			setKeys( createKeys() );
	}

	public void setHint( String hint )
	{
		menuDelegate.setHint( hint );
	}

}
