/*
 * Shows an XSI directory response as a menu of dialable entries. The first buildKeys call turns
 * each directory item into a LazyComponent that carries DialItemData built from its telephone
 * number. It wraps these in a DefaultMenuDelegate and sets the softkeys. Display, key handling and
 * prompt, label and hint calls are then forwarded to that delegate. Dialing an entry, by the DIAL
 * key or by select(i), looks up the entry's DialItemData address, opens it, and reloads the
 * screen.
 */
package cip.service;

import cip.app.Feature;
import cip.dir.DialItemData;
import cip.go4.input.ClockComponent;
import cip.go4.input.LazyComponent;
import cip.go4.input.Operator;
import cip.go4.input.SettingsGroup;
import net.jalvovia.HttpClientResponse;
import cip.snf.PhoneNumber;
import cip.util.ObjectList;
import cip.util.ObjectList;
import cip.xsi.XmlDirectoryItemElement;
import cip.xsi.XmlDirectoryObject;
import cip.xsi.XmlDisplayableObject;

final class XsiDirectoryResponse extends ServiceScreen implements MenuDelegate
{
	/**
	 * NONE marks that the entries and keys have not been built yet; buildKeys replaces it once.
	 */
	private MenuDelegate subDirectory = DefaultMenuDelegate.NONE;

	XsiDirectoryResponse( ServiceManager sm, HttpClientResponse response, XmlDisplayableObject d )
	{
		super( sm, response, d );
	}

	public int getResponseType()
	{
		return 2;
	}

	void onEvent( Feature key, int type )
	{
		if( key.getData().equals( Operator.DETAILS ) )
		{
			// The focused item must exist, because findItem's result is used without a null check.
			setPrompt( findItem( getFeatureName() ).resolve( getApplicationProxy() ) );
			rememberFeature( getFeatureName() );
		}
		else if( key.getData().equals( Operator.DIAL ) )
		{
			openTarget( getDirectoryTarget( getFeatureName() ) );
			// Reloads after opening the dial target.
			reload();
		}
		else
		{
			super.onEvent( key, type );
		}
	}

	void buildKeys()
	{

		XmlDirectoryObject dObject = ( XmlDirectoryObject ) object;

		dObject.getDirectoryCount();

		SettingsGroup root = new SettingsGroup( "" );

		XmlDirectoryItemElement[] dirItems = dObject.getDirectoryItems();

		// Only the first call builds the entries and keys; later calls go straight to
		// super.buildKeys.
		if( subDirectory == DefaultMenuDelegate.NONE )
		{
			for( int i = 0; i < dirItems.length; i++ )
			{
				// The telephone string fills the first two DialItemData values and the number part
				// of a PhoneNumber whose other part is empty.
				LazyComponent template = new LazyComponent(
						ClockComponent.INSTANCE.createName(),
						dirItems[i].getName(),
						new DialItemData( dirItems[i].getTelephone(), dirItems[i].getTelephone(), 0, new PhoneNumber( "", dirItems[i].getTelephone() ) ),
						cip.dir.w.class, dObject.getPrompt(),
						getApplicationProxy().getAppId(),
						0, 0 );

				template.build().getPanel();
				template.setParentNode( getParentNode() );

				root.items.addLast( template );
			}

			subDirectory = new DefaultMenuDelegate( root, this );
			subDirectory.show();
			// Slots are dial, details, back and exit, and any slot not set stays null.
			Feature[] keys = new Feature[4];
			ObjectList directoryItems = getDirectory().getItems();
			// dial and details keys only when the directory has entries

			if( directoryItems != null && directoryItems.size() != 0 )
			{
				keys[0] = Operator.createItem( Operator.DIAL, 3038 );
				keys[0].setValue( valueSource.getValue() );
				keys[1] = Operator.createItem( Operator.DETAILS, 3039 );
			}
			keys[2] = Operator.createItem( Operator.BACK, 3018 );

			// The exit key is added only when the feature set is enabled.
			if( featureSet.isEnabled() )
			{
				keys[3] = Operator.createItem( Operator.EXIT, 3019 );
			}
			setKeys( keys );
		}
		super.buildKeys();
	}

	public void show()
	{
		subDirectory.show();
		super.show();
	}

	public void hide()
	{
		subDirectory.hide();
		super.hide();
	}

	public void select( int i )
	{
		ObjectList userDirectory = getDirectory().getItems();

		// Indexes outside the list, for example -1 or size(), are ignored.
		if( i >= 0 && i < userDirectory.size() )
		{
			LazyComponent feature = ( LazyComponent ) ( userDirectory.get( i ) );
			// The entry's title is used as the feature name to look up its DialItemData address.
			String target = getDirectoryTarget( feature.getTitle() );
			openTarget( target );
			reload();
		}
	}

	public void setPrompt( String prompt )
	{
		subDirectory.setPrompt( prompt );
	}

	public void setLabel( String label )
	{
		subDirectory.setLabel( label );
	}

	public void setHint( String hint )
	{
		subDirectory.setHint( hint );
	}

	public boolean handleKey( Feature key, int type )
	{
		return subDirectory.handleKey( key, type );
	}

	/**
	 * Expects an item named featureName to exist and returns the address from its DialItemData.
	 */
	private String getDirectoryTarget( String featureName )
	{
		LazyComponent feature = findItem( featureName );
		DialItemData data = ( DialItemData ) ( feature.data );
		return data.address;
	}

}
