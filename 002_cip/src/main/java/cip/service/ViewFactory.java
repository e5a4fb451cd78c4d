/*
 * Chooses the screen class for a service page from the kind of object it displays. ServiceUri
 * instances, including every subclass that ServiceUri.of returns, get a menu screen; StatusCodes
 * objects are dispatched on their numeric state, and XmlDocument objects on their concrete XML
 * type. An object that matches none of these yields IllegalArgumentException rather than a null
 * screen.
 */
package cip.service;

import cip.app.Feature;
import cip.comp.ComponentContext2;
import cip.comp.DisplayComponent;
import cip.display.BaseDisplay;
import app.ui.GraphicScreen;
import app.ui.InputScreen;
import app.ui.MenuScreen;
import app.ui.TextScreen;
import ipphone.xml.XmlDocument;
import ipphone.xml.XmlGraphicObject;
import cip.xsi.XmlDirectoryObject;
import cip.xsi.XmlGraphicFileMenuObject;
import cip.xsi.XmlGraphicMenuObject;
import cip.xsi.XmlIconFileMenuObject;
import cip.xsi.XmlIconMenuObject;
import cip.xsi.XmlImageFileObject;
import cip.xsi.XmlImageObject;
import cip.xsi.XmlInputObject;
import cip.xsi.XmlMenuObject;
import cip.xsi.XmlTextObject;

final class ViewFactory
{
    /**
     * Private constructor: the class only offers the static create method.
     */
    private ViewFactory()
    {
    }

    static DisplayComponent create(Object obj,
        ComponentContext2 context,
        Feature termTag)
    {
        DisplayComponent display = null;
        // ServiceUri is tested first, so a pushed URI wrapped by ServiceUri.of always gets a menu
        // screen before any document test runs.
        if (obj instanceof ServiceUri)
        {
            display = new MenuScreen(context, termTag);
        } else if (obj instanceof StatusCodes)
        {
            // State values are grouped by screen type; a state not listed reaches the empty
            // default, leaves display null and so ends in the exception below.
            switch (((StatusCodes)obj).getState())
            {
                case 1:
                case 4:
                case 5:
                case 11:
                case 12:
                    display = new MenuScreen(context, termTag);
                    break;

                case 2:
                    display = new ItemListScreen(context, termTag);
                    break;

                case 3:
                case 6:
                case 9:
                case 10:
                    display = new GraphicScreen(context, termTag);
                    break;

                case 7:
                    display = new InputScreen(context, termTag);
                    break;

                case 8:
                    display = new TextScreen(context, termTag);
                    break;
               
                default:
            }
        } else if (obj instanceof XmlDocument)
        {
            // Only the listed XML types are mapped; any other XmlDocument subclass also leaves
            // display null.
            if (obj instanceof XmlMenuObject
                || obj instanceof XmlIconMenuObject
                || obj instanceof XmlDirectoryObject)
            {
                display = new MenuScreen(context, termTag);
            } else if (obj instanceof XmlGraphicObject
                || obj instanceof XmlGraphicFileMenuObject
                || obj instanceof XmlIconFileMenuObject
                || obj instanceof XmlGraphicMenuObject
                || obj instanceof XmlImageFileObject
                || obj instanceof XmlImageObject)
            {
                display = new GraphicScreen(context, termTag);
            } else if (obj instanceof XmlInputObject)
            {
                display = new InputScreen(context, termTag);
            } else if (obj instanceof XmlTextObject)
            {
                display = new TextScreen(context, termTag);
            }

        }

        // Null here means no branch matched, and throwing keeps callers from receiving a missing
        // screen.
        if (display == null)
        {
            throw new IllegalArgumentException();
        }

        return display;
    }
}
