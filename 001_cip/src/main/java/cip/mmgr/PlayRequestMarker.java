/*
 * Empty interface used as a constructor parameter type of the play request holder.
 */
package cip.mmgr;

interface PlayRequestMarker {}
