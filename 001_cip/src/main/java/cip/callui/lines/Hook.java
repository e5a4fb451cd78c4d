/*
 * Empty interface; the package-private ModelListener constructor takes one and ignores it.
 */
package cip.callui.lines;

interface Hook
{
    
}
